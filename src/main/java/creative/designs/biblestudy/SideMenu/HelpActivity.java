/*
 * Shows the help page, whose address is the help_url string resource, in the shared web-page
 * screen under an Arabic title.
 */
package creative.designs.biblestudy.SideMenu;

import android.webkit.WebView;

import creative.designs.biblestudy.R;

/**
 * The help videos site.
 */
public class HelpActivity extends WebPageActivity {
    @Override
    void loadPage(WebView webView) {
        setTitle("فيديوهات المساعدة");
        webView.loadUrl(getString(R.string.help_url));
    }
}
