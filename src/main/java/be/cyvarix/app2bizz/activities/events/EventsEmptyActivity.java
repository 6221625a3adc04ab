/*
 * Shows the events passed in the launching intent's "events" extra inside a list fragment placed
 * in the layout's container; when the extra is missing or empty, no fragment is added and the
 * layout shows only its own content.
 */
package be.cyvarix.app2bizz.activities.events;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Event;

import java.util.ArrayList;

public class EventsEmptyActivity extends App2BizzSherlockActivity {

    private ArrayList<Event> _events;

    @Override
    protected int getLayoutId() {
        return R.layout.events_empty_layout;
    }

    @Override
    protected void recupComponents() {
        // A missing extra leaves _events null, which initializeComponents treats the same as an
        // empty list.
        _events = (ArrayList<Event>) getIntent().getSerializableExtra("events");
    }

    @Override
    protected void initializeComponents() {
        if (_events != null && _events.size() > 0) {
            EventsListFragment frag = new EventsListFragment();
            Bundle b = new Bundle();
            b.putSerializable("events", _events);
            frag.setArguments(b);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.event_empty_container, frag);
            ft.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar title is a fixed string here, not a string resource.
        AppUtils.customizeActionBar(this, "Events");
    }

}
