/*
 * Dialog fragment that hosts a tabbed pager of media content for one palette icon. The icon is
 * passed to the tab adapter once the view exists, and the tab strip is then linked to the pager.
 * The dialog window is resized each time the fragment resumes.
 */
package com.selvatec;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvatec.adapters.MediaContentTabAdapter;
import com.selvatec.fragments.MediaContentFragment;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.util.DialogUtils;

public class MediaContentDialog extends DialogFragment {

    private View view;

    /**
     * Set through setPaletteIcon before the view is created, and kept in the saved state so that
     * a recreated dialog shows the same icon.
     */
    PaletteIcon paletteIcon;

    public PaletteIcon getPaletteIcon() {
        return paletteIcon;
    }

    public void setPaletteIcon(PaletteIcon paletteIcon) {
        this.paletteIcon = paletteIcon;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a bundle. On first creation, the value set through
        // setPaletteIcon is kept rather than overwritten with null.
        if (savedInstanceState != null)
            paletteIcon = (PaletteIcon) savedInstanceState.getSerializable(MediaContentFragment.PALETTE_ICON);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null icon is stored as null and comes back as null on restore.
        outState.putSerializable(MediaContentFragment.PALETTE_ICON, paletteIcon);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_media_content, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPagerMedia);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutMedia);

        // The child fragment manager ties the tab fragments to this dialog rather than to the
        // activity.
        MediaContentTabAdapter mediaContentTabAdapter = new MediaContentTabAdapter(getChildFragmentManager());
        mediaContentTabAdapter.setPaletteIcon(paletteIcon);
        viewPager.setAdapter(mediaContentTabAdapter);
        // Fills the tabs from the adapter's page titles. The adapter is set first, so the tabs
        // exist at once.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Reapplied on every resume, after the dialog's window has been created.
        DialogUtils.setScreenSizeForDialog(getActivity(), dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
