/*
 * Checks the account flow: push registration and analytics set up when the main screen starts, the
 * login form's checks and token storage, and the menu item that switches between opening the login
 * screen and logging out. The shared state is the OAuth token saved in the app's preferences.
 * storedToken reads it back, and both the options-menu icon and the push registrations on the test
 * server follow from whether a token is present. Tests run on the Robolectric application context
 * and rely on the base test case to start the main screen and wait for background tasks.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import be.cyvarix.app2bizz.activities.common.LoginActivity;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.tools.oauth2.Token;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class CompteTest extends AppTestCase {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads the last token saved under the app's preference name and identifier. It is null after
	 * a failed login or a logout, so callers test for null before reading its fields.
	 */
	private Token storedToken() {
		return Token.getLastTokenFromPreferences(context, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
	}

	private JsonObject registrations() {
		// The push registrations held in the test server's data, keyed by device ID; logging out
		// removes the device's entry.
		return server.data().getAsJsonObject("push_registrations");
	}

	/**
	 * The login item of the options menu, as Android asks the activity for it
	 */
	private static MenuItem loginItem(MainActivity main) {
		RoboMenu menu = new RoboMenu(main);
		// Fills a fresh menu the way the framework does for the options panel, so each call shows
		// the icon for the current token state. Item ID 2 is the entry that the menu test also
		// clicks by ID.
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(2);
	}

	private static int iconOf(MenuItem item) {
		// The resource ID the icon drawable was created from, which the tests compare with the
		// locked and unlocked drawables.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	@Test
	public void settingsRegisterPushAndTheAnalyticsTracker() throws Exception {
		startMain();
		assertEquals("482917305566", AppConstants.SENDER_ID);
		String device = AppUtils.deviceID(context);
		// A null device ID is looked up under the empty key. The expected value joins a fixed
		// prefix, the sender ID and the device ID with colons.
		assertEquals("gcm:482917305566:" + device, registrations().get(device == null ? "" : device).getAsString());
		// Getting the same instance shows that the tracker kept by the app is the one obtained for
		// this analytics ID.
		assertSame(App2biz.mGaInstance.getTracker("UA-41230077-2"), App2biz.mGaTracker);
	}

	@Test
	public void loginScreenSavesTheTokenOnlyForKnownUsers() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText user = (EditText) login.findViewById(R.id.login_user);
		EditText password = (EditText) login.findViewById(R.id.login_password);

		user.setText("marie");
		login.findViewById(R.id.login_button).performClick();
		// Only the user field is filled, so the required-fields toast shows and no request is
		// sent.
		assertEquals(login.getString(R.string.champs_obligatoires), ShadowToast.getTextOfLatestToast());

		password.setText("lotus");
		login.findViewById(R.id.login_button).performClick();
		// Waits for the background login request before checking the toast and the preferences.
		waitForTasks();
		assertEquals(login.getString(R.string.identifiants_incorrects), ShadowToast.getTextOfLatestToast());
		// Rejected credentials leave nothing in the preferences.
		assertNull(storedToken());

		password.setText("lotus2030");
		login.findViewById(R.id.login_button).performClick();
		waitForTasks();
		assertNotNull(storedToken().access_token);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A successful login starts the main screen and finishes the login screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginMenuOpensLoginThenLogsOut() throws Exception {
		MainActivity main = startMain();
		assertEquals(R.drawable.ic_action_secure_unlock, iconOf(loginItem(main)));
		shadowOf(main).clickMenuItem(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The type extra defaults to 0 here, so a missing extra fails this check.
		assertEquals(2, intent.getIntExtra(main.getString(R.string._intent_type), 0));
		assertTrue(main.isFinishing());

		Token token = new Token();
		token.access_token = "abc";
		// Saving a token directly makes the next main screen start as if the user had logged in.
		token.saveToPreferences(context, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
		main = startMain();
		assertEquals(R.drawable.ic_action_secure, iconOf(loginItem(main)));
		// With a token stored, the device has one push registration before logout.
		assertEquals(1, registrations().size());
		shadowOf(main).clickMenuItem(2);
		waitForTasks();
		// Logout clears the stored token, removes the device's registration and turns the icon
		// back to unlocked. Unlike opening login, it keeps the main screen open.
		assertNull(storedToken());
		assertEquals(main.getString(R.string.deconnectionSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(0, registrations().size());
		assertEquals(R.drawable.ic_action_secure_unlock, iconOf(loginItem(main)));
		assertFalse(main.isFinishing());
	}
}
