/*
 * Uploads a large zip over SFTP to an SSH server running on loopback. The server accepts one user
 * and password and keeps its files in a temporary folder. The activity has SFTP settings saved
 * that point at that server. Each test hands the zip to the activity's zip callback, which opens
 * the SFTP dialog, and then presses OK. The upload runs off the main thread, so the tests run the
 * main looper in a loop until a result alert appears. The server is stopped after every test.
 */
package com.selvatec.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selvatec.AppStorage;
import com.selvatec.R;
import com.selvatec.activities.MainActivity;
import com.selvatec.constants.Constants;
import com.selvatec.util.PrefUtils;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;

/**
 * SFTP upload of a work's zip to a server on this machine (loopback), as the user types it in.
 */
@RunWith(RobolectricTestRunner.class)
public class SftpUploadTest {

    private SshServer server;
    private Path serverRoot;
    private MainActivity activity;
    private File zip;

    @Before
    public void setUp() throws Exception {
        AppStorage.reset();
        // Server files live under this temporary folder, so the upload can be checked as an
        // ordinary file.
        serverRoot = Files.createTempDirectory("sftp-root");
        Files.createDirectories(serverRoot.resolve("uploads"));
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system choose a free port. getPort returns the real one after start,
        // which is why the settings are saved after the server is running.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only this user and password are accepted. The second test relies on the rejection of any
        // other password.
        server.setPasswordAuthenticator((user, password, session) -> "surveyor".equals(user) && "secret".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // The server's root is serverRoot, so the uploads folder in the settings maps to
        // serverRoot/uploads.
        server.setFileSystemFactory(new VirtualFileSystemFactory(serverRoot));
        server.start();

        PrefUtils.setFirstTime(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings → SFTP details, saved earlier
        PrefUtils.updateSharedPreferencesForSFTPDetails(activity, new String[]{"127.0.0.1", String.valueOf(server.getPort()), "surveyor", "secret", "uploads"});
        File work = new File(Constants.MY_WORKS_STORAGE_PATH, "Pole survey");
        work.mkdirs();
        // Past Constants.ZIP_FILE_MAX_SIZE MB, so it is not shared but offered for upload
        zip = new File(work, "Pole survey.zip");
        // One megabyte past the limit in Constants.ZIP_FILE_MAX_SIZE, which takes the zip down the
        // upload path.
        byte[] data = new byte[(Constants.ZIP_FILE_MAX_SIZE + 1) * 1024 * 1024];
        // A fixed seed gives the same random content on every run.
        new Random(7).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(data);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server right away, without waiting for open sessions.
        server.stop(true);
    }

    @Test
    public void uploadsTheBigZipToTheServerSetInSettings() throws Exception {
        // The size is taken before the upload so the server's copy can be compared byte count for
        // byte count.
        long size = zip.length();
        activity.zipFileAsyncTaskCallBack(zip.getPath(), activity);
        AlertDialog ftpDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens already filled in with the saved server and destination.
        assertEquals("127.0.0.1", ((EditText) ftpDialog.findViewById(R.id.serverUrlValue)).getText().toString());
        assertEquals("uploads", ((EditText) ftpDialog.findViewById(R.id.destinationFolder)).getText().toString());

        ftpDialog.findViewById(R.id.textViewOk).performClick();
        File uploaded = serverRoot.resolve("uploads").resolve("Pole survey.zip").toFile();
        // The file is checked only after the result alert, once the upload thread has finished.
        String message = waitForAlertOtherThan(ftpDialog);

        assertEquals(size, uploaded.length());
        assertTrue(message, message.contains("Pole survey.zip"));
        // The message gives the size with two decimals, formatted here the same way.
        assertTrue(message, message.contains(String.format("%.2f", 16f)));
    }

    @Test
    public void aWrongPasswordShowsTheErrorWhoseOkReopensTheSftpDialog() throws Exception {
        activity.zipFileAsyncTaskCallBack(zip.getPath(), activity);
        AlertDialog ftpDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ftpDialog.findViewById(R.id.password)).setText("wrong");
        ftpDialog.findViewById(R.id.textViewOk).performClick();

        String message = waitForAlertOtherThan(ftpDialog);
        assertTrue(message, message.startsWith("AUTH FAIL"));
        // The error's positive button reopens the SFTP dialog, and that dialog still shows the
        // wrong password that was typed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reopened.isShowing());
        assertEquals("wrong", ((EditText) reopened.findViewById(R.id.password)).getText().toString());
    }

    /** Plays the main thread while the upload runs; returns the message of the next alert. */
    private static String waitForAlertOtherThan(AlertDialog previous) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds, before the test fails.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Skips the dialog that was already showing and the progress dialog shown during the
            // upload, so only the result alert is returned.
            if (latest != previous && latest != null && !(latest instanceof ProgressDialog)) {
                return shadowOf(latest).getMessage().toString();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no alert after the upload");
    }
}
