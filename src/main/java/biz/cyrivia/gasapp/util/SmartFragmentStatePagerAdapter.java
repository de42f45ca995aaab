/*
 * Adds nothing to FragmentStatePagerAdapter, which destroys pages that leave the pager's range and
 * keeps only their saved state, so page fragments must restore themselves from it.
 */
package biz.cyrivia.gasapp.util;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Base of the multi-page forms' pager adapters; subclasses give getItem and getCount.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
