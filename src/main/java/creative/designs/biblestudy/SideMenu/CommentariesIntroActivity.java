package creative.designs.biblestudy.SideMenu;

import android.webkit.WebView;

/**
 * A short page about the two commentaries, from the app's assets.
 */
public class CommentariesIntroActivity extends WebPageActivity {
    @Override
    void loadPage(WebView webView) {
        setTitle("مقدمة التفاسير");
        webView.loadUrl("file:///android_asset/commentaries_intro.html");
    }
}
