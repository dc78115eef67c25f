// Stand-in for the support library's AppCompatDelegate (shrunk name g).
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class g {
    private final Activity activity;

    g(Activity activity) {
        this.activity = activity;
    }

    /** Vector drawables in compound drawables: the framework needs no switch for them. */
    public static void l() {
    }

    /** The action bar set with setSupportActionBar, or null before that. */
    public a_2 a() {
        ActionBar bar = activity.getActionBar();
        return bar == null ? null : new a_2(bar);
    }

    /** Stand-in for the support ActionBar. */
    public static final class a_2 {
        private final ActionBar bar;

        a_2(ActionBar bar) {
            this.bar = bar;
        }

        /** Shows the up arrow; the framework then navigates to the manifest's parentActivityName. */
        public void a(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
