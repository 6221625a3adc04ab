package be.cyvarix.app2bizz.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	private static final long TWO_HOURS = 2 * 60 * 60 * 1000;

	/**
	 * Temps écoulé depuis une date du serveur ("yyyy-MM-dd'T'HH:mm:ss'Z'"), décalée de deux heures comme
	 * Event.getDate. Exemple : "il y a 5 min". Une date illisible donne une chaîne vide.
	 */
	public static String getDurationStringPlusTwoHours(String date) {
		if (date == null) {
			return "";
		}
		long secondes;
		try {
			long time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).parse(date).getTime() + TWO_HOURS;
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
