/*
 * Shows help as swipeable tabs in a ViewPager filled by HelpTabAdapter, with an FAQ-type radio
 * group that is hidden on the first tab and visible on the others. Each radio change is sent as a
 * local broadcast so that other components can react to it. onResume fills in the release version
 * and build timestamp labels.
 */
package com.selvatec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.adapters.HelpTabAdapter;

import java.text.DateFormat;
import java.util.Date;

public class HelpFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    View rootView;
    private RadioGroup rgFAQType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        viewPager = (ViewPager)rootView.findViewById(R.id.helpPager);
        // Uses the child fragment manager because the tab pages are fragments nested inside this
        // one.
        viewPager.setAdapter(new HelpTabAdapter(getChildFragmentManager(), getActivity()));
        tabLayout = (TabLayout)rootView.findViewById(R.id.tabs);
        // setupWithViewPager creates the tabs from the adapter's pages and keeps the tab selection
        // and the visible page in step.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 hides the radio group and every other page shows it; onPageSelected only
                // runs when the page changes.
                rootView.findViewById(R.id.rg_faq_type).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        rgFAQType = rootView.findViewById(R.id.rg_faq_type);
        // One Intent is reused. Each change overwrites its "broadcast_radio_btn" extra with the
        // checked button's ID before sending it to local receivers registered for that action.
        final Intent intent = new Intent("broadcast_radio_btn");
        rgFAQType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                intent.putExtra("broadcast_radio_btn", radioId);
                localBroadcastManager.sendBroadcast(intent);
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        TextView versionName = rootView.findViewById(R.id.versionName);
        versionName.setText(new StringBuilder().append("Release Version: ")
                .append("walkout_5.25").toString());

        TextView buildTime = rootView.findViewById(R.id.buildTimeStamp);
        // Formats a fixed millisecond epoch value in the device locale's default date-time style.
        buildTime.setText("TimeStamp: "+DateFormat.getDateTimeInstance().format(new Date(1571162113512L)));

    }
}
