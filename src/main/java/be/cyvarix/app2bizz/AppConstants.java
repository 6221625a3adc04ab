/*
 * Holds the fixed names of this build and the values that other code overwrites at run time. The
 * application sets the dashboard cell size at launch. The server address, sender id and language
 * are plain statics that can be reassigned while the app runs.
 */
package be.cyvarix.app2bizz;

/**
 * Constantes de l'application. Les valeurs non finales sont fixées au lancement (taille des cellules du
 * dashboard) ou par les paramètres téléchargés (SENDER_ID, APP_LANGUAGE).
 */
public class AppConstants {

	public static final String APPLICATION_NAME = "Ashoka Centre";
	public static final String APP_IDENTIFIER = "ashoka_centre";
	public static final String PREFERENCE_NAME = "app2bizz_preferences";

	/**
	 * Adresse de base du serveur de l'application.
	 */
	public static String SERVER_URL = "http://app2bizz.example/api/apps/" + APP_IDENTIFIER;

	/**
	 * Numéro de projet GCM, donné par les paramètres de l'application
	 */
	public static String SENDER_ID = null;
	public static String APP_LANGUAGE = "fr";

	/**
	 * Nombre de colonnes du dashboard. Les cellules, carrées, remplissent la largeur de l'écran.
	 */
	public static final int COLUMNS = 3;
	/**
	 * Both stay 0 until App2biz.onCreate sets them from the screen width.
	 */
	public static int DASHBOARD_CELL_WIDTH = 0;
	public static int DASHBOARD_CELL_HEIGHT = 0;
}
