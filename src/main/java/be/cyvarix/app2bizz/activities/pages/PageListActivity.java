package be.cyvarix.app2bizz.activities.pages;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran des pages : seul son titre est affiché.
 */
public class PageListActivity extends App2BizzSherlockActivity {
}
