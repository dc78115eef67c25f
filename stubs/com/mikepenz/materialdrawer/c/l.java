// Stand-in for the navigation drawer library's section drawer item (shrunk name l): a divider and a heading.
package com.mikepenz.materialdrawer.c;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.a.e;
import com.mikepenz.materialdrawer.c.a.a_2;

public class l implements a_2 {
    public e a;
    public Typeface b_4;

    @Override
    public View d(ViewGroup parent) {
        Context ctx = parent.getContext();
        float dp = ctx.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        View divider = new View(ctx);
        // Divider and heading colours are fixed here, not read from the theme as the library does,
        // so they stay dark on any theme.
        divider.setBackgroundColor(0x1F000000);
        box.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));
        TextView heading = new TextView(ctx);
        heading.setText(a == null ? "" : a.toString());
        heading.setTypeface(b_4, Typeface.BOLD);
        heading.setTextSize(14);
        heading.setTextColor(0x8A000000);
        heading.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (8 * dp));
        box.addView(heading);
        box.setEnabled(false);
        return box;
    }
}
