// Stand-in for the support library's AppCompatResources (shrunk name b).
package android.support.v7.c.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class b {
    public static Drawable b(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
