/*
 * Application settings stored as a single row, saved together with Style by the settings download.
 * need_login is a primitive that reads false when absent, whereas activate_comments can stay null.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * Paramètres de l'application téléchargés du serveur
 */
public class App extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String android_push_app;
	@DatabaseField public String analytics_id;
	@DatabaseField public String facebook_sharing_text;
	@DatabaseField public String twitter_sharing_text;
	@DatabaseField public String email_sharing_text;
	@DatabaseField public boolean need_login;
	@DatabaseField public Boolean activate_comments;
}
