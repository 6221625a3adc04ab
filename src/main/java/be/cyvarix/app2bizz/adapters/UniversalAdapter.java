/*
 * Gives list screens one adapter that holds a caller's list and row layout and leaves the filling
 * to two callbacks. getView inflates a row only when there is none to recycle. For a new row,
 * onNewViewCreated registers views into a fresh ViewHolder, which is stored as the row's tag.
 * Every call, new or recycled, ends in onViewLoaded with the item, so that callback must set every
 * view it uses.
 */
package be.cyvarix.app2bizz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter générique : chaque ligne est le layout donné. onNewViewCreated reçoit une nouvelle ligne et son
 * ViewHolder, onViewLoaded la remplit avec son élément.
 */
public abstract class UniversalAdapter extends BaseAdapter {

	private final Context mContext;
	private final int mLayout;
	private final List<?> mItems;

	public UniversalAdapter(Context context, int layout, List<?> items) {
		mContext = context;
		mLayout = layout;
		mItems = items;
	}

	public abstract void onViewLoaded(Object obj, int position, ViewHolder holder, View convertView);

	public abstract void onNewViewCreated(ViewHolder holder, View convertView);

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
			holder = new ViewHolder();
			onNewViewCreated(holder, convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row brings back the holder that was made when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		onViewLoaded(getItem(position), position, holder, convertView);
		return convertView;
	}

	/**
	 * Vues d'une ligne, retrouvées par leur nom
	 */
	public static class ViewHolder {
		private final HashMap<String, View> mViews = new HashMap<String, View>();

		public void recupView(View parent, int id, String name) {
			// A later call with the same name replaces the earlier view, and an id that is not
			// found under parent stores null.
			mViews.put(name, parent.findViewById(id));
		}

		public View getView(String name) {
			return mViews.get(name);
		}
	}
}
