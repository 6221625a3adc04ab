/*
 * An AsyncTask that fetches /all once, off the UI thread. For each known key present in the JSON
 * object, it parses that list into its model and replaces the whole matching table. Keys follow
 * TABLES order, and each table is replaced in its own transaction. A network failure, a parse
 * failure or a body that is not an object shows an error toast and yields null.
 */
package be.cyvarix.app2bizz.tasks.web.download;

import android.app.Activity;
import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.model.classes.Card;
import be.cyvarix.app2bizz.model.classes.Category;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Cyprigram;
import be.cyvarix.app2bizz.model.classes.Event;
import be.cyvarix.app2bizz.model.classes.Functionality;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.model.classes.Movie;
import be.cyvarix.app2bizz.model.classes.Package;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.tasks.web.WebClient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Télécharge toutes les données de l'application et remplace celles qui sont enregistrées. Le résultat est
 * le DatabaseHelper, ou null quand le serveur n'a pas répondu : les données enregistrées restent alors.
 */
public class DownloadAllTask extends AsyncTask<Void, Void, Object> {

	/**
	 * Clé de chaque liste dans la réponse du serveur, et le modèle de ses enregistrements
	 */
	private static final Map<String, Class<?>> TABLES = new LinkedHashMap<String, Class<?>>();
	static {
		// A LinkedHashMap keeps this insertion order for the loop. A key missing from the response
		// leaves its table as stored.
		TABLES.put("icons", Icon.class);
		TABLES.put("functionalities", Functionality.class);
		TABLES.put("packages", Package.class);
		TABLES.put("categories", Category.class);
		TABLES.put("events", Event.class);
		TABLES.put("movies", Movie.class);
		TABLES.put("posts", Post.class);
		TABLES.put("cards", Card.class);
		TABLES.put("comments", Comment.class);
		TABLES.put("likes", Like.class);
		TABLES.put("cyprigrams", Cyprigram.class);
	}

	private final Activity mActivity;

	public DownloadAllTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			// getAsJsonObject throws IllegalStateException when the body is not a JSON object, and
			// the catch below handles that like a network error.
			JsonObject all = JsonParser.parseString(WebClient.get("/all")).getAsJsonObject();
			for (Map.Entry<String, Class<?>> table : TABLES.entrySet()) {
				if (all.has(table.getKey())) {
					replace(table.getValue(), all.get(table.getKey()));
				}
			}
			return App2biz.dbh;
		} catch (IOException | JsonParseException | IllegalStateException e) {
			AppUtils.Trace(e);
			// doInBackground runs on a worker thread, so the toast is posted to the activity's UI
			// thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtils.showToastError(mActivity);
				}
			});
			return null;
		}
	}

	private <T> void replace(Class<T> model, JsonElement json) {
		// The list type is built at run time because T is erased; without it Gson would not know
		// the element class.
		List<T> records = WebClient.GSON.fromJson(json, TypeToken.getParameterized(List.class, model).getType());
		App2biz.dbh.replaceAll(model, records);
	}
}
