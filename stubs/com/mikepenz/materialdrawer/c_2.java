// Stand-in for the navigation drawer library's drawer (shrunk name c_2): the slider with the header and the item rows.
package com.mikepenz.materialdrawer;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mikepenz.materialdrawer.c.i;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public interface a_2 {
        boolean a(View view, int position, com.mikepenz.materialdrawer.c.a.a_2 item);
    }

    private final List<com.mikepenz.materialdrawer.c.a.a_2> items;
    private final a_2 listener;
    private final LinearLayout list;
    private final ScrollView slider;
    /** The phone's panel over the content, hidden while the slider is closed; null on a tablet. */
    View overlay;

    c_2(Context context, View header, List<com.mikepenz.materialdrawer.c.a.a_2> drawerItems, a_2 clicks) {
        items = new ArrayList<>(drawerItems);
        listener = clicks;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(header != null ? header : new View(context));
        for (int p = 1; p <= items.size(); p++) {
            list.addView(row(p));
        }
        slider = new ScrollView(context);
        slider.setBackgroundColor(Color.WHITE);
        slider.addView(list);
    }

    private View row(int position) {
        com.mikepenz.materialdrawer.c.a.a_2 item = items.get(position - 1);
        View view = item.d(list);
        if (view.isEnabled()) {
            view.setOnClickListener(v -> {
                if ((listener == null || !listener.a(v, position, item)) && overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
            });
        }
        return view;
    }

    /** The slider: a scrolling list whose child 0 is the header and child n the row at position n. */
    public View f() {
        return slider;
    }

    /** The position of the item with this identifier, or -1. */
    public int a(long identifier) {
        for (int k = 0; k < items.size(); k++) {
            if (items.get(k) instanceof i && ((i) items.get(k)).c() == identifier) {
                return k + 1;
            }
        }
        return -1;
    }

    /** Shows the item at the position again, as it is now. */
    public void a(com.mikepenz.materialdrawer.c.a.a_2 item, int position) {
        if (position < 1 || position > items.size()) {
            return;
        }
        Runnable rebind = () -> {
            items.set(position - 1, item);
            list.removeViewAt(position);
            list.addView(row(position), position);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rebind.run();
        } else {
            list.post(rebind);
        }
    }
}
