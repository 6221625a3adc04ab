/*
 * Runs the app's home screen. It builds a dashboard of absolutely positioned tiles from icons
 * stored in the local database, and turns each tile tap into a screen, a web URL, a category list
 * or the share chooser. A tap goes through startRightIntent, which chooses by the icon's
 * recordable pair, then its URL, then its functionality, and hands off to startForCategory or
 * startForPackage. At startup the activity may also open a screen from a push notification URL.
 * When background reload is on, it downloads the settings and then all data, registers push and
 * analytics, and rebuilds the dashboard. A small overlay progress bar shows during that reload,
 * and the options menu offers login or logout depending on whether a token is stored.
 */
package be.cyvarix.app2bizz.activities.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.activities.ActivitiesActivity;
import be.cyvarix.app2bizz.activities.albums.AlbumActivity;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.activities.contacts.ContactListActivity;
import be.cyvarix.app2bizz.activities.documents.DocumentListActivity;
import be.cyvarix.app2bizz.activities.events.EventsActivity;
import be.cyvarix.app2bizz.activities.pages.PageListActivity;
import be.cyvarix.app2bizz.activities.posts.PostListActivity;
import be.cyvarix.app2bizz.activities.reusable.CategoryListActivity;
import be.cyvarix.app2bizz.activities.reusable.KioskActivity;
import be.cyvarix.app2bizz.activities.university.UniversityActivity;
import be.cyvarix.app2bizz.activities.valves.ValveImageEditActivity;
import be.cyvarix.app2bizz.activities.valves.ValveListActivity;
import be.cyvarix.app2bizz.adapters.UniversalAdapter;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.SLCountdownTimer;
import be.cyvarix.app2bizz.components.custom.dashboard.DashboardItem;
import be.cyvarix.app2bizz.components.custom.share.ShareIntentListAdapter;
import be.cyvarix.app2bizz.model.classes.Category;
import be.cyvarix.app2bizz.model.classes.Functionality;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Package;
import be.cyvarix.app2bizz.tasks.web.download.DownloadAllTask;
import be.cyvarix.app2bizz.tasks.web.download.DownloadSettingsTask;
import be.cyvarix.app2bizz.tasks.web.post.RegisterPushTask;
import be.cyvarix.app2bizz.tasks.web.post.UnregisterPushTask;
import be.cyvarix.app2bizz.tools.oauth2.Token;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

/**
 * Home screen activity; the layout, component lookup and initialization hooks come from
 * App2BizzSherlockActivity.
 */
public class MainActivity extends App2BizzSherlockActivity{

	
	/******************************
	 * ATTRIBUTS 
	 ******************************/
	
	private ViewGroup racine;
	/**
	 * Non-null only while the loader view is attached to the window manager; displayLoader and
	 * hideLoader both test it so the view is never added or removed twice.
	 */
	private ProgressBar mProgressBar;
	private WindowManager mWindowManager;
	/**
	 * Window parameters for the loader overlay, built once in displayLoader.
	 */
	private LayoutParams mWindowParams;
	
	/**
	 * Attribut contenant l'url de la notification cliquée
	 */
	private String pushUrl;
	/**
	 * Menu item ids, also used as each item's order value when the item is added in
	 * onCreateOptionsMenu.
	 */
	private static final int MENU_APP = 0;
	private static final int MENU_PARAMETER = 1;
	private static final int MENU_LOGIN = 2;
	
	
	/*****************************
	 * HERITAGE DE App2BizzSherlockActivity
	 ****************************/
	
