/*
 * Keeps at most one RFCOMM link at a time and reports each change to the Handler. Listening runs
 * on AcceptThread, while connect() blocks the calling thread. Both paths end in connected(), which
 * stops the acceptor and gives the socket to ConnectedThread. mState and the two thread fields are
 * shared across threads and changed under this object's monitor. A failed connect or a lost link
 * posts MESSAGE_TOAST and then calls start(), so the service falls back to listening.
 */
package com.selvatec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvatec.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

/**
 * The Bluetooth connection BluetoothChat drives: listens for an incoming RFCOMM connection
 * (start), connects to a device (connect), then one thread reads from and writes to the socket.
 * Every change goes to the Handler with BluetoothChat's message codes.
 */
public class BluetoothChatService {

    private static final String TAG = "BluetoothChatService";
    private static final String NAME = "BluetoothChat";
    // Serial Port Profile
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;       // nothing started
    public static final int STATE_LISTEN = 1;     // waiting for an incoming connection
    public static final int STATE_CONNECTING = 2; // opening an outgoing connection
    public static final int STATE_CONNECTED = 3;  // connected to a remote device

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectedThread mConnectedThread;
    /**
     * Read and written only while holding this object's monitor.
     */
    private int mState = STATE_NONE;

    public BluetoothChatService(Activity activity, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        Logger.d(TAG, "setState() " + mState + " -> " + state);
        mState = state;
        // arg1 carries the new state; arg2 is unused and set to -1.
        mHandler.obtainMessage(BluetoothChat.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any connection and listens for an incoming one.
     */
    public synchronized void start() {
        // Ends any current link but keeps an existing AcceptThread, so repeated calls reuse one
        // server socket.
        cancelConnectedThread();
        if (mAcceptThread == null) {
            try {
                mAcceptThread = new AcceptThread(mAdapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID));
                mAcceptThread.start();
            } catch (IOException e) {
                Logger.e(TAG, "listen() failed", e);
            }
        }
        setState(STATE_LISTEN);
    }

    /**
     * Connects to the device on RFCOMM channel 1 through the hidden createRfcommSocket, which needs
     * no SDP record on the device. Returns once connected or failed.
     */
    public void connect(BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The lock covers only the state change; the blocking socket work below runs outside it,
        // so getState and write on other threads are not held up by a slow connect.
        synchronized (this) {
            cancelConnectedThread();
            setState(STATE_CONNECTING);
        }
        // Exceptions from the reflective lookup or call propagate to the caller.
        BluetoothSocket socket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", int.class).invoke(device, 1);
        // Discovery slows a connection down
        mAdapter.cancelDiscovery();
        try {
            // Blocks until the link is up or fails, so connect must not be called on the main
            // thread.
            socket.connect();
        } catch (IOException e) {
            closeSocket(socket);
            connectionFailed("Unable to connect device");
            return;
        }
        connected(socket, device);
    }

    /**
     * Reached from connect and from AcceptThread; the acceptor already holds this monitor, which
     * Java allows to be re-entered.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        cancelConnectedThread();
        // Only one connection at a time
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        // Posted before the CONNECTED state change, so the handler receives the device name first.
        Message msg = mHandler.obtainMessage(BluetoothChat.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(BluetoothChat.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    /**
     * Writes to the connected device; does nothing when not connected.
     */
    public void write(byte[] out) {
        // Takes the thread reference under the lock but writes outside it, so a slow write does
        // not hold the monitor.
        ConnectedThread thread;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            thread = mConnectedThread;
        }
        thread.write(out);
    }

    /**
     * Every caller (start, connect's synchronized block, connected) holds the monitor here.
     */
    private void cancelConnectedThread() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Runs on connect's caller thread or on ConnectedThread; start() then takes the monitor
     * itself.
     */
    private void connectionFailed(String message) {
        Message msg = mHandler.obtainMessage(BluetoothChat.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(BluetoothChat.TOAST, message);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // Back to listening
        start();
    }

    private static void closeSocket(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Logger.e(TAG, "close() of socket failed", e);
        }
    }

    /**
     * Waits for one incoming connection.
     */
    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        AcceptThread(BluetoothServerSocket serverSocket) {
            this.serverSocket = serverSocket;
        }

        public void run() {
            // Keeps accepting until some path reaches CONNECTED.
            while (BluetoothChatService.this.getState() != STATE_CONNECTED) {
                BluetoothSocket socket;
                try {
                    // accept blocks until a client arrives, or throws once cancel() closes the
                    // server socket.
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    // closed by cancel()
                    return;
                }
                synchronized (BluetoothChatService.this) {
                    // Takes an incoming socket only while listening. For example, once connect()
                    // has set CONNECTING, the incoming socket is closed instead.
                    if (mState == STATE_LISTEN) {
                        // connected() closes this thread's own server socket and sets CONNECTED,
                        // so the loop ends after this block.
                        connected(socket, socket.getRemoteDevice());
                    } else {
                        closeSocket(socket);
                    }
                }
            }
        }

        void cancel() {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Logger.e(TAG, "close() of server failed", e);
            }
        }
    }

    /**
     * Reads what the remote device sends and writes what this side sends.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            // Temporaries let the final fields be assigned exactly once; a lookup that fails
            // leaves that stream null.
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Logger.e(TAG, "socket streams not created", e);
            }
            in = tmpIn;
            out = tmpOut;
        }

        public void run() {
            // One 1024-byte buffer is reused for every read. Each message carries the byte count
            // in arg1 and a clone of the buffer, so the next read cannot overwrite data the
            // handler has not yet consumed.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int bytes = in.read(buffer);
                    // read returns -1 at end of stream, which is treated like a lost connection.
                    if (bytes < 0) throw new IOException("end of stream");
                    mHandler.obtainMessage(BluetoothChat.MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    synchronized (BluetoothChatService.this) {
                        // A thread replaced by a newer connection reports nothing
                        if (mConnectedThread != this) return;
                        // Clearing the field lets start() run without trying to close this socket
                        // a second time.
                        mConnectedThread = null;
                    }
                    connectionFailed("Device connection was lost");
                    return;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                out.write(buffer);
                out.flush();
                // The message carries the caller's own array, not a copy.
                mHandler.obtainMessage(BluetoothChat.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                Logger.e(TAG, "Exception during write", e);
            }
        }

        /**
         * Closing the socket makes the blocking read in run throw. The field has already been
         * replaced by then, so this thread reports nothing.
         */
        void cancel() {
            closeSocket(socket);
        }
    }
}
