/*
 * Stand-in for com.bixolon.labelprinter.connectivity.WiFiService of the Bixolon label-printer SDK
 * (a vendor jar no package registry serves), written from ConnectivityManager's calls: a TCP
 * connection to a network printer.
 */
package com.bixolon.labelprinter.connectivity;

import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WiFiService extends StreamService {

	private String mHost;
	private int mPort;
	private int mTimeout;
	private Socket mSocket;

	public WiFiService(Handler handler) {
		super(handler);
	}

	public void connect(String host, int port, int timeout) {
		mHost = host;
		mPort = port;
		mTimeout = timeout;
		open(host + ":" + port);
	}

	@Override
	Closeable connect() throws IOException {
		mSocket = new Socket();
		mSocket.connect(new InetSocketAddress(mHost, mPort), mTimeout);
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
