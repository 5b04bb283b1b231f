package com.bixolon.labelprinter.connectivity;

import android.os.Handler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

public final class BroadcastThread extends Thread {
	private static final String TAG = BroadcastThread.class.getSimpleName();
	private static final boolean D = false;
	
	private static final String REMOTE_HOST = "255.255.255.255";	// broadcast destination address
	private static final int WLAN_LOCAL_PORT = 9000;				// launch search source UDP port
	private static final String WLAN_SEARCH_REQUEST = "__[I_F]__[PRT_REG]";	// ethernet UDP Search request
	private static final int WLAN_REMOTE_PORT = 3337;						// launch search destination UDP port
	private static final String WLAN_SEARCH_RESPONSE = "__[I_F]__[REG_RSP]";	// ethernet UDP Search Response 
	private static final int LAN_LOCAL_PORT = 48780;				// launch search source UDP port
	private static final String LAN_SEARCH_REQUEST = "FIND";		// ethernet UDP Search request
	private static final int LAN_REMOTE_PORT = 48781;				// launch search destination UDP port
	private static final String LAN_SEARCH_RESPONSE = "IMIN";		// ethernet UDP Search Response
	
	private HashSet<String> mIpAdressSet;	// IP address set
	private final Handler mHandler;
	private final int mTimeout; 			// timeout of broadcast
	private DatagramSocketThread mWlanDatagramSocketThread;
	private DatagramSocketThread mLanDatagramSocketThread;
	
	boolean mStop;	// flag that a stop broadcast
	
	public BroadcastThread(Handler handler, int timeout) {		
		mHandler = handler;
		mTimeout = timeout;
		mIpAdressSet = new HashSet<String>();
	}
	
	public void run()
	{
		mWlanDatagramSocketThread = new DatagramSocketThread(true);
		mWlanDatagramSocketThread.setName("WLAN DatagramSocketThread");
		mWlanDatagramSocketThread.start();
		
		mLanDatagramSocketThread = new DatagramSocketThread(false);
		mLanDatagramSocketThread.setName("LAN DatagramSocketThread");
		mLanDatagramSocketThread.start();

		try {
			// Discovery lasts exactly mTimeout ms; replies that arrive after this are not
			// reported.
			Thread.sleep(mTimeout); // Wait for dealing broadcast threads.
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// The sockets are closed before the references are dropped, so the socket threads end
		// and their fixed ports are free for the next search.
		closeSockets();
		mWlanDatagramSocketThread = null;
		mLanDatagramSocketThread = null;
				
		// An empty result is reported as a null object, not an empty set, so the receiver must
		// check for null.
		HashSet<String> result = mIpAdressSet;
		if (result.size() == 0) {
			result = null;
		}
		// 12: network printers found
		mHandler.obtainMessage(12, result).sendToTarget();
	}

	/**
	 * Closes the sockets of this search; a receive in progress then ends.
	 */
	void closeSockets() {
		DatagramSocketThread wlan = mWlanDatagramSocketThread, lan = mLanDatagramSocketThread;
		if (wlan != null && wlan.datagramSocket != null) wlan.datagramSocket.close();
		if (lan != null && lan.datagramSocket != null) lan.datagramSocket.close();
	}

	private class DatagramSocketThread extends Thread 
	{
		DatagramSocket datagramSocket;
		final int mLocalPort;
		final int mRemotePort;
		final String mSearchRequest;
		
		/**
		 * true selects the WLAN ports and request, false the LAN ones.
		 */
		DatagramSocketThread(boolean connectWlan)
		{
			if (connectWlan) {
				mLocalPort = WLAN_LOCAL_PORT;
				mRemotePort = WLAN_REMOTE_PORT;
				mSearchRequest = WLAN_SEARCH_REQUEST;
			} else {
				mLocalPort = LAN_LOCAL_PORT;
				mRemotePort = LAN_REMOTE_PORT;
				mSearchRequest = LAN_SEARCH_REQUEST;				
			}
		}

		/**
		 * Parses broadcast response.
		 * @param data broadcast response.
		 */
		void parseResponse(byte[] data)
		{
			String response = new String(data);
			if (response.startsWith(WLAN_SEARCH_RESPONSE)) {

				StringBuffer buffer = new StringBuffer();
				// The WLAN reply carries the printer IPv4 address as four raw bytes at offsets
				// 24..27; each is masked with 0xff so a byte like -64 prints as 192.
				for (int i=24; i<28; i++) {
					buffer.append(data[i] & 0xff);
					if (i < 27) buffer.append('.');
				}
				// The set is written by both socket threads and read by run() after the sleep,
				// with no locking around it.
				mIpAdressSet.add(buffer.toString());
				
			} else if (response.startsWith(LAN_SEARCH_RESPONSE)){

				StringBuffer buffer = new StringBuffer();
				for (int i=10; i<14; i++) {
					buffer.append(data[i] & 0xff);
					if (i < 13) buffer.append('.');
				}
				mIpAdressSet.add(buffer.toString());
				
			}
		}
		
		public void run() 
		{
			try {
				// Binding a fixed local port fails if it is already in use, e.g. by another
				// program; the thread then ends without sending.
				datagramSocket = new DatagramSocket(mLocalPort);
			} catch (SocketException e) {
				e.printStackTrace();
				return;
			}
			
			InetAddress iNetAddress;
			try {
				iNetAddress = InetAddress.getByName(BroadcastThread.REMOTE_HOST);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				datagramSocket.close();
				return;
			}

			DatagramPacket pack = new DatagramPacket(mSearchRequest.getBytes(), mSearchRequest.getBytes().length, iNetAddress, mRemotePort);
			
			try {
				datagramSocket.send(pack);
			} catch (IOException e) {
				e.printStackTrace();
				datagramSocket.close();
				return;
			}
			
			try {
				// The same timeout bounds each receive; a silent period of mTimeout ms ends the
				// loop via the exception path.
				datagramSocket.setSoTimeout(mTimeout);
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
			
			// Runs until mStop is set or a receive fails or times out; each reply gets a fresh
			// 128-byte buffer.
			while(!BroadcastThread.this.mStop)
			{
				byte[] data = new byte[128];						
				DatagramPacket receivePacket = new DatagramPacket(data, data.length);						
				try {									
					datagramSocket.receive(receivePacket);
				} catch (IOException e) {
					break;
				}
				parseResponse(data);				
			}
			datagramSocket.close();
		}
	
	}
}
