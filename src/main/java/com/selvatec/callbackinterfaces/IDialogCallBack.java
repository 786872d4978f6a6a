/*
 * Callback contract that a dialog or background task uses to return results to its host activity,
 * such as produced file names with selected project paths, a zip file path, a chosen palette icon,
 * or an upload-finished signal.
 */
package com.selvatec.callbackinterfaces;

import android.app.Activity;

import com.selvatec.pojo.PaletteIcon;

import java.util.ArrayList;

public interface IDialogCallBack {

    void fileAsyncTaskCallBack(String[] fileNames, Activity context, String work_name, ArrayList<String> selectedProjectPaths);

    void fileAsyncTaskCallBackFromMyWorks(String[] fileNames, Activity context, String work_name, ArrayList<String> selectedProjectPaths);

    void zipFileAsyncTaskCallBack(String filePath, Activity activity);

    void setPaletteIconOnSurfaceView(PaletteIcon paletteIcon);

    void alertFileUploadSucessfullMessageCallBack();
}
