/*
 * Shows one post in the single_post layout, wrapped in a SinglePost. Its views are found and its
 * id is set once at creation. init runs in onResume, so the post is filled on first display and
 * again each time the screen comes back.
 */
package be.cyvarix.app2bizz.activities.posts;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.container.SinglePost;

/**
 * Un article (_intent_post_id) en entier, avec son image.
 */
public class PostSingleActivity extends App2BizzSherlockActivity {

	private SinglePost post;

	@Override
	protected int getLayoutId() {
		return R.layout.single_post;
	}

	@Override
	protected void recupComponents() {
		post = new SinglePost(findViewById(R.id.post_root));
		post.recupComponents();
	}

	@Override
	protected void initializeComponents() {
		// The post id is read from the extra under the same key that AppUtils.getIntentForUrl
		// writes.
		post.setPostId(getIntent().getStringExtra(getString(R.string._intent_post_id)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Les compteurs ont pu changer sur un autre écran (commentaire ajouté)
		post.init();
	}
}
