/*
 * Fills a list of help tips by pairing, by position, the names and descriptions from string array
 * resources with the drawables in iconImage through HelpNTipsAdapter.
 */
package com.selvatec.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvatec.R;
import com.selvatec.adapters.HelpNTipsAdapter;

public class HelpNTipsFragment extends Fragment {

    String iconNameArray[];
    String iconDescriptionArray[];
    /**
     * Order matters: entry i belongs with entry i of the iconName and iconDescription arrays.
     * There are 33 drawables, and R.drawable.text appears twice.
     */
    int iconImage[] = {
            R.drawable.multimedia, R.drawable.auto_gps_off, R.drawable.gps_on_off, R.drawable.clear,
            R.drawable.palette_icon_hospital, R.drawable.tap, R.drawable.line, R.drawable.callout,
            R.drawable.poly_line, R.drawable.closed_polyline, R.drawable.text, R.drawable.semi_circle,
            R.drawable.menu_button_unselected, R.drawable.grid, R.drawable.save_button, R.drawable.social_share,
            R.drawable.offset, R.drawable.text, R.drawable.delete, R.drawable.color_red3_selected, R.drawable.color_white2,
            R.drawable.hfc_500, R.drawable.double_arrow_filled, R.drawable.line_width_5px, R.drawable.un_do,
            R.drawable.re_do, R.drawable.palette_categories_drawing, R.drawable.gps, R.drawable.tap_2_port,
            R.drawable.tap_down_port, R.drawable.tap_up_port, R.drawable.play, R.drawable.map_screenshot_btn
    };

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_help_n_tips, container, false);
        ListView helpListView = rootView.findViewById(R.id.helpListView);

        // Read through the activity's resources each time the view is created, so they follow the
        // current configuration.
        iconNameArray = getActivity().getResources().getStringArray(R.array.iconName);
        iconDescriptionArray = getActivity().getResources().getStringArray(R.array.iconDescription);

        helpListView.setAdapter(new HelpNTipsAdapter(getActivity(),iconNameArray, iconDescriptionArray, iconImage));


        return rootView;
    }

    @Override
    public void onResume() {
        // Only calls through to the superclass.
        super.onResume();
    }
}
