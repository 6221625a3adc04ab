/*
 * Shows a Caldroid month calendar for the events passed in the arguments. onCreate marks each
 * event's start day and registers the date listener before any view exists. onCreateView then
 * places the calendar in its container as a child fragment. Touching a day collects the events
 * that start on that day and opens EventsEmptyActivity with them, even when there are none.
 */
package be.cyvarix.app2bizz.activities.events;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Event;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;

/**
 * Calendrier des événements (argument "events") : les jours qui ont des événements sont marqués, et un
 * jour touché ouvre la liste de ses événements.
 */
public class AgendaFragment extends Fragment {

	/**
	 * Created along with the fragment, so onCreate can mark days on it before it is shown.
	 */
	public CaldroidFragment calendarFragment = new CaldroidFragment();
	private ArrayList<Event> _events;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold an ArrayList of Event under "events"; the list is read once and
		// kept for later day lookups.
		_events = (ArrayList<Event>) getArguments().getSerializable("events");

		for (Event e : _events) {
			// Only begin_at is marked, so an event lasting several days colours just its first
			// day.
			calendarFragment.setBackgroundDrawableForDate(new ColorDrawable(getResources().getColor(R.color.event_day)), e.getDate(e.begin_at));
		}
		calendarFragment.setCaldroidListener(new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				ouvrirJour(date);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vue = inflater.inflate(R.layout.agenda_fragment, container, false);
		// Replacing rather than adding keeps a single calendar in the container when the view is
		// created again.
		getChildFragmentManager().beginTransaction().replace(R.id.agenda_calendar, calendarFragment).commit();
		return vue;
	}

	/**
	 * Ouvre la liste des événements qui commencent ce jour-là
	 */
	private void ouvrirJour(Date date) {
		// Formatting both dates as yyyyMMdd compares calendar days and ignores the time, so 09:00
		// and 14:30 on the same day give the same string.
		SimpleDateFormat jour = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		ArrayList<Event> events = new ArrayList<Event>();
		for (Event e : _events) {
			// Matching on begin_at agrees with the marked days, so touching a coloured day lists
			// at least the event that coloured it.
			if (jour.format(e.getDate(e.begin_at)).equals(jour.format(date))) {
				events.add(e);
			}
		}
		Intent intent = new Intent(getActivity(), EventsEmptyActivity.class);
		// An empty list is still passed when the touched day has no events.
		intent.putExtra("events", events);
		startActivity(intent);
	}
}
