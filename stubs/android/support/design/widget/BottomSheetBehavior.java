// Stand-in for the support library's BottomSheetBehavior (shrunk names): collapses or expands a sheet view.
package android.support.design.widget;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private static final Map<View, BottomSheetBehavior> BEHAVIORS = new WeakHashMap<>();

    /** The current state. */
    public int d_3 = STATE_COLLAPSED;
    /** Told about state changes and the slide offset. */
    public a_2 i;

    private final WeakReference<View> sheet;
    private final int fullHeight;
    private int peekHeight;

    private BottomSheetBehavior(View sheet) {
        this.sheet = new WeakReference<>(sheet);
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        fullHeight = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
    }

    /** The behaviour of the sheet view, the same one each time. */
    public static BottomSheetBehavior b(View view) {
        // Any view gets a behaviour here; the library throws unless the view is a child of a
        // CoordinatorLayout with this behaviour.
        return BEHAVIORS.computeIfAbsent(view, BottomSheetBehavior::new);
    }

    /** Peek height in pixels: how much of the collapsed sheet shows. */
    public void b(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        if (d_3 == STATE_COLLAPSED) {
            apply();
        }
    }

    /** Sets the state, STATE_COLLAPSED or STATE_EXPANDED. */
    public void c(int state) {
        if (state != STATE_COLLAPSED && state != STATE_EXPANDED) {
            throw new IllegalArgumentException("Illegal state argument: " + state);
        }
        if (state == d_3) {
            return;
        }
        d_3 = state;
        apply();
        if (i != null) {
            i.a(state == STATE_EXPANDED ? 1f : 0f);
            i.a(state);
        }
    }

    private void apply() {
        View view = sheet.get();
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params == null) {
            return;
        }
        boolean expanded = d_3 == STATE_EXPANDED;
        params.height = expanded ? fullHeight : peekHeight;
        view.setLayoutParams(params);
        view.setVisibility(expanded || peekHeight > 0 ? View.VISIBLE : View.GONE);
    }

    /** Callback for state changes and sliding. */
    public abstract static class a_2 {
        /** The state changed. */
        public abstract void a(int newState);

        /** Slide offset, 0 collapsed to 1 expanded. */
        public abstract void a(float slideOffset);
    }
}
