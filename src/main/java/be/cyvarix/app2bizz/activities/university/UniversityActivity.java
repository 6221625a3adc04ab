package be.cyvarix.app2bizz.activities.university;

import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;

/**
 * Écran de l'université : seul son titre est affiché.
 */
public class UniversityActivity extends App2BizzSherlockActivity {
}
