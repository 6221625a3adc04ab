/*
 * Loads every event from the database helper, drops those whose visible flag is false, sorts the
 * rest by start date and shows them in an agenda fragment. A two-tab bar switches the shared
 * container between that agenda (tab 0) and a list fragment of events that have not yet ended (tab
 * 1). Fragments are swapped with replace transactions on the same container id. _selectedPosition
 * holds the tab on screen, so picking the current tab again does nothing. onTabCreated gives each
 * tab the same titles that setTabs receives.
 */
package be.cyvarix.app2bizz.activities.events;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.TextView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.tabbar.Tab;
import be.cyvarix.app2bizz.components.custom.tabbar.UnderlinedTabbar;
import be.cyvarix.app2bizz.model.classes.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.holoeverywhere.widget.LinearLayout;

public class EventsActivity extends App2BizzSherlockActivity implements UnderlinedTabbar.onTabChangedListener, UnderlinedTabbar.onTabCreatedListener {
	private UnderlinedTabbar _tabs;
	/**
	 * Starts at 0 because onCreate puts the agenda, the first tab, into the container.
	 */
	private int _selectedPosition = 0;

	/**
	 * Created on the first switch to the list tab and reused after that; its arguments are
	 * replaced on each switch.
	 */
	private EventsListFragment _listFragment;
	private AgendaFragment _agendaFragment;
	/**
	 * Visible events sorted by start date, or null when getAll returns null, in which case the
	 * agenda receives null.
	 */
	private ArrayList<Event> _events;
	private Date _selectedDate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_activity);

		_tabs = (UnderlinedTabbar) findViewById(R.id.tabs);
		_tabs.underlineColor = Color.parseColor(App2biz.style.navigation_bar_title_text_color);

		_events = App2biz.dbh.getAll(Event.class);
		// Hidden events are collected first and removed after the loop, because removing from a
		// list while a for-each loop walks it throws ConcurrentModificationException.
		if (_events != null && _events.size() > 0) {
			ArrayList<Event> tempEvents = new ArrayList<Event>();
			for (Event e : _events) {
				if (e.visible == false) {
					tempEvents.add(e);
				}
			}
			_events.removeAll(tempEvents);

			Collections.sort(_events, new EventsDateComparator());
		}

		_agendaFragment = new AgendaFragment();

		Bundle b = new Bundle();
		// The agenda receives the whole filtered list, past events included, unlike the list tab.
		b.putSerializable("events", _events);

		_agendaFragment.setArguments(b);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.events_replacable_fragment, _agendaFragment);
		ft.commit();

		LinearLayout lay = (LinearLayout) findViewById(R.id.events_replacable_fragment);
		lay.invalidate();

		_tabs.setOnTabChangedListener(this);
		_tabs.setOnTabCreatedListener(this);

		String listeStr = getString(R.string.liste);
		// Capitalizes only the first character, so "liste" becomes "Liste"; substring(0, 1) needs
		// the resource to be at least one character long.
		listeStr = "" + listeStr.substring(0, 1).toUpperCase() + listeStr.substring(1);
		ArrayList<String> tabsTitles = new ArrayList<String>();
		tabsTitles.add(getString(R.string.calendar));
		tabsTitles.add(listeStr);

		_tabs.setTabs(tabsTitles);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void recupComponents() {

	}

	@Override
	protected void initializeComponents() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.customizeActionBar(this, getResources().getString(R.string.agenda));
	}

	@Override
	public void onTabChanged(int position, Tab tab, Object args, ViewGroup container) {
		if (_selectedPosition != position) {

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (position == 0) {

				ft.replace(R.id.events_replacable_fragment, _agendaFragment);

				// Asks the agenda's calendar to redraw after it is put back into the container.
				_agendaFragment.calendarFragment.refreshView();

			} else {
				// Works on a shallow copy so that removing past events does not shrink _events,
				// which the agenda and later switches still read.
				ArrayList<Event> eventsList = (ArrayList<Event>) _events.clone();
				ArrayList<Event> tempEvents = new ArrayList<Event>();
				if (_listFragment == null) {
					_listFragment = new EventsListFragment();
				}

				// Past events are not shown in the list
				for (Event e : eventsList) {
					// Uses end_at, not begin_at: an event that began yesterday and ends tomorrow
					// stays in the list, while one that ended an hour ago is dropped.
					if (e.getDate(e.end_at).compareTo(new Date()) < 0) {
						tempEvents.add(e);
					}
				}

				eventsList.removeAll(tempEvents);

				Bundle b = new Bundle();
				b.putSerializable("events", eventsList);
				_listFragment.setArguments(b);

				ft.replace(R.id.events_replacable_fragment, _listFragment);
			}

			// Recorded before commit so the next call compares against the tab that is now
			// showing.
			_selectedPosition = position;
			ft.commit();

		}
	}

	@Override
	public void onTabCreated(int position, Tab tab, Object args, ViewGroup container) {
		TextView title = (TextView) tab.findViewById(R.id.tab_button);
		String listeStr = getString(R.string.liste);
		// Position 0 is the calendar and any other position is the list, capitalized as in
		// onCreate.
		title.setText(position == 0 ? getString(R.string.calendar) : "" + listeStr.substring(0, 1).toUpperCase() + listeStr.substring(1));

	}

	/**
	 * Orders events by begin_at, earliest first; equal dates compare as 0, and Collections.sort is
	 * stable, so such events keep their database order.
	 */
	private class EventsDateComparator implements Comparator<Event> {

		@Override
		public int compare(Event e1, Event e2) {
			Date d1 = e1.getDate(e1.begin_at);
			Date d2 = e2.getDate(e2.begin_at);

			return d1.compareTo(d2);
		}

	}
}
