/*
 * Drives a first launch end to end under Robolectric. MainActivity finishes itself and starts
 * InfoActivity. Two clicks on the onboarding button start MainActivity again. That second
 * MainActivity stays open and starts nothing. No first-run flag is set here, so the test depends
 * on the state of a fresh Robolectric application.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.selvatec.activities.InfoActivity;
import com.selvatec.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The onboarding on the first run, and only then. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void firstRunShowsTheOnboardingThenTheHomeScreen() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent onboarding = shadowOf(first).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), onboarding.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, onboarding).setup().get();
        // Next, then Finish on the second card.
        ViewGroup screen = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the content root is the onboarding button and child 0 is the card. The first
        // click moves to the second card. The second click, now on Finish, ends the onboarding.
        screen.getChildAt(1).performClick();
        screen.getChildAt(1).performClick();
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Built from the very intent InfoActivity started, so it sees what onboarding handed back.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(!second.isFinishing());
        // A null next intent means this MainActivity redirected nowhere.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }
}
