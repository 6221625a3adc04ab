/*
 * Stand-in for GCM push (play-services-gcm is not served here): register gives a registration id made
 * from the sender ids and the device, unregister forgets it. No message is ever received.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging sInstance;
	private Context mContext;
	private String mRegistrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	/**
	 * The id is built locally and Google is never contacted, so this never fails for network
	 * reasons, as the library's register can.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0 || senderIds[0] == null) {
			throw new IOException("INVALID_SENDER");
		}
		String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		mRegistrationId = "gcm:" + String.join(",", senderIds) + ":" + device;
		return mRegistrationId;
	}

	public synchronized void unregister() throws IOException {
		mRegistrationId = null;
	}
}
