/*
 * Gets a GCM registration id for AppConstants.SENDER_ID, then posts it with the device id to
 * /push/register, all on a worker thread; contexts[0] must be given.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.content.Context;
import android.os.AsyncTask;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.tasks.web.WebClient;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Enregistre l'appareil auprès de GCM (AppConstants.SENDER_ID) puis envoie son identifiant au serveur.
 * Le résultat est l'identifiant GCM, ou null en cas d'échec.
 */
public class RegisterPushTask extends AsyncTask<Context, Void, String> {

	@Override
	protected String doInBackground(Context... contexts) {
		try {
			String registrationId = GoogleCloudMessaging.getInstance(contexts[0]).register(AppConstants.SENDER_ID);
			// An IOException from this post also yields null, even though the GCM registration has
			// already succeeded.
			WebClient.post("/push/register", "registration_id", registrationId, "device_id", AppUtils.deviceID(contexts[0]));
			return registrationId;
		} catch (IOException e) {
			AppUtils.Trace(e);
			return null;
		}
	}
}
