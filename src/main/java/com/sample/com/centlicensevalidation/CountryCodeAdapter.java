/*
 * Shows country name and code pairs as a radio-button list that a case-insensitive name search can
 * narrow. Each map entry becomes a two-string array of name then code, kept in two lists. The
 * backup list always holds every entry. The displayed list is what rows bind to; the filter's
 * result replaces it, and closeSearch refills it. The selection is stored as an index into the
 * backup list in a static field, so every adapter instance shares it. Checking a row records that
 * selection and passes the name and its code to the listener.
 */
package com.sample.com.centlicensevalidation;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import com.sample.com.centlicensevalidation.databinding.LayoutCountryCodeBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeHolder> implements Filterable {

    private static final String TAG = "CountryCodeAdapter";

    /**
     * Entries are {name, code} arrays. Their order follows the HashMap's key iteration, so it is
     * not alphabetical. The first list is what is shown; the second keeps the full set for
     * filtering and lookups.
     */
    private ArrayList<String[]> counrtyCodesList, backupCounrtyCodesList;
    private OnCountrySelectedListener onCountrySelectedListener;

    public OnCountrySelectedListener getOnCountrySelectedListener() {
        return onCountrySelectedListener;
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener onCountrySelectedListener) {
        this.onCountrySelectedListener = onCountrySelectedListener;
    }

    public CountryCodeAdapter(HashMap<String, String> countriesHashMap, OnCountrySelectedListener onCountrySelectedListener) {
        setCounrtyCodesList(countriesHashMap);
        this.onCountrySelectedListener = onCountrySelectedListener;
    }

    /**
     * When the lists already exist they are cleared, so calling this again replaces the entries
     * instead of appending duplicates.
     */
    private void setCounrtyCodesList(HashMap<String, String> counrtyCodesHashMap) {
        if (counrtyCodesList == null) {
            counrtyCodesList = new ArrayList<>();
            backupCounrtyCodesList = new ArrayList<>();
        } else {
            counrtyCodesList.clear();
            backupCounrtyCodesList.clear();
        }
        for (String key : counrtyCodesHashMap.keySet()) {
            counrtyCodesList.add(new String[]{key, counrtyCodesHashMap.get(key)});
            backupCounrtyCodesList.add(new String[]{key, counrtyCodesHashMap.get(key)});
        }
    }

    @NonNull
    @Override
    public CountryCodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutCountryCodeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_country_code, parent, false);
        return new CountryCodeHolder(binding, onCountrySelectedListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryCodeHolder holder, int position) {
        String[] strings = counrtyCodesList.get(position);
        holder.update(strings[0], strings[1]);
    }

    @Override
    public int getItemCount() {
        return counrtyCodesList.size();
    }

    /**
     * This is an index into the backup list, not into the displayed rows. Being static, it
     * survives across adapters, so a new popup starts from the last selection until
     * setSelectedCountry overwrites it.
     */
    public static int selectedPosition = 0;

    /**
     * If the map was empty, index 0 does not exist and get throws IndexOutOfBoundsException.
     */
    public String getSelectedCountry() {
        return backupCounrtyCodesList.get(selectedPosition)[0];
    }

    /**
     * Only an exact, case-sensitive name match changes the selection and refreshes the rows. An
     * unknown name leaves selectedPosition and the list untouched.
     */
    public void setSelectedCountry(String selectedCountry) {
        for (String[] strings : backupCounrtyCodesList) {
            if (strings[0].equals(selectedCountry)) {
                int position = backupCounrtyCodesList.indexOf(strings);
                selectedPosition = position == -1 ? 0 : position;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * This is a linear search over the full list, so it works while a filter is active. It returns
     * an empty string when no name matches.
     */
    public String getSelectedCountryCode(String counrtyName) {
        for (String[] counrtyCode : backupCounrtyCodesList) {
            if (counrtyCode[0].equals(counrtyName)) {
                return counrtyCode[1];
            }
        }
        return "";
    }


    /**
     * After a search, publishResults has made the displayed list the filter's own list, so
     * clearing here does not touch the backup list.
     */
    public void closeSearch() {
        counrtyCodesList.clear();
        counrtyCodesList.addAll(backupCounrtyCodesList);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<String[]> filteredList = new ArrayList<>();

                // The query is a substring test on lowercased names. For example, "an" keeps both
                // "Canada" and "Japan", and an empty query keeps every entry. Each search scans
                // the full backup list, so deleting characters widens the result again.
                for (String[] country : backupCounrtyCodesList) {
                    if (country[0].toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredList.add(country);
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filter's list is swapped in by reference rather than copied. The Filter
                // class delivers results here on the UI thread.
                counrtyCodesList = (ArrayList<String[]>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class CountryCodeHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        private LayoutCountryCodeBinding binding;
        private OnCountrySelectedListener onCountrySelectedListener;

        public CountryCodeHolder(@NonNull LayoutCountryCodeBinding binding, OnCountrySelectedListener onCountrySelectedListener) {
            super(binding.getRoot());
            this.binding = binding;
            this.onCountrySelectedListener = onCountrySelectedListener;

        }

        /**
         * Rows are matched to the selection by name, because the row position counts displayed
         * rows while selectedPosition counts backup entries. For example, after filtering, the
         * first visible row may be the tenth backup entry.
         */
        public void update(String country, String code) {
            binding.rbCountry.setText(String.format(Locale.ENGLISH, "%s (%s)", country, code));
            // A recycled row may still be checked from the country it showed before.
            binding.rbCountry.setOnCheckedChangeListener(null);
            binding.rbCountry.setChecked(false);

            // These guards keep both get calls in range, for example while a filter has just
            // shrunk the displayed list.
            if (selectedPosition < backupCounrtyCodesList.size() && counrtyCodesList.size() > getAdapterPosition() && selectedPosition >= 0) {

                String currentCntryInList[] = counrtyCodesList.get(getAdapterPosition());
                String backUpSelectedCntry[] = backupCounrtyCodesList.get(selectedPosition);

                if (currentCntryInList.length == 2 && backUpSelectedCntry.length == 2 && currentCntryInList[0].equals(backUpSelectedCntry[0])) {
                    binding.rbCountry.setOnCheckedChangeListener(null);
                    binding.rbCountry.setChecked(true);
                }
            }
            // The listener is attached only after the checked state is set, so checking the row in
            // code never counts as a user choice.
            binding.rbCountry.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Unchecking is ignored. A position of -1 means the holder is no longer bound to a
            // row, so it is skipped.
            if (onCountrySelectedListener != null && b) {
                int adapterPos = getAdapterPosition();
                if (adapterPos >= 0) {
                    String selectedCountry = counrtyCodesList.get(adapterPos)[0];
                    // This calls notifyDataSetChanged, so every other row rebinds and clears its
                    // check. That is why several rows are never left checked at once.
                    setSelectedCountry(selectedCountry);
                    Log.e(TAG, "onCheckedChanged: " + selectedCountry);
                    // The code is looked up by name in the full list, so it is correct even when
                    // the row came from a filtered list.
                    onCountrySelectedListener.onCountrySelected(selectedCountry, getSelectedCountryCode(selectedCountry));
                }
            }

        }
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(String country, String code);
    }
}
