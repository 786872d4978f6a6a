package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvatec.activities.InfoActivity;
import com.selvatec.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the onboarding on the first run, and only then. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void firstRunShowsTheOnboardingThenTheHomeScreen() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent onboarding = shadowOf(first).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), onboarding.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, onboarding).setup().get();
        info.onFinishButtonPressed();
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity second = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(!second.isFinishing());
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }
}
