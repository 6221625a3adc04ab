/*
 * Turns a server UTC timestamp into a French relative label that uses the largest whole unit that
 * fits.
 */
package be.cyvarix.app2bizz.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Temps écoulé depuis une date du serveur ("yyyy-MM-dd'T'HH:mm:ss'Z'"), en UTC comme dans
	 * Event.getDate. Exemple : "il y a 5 min". Une date illisible donne une chaîne vide.
	 */
	public static String getDurationString(String date) {
		if (date == null) {
			return "";
		}
		long secondes;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			long time = f.parse(date).getTime();
			// Clamped at zero, so a future date reads as 0 s.
			secondes = Math.max(0, (System.currentTimeMillis() - time) / 1000);
		} catch (ParseException e) {
			return "";
		}
		if (secondes < 60) {
			return "il y a " + secondes + " s";
		} else if (secondes < 60 * 60) {
			return "il y a " + secondes / 60 + " min";
		} else if (secondes < 24 * 60 * 60) {
			return "il y a " + secondes / (60 * 60) + " h";
		}
		return "il y a " + secondes / (24 * 60 * 60) + " j";
	}
}
