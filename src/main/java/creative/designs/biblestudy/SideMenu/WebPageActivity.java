package creative.designs.biblestudy.SideMenu;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import creative.designs.biblestudy.R;

/**
 * A drawer screen that is one web page, with the action bar's back arrow.
 */
public abstract class WebPageActivity extends AppCompatActivity {
    WebView wvPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        wvPage = findViewById(R.id.wvPage);
        wvPage.getSettings().setJavaScriptEnabled(true);
        // Links open inside the screen rather than in a browser.
        wvPage.setWebViewClient(new WebViewClient());
        loadPage(wvPage);
    }

    /** Sets the title and loads the page. */
    abstract void loadPage(WebView webView);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
