// Stands in for android.support.v4.app.FragmentStatePagerAdapter (support-fragment): ViewPager pages that are fragments, removed when out of range.
package android.support.v4.app;

import android.view.ViewGroup;
import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    final Map<Integer, Fragment> fragments = new HashMap<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) return fragment;
        if (transaction == null) transaction = manager.beginTransaction();
        fragments.put(position, fragment = getItem(position));
        if (fragment != primary) fragment.setUserVisibleHint(false);
        transaction.add(container, fragment, null);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = manager.beginTransaction();
        fragments.values().remove(object);
        // Saved state is dropped, so the page comes back as a fresh getItem fragment, whereas the
        // library restores it.
        transaction.remove((Fragment) object);
    }
}
