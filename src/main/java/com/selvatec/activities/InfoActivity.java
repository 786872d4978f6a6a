/*
 * Shows a two-card onboarding carousel. When its finish button is pressed, it opens MainActivity
 * and finishes itself, so Back does not return here.
 */
package com.selvatec.activities;

import android.content.Intent;
import android.os.Bundle;

import com.selvatec.R;
import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;

import java.util.ArrayList;

public class InfoActivity extends AhoyOnboarderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AhoyOnboarderCard ahoyOnboarderCard1 = new AhoyOnboarderCard("Add/Manage palette icons", "There is no limit in adding palette icons", R.drawable.icon);
        ahoyOnboarderCard1.setBackgroundColor(R.color.black_transparent);
        ahoyOnboarderCard1.setTitleColor(R.color.white);
        ahoyOnboarderCard1.setDescriptionColor(R.color.grey_200);
        // Text sizes are given in dp and turned into pixels for this device by the library's
        // dpToPixels helper.
        ahoyOnboarderCard1.setTitleTextSize(dpToPixels(20, this));
        ahoyOnboarderCard1.setDescriptionTextSize(dpToPixels(8, this));

        AhoyOnboarderCard ahoyOnboarderCard2 = new AhoyOnboarderCard("Title", "Description", R.drawable.icon);
        ahoyOnboarderCard2.setBackgroundColor(R.color.black_transparent);
        ahoyOnboarderCard2.setTitleColor(R.color.white);
        ahoyOnboarderCard2.setDescriptionColor(R.color.grey_200);
        ahoyOnboarderCard2.setTitleTextSize(dpToPixels(20, this));
        ahoyOnboarderCard2.setDescriptionTextSize(dpToPixels(8, this));

        setGradientBackground();

        ArrayList<AhoyOnboarderCard> pages = new ArrayList<>();

        pages.add(ahoyOnboarderCard1);
        pages.add(ahoyOnboarderCard2);

        // The cards appear in the order they were added to the list.
        setOnboardPages(pages);
    }

    @Override
    public void onFinishButtonPressed() {
        Intent intent = new Intent(InfoActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack once MainActivity has been started.
        finish();
    }
}
