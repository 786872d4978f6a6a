/*
 * Runs SaveService's save action on a project folder that already holds a LandXML file. It checks
 * that the layout JSON is written verbatim to resource_layout.json. It also checks that the old
 * .xml is replaced by exactly one new file named after the project. That file's CgPoint must carry
 * the drawn item's palette name in upper case, plus its latitude and longitude.
 */
package com.selvatec.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvatec.AppStorage;
import com.selvatec.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveServiceTest {

    @Test
    public void savesTheLayoutAndReplacesTheLandXmlPoints() throws Exception {
        AppStorage.reset();
        File work = new File(Constants.MY_WORKS_STORAGE_PATH, "Pole survey");
        work.mkdirs();
        // An existing LandXML file named after the project, which the save must delete.
        File oldXml = new File(work, "Pole survey_01_01_2019_ 1_00_00.xml");
        Files.write(oldXml.toPath(), "<LandXML/>".getBytes(StandardCharsets.UTF_8));
        String layout = "{\"drawnItemsList\":[{\"drawItemType\":2,\"paletteName\":\"hfc_500\","
                + "\"centerX\":40.0,\"centerY\":60.0,\"latitude\":\"12.9716\",\"longitude\":\"77.5946\"}]}";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveService.class)
                .setAction(SaveService.ACTION_SAVE)
                .putExtra(SaveService.PROJECT_PATH, work.getPath())
                .putExtra(SaveService.LAYOUT_OBJECT, layout);
        // onHandleIntent is called on the built service directly, so the save runs synchronously
        // on the test thread.
        Robolectric.buildIntentService(SaveService.class, intent).get().onHandleIntent(intent);

        assertEquals(layout, read(new File(work, "resource_layout.json")));
        assertFalse(oldXml.exists());
        File[] xmlFiles = work.listFiles((dir, name) -> name.endsWith(".xml"));
        assertEquals(1, xmlFiles.length);
        // Only the prefix is checked, since the test does not fix the rest of the new file's name.
        assertTrue(xmlFiles[0].getName().startsWith("Pole survey_"));
        String landXml = read(xmlFiles[0]);
        // The first drawn item becomes point "1", and its code starts with the palette name
        // upper-cased, hfc_500 giving HFC_500.
        assertTrue(landXml, landXml.contains("<CgPoint name=\"1\" code=\"HFC_500,"));
        assertTrue(landXml, landXml.contains("12.9716 77.5946 0.</CgPoint>"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
