/*
 * Drives the offline upload path end to end. An upload attempted with no active network is
 * expected to post notification 100 with Dismiss and Retry actions. Firing Retry after a local
 * SFTP server is up must then land the saved zip in that server's uploads folder. The second test
 * sends the receiver's broadcast directly and expects notification 100 to be cancelled. Upload and
 * notification work can finish after the call that starts them, so the helpers keep idling the
 * main looper and sleeping until the expected state appears, giving up after 600 rounds of 50 ms
 * (about 30 s).
 */
package com.selvatec.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selvatec.AppStorage;
import com.selvatec.activities.MainActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.FileUtils;
import com.selvatec.util.PrefUtils;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

/**
 * An upload that fails while the device is offline leaves a notification; its Retry uploads the
 * saved zip to the saved server once the network is back, its Dismiss removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SftpOfflineRetryTest {

    @Test
    public void retryFromTheOfflineNotificationUploadsTheSavedZip() throws Exception {
        AppStorage.reset();
        int port;
        // Binding port 0 lets the OS choose a free port, and the socket is closed at once. The
        // first upload then finds nothing listening there, and the SFTP server started later binds
        // the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Order is host, port, user, password, remote folder, the same order as the ftpUpload
        // arguments below.
        String[] details = {"127.0.0.1", String.valueOf(port), "surveyor", "secret", "uploads"};
        PrefUtils.updateSharedPreferencesForSFTPDetails(activity, details);
        // The work folder and zip name are also what the final assertion looks for, both in the
        // alert text and in the server's uploads folder.
        File zip = new File(Constants.MY_WORKS_STORAGE_PATH + "/Pole survey", "Pole survey.zip");
        zip.getParentFile().mkdirs();
        // 2048 zero bytes, so a complete transfer can be recognised by file length alone.
        Files.write(zip.toPath(), new byte[2048]);
        // Retry carries no arguments here, so it has to find the zip path and the server details
        // in these saved preferences.
        PrefUtils.updateSharedPreferencesZIPpath(activity, zip.getPath());

        // No server yet and no network
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored once the offline step is done.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With a null active network, getActiveNetworkInfo returns null, which is the offline
        // state the upload should detect.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The ProgressDialog passed here is one reason waitForAlert skips ProgressDialog
        // instances.
        FileUtils.ftpUpload("127.0.0.1", port, "surveyor", "secret", "uploads", zip.getPath(), activity, new ProgressDialog(activity));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification offline = waitForNotification(notifications, "Device is offline, unable to connect to FTP Server");
        // The expected icon is the drawable named "upload", looked up by name in the app's own
        // package.
        assertEquals(activity.getResources().getIdentifier("upload", "drawable", activity.getPackageName()), offline.getSmallIcon().getResId());
        assertEquals("Dismiss", offline.actions[0].title);
        // Index 0 is Dismiss and index 1 is Retry; the retry step below fires actions[1].
        assertEquals("Retry Upload", offline.actions[1].title);

        // The network and the server are back
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the upload's error
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Path root = Files.createTempDirectory("sftp-root");
        Files.createDirectories(root.resolve("uploads"));
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only this user and password pair is accepted, so the upload must use the saved
        // credentials.
        server.setPasswordAuthenticator((user, password, session) -> "surveyor".equals(user) && "secret".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // The virtual file system is rooted at the temp directory, so the remote folder "uploads"
        // resolves to root/uploads created above.
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
        try {
            // Sending the pending intent is the same as tapping Retry on the notification.
            offline.actions[1].actionIntent.send();
            String message = waitForAlert();
            // The message is passed as the assertion text, so a failure shows what the alert
            // actually said.
            assertTrue(message, message.contains("Pole survey.zip"));
            assertEquals(2048, root.resolve("uploads/Pole survey.zip").toFile().length());
        } finally {
            // Stopping in finally releases the port even when an assertion fails; true stops the
            // server immediately.
            server.stop(true);
        }
    }

    @Test
    public void dismissRemovesTheOfflineNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 100 is posted directly, so this test does not depend on an upload having
        // failed.
        notifications.notify(100, new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_upload).build());
        // buttonId 1 is the value this test expects the receiver to treat as Dismiss, and
        // notificationId tells it which notification to remove.
        context.sendBroadcast(new android.content.Intent(context, SFTPpendingIntentReciver.class).putExtra("buttonId", 1).putExtra("notificationId", 100));
        // The broadcast is only delivered to the receiver when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(100));
    }

    private static Notification waitForNotification(NotificationManager notifications, String title) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(notifications).getNotification(100);
            // Matching on the title as well as the id means a notification 100 with a different
            // title does not end the wait.
            if (notification != null && title.equals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return notification;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no notification " + title);
    }

    private static String waitForAlert() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // The upload's ProgressDialog and any dismissed alert are skipped, so only a result
            // alert that is still showing counts.
            if (latest != null && !(latest instanceof ProgressDialog) && latest.isShowing()) {
                return shadowOf(latest).getMessage().toString();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no alert after the retry");
    }
}
