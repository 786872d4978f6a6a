/*
 * Collects the files of one work folder into a zip named after that folder and gives the zip path
 * to the Activity. Before zipping, doInBackground calls getExportPaletteGPSToXML, which reads the
 * drawn items from the folder's resource_layout.json and writes their GPS points as a LandXML file
 * into the temporary share folder. The selectedItems list decides which folder files enter the
 * archive, and any earlier zip of the same name is deleted first. onPostExecute dismisses the
 * progress dialog and calls IDialogCallBack.zipFileAsyncTaskCallBack with the zip path. The
 * progressDialog must be non-null, since showSpinner uses it without a check.
 */
package com.selvatec.asynctasks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Xml;
import android.view.KeyEvent;
import android.widget.Toast;

import com.selvatec.activities.BaseActivity;
import com.selvatec.activities.MainActivity;
import com.selvatec.adapters.MyWorksRecyclerViewAdapter;
import com.selvatec.apputils.AppUtils;
import com.selvatec.callbackinterfaces.IDialogCallBack;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.AudioVideoObject;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.LayoutObject;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.util.FileUtils;
import com.selvatec.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class FileZipAsyncTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "FileZipAsyncTask";
    /**
     * Path of the work folder; its last path segment names both the zip and the exported XML file.
     */
    String saveImageFilePath = "";
    FragmentActivity activity;
    ProgressDialog progressDialog;
    IDialogCallBack mDialogCallback;
    /**
     * File extensions to include, plus the special entry "work.jpg" that stands for the work and
     * background images; an empty list means every file.
     */
    ArrayList<String> selectedItems;

    /**
     * Both constructors store the same state; the activity must implement IDialogCallBack or the
     * cast throws.
     */
    public FileZipAsyncTask(BaseActivity baseActivity, String saveImageFilePath, ProgressDialog progressDialog, ArrayList<String> sharedSelectedItems) {
        activity = baseActivity;
        this.mDialogCallback = ((IDialogCallBack)activity);
        this.saveImageFilePath = saveImageFilePath;
        this.progressDialog = progressDialog;
        this.selectedItems = sharedSelectedItems;
    }

    public FileZipAsyncTask(MainActivity mainActivity, String saveImageFilePath, ProgressDialog progressDialog, ArrayList<String> sharedSelectedItems) {
        activity = mainActivity;
        this.mDialogCallback = ((IDialogCallBack)activity);
        this.saveImageFilePath = saveImageFilePath;
        this.progressDialog = progressDialog;
        this.selectedItems = sharedSelectedItems;
    }

    @Override
    protected String doInBackground(String... params) {

        File[] fileList = FileUtils.getListOfFilesinCurrentFolder(new File(saveImageFilePath));
        List<String> allFiles = new ArrayList<String>();
        getExportPaletteGPSToXML();
        // When the folder listing is null or empty, allFiles stays empty and the zip is built from
        // an empty list.
        if(fileList != null && fileList.length > 0){
            for(int i=0;i<fileList.length;i++){

                // Example: with selection ["png", "work.jpg"], "x.png" is added by the extension
                // loop, while "work.jpg" has extension "jpg", matches nothing there, and is added
                // by the check after the loop.
                if(selectedItems.size()>0) {
                    String nameOfFile = fileList[i].toString();
                    String imageFormat = null;
                    for (int j = 0; j < selectedItems.size(); j++) {
                        // The extension is the text after the last dot; a name with no dot yields
                        // the whole path, which matches no normal extension.
                        imageFormat = nameOfFile.substring(nameOfFile.lastIndexOf(".") + 1);

                        // work.jpg and background.jpg are kept out here even when "jpg" is
                        // selected, so only the "work.jpg" entry can bring them in.
                        if (imageFormat.equals(selectedItems.get(j)) && !nameOfFile.endsWith("work.jpg") && !nameOfFile.endsWith("background.jpg")) {
                            allFiles.add((fileList[i]).toString());
                            break;
                        }
                    }
                    if (selectedItems.contains("work.jpg") && (nameOfFile.endsWith("work.jpg") || nameOfFile.endsWith("background.jpg"))) {
                        allFiles.add((fileList[i]).toString());
                    }
                }else if(!fileList[i].getName().equals(saveImageFilePath.substring(saveImageFilePath.lastIndexOf("/")+1)+".zip")){
                    allFiles.add((fileList[i]).toString());
                }
            }
        }

        // Example: ".../Work1" gives "Work1" and the archive ".../Work1/Work1.zip" inside that
        // same folder.
        String workFolderName=saveImageFilePath.substring(saveImageFilePath.lastIndexOf("/")+1,saveImageFilePath.length());
        // in the work's own folder, which may be inside an @folder
        File destZipFileName=new File(saveImageFilePath,workFolderName+".zip");
        if(destZipFileName.exists()){
            FileUtils.deleteFile(destZipFileName.toString());
        }

        FileUtils.zip(allFiles.toArray(new String[allFiles.size()]), destZipFileName.getAbsolutePath());
        return destZipFileName.getAbsolutePath();

    }

    /**
     * This callback will called when the asynctask completed its execution.
     * It hands the zip file path to the parent activity.
     */
    @Override
    protected void onPostExecute(String str) {

        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        mDialogCallback.zipFileAsyncTaskCallBack(str, activity);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }


    @Override
    protected void onPreExecute() {

        // Passing true allows cancel in principle, but the key listener set below consumes Back
        // and outside touches are off, so the dialog closes only when onPostExecute dismisses it.
        showSpinner(true);
    }

    public void showSpinner(boolean isCancelable) {

        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        // The message is set only when this call shows the dialog; a dialog that is already
        // showing keeps its current text.
        if (!progressDialog.isShowing()){
            progressDialog.show();
        progressDialog.setMessage("Please wait for some time while the files to be shared are being zipped..");
        }
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                // Returning true consumes the Back press so the dialog stays up, and a toast
                // explains the wait; canceled key events and other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
                    if(progressDialog.isShowing()){
                        Toast.makeText(activity.getApplicationContext(), "Please wait for some time while the files to be shared are being zipped..", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Builds the whole XML in memory with an XmlSerializer on a StringWriter, then writes it to a
     * file named "<work>_<timestamp>.xml" under Constants.TEMP_SHARE_FILE_STORAGE_PATH. Returns
     * that file, or null when any step throws; every exception is only printed or logged, so
     * zipping continues either way.
     */
    private File getExportPaletteGPSToXML() {
        try {
            LayoutObject layoutObject = (LayoutObject) AppUtils.convertFromJsonString(saveImageFilePath + "/resource_layout.json", activity);
            List<DrawItem> listOfDrawnItems = layoutObject.getDrawnItemsList();

            int gpsCount = 0;
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_yyyy_ h_mm_ss");
            String currentDateTimeString = sdf.format(date);

            File tempDir = new File(Constants.TEMP_SHARE_FILE_STORAGE_PATH);
            if (!tempDir.exists()) {
                // mkdirs also creates missing parent folders; its result is not checked, so a
                // failure shows up when the output stream is opened.
                tempDir.mkdirs();
            }
            String workName = new File(saveImageFilePath).getName();

            File tempFile = new File(tempDir + "/" + workName + "_" + currentDateTimeString + ".xml");
            FileOutputStream fileOutputstream = new FileOutputStream(tempFile);
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            // Writes the XML declaration with UTF-8 encoding and standalone set to yes.
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.text("\n");
            // The root attributes and the Units, Project and Application elements are fixed
            // values; only the CgPoints content depends on the work.
            xmlSerializer.startTag("", "LandXML");
            xmlSerializer.attribute("", "xmlns", "http://www.landxml.org/schema/LandXML-1.2");
            xmlSerializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlSerializer.attribute("", "xsi:schemaLocation", "http://www.landxml.org/schema/LandXML-1.2 http://www.landxml.org/schema/LandXML-1.2/LandXML-1.2.xsd");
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
            xmlSerializer.attribute("", "manufacturer", "Autodesk, Inc.");
            xmlSerializer.attribute("", "version", "2014");
            xmlSerializer.attribute("", "manufacturerURL", "www.autodesk.com/civil");
            xmlSerializer.attribute("", "timeStamp", "2015-08-18T11:34:08");
            xmlSerializer.text("\n");
            xmlSerializer.endTag("", "Application");
            xmlSerializer.text("\n");

            // Points are numbered in list order across both item types through gpsCount; for
            // example icon, audio/video item, icon get 1, 2 and 3, and items of other types use no
            // number.
            xmlSerializer.startTag(null, "CgPoints");
            for (DrawItem drawItem : listOfDrawnItems) {
                // 2: GPS palette icon, 10: audio/video item
                if (drawItem.getDrawItemType() == 2) {
                    PaletteIcon paletteIcon = (PaletteIcon) drawItem;
                    gpsCount++;

                    // writeGPSCoOrdinates receives exactly one of the icon or the audio/video
                    // object, with the other passed as null.
                    MyWorksRecyclerViewAdapter.writeGPSCoOrdinates(xmlSerializer, paletteIcon, null, gpsCount);
                } else if (drawItem.getDrawItemType() == 10) {
                    AudioVideoObject av = (AudioVideoObject) drawItem;
                    gpsCount++;

                    MyWorksRecyclerViewAdapter.writeGPSCoOrdinates(xmlSerializer, null, av, gpsCount);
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
            // getBytes() uses the platform default charset, which on Android is UTF-8, matching
            // the declared encoding.
            fileOutputstream.write(dataWrite.getBytes());
            fileOutputstream.close();
            if (tempFile.exists()) {

                return tempFile;
            }
        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            Logger.e(TAG, "exception occured", e);
        }
        return null;
    }
}
