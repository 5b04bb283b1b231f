/*
 * Picks one of three transports (Bluetooth, a Wi-Fi socket or USB) to find and connect printers,
 * and records the active one in mConnectivity so that later write and disconnect calls reach the
 * matching service. Each service is created on first connect and reused after that. Results and
 * errors go back to the UI as Handler messages with numeric codes: 5 for toast text, 7 for
 * Bluetooth printers, 10 for USB printers and 12 for network printers, which BroadcastThread
 * posts. A connect call must come before write, because write does nothing while the transport is
 * CONNECT_NONE.
 */
package com.bixolon.labelprinter.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bixolon.labelprinter.service.PrinterHandler;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Manages Connectivity.
 */
public class ConnectivityManager {
	// Constants
	private static final String TAG = "ConnectivityManager";
	private static final boolean D = false;
	
	/*
	 * Connectivity enum
	 */
	private enum Connectivity {
		/**
		 * CONNECT_NONE is both the starting state and the state after disconnect; write and
		 * disconnect do nothing while it is set.
		 */
		CONNECT_NONE, CONNECT_BLUETOOTH, CONNECT_WLAN, CONNECT_USB
	}
	
	// Member
	private Connectivity mConnectivity;	// current connectivity
	private Context mContext;
	private Handler mHandler;			// handler that update UI
	
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothService mBluetoothService;
	
	private WiFiService mWifiService;
	/**
	 * Holds the running network search, so that a new findNetworkPrinters call can stop it before
	 * it starts another.
	 */
	private BroadcastThread mBroadcastThread;
	private UsbService mUsbService;
	
	/**
	 * Initializes data.
	 * @param context
	 * @param handler
	 */
	public ConnectivityManager(Context context, PrinterHandler handler) {
		mBluetoothAdapter = null;
		mBluetoothService = null;
		
		mWifiService = null;
		mUsbService = null;
		
		mContext = context;
		mHandler = handler;
		mConnectivity = Connectivity.CONNECT_NONE;
	}
	
