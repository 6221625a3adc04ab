/*
 * Follows dashboard icons and app URLs to the screens they open: recordable icons, web links,
 * category and package icons, the card kiosk, the movie list with its connection checks, the share
 * chooser, and a URL that arrives with a push intent. Most checks stop at the intent the main
 * activity starts, read from its Robolectric shadow. Only some tests build the target screen from
 * that intent to inspect its content. Several tests edit stored icons, packages, categories or
 * functionalities through App2biz.dbh. Icon clicks read the current rows, but a changed icon label
 * needs a new main activity to rebuild the grid.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.cyvarix.app2bizz.activities.activities.ActivitiesActivity;
import be.cyvarix.app2bizz.activities.albums.AlbumActivity;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.contacts.ContactListActivity;
import be.cyvarix.app2bizz.activities.documents.DocumentListActivity;
import be.cyvarix.app2bizz.activities.events.EventsActivity;
import be.cyvarix.app2bizz.activities.movies.MoviesListActivity;
import be.cyvarix.app2bizz.activities.pages.PageListActivity;
import be.cyvarix.app2bizz.activities.posts.PostListActivity;
import be.cyvarix.app2bizz.activities.posts.PostSingleActivity;
import be.cyvarix.app2bizz.activities.reusable.CategoryListActivity;
import be.cyvarix.app2bizz.activities.reusable.ImageDialogActivity;
import be.cyvarix.app2bizz.activities.reusable.KioskActivity;
import be.cyvarix.app2bizz.activities.university.UniversityActivity;
import be.cyvarix.app2bizz.activities.valves.ValveImageEditActivity;
import be.cyvarix.app2bizz.activities.valves.ValveListActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.LoadingWebView;
import be.cyvarix.app2bizz.model.classes.Category;
import be.cyvarix.app2bizz.model.classes.Functionality;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Package;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTestCase {

	/**
	 * Clicks the icon with that label and returns the intent the main activity started next, or
	 * null if the click started nothing. getNextStartedActivity consumes the intent, so each call
	 * sees only its own start.
	 */
	private static Intent tap(MainActivity main, String label) {
		dashboardItem(main, label).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Builds the screen from the intent and runs it up to resume. The type bound lets title read
	 * the support action bar.
	 */
	private static <T extends SherlockFragmentActivity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String title(SherlockFragmentActivity screen) {
		return screen.getSupportActionBar().getTitle().toString();
	}

	@Test
	public void recordableIconsOpenTheScreenOfTheirUrl() throws Exception {
		MainActivity main = startMain();
		Intent intent = tap(main, "vidéos");
		assertEquals(MoviesListActivity.class.getName(), intent.getComponent().getClassName());
		// The group ID travels as an int, and -1 here marks a missing extra.
		assertEquals(7, intent.getIntExtra(main.getString(R.string._intent_group_id), -1));

		// Each row holds a URL, the screen it opens, and either the post ID key or the expected
		// type extra.
		Object[][] urls = { { "app://post/3", PostSingleActivity.class, R.string._intent_post_id }, { "app://page/3", PageListActivity.class, 0 },
				{ "app://cards/3", KioskActivity.class, 2 }, { "app://university/3", UniversityActivity.class, 0 },
				{ "app://contact/3", ContactListActivity.class, 0 }, { "app://quiz_group/3", KioskActivity.class, 5 },
				{ "app://audio_group/3", KioskActivity.class, 1 } };
		for (Object[] url : urls) {
			intent = AppUtils.getIntentForUrl(main, (String) url[0]);
			assertEquals(((Class<?>) url[1]).getName(), intent.getComponent().getClassName());
			// A post URL carries its ID under the post ID key and every other URL uses the generic
			// ID key; the ID always arrives as the string "3".
			int idKey = url[2].equals(R.string._intent_post_id) ? R.string._intent_post_id : R.string._intent_id;
			assertEquals("3", intent.getStringExtra(main.getString(idKey)));
			// Post intents carry no type, so the default 0 is expected for them.
			assertEquals(url[2].equals(R.string._intent_post_id) ? 0 : url[2], intent.getIntExtra(main.getString(R.string.type), 0));
		}
		assertEquals(Intent.ACTION_VIEW, AppUtils.getIntentForUrl(main, "https://site.example/a").getAction());
		// A quiz URL with no group gives no intent.
		assertNull(AppUtils.getIntentForUrl(main, "app://quiz/3"));

		// an unknown recordable type opens nothing
		Icon icon = App2biz.dbh.findById(Icon.class, "5");
		icon.recordable_type = "Survey";
		App2biz.dbh.save(icon);
		// A fresh main activity rebuilds the dashboard with the edited icon.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(tap(main, "vidéos"));
	}

	@Test
	public void urlIconOpensTheUrlOrNothingWithoutAnApp() throws Exception {
		MainActivity main = startMain();
		Intent intent = tap(main, "site web");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.ashoka-centre.example", intent.getDataString());

		// Once the shadow checks that some activity resolves each intent, nothing handles web
		// links here, so the click starts nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(tap(main, "site web"));
	}

	@Test
	public void categoryIconListsItsCategoriesOrOpensItsPackage() throws Exception {
		MainActivity main = startMain();
		Intent intent = tap(main, "ateliers");
		CategoryListActivity categories = open(CategoryListActivity.class, intent);
		assertEquals("Ateliers", title(categories));
		ListView liste = (ListView) categories.findViewById(R.id.liste);
		// The adapter items are the category names, in stored order.
		assertEquals("Yoga", liste.getAdapter().getItem(0));
		assertEquals("Méditation", liste.getAdapter().getItem(1));

		// an icon without a name opens its screen without a title
		Icon icon = App2biz.dbh.findById(Icon.class, "6");
		icon.name = "";
		App2biz.dbh.save(icon);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With an empty name the icon's label is empty too, so tap finds it by "", and no title
		// extra is added.
		assertNull(tap(main, "").getStringExtra(main.getString(R.string._intent_title)));

		App2biz.dbh.replaceAll(Category.class, Collections.<Category>emptyList());
		// Without categories, the icon opens its package's screen directly.
		assertEquals(ActivitiesActivity.class.getName(), tap(main, "").getComponent().getClassName());
		App2biz.dbh.replaceAll(Package.class, Collections.<Package>emptyList());
		// With neither categories nor packages, nothing opens and the error toast shows.
		assertNull(tap(main, ""));
		assertEquals(main.getString(R.string.erreur), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void packageIconOpensTheScreenOfItsPackage() throws Exception {
		MainActivity main = startMain();
		Object[][] screens = { { "quiz", KioskActivity.class, 5 }, { "post", PostListActivity.class, 0 }, { "news", PostListActivity.class, 0 },
				{ "page", PageListActivity.class, 0 }, { "card", KioskActivity.class, 2 }, { "activity", ActivitiesActivity.class, 0 },
				{ "university", UniversityActivity.class, 0 }, { "album", AlbumActivity.class, 0 }, { "document", DocumentListActivity.class, 0 },
				{ "valve", ValveListActivity.class, 0 }, { "audio", KioskActivity.class, 1 }, { "contact", ContactListActivity.class, 0 },
				{ "event", EventsActivity.class, 0 } };
		// Package 1 backs the "actualités" icon. Renaming it changes the screen its tap opens,
		// without a new main activity.
		Package p = App2biz.dbh.findById(Package.class, "1");
		for (Object[] screen : screens) {
			p.name = (String) screen[0];
			App2biz.dbh.save(p);
			Intent intent = tap(main, "actualités");
			assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
			assertEquals(screen[2], intent.getIntExtra(main.getString(R.string.type), 0));
			assertEquals("Actualités", intent.getStringExtra(main.getString(R.string._intent_title)));
		}
		AlbumActivity album = open(AlbumActivity.class, tap(main, "actualités"));
		assertEquals("Actualités", title(album));

		// A package name outside the known list opens nothing and shows the unavailable toast.
		p.name = "cyprigram";
		App2biz.dbh.save(p);
		assertNull(tap(main, "actualités"));
		assertEquals(main.getString(R.string.fn_unavailable), ShadowToast.getTextOfLatestToast());

		// With the package ID set to Package.CYPRYGRAM_ID and functionality 1 pointing at it, the
		// tap opens the image editing screen whatever the package name.
		p.id = Package.CYPRYGRAM_ID;
		App2biz.dbh.save(p);
		Functionality fn = App2biz.dbh.findById(Functionality.class, "1");
		fn.package_id = Package.CYPRYGRAM_ID;
		App2biz.dbh.save(fn);
		assertEquals(ValveImageEditActivity.class.getName(), tap(main, "actualités").getComponent().getClassName());
	}

	@Test
	public void cardKioskListsTheCardsAndOpensTheirImage() throws Exception {
		MainActivity main = startMain();
		KioskActivity kiosk = open(KioskActivity.class, tap(main, "cartes"));
		assertEquals("Cartes", title(kiosk));
		ListView liste = (ListView) kiosk.findViewById(R.id.liste);
		// The kiosk lists the two cards of this group.
		assertEquals(2, liste.getAdapter().getCount());
		View row = liste.getAdapter().getView(0, null, liste);
		LoadingWebView web = (LoadingWebView) row.findViewById(R.id.card_list_cell_content);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>Carte de membre</p>"));
		assertEquals(Color.parseColor("#FFF3E0"), shadowOf(web).getBackgroundColor());

		// Tapping a card's image opens the image dialog, whose first content child loads that
		// card's image.
		row.findViewById(R.id.card_list_cell_image).performClick();
		Intent intent = shadowOf(kiosk).getNextStartedActivity();
		ImageDialogActivity dialog = open(ImageDialogActivity.class, intent);
		ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(App2biz.loader.getLoadingUriForView(image).startsWith("http://media.example/cards/carte1.jpg"));

		KioskActivity audio = open(KioskActivity.class, AppUtils.getIntentForUrl(main, "app://audio_group/2"));
		// No adapter is set for this audio group, so its list stays empty.
		assertNull(((ListView) audio.findViewById(R.id.liste)).getAdapter());
	}

	private static void connect(int type, boolean connected) {
		// Replaces the shadow's network info for one connection type, with its state and connected
		// flag following the argument.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
	}

	@Test
	public void movieGroupListsItsVisibleMoviesAndPlaysThemByConnection() throws Exception {
		MainActivity main = startMain();
		MoviesListActivity movies = open(MoviesListActivity.class, tap(main, "vidéos"));
		ListView liste = (ListView) movies.findViewById(R.id.video_list_liste);
		// populateItems lays out the adapter rows so getChildAt can return them.
		shadowOf(liste).populateItems();
		assertEquals(2, liste.getChildCount());
		// Titles end with the duration in m:ss, with seconds on two digits.
		assertEquals("Présentation du centre (2:05)", ((TextView) liste.getChildAt(0).findViewById(R.id.photo_list_cell_title)).getText().toString());
		assertEquals("Témoignages (0:59)", ((TextView) liste.getChildAt(1).findViewById(R.id.photo_list_cell_title)).getText().toString());
		assertEquals(View.VISIBLE, liste.getChildAt(0).findViewById(R.id.photo_list_cell_play_overlay).getVisibility());
		// Only the first movie shows the play overlay. Clicking the second starts nothing even on
		// wifi.
		assertEquals(View.GONE, liste.getChildAt(1).findViewById(R.id.photo_list_cell_play_overlay).getVisibility());

		// On wifi the first movie plays at once.
		connect(ConnectivityManager.TYPE_WIFI, true);
		shadowOf(liste).performItemClick(0);
		assertEquals("https://videos.example/presentation.mp4", shadowOf(movies).getNextStartedActivity().getDataString());
		shadowOf(liste).performItemClick(1);
		assertNull(shadowOf(movies).getNextStartedActivity());

		connect(ConnectivityManager.TYPE_WIFI, false);
		// On mobile data the first click only asks. The video starts after the positive button,
		// once the looper has run the click.
		connect(ConnectivityManager.TYPE_MOBILE, true);
		shadowOf(liste).performItemClick(0);
		assertNull(shadowOf(movies).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://videos.example/presentation.mp4", shadowOf(movies).getNextStartedActivity().getDataString());

		connect(ConnectivityManager.TYPE_MOBILE, false);
		shadowOf(liste).performItemClick(0);
		// With no connection at all nothing starts, and a toast asks for a connection.
		assertNull(shadowOf(movies).getNextStartedActivity());
		assertEquals(movies.getString(R.string.une_connexion_internet_est_requise_pour_visualiser_les_vid_os), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A resolved activity with a package, a class name and a fixed label, so the chooser can show
	 * a row for it without an installed app.
	 */
	private static ResolveInfo sharingApp(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		return info;
	}

	@Test
	public void sharingListsTheAppsAndSendsTheirText() throws Exception {
		MainActivity main = startMain();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Registers three apps for plain-text sends, and the share icon lists them in this order.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, sharingApp("com.facebook.katana", "Facebook"));
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, sharingApp("com.twitter.android", "Twitter"));
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, sharingApp("com.google.android.gm", "Gmail"));
		String[] texts = { "Découvrez l'Ashoka Centre sur Facebook", "Découvrez l'Ashoka Centre #ashoka",
				"Bonjour,\ndécouvrez l'application de l'Ashoka Centre." };
		String[] labels = { "Facebook", "Twitter", "Gmail" };
		for (int i = 0; i < 3; i++) {
			// The share icon opens a chooser dialog instead of an activity, so tap returns null.
			assertNull(tap(main, "partager"));
			AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
			ListView apps = chooser.getListView();
			assertEquals(3, apps.getAdapter().getCount());
			View row = apps.getAdapter().getView(i, null, apps);
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.share_cell_text)).getText().toString());
			shadowOf(chooser).clickOnItem(i);
			Intent sent = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			// The sent intent targets the chosen app's activity class.
			assertEquals(((ResolveInfo) apps.getAdapter().getItem(i)).activityInfo.name, sent.getComponent().getClassName());
			assertEquals("Découvrez l'application Ashoka Centre sur Android", sent.getStringExtra(Intent.EXTRA_SUBJECT));
			// Each app gets its own text; trim drops whitespace around it before the comparison.
			assertEquals(texts[i], sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
		}
	}

	@Test
	public void notificationUrlOpensOnTopOfTheBuiltDashboard() throws Exception {
		// The first start stores the data, so the start with the push extra builds the dashboard
		// from stored rows.
		startMain();
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push_url", "app://post/2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
		assertEquals(8, dashboard(main).getChildCount());
		// The push URL opens after the dashboard is built, as the next started activity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PostSingleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra(main.getString(R.string._intent_post_id)));
	}
}
