/*
 * Persisted record whose only own column is name, alongside a set of string constants for kind
 * values.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Package extends DatabaseHelper.Model {
	/**
	 * Constant names and values differ in places: QUIZZ is "quiz", EVENTS is "event", CARD_GROUP
	 * is "cards" and SHARE is "sharing". Compare against the value, not a spelling guessed from
	 * the constant name.
	 */
	public static final String VALVE = "valve";
	public static final String QUIZZ = "quiz";
	public static final String QUIZZ_GROUP = "quiz_group";
	public static final String ALBUM = "album";
	public static final String AUDIO = "audio";
	public static final String AUDIO_GROUP = "audio_group";
	public static final String MOVIE_GROUP = "movie_group";
	public static final String DOCUMENT = "document";
	public static final String EVENTS = "event";
	public static final String LOISIRS = "loisirs";
	public static final String SUBJECT = "subject";
	public static final String UNIVERSITY = "university";
	public static final String POST = "post";
	
	public static final String ACTIVITY = "activity";
	public static final String CARD = "card";
	public static final String CARD_GROUP = "cards";
	public static final String PAGE= "page";
	public static final String CONTACT = "contact";
	public static final String SHARE ="sharing";
	public static final String CYPRIGRAM ="cyprigram";
	
	/**
	 * Held as a String, not as a number.
	 */
	public static final String CYPRYGRAM_ID = "15";
	
	private static final long serialVersionUID = -6866977230190380108L;
	@DatabaseField
	public String name;

	@Override
	public String toString() {
		return "Package [name=" + name + ", id=" + id + ", deleted_at=" + deleted_at + ", updated_at=" + updated_at + ", created_at=" + created_at + "]";
	}

}
