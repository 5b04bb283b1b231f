/*
 * Stand-in for com.bixolon.labelprinter.connectivity.BluetoothService of the Bixolon
 * label-printer SDK (a vendor jar no package registry serves), written from ConnectivityManager's
 * calls: an RFCOMM (serial port profile) connection to the printer.
 */
package com.bixolon.labelprinter.connectivity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothService extends StreamService {

	/** Serial port profile */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothDevice mDevice;
	private boolean mSecure;
	private BluetoothSocket mSocket;

	public BluetoothService(Handler handler) {
		super(handler);
	}

	public void connect(BluetoothDevice device, boolean secure) {
		mDevice = device;
		mSecure = secure;
		open(device.getName() != null ? device.getName() : device.getAddress());
	}

	@Override
	Closeable connect() throws IOException {
		mSocket = mSecure ? mDevice.createRfcommSocketToServiceRecord(SPP_UUID)
				: mDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
		mSocket.connect();
		return mSocket;
	}

	@Override
	InputStream input() throws IOException {
		return mSocket.getInputStream();
	}

	@Override
	OutputStream output() throws IOException {
		return mSocket.getOutputStream();
	}
}
