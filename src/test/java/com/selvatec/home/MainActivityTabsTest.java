/*
 * Checks the tab strip of MainActivity: the five titles in order, that a tab id written to the
 * static Constants.VIEW_PAGER_CURRENT_ID while the activity is stopped is applied when it
 * restarts, and that selecting a tab writes its id back to that field. The field is static and
 * shared by every test, so it is set again before the activity is built.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.selvatec.R;
import com.selvatec.activities.MainActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The five tabs, and coming back from an editor to the tab it named. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void fiveTabsAndReturnToTheNamedTab() {
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_HOME_ID;
        // setup runs the full create, start and resume sequence, so the tabs and pager are in
        // place for the lookups below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);

        String[] titles = {"Home", "Gallery", "My Works", "Settings", "Help"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        // An editor opened from My Works names that tab on its way back.
        controller.pause().stop();
        Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_MYWORKS_ID;
        // Restart and resume read the field again, and the My Works id maps to pager index 2, the
        // third title.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());

        // The user's own choice is kept as the 1-based id.
        tabs.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting index 4, the Help title, stores the Help id in the static field.
        assertEquals(Constants.VIEW_PAGER_HELP_ID, Constants.VIEW_PAGER_CURRENT_ID);
    }
}
