/*
 * Shows one category of frequently asked questions in a list and switches category when a local
 * broadcast arrives. onCreateView loads eight string arrays, a question array and an answer array
 * for each of four categories, then shows the general category first. While the fragment is
 * resumed, a receiver registered with LocalBroadcastManager reads the chosen radio button ID from
 * the broadcast and swaps the list's adapter to the matching category. Broadcasts sent while the
 * fragment is paused are not received, since the receiver is only registered between onResume and
 * onPause.
 */
package com.selvatec.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selvatec.R;
import com.selvatec.adapters.FaqAdapter;

public class FAQFragment extends Fragment implements View.OnClickListener{

    View rootView;
    private RadioGroup rgFAQType;

    ListView faqListView;
    ListAdapter faqGenAdapter, faqTechAdapter, faqDraftingAdapter, faqLegalAdapter;

    /**
     * Used both as the intent filter action and as the extras key the receiver reads the radio
     * button ID from, so senders must put the ID under this same string.
     */
    public static final String BROADCAST_RADIO_BTN = "broadcast_radio_btn";

    private LocalBroadcastManager localBroadcastManager;


    String[] faqGenQsnArray, faqGenAnsArray, faqTechQsnArray, faqTechAnsArray,
        faqDraftingQsnArray, faqDraftingAnsArray, faqLegalQsnArray, faqLegalAnsArray;

    public FAQFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_faq, container, false);

        faqListView = (ListView) rootView.findViewById(R.id.faqListView);

        // Obtained here, before onResume registers the receiver with it; onResume depends on this
        // having run first.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        faqGenQsnArray = getActivity().getResources().getStringArray(R.array.faqGenQsn);
        faqGenAnsArray = getActivity().getResources().getStringArray(R.array.faqGenAns);
        faqTechQsnArray = getActivity().getResources().getStringArray(R.array.faqTechQsn);
        faqTechAnsArray = getActivity().getResources().getStringArray(R.array.faqTechAns);
        faqDraftingQsnArray = getActivity().getResources().getStringArray(R.array.faqDraftingQsn);
        faqDraftingAnsArray = getActivity().getResources().getStringArray(R.array.faqDraftingAns);
        faqLegalQsnArray = getActivity().getResources().getStringArray(R.array.faqLegalQsn);
        faqLegalAnsArray = getActivity().getResources().getStringArray(R.array.faqLegalAns);

        // The general category stays the default until a broadcast picks another.
        setFaqGenList();

        return rootView;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onResume() {
        super.onResume();
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(BROADCAST_RADIO_BTN));
    }

    @Override
    public void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            if (bundle == null)
                return;

            // A missing key reads as 0, which matches none of the cases, so the current adapter
            // stays in place.
            int selectedRbId = bundle.getInt("broadcast_radio_btn");

            switch (selectedRbId) {

                case R.id.rbLegal:
                    setFaqLegalList();
                    break;

                case R.id.rbTechnical:
                    setFaqTechList();
                    break;

                case R.id.rbGeneral:
                    setFaqGenList();
                    break;

                case R.id.rbDrafting:
                    setFaqDraftingList();
                    break;

            }

            // Runs for any ID, including ones no case matches, so the list is made visible even
            // when its contents did not change.
            faqListView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Each call builds a fresh FaqAdapter from the category's question and answer arrays passed
     * together; the adapter field only keeps the latest one.
     */
    private void setFaqDraftingList() {
        faqDraftingAdapter = new FaqAdapter(getActivity(), faqDraftingQsnArray, faqDraftingAnsArray);
        faqListView.setAdapter(faqDraftingAdapter);
    }

    private void setFaqLegalList() {
        faqLegalAdapter = new FaqAdapter(getActivity(), faqLegalQsnArray, faqLegalAnsArray);
        faqListView.setAdapter(faqLegalAdapter);
    }

    private void setFaqTechList() {
        faqTechAdapter = new FaqAdapter(getActivity(), faqTechQsnArray, faqTechAnsArray);
        faqListView.setAdapter(faqTechAdapter);
    }

    private void setFaqGenList() {
        faqGenAdapter = new FaqAdapter(getActivity(), faqGenQsnArray, faqGenAnsArray);
        faqListView.setAdapter(faqGenAdapter);
    }
}
