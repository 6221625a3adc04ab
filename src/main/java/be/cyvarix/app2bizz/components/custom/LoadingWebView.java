/*
 * A WebView that shows an HTML string handed to it, with shortcuts for loading that string and for
 * setting the default text encoding in its settings.
 */
package be.cyvarix.app2bizz.components.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView qui affiche directement un contenu HTML donné.
 */
public class LoadingWebView extends WebView {

	public LoadingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadDataWithBaseURL(String data, String mimeType, String encoding) {
		// A null base URL makes WebView fall back to about:blank, so relative links and images
		// inside data do not resolve.
		loadDataWithBaseURL(null, data, mimeType, encoding, null);
	}

	public void setDefaultTextEncodingName(String encoding) {
		getSettings().setDefaultTextEncodingName(encoding);
	}
}
