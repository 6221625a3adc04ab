/*
 * Lists every stored Post, newest created_at first, reading them from the database once when the
 * screen is built. Each row's view is wrapped in a new SinglePost that finds its views, takes the
 * post id, is allowed to resize, and then fills itself. onResume asks the adapter to redraw, so
 * the visible rows are filled again.
 */
package be.cyvarix.app2bizz.activities.posts;

import android.view.View;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.activities.common.base.ListeActivity;
import be.cyvarix.app2bizz.adapters.UniversalAdapter;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.container.SinglePost;
import be.cyvarix.app2bizz.model.classes.Post;

/**
 * Liste des articles enregistrés, du plus récent au plus ancien, chacun résumé dans un SinglePost.
 */
public class PostListActivity extends ListeActivity {

	private UniversalAdapter adapter;

	@Override
	protected void initializeComponents() {
		adapter = new UniversalAdapter(this, R.layout.single_post, App2biz.dbh.getAll(Post.class, "created_at", false)) {

			@Override
			public void onViewLoaded(Object obj, int position, ViewHolder holder, View convertView) {
				// A fresh SinglePost wraps the row each time it is shown, so a recycled row is
				// refilled from scratch.
				SinglePost post = new SinglePost(convertView);
				post.recupComponents();
				post.setPostId(((Post) obj).id);
				// This is set before init so the setting applies when the row is filled.
				post.setShouldTryToResize(true);
				post.init();
			}

			@Override
			public void onNewViewCreated(ViewHolder holder, View convertView) {
			}
		};
		liste.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Les compteurs ont pu changer sur un autre écran (commentaire ajouté)
		adapter.notifyDataSetChanged();
	}
}
