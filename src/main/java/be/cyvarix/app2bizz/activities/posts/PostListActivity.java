package be.cyvarix.app2bizz.activities.posts;

import android.view.View;
import android.widget.ListView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.adapters.UniversalAdapter;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.container.SinglePost;
import be.cyvarix.app2bizz.model.classes.Post;

/**
 * Liste des articles enregistrés, du plus récent au plus ancien, chacun résumé dans un SinglePost.
 */
public class PostListActivity extends App2BizzSherlockActivity {

	private ListView liste;
	private UniversalAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.liste_layout;
	}

	@Override
	protected void recupComponents() {
		liste = (ListView) findViewById(R.id.liste);
	}

	@Override
	protected void initializeComponents() {
		adapter = new UniversalAdapter(this, R.layout.single_post, App2biz.dbh.getAll(Post.class, "created_at", false)) {

			@Override
			public void onViewLoaded(Object obj, int position, ViewHolder holder, View convertView) {
				SinglePost post = new SinglePost(convertView);
				post.recupComponents();
				post.setPostId(((Post) obj).id);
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
