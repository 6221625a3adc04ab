/*
 * Gathers the static helpers the screens share. These cover toasts and log output under one tag,
 * turning an in-app or web url into the Intent that opens it, and applying the downloaded Style
 * colours to titles, backgrounds and HTML. They also load images through the shared loader and
 * read network and device state. The style and app checks read App2biz.style and App2biz.app, so
 * they answer false while no settings have been downloaded.
 */
package be.cyvarix.app2bizz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import be.cyvarix.app2bizz.activities.contacts.ContactListActivity;
import be.cyvarix.app2bizz.activities.movies.MoviesListActivity;
import be.cyvarix.app2bizz.activities.pages.PageListActivity;
import be.cyvarix.app2bizz.activities.posts.PostSingleActivity;
import be.cyvarix.app2bizz.activities.reusable.KioskActivity;
import be.cyvarix.app2bizz.activities.university.UniversityActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Package;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.Locale;

/**
 * Méthodes utilitaires partagées par les écrans.
 */
public class AppUtils {

	private static final String TAG = "App2bizz";

	/******************************
	 * MESSAGES
	 ******************************/

	public static void showToastError(Context context) {
		// Uses the generic error string when the caller has no message of its own.
		showToastError(context, context.getString(R.string.erreur));
	}

	public static void showToastError(Context context, String message) {
		// Errors stay on screen for the long duration, while info and success messages use the
		// short one.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showToastInfo(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastSucces(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void Trace(Object o) {
		// String.valueOf lets any object be logged, including exceptions; a null is printed as the
		// text null.
		Log.d(TAG, String.valueOf(o));
	}

	public static void Inform(String message) {
		Log.i(TAG, message);
	}

	/******************************
	 * NAVIGATION
	 ******************************/

