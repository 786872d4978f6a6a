/*
 * Supplies a two-page ViewPager that creates a new fragment each time a page is needed.
 * FragmentStatePagerAdapter saves and restores the state of pages as they leave and re-enter the
 * pager.
 */
package com.selvatec.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvatec.fragments.FAQFragment;
import com.selvatec.fragments.HelpNTipsFragment;

/**
 * Pages of the Help tab: Help & tips, then FAQ.
 */
public class HelpTabAdapter extends FragmentStatePagerAdapter {
    Context context;

    public HelpTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the FAQ page, which matches getPageTitle's fallback
        // title.
        if (position == 0) {
            return new HelpNTipsFragment();
        }
        return new FAQFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Help & Tips" : "FAQ";
    }
}