	@Override
	protected int getLayoutId() {
		return R.layout.main_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void recupComponents() {
		// The dashboard is added to this view; if the lookup fails, initializeComponents builds
		// nothing at all.
		racine = (ViewGroup) findViewById(R.id.root);
		if (racine == null) {
			AppUtils.showToastError(mContext);
		}
	}

	@Override
	protected void initializeComponents() {
		// Without a root view the method skips the dashboard, the push redirect and the background
		// reload, and only clears racine.
		if (racine != null) {
			// On ajoute le dashboard
			racine.addView(createDashboard());
			// A notification URL passed in the launch intent opens its target at once, on top of
			// the freshly built dashboard; a URL that AppUtils maps to no intent is ignored.
			pushUrl = getIntent().getStringExtra("push_url");
			if (pushUrl != null) {
				Intent intent = AppUtils.getIntentForUrl(this, pushUrl);
				if (intent != null) {
					startActivity(intent);
				}
			}
			// On vérifie d'abord que le device soit compatible avec les google
			// play service

			// Check if Google Play Service is installed in Device
			// Play services is needed to handle GCM stuffs
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getApplicationContext());
			// The Play services result is only logged here; the flow continues the same way on
			// success or failure.
			if (resultCode == ConnectionResult.SUCCESS) {
				// Play services is available

				Log.d("PlayService", "isGooglePlayServicesAvailable SUCCESS");

			} else {
				Log.d("PlayService", "isGooglePlayServicesAvailable FAILED");
				// Show Error dialog to install Play services
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 12);
			}
			// The count of Google accounts is only logged; nothing below depends on it.
			AccountManager am = AccountManager.get(this);
			Account[] accArray = am.getAccountsByType("com.google");
			if (accArray.length == 0) {
				// L'appareil n'a pas de comte Google...
				Log.d("accountmanager", "Arraysize = 0");
			} else {
				// L'appareil a au moins un compte google
				Log.d("accountmanager", "Arraysize != 0");
			}

			// The dashboard above was built from data already stored; this branch refreshes that
			// data and then rebuilds the dashboard.
			if (App2biz.RELOAD_DATA_IN_BACKGROUND) {
				// The loader is shown before the first task starts and is hidden only in the last
				// callback of the chain, so it stays up through both downloads.
				displayLoader();
				new DownloadSettingsTask() {

					/*
					 * Exécuté une fois que l'on a téléchargé les paramètres de
					 * l'application
					 */
					protected void onPostExecute(Object result) {
						// Starting DownloadAllTask inside the settings task's onPostExecute means
						// the full download begins only after the settings download has finished.
						new DownloadAllTask(MainActivity.this) {

							@Override
							protected void onPreExecute() {
								//On enregistre le correspondant GCM
								if (App2biz.app != null) {
									// Push registration is skipped when the app record has no push
									// sender id; otherwise the id is stored in AppConstants before
									// RegisterPushTask is started.
									if (App2biz.app.android_push_app != null) {
										AppConstants.SENDER_ID = App2biz.app.android_push_app;
										AppUtils.Trace(AppConstants.SENDER_ID);
										new RegisterPushTask().execute(MainActivity.this.mContext);
									}
									//On enregistre le tracker Google analytics
									if(App2biz.app.analytics_id != null){
										App2biz.mGaTracker = App2biz.mGaInstance.getTracker(App2biz.app.analytics_id);
										AppUtils.Trace(App2biz.app.analytics_id);
									}
								}
								// The push and analytics setup runs before the parent class's own
								// pre-execute step.
								super.onPreExecute();
							}

							protected void onPostExecute(Object dbh) {
								// On récupère la racine...
								racine = (ViewGroup) findViewById(R.id.root);
								// racine is looked up again because initializeComponents cleared
								// it once its synchronous part ended, which happens before this
								// callback can run.
								if (racine == null) {
									AppUtils.showToastError(MainActivity.this.mContext);
								} else {
									// Clearing the root first makes the new dashboard replace the
									// old one instead of stacking on it.
									racine.removeAllViews();
									// On ajoute le dashboard
									racine.addView(createDashboard());
								}
								// The root reference is dropped again once the rebuild is done,
								// and the loader is removed whether or not the root was found.
								racine = null;
								hideLoader();
							};
						}.execute();
					};
				}.execute();
			}
		}
		// Clearing racine leaves the activity holding the root view only during setup; later code
		// fetches it again by id.
		racine = null;
	}

	/*******************************************************************
	 * METHODES 
	 *******************************************************************/

	/**
	 * Méthode utilisé pour générer la méthode du clic sur une icône du dashboard
	 * 
	 * @param icon
	 * @return
	 */
	private View.OnClickListener getDashboardClickListener(final Icon icon) {
		// Each listener captures its own icon, so a tap always routes by the icon the tile was
		// built from.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRightIntent(icon);
			}
		};
	}

	/**
	 * Méthode qui lance l'intent qu'il faut, si l'intent existe...
	 * 
	 * @param icon
	 *            L'icône correspondant au clic
	 */
	private void startRightIntent(Icon icon) {
		if (icon != null) {
			// An icon pointing at one record wins over a URL, and a URL wins over a functionality,
			// so an icon with both a recordable pair and a URL opens the record.
			if ((icon.recordable_type != null) && (icon.recordable_id != null)) {
				AppUtils.Trace("L'icone pointe sur un objet précis ("
						+ icon.recordable_type + " " + icon.recordable_id + ")");
				startForRecordableType(icon);
			} else if (icon.url != null) {
				AppUtils.Trace("L'icone pointe sur une url: " + icon.url);
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(icon.url)));
				} catch (ActivityNotFoundException e) {
					// Aucune application ne peut ouvrir l'url : on ignore le clic
				}
			} else {
				// An unknown functionality id leaves fn null and the tap does nothing.
				Functionality fn = App2biz.dbh.findById(Functionality.class,
						icon.functionality_id.toString());
				if (fn != null) {
					// A functionality linked to at least one category opens the category list;
					// with a null or empty list it opens its package instead.
					if ((fn.categorie_ids != null)
							&& (fn.categorie_ids.size() > 0)) {
						AppUtils.Trace("L'icone pointe sur une ou des catégories");
						startForCategory(icon);
					} else {
						Package p = App2biz.dbh.findById(Package.class,
								fn.package_id);
						// A package id with no stored package gives an error toast instead of
						// navigation.
						if (p == null) {
							AppUtils.showToastError(this);
						} else {
							AppUtils.Trace("L'icone pointe sur un package ("
									+ p.name + ")");
							startForPackage(p, icon.name);
	
						}
					}
				}
			}
		}
	}

	/**
	 * Méthode utilisée pour lancer l'activité correspondant à l'icône liée à
	 * une ou des catégories.
	 * 
	 * @param icon
	 *            L'icône qui redirige vers cette ou ces catégories
	 */
	protected void startForCategory(Icon icon) {
		Functionality fn = App2biz.dbh.findById(Functionality.class,
				icon.functionality_id);
		ArrayList<Category> categories = new ArrayList<Category>();
		if (fn != null) {
			// Category ids with no stored category are skipped, so the list holds only the
			// categories that resolve.
			for (final Integer cat_id : fn.categorie_ids) {
				Category c = App2biz.dbh.findById(Category.class, cat_id
						.toString());
				if (c != null) {
					categories.add(c);
				}
			}
			// Evite qu'il n'y ai pas de caterogie quand plusieurs sont liées à
			// une icône
		}
		// When none of the linked categories resolve, the icon falls back to the functionality's
		// package, as if it had no categories.
		if (categories != null && categories.size() == 0) {
			Package p = App2biz.dbh.findById(Package.class, fn.package_id);
			if (p == null) {
				AppUtils.showToastError(this);
			} else {
				startForPackage(p, icon.name);
			}
		} else {
			// The whole icon travels in the intent so the category screen can read its data.
			Intent intent = new Intent(this, CategoryListActivity.class);
			intent.putExtra(getString(R.string._intent_icon), icon);
			if (icon.name != null && icon.name.length() > 0) {
				// An empty name gives no title, as substring(0, 1) would throw on it. Example:
				// "events" becomes "Events".
				String title = new StringBuilder(icon.name.substring(0, 1)
						.toUpperCase()).append(
						icon.name.subSequence(1, icon.name.length())).toString();
				intent.putExtra(getString(R.string._intent_title), title);
			}
			startActivity(intent);
		}
	}

	/**
	 * Méthode qui permet d'ouvrir l'activité correspondant au package de la
	 * fonctionnalité.
	 * 
	 * @param p
	 *            Le package en question
	 * @param title
	 *            Le titre à donner à l'activité
	 */
	protected void startForPackage(Package p, String title) {
		// Maps the package name to a target screen; several names share KioskActivity and differ
		// only in the type extra, for example 5 for "quiz" and 1 for "audio".
		Intent intent = null;
		System.out.println("Package name = " + p.name);
		if (p.name.equals("quiz")) {
			intent = new Intent(this, KioskActivity.class);
			intent.putExtra(getString(R.string.type), 5);
		} else if (p.name.equals("post") || p.name.equals("news")) {
			intent = new Intent(this, PostListActivity.class);
		} else if (p.name.equals("page")) {
			intent = new Intent(this, PageListActivity.class);
		} else if (p.name.equals("card")) {
			intent = new Intent(this, KioskActivity.class);
			intent.putExtra(getString(R.string.type), KioskActivity.TYPE_CARD);
		} else if (p.name.equals("activity")) {
			intent = new Intent(this, ActivitiesActivity.class);
		} else if (p.name.equals("university")) {
			intent = new Intent(this, UniversityActivity.class);
		} else if (p.name.equals("album")) {
			intent = new Intent(this, AlbumActivity.class);
		} else if (p.name.equals("document")) {
			intent = new Intent(this, DocumentListActivity.class);
		} else if (p.name.equals("valve")) {
			intent = new Intent(this, ValveListActivity.class);
		} else if (p.name.equals("audio")) {
			intent = new Intent(this, KioskActivity.class);
			intent.putExtra(this.getString(R.string.type), 1);
		} else if (p.name.equals("contact")) {
			intent = new Intent(this, ContactListActivity.class);
		} else if (p.name.equals("sharing")) {
			// Sharing opens a chooser dialog instead of starting a screen, so intent stays null on
			// this path.
			shareApp();
		} else if (p.name.equals("event")) {
			intent = new Intent(this, EventsActivity.class);
		} else if(p.id.equals(Package.CYPRYGRAM_ID)){
			intent = new Intent(this, ValveImageEditActivity.class);
		}
		
		// A null intent means the package has no screen here; that case shows the unavailable
		// message, except for sharing, which has already shown its own dialog.
		if (intent != null) {
			if (title != null && title.length() > 0) {
				// Same capitalisation rule as startForCategory: a null or empty title skips the
				// extra.
				String s = new StringBuilder(title.substring(0, 1).toUpperCase())
						.append(title.subSequence(1, title.length())).toString();
				intent.putExtra(getString(R.string._intent_title), s);
			}
			startActivity(intent);
		} else {
			if (!p.name.equals("sharing")) {
				AppUtils
						.showToastInfo(this, getString(R.string.fn_unavailable));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed to the parent class and then only logged.
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("OnActivityResult de facebook");
		System.out.println("REQC = " + requestCode + ", resCode = "
				+ resultCode + " data = " + data);
		
	}

	/**
	 * Méthode qui permet de generer l'intent permettant de se diriger au bon
	 * endroit pour un type de recordable donné
	 * 
	 * @param icon
	 *            L'icône permettant de rediriger l'utilisateur
	 */
	private void startForRecordableType(final Icon icon) {
		String type = getPackageFromRecordable(icon.recordable_type);
		if (type != null) {
			Intent intent = AppUtils.getIntentForUrl(mContext, "app://" + type
					+ "/" + icon.recordable_id);
			if (intent != null) {
				startActivity(intent);
			} else {

				AppUtils.Inform("recordable : " + type);
			}
		} else {
			// Reached when the recordable type has no mapping, so type is null in the message.
			AppUtils.Inform("recordable : " + type);
		}
	}

	/**
	 * Méthode qui permet de partager l'application.
	 */
	private void shareApp() {
		// Lists every activity that accepts a plain text send, so the dialog shows the same
		// targets the system would.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		final List<ResolveInfo> allActivities = getPackageManager()
				.queryIntentActivities(sendIntent, 0);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.partager_avec);
		final List<ResolveInfo> activities = new ArrayList<ResolveInfo>();
		// Every resolved activity is kept, in the order the package manager returned them.
		for (int i = 0; i < allActivities.size(); i++) {
			ResolveInfo info = allActivities.get(i);
			AppUtils.Trace(info.activityInfo.packageName);
			activities.add(info);
		}

		// Each row shows the target application's label and icon, read from the ResolveInfo at
		// that position.
		final ShareIntentListAdapter adapter = new ShareIntentListAdapter(
				MainActivity.this, R.layout.share_cell, activities.toArray()) {

			@Override
			public void onRowInflated(int pos, View row, Object[] items) {
				TextView label = (TextView) row.findViewById(R.id.share_cell_text);
				label.setText(((ResolveInfo) items[pos]).activityInfo.applicationInfo
						.loadLabel(getPackageManager()).toString());
				
				ImageView image = (ImageView) row.findViewById(R.id.share_cell_icon);
				image.setImageDrawable(((ResolveInfo) items[pos]).activityInfo.applicationInfo
						.loadIcon(getPackageManager()));
			}
		};
		builder.setAdapter(adapter,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen target is addressed by package and class name, so the send
						// goes straight to it without a second chooser.
						ResolveInfo info = (ResolveInfo) adapter.getItem(which);
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setClassName(info.activityInfo.packageName,
								info.activityInfo.name);
						i.setType("text/html");

						// The subject is the two configured subject strings with the application
						// name between them, separated by spaces.
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,	getResources().getString(R.string.share_mail_subject_start) 
								+ " " + AppConstants.APPLICATION_NAME + " " +  getResources().getString(R.string.share_mail_subject_end));
						Spanned baseText = new SpannableString("");
						// Facebook targets get the configured Facebook text converted from HTML
						// and sent as plain text; without that text they fall through to the
						// generic branch.
						if (info.activityInfo.packageName.contains("facebook") && App2biz.app.facebook_sharing_text != null) {
							i.setType("text/plain");
							baseText = Html.fromHtml(App2biz.app.facebook_sharing_text);
							i.putExtra(android.content.Intent.EXTRA_TEXT, baseText);
							startActivity(i);
						} else if (info.activityInfo.packageName.contains("twitter") && App2biz.app.twitter_sharing_text != null) {
							// Twitter targets get the configured Twitter text as-is, with no HTML
							// conversion.
							i.putExtra(android.content.Intent.EXTRA_TEXT,App2biz.app.twitter_sharing_text);
							startActivity(i);
						} else {
							// Other targets start from empty text; those whose package name
							// contains "mail" or "gm" get the configured email text, converted
							// from HTML, if it is set.
							if(info.activityInfo.packageName.contains("mail") || info.activityInfo.packageName.contains("gm")){
								if(App2biz.app.email_sharing_text != null)baseText = Html.fromHtml(App2biz.app.email_sharing_text);
							}
							// A text that reads as the literal word "null" is replaced with empty
							// text before sending.
							if(baseText.toString().equals("null"))baseText = Html.fromHtml("");
							i.putExtra(android.content.Intent.EXTRA_TEXT, baseText );
							startActivity(i);
						}
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Méthode qui retourne le nom du package correspondant au type de
	 * recordable en paramètre
	 * 
	 * @param recordable_type
	 *            Le type du recordable
	 * @return String Le nom du package correspondant
	 */
	private String getPackageFromRecordable(String recordable_type) {
		// Maps a server record type to the host part of an internal URL, for example "CardGroup"
		// to "cards" and "User" to "contact"; any other type returns null. The caller passes a
		// non-null type, so equals is safe to call.
		return (recordable_type.equals("QuizGroup") ? "quiz_group"
				: (recordable_type.equals("Post") ? "post"
						: (recordable_type.equals("Page") ? "page"
								: (recordable_type.equals("CardGroup") ? "cards"
										: (recordable_type.equals("University") ? "university"
												: (recordable_type
														.equals("MovieGroup") ? "movie_group"
														: (recordable_type
																.equals("User") ? "contact"
																: ((recordable_type
																		.equals("AudioGroup")) ? "audio_group"
																		: null))))))));
	}

	/**
	 * Méthode permettant de créer un AbsoluteLayout qui va contenir toutes les
	 * icones du « dashboard »
	 */
	private AbsoluteLayout createDashboard() {
		// Every tile is placed by absolute coordinates from calculateLayoutParams, so this layout
		// does no flow or wrapping of its own.
		AbsoluteLayout layout = new AbsoluteLayout(this.getApplicationContext());
		ArrayList<Icon> icons = App2biz.dbh.getAll(Icon.class, "position", true);
		// Hidden icons get no tile, and icons with a countdown become timer tiles instead of plain
		// tiles.
		for (Icon icon : icons) {
			
			//Timer
			if (icon.visible) {
				if (icon.count_down != null) {
					SLCountdownTimer item = createTimer(icon);
					if (item != null) {
						item.setOnClickListener(getDashboardClickListener(icon));
						layout.addView(item);
					}
				}
				else {
					
					DashboardItem item = createDashboardItem(icon);
					item.setOnClickListener(getDashboardClickListener(icon));
					layout.addView(item);
				}
			}
		}
		return layout;
	}

	/**
	 * Méthode qui crée un timer à partir d'une icone
	 * 
	 * @param icon
	 *            L'icône sur laquelle se base le timer
	 * @return SLCountdownTimer Le timer
	 */
	private SLCountdownTimer createTimer(Icon icon) {
		// Lowers the icon's own position field by one before it is used for placement; a stored
		// position of 1 lands in the first cell.
		if (icon.position != null) {
			icon.position = icon.position - 1;
		}
		// The countdown string must match this pattern, in UTC with a literal T and Z. On a parse
		// error d stays null and is still passed to the timer.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.FRENCH);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {
			d = f.parse(icon.count_down);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SLCountdownTimer item = new SLCountdownTimer(this, d, true) {
			@Override
			public void onTimerFinished() {
			}
		};
		// An icon with a null or empty name shows no label at all.
		if (icon.name != null && icon.name.length() > 0) {
			item.setText(icon.name);
		} else {
			System.out.println("hidetextview");
			item.hideTextView();
		}
		// The text color from the app style applies to every tile when it is present.
		if(AppUtils.isDashboardIconTextColorPresent()){
			item.setTextColor(Color.parseColor(App2biz.style.dashboard_icon_text_color));
		}
		// A background color is applied only if the value contains '#', so values such as an empty
		// string are skipped before Color.parseColor sees them.
		if (icon.background_color != null && icon.background_color.contains("#")) {
			System.out.println("Background color");
			item.setBackgroundColor(Color.parseColor(icon.background_color));
		}
		// The text "null" counts the same as no background image.
		if (icon.background_image != null
				&& icon.background_image.length() > 0 && !icon.background_image.equals("null")) {
			Log.d("Timer","Aplication timer background image");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			AppUtils.Trace(metrics.densityDpi);
			// The image variant is chosen by screen density; on extra-large screens every known
			// density uses the tablet variant instead.
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_hdpi));
				break;
			case DisplayMetrics.DENSITY_LOW:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_ldpi));
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_mdpi));
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_xhdpi));
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_xxhdpi));
				break;
			// Densities not listed above use the xxhdpi variant, even on extra-large screens.
			default:
				item.setBackgroundUrl("http://media.example"
						+ icon.background_image_xxhdpi);
			}
		}
		// The foreground image follows the same rules as the background: the "null" text counts as
		// none, and the variant depends on density and screen size.
		if (icon.image != null && icon.image.length() > 0 && !icon.image.equals("null")) {
			Log.d("Timer","Aplication timer image");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_hdpi));
				break;
			case DisplayMetrics.DENSITY_LOW:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_ldpi));
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_mdpi));
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_xhdpi));
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_xxhdpi));
				break;
			default:
				item.setImageUrl("http://media.example" + icon.image_xxhdpi);
			}
		}

		// Placement uses the position lowered at the start of this method.
		item.setLayoutParams(calculateLayoutParams(icon));

		return item;
	}

	/**
	 * Méthode qui crée un DashboardItem a partir d'une icône
	 * 
	 * @param icon
	 *            L'icône à partir de laquelle on veut créer le DashboardItem
	 * @return DashboardItem Le DashboardItem
	 */
	private DashboardItem createDashboardItem(Icon icon) {
		// The same one-step lowering as in createTimer, so plain tiles and timer tiles share one
		// grid.
		if (icon.position != null) {
			icon.position = icon.position - 1;
		}
		
		System.out.println("Création d'un dashboard item");
		// This tile is built on the application context, while timer tiles use the activity.
		DashboardItem item = new DashboardItem(this.getApplicationContext());
		if (icon.name != null && icon.name.length() > 0) {
			item.setText(icon.name);
		} else {
			System.out.println("hidetextview");
			item.hideTextView();
		}
		if(AppUtils.isDashboardIconTextColorPresent())item.setTextColor(Color.parseColor(App2biz.style.dashboard_icon_text_color));
		if (icon.background_color != null
				&& icon.background_color.contains("#")) {
			System.out.println("Background color");
			item.setBackgroundColor(Color.parseColor(icon.background_color));
		}
		// The background image is chosen by the same density and tablet rules as in createTimer.
		if (icon.background_image != null
				&& icon.background_image.length() > 0 && !icon.background_image.equals("null")) {
			System.out.println("Application Background Image");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			AppUtils.Trace(metrics.densityDpi);
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_hdpi));
				break;
			case DisplayMetrics.DENSITY_LOW:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_ldpi));
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_mdpi));
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_xhdpi));
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				item.setBackgroundUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.background_image_xxhdpi_tablet
								: icon.background_image_xxhdpi));
				break;
			default:
				item.setBackgroundUrl("http://media.example"
						+ icon.background_image_xxhdpi);
			}
		}
		// The foreground image is chosen by the same rules as the background above.
		if (icon.image != null && icon.image.length() > 0 && !icon.image.equals("null")) {
			System.out.println("Application de l'image URL");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_hdpi));
				break;
			case DisplayMetrics.DENSITY_LOW:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_ldpi));
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_mdpi));
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_xhdpi));
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				item.setImageUrl("http://media.example"
						+ (App2biz.IS_XLARGE ? icon.image_xxhdpi_tablet
								: icon.image_xxhdpi));
				break;
			default:
				item.setImageUrl("http://media.example" + icon.image_xxhdpi);
			}
		}

		item.setLayoutParams(calculateLayoutParams(icon));

		return item;
	}

	/**
	 * Méthode qui calcule les LayoutParams à appliquer sur chaque image du
	 * dashboards en fonction de leur position...
	 * 
	 * @param icon
	 *            L'icône sur laquelle on se base pour les déterminer
	 * @return LayoutParams les LayoutParams correspondant aux paramètres de
	 *         l'icône...
	 */
	private AbsoluteLayout.LayoutParams calculateLayoutParams(Icon icon) {
		// TODO
		// Attention rajouter les variables selon les measure_unit

		int y = icon.position / AppConstants.COLUMNS;
		// The position runs row by row across a grid COLUMNS wide; for example, with COLUMNS set
		// to 3, position 4 gives row 1 and column 1.
		int x = icon.position - (y * (AppConstants.COLUMNS));
		// Spanning tiles cover line_size rows and col_size columns of cells; the row and column
		// indexes are then scaled to pixel offsets.
		int height = icon.line_size * AppConstants.DASHBOARD_CELL_HEIGHT;
		int width = icon.col_size * AppConstants.DASHBOARD_CELL_WIDTH;
		x *= AppConstants.DASHBOARD_CELL_WIDTH;
		y *= AppConstants.DASHBOARD_CELL_HEIGHT;

		return new AbsoluteLayout.LayoutParams(width, height, x, y);
	}

	/**
	 * Opens the app chooser screen; the menu handler finishes this activity right after.
	 */
	private void startChooseApp() {
		Intent intent = new Intent(this, AppListActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if ("production".equals("development")) {
			MenuItem menuItem = menu.add(0, MENU_APP, MENU_APP, R.string.changer_d_app);
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(android.R.drawable.ic_menu_rotate);
		} 
		// The login item appears only when the app record requires login.
		if(App2biz.app != null && App2biz.app.need_login){
			MenuItem loginItem = menu.add(0, MENU_LOGIN, MENU_LOGIN, R.string.login);
			loginItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// The icon reflects whether a token is stored: a secure icon when logged in, an
			// unlocked icon otherwise.
			if(Token.getLastTokenFromPreferences(mContext, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER) != null){
				loginItem.setIcon(R.drawable.ic_action_secure);
			} else {
				loginItem.setIcon(R.drawable.ic_action_secure_unlock);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The items handled here report true; any other id is left to the parent class.
		boolean retour = true;
		switch (item.getItemId()) {
		case MENU_APP:
			startChooseApp();
			// Finishing this activity makes the chosen app's screen replace the dashboard rather
			// than sit on top of it.
			finish();
			break;
		case MENU_PARAMETER:

			// On lance une popup pour choisir le langugae
			// Définition des langues que l'on propose
			ArrayList<String> languages = new ArrayList<String>();
			
			// These language codes also name the flag assets loaded in getLanguageAdapter.
			languages.add("fr");
			languages.add("en");
			languages.add("nl");
			// Définition de la liste
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setAdapter(getLanguageAdapter(languages) ,getLanguagesClickListener(languages));
			builder.setTitle(R.string.choix_de_la_langue);
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case MENU_LOGIN:
			// With a stored token, the tap logs out: it drops the token, unregisters push and
			// switches the icon to unlocked.
			if(Token.getLastTokenFromPreferences(mContext, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER) != null){
				Token.removeToken(AppConstants.APP_IDENTIFIER);
				new UnregisterPushTask().execute(mContext);
				AppUtils.showToastSucces(this, getString(R.string.deconnectionSuccess));
				item.setIcon(R.drawable.ic_action_secure_unlock);
			} else {
				// Without a token, the tap opens the login screen with type 2 and finishes this
				// activity.
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				intent.putExtra(getString(R.string._intent_type), 2);
				startActivity(intent);
				finish();
				item.setIcon(R.drawable.ic_action_secure);
			}
			break;
		default:
			retour = super.onOptionsItemSelected(item);
		}
		return retour;
	}
	
	private UniversalAdapter getLanguageAdapter( final ArrayList<String> languages){
		return new UniversalAdapter(MainActivity.this, R.layout.share_cell, languages) {

			@Override
			public void onViewLoaded(Object obj, int position, ViewHolder holder, View convertView) {
				ImageView image = (ImageView) holder.getView("image");
				TextView title = (TextView) holder.getView("title");
				try {
					// Flags come from the app assets as flags/<code>.png, for example
					// flags/fr.png; if the file cannot be read, the row keeps no image but still
					// shows the code.
					String path = "flags/" + obj.toString() +".png";
					InputStream ims = getAssets().open(path);
					Bitmap flag = BitmapFactory.decodeStream(ims);
					ims.close();
					image.setImageBitmap(flag);
				} catch (IOException e) {
					e.printStackTrace();
				}
				title.setText(obj.toString());
			}

			@Override
			public void onNewViewCreated(ViewHolder holder, View convertView) {
				// The keys "image" and "title" must match those read in onViewLoaded.
				holder.recupView(convertView, R.id.share_cell_icon, "image");
				holder.recupView(convertView, R.id.share_cell_text, "title");
			}
		};
	}
	
	public DialogInterface.OnClickListener getLanguagesClickListener(final ArrayList<String> languages){
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On choisit le languages
				AppConstants.APP_LANGUAGE = languages.get(which);
				// Only the default locale and the resource configuration are updated here; nothing
				// in this listener rebuilds the views already on screen.
				Locale locale = new Locale(AppConstants.APP_LANGUAGE); 
	            Locale.setDefault(locale);
	            Configuration config = new Configuration();
	            config.locale = locale;
	            getApplicationContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}
		};
	}
	
	public DialogInterface.OnClickListener getAccountOptionsClickListener(final ArrayList<String>options){
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//TODO Compléter l'interface, pour la modification
			}
		};
	}

	
	private void displayLoader() {
		// The guard keeps a second call from adding another overlay while one is already shown.
		if (mProgressBar == null) {

			mWindowParams = new LayoutParams();
			mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
			mWindowParams.x = 0;
			mWindowParams.y = 0;
			mWindowParams.height = LayoutParams.WRAP_CONTENT;
			mWindowParams.width = LayoutParams.WRAP_CONTENT;
			// The overlay keeps the screen on but takes neither focus nor touches, so the
			// dashboard underneath stays usable while data loads.
			mWindowParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON
					| LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCHABLE;
			mWindowParams.format = PixelFormat.TRANSLUCENT;
			mWindowParams.windowAnimations = 0;

			mProgressBar = new ProgressBar(this, null, com.caldroid.R.style.Holo_ProgressBar_Small);

			mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			// The bar is attached as its own window, pinned to the top-left corner, rather than
			// inside the activity layout.
			mWindowManager.addView(mProgressBar, mWindowParams);
		}
	}

	private void hideLoader() {
		// removeView throws IllegalArgumentException when the view is no longer attached; that
		// case is caught and only printed.
		try{
			if (mProgressBar != null) {
				mWindowManager.removeView(mProgressBar);
				mProgressBar = null;
			}
		} catch (IllegalArgumentException e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the overlay before destruction keeps the loader window from outliving the
		// activity.
		hideLoader();
		super.onDestroy();
	}

}
