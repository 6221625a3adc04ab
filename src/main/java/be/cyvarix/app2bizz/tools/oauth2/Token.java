/*
 * An OAuth2 token that is read from and written to a preferences file as a Gson JSON string under
 * the appId key.
 */
package be.cyvarix.app2bizz.tools.oauth2;

import android.content.Context;

import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import com.google.gson.Gson;

/**
 * Jeton OAuth2 donné par le serveur, enregistré en JSON dans les préférences sous l'identifiant de
 * l'application.
 */
public class Token {

	public String access_token;
	public String token_type;
	public String refresh_token;
	public Long expires_in;

	/**
	 * @return Le dernier jeton enregistré, ou null s'il n'y en a pas
	 */
	public static Token getLastTokenFromPreferences(Context context, String preferenceName, String appId) {
		String json = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString(appId, null);
		// Fields missing from the stored JSON stay null, expires_in included.
		return json == null ? null : new Gson().fromJson(json, Token.class);
	}

	public void saveToPreferences(Context context, String preferenceName, String appId) {
		context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putString(appId, new Gson().toJson(this)).commit();
	}

	/**
	 * Efface le jeton enregistré dans les préférences de l'application (AppConstants.PREFERENCE_NAME)
	 */
	public static void removeToken(String appId) {
		// This goes through SharedPreferencesManager, so it removes the key only from
		// AppConstants.PREFERENCE_NAME; a token saved with another preferenceName remains.
		SharedPreferencesManager.insert(appId, null);
	}
}
