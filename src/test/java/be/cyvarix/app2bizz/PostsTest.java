/*
 * Robolectric tests of the post screens: the list, a single post, likes and comments. Each test
 * starts the main activity and replays by hand every intent that a click records into the next
 * activity, because Robolectric only records started activities. The checks read the shown texts,
 * the HTML given to each post's web view, the server's stored data, the local database and shared
 * preferences. The expected numbers come from the fixture data, where post "1" starts with one
 * like and two comments.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.cyvarix.app2bizz.activities.comments.CommentsAddActivity;
import be.cyvarix.app2bizz.activities.comments.CommentsListActivity;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.posts.PostListActivity;
import be.cyvarix.app2bizz.activities.posts.PostSingleActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.LoadingWebView;
import be.cyvarix.app2bizz.model.classes.App;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PostsTest extends AppTestCase {

	/**
	 * Casts the view with the given id to TextView, so a missing id gives NullPointerException and
	 * another view type gives ClassCastException.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the HTML from the last loadDataWithBaseURL call on the content web view, as
	 * Robolectric recorded it; a view that never loaded data that way makes this throw
	 * NullPointerException.
	 */
	private static String html(View parent) {
		return shadowOf((LoadingWebView) parent.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The id goes in under the _intent_post_id key, the same extra the list sends when a title is
	 * clicked; setup() drives the activity through create, start and resume.
	 */
	private static ActivityController<PostSingleActivity> openPost(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostSingleActivity.class);
		intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string._intent_post_id), id);
		return Robolectric.buildActivity(PostSingleActivity.class, intent).setup();
	}

	@Test
	public void postListShowsTheNewestFirstWithSummariesCountsAndVideo() throws Exception {
		MainActivity main = startMain();
		dashboardItem(main, "actualités").performClick();
		PostListActivity list = Robolectric.buildActivity(PostListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView liste = (ListView) list.findViewById(R.id.liste);
		// Without populateItems the list has no child views yet, and getChildAt would return null.
		shadowOf(liste).populateItems();
		// Newest-first order is checked by position: child 0 must be the video post and child 1
		// Bienvenue.
		View video = liste.getChildAt(0);
		View bienvenue = liste.getChildAt(1);

		assertEquals("Nouvelle vidéo", text(video, R.id.post_title));
		// The video is not embedded in the HTML; tapping post_video starts an intent whose data is
		// the embed URL instead.
		assertFalse(html(video).contains("iframe"));
		assertTrue(html(video).contains("Bon visionnage"));
		video.findViewById(R.id.post_video).performClick();
		assertEquals("https://www.youtube.com/embed/aBcDeF12345", shadowOf(list).getNextStartedActivity().getDataString());
		assertEquals("0", text(video, R.id.post_like_count_texte));
		// A like count of zero leaves the icon without a colour filter, while Bienvenue's icons,
		// with one like and two comments, are tinted.
		assertNull(((ImageView) video.findViewById(R.id.post_like_count_icon)).getDrawable().getColorFilter());

		assertEquals("Bienvenue", text(bienvenue, R.id.post_title));
		assertTrue(html(bienvenue).contains("<p>Le centre ouvre ses portes.</p>"));
		// Only the prefix of the relative date is checked, so the result does not depend on when
		// the test runs.
		assertTrue(text(bienvenue, R.id.post_date).startsWith("il y a "));
		assertEquals("1", text(bienvenue, R.id.post_like_count_texte));
		assertEquals("2", text(bienvenue, R.id.post_comment_count_text));
		assertNotNull(((ImageView) bienvenue.findViewById(R.id.post_like_count_icon)).getDrawable().getColorFilter());
		assertNotNull(((ImageView) bienvenue.findViewById(R.id.post_comment_count_icon)).getDrawable().getColorFilter());

		bienvenue.findViewById(R.id.post_title).performClick();
		Intent single = shadowOf(list).getNextStartedActivity();
		assertEquals(PostSingleActivity.class.getName(), single.getComponent().getClassName());
		assertEquals("1", single.getStringExtra(list.getString(R.string._intent_post_id)));
	}

	@Test
	public void singlePostShowsTheFullContentWithItsImage() throws Exception {
		startMain();
		View post = openPost("1").get().findViewById(R.id.post_root);
		assertEquals("Bienvenue", text(post, R.id.post_title));
		assertTrue(html(post).contains("<img src=\"http://media.example/posts/bienvenue.jpg\""));
		// The single post's HTML includes the image tag and text from further into the post.
		assertTrue(html(post).contains("dès ce printemps"));
	}

	@Test
	public void likeIsSentOnceCountedAndRemembered() throws Exception {
		startMain();
		PostSingleActivity single = openPost("1").get();
		single.findViewById(R.id.post_like_link).performClick();
		waitForTasks();
		// After waitForTasks the count has gone from 1 to 2, the server and the database each hold
		// two likes for post 1, the post#1 preference records the like, and the link is disabled.
		assertEquals("2", text(single.findViewById(R.id.post_root), R.id.post_like_count_texte));
		assertEquals(2, server.data().getAsJsonArray("likes").size());
		assertEquals(2, App2biz.dbh.findAllBy(Like.class, "post_id", "1").size());
		assertTrue(SharedPreferencesManager.get("post#1", Boolean.class));
		assertFalse(single.findViewById(R.id.post_like_link).isEnabled());

		// A second try through the count icon only shows already_liked, and the server still holds
		// two likes, so a like is sent once.
		single.findViewById(R.id.post_like_count_icon).performClick();
		waitForTasks();
		assertEquals(single.getString(R.string.already_liked), ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.data().getAsJsonArray("likes").size());
	}

	@Test
	public void commentsAreListedAndAddedThroughTheServer() throws Exception {
		startMain();
		ActivityController<PostSingleActivity> controller = openPost("1");
		PostSingleActivity single = controller.get();
		single.findViewById(R.id.post_comment_count_icon).performClick();
		CommentsListActivity comments = Robolectric.buildActivity(CommentsListActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
		ListView liste = (ListView) comments.findViewById(R.id.liste);
		// The adapter's items are the comment strings themselves, in fixture order.
		assertEquals("Bravo pour l'ouverture !", liste.getAdapter().getItem(0));
		assertEquals("J'ai hâte de venir.", liste.getAdapter().getItem(1));

		single.findViewById(R.id.post_comment_link).performClick();
		CommentsAddActivity add = Robolectric.buildActivity(CommentsAddActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.comment_send).performClick();
		// Sending an empty text only shows the commentaire_vide toast.
		assertEquals(add.getString(R.string.commentaire_vide), ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.comment_text)).setText("Super nouvelle");
		add.findViewById(R.id.comment_send).performClick();
		waitForTasks();
		// A send that works finishes the add screen, stores the comment third on the server (index
		// 2) and leaves three Comment rows for post 1.
		assertTrue(add.isFinishing());
		assertEquals("Super nouvelle", server.data().getAsJsonArray("comments").get(2).getAsJsonObject().get("content").getAsString());
		assertEquals(3, App2biz.dbh.findAllBy(Comment.class, "post_id", "1").size());
		// The open post goes through pause and resume before its count is read, so the new total
		// of 3 must show by then.
		controller.pause().resume();
		assertEquals("3", text(single.findViewById(R.id.post_root), R.id.post_comment_count_text));

		App app = App2biz.app;
		// Turning activate_comments off on the shared App object hides the comment link on a post
		// opened after the change.
		app.activate_comments = false;
		assertEquals(View.GONE, openPost("1").get().findViewById(R.id.post_comment_link).getVisibility());
	}
}
