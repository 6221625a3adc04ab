/*
 * Fetches /settings off the UI thread and parses its app and style members. It stores each one as
 * the only row of its table, then publishes them to App2biz.app and App2biz.style.
 */
package be.cyvarix.app2bizz.tasks.web.download;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.model.classes.App;
import be.cyvarix.app2bizz.model.classes.Style;
import be.cyvarix.app2bizz.tasks.web.WebClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;

/**
 * Télécharge les paramètres de l'application (App et Style), les enregistre et remplit App2biz.app et
 * App2biz.style. En cas d'échec, les paramètres enregistrés restent et le résultat est null.
 */
public class DownloadSettingsTask extends AsyncTask<Void, Void, Object> {

	@Override
	protected Object doInBackground(Void... params) {
		try {
			JsonObject settings = JsonParser.parseString(WebClient.get("/settings")).getAsJsonObject();
			App app = WebClient.GSON.fromJson(settings.get("app"), App.class);
			Style style = WebClient.GSON.fromJson(settings.get("style"), Style.class);
			// Both rows are written before the static fields change, so a failure before this
			// point leaves the fields with their earlier values.
			App2biz.dbh.replaceAll(App.class, Collections.singletonList(app));
			App2biz.dbh.replaceAll(Style.class, Collections.singletonList(style));
			App2biz.app = app;
			App2biz.style = style;
			// The raw JSON object is returned as the non-null success result.
			return settings;
		} catch (IOException | JsonParseException | IllegalStateException e) {
			AppUtils.Trace(e);
			return null;
		}
	}
}
