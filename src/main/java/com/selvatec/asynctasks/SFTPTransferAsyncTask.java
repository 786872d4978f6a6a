/*
 * Uploads a zip file to an SFTP server with JSch on a background thread, showing a 20-second
 * connection dialog and then upload progress as a notification. onPreExecute shows the dialog with
 * a countdown, and doInBackground connects with the settings from SFTPAsyncTaskParams and puts the
 * file. SftpProgressMonitorNotification dismisses the dialog when the transfer starts and posts a
 * notification whenever the whole percentage rises. onPostExecute either reports success through
 * IDialogCallBack and deletes the zip and temp folder, or shows an error alert, plus a
 * Dismiss/Retry notification when offline. progressDialog, zipFileAbsolutePath and typeOfException
 * are static, so all instances share them.
 */
package com.selvatec.asynctasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.callbackinterfaces.IDialogCallBack;
import com.selvatec.constants.Constants;
import com.selvatec.events.SFTPpendingIntentReciver;
import com.selvatec.util.FileUtils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.File;

public class SFTPTransferAsyncTask extends AsyncTask<SFTPAsyncTaskParams, Boolean, Boolean> {
    IDialogCallBack mDialogCallback;
    Activity activity;
    /**
     * Static so the error alert's OK handler can hand the same dialog to the FTP-details popup for
     * another attempt.
     */
    static ProgressDialog progressDialog;
    /**
     * Set in doInBackground and read later by onPostExecute and the alert's click handler.
     */
    static String zipFileAbsolutePath = "";
    NotificationManager notificationManager;
    Notification.Builder notificationBuilder;
    /**
     * Equals the "notificationId" extra put in createNotificationManager, and every notify call
     * here uses it, so progress, completion and offline notifications replace one another.
     */
    Integer notificationID = 100;
    /**
     * Holds the localized message of the last JSch or SFTP exception; being static, it keeps a
     * value from an earlier run until a new failure overwrites it.
     */
    private static String typeOfException;
    CountDownTimer countDownTimer;

    public SFTPTransferAsyncTask(ProgressDialog progressDialog, Activity activity) {
        SFTPTransferAsyncTask.progressDialog = progressDialog;
        mDialogCallback = ((IDialogCallBack) activity);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        showSpinner(true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On success the spinner is not dismissed here, because the progress monitor's init
        // already closed it when the transfer began.
        if (result) {

            mDialogCallback.alertFileUploadSucessfullMessageCallBack();
            // The local zip is removed only after a successful upload; on failure it is kept so
            // the retry from the error alert can reuse it.
            File file = new File(zipFileAbsolutePath);
            if (file.exists()) {
                file.delete();
            }
            AppUtils.deleteTempFolder();
        } else {
            dismissSpinner();

            if (!AppUtils.isOnline(activity)) {
                createNotificationManager();
            }

            errorAlertDialogForSFTPTransfer(activity);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Boolean doInBackground(SFTPAsyncTaskParams... params) {
        Boolean result = false;
        Session session = null;
        String server;
        int port;
        String user;
        String pass;
        String destinationFolder;

        server = params[0].getServer();
        port = params[0].getPort();
        user = params[0].getUser();
        pass = params[0].getPass();
        destinationFolder = params[0].getDestinationFolder();
        zipFileAbsolutePath = params[0].getZipFileAbsolutePath();
        // for the success message
        Constants.ZIP_FILE_ABSOULTE_PATH = zipFileAbsolutePath;
        FileUtils.zipFileSize(zipFileAbsolutePath);

        try {
            JSch jsch = new JSch();
            session = jsch.getSession(user, server, port);
            session.setConfig("StrictHostKeyChecking", "no");

            session.setPassword(pass);
            // The 20000 ms timeout matches the 20-second countdown shown in showGPSCountDownTimer.
            session.setTimeout(20000);
            session.connect();
            // result first reflects only the connection; if opening the channel or the put throws,
            // the catch blocks reset it to false.
            result = session.isConnected();

            Log.i("Session", "is" + result);
            Channel channel = session.openChannel("sftp");
            channel.connect();

            ChannelSftp sftpChannel = (ChannelSftp) channel;

            // Example: destinationFolder "uploads" gives the remote path "/uploads/".
            sftpChannel.put(zipFileAbsolutePath, "/" + destinationFolder + "/", new SftpProgressMonitorNotification(activity));
            sftpChannel.exit();
            session.disconnect();
        } catch (JSchException e) {
            result = false;
            typeOfException = e.getLocalizedMessage();
            e.printStackTrace();
        } catch (SftpException e) {
            result = false;
            typeOfException = e.getLocalizedMessage();
            e.printStackTrace();
        } finally {
            // Disconnects on every exit path, including after the caught failures.
            if (session != null) session.disconnect();
        }
        return result;
    }

    public class SftpProgressMonitorNotification implements SftpProgressMonitor {
        private long max = 0;
        private long count = 0;
        private long percent = 0;

        Activity activity;

        public SftpProgressMonitorNotification(Activity activity) {
            this.activity = activity;
        }

        /**
         * JSch calls init when the put starts, so the connection dialog closes at that moment; max
         * is the total byte count of the transfer.
         */
        public void init(int op, String src, String dest, long max) {
            this.max = max;
            SFTPTransferAsyncTask.this.dismissSpinner();
            System.out.println("STARTING: " + op + " " + src + " -> " + dest + " total: " + max);
        }

        public boolean count(long bytes) {
            this.count += bytes;
            // Example: with max 1000 and 255 bytes sent so far, percentNow is 25; a notification
            // is posted only when this whole percent goes up, so further chunks within 25 post
            // nothing. init must have set a nonzero max first.
            long percentNow = this.count * 100 / max;
            if (percentNow > this.percent) {
                this.percent = percentNow;

                startUploadingSftpFileInServer(this.percent, activity);

            }
            // Returning true tells JSch to continue; false would cancel the transfer.
            return (true);
        }

        public void end() {
            System.out.println("\nFINISHED!");
        }
    }


    /**
     * Each call builds a new builder and a new thread that posts the progress and then sleeps five
     * seconds; at 100 the same thread then replaces the text with "Upload complete", so that text
     * appears about five seconds after the final progress update.
     */
    private void startUploadingSftpFileInServer(final long persentNow, final Activity activity) {
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification.Builder builder = new Notification.Builder(activity.getApplicationContext());
        notificationBuilder = builder;
        // The small icon is looked up by the drawable name "upload" at runtime; getIdentifier
        // returns 0 when no such resource exists.
        builder.setContentTitle("SFTP File Upload").setContentText("SFTP FILE Uploading...").setSmallIcon(activity.getResources().getIdentifier("upload", "drawable", activity.getPackageName())).setTicker("");
        new Thread(
                new Runnable() {

                    public void run() {
                        if (persentNow <= 100) {
                            builder.setProgress(100, (int) persentNow, false);

                            // Displays the progress bar.
                            notificationManager.notify(notificationID, builder.build());
                            // Sleeps the thread
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (InterruptedException e) {
                                Log.d("File Util", "sleep failure");
                            }
                        }
                        if (persentNow == 100) {
                            // When the upload is complete, updates the notification
                            builder.setContentText("Upload complete").setProgress(0, 0, false);
                            notificationManager.notify(
                                    notificationID,
                                    builder.build());
                        }


                    }
                }).start();

    }

    /**
     * This method shows an alert with the transfer error; on OK it reopens the popup
     * for entering the FTP details if the zip file still exists.
     *
     * @param mActivity
     */
    private void errorAlertDialogForSFTPTransfer(final Activity mActivity) {
        // Any exception while building or showing the alert is swallowed, and then no alert
        // appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // The message is the upper-cased exception text, a blank line, then the localized
            // credentials hint; with cancel and outside touch off, OK is the only way to close it.
            builder.setMessage(typeOfException.toUpperCase() + "\n\n" + mActivity.getResources().getString(R.string.error_alert_message_for_sftp_credentials)).setCancelable(false).setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {

                    // A new attempt is offered only while the zip is still on disk.
                    if (new File(zipFileAbsolutePath).exists()) {
                        AppUtils.showPopupForEnteringFtpDetails(zipFileAbsolutePath, mActivity, progressDialog);
                        dialog.cancel();
                    } else {
                        dialog.cancel();
                    }
                }
            });
            final AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } catch (Exception e) {
        }
    }

