package be.cyvarix.app2bizz.activities.common;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Choix de l'application (utilisé en développement) : seul son titre est affiché.
 */
public class AppListActivity extends App2BizzSherlockActivity {
}
