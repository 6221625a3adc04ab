package be.cyvarix.app2bizz.activities.valves;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran des valves : seul son titre est affiché.
 */
public class ValveListActivity extends App2BizzSherlockActivity {
}