	/**
	 * Connects remote device(Bluetooth).
	 * 
	 * @param address
	 *            address of Bluetooth device
	 */
	public void connect(String address) {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Message msg = mHandler.obtainMessage(5);	// 5: toast message
			Bundle bundle = new Bundle();
			bundle.putString("toast", "Bluetooth is not available");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		} else {
			if (mBluetoothAdapter.isEnabled()) {
				if (mBluetoothService == null)
					mBluetoothService = new BluetoothService(mHandler);

				// state 0: not connected
				if (mBluetoothService != null && mBluetoothService.getState() == 0) {
					// The transport is recorded only when the service reports state 0, so a call
					// made while a connection is already in progress or open is ignored.
					mConnectivity = Connectivity.CONNECT_BLUETOOTH;
					mBluetoothService.start();

					// On Froyo and older, connectDevice is called with secure set to true; on
					// newer versions it is called with false.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
						connectDevice(address, true);
					} else {
						connectDevice(address, false);
					}
				}
			}
		}
	}
	
	/**
	 * Finds network printer.
	 * @param timeout time that find network printers
	 */
	public void findNetworkPrinters(int timeout) {
		if (mBroadcastThread != null) {
			// Stops the old search and closes its sockets, so the new search can bind the same
			// fixed ports.
			mBroadcastThread.mStop = true;
			// Closing the sockets makes a receive that is blocked throw at once, so the old socket
			// threads leave their loops before their timeout. The old BroadcastThread still sleeps
			// out its own timeout and then posts its own message 12.
			mBroadcastThread.closeSockets();
			mBroadcastThread = null;
		}
		mBroadcastThread = new BroadcastThread(mHandler, timeout);
		mBroadcastThread.start();
	}

	/**
	 * Connects remote device(Ethernet).
	 * 
	 * @param host
	 *            IP address of Ethernet device
	 * @param port
	 *            port of Ethernet device
	 * @param timeout
	 *            time that limits socket connection
	 */
	public void connect(String host, int port, int timeout) {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			if (wifi.isWifiEnabled()) {
				// Wi-Fi being on matters only when the service is first created; a service made by
				// an earlier call is reused without checking Wi-Fi again.
				if (mWifiService == null)
					mWifiService = new WiFiService(mHandler);
			}

			// state 0: not connected
			if (mWifiService != null && mWifiService.getState() == 0) {
				mConnectivity = Connectivity.CONNECT_WLAN;
				mWifiService.start();
				mWifiService.connect(host, port, timeout);
			}
		}
	}
	
	/**
	 * Connects remote USB device.
	 * @param device
	 */
	public void connect(UsbDevice device) {
		// The USB host API exists only from API level 12, so on older versions this call does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (mUsbService == null)
				mUsbService = new UsbService(mHandler);

			if (mUsbService != null) {
				mConnectivity = Connectivity.CONNECT_USB;
				UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
				mUsbService.connect(usbManager, device, null);
			}
		}
	}
	
	/**
	 * Finds USB printer.
	 */
	public void findUsbPrinters() {
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		HashSet<UsbDevice> usbDevices = new HashSet<UsbDevice>();

		for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
			for (int i = 0, count = usbDevice.getInterfaceCount(); i < count; i++) {
				UsbInterface usbInterface = usbDevice.getInterface(i);

				// These are the standard USB class codes for a printer interface: class 7,
				// subclass 1 and protocol 2 (bidirectional). A device with several matching
				// interfaces is added again, but the set keeps only one entry for it.
				int INTERFACE_CLASS_PRINTER = 7;
				int INTERFACE_SUBCLASS_PRINTER = 1;
				int INTERFACE_PROTOCOL_BIDIRECTIONAL = 2;

				if ((usbInterface.getInterfaceClass() == INTERFACE_CLASS_PRINTER)
						&& (usbInterface.getInterfaceSubclass() == INTERFACE_SUBCLASS_PRINTER)
						&& (usbInterface.getInterfaceProtocol() == INTERFACE_PROTOCOL_BIDIRECTIONAL)) {
					usbDevices.add(usbDevice);
				}
			}
		}

		// 10: USB printers found
		if (usbDevices.size() > 0) {
			mHandler.obtainMessage(10, usbDevices).sendToTarget();
		} else {
			mHandler.obtainMessage(10, null).sendToTarget();
		}
	}

	/**
	 * Connects remote USB device.
	 */
	public void connect() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (mUsbService == null)
				mUsbService = new UsbService(mHandler);

			if (mUsbService != null) {
				mConnectivity = Connectivity.CONNECT_USB;
				UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
				// Passes null for the device, so the choice of device is left to UsbService.
				mUsbService.connect(usbManager, null, null);
			}
		}
	}

	/**
	 * Disconnects remote device.
	 */
	public void disconnect() {
		switch (mConnectivity) {
		case CONNECT_BLUETOOTH:
			if (mBluetoothService != null) {
				mBluetoothService.stop();
			}
			break;
		case CONNECT_WLAN:
			if (mWifiService != null) {
				mWifiService.stop();
			}
			break;
		case CONNECT_USB:
			if (mUsbService != null) {
				mUsbService.stop();
			}
			break;
		default:
			break;
		}
		// The state is reset even when no service exists, so a second disconnect in a row does
		// nothing.
		mConnectivity = Connectivity.CONNECT_NONE;
	}
	
	/**
	 * Finds Bluetooth printers.
	 */
	public void findBluetoothPrinters() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Message msg = mHandler.obtainMessage(5);	// 5: toast message
			Bundle bundle = new Bundle();
			bundle.putString("toast", "Bluetooth is not available");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			Message msg = mHandler.obtainMessage(5);	// 5: toast message
			Bundle bundle = new Bundle();
			bundle.putString("toast", "Requested that Bluetooth be enabled");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			return;
		}

		// Only bonded devices are checked; no discovery scan is started. For example, a bonded
		// device at address 00:10:20:AA:BB:CC passes the prefix filter, but one at 00:11:... does
		// not.
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		HashSet<BluetoothDevice> pairedPrinters = new HashSet<BluetoothDevice>();
		 
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) 
				if (device.getAddress().startsWith("00:10")) {	// printer MAC address prefix
					pairedPrinters.add(device);		
				}
		}
		
		// 7: Bluetooth printers found
		if (pairedPrinters.size() > 0) {
			mHandler.obtainMessage(7, pairedPrinters).sendToTarget();
		} else {
			mHandler.obtainMessage(7, null).sendToTarget();
		}
	}
	
	/**
	 * Needs mBluetoothAdapter and mBluetoothService to be set, which connect(String) does before
	 * calling this method. With a null address, connect is called for every bonded device with the
	 * printer prefix in turn. With no bonded devices, nothing happens.
	 */
	private void connectDevice(String address, boolean secure) {
		if (address == null) {
			Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
			if (devices.size() > 0) {
				for (BluetoothDevice device : devices) {
					if (device.getAddress().startsWith("00:10")) { // printer MAC address prefix
						mBluetoothService.connect(device, secure);
					}
				}
				return;
			}
		} else {
			// getRemoteDevice accepts only upper-case hex addresses, so "00:10:aa:bb:cc:dd" is
			// changed to "00:10:AA:BB:CC:DD" first.
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address.toUpperCase(Locale.getDefault()));
			mBluetoothService.connect(device, secure);
		}
	}
	
	/**
	 * Writes data to connected device.
	 * 
	 * @param out
	 *            data
	 */
	public void write(String out) {
		// The string is encoded with the platform's default charset.
		write(out.getBytes());
	}

	/**
	 * Writes data to connected device.
	 * 
	 * @param out
	 *            data
	 */
	public void write(byte[] out) {
		// A null buffer is ignored. Any other buffer goes to the service of the recorded
		// transport, and nothing is sent while no transport is set.
		if (out != null) {
			switch (mConnectivity) {
			case CONNECT_BLUETOOTH:
				mBluetoothService.write(out);
				break;
			case CONNECT_WLAN:
				mWifiService.write(out);
				break;
			case CONNECT_USB:
				mUsbService.write(out);
				break;
			default:
				break;
			}
		}
	}
}
