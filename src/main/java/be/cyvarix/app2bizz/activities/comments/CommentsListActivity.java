/*
 * Shows the text of each Comment passed in the intent as a plain one-line row. The extra must be
 * an ArrayList of Comment, because the unchecked cast relies on the caller. Only the content field
 * is displayed.
 */
package be.cyvarix.app2bizz.activities.comments;

import android.widget.ArrayAdapter;

import be.cyvarix.app2bizz.activities.common.base.ListeActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Comment;

import java.util.ArrayList;

/**
 * Liste des commentaires donnés en extra (_intent_liste).
 */
public class CommentsListActivity extends ListeActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void initializeComponents() {
		ArrayList<String> textes = new ArrayList<String>();
		// The list is read from the extras once, when the screen is created.
		for (Comment c : (ArrayList<Comment>) getIntent().getSerializableExtra(getString(R.string._intent_liste))) {
			textes.add(c.content);
		}
		liste.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, textes));
	}
}
