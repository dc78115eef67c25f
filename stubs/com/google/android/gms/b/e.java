// Stand-in for the Play services task (shrunk names): done at once; listeners hear later, on the main thread.
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;

public class e<T> {
    private final boolean succeeded;
    private final boolean cancelled;

    public e(boolean succeeded, boolean cancelled) {
        this.succeeded = succeeded;
        this.cancelled = cancelled;
    }

    /** Succeeded. */
    public boolean a() {
        return succeeded;
    }

    /** Cancelled. */
    public boolean b() {
        return cancelled;
    }

    public e<T> a(a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
