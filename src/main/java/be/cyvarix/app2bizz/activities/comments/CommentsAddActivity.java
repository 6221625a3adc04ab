/*
 * A tap on the send button trims the text and refuses it when nothing is left. Otherwise it posts
 * the text on a background thread. The reply is parsed as a Comment and stored through the shared
 * database helper before the screen closes. Any failure keeps the screen open and shows the
 * generic error toast.
 */
package be.cyvarix.app2bizz.activities.comments;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.tasks.web.WebClient;

import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * Ajout d'un commentaire sur l'élément donné en extra (_intent_type "post", _intent_id) : envoyé au
 * serveur, enregistré, puis retour à l'écran précédent.
 */
public class CommentsAddActivity extends App2BizzSherlockActivity {

	private EditText texte;
	private Button envoyer;

	@Override
	protected int getLayoutId() {
		return R.layout.comments_add_layout;
	}

	@Override
	protected void recupComponents() {
		texte = (EditText) findViewById(R.id.comment_text);
		envoyer = (Button) findViewById(R.id.comment_send);
	}

	@Override
	protected void initializeComponents() {
		envoyer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means text made only of spaces is refused by the length check.
				envoyer(texte.getText().toString().trim());
			}
		});
	}

	private void envoyer(final String contenu) {
		if (contenu.length() == 0) {
			AppUtils.showToastError(this, getString(R.string.commentaire_vide));
			return;
		}
		// The type gets an s appended: with type "post" and id "42", the path is
		// /posts/42/comments.
		final String chemin = "/" + getIntent().getStringExtra(getString(R.string._intent_type)) + "s/"
				+ getIntent().getStringExtra(getString(R.string._intent_id)) + "/comments";
		new AsyncTask<Void, Void, Comment>() {
			@Override
			protected Comment doInBackground(Void... params) {
				try {
					// The body is sent as name and value pairs: content with the text, and
					// device_id with the device's ANDROID_ID.
					Comment comment = WebClient.GSON.fromJson(WebClient.post(chemin, "content", contenu, "device_id", AppUtils.deviceID(mContext)),
							Comment.class);
					App2biz.dbh.save(comment);
					return comment;
				} catch (IOException | JsonParseException e) {
					AppUtils.Trace(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Comment comment) {
				if (comment == null) {
					AppUtils.showToastError(mContext);
				} else {
					// The screen closes only once the comment is saved, so a screen that refreshes
					// in onResume, like the post list, already finds it.
					finish();
				}
			}
		}.execute();
	}
}
