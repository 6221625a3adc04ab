/*
 * Holds the views of one slider page, with the title and picture left public for callers.
 * recupComponents looks up the title, picture, page indicator and both arrows in the given view,
 * and must run before any other method. setCount shows a one-based counter, setArrowState chooses
 * which arrows to show from the position, and setImageUrl loads the picture from the media host
 * prefix plus the path.
 */
package be.cyvarix.app2bizz.components.custom.container;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.ashoka_centre.R;

public class SliderElement {

	public TextView title ;
	public ImageView picture ;
	private TextView indicator ;

	private ImageView rightArrow ;
	private ImageView leftArrow ; 
	
	private View element ;
	public void recupComponents(View elem) {
		this.element = elem ;
		
		title = (TextView) element.findViewById(R.id.photo_list_cell_title) ;
		picture = (ImageView)element.findViewById(R.id.photo_list_cell_picture) ;
		indicator = (TextView)element.findViewById(R.id.activities_indicator) ;
		rightArrow = (ImageView)element.findViewById(R.id.right_arrow) ;
		leftArrow = (ImageView)element.findViewById(R.id.left_arrow) ;
	}
	
	/**
	 * current is zero-based; for example current 0 and count 5 show "1/5".
	 */
	public void setCount(int current , int count){
		this.indicator.setText(""+(current+1)+"/"+count) ;
	}
	
	public void setTitle(String s) {
		this.title.setText(s) ;
	}
	
	public void setImageUrl(String url) {
		AppUtils.setImageViewWithUrl(element.getContext(), picture, "http://media.example"+url); 
	}
	
	/**
	 * Position 0 is tested first, so a single page never shows an arrow. Example: count 3 gives
	 * right only at 0, both at 1, and left only at 2.
	 */
	public void setArrowState(int position, int count) {
		if (position == 0) {
			leftArrow.setVisibility(View.GONE) ;
			rightArrow.setVisibility(count > 1 ? View.VISIBLE : View.GONE) ;
		} else if (position == count - 1) {
			leftArrow.setVisibility(View.VISIBLE) ;
			rightArrow.setVisibility(View.GONE) ;
		} else {
			leftArrow.setVisibility(View.VISIBLE) ;
			rightArrow.setVisibility(View.VISIBLE) ;
		}
	}
	
	public void hideArrow(){
		leftArrow.setVisibility(View.GONE) ;
		rightArrow.setVisibility(View.GONE) ;
	}
	
	public void hideCounter(){
		indicator.setVisibility(View.GONE);
	}
	
	public void hideTitle(){
		title.setVisibility(View.GONE);
	}
	
	public void showTitle(){
		title.setVisibility(View.VISIBLE);
	}
}
