package com.selvatec.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * The share bodies of the IDialogCallBack hosts (MainActivity for My Works, BaseActivity for the
 * editors): project files leave by a share intent, a zip over Constants.ZIP_FILE_MAX_SIZE MB by
 * SFTP.
 */
public class ShareUtils {

    /**
     * Sends the files with an app the user picks (e.g. e-mail), as FileProvider URIs.
     */
    public static void shareFiles(Activity activity, String[] filePaths, String workName) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String filePath : filePaths) {
            uris.add(AppUtils.getSecureUri(activity, new File(filePath)));
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("*/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, workName);
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sendIntent, "Choose an App to share"));
    }

    /**
     * Shares the zip, or opens the SFTP dialog when it is too big to share.
     */
    public static void shareZip(Activity activity, String zipPath) {
        if (FileUtils.zipFileSize(zipPath) > Constants.ZIP_FILE_MAX_SIZE) {
            AppUtils.showPopupForEnteringFtpDetails(zipPath, activity, new ProgressDialog(activity));
        } else {
            shareFiles(activity, new String[]{zipPath}, new File(zipPath).getName());
        }
    }
}
