package com.brirelio.fontviewer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class RecyclerTouchListener implements RecyclerView.l {

    private GestureDetector gestureDetector;
    ClickCallback callback;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public final boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public final void onLongPress(MotionEvent e) {
                // The long press is resolved against the view under the finger when the press
                // fires, not when it starts.
                View child = recyclerView.a(e.getX(), e.getY());

                if (child != null && RecyclerTouchListener.this.callback != null) {
                    RecyclerTouchListener.this.callback.onItemLongClick(RecyclerView.d(child));
                }
            }
        });
    }

    @Override
    public final boolean a(RecyclerView rv, MotionEvent e) {
        View child = rv.a(e.getX(), e.getY());
        // The gesture detector sees every event, also off the items, so a move or lift cancels
        // its long press. It returns true only on a single tap up, so each tap on a child is
        // reported once. Long presses go through onLongPress instead.
        if (gestureDetector.onTouchEvent(e) && child != null && callback != null) {
            callback.onItemClick(RecyclerView.d(child));
        }
        // Returns false so the touch is never taken over; scrolling and child views still get
        // every event.
        return false;
    }

    @Override
    public final void a(MotionEvent e) {
    }

    public interface ClickCallback {
        void onItemClick(int i);
        void onItemLongClick(int i);
    }
}