    private void showSpinner(boolean isCancelable) {

        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        // The countdown starts only when this call shows the dialog; a dialog already on screen
        // gets no timer.
        if (!progressDialog.isShowing()) {
            showGPSCountDownTimer(progressDialog);
        }
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                // Back presses are consumed so the dialog stays during the connection attempt, and
                // a toast asks the user to wait.
                if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
                    if (progressDialog.isShowing()) {
                        Toast.makeText(activity.getApplicationContext(), "Please wait for 20 seconds while FTP connection are being Establish.. ", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void dismissSpinner() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // no timer when the dialog was already showing
            if (countDownTimer != null) countDownTimer.cancel();
        }
    }

    private void showGPSCountDownTimer(final ProgressDialog progress) {
        progress.show();
        countDownTimer = new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows elapsed whole seconds, not remaining ones: for example, 15000 ms left
                // gives 5, so the text counts up from 0 to 19.
                int seconds = (int) ((20000 - millisUntilFinished) / 1000);
                progress.setMessage("Establishing FTP connection Within " + seconds + " seconds");
            }

            @Override
            public void onFinish() {
                // If connecting takes longer than 20 seconds, the dialog closes on its own before
                // doInBackground returns.
                progress.dismiss();
                this.cancel();
            }

        }.start();
    }

    private void createNotificationManager() {
        Intent yesReceive = new Intent(activity, SFTPpendingIntentReciver.class);
        yesReceive.putExtra("buttonId", 0);
        // Separate request codes 0 and 1 keep the two PendingIntents apart, because PendingIntent
        // matching ignores extras; with equal codes the second would reuse the first.
        PendingIntent yesRetryPendingIntent = PendingIntent.getBroadcast(activity, 0, yesReceive, 0);

        Intent noReceive = new Intent(activity, SFTPpendingIntentReciver.class);
        noReceive.putExtra("buttonId", 1);
        noReceive.putExtra("notificationId", 100);
        PendingIntent noRetryPendingIntent = PendingIntent.getBroadcast(activity, 1, noReceive, 0);

        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder only exists once an upload has started
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(activity.getApplicationContext());
        }
        // A builder left over from a progress update is reused, so setProgress(0, 0, false) clears
        // its bar; "Dismiss" sends buttonId 1 and "Retry Upload" buttonId 0 to
        // SFTPpendingIntentReciver.
        notificationBuilder.setContentTitle("Device is offline, unable to connect to FTP Server").setContentText("").setProgress(0, 0, false).setSmallIcon(activity.getResources().getIdentifier("upload", "drawable", activity.getPackageName())).addAction(R.drawable.border_style, "Dismiss", noRetryPendingIntent).addAction(R.drawable.border_style, "Retry Upload", yesRetryPendingIntent);
        notificationManager.notify(notificationID, notificationBuilder.build());
    }

}
