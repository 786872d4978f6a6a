/*
 * Checks the Help tab. The static tab id is set to Help before the activity is built, so the
 * activity opens on that tab. The tips list is filled from resources, and the second page of
 * helpPager shows the FAQ with a category selector. Rows are built directly through the adapter's
 * getView, so no layout pass is needed to read them.
 */
package com.selvatec.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.activities.MainActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help & tips list, FAQ by category. */
@RunWith(RobolectricTestRunner.class)
public class HelpTabTest {

    @Test
    public void helpTipsAndFaqByCategory() {
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_HELP_ID;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView tips = activity.findViewById(R.id.helpListView);
        // The tips list holds 33 entries, and the caption of its first row comes from the iconName
        // string array.
        assertEquals(33, tips.getAdapter().getCount());
        View row = tips.getAdapter().getView(0, null, tips);
        assertEquals(activity.getResources().getStringArray(R.array.iconName)[0],
                ((TextView) row.findViewById(R.id.helpIconName)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.helpPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The category radio group is visible once the FAQ page is current.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_faq_type).getVisibility());
        ((RadioButton) activity.findViewById(R.id.rbTechnical)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Checking Technical fills the FAQ list with the faqTechQsn questions, in array order, so
        // row 0 holds the first one.
        ListView faq = activity.findViewById(R.id.faqListView);
        View first = faq.getAdapter().getView(0, null, faq);
        assertEquals(activity.getResources().getStringArray(R.array.faqTechQsn)[0],
                ((TextView) first.findViewById(R.id.faqQsn)).getText().toString());
    }
}
