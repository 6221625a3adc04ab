/*
 * Lists the visible movies of one group, whose id comes from the launching intent, in a list of
 * slider-style rows that show a title with its duration, an image and a play overlay. Tapping a
 * row that has a movie_url opens that URL with an ACTION_VIEW intent. On wifi it opens at once; on
 * a mobile data connection it opens only after the user confirms a warning dialog; with neither,
 * an error toast is shown instead. The adapter and the click listener both index the movies field
 * by row position, so the list shown and the list clicked stay aligned.
 */
package be.cyvarix.app2bizz.activities.movies;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.adapters.UniversalAdapter;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.container.SliderElement;
import be.cyvarix.app2bizz.model.classes.Movie;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.ListView;

public class MoviesListActivity extends App2BizzSherlockActivity {

    private ListView liste;
    /**
     * The empty list is replaced by the query result in recupComponents.
     */
    private ArrayList<Movie> movies = new ArrayList<Movie>();

    @Override
    protected int getLayoutId() {
        return R.layout.video_list_layout;
    }

    @Override
    protected void recupComponents() {
        liste = (ListView) findViewById(R.id.video_list_liste);
        // Defaults to -1 when the intent has no group id, and that value is then passed to the
        // query as the string "-1".
        Integer groupId = getIntent().getIntExtra(getString(R.string._intent_group_id), -1);

        // The query matches group_id as a string and keeps only rows whose visible flag is true.
        movies = App2biz.dbh.findAllBy(Movie.class, "group_id", String.valueOf(groupId), "visible", true);
    }

    @Override
    protected void initializeComponents() {
        createAdapter();

        createClickListener();

        liste.setDivider(null);
        liste.setDividerHeight(30);
    }

    private void createClickListener() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            // position is final so the dialog's button callback can still use it after onItemClick
            // has returned.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A movie without a URL has no play icon and nothing to open.
                if (movies.get(position).movie_url == null) {
                    return;
                }
                // Wifi is checked first, so a device with both wifi and mobile data opens the
                // movie without the warning.
                if (AppUtils.haveWifiConnection(mContext)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(movies.get(position).movie_url));
                    startActivity(intent);

                } else if (AppUtils.have3GConnection(mContext)) {
                    // Popup d'information!
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.attention);
                    builder.setMessage(R.string.il_est_pr_f_rable_d_tre_connect_en_wifi_pour_visualiser_les_vid_os_);
                    builder.setPositiveButton(R.string.continuer, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The movie is read again from the list when the user confirms, using
                            // the position captured at click time.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(movies.get(position).movie_url));
                            startActivity(intent);
                        }
                    });
                    // A null listener makes the cancel button only close the dialog.
                    builder.setNegativeButton(R.string.annuler, null);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Pas de connexion internet!
                    AppUtils.showToastError(MoviesListActivity.this, getString(R.string.une_connexion_internet_est_requise_pour_visualiser_les_vid_os));
                }
            }
        };

        liste.setOnItemClickListener(listener);
    }

    private void createAdapter() {
        UniversalAdapter adapter = new UniversalAdapter(MoviesListActivity.this, R.layout.slider_element, movies) {

            @Override
            public void onViewLoaded(Object obj, int position, ViewHolder vh, View vue) {

                SliderElement slider = new SliderElement();
                Movie m = (Movie) obj;
                slider.recupComponents(vue);

                LinearLayout playIcon = (LinearLayout) vue.findViewById(R.id.photo_list_cell_play_overlay);

                // A movie named "Intro" with a duration gets the title "Intro (" plus the
                // formatted duration plus ")"; without a name the title is hidden even when a
                // duration is set.
                if (m.name != null) {
                    StringBuffer strB = new StringBuffer(m.name);
                    // appeler la fonction pour recupere la duration sous forme de chaine de charactere!
                    if (m.duration != null) {
                        strB.append(" (");
                        strB.append(AppUtils.GetDurationToString(m.duration.intValue()));
                        strB.append(")");
                    }
                    slider.setTitle(strB.toString());
                    slider.showTitle();
                } else {
                    slider.hideTitle();
                }

                // The movie's own image takes priority; thumbnails_url is loaded into the slider
                // picture only when image is null.
                if (m.image != null) {
                    slider.setImageUrl(m.image);
                } else {
                    App2biz.loader.displayImage(m.thumbnails_url, slider.picture);
                }

                // Counter and arrow are hidden on every row because a movie row needs neither.
                slider.hideCounter();
                slider.hideArrow();

                // The play overlay is visible only for movies that have a URL.
                if (m.movie_url != null) {
                    // Both branches set the visibility explicitly because row views may be reused
                    // for movies with and without a URL.
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNewViewCreated(ViewHolder vh, View vue) {
            }
        };
        liste.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar title is changed only when the intent carries a title extra.
        if (getIntent().hasExtra(getString(R.string._intent_title))) {
            AppUtils.customizeActionBar(this, getIntent().getStringExtra(getString(R.string._intent_title)));
        }
        // The background is set to black on every resume.
        AppUtils.customizeBackground(this, "#000000", "#000000");

    }

}
