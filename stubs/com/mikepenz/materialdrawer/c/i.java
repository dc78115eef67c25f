// Stand-in for the navigation drawer library's primary drawer item (shrunk name i): icon, name and badge.
package com.mikepenz.materialdrawer.c;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelio.fontviewer.R;
import com.mikepenz.materialdrawer.c.a.a_2;

public class i implements a_2 {
    private int icon;
    private boolean tint;
    private long id = -1;
    private String name;
    private Typeface face;
    private boolean enabled = true;
    private com.mikepenz.materialdrawer.a.a_2 style;
    private String badge;

    public i a(int iconRes) {
        icon = iconRes;
        return this;
    }

    /** Tints the icon in the text colour. */
    public i m() {
        tint = true;
        return this;
    }

    public i a(long identifier) {
        id = identifier;
        return this;
    }

    public i b(String text) {
        name = text;
        return this;
    }

    public i a(Typeface typeface) {
        face = typeface;
        return this;
    }

    public i c(boolean on) {
        enabled = on;
        return this;
    }

    public i a(com.mikepenz.materialdrawer.a.a_2 badgeStyle) {
        style = badgeStyle;
        return this;
    }

    /** The badge text; a row shows a badge only while it has one. */
    public i a(String text) {
        badge = text;
        return this;
    }

    public long c() {
        return id;
    }

    /**
     * The library binds items into recycled holders of a list; this stub builds the whole row
     * again on every call.
     */
    @Override
    public View d(ViewGroup parent) {
        Context ctx = parent.getContext();
        float dp = ctx.getResources().getDisplayMetrics().density;
        int color = ctx.getColor(R.color.text);
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (48 * dp));
        row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        // Rows here get only the pressed ripple, while the library's items are selectable by
        // default and keep a highlight on the selected one, which this stub never shows.
        TypedArray ripple = ctx.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        row.setBackground(ripple.getDrawable(0));
        ripple.recycle();

        ImageView image = new ImageView(ctx);
        if (icon != 0) {
            image.setImageResource(icon);
        }
        if (tint) {
            image.setImageTintList(ColorStateList.valueOf(color));
        }
        row.addView(image, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));

        TextView label = new TextView(ctx);
        label.setText(name);
        label.setTypeface(face);
        label.setTextSize(14);
        label.setTextColor(color);
        label.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.setMarginStart((int) (32 * dp));
        row.addView(label, lp);

        if (badge != null) {
            TextView badgeView = new TextView(ctx);
            badgeView.setText(badge);
            badgeView.setTextSize(12);
            badgeView.setGravity(Gravity.CENTER);
            (style != null ? style : new com.mikepenz.materialdrawer.a.a_2())
                    .a(badgeView, ColorStateList.valueOf(Color.WHITE));
            row.addView(badgeView);
        }
        if (!enabled) {
            row.setEnabled(false);
            label.setEnabled(false);
            row.setAlpha(0.38f);
        }
        return row;
    }
}
