// Stand-in for the support library's ActivityCompat (shrunk name a_2).
package android.support.v4.app;

import android.app.Activity;

public final class a_2 {
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Asks for the permissions with request code 1, which PermissionActivity answers. */
    public static void a(Activity activity, String[] permissions) {
        // The library's method takes the request code as an argument.
        activity.requestPermissions(permissions, 1);
    }
}
