// Stand-in for the support library's AlertDialog under its shrunk name d.
package android.support.v7.app;

import android.content.Context;

public class d extends AlertDialog {
    d(Context context) {
        super(context);
    }

    /** Builder of a d. */
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }

        @Override
        public d a() {
            return build(new d(context));
        }
    }
}
