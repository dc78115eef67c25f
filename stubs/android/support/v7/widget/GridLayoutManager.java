// Stand-in for the support library's GridLayoutManager (shrunk names); RecyclerView lays out its rows.
package android.support.v7.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

public class GridLayoutManager {
    int span;
    RecyclerView view;
    Bundle pending;

    public GridLayoutManager(Context context, int spanCount) {
        span = spanCount;
    }

    /** Sets the span count. */
    public void a(int spanCount) {
        span = spanCount;
        if (view != null) view.arrange();
    }

    /** Saves the scroll state. */
    public Parcelable e() {
        Bundle state = new Bundle();
        state.putInt("y", view == null ? 0 : view.getScrollY());
        return state;
    }

    /** Restores a state from e() at the next layout. */
    public void a(Parcelable state) {
        if (!(state instanceof Bundle)) return;
        pending = (Bundle) state;
        if (view != null) view.requestLayout();
    }
}
