package be.cyvarix.app2bizz.activities.valves;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran d'édition d'image des valves : seul son titre est affiché.
 */
public class ValveImageEditActivity extends App2BizzSherlockActivity {
}
