// Stand-in for the support library's ViewCompat (shrunk name q).
package android.support.v4.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class q {
    public static void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
