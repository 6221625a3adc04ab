package be.cyvarix.app2bizz.activities.contacts;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran des contacts : seul son titre est affiché.
 */
public class ContactListActivity extends App2BizzSherlockActivity {
}
