/*
 * Uploads a locally stored zip file to an SFTP server in the background and reports progress
 * through notifications. onPreExecute starts a 20-second countdown notification. doInBackground
 * reads the zip path from preferences, connects with JSch and puts the file, while the nested
 * progress monitor cancels the countdown and posts a percentage notification each time the
 * uploaded share grows. onPostExecute removes the countdown notification. On success it shows a
 * dialog and deletes the local zip and temp folder; on failure it posts a Retry/Dismiss
 * notification when the device is offline, then toasts the error text. zipFileAbsolutePath and
 * typeOfException are static, so every instance shares them.
 */
package com.selvatec.asynctasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.constants.Constants;
import com.selvatec.events.SFTPpendingIntentReciver;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.File;

/**
 * Takes a single String[] of connection fields and returns true only when the session connected
 * and the put finished without a JSch or SFTP exception.
 */
public class SFTPpendingAsyncTask extends AsyncTask<String[], Boolean, Boolean>   {

	private static final String TAG ="SFTPpendingAsyncTask";
	NotificationManager notificationManager;
	Notification.Builder notificationBuilder;
    private boolean conStatus;
    /**
     * Holds the localized message of the last caught exception; onPostExecute shows it in a toast,
     * and as a static it can carry a message from another instance.
     */
    private static String typeOfException;
	Context context;
	/**
	 * Static so the success path and the dialog see the path read in doInBackground.
	 */
	static String zipFileAbsolutePath="";
	CountDownTimer countDownTimer;
	int pendingnotificationId;
	/**
	 * Shared by the progress notification and the offline notification, so the offline one
	 * replaces the progress bar; the Dismiss intent also carries 100 to match it.
	 */
	Integer notificationID=100;
	/**
	 * Starts below zero so the first progress update, even 0 percent, is shown.
	 */
	long shownPercent = -1;
	
	public SFTPpendingAsyncTask(Context context,int pendingnotificationId) {
		this.context = context;
		this.pendingnotificationId=pendingnotificationId;
	}

