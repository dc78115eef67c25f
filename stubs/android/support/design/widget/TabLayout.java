// Stand-in for the support library's TabLayout (shrunk names): a strip of clickable tabs.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout strip;
    private final ArrayList<e> tabs = new ArrayList<>();
    private final ArrayList<b> listeners = new ArrayList<>();
    private ViewPager pager;
    private int mode = MODE_FIXED;
    private int selected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Told when another tab is selected. */
    public interface b {
        /**
         * Only the newly selected tab is reported; the library's listener also gets unselected and
         * reselected calls.
         */
        void a(e tab);
    }

    /** A tab. */
    public final class e {
        final int position;

        e(int position) {
            this.position = position;
        }

        /** Selects this tab. */
        public void a() {
            select(position);
        }
    }

    /** One tab per page, titled with the page title; tabs and pages then follow each other. */
    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        strip.removeAllViews();
        tabs.clear();
        FragmentPagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            e tab = new e(i);
            tabs.add(tab);
            LinearLayout tabView = new LinearLayout(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(pad, 0, pad, 0);
            tabView.setOnClickListener(v -> tab.a());
            TextView title = new TextView(getContext());
            // Titles are read once here; later adapter changes don't rebuild the tabs, unlike the
            // library, which watches the pager's adapter.
            title.setText(adapter.getPageTitle(i));
            title.setTextColor(Color.WHITE);
            title.setAllCaps(true);
            title.setSingleLine(true);
            tabView.addView(title);
            strip.addView(tabView, tabParams());
        }
        viewPager.addOnPageChangeListener(position -> show(position, true));
        show(count == 0 ? -1 : viewPager.getCurrentItem(), false);
    }

    /** Adds a selection listener. */
    public void a(b listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The tab at the index, or null. */
    public e a(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void select(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        } else {
            show(position, true);
        }
    }

    /** Marks the tab selected and, if asked, tells the listeners when it changed. */
    private void show(int position, boolean notify) {
        boolean changed = position != selected;
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            tabView.setSelected(i == position);
            // The selected tab is shown only by full opacity against 0.7 for the rest; no
            // indicator line is drawn, unlike the library.
            tabView.setAlpha(i == position ? 1f : 0.7f);
        }
        if (notify && changed) {
            for (b listener : new ArrayList<>(listeners)) {
                listener.a(tabs.get(position));
            }
        }
    }
}
