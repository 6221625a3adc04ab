/*
 * Takes a list of events from its "events" argument, groups them into one section per start day
 * and shows the sections in an expandable list with every group open. Sections appear in the order
 * in which their first event occurs, so an input sorted by date gives days in calendar order. Each
 * row shows the event's image, title, start time and, unless the event lasts all day, its end
 * time. Tapping a row opens EventDetailsActivity with that event.
 */
package be.cyvarix.app2bizz.activities.events;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.adapters.expandable.Section;
import be.cyvarix.app2bizz.adapters.expandable.UniversalExpandableListAdapter;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.ExpandableListView;

public class EventsListFragment extends Fragment {

	private ArrayList<Event> _events;
	private UniversalExpandableListAdapter _expAdapter;
	private ArrayList<String> _dates;
	private ArrayList<Section> _sections;
	private ExpandableListView _listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs the creator to have set an "events" argument, as EventsActivity and
		// EventsEmptyActivity do; _events is read again in onViewCreated.
		_events = (ArrayList<Event>) getArguments().getSerializable("events");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.events_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		_sections = new ArrayList<Section>();

		// The full weekday, two-digit day, full month and four-digit year in the device locale,
		// with no time part, so two events on the same day yield equal strings and share a
		// section.
		SimpleDateFormat strFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());

		// Group events into one section per start day
		for (Event e : _events) {
			Date d = e.getDate(e.begin_at);
			String dateStr = strFormat.format(d);
			if (_sections.size() == 0) {
				Section s = new Section(dateStr);
				s.getItems().add(e);
				_sections.add(s);
			} else {

				boolean found = false;
				// A linear search, so events on the same day are merged even when other days come
				// between them in the input.
				for (Section s : _sections) {
					if (s.getName().equals(dateStr)) {
						s.getItems().add(e);
						found = true;
						break;
					}
				}

				if (!found) {
					Section s = new Section(dateStr);
					s.getItems().add(e);
					_sections.add(s);
				}
			}
		}

		_listView = (ExpandableListView) view.findViewById(R.id.expandableListViewEvents);
		_expAdapter = new UniversalExpandableListAdapter(getActivity(), R.layout.activity_list_header, R.layout.events_list_row, _sections) {

			@Override
			public void onGroupViewCreated(Section item, int groupPosition, boolean isExpanded, View vue) {

				TextView title = (TextView) vue.findViewById(R.id.university_details_name);
				title.setText(item.getName());

				ImageView img = (ImageView) vue.findViewById(R.id.university_details_puce);
				img.setBackgroundColor(Color.parseColor(App2biz.style.navigation_bar_title_text_color));

			}

			@Override
			public void onElementViewCreated(Object item, int groupPosition, int childPosition, boolean isLastElement, View vue) {
				// Reads the event from _sections by position instead of using the item parameter.
				Section s = _sections.get(groupPosition);
				Event event = (Event) s.getItems().get(childPosition);

				if (event.small_image != null) {
					ImageView img = (ImageView) vue.findViewById(R.id.event_row_image);
					App2biz.loader.displayImage("http://media.example" + event.small_image, img);
				}

				TextView txt = (TextView) vue.findViewById(R.id.event_row_name);
				txt.setText(event.title);

				TextView startDate = (TextView) vue.findViewById(R.id.event_row_start_date);
				startDate.setText(event.displayDate(event.begin_at, getActivity()));

				TextView endDate = (TextView) vue.findViewById(R.id.event_row_end_date);

				// All-day events show no end time; the text is cleared because row views may be
				// reused from other events.
				if (event.all_day == false) {
					endDate.setText(event.displayDate(event.end_at, getActivity()));
				} else {
					endDate.setText("");
				}

			}
		};

		_expAdapter.notifyDataSetChanged();
		_listView.setAdapter(_expAdapter);

		// Positions 1..count expand groups 0..count-1, for example groups 0, 1 and 2 when there
		// are three days.
		for (int position = 1; position <= _expAdapter.getGroupCount(); position++)
			_listView.expandGroup(position - 1);

		_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				ArrayList<Object> currentEvents = _sections.get(groupPosition).getItems();
				Event e = (Event) currentEvents.get(childPosition);

				Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
				intent.putExtra("event", e);
				getActivity().startActivity(intent);

				// Returning false leaves the click unmarked as consumed.
				return false;
			}
		});

	}

}
