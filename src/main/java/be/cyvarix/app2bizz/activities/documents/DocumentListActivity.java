package be.cyvarix.app2bizz.activities.documents;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran des documents : seul son titre est affiché.
 */
public class DocumentListActivity extends App2BizzSherlockActivity {
}
