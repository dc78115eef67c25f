/*
 * Holds badge styling values and applies them to a badge TextView. a(TextView, ColorStateList)
 * sets the background, then the text color, padding and minimum width. Unless e is set, the
 * background is a StateListDrawable built from the drawable resource a, with b_3 applied to the
 * normal state and c_3 to the pressed state, or b_3 when c_3 is null.
 */
package com.mikepenz.materialdrawer.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.q;
import android.util.StateSet;
import android.widget.TextView;

import com.mikepenz.materialdrawer.g;

/**
 * This class holds the styling of the badge
 */
public final class a_2 {
    public int a = g.d.material_drawer_badge;
    public b b_3;
    public b c_3;
    public c d_3;
    private c g_3 = c.a(2);
    private c h = c.a(3);
    private c i = c.a(20);
    private Drawable e;
    private b f;

    public a_2() {}

    /**
     * The byte argument is never read; this constructor switches a to the simple badge resource,
     * sets b_3 and c_3 from Color.TRANSPARENT, and sets f from Color.WHITE.
     */
    public a_2(byte marker) {
        this.a = g.d.material_drawer_badge_simple;
        this.b_3 = b.a(Color.TRANSPARENT);
        this.c_3 = b.a(Color.TRANSPARENT);
        this.f = b.a(android.graphics.Color.WHITE);
    }

    public final void a(TextView badgeTextView, ColorStateList colorTextView) {
        Context ctx = badgeTextView.getContext();
        if (e == null) {
            com.mikepenz.materialdrawer.c.b.a_2 badgeStyleHolder = new com.mikepenz.materialdrawer.c.b.a_2(this);
            StateListDrawable stateListDrawable = new StateListDrawable();

            GradientDrawable backgroundNormal = (GradientDrawable) android.support.v7.c.a.b.b(ctx, badgeStyleHolder.a.a);
            // A mutated copy of the constant state, so styling the pressed drawable leaves
            // backgroundNormal unchanged.
            GradientDrawable backgroundPressed = (GradientDrawable) backgroundNormal.getConstantState().newDrawable().mutate();

            b.a(badgeStyleHolder.a.b_3, ctx, backgroundNormal);
            b.a(badgeStyleHolder.a.c_3 == null ? badgeStyleHolder.a.b_3 : badgeStyleHolder.a.c_3, ctx, backgroundPressed);

            if (badgeStyleHolder.a.d_3 != null) {
                backgroundNormal.setCornerRadius(badgeStyleHolder.a.d_3.a(ctx));
                backgroundPressed.setCornerRadius(badgeStyleHolder.a.d_3.a(ctx));
            }

            // The pressed state goes before WILD_CARD because a StateListDrawable uses the first
            // matching entry, and the wildcard matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, backgroundPressed);
            stateListDrawable.addState(StateSet.WILD_CARD, backgroundNormal);

            q.a(badgeTextView, stateListDrawable);
        } else {
            q.a(badgeTextView, e);
        }

        // f takes precedence; the colorTextView argument is used only when f is null, and when
        // both are null the text color is left unchanged.
        if (f != null) {
            b.a(f, badgeTextView, null);
        } else if (colorTextView != null) {
            badgeTextView.setTextColor(colorTextView);
        }

        // Horizontal padding comes from h (built from 3) and vertical padding from g_3 (built from
        // 2); the minimum width comes from i (built from 20).
        int horizontalPadding = this.h.a(ctx);
        int verticalPadding = this.g_3.a(ctx);
        badgeTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        badgeTextView.setMinWidth(this.i.a(ctx));
    }
}
