/*
 * Unregisters from GCM, then tells the server through /push/unregister with the device id; the
 * result is always null.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.content.Context;
import android.os.AsyncTask;

import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.tasks.web.WebClient;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Désinscrit l'appareil de GCM et du serveur.
 */
public class UnregisterPushTask extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... contexts) {
		try {
			// If this call throws, the post below is skipped, so the server is not told.
			GoogleCloudMessaging.getInstance(contexts[0]).unregister();
			WebClient.post("/push/unregister", "device_id", AppUtils.deviceID(contexts[0]));
		} catch (IOException e) {
			AppUtils.Trace(e);
		}
		return null;
	}
}
