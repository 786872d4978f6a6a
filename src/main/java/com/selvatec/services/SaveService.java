/*
 * Runs as an IntentService, so save requests are handled on a worker thread, one at a time. A save
 * intent carries a project folder path and a layout JSON string. onHandleIntent writes the string
 * to resource_layout.json in that folder, reads the file back as a LayoutObject, and then exports
 * the layout's palette icons and audio/video items as points into a newly named XML file in the
 * same folder. A missing input or a failed step ends the request quietly, with at most a log
 * entry.
 */
package com.selvatec.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Xml;

import com.selvatec.adapters.MyWorksRecyclerViewAdapter;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.LayoutObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.util.FileUtils;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SaveService extends IntentService {

    private static final String TAG = "SaveService";


    /**
     * Intent action that triggers a save; PROJECT_PATH and LAYOUT_OBJECT are the extra keys for
     * the folder path and the JSON text, and both are read with Bundle.getString.
     */
    public static final String ACTION_SAVE = "com.selvatec.action.SAVE";
    public static final String PROJECT_PATH = "PROJECT_PATH";
    public static final String LAYOUT_OBJECT = "LAYOUT_OBJECT";


    public SaveService() {
        super(SaveService.class.getName());
    }

    public SaveService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Each guard below returns without saving or logging, so a request with the wrong action
        // or a missing extra is dropped silently.
        if (intent == null)
            return;

        String action = intent.getAction();
        if (action == null)
            return;

        if (action.equals(ACTION_SAVE)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;

            String projectPath = bundle.getString(PROJECT_PATH);
            if (projectPath == null)
                return;

            String layoutJsonStr = bundle.getString(LAYOUT_OBJECT);
            if (layoutJsonStr == null)
                return;

            // Stops here if writing failed, so the export runs only after a successful write.
            if (!saveJson(projectPath, layoutJsonStr))
                return;

            // convertFromJsonString reads a file: the one just written
            Object object = AppUtils.convertFromJsonString(projectPath + "/resource_layout.json", getApplicationContext());
            if (object == null)
                return;

            // Any other object type skips the export but still reaches the final log call.
            if (object instanceof LayoutObject) {
                LayoutObject layoutObject = (LayoutObject) object;
                getExportPaletteGPSToXML(projectPath, layoutObject);
            }

            Log.e(TAG, "onHandleIntent: sucessfully saved");
        }
    }

    private boolean saveJson(String projectPath, String layoutJsonStr){
        AppUtils.convertToJsonString(layoutJsonStr);
        // Creates the shared works folder and the project folder if needed. mkdirs results are not
        // checked, so a folder that cannot be made shows up as a FileWriter exception below.
        File folder = new File(Constants.MY_WORKS_STORAGE_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File mFolder = new File(projectPath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File savedImageFile = new File(mFolder, "resource_layout.json");

        FileWriter fileWriter = null;
        boolean saved = false;

        try {
            // FileWriter replaces any existing resource_layout.json. saved turns true only after
            // write and close both succeed; if either throws, finally closes the writer and the
            // method returns false.
            fileWriter = new FileWriter(savedImageFile);
            fileWriter.write(layoutJsonStr);
            fileWriter.close();
            saved = true;
        } catch (Exception e) {
            Log.e(TAG, "saveJson: " + e.getLocalizedMessage());
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    Log.e(TAG, "saveJson: " + e.getLocalizedMessage());
                }
            }
        }
        return saved;
    }


    /**
     * Deletes every .xml file in the project folder, then writes a new one named after the folder
     * and the current time, holding the layout's points. It returns the new file, or null after
     * any exception, in which case the partly written file is removed; onHandleIntent ignores the
     * return value.
     */
    private File getExportPaletteGPSToXML(String curProjectPath, LayoutObject curLayoutObject) {
        File returnFile = null;
        FileOutputStream fos = null;
        File xmlfileShared = null;

        try {
            File ExternalStorage = new File(curProjectPath);
            File list[] = FileUtils.getListOfFilesinCurrentFolder(ExternalStorage);

            new ArrayList<>();

            if (list != null && list.length > 0) {
                for (int i = 0; i < list.length; i++) {   // delete all xml files before creating new one
                    // if its a xml file delete it before creating a new one
                    String fileName = list[i].toString();
                    // Takes the text after the last dot of the full path, e.g.
                    // "/works/farm/farm_x.xml" gives "xml"; a path with no dot yields the whole
                    // path, which does not match.
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if (extension.equals("xml")) {
                        if (list[i].exists()) {
                            FileUtils.deleteFile(list[i].toString());
                        }
                    }
                }
            }
            List<DrawItem> garminPoints = curLayoutObject.getDrawnItemsList();

            XmlSerializer xmlSerializer = null;
            StringWriter writer = null;
            java.util.Date noteTS = new java.util.Date();
            // The pattern uses h, the 12-hour hour with no AM/PM field, and keeps a literal space
            // after the third underscore, so the file name contains that space.
            String date = new SimpleDateFormat("MM_dd_yyyy_ h_mm_ss")
                    .format(noteTS);

            // make sure the temp share folder exists
            File shareFolder = new File(
                    Constants.TEMP_SHARE_FILE_STORAGE_PATH);
            if (!shareFolder.exists()) {
                shareFolder.mkdirs();
            }

            PackageInfo pinfo = null;
            String versionName = "";
            try {
                // If the package lookup fails, versionName stays "" and the Version element gets
                // an empty name; otherwise it is the package's version name prefixed with "v".
                pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                versionName = "v" + pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            File curProjectDir = new File(curProjectPath);
            String curProjectFolderName = curProjectDir.getName();

            // The leading slash joins this name onto curProjectPath, giving
            // <project>/<folder>_<timestamp>.xml.
            String xmlFileName = "/" + curProjectFolderName + "_" + date + ".xml";

            xmlfileShared = new File(curProjectPath + xmlFileName);

            // Opening the stream creates the file at once, so any later exception leaves an empty
            // or partial file for finally to delete.
            fos = new FileOutputStream(xmlfileShared);
            xmlSerializer = Xml.newSerializer();
            // Serializes into memory first; the text reaches the file only after endDocument and
            // flush.
            writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            // start DOCUMENT
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.text("\n");

            // Root element with fixed namespace and schema attributes; of the header elements up
            // to CgPoints, only the Version name and the TimeStamp depend on the running app or
            // the clock.
            xmlSerializer.startTag("", "LandXML");
            xmlSerializer.attribute("",
                    "xmlns",
                    "http://www.landxml.org/schema/LandXML-1.2");
            xmlSerializer.attribute("", "xmlns:xsi",
                    "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer
                    .attribute("",
                            "xsi:schemaLocation",
                            "http://www.landxml.org/schema/LandXML-1.2 http://www.landxml.org/schema/LandXML-1.2/LandXML-1.2.xsd");
            xmlSerializer.attribute("", "date", "2015-08-18");
            xmlSerializer.attribute("", "time", "11:34:08");
            xmlSerializer.attribute("", "version", "1.2");
            xmlSerializer.attribute("", "language", "English");
            xmlSerializer.attribute("", "readOnly", "false");
            xmlSerializer.text("\n");
            xmlSerializer.startTag(null, "Units");
            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Imperial");
            xmlSerializer.attribute("", "areaUnit", "squareFoot");
            xmlSerializer.attribute("", "linearUnit", "foot");
            xmlSerializer.attribute("", "volumeUnit", "cubicYard");
            xmlSerializer.attribute("", "temperatureUnit", "fahrenheit");
            xmlSerializer.attribute("", "pressureUnit", "inchHG");
            xmlSerializer.attribute("", "diameterUnit", "inch");
            xmlSerializer.attribute("", "angularUnit", "decimal degrees");
            xmlSerializer.attribute("", "directionUnit", "decimal degrees");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Imperial");
            xmlSerializer.text("\n");
            xmlSerializer.endTag(null, "Units");
            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Project");
            xmlSerializer.attribute("", "name", "Drawing1.dwg");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Project");
            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Application");
            xmlSerializer.attribute("", "name", "AutoCAD Civil 3D");
            xmlSerializer.attribute("", "desc", "Civil 3D");
            xmlSerializer
                    .attribute("", "manufacturer", "Autodesk, Inc.");
            xmlSerializer.attribute("", "version", "2014");
            xmlSerializer.attribute("", "manufacturerURL",
                    "www.autodesk.com/civil");
            xmlSerializer.attribute("", "timeStamp", "2015-08-18T11:34:08");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Application");
            xmlSerializer.text("\n");
            xmlSerializer.startTag("", "Version");
            xmlSerializer.attribute("", "name", versionName);
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Version");
            xmlSerializer.startTag("", "TimeStamp");
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "MM-dd-yyyy hh:mm:ss");
            String reportDate = formatter.format(new Date());
            xmlSerializer.attribute("", "timeStamp", reportDate);
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "TimeStamp");
            xmlSerializer.startTag(null, "CgPoints");
            // count numbers the exported points from 1 and grows only for the two handled item
            // types, so skipped items leave no gaps in the numbering.
            int count = 0;
            for (DrawItem curDrawItem : garminPoints) {

                // 2: palette icon, 10: audio/video tap
                if (curDrawItem.getDrawItemType() == 2) {
                    PaletteIcon tap = (PaletteIcon) curDrawItem;
                    count = count + 1;
                    // Passes the icon and null in the audio/video slot; the branch below does the
                    // reverse.
                    MyWorksRecyclerViewAdapter.writeGPSCoOrdinates(xmlSerializer, tap, null, count);
                } else if (curDrawItem.getDrawItemType() == 10) {
                    AudioVideoObject audioVideoObject = (AudioVideoObject) curDrawItem;
                    count = count + 1;
                    MyWorksRecyclerViewAdapter.writeGPSCoOrdinates(xmlSerializer, null, audioVideoObject, count);
                }
            }
            xmlSerializer.text("\n");
            xmlSerializer.endTag(null, "CgPoints");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "LandXML");
            xmlSerializer.endDocument();
            xmlSerializer.flush();

            String dataWrite = writer.toString();
            Logger.d("xml", " " + dataWrite);
            fos.write(dataWrite.getBytes());
            fos.close();


            // returnFile is set only once the whole document has been written, so finally keeps
            // the file only in that case.
            if (xmlfileShared.exists()) {
                returnFile = xmlfileShared;
            }

        } catch (Exception e) {
            Logger.e("SaveService", "exception occured", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Logger.e("SaveService", "exception occured", e);
                }
            }
            // returnFile stays null when any step failed after the file was named, so the partial
            // file is deleted.
            if (returnFile == null && xmlfileShared != null) {
                xmlfileShared.delete();
            }
        }

        return returnFile;
    }
}
