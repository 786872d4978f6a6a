/*
 * Shows the code for the selected country in a text view and lets the user pick another country
 * from a dialog. The name-to-code map is parsed from resources when the view is created, and the
 * selection defaults to "United States". Tapping the text view builds a new dialog around a
 * CountryCodeAdapter. The adapter is preset to the current country, and a SearchView filters it.
 * Choosing a row closes the dialog and stores the new name, and the text view then shows that
 * name's code.
 */
package com.sample.com.centlicensevalidation;

import android.app.Dialog;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sample.com.centlicensevalidation.databinding.FragmentCountryCodeBinding;
import com.sample.com.centlicensevalidation.databinding.LayoutCountryCodePopupBinding;

import java.util.HashMap;

public class CountryCodeFragment extends Fragment implements View.OnClickListener {
    private FragmentCountryCodeBinding binding;
    private final ParseCountiresHelper parseCountiresHelper = new ParseCountiresHelper();
    private String selectedCountry;
    private HashMap<String, String> countryHashMap;


    public CountryCodeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the parsed map has no such key, the code lookups below return null.
        selectedCountry = "United States";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_country_code, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is built here, so getSelectedCountryCode and the popup need onViewCreated to
        // have run first.
        countryHashMap = parseCountiresHelper.parseCountriesHashmap(getResources());
        binding.tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCountryCodePopup(view);
            }
        });
        binding.tvCountryCode.setText(countryHashMap.get(selectedCountry));
    }

    private HashMap<String, String> parseCountriesHashmap(Resources resources) {

        return parseCountiresHelper.parseCountriesHashmap(resources);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void showCountryCodePopup(final View view) {
        // Each tap builds a new dialog and adapter over the same map. The selection carries over
        // only through the adapter's static index and the name passed below.
        final Dialog dialog = new Dialog(getActivity());
        LayoutCountryCodePopupBinding layoutCountryCodeBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_country_code_popup, null, false);
        dialog.setContentView(layoutCountryCodeBinding.getRoot());

        final CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(countryHashMap, new CountryCodeAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(String country, String code) {
                dialog.dismiss();
                selectedCountry = country;
                binding.tvCountryCode.setText(countryHashMap.get(selectedCountry));
            }
        });
        // This sets the static selectedPosition before the list is attached, so the current
        // country is shown checked.
        countryCodeAdapter.setSelectedCountry(selectedCountry);
        layoutCountryCodeBinding.rvCountryCodes.setAdapter(countryCodeAdapter);
        layoutCountryCodeBinding.svCountryCodes.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit and text change both refilter from the full list, so each keystroke
                // narrows or widens the rows.
                countryCodeAdapter.getFilter().filter(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                countryCodeAdapter.getFilter().filter(s);
                return true;
            }
        });
        layoutCountryCodeBinding.svCountryCodes.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // This puts back every country. Returning true tells SearchView to skip its
                // default close handling of clearing the query.
                countryCodeAdapter.closeSearch();
                return true;
            }
        });
        dialog.show();
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Before onViewCreated the map is null, and this throws NullPointerException.
     */
    public String getSelectedCountryCode() {
        return countryHashMap.get(selectedCountry);
    }

    /**
     * This does not refresh the text view. onCreate resets the value to "United States", so a
     * value set before onCreate is lost.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }
}
