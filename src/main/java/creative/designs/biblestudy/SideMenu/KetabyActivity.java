package creative.designs.biblestudy.SideMenu;

import android.webkit.WebView;

import creative.designs.biblestudy.R;

/**
 * The Ketaby site, with more of the publisher's books.
 */
public class KetabyActivity extends WebPageActivity {
    @Override
    void loadPage(WebView webView) {
        setTitle("كتابي");
        webView.loadUrl(getString(R.string.ketaby_url));
    }
}
