// Stand-in for the support library's RecyclerView (shrunk names), a ScrollView over a grid of rows.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecyclerView extends ScrollView {
    private final LinearLayout content;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final List<l> touchListeners = new CopyOnWriteArrayList<>();
    private final List<m> scrollListeners = new CopyOnWriteArrayList<>();
    private Adapter<ViewHolder> adapter;
    private GridLayoutManager layout;
    private l capturing;
    private boolean touching;
    private int scrollState;
    private final Runnable idle = () -> {
        if (!touching) setScrollState(0);
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) adapter.a.views.remove(this);
        adapter = (Adapter<ViewHolder>) newAdapter;
        holders.clear();
        if (adapter != null) adapter.a.views.add(this);
        rebindAll();
    }

    public void setLayoutManager(GridLayoutManager manager) {
        if (layout != null && layout != manager) layout.view = null;
        layout = manager;
        if (manager != null) manager.view = this;
        arrange();
    }

    /**
     * The animator is ignored, so item changes show at once; the library runs its item animations
     * through it.
     */
    public void setItemAnimator(ak animator) {
    }

    /** Adds an item-touch listener. */
    public void a(l listener) {
        touchListeners.add(listener);
    }

    /** Adds a scroll listener. */
    public void a(m listener) {
        scrollListeners.add(listener);
    }

    /** The item view under (x, y), given in this view's coordinates, or null. */
    public View a(float x, float y) {
        float cx = x + getScrollX() - content.getLeft();
        float cy = y + getScrollY() - content.getTop();
        for (int r = 0; r < content.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) content.getChildAt(r);
            float rx = cx - row.getLeft(), ry = cy - row.getTop();
            for (int i = 0; i < row.getChildCount(); i++) {
                View v = row.getChildAt(i);
                if (v.getVisibility() == VISIBLE && rx >= v.getLeft() && rx < v.getRight()
                        && ry >= v.getTop() && ry < v.getBottom()) return v;
            }
        }
        return null;
    }

    /** The adapter position of an item view, or -1. */
    public static int d(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        return lp instanceof ItemParams ? ((ItemParams) lp).holder.position : -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            capturing = null;
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            removeCallbacks(idle);
            postDelayed(idle, 100);
        }
        if (capturing != null) {
            capturing.a(e);
            return true;
        }
        for (l listener : touchListeners) {
            if (listener.a(this, e)) {
                capturing = listener;
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll states are inferred: a scroll while a finger is down counts as dragging, any
        // other as settling, and idle follows after 100 ms with no scroll and no touch; the
        // library takes them from its own drag and fling tracking.
        setScrollState(touching ? 1 : 2);
        removeCallbacks(idle);
        postDelayed(idle, 100);
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (m listener : scrollListeners) listener.a(this, state);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layout != null && layout.pending != null && getHeight() > 0 && content.getChildCount() > 0) {
            scrollTo(0, layout.pending.getInt("y"));
            layout.pending = null;
        }
    }

    /** Creates a holder for every missing item, binds all of them and lays them out. */
    private void rebindAll() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) holders.remove(holders.size() - 1).position = -1;
        // Every item keeps a view of its own, made and bound even off screen; the library makes
        // views only for items in sight and reuses them as they scroll.
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) holders.add(create());
            holders.get(i).position = i;
            adapter.onBindViewHolder(holders.get(i), i);
        }
        arrange();
    }

    private ViewHolder create() {
        // The view type is always 0 here; the library passes the adapter's view type for the
        // position.
        ViewHolder h = adapter.onCreateViewHolder(this, 0);
        ItemParams lp = new ItemParams(h.itemView.getLayoutParams());
        lp.holder = h;
        h.itemView.setLayoutParams(lp);
        return h;
    }

    void rebind(int position) {
        if (adapter != null && position >= 0 && position < holders.size())
            adapter.onBindViewHolder(holders.get(position), position);
    }

    void removed(int start, int count) {
        for (int i = 0; i < count && start < holders.size(); i++) holders.remove(start).position = -1;
        for (int i = 0; i < holders.size(); i++) holders.get(i).position = i;
        arrange();
    }

    /** Places the item views in rows of the layout manager's span count. */
    void arrange() {
        for (int r = 0; r < content.getChildCount(); r++) ((ViewGroup) content.getChildAt(r)).removeAllViews();
        content.removeAllViews();
        int span = layout == null ? 1 : Math.max(1, layout.span);
        LinearLayout row = null;
        for (int i = 0; i < holders.size(); i++) {
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                row.setBaselineAligned(false);
                if (span > 1) row.setWeightSum(span);
                content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View v = holders.get(i).itemView;
            ItemParams lp = (ItemParams) v.getLayoutParams();
            lp.width = span > 1 ? 0 : LayoutParams.MATCH_PARENT;
            lp.weight = span > 1 ? 1 : 0;
            row.addView(v, lp);
        }
    }

    /** Layout params of an item view, linking it to its holder. */
    static final class ItemParams extends LinearLayout.LayoutParams {
        ViewHolder holder;

        ItemParams(ViewGroup.LayoutParams src) {
            super(src instanceof MarginLayoutParams ? (MarginLayoutParams) src
                    : new MarginLayoutParams(src != null ? src : new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)));
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** Tells the attached RecyclerViews about data changes. */
        public final Observers a = new Observers();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            a.b();
        }

        /** Item at position changed. */
        public final void c(int position) {
            for (RecyclerView v : a.views) v.rebind(position);
        }
    }

    public static final class Observers {
        final List<RecyclerView> views = new CopyOnWriteArrayList<>();

        /** Data changed: rebind everything. */
        public final void b() {
            for (RecyclerView v : views) v.rebindAll();
        }

        /** Items removed. */
        public final void c(int positionStart, int itemCount) {
            for (RecyclerView v : views) v.removed(positionStart, itemCount);
        }
    }

    /** Item-touch listener. */
    public interface l {
        /** Sees each touch event first; true takes over the rest of the gesture. */
        boolean a(RecyclerView rv, MotionEvent e);

        /** Touch events of a gesture taken over by a(rv, e). */
        void a(MotionEvent e);
    }

    /** Scroll listener. */
    public abstract static class m {
        /** Scroll state changed: 0 idle, 1 dragging, 2 settling. */
        public void a(RecyclerView rv, int newState) {
        }
    }
}
