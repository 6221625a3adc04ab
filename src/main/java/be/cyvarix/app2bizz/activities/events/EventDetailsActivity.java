/*
 * Fills the details screen from the Event passed in the intent: the title, the image when there is
 * one, the start date, the end date and the HTML content. The content is wrapped by
 * AppUtils.getFormattedHtml, so it takes the style's list text colour. Views and the event are
 * read in recupComponents and filled in initializeComponents, in the order the base class calls
 * them.
 */
package be.cyvarix.app2bizz.activities.events;

import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.LoadingWebView;
import be.cyvarix.app2bizz.model.classes.Event;

/**
 * Détails d'un événement (extra "event") : titre, image, dates et contenu HTML.
 */
public class EventDetailsActivity extends App2BizzSherlockActivity {

	private Event event;
	private TextView title;
	private ImageView image;
	private TextView startDate;
	private TextView endDate;
	private LoadingWebView content;

	@Override
	protected int getLayoutId() {
		return R.layout.event_details_layout;
	}

	@Override
	protected void recupComponents() {
		// The event is read alongside the views so initializeComponents can rely on it; the extra
		// must be present.
		event = (Event) getIntent().getSerializableExtra("event");
		title = (TextView) findViewById(R.id.event_details_title);
		image = (ImageView) findViewById(R.id.event_details_image);
		startDate = (TextView) findViewById(R.id.event_details_start_date);
		endDate = (TextView) findViewById(R.id.event_details_end_date);
		content = (LoadingWebView) findViewById(R.id.event_details_content);
	}

	@Override
	protected void initializeComponents() {
		title.setText(event.title);
		if (event.image != null) {
			// event.image is appended to a fixed host, so it holds a path rather than a full url.
			App2biz.loader.displayImage("http://media.example" + event.image, image);
		}
		startDate.setText(event.displayDate(event.begin_at, this));
		// Comme dans la liste : un événement d'un jour entier n'a que sa date de début
		endDate.setText(event.all_day ? "" : event.displayDate(event.end_at, this));
		if (event.content != null) {
			// When there is no content, the web view stays empty.
			content.loadDataWithBaseURL(AppUtils.getFormattedHtml(event.content), "text/html", "UTF-8");
		}
	}
}
