/*
 * Checks that connecting a BluetoothChat to a named device reports the connection in a toast and
 * sends a greeting. The adapter and device come from Robolectric's shadows, and the main looper is
 * run so that posted messages are handled. The greeting is read from a private field by
 * reflection.
 */
package com.selvatec.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BluetoothChatTest {

    @Test
    public void setupChatConnectsToTheDeviceAndSendsHello() throws Exception {
        // A plain Activity is enough here as the context setupChat needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled so setupChat can go ahead.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        // This name reappears in the "Connected to" toast.
        shadowOf(device).setName("Field printer");

        BluetoothChat chat = new BluetoothChat();
        chat.setupChat(activity, device);
        // Runs the status and message updates posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Connected to Field printer", ShadowToast.getTextOfLatestToast());
        // No dialog means the not-connected path was never taken.
        assertNull("no \"Not connected\" message", ShadowDialog.getLatestDialog());
        // BluetoothChat keeps the conversation to itself
        Field conversation = BluetoothChat.class.getDeclaredField("mConversationArrayAdapter");
        // The field is private, so it is read through reflection. Its toString must list the
        // connection state followed by the sent greeting.
        conversation.setAccessible(true);
        assertEquals(" BluetoothChatService.STATE_CONNECTED Me:  Hello World!", conversation.get(chat).toString());
    }
}
