// Stand-in for the navigation drawer library's account header builder (shrunk name b_2).
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelio.fontviewer.R;

public final class b_2 {
    private Activity a;
    private ImageView.ScaleType b = ImageView.ScaleType.CENTER_CROP;
    private Typeface c;

    public b_2 a(Activity activity) {
        a = activity;
        return this;
    }

    /** A look option of the library's header that this stand-in has no use for. */
    public b_2 a() {
        return this;
    }

    public b_2 a(ImageView.ScaleType scaleType) {
        b = scaleType;
        return this;
    }

    public b_2 a(Typeface typeface) {
        c = typeface;
        return this;
    }

    /** The header: the app's icon and name on a band of the primary colour. */
    public a_2 b() {
        // The library's account header is built around the profiles added to it, showing the
        // active one's image and name; this stub has no profiles and always shows the app's own
        // icon and label instead.
        float dp = a.getResources().getDisplayMetrics().density;
        PackageManager pm = a.getPackageManager();
        FrameLayout band = new FrameLayout(a);
        band.setBackgroundColor(a.getColor(R.color.primary));
        band.setMinimumHeight((int) (148 * dp));
        int pad = (int) (16 * dp);

        ImageView icon = new ImageView(a);
        icon.setScaleType(b);
        icon.setImageDrawable(a.getApplicationInfo().loadIcon(pm));
        FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams((int) (64 * dp), (int) (64 * dp), Gravity.TOP | Gravity.START);
        ip.setMargins(pad, pad, pad, pad);
        band.addView(icon, ip);

        TextView name = new TextView(a);
        name.setText(a.getApplicationInfo().loadLabel(pm));
        name.setTypeface(c, Typeface.BOLD);
        name.setTextSize(16);
        name.setTextColor(Color.WHITE);
        name.setPadding(pad, pad, pad, pad);
        band.addView(name, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        return new a_2(band);
    }
}
