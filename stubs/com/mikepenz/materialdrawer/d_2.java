// Stand-in for the navigation drawer library's drawer builder (shrunk name d_2).
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirelio.fontviewer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d_2 {
    private Activity a;
    private Toolbar b;
    private a_2 c;
    private final List<com.mikepenz.materialdrawer.c.a.a_2> d = new ArrayList<>();
    private c_2.a_2 e;

    public d_2 a(Activity activity) {
        a = activity;
        return this;
    }

    public d_2 a(Toolbar toolbar) {
        b = toolbar;
        return this;
    }

    public d_2 a(a_2 header) {
        c = header;
        return this;
    }

    /** A look option of the library's builder that this stand-in has no use for. */
    public d_2 c() {
        return this;
    }

    /** A look option of the library's builder that this stand-in has no use for. */
    public d_2 a() {
        return this;
    }

    public d_2 a(com.mikepenz.materialdrawer.c.a.a_2... items) {
        Collections.addAll(d, items);
        return this;
    }

    public d_2 a(c_2.a_2 listener) {
        e = listener;
        return this;
    }

    /** The phone drawer: a slider over the activity's content, opened by the toolbar's navigation button. */
    public c_2 h() {
        c_2 drawer = i();
        float dp = a.getResources().getDisplayMetrics().density;
        FrameLayout overlay = new FrameLayout(a);
        View scrim = new View(a);
        scrim.setBackgroundColor(0x99000000);
        scrim.setOnClickListener(v -> overlay.setVisibility(View.GONE));
        overlay.addView(scrim);
        int width = Math.min((int) (280 * dp), a.getResources().getDisplayMetrics().widthPixels - (int) (56 * dp));
        drawer.f().setElevation(16 * dp);
        drawer.f().setClickable(true);
        overlay.addView(drawer.f(), new FrameLayout.LayoutParams(Math.max(width, (int) (200 * dp)),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        overlay.setVisibility(View.GONE);
        // While open, the drawer holds the focus and takes the back key: back closes it and goes no further.
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                overlay.setVisibility(View.GONE);
            }
            return true;
        });
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawer.overlay = overlay;
        if (b != null) {
            // The library shows an animated drawer toggle icon here; this stub sets one fixed
            // icon.
            b.setNavigationIcon(R.drawable.ic_home_black_24dp);
            b.setNavigationContentDescription("Open navigation drawer");
            b.setNavigationOnClickListener(v -> {
                overlay.setVisibility(View.VISIBLE);
                overlay.bringToFront();
                overlay.requestFocus();
            });
        }
        return drawer;
    }

    /** Just the drawer's view, for the app to place (a tablet). */
    public c_2 i() {
        return new c_2(a, c == null ? null : c.a, d, e);
    }
}
