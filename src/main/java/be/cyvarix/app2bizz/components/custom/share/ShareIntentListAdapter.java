/*
 * An ArrayAdapter that inflates the given row layout only when no recycled row is offered. It
 * hands every row, with its position and the whole item array, to the subclass's onRowInflated to
 * fill.
 */
package be.cyvarix.app2bizz.components.custom.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Liste des applications de partage : chaque ligne est le layout donné, remplie par onRowInflated.
 */
public abstract class ShareIntentListAdapter extends ArrayAdapter<Object> {

	private final Activity mActivity;
	private final int mLayout;
	private final Object[] mItems;

	public ShareIntentListAdapter(Activity activity, int layout, Object[] items) {
		super(activity, layout, items);
		mActivity = activity;
		mLayout = layout;
		mItems = items;
	}

	public abstract void onRowInflated(int position, View row, Object[] items);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView still holds the previous item's content, so onRowInflated must
		// set every field it uses.
		View row = convertView != null ? convertView : mActivity.getLayoutInflater().inflate(mLayout, parent, false);
		onRowInflated(position, row, mItems);
		return row;
	}
}
