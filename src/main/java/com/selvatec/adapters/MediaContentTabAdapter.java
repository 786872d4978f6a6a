/*
 * Three pager pages share one MediaContentFragment class and differ only in the POSITION argument;
 * each also carries the current palette icon as a Serializable. getItem reads the icon held at the
 * moment a page is built. setPaletteIcon must therefore come before the pager first asks for
 * pages, because the setter does not rebuild pages that already exist.
 */
package com.selvatec.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvatec.fragments.MediaContentFragment;
import com.selvatec.pojo.PaletteIcon;

/**
 * Pages of the media viewer: the images, audio and video of one palette icon.
 */
public class MediaContentTabAdapter extends FragmentStatePagerAdapter {

    private static final String[] TITLES = {"Images", "Audio", "Video"};
    private PaletteIcon paletteIcon;

    public MediaContentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPaletteIcon(PaletteIcon paletteIcon) {
        this.paletteIcon = paletteIcon;
    }

    @Override
    public Fragment getItem(int position) {
        MediaContentFragment fragment = new MediaContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MediaContentFragment.POSITION, position);
        bundle.putSerializable(MediaContentFragment.PALETTE_ICON, paletteIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // TITLES fixes both the page count and the tab labels, so positions 0 to 2 index it
        // directly.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
