// Stand-in for the Mobile Ads banner view: a thin "Ad" placeholder band, never filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView band = new TextView(context);
        band.setText("Ad");
        band.setTextColor(Color.GRAY);
        band.setGravity(Gravity.CENTER);
        band.setBackgroundColor(0x11000000);
        addView(band, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads a banner: none comes. */
    public void a(c_2 request) {
        Log.i("AdView", "banner requested: no fill");
    }
}
