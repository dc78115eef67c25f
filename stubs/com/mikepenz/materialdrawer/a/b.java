// Stand-in for the navigation drawer library's colour holder (shrunk name b).
package com.mikepenz.materialdrawer.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public final class b {
    private final int a;

    private b(int color) {
        a = color;
    }

    public static b a(int color) {
        return new b(color);
    }

    /** Fills the drawable with the colour; a missing or zero colour leaves the shape's own. */
    public static void a(b color, Context context, GradientDrawable drawable) {
        if (color != null && color.a != 0 && drawable != null) {
            drawable.setColor(color.a);
        }
    }

    /** Gives the text the colour, or else the fallback colours when there are some. */
    public static void a(b color, TextView view, ColorStateList fallback) {
        if (color != null) {
            view.setTextColor(color.a);
        } else if (fallback != null) {
            view.setTextColor(fallback);
        }
    }
}
