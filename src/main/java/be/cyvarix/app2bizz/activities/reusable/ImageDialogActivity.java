/*
 * Shows one image from the url extra, scaled to fit the screen without cropping.
 */
package be.cyvarix.app2bizz.activities.reusable;

import android.widget.ImageView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Affiche en grand l'image dont l'adresse est donnée en extra ("url").
 */
public class ImageDialogActivity extends App2BizzSherlockActivity {

	@Override
	protected void initializeComponents() {
		// With no layout from getLayoutId, the view is built here and set as content before the
		// loader fills it.
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(image);
		App2biz.loader.displayImage(getIntent().getStringExtra("url"), image);
	}
}
