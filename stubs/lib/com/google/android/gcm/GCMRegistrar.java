/*
 * Stand-in for com.google.android.gcm.GCMRegistrar, the client helper of the (retired) Google
 * Cloud Messaging library (gcm.jar), which no package registry serves. Only the members the app
 * calls are here. No push server is involved: register() makes a registration id on the device
 * and hands it to the app's GCMIntentService as a registration intent, as the push service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The stand-in needs nothing from the device, so there is nothing to check. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no receiver or permission in the manifest, so there is nothing to check. */
	public static void checkManifest(Context context) {
	}

	/**
	 * Makes a registration id locally (kept until the next register) and delivers it to the app's
	 * "<package>.GCMIntentService" as a registration intent.
	 */
	public static void register(Context context, String... senderIds) {
		// senderIds is ignored here; the real register sends the sender ids to the push service
		// with its registration request.
		String regId = getRegistrationId(context);
		if (regId.length() == 0) {
			regId = "standin-" + UUID.randomUUID().toString();
		}
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	/** The registration id stored by the last registration, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (regId == null) {
			editor.remove(KEY_REG_ID);
		} else {
			editor.putString(KEY_REG_ID, regId);
		}
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
