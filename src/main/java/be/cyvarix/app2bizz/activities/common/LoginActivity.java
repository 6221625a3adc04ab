/*
 * Signs the user in. The button sends the typed name and password to the token endpoint on a
 * background thread. A reply that carries an access token is saved to preferences, and then the
 * dashboard opens and this screen closes. Any other outcome shows the wrong-credentials message
 * and leaves the fields as typed.
 */
package be.cyvarix.app2bizz.activities.common;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.tasks.web.WebClient;
import be.cyvarix.app2bizz.tools.oauth2.Token;

import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Connexion de l'utilisateur : le serveur donne un jeton OAuth2 (password grant), enregistré avant de
 * revenir au dashboard.
 */
public class LoginActivity extends App2BizzSherlockActivity {

	private EditText utilisateur;
	private EditText motDePasse;
	private Button connexion;

	@Override
	protected int getLayoutId() {
		return R.layout.login_layout;
	}

	@Override
	protected void recupComponents() {
		utilisateur = (EditText) findViewById(R.id.login_user);
		motDePasse = (EditText) findViewById(R.id.login_password);
		connexion = (Button) findViewById(R.id.login_button);
	}

	@Override
	protected void initializeComponents() {
		connexion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither field is trimmed, so a value made only of spaces passes the check below
				// and is sent as typed.
				seConnecter(utilisateur.getText().toString(), motDePasse.getText().toString());
			}
		});
	}

	private void seConnecter(final String user, final String password) {
		// Both fields are required, and nothing is sent while either one has no characters.
		if (user.length() == 0 || password.length() == 0) {
			AppUtils.showToastError(this, getString(R.string.champs_obligatoires));
			return;
		}
		new AsyncTask<Void, Void, Token>() {
			@Override
			protected Token doInBackground(Void... params) {
				try {
					// These are the form fields of the OAuth2 password grant, with the app
					// identifier sent as client_id.
					return WebClient.GSON.fromJson(WebClient.post("/oauth/token", "grant_type", "password", "username", user, "password", password,
							"client_id", AppConstants.APP_IDENTIFIER), Token.class);
				} catch (IOException | JsonParseException e) {
					AppUtils.Trace(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Token token) {
				// A reply that parses but has no access_token also counts as a failed login.
				if (token == null || token.access_token == null) {
					AppUtils.showToastError(LoginActivity.this, getString(R.string.identifiants_incorrects));
				} else {
					// The token is saved under the app identifier in the shared preference file
					// before the dashboard starts.
					token.saveToPreferences(mContext, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
					startActivity(new Intent(mContext, MainActivity.class));
					// finish removes this screen, so pressing Back on the dashboard does not
					// return to the login form.
					finish();
				}
			}
		}.execute();
	}
}
