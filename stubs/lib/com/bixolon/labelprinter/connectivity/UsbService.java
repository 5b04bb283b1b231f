/*
 * Stand-in for com.bixolon.labelprinter.connectivity.UsbService of the Bixolon label-printer SDK
 * (a vendor jar no package registry serves), written from ConnectivityManager's calls: a USB
 * host-mode connection to the printer's bulk endpoints. With no device given it takes the first
 * attached printer-class device. Reports to the handler as StreamService does.
 */
package com.bixolon.labelprinter.connectivity;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

public class UsbService {

	private final Handler mHandler;
	private volatile UsbDeviceConnection mConnection;
	private UsbInterface mInterface;
	private UsbEndpoint mOut;
	private UsbEndpoint mIn;

	public UsbService(Handler handler) {
		mHandler = handler;
	}

	public synchronized void connect(UsbManager manager, UsbDevice device, PendingIntent permissionIntent) {
		stop();
		if (device == null) {
			for (UsbDevice d : manager.getDeviceList().values()) {
				if (printerInterface(d) != null) {
					device = d;
					break;
				}
			}
		}
		if (device == null || printerInterface(device) == null) {
			toast("USB printer is not attached");
			return;
		}
		if (!manager.hasPermission(device)) {
			if (permissionIntent != null) {
				manager.requestPermission(device, permissionIntent);
			} else {
				toast("No permission for the USB printer");
			}
			return;
		}
		mHandler.obtainMessage(1, 1, -1).sendToTarget();
		UsbInterface intf = printerInterface(device);
		UsbDeviceConnection connection = manager.openDevice(device);
		if (connection == null || !connection.claimInterface(intf, true)) {
			if (connection != null) {
				connection.close();
			}
			toast("Unable to connect device");
			mHandler.obtainMessage(1, 0, -1).sendToTarget();
			return;
		}
		for (int i = 0; i < intf.getEndpointCount(); i++) {
			UsbEndpoint ep = intf.getEndpoint(i);
			if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
				if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
					mOut = ep;
				} else {
					mIn = ep;
				}
			}
		}
		mConnection = connection;
		mInterface = intf;

		Message msg = mHandler.obtainMessage(4);
		Bundle b = new Bundle();
		b.putString("device_name", device.getDeviceName());
		msg.setData(b);
		mHandler.sendMessage(msg);
		mHandler.obtainMessage(1, 2, -1).sendToTarget();

		if (mIn != null) {
			final UsbDeviceConnection c = connection;
			final UsbEndpoint in = mIn;
			new Thread("Bixolon-USB") {
				@Override
				public void run() {
					byte[] buffer = new byte[1024];
					while (c == mConnection) {
						int n = c.bulkTransfer(in, buffer, buffer.length, 500);
						if (n > 0) {
							mHandler.obtainMessage(2, n, -1, Arrays.copyOf(buffer, n)).sendToTarget();
						}
					}
				}
			}.start();
		}
	}

	public synchronized void stop() {
		if (mConnection != null) {
			mConnection.releaseInterface(mInterface);
			mConnection.close();
			mConnection = null;
			mHandler.obtainMessage(1, 0, -1).sendToTarget();
		}
		mInterface = null;
		mOut = null;
		mIn = null;
	}

	public void write(byte[] out) {
		UsbDeviceConnection c;
		UsbEndpoint ep;
		synchronized (this) {
			c = mConnection;
			ep = mOut;
		}
		if (c == null || ep == null) {
			return;
		}
		if (c.bulkTransfer(ep, out, out.length, 3000) >= 0) {
			mHandler.obtainMessage(3, -1, -1, out).sendToTarget();
		}
	}

	/** The printer-class interface (class 7) of the device, or null. */
	private static UsbInterface printerInterface(UsbDevice device) {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface intf = device.getInterface(i);
			if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
				return intf;
			}
		}
		return null;
	}

	private void toast(String text) {
		Message msg = mHandler.obtainMessage(5);
		Bundle b = new Bundle();
		b.putString("toast", text);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
}
