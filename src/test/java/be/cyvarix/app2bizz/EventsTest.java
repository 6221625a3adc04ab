/*
 * Covers the events section reached from the agenda icon. It checks the events screen's tab bar,
 * the calendar that marks days with events and opens one day's list, the list tab that groups
 * coming events by day, and the details screen. Events travel between screens as a serialised list
 * in intent extras and fragment arguments, and titles turns that list back into titles in order.
 * Event times come from the server in UTC and are compared with days parsed in the default zone.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.events.AgendaFragment;
import be.cyvarix.app2bizz.activities.events.EventDetailsActivity;
import be.cyvarix.app2bizz.activities.events.EventsActivity;
import be.cyvarix.app2bizz.activities.events.EventsEmptyActivity;
import be.cyvarix.app2bizz.activities.events.EventsListFragment;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventsTest extends AppTestCase {

	/**
	 * Text of the TextView with that ID under the given parent. A missing view fails with an
	 * exception rather than returning an empty string.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static List<String> titles(Object events) {
		List<String> titles = new ArrayList<>();
		for (Event e : (ArrayList<Event>) events) {
			titles.add(e.title);
		}
		return titles;
	}

	@Test
	public void agendaMarksEventDaysAndListsTheEventsOfADay() throws Exception {
		MainActivity main = startMain();
		dashboardItem(main, "agenda").performClick();
		// Builds the events screen from the intent the icon click started, so it gets the same
		// extras the dashboard sent.
		EventsActivity events = Robolectric.buildActivity(EventsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewGroup tabs = (ViewGroup) events.findViewById(R.id.tabs);
		assertEquals("Calendrier", text(tabs.getChildAt(0), R.id.tab_button));
		assertEquals("Liste", text(tabs.getChildAt(1), R.id.tab_button));
		// The selected first tab's underline takes the style's title color. The list test shows it
		// becomes transparent once another tab is chosen.
		assertEquals(Color.parseColor("#C2185B"), ((ColorDrawable) tabs.getChildAt(0).findViewById(R.id.tab_underline).getBackground()).getColor());

		AgendaFragment agenda = (AgendaFragment) events.getSupportFragmentManager().findFragmentById(R.id.events_replacable_fragment);
		// The agenda fragment receives all four events as an argument, in server order.
		assertEquals(List.of("Marché d'hiver", "Atelier de méditation", "Portes ouvertes", "Conférence"), titles(agenda.getArguments().get("events")));
		// The four events fall on three separate days, so three dates get a background.
		assertEquals(3, agenda.calendarFragment.getBackgroundForDateTimeMap().size());
		assertTrue(agenda.calendarFragment.isAdded());

		// Days parsed at local midnight make the difference from getDate a count of hours: 13
		// hours is 13 × 3,600,000 ms.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
		// noon UTC is 13:00 in Brussels in winter
		assertEquals(13, (new Event().getDate("2030-03-14T12:00:00Z").getTime() - day.parse("2030-03-14").getTime()) / 3_600_000);
		// Selecting a day starts the day screen with only that day's events, in their original
		// order.
		agenda.calendarFragment.getCaldroidListener().onSelectDate(day.parse("2030-03-14"), null);
		Intent intent = shadowOf(events).getNextStartedActivity();
		assertEquals(List.of("Atelier de méditation", "Portes ouvertes"), titles(intent.getSerializableExtra("events")));
		EventsEmptyActivity jour = Robolectric.buildActivity(EventsEmptyActivity.class, intent).setup().get();
		// A day with events shows the list fragment in the day screen.
		assertTrue(jour.getSupportFragmentManager().findFragmentById(R.id.event_empty_container) instanceof EventsListFragment);

		agenda.calendarFragment.getCaldroidListener().onSelectDate(day.parse("2030-03-15"), null);
		jour = Robolectric.buildActivity(EventsEmptyActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
		// A day without events opens the day screen with nothing in its fragment container.
		assertEquals(null, jour.getSupportFragmentManager().findFragmentById(R.id.event_empty_container));
	}

	@Test
	public void listTabShowsComingEventsByDayAndOpensTheirDetails() throws Exception {
		startMain();
		EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) events.findViewById(R.id.tabs);
		// Taps the list tab, then runs the pending fragment transactions so the swap is done
		// before the views are looked up.
		tabs.getChildAt(1).performClick();
		events.getSupportFragmentManager().executePendingTransactions();
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) tabs.getChildAt(0).findViewById(R.id.tab_underline).getBackground()).getColor());
		ExpandableListView liste = (ExpandableListView) events.findViewById(R.id.expandableListViewEvents);
		// Two days with coming events make two groups, and both start expanded.
		assertEquals(2, liste.getExpandableListAdapter().getGroupCount());
		assertTrue(liste.isGroupExpanded(0) && liste.isGroupExpanded(1));
		View header = liste.getExpandableListAdapter().getGroupView(0, true, null, liste);
		// Headers spell out the day name, the day, the month name and the year.
		assertEquals("Thursday 14 March 2030", text(header, R.id.university_details_name));

		View meditation = liste.getExpandableListAdapter().getChildView(0, 0, false, null, liste);
		assertEquals("Atelier de méditation", text(meditation, R.id.event_row_name));
		assertEquals("Du Thursday 14 March 2030 à 08:30", text(meditation, R.id.event_row_start_date));
		assertEquals("Au Thursday 14 March 2030 à 10:30", text(meditation, R.id.event_row_end_date));
		View portes = liste.getExpandableListAdapter().getChildView(0, 1, true, null, liste);
		// The second event shows only its day as the start and an empty end line, unlike the timed
		// event above it.
		assertEquals("Thursday 14 March 2030", text(portes, R.id.event_row_start_date));
		assertEquals("", text(portes, R.id.event_row_end_date));

		// Flat position 0 is the first group's header, so position 1 is that group's first event.
		liste.performItemClick(null, 1, 0);
		EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
		assertEquals("Atelier de méditation", text(details.findViewById(android.R.id.content), R.id.event_details_title));
		assertEquals("Du Thursday 14 March 2030 à 08:30", text(details.findViewById(android.R.id.content), R.id.event_details_start_date));
		// The event description is loaded into the web view as HTML data.
		assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.event_details_content)).getLastLoadDataWithBaseURL().data
				.contains("Deux heures de pratique guidée."));

		// Tapping the first tab puts the agenda fragment back in the shared container.
		tabs.getChildAt(0).performClick();
		events.getSupportFragmentManager().executePendingTransactions();
		assertTrue(events.getSupportFragmentManager().findFragmentById(R.id.events_replacable_fragment) instanceof AgendaFragment);
	}
}
