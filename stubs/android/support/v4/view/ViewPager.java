// Stand-in for the support library's ViewPager: shows one page at a time, switched by tabs or code.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.function.IntConsumer;

public class ViewPager extends FrameLayout {
    private final ArrayList<IntConsumer> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private Object[] items = new Object[0];
    private View[] pages = new View[0];
    private int current = -1;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes every page's fragment and view, and shows the first page. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        current = -1;
        int count = adapter.getCount();
        items = new Object[count];
        pages = new View[count];
        // Every page is made at once, unlike the library's ViewPager, which by default keeps only
        // the current page and one on each side.
        for (int i = 0; i < count; i++) {
            int children = getChildCount();
            items[i] = adapter.instantiateItem(this, i);
            pages[i] = getChildCount() > children ? getChildAt(children) : null;
        }
        setCurrentItem(0);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return Math.max(current, 0);
    }

    /** Shows the page (clamped to the range) and hides the others; tells the listeners. */
    public void setCurrentItem(int item) {
        if (items.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, items.length - 1));
        if (item == current) {
            return;
        }
        current = item;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisibility(i == item ? VISIBLE : GONE);
            }
        }
        adapter.setPrimaryItem(this, item, items[item]);
        for (IntConsumer listener : new ArrayList<>(listeners)) {
            listener.accept(item);
        }
    }

    /** The listener gets the position of each newly shown page. */
    public void addOnPageChangeListener(IntConsumer listener) {
        listeners.add(listener);
    }
}
