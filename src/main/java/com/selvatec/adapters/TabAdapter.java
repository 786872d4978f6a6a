/*
 * Supplies the fragments and tab titles for a ViewPager of up to five pages: home, gallery, my
 * works, preferences and help at positions 0 to 4. The count given to the constructor sets how
 * many pages the pager shows. Being a FragmentStatePagerAdapter, it can destroy and recreate page
 * fragments, so getItem builds a new instance each time it is asked.
 */
package com.selvatec.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvatec.fragments.SelvatecHomeFragment;
import com.selvatec.fragments.GalleryFragment;
import com.selvatec.fragments.HelpFragment;
import com.selvatec.fragments.MyWorksFragment;
import com.selvatec.fragments.PreferencesFragment;

public class TabAdapter extends FragmentStatePagerAdapter {
    Context context;
    /**
     * Should be at most 5: positions above 4 get a null fragment and an empty title.
     */
    int count;


    public TabAdapter(FragmentManager fm, Context context, int count) {
        super(fm);
        this.context = context;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            SelvatecHomeFragment selvatecHomeFragment = new SelvatecHomeFragment();
            return selvatecHomeFragment;
        }
        else if (position == 1) {
            GalleryFragment galleryFragment = new GalleryFragment();
            return galleryFragment;
        }
        else if (position == 2) {
            MyWorksFragment myWorksFragment = new MyWorksFragment();
            return myWorksFragment;
        }
        else if (position == 3) {
            PreferencesFragment preferencesFragment = new PreferencesFragment();
            return preferencesFragment;
        }

        else if (position == 4) {
        	HelpFragment helpFragment = new HelpFragment();
            return helpFragment;
        }

        else
            return null;

    }

    @Override
    public int getCount() {
        // Returned as passed in, with no check against the five known pages.
        return count;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Stays empty for positions outside 0 to 4.
        String title = new String();
        if (position == 0){
            title = "Home";
        }
        else if (position == 1) {
            title = "Gallery";
        }
        else if (position == 2) {
            title = "My Works";
        }
        else if (position == 3) {
            title = "Settings";
        }

        else if(position == 4){
            title = "Help";
        }


        return title;
    }
}