	/**
	 * Intent correspondant à une url : "app://<package>/<id>" ouvre l'écran de cet enregistrement, http(s)
	 * est ouvert par une autre application. Null pour une url inconnue.
	 */
	public static Intent getIntentForUrl(Context context, String url) {
		// A null url gives no Intent, so callers must check the result for null before starting an
		// activity.
		if (url == null) {
			return null;
		}
		Uri uri = Uri.parse(url);
		// Web addresses are handed to whichever application handles ACTION_VIEW for them. Only the
		// app scheme is routed to screens inside this application.
		if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
			return new Intent(Intent.ACTION_VIEW, uri);
		}
		// The last path segment is the record id: for an app url whose path ends in /12, id is
		// "12".
		String id = uri.getLastPathSegment();
		// A url that is not an app url with both a host and a path segment yields null, for
		// example an app url with no path.
		if (!"app".equals(uri.getScheme()) || uri.getHost() == null || id == null) {
			return null;
		}
		Intent intent;
		// Posts and movie groups return at once with their own extra. The other cases break out of
		// the switch so they share the generic id extra added below. An unknown host returns null.
		switch (uri.getHost()) {
		case Package.POST:
			intent = new Intent(context, PostSingleActivity.class);
			// The post id is passed as a String under the post-specific key.
			intent.putExtra(context.getString(R.string._intent_post_id), id);
			return intent;
		case Package.MOVIE_GROUP:
			intent = new Intent(context, MoviesListActivity.class);
			// The group id is passed as an int, so this case needs a numeric last segment.
			intent.putExtra(context.getString(R.string._intent_group_id), Integer.parseInt(id));
			return intent;
		case Package.PAGE:
			intent = new Intent(context, PageListActivity.class);
			break;
		case Package.UNIVERSITY:
			intent = new Intent(context, UniversityActivity.class);
			break;
		case Package.CONTACT:
			intent = new Intent(context, ContactListActivity.class);
			break;
		case Package.CARD_GROUP:
			// All three kiosk kinds open KioskActivity and are told apart by the int under the
			// type key; only cards use the named constant.
			intent = new Intent(context, KioskActivity.class).putExtra(context.getString(R.string.type), KioskActivity.TYPE_CARD);
			break;
		case Package.AUDIO_GROUP:
			intent = new Intent(context, KioskActivity.class).putExtra(context.getString(R.string.type), 1);
			break;
		case Package.QUIZZ_GROUP:
			intent = new Intent(context, KioskActivity.class).putExtra(context.getString(R.string.type), 5);
			break;
		default:
			return null;
		}
		// Screens reached through break receive the record id as a String under the generic id
		// key.
		intent.putExtra(context.getString(R.string._intent_id), id);
		return intent;
	}

	/******************************
	 * STYLE
	 ******************************/

	private static boolean isColor(String color) {
		// Only strings starting with # count as colours. A null or any other value leaves the
		// default styling in place.
		return color != null && color.startsWith("#");
	}

	public static boolean isDashboardIconTextColorPresent() {
		return App2biz.style != null && isColor(App2biz.style.dashboard_icon_text_color);
	}

	public static boolean isNavigationBarTitleTextColorPresent() {
		return App2biz.style != null && isColor(App2biz.style.navigation_bar_title_text_color);
	}

	public static boolean isAppCommentVisibilityPresent() {
		// Tells only whether the downloaded app settings say anything about comments, not whether
		// comments are turned on.
		return App2biz.app != null && App2biz.app.activate_comments != null;
	}

	/**
	 * Titre de la barre d'action, dans la couleur du style quand elle est donnée
	 */
	public static void customizeActionBar(SherlockFragmentActivity activity, String title) {
		SpannableString s = new SpannableString(title);
		if (isNavigationBarTitleTextColorPresent()) {
			// The span runs from 0 to the title length, so every character takes the style colour.
			// When no colour is set, the action bar keeps its theme colour.
			s.setSpan(new ForegroundColorSpan(Color.parseColor(App2biz.style.navigation_bar_title_text_color)), 0, s.length(), 0);
		}
		activity.getSupportActionBar().setTitle(s);
	}

	/**
	 * Fond de l'écran en dégradé vertical
	 */
	public static void customizeBackground(Activity activity, String startColor, String endColor) {
		// Both colours go through Color.parseColor, which throws IllegalArgumentException for a
		// string it cannot parse, so callers must pass valid colours.
		activity.getWindow().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor(startColor), Color.parseColor(endColor) }));
	}

	/**
	 * Page HTML complète autour d'un contenu, le texte dans la couleur donnée (ou celle des listes du style)
	 */
	public static String getFormattedHtml(String html) {
		// With no style downloaded, the colour is null and the page keeps the WebView's default
		// text colour.
		return getFormattedHtml(html, App2biz.style == null ? null : App2biz.style.list_text_color);
	}

	public static String getFormattedHtml(String html, String textColor) {
		// The padding and word wrapping keep long words inside the view, and images are capped at
		// the view width. The colour rule is added only for a # colour.
		String css = "body{margin:0;padding:8px;word-wrap:break-word;}img{max-width:100%;}"
				+ (isColor(textColor) ? "body{color:" + textColor + ";}" : "");
		// The charset meta tag makes the content read as UTF-8.
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><style>" + css + "</style></head><body>"
				+ html + "</body></html>";
	}

	public static void setImageViewWithUrl(Context context, ImageView image, String url) {
		// The context is not used here; the shared loader set up in App2biz does the download and
		// the display.
		App2biz.loader.displayImage(url, image);
	}

	/******************************
	 * APPAREIL
	 ******************************/

	public static boolean haveWifiConnection(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean have3GConnection(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo may return null for a network type the device lacks, and that counts as
		// not connected.
		NetworkInfo info = cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	public static String deviceID(Context context) {
		// This ANDROID_ID value is what CommentsAddActivity sends as device_id with a comment.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Durée en secondes sous la forme "m:ss"
	 */
	public static String GetDurationToString(int seconds) {
		// Integer division and remainder split the seconds: 125 gives 2 and 5, shown as 2:05.
		// Minutes are never carried into hours, so 3725 gives 62:05.
		return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
	}
}
