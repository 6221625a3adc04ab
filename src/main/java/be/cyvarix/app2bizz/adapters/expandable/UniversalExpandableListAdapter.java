/*
 * Presents a list of Section objects as an expandable list, with each section as a group and its
 * items as the children. Group and child rows are inflated from the two layouts only when no row
 * is given to recycle. Each row is then passed to an abstract callback to be filled, so the
 * callbacks must reset every view they use. Ids are plain positions and are declared unstable.
 */
package be.cyvarix.app2bizz.adapters.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * Adapter générique de liste dépliable : une Section par groupe, ses éléments comme enfants.
 */
public abstract class UniversalExpandableListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater mInflater;
	private final int mGroupLayout;
	private final int mChildLayout;
	private final ArrayList<Section> mSections;

	public UniversalExpandableListAdapter(Context context, int groupLayout, int childLayout, ArrayList<Section> sections) {
		mInflater = LayoutInflater.from(context);
		mGroupLayout = groupLayout;
		mChildLayout = childLayout;
		mSections = sections;
	}

	public abstract void onGroupViewCreated(Section item, int groupPosition, boolean isExpanded, View vue);

	public abstract void onElementViewCreated(Object item, int groupPosition, int childPosition, boolean isLastElement, View vue);

	@Override
	public int getGroupCount() {
		return mSections.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This reads the section's own item list, so items added to it appear once the adapter is
		// told the data changed.
		return mSections.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mSections.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mSections.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids start again at 0 in each group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they do not stay the same when sections or items change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mGroupLayout, parent, false);
		}
		onGroupViewCreated(mSections.get(groupPosition), groupPosition, isExpanded, convertView);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mChildLayout, parent, false);
		}
		// isLastChild is passed on so the callback can treat the last item of a group differently.
		onElementViewCreated(getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild, convertView);
		return convertView;
	}
}
