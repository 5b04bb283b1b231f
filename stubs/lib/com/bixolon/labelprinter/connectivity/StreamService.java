/*
 * Part of the stand-in for the Bixolon label-printer SDK's connection services (a vendor jar no
 * package registry serves): the common part of BluetoothService and WiFiService, a connection
 * opened on a worker thread whose input is read on that thread. It reports to the SDK's
 * PrinterHandler as ConnectivityManager expects: what 1 = state (arg1 0 none, 1 connecting,
 * 2 connected), 2 = bytes read (obj), 3 = bytes written (obj), 4 = device name ("device_name"),
 * 5 = toast text ("toast").
 */
package com.bixolon.labelprinter.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

abstract class StreamService {

	static final int STATE_NONE = 0;
	static final int STATE_CONNECTING = 1;
	static final int STATE_CONNECTED = 2;

	private final Handler mHandler;
	private int mState = STATE_NONE;
	private Closeable mConnection;
	private OutputStream mOut;

	StreamService(Handler handler) {
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(1, state, -1).sendToTarget();
	}

	/** Drops any connection left from before; the service is then ready to connect. */
	public synchronized void start() {
		close();
		mState = STATE_NONE;
	}

	public synchronized void stop() {
		close();
		setState(STATE_NONE);
	}

	public void write(byte[] out) {
		OutputStream os;
		synchronized (this) {
			if (mState != STATE_CONNECTED) {
				return;
			}
			os = mOut;
		}
		try {
			os.write(out);
			os.flush();
			mHandler.obtainMessage(3, -1, -1, out).sendToTarget();
		} catch (IOException e) {
			lost();
		}
	}

	/** Opens the connection on a worker thread, then reads from it until it closes. */
	void open(final String deviceName) {
		setState(STATE_CONNECTING);
		new Thread("Bixolon-" + deviceName) {
			@Override
			public void run() {
				InputStream in;
				try {
					Closeable connection = connect();
					in = input();
					OutputStream out = output();
					synchronized (StreamService.this) {
						mConnection = connection;
						mOut = out;
					}
				} catch (IOException e) {
					toast("Unable to connect device");
					setState(STATE_NONE);
					return;
				}
				Message msg = mHandler.obtainMessage(4);
				Bundle b = new Bundle();
				b.putString("device_name", deviceName);
				msg.setData(b);
				mHandler.sendMessage(msg);
				setState(STATE_CONNECTED);

				byte[] buffer = new byte[1024];
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						mHandler.obtainMessage(2, n, -1, Arrays.copyOf(buffer, n)).sendToTarget();
					}
				} catch (IOException e) {
					// 연결 끊김
				}
				lost();
			}
		}.start();
	}

	abstract Closeable connect() throws IOException;

	abstract InputStream input() throws IOException;

	abstract OutputStream output() throws IOException;

	private synchronized void lost() {
		if (mConnection != null) {
			close();
			toast("Device connection was lost");
			setState(STATE_NONE);
		}
	}

	private void toast(String text) {
		Message msg = mHandler.obtainMessage(5);
		Bundle b = new Bundle();
		b.putString("toast", text);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	private synchronized void close() {
		if (mConnection != null) {
			try {
				mConnection.close();
			} catch (IOException e) {
			}
		}
		mConnection = null;
		mOut = null;
	}
}
