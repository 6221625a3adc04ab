/*
 * Posts device_id to /posts/<postId>/likes, parses the answer as a Like and saves it with
 * createOrUpdate, so a repeated like with the same id overwrites the row.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.tasks.web.WebClient;

import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Envoie un "j'aime" : execute(new String[]{postId, deviceId}). Le Like rendu par le serveur est
 * enregistré ; le résultat est null en cas d'échec.
 */
public class PostLikeTask extends AsyncTask<String, Void, Like> {

	@Override
	protected Like doInBackground(String... params) {
		try {
			// params[0] goes into the path as given, while params[1] is form-encoded.
			Like like = WebClient.GSON.fromJson(WebClient.post("/posts/" + params[0] + "/likes", "device_id", params[1]), Like.class);
			App2biz.dbh.save(like);
			return like;
		} catch (IOException | JsonParseException e) {
			AppUtils.Trace(e);
			return null;
		}
	}
}
