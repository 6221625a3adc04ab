/*
 * Holds one static SharedPreferences handle. init must run before get or insert, which both read
 * that handle directly.
 */
package be.cyvarix.app2bizz.tools;

import android.content.Context;
import android.content.SharedPreferences;

import be.cyvarix.app2bizz.AppConstants;

/**
 * Accès aux préférences de l'application (fichier AppConstants.PREFERENCE_NAME), initialisé par App2biz.
 */
public class SharedPreferencesManager {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(AppConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Valeur enregistrée sous cette clé ; false pour un Boolean absent.
	 */
	public static <T> T get(String key, Class<T> type) {
		// Values come back with the type they were stored as. insert stores everything except
		// Boolean as a String, so asking for another class throws ClassCastException.
		Object value = preferences.getAll().get(key);
		// Only Boolean gets a default; any other missing key returns null.
		if (value == null && type == Boolean.class) {
			value = Boolean.FALSE;
		}
		return type.cast(value);
	}

	/**
	 * Enregistre la valeur sous cette clé ; une valeur nulle efface la clé.
	 */
	public static void insert(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value.toString());
		}
		// commit writes synchronously before returning.
		editor.commit();
	}
}
