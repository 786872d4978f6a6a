/*
 * Checks, under Robolectric, that the ICONS table keeps a separate int list per tab name. Clearing
 * one tab must leave the other tab's list intact, and dropTable must empty every row while the
 * table itself still exists.
 */
package com.selvatec.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // needs nothing of the app's start
public class DatabaseManagerTest {

    @Test
    public void keepsEachTabsIconsUntilClearedOrDropped() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        // The table is expected to exist as soon as an instance has been obtained, before any
        // insert.
        assertTrue(DatabaseManager.doesTableExist("ICONS", context));

        databaseManager.insertRecord("hfc", new int[]{11, 12, 13});
        databaseManager.insertRecord("misc", new int[]{21});
        assertEquals(Arrays.asList(11, 12, 13), databaseManager.getIconsList("hfc"));

        databaseManager.clearTabValues("hfc");
        // A cleared tab reads back as null, not as an empty list.
        assertNull(databaseManager.getIconsList("hfc"));
        assertEquals(Arrays.asList(21), databaseManager.getIconsList("misc"));

        databaseManager.dropTable();
        assertNull(databaseManager.getIconsList("misc"));
        // After dropTable the rows are gone, yet doesTableExist still reports ICONS.
        assertTrue(DatabaseManager.doesTableExist("ICONS", context));
    }
}