	@Override
	protected void onPreExecute() {
		createPendingNotification();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// countDownTimer is always set by onPreExecute, which runs before this method.
		countDownTimer.cancel();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(pendingnotificationId);
		if (result) {
			if(context!=null){
				alertFileUploadSucessfullMessageCallBack(context);
			}
			File file=new File(zipFileAbsolutePath);
			if(file.exists()){
				file.delete();
			}
			AppUtils.deleteTempFolder();
		} else {
			// isOnline sleeps one second before checking the network, and it does so here on the
			// UI thread.
			if (!isOnline(context)) {
				createNotificationManager();
			} 
			errorAlertDialogForSFTPTransfer(context);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Boolean doInBackground(String[]... params) {
		// Field order is hostname, port, user name, password, remote directory; a non-numeric port
		// makes parseInt throw NumberFormatException, which neither catch block handles.
		String[] loginCredentials = params[0];
		// hostname, port, user name, password, remote directory
		String hostname, UserName, OTPPAssword;
		String remoteDir;
		int port;
		hostname = loginCredentials[0];
		port = Integer.parseInt(loginCredentials[1]);
		UserName = loginCredentials[2];
		OTPPAssword = loginCredentials[3];
		remoteDir = loginCredentials[4];
		zipFileAbsolutePath=PrefUtils.getSharedPreferencesValueZIPpath(context);
		// for the success message
		Constants.ZIP_FILE_ABSOULTE_PATH = zipFileAbsolutePath;
		FileUtils.zipFileSize(zipFileAbsolutePath);
		boolean sftpCompletionStatus = false;
		JSch jsch = new JSch();
		Session session = null;
		Channel channel = null;
		try {
			session = jsch.getSession(UserName, hostname, port);
			// use this for no security need
			session.setConfig("StrictHostKeyChecking", "no");
			session.setPassword(OTPPAssword);
			session.setTimeout(20000);
			session.connect();
			// Set right after connect, so a later exception is what turns the result back to
			// false.
			sftpCompletionStatus = session.isConnected();
			Log.i("Session", "is" + sftpCompletionStatus);
			channel = session.openChannel("sftp");
			channel.connect();
			ChannelSftp channelSftp = (ChannelSftp) channel;
			// The remote path is built as a directory, e.g. remoteDir "uploads" gives "/uploads/",
			// so the file keeps its local name there.
			channelSftp.put(zipFileAbsolutePath, "/"+remoteDir+"/",
					new SftpProgressMonitorNotification(context));
			channelSftp.exit();
			session.disconnect();
		} catch (JSchException e) {
			typeOfException=e.getLocalizedMessage();
			sftpCompletionStatus= false;
			e.printStackTrace(); 
		} catch (SftpException e) {
			typeOfException=e.getLocalizedMessage();
			sftpCompletionStatus= false;
			e.printStackTrace();
		} finally {
			// Runs on both success and failure; disconnecting an already closed channel or session
			// is repeated here on success.
			if (channel != null) {
				channel.disconnect();
			}
			if (session != null) {
				session.disconnect();
			}
		}
		return sftpCompletionStatus;
	}

	// Upload Notification to displays Upload percent
	private void startUploadingSftpFileInServer(final long persentNow,
			Context mContext) {
	    notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(mContext.getApplicationContext());
        notificationBuilder.setContentTitle("SFTP File Upload")
        .setContentText("SFTP FILE Uploading...")
        .setSmallIcon(mContext.getResources().getIdentifier("upload","drawable",mContext.getPackageName()))
        .setTicker("");
        final Notification.Builder builder = notificationBuilder;
        // Start a lengthy operation in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts its own thread, so several can run at once; the lock and
                // shownPercent keep a late thread with a lower percent from overwriting a newer
                // bar. For example, if the thread for 40 runs after the one for 42, it returns
                // without notifying.
                if (persentNow <= 100) {
                    // Sets the progress indicator to a max value,
                    // the current completion percentage and "determinate"
                    // state
                    synchronized (SFTPpendingAsyncTask.this) {
                        if (persentNow < shownPercent) {
                            return;
                        }
                        shownPercent = persentNow;
                        builder.setProgress(100, (int) persentNow, false);
                        // Issues the notification
                        notificationManager.notify
                        (notificationID, builder.build());
                    }
                    // Sleep for 5 seconds
                    try {
                        // The sleep is outside the lock and only delays the thread for 100 before
                        // it switches the text to "Upload complete".
                        Thread.sleep(5*1000);
                    } catch (InterruptedException e) {
                        Log.d("File Util","sleep failure");
                    }
                }
                if (persentNow == 100) {
                    // When the upload is finished, updates the notification
                	builder.setContentText("Upload complete")
                        // Removes the progress bar
                            .setProgress(0,0,false);
                    notificationManager.notify
                            (notificationID, builder.build());
                }
            }
        }
                // Starts the thread by calling the run() method in its Runnable
        ).start();
	}

	private void errorAlertDialogForSFTPTransfer(Context context) {
		try {
			Toast.makeText(context,typeOfException,Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}

	private void createNotificationManager() {
		//Retry Upload button
	    Intent snoozeIntent = new Intent(context, SFTPpendingIntentReciver.class);
        snoozeIntent.putExtra("buttonId",0);
        // Both intents target the same receiver; the request codes 0 and 1 keep the two
        // PendingIntents distinct, and buttonId tells the receiver which action was pressed (0 for
        // Retry Upload, 1 for Dismiss).
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, 0, snoozeIntent, 0);
        //Dismiss button
        Intent retryIntent = new Intent(context, SFTPpendingIntentReciver.class);
        retryIntent.putExtra("buttonId",1);
        retryIntent.putExtra("notificationId",100);
        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, 1, retryIntent, 0);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No upload progress was shown yet, so the builder may not exist
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(context.getApplicationContext());
        }
        // setProgress(0,0,false) removes any bar left on a reused progress builder.
        notificationBuilder.setContentTitle("Device is offline, unable to connect to FTP Server").setContentText("")
        .setProgress(0,0,false).setSmallIcon(context.getResources().getIdentifier("upload","drawable",context.getPackageName()))
        .addAction(R.drawable.border_style, "Dismiss", retryPendingIntent)
        .addAction(R.drawable.border_style , "Retry Upload", snoozePendingIntent);
        notificationManager.notify(notificationID, notificationBuilder.build());

	}
	private void createPendingNotification() {
		// Twenty seconds at one-second ticks, matching the session timeout. Each tick shows
		// elapsed whole seconds: with millisUntilFinished 15000, (20000 - 15000) / 1000 gives 5.
		countDownTimer = new CountDownTimer(20000, 1000) {
	         @Override
	         public void onTick(long millisUntilFinished) {
	             int timeTakenToTriggerEvent = (int) ((20000-millisUntilFinished) / 1000);
	             NotificationManager notificationManager =
	 	                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	             Notification.Builder notificationBuilder = new Notification.Builder(context.getApplicationContext());
	             notificationBuilder.setContentTitle("Connection is establising within "+timeTakenToTriggerEvent +" sec.....")
	        	 .setProgress(0,0,true)
	             .setSmallIcon(context.getResources().getIdentifier("upload","drawable",context.getPackageName()))
	             .setTicker("");
	             // Issues the notification
	             notificationManager.notify
	             (pendingnotificationId, notificationBuilder.build());
	         }
	         @Override
	         public void onFinish() {
	        	 countDownTimer.cancel();
	         }
	    };
	    countDownTimer.start();
	}


	// method connectivity check
	private boolean isOnline(Context context) {
		try {
			// 1 seconds in milliseconds
			Thread.sleep(1 * 1000);
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				Log.d(TAG,"Connected, Connection type: "+ activeNetwork.getTypeName());
				conStatus = true;
			} else {
				Toast toast=Toast.makeText(context, "You are offline! \nPlease check your Network !", Toast.LENGTH_LONG);
				// The toast's default view is restyled with a sky-blue background and white text
				// before showing.
				toast.getView().setBackgroundResource(R.color.color_sky_blue_background);
				TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
				text.setTextColor(Color.WHITE);
				toast.show();
				conStatus = false;
			}
		} catch (InterruptedException ie) { 
		}
		return conStatus;
	}


	public class SftpProgressMonitorNotification implements SftpProgressMonitor {
		/**
		 * The byte total passed to init; count() divides by it.
		 */
		private long max = 000;
		private long count = 000;
		private long percent = 000;
		Context context;
		public SftpProgressMonitorNotification(Context context){
			this.context=context;
			// The monitor is built only after the session and channel connect, so creating it
			// stops the connection countdown.
			countDownTimer.cancel();
		}

		public void init(int op, String src, String dest, long max) {
			this.max = max;
			System.out.println("STARTING: " + op + " " + src + " -> " + dest
					+ " total: " + max);
		}

		public boolean count(long bytes) {
			this.count += bytes;
			// Integer percent of bytes sent so far. For example, with max 2,000,000, a running
			// count of 50,000 gives 2, and only a rise above the last value triggers a new
			// notification.
			long percentNow = this.count * 100 / max;
			if (percentNow > this.percent) {
				this.percent = percentNow;
				// Update the notification each time the uploaded percentage grows.
				startUploadingSftpFileInServer(this.percent, context);
			}
			// Returning true tells JSch to continue the transfer.
			return true;
		}

		public void end() {
			System.out.println("\nFINISHED!");
		}
	}


	// Also the success alert of the activities' uploads (MainActivity, BaseActivity)
	public static void alertFileUploadSucessfullMessageCallBack(Context context) {
		final Context mContext=context;
		File file = new File(Constants.ZIP_FILE_ABSOULTE_PATH);
		String zipFileName=file.getName();
		// Size is formatted to two decimals, e.g. 3.456 becomes "3.46"; the \b characters are
		// inserted between labels and values as written.
		String alertMessage = mContext.getResources().getString(
				R.string.sucessfull_alert_message_title)
				+ "\n\n"
				+ mContext.getResources().getString(R.string.zip_details)
				+ "\n"
				+ mContext.getResources().getString(R.string.zip_file_name)
				+ "\b\b\b\b" + zipFileName+"\n"
				+mContext.getResources().getString(R.string.zip_file_size)+"\b\b\b\b\b\b"
				+(String.format("%.2f",Constants.zipFileSize))+"\b"+"MB\n";
		// alert dialog box to display Message..
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext);
		builder.setMessage(alertMessage)
				.setCancelable(false)
				.setPositiveButton(
						mContext.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert22 = builder.create();
		// Only a context without a window of its own (the notification's retry) needs a system alert
		if (!(mContext instanceof Activity))
			alert22.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Together with setCancelable(false), only the OK button closes the dialog.
		alert22.setCanceledOnTouchOutside(false);
		alert22.show();
	}
	

}
