// Stand-in for the support library's FragmentPagerAdapter.
package android.support.v4.app;

import android.os.Bundle;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final m manager;
    private h primary;

    public FragmentPagerAdapter(m manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public abstract h getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds the page's fragment to the activity, makes its view and puts it in the container. */
    public Object instantiateItem(ViewGroup container, int position) {
        h f = getItem(position);
        if (f.activity == null) {
            f.activity = manager.activity;
            f.menuVisible = false;
            manager.added.add(f);
            f.a((Bundle) null);
            f.view = f.a(manager.activity.getLayoutInflater(), container);
            if (f.view != null) {
                container.addView(f.view);
            }
            if (manager.resumed) {
                f.t();
            }
        }
        return f;
    }

    /** Makes the shown page's fragment the one whose options menu the activity shows. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        h f = (h) object;
        if (f != primary) {
            if (primary != null) {
                primary.menuVisible = false;
            }
            // A null object throws here, while the library's adapter accepts null as the primary
            // item.
            f.menuVisible = true;
            primary = f;
            manager.activity.invalidateOptionsMenu();
        }
    }
}
