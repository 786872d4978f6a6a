/*
 * Maps country names to dialling codes from R.array.country_codes.
 */
package com.sample.com.centlicensevalidation;

import android.content.res.Resources;

import java.util.HashMap;

/**
 * Reads R.array.country_codes, whose items are "country name:dialling code".
 */
public class ParseCountiresHelper {

    public HashMap<String, String> parseCountriesHashmap(Resources resources) {
        HashMap<String, String> countries = new HashMap<>();
        for (String item : resources.getStringArray(R.array.country_codes)) {
            String[] nameAndCode = item.split(":");
            // A repeated name keeps its last code, and an item without ':' makes nameAndCode[1]
            // throw ArrayIndexOutOfBoundsException.
            countries.put(nameAndCode[0], nameAndCode[1]);
        }
        return countries;
    }
}
