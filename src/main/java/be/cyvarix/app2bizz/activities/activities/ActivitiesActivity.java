package be.cyvarix.app2bizz.activities.activities;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran des activités : seul son titre est affiché.
 */
public class ActivitiesActivity extends App2BizzSherlockActivity {
}
