package com.selvatec.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.selvatec.activities.BaseActivity;
import com.selvatec.apputils.AppUtils;
import com.selvatec.asynctasks.FileZipAsyncTask;
import com.selvatec.constants.Constants;
import com.selvatec.fragments.ShareOptionsDialog;
import com.selvatec.listener.ShareOptionsListener;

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

    /**
     * The editors' share: the same choice of file types and zip as My Works' export, for the
     * work's saved folder; the result comes back through the editor's IDialogCallBack methods.
     */
    public static void showShareOptions(final BaseActivity activity, final String workFolderPath) {
        final ShareOptionsDialog shareOptionsDialog = new ShareOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ShareOptionsDialog.PROJECT_PATH, workFolderPath);
        shareOptionsDialog.setArguments(bundle);
        shareOptionsDialog.setShareOptionsListener(new ShareOptionsListener() {
            @Override
            public void selectedItems(ArrayList<String> selectedFileTypes, boolean hasZippedOptions) {
                if (selectedFileTypes.size() == 0) {
                    Toast.makeText(activity, "Please select atleast one option", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareOptionsDialog.dismiss();
                if (hasZippedOptions) {
                    new FileZipAsyncTask(activity, workFolderPath, new ProgressDialog(activity), selectedFileTypes).execute();
                    return;
                }
                // Same choice of files as My Works' shareWithoutZipping
                ArrayList<String> files = new ArrayList<>();
                for (File file : FileUtils.getListOfFilesinCurrentFolder(new File(workFolderPath))) {
                    String name = file.getName();
                    String extension = name.substring(name.lastIndexOf(".") + 1);
                    if (selectedFileTypes.contains(extension) || selectedFileTypes.contains(name)) {
                        files.add(file.getAbsolutePath());
                    }
                }
                activity.fileAsyncTaskCallBack(files.toArray(new String[files.size()]), activity, new File(workFolderPath).getName(), selectedFileTypes);
            }
        });
        shareOptionsDialog.show(activity.getSupportFragmentManager(), "shareDialog");
    }
}
