/*
 * Pager adapter backed by the caller's fragment list: the page count is the list size, each
 * position returns the fragment at that index, and there are no titles.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of a multi-file preview, one fragment per file. */
public class PreFragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public PreFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be within the list, or get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
