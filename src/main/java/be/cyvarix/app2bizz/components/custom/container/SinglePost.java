/*
 * Shows one Post, loaded from the local database by id, in a post view: title, HTML body, relative
 * date, like and comment counts with tinted icons, and an optional video button. The expected
 * order is construct with the view, recupComponents, setPostId (which loads the post and the
 * stored liked flag), optionally setShouldTryToResize, then init. Body HTML passes through
 * checkForMovie, which strips an embedded YouTube iframe or object and points the video button at
 * its source. Tapping the title or body opens PostSingleActivity unless the view is already hosted
 * there. A like runs PostLikeTask and then persists the liked flag under "post#<id>"; comment taps
 * open the add or list activities.
 */
package be.cyvarix.app2bizz.components.custom.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.comments.CommentsAddActivity;
import be.cyvarix.app2bizz.activities.comments.CommentsListActivity;
import be.cyvarix.app2bizz.activities.posts.PostSingleActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.LoadingWebView;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.tasks.web.post.PostLikeTask;
import be.cyvarix.app2bizz.tools.DateUtils;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import java.util.ArrayList;

/**
 * Instance state such as post, src and alreadyLiked is shared between the setup methods and the
 * click listeners built here, so listeners always see the latest values.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SinglePost {
	private View parent ;  
	
	/**
	 * Read from shared preferences in setPostId and set to true only after a like task completes.
	 */
	private Boolean alreadyLiked = false ;
	
	/**
	 * Id as passed to setPostId; used for the like task and the preferences key, while other
	 * methods use post.id from the loaded model.
	 */
	private String postId ;
	public LoadingWebView content ;
	private TextView date ;
	private TextView title ;
	private TextView likeLink ;
	private TextView commentLink ;
	private ImageView likeIcon ;
	private ImageView commentIcon ;
	private TextView likeCount ;
	private TextView commentCount ;

	private Button movie ;
	/**
	 * Last video URL found by checkForMovie; the video button reads it at click time, so it opens
	 * the most recently parsed source.
	 */
	private String src ;
	
	private Post post ;
	/**
	 * When true, posts whose show_full_html is false display their summary instead of the full
	 * content.
	 */
	private Boolean shouldResize = false ;

	public SinglePost(View parent) {
		this.parent = parent ;
	}
	
	public void setShouldTryToResize(Boolean newValue) {
		this.shouldResize = newValue ;
	}
	
	/**
	 * Reloads the body under the same summary/content rule as setContent, but without the header
	 * image and with UTF-8 set explicitly.
	 */
	public void resizeContent() {
		content.clearView();
		
		// The web view is blanked between two clearView calls before new HTML is loaded.
		content.loadDataWithBaseURL("","text/html", "utf-8");
		content.clearView();
		
		// Example: shouldResize true and show_full_html false shows the summary; if either
		// differs, such as show_full_html true, the full content is shown.
		if (shouldResize && !post.show_full_html) {
			String html = post.summary;
			 
			if (html!= null)  {
				html = this.checkForMovie(html) ; 
					
				content.loadDataWithBaseURL(AppUtils.getFormattedHtml(html),"text/html", "UTF-8");
			}
		} else {
			String html = post.content;
			
			if (html!= null)  {
				html = this.checkForMovie(html) ; 
						
				content.loadDataWithBaseURL(AppUtils.getFormattedHtml(html),"text/html", "UTF-8");
			}
		}
		content.getSettings().setLoadWithOverviewMode(true); 
		content.getSettings().setJavaScriptEnabled(true) ;
		content.setDefaultTextEncodingName("utf-8"); 
		// Compares the simple class name of the hosting context, so on the detail screen itself a
		// tap on the body does not launch it again.
		if(!content.getContext().getClass().getSimpleName().equals(PostSingleActivity.class.getSimpleName())) content.setOnClickListener(getDetailsClickListener());
	}
	
	/**
	 * Must run before init and before any content is set, because checkForMovie writes to the
	 * movie button found here.
	 */
	public void recupComponents() {
		movie = (Button)parent.findViewById(R.id.post_video);
		title = (TextView)parent.findViewById(R.id.post_title) ;
		content = (LoadingWebView)parent.findViewById(R.id.content_web) ;
		date = (TextView)parent.findViewById(R.id.post_date) ;
		likeLink = (TextView)parent.findViewById(R.id.post_like_link) ;
		commentLink = (TextView)parent.findViewById(R.id.post_comment_link) ;
		likeIcon = (ImageView)parent.findViewById(R.id.post_like_count_icon) ;
		commentIcon = (ImageView)parent.findViewById(R.id.post_comment_count_icon) ;
		likeCount = (TextView)parent.findViewById(R.id.post_like_count_texte) ;
		commentCount = (TextView)parent.findViewById(R.id.post_comment_count_text) ;
	}
	
	/**
	 * Must run before init, since init, the click handlers and the like task all read the post and
	 * id stored here.
	 */
	public void setPostId(String id) {
		this.postId = id ; 
		if(this.postId!=null){
			// Uses the same "post#" key that the like task writes after a successful like.
			alreadyLiked = SharedPreferencesManager.get("post#"+postId, Boolean.class);
			post = App2biz.dbh.findById(Post.class, id);
		}
	}
	
	/**
	 * Counts comments stored locally for this post; with at least one, the icon is tinted with the
	 * navigation bar title colour, otherwise its tint is cleared.
	 */
	public void setCommentCount(Post post) {
		if(post==null || post.id==null || post.id.length()<=0) return ;
		ArrayList<Comment> comments = App2biz.dbh.findAllBy(Comment.class, "post_id", post.id) ;
		if(comments != null) {
			if(commentCount != null) commentCount.setText(String.valueOf(comments.size())) ;
		}
		if(comments.size()>0){
			Drawable myDrawable = parent.getContext().getResources().getDrawable(R.drawable.comment_icon);
			// mutate gives this view its own drawable state, so the tint does not carry over to
			// other uses of the same resource.
			myDrawable = myDrawable.mutate();
			if(AppUtils.isNavigationBarTitleTextColorPresent()) myDrawable.setColorFilter(Color.parseColor(App2biz.style.navigation_bar_title_text_color),PorterDuff.Mode.SRC_IN);
			commentIcon.setImageDrawable(myDrawable);
		} else {
			Drawable myDrawable = parent.getContext().getResources().getDrawable(R.drawable.comment_icon);
			myDrawable = myDrawable.mutate();
			myDrawable.clearColorFilter();
			commentIcon.setImageDrawable(myDrawable);
		}
	}

	/**
	 * Updates only the count text and leaves the icon untouched.
	 */
	public void setCommentCount(Post post, ImageView commentIcon) {
		if(post==null || post.id==null || post.id.length()<=0) return ;
		ArrayList<Comment> comments = App2biz.dbh.findAllBy(Comment.class, "post_id", post.id) ;
		if(comments != null) {				
			if(commentCount != null) commentCount.setText(String.valueOf(comments.size())) ;
		}
	}

	/**
	 * Same pattern as setCommentCount, but for locally stored likes and the like icon.
	 */
	public void setLikeCount(Post post) {
		if(post==null || post.id==null || post.id.length()<=0) return ;
		ArrayList<Like> likes = App2biz.dbh.findAllBy(Like.class, "post_id", post.id) ;
		if(likes != null) {
			if(likeCount != null) likeCount.setText(String.valueOf(likes.size())) ;
		}
		if(likes.size()>0){
			Drawable myDrawable = parent.getContext().getResources().getDrawable(R.drawable.like_icon);
			myDrawable = myDrawable.mutate();
			if(AppUtils.isNavigationBarTitleTextColorPresent()) myDrawable.setColorFilter(Color.parseColor(App2biz.style.navigation_bar_title_text_color),PorterDuff.Mode.SRC_IN);
			likeIcon.setImageDrawable(myDrawable);
		} else {
			Drawable myDrawable = parent.getContext().getResources().getDrawable(R.drawable.like_icon);
			myDrawable.setColorFilter(null);
			likeIcon.setImageDrawable(myDrawable);
		}
	}
	
	/**
	 * Like resizeContent, but in the full-content branch it also prepends the post's small image
	 * and passes a null encoding.
	 */
	public void setContent(Post post) {		
		content.clearView();
		content.loadDataWithBaseURL("","text/html", null);
		content.clearView();
		if (shouldResize && !post.show_full_html) {
			String html = post.summary;
			 
			if (html!= null)  {
				html = this.checkForMovie(html) ; 
					
				content.loadDataWithBaseURL(AppUtils.getFormattedHtml(html),"text/html", null);
			}
		} else {
			String html = post.content;
			
			if (html!= null)  {
				html = this.checkForMovie(html) ; 
				// Runs only in the full-content branch, so summaries never get the header image.
				html = this.addImage(html, post);		
				content.loadDataWithBaseURL(AppUtils.getFormattedHtml(html),"text/html", null);
			}
		}
		content.getSettings().setLoadWithOverviewMode(true); 
		content.getSettings().setJavaScriptEnabled(true) ;
		if(!content.getContext().getClass().getSimpleName().equals(PostSingleActivity.class.getSimpleName())) content.setOnClickListener(getDetailsClickListener());
	}
	
	/**
	 * Example: small_image "/a.jpg" yields a centred img tag with width 100% on the host prefix
	 * plus "/a.jpg", then a line break, then the original html; a null small_image returns html
	 * unchanged.
	 */
	private String addImage(String html, Post post) {
		String returnS = html ;
		
		if (post.small_image != null) {
			String image = "<center><img src=\"http://media.example"+post.small_image+"\"" + " style=\"width: 100%\"" + "/></center><br/>" ;
			returnS = image + html ;
		}
		
		return returnS ;
	}
	
	// Pulls an embedded YouTube player out of the html and wires the video button to its source
	private String checkForMovie(String html) {
		String returnS = html ;
		// The "youtube" check is a case-sensitive substring test; without a match, or without an
		// iframe or object tag, the video button stays hidden.
		if(html != null && html.contains("youtube")) {
			if(html.contains("<iframe") || html.contains("<object")) {
				if(html.contains("<iframe")){
					String iframe = html.substring(html.indexOf("<iframe"), html.indexOf("</iframe>"))+"</iframe>";
					src = iframe.split("src=\"")[1].split("\"")[0];
					returnS = html.replace(iframe, "");
				}
				if(html.contains("<object")) {
					String object = html.substring(html.indexOf("<object"), html.indexOf("</object>"))+"</object>";
					// Object embeds are read from a single-quoted src first, falling back to a
					// double-quoted data attribute.
					if(object.contains("src='")){
						src = object.split("src='")[1].split("'")[0];
					} else if(object.contains("data")){
						src = object.split("data=\"")[1].split("\"")[0];
					}
					returnS = html.replace(object, "");
				}
				// The button takes the navigation bar title colour as its background, parsed the
				// same way as the icon tints.
				movie.setBackgroundColor(Color.parseColor(App2biz.style.navigation_bar_title_text_color));
				movie.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						parent.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(src)));
					}
				});
				movie.setVisibility(View.VISIBLE);
			} else {
				movie.setVisibility(View.GONE);
			}
		} else {
			movie.setVisibility(View.GONE);
		}
		return returnS ;
	}
	
	public void setTitle(Post post) {
		// A title that is the literal text "null" or empty is treated as missing and shown as a
		// single space.
		if(post!=null && post.title != null && post.title.equals("null")==false && post.title.equals("")==false) {
			title.setText(post.title) ;
		} else {
			title.setText(" ") ;
		}
		if(!title.getContext().getClass().getSimpleName().equals(PostSingleActivity.class.getSimpleName())) title.setOnClickListener(getDetailsClickListener());
	}

	/**
	 * Once a post is liked, the link is disabled and greyed so it cannot be pressed again;
	 * otherwise it is enabled in black.
	 */
	public void setLikeState() {
		if (alreadyLiked) {
			likeLink.setEnabled(false) ;
			likeLink.setTextColor(parent.getContext().getResources().getColor(R.color.light_gray)) ;
		} else {
			likeLink.setEnabled(true) ;
			likeLink.setTextColor(parent.getContext().getResources().getColor(R.color.Black)) ;
		}
	}

	/**
	 * Requires recupComponents and a loaded post. The video button is hidden first so that it
	 * becomes visible only when setContent's checkForMovie finds a video.
	 */
	public void init() {
		movie.setVisibility(View.GONE);
		setTitle(post);
		setContent(post) ;
		setLikeCount(post) ;
		setCommentCount(post) ;
		if(likeLink!=null) likeLink.setOnClickListener(likeClickListener) ;
		if(likeIcon!=null) likeIcon.setOnClickListener(likeClickListener) ;
		if(commentLink!=null) commentLink.setOnClickListener(commentClickListener) ;
		if(commentIcon!=null) commentIcon.setOnClickListener(commentListClickListener) ;

		setLikeState() ;
		setCommentVisibility();

		date.setText(DateUtils.getDurationString(post.created_at)) ;
	}

	private void setCommentVisibility() {
		// Comment views are hidden only when the app-level setting exists and turns comments off;
		// otherwise the layout's visibility is kept.
		if (AppUtils.isAppCommentVisibilityPresent() && App2biz.app.activate_comments == false) {
			commentCount.setVisibility(View.GONE) ;
			commentLink.setVisibility(View.GONE) ;
			commentIcon.setVisibility(View.GONE) ;
		}
	}

	private View.OnClickListener commentClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			onAddCommentClicked() ;
		}
	} ;
	
	private View.OnClickListener commentListClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			onListCommentsClicked() ;
		}
	} ;

	private View.OnClickListener likeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			onLikeClicked() ;
		}
	} ;
	
	public void onAddCommentClicked() {
		startCommentActivity() ;
	}
	
	public void onListCommentsClicked() {
		startCommentListActivity() ;
	}

	public void onLikeClicked() {
		if(alreadyLiked == false) {
			// The task receives the post id and this device's id, in that order.
			this.getPostLikeTask().execute(new String[]{postId, AppUtils.deviceID(parent.getContext())}) ;

		} else {
			// Casts the context to Activity, so the parent view must belong to an Activity.
			AppUtils.showToastInfo((Activity)parent.getContext(), parent.getContext().getResources().getString(R.string.already_liked));
		}
	}
	
	private void startCommentActivity() {
		Intent intent = new Intent(parent.getContext(), CommentsAddActivity.class);
		intent.putExtra(parent.getContext().getString(R.string._intent_id), post.id);
		intent.putExtra(parent.getContext().getString(R.string._intent_type), "post") ;

		parent.getContext().startActivity(intent);
	}

	protected void startCommentListActivity() {
		// The post's comments are read from the local database and passed to the list screen as an
		// intent extra.
		ArrayList<Comment> comments = App2biz.dbh.findAllBy(Comment.class, "post_id", post.id)  ;
		
		Activity act = (Activity) parent.getContext();
		Intent intent = new Intent(act, CommentsListActivity.class);
		intent.putExtra(act.getString(R.string._intent_type), "post") ;
		intent.putExtra(act.getString(R.string._intent_id), post.id) ;
		intent.putExtra(act.getString(R.string._intent_liste), comments) ;
		act.startActivity(intent);
	}
	
	private PostLikeTask getPostLikeTask() {
		return new PostLikeTask() {
			// The progress dialog is shown in onPreExecute and dismissed at the end of
			// onPostExecute.
			ProgressDialog p ;
			@Override
			protected void onPreExecute() {
				p = ProgressDialog.show(parent.getContext(), "", parent.getContext().getString(R.string.publication_en_cours)) ;
			}

			@Override
			protected void onPostExecute(Like result) {
				// Increments the displayed count, which setLikeCount has set to a number, rather
				// than reading the database again. Example: "3" becomes "4".
				likeCount.setText(""+(Integer.valueOf(likeCount.getText().toString())+1)) ;
				alreadyLiked = true ;
				
				// Persisting the flag makes setPostId restore the liked state the next time this
				// post is shown.
				SharedPreferencesManager.insert("post#"+postId, alreadyLiked) ;
				setLikeState() ;
				
				// Pulses the icon around its centre: it scales 1 to 1.5 over 300 ms, then the end
				// listener scales it back over another 300 ms.
				ScaleAnimation anim = new ScaleAnimation(1,1.5f,1,1.5f,likeIcon.getWidth()/2,likeIcon.getHeight()/2);
				anim.setDuration(300);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						ScaleAnimation back = new ScaleAnimation(1.5f,1,1.5f,1,likeIcon.getWidth()/2,likeIcon.getHeight()/2);
						back.setDuration(300);
						likeIcon.startAnimation(back);
					}
				});
				likeIcon.startAnimation(anim);
				
				AppUtils.showToastInfo((Activity)parent.getContext(), parent.getContext().getString(R.string.vous_aimez_ce_post));
				p.dismiss() ;
			}
		} ;
	}
	
	/**
	 * Opens the detail screen, passing post.id under the _intent_post_id key.
	 */
	private View.OnClickListener getDetailsClickListener() {
		return new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(parent.getContext(),PostSingleActivity.class) ;
				intent.putExtra(parent.getContext().getString(R.string._intent_post_id), post.id) ;

				parent.getContext().startActivity(intent) ;
			} 
		} ; 
	} 
	
	public void hideTitle(){
		title.setVisibility(View.GONE) ;
	}
}
