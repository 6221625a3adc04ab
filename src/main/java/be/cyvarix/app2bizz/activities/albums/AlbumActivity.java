package be.cyvarix.app2bizz.activities.albums;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran des albums : seul son titre est affiché.
 */
public class AlbumActivity extends App2BizzSherlockActivity {
}
