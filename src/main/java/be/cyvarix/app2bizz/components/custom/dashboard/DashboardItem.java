/*
 * A FrameLayout that stacks three children in a fixed order: a stretched background image, a
 * centred foreground image and a bottom label. The setters only forward to those children, and
 * App2biz.loader fills the two images from the given URLs.
 */
package be.cyvarix.app2bizz.components.custom.dashboard;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.App2biz;

/**
 * Case du dashboard : une image de fond (ou une couleur), une image par-dessus et un libellé en bas.
 */
public class DashboardItem extends FrameLayout {

	private final ImageView mBackground;
	private final ImageView mImage;
	private final TextView mTextView;

	public DashboardItem(Context context) {
		super(context);
		// Child order matters: index 0 is the background, 1 the image and 2 the label. Code that
		// reads the label by index relies on this order, and children added later, such as a
		// countdown, draw on top.
		mBackground = addImageView(ImageView.ScaleType.FIT_XY);
		mImage = addImageView(ImageView.ScaleType.FIT_CENTER);
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private ImageView addImageView(ImageView.ScaleType scaleType) {
		ImageView image = new ImageView(getContext());
		image.setScaleType(scaleType);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return image;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void hideTextView() {
		mTextView.setVisibility(GONE);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setBackgroundUrl(String url) {
		App2biz.loader.displayImage(url, mBackground);
	}

	public void setImageUrl(String url) {
		App2biz.loader.displayImage(url, mImage);
	}
}
