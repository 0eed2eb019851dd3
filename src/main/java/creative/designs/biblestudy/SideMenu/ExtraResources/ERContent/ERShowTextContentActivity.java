/*
 * Shows one titled text in a WebView styled by the reader's saved settings. onCreate first reads
 * font size, dark mode and colours from default preferences and builds a CSS block from them. It
 * then picks the title and content extras by SelectedResTabNo and loads one HTML page made of that
 * style, a title div and a commentary div.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources.ERContent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import creative.designs.biblestudy.R;

/**
 * Shows one text resource sent in the extras, chosen by SelectedResTabNo: 1 a flag's sub-title,
 * 4 a character, 5 a subject's sub-title. The title heads a page in the reading colours.
 */
public class ERShowTextContentActivity extends AppCompatActivity {
    WebView wvTextContent;
    SharedPreferences settings;
    String style = "";
    /**
     * Colours are six hex digits with no leading #, pasted into the CSS as they stand; saved
     * values replace them.
     */
    String commentaryColor = "0c374d", titleColor = "c02f1d", backgroundColor = "ffffff";
    boolean darkMode = false;
    /**
     * Text zoom in percent, so 120 shows text at 1.2 times its normal size.
     */
    int fontProgress = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_show_text_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Preferences must be read before setTextStyle, which bakes them into the style string.
        RestorePrefrences();
        setTextStyle();
        wvTextContent = findViewById(R.id.wvTextContent);
        wvTextContent.getSettings().setTextZoom(fontProgress);

        Intent intent = getIntent();
        String title, content;
        // Any value other than 4 or 5, including a missing extra, reads the flag keys.
        switch (intent.getIntExtra("SelectedResTabNo", 1)) {
            case 4: //Characters
                title = intent.getStringExtra("CharacterName");
                content = intent.getStringExtra("CharDescription");
                break;
            case 5: //Subjects
                title = intent.getStringExtra("SubSubjectTitle");
                content = intent.getStringExtra("SubSubjectContent");
                break;
            default: //Flags
                title = intent.getStringExtra("SubFlagTitle");
                content = intent.getStringExtra("SubFlagContent");
                break;
        }
        setTitle(title);
        // String.valueOf turns missing content into the text null; each newline becomes a br so
        // line breaks survive as HTML.
        wvTextContent.loadData(style + "<div class='title'>" + title + "</div><div class='commentary'>"
                + String.valueOf(content).replaceAll("\n", "<br>") + "</div>", "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void RestorePrefrences() {
        fontProgress = settings.getInt("FontProgress", 120);
        darkMode = settings.getBoolean("DarkMode", false);
        titleColor = settings.getString("TitleColor", titleColor);
        commentaryColor = settings.getString("CommentaryColor", commentaryColor);
        backgroundColor = settings.getString("BackgroundColor", backgroundColor);
    }

    /**
     * Dark mode ignores the saved colours, as on the other pages.
     */
    public void setTextStyle() {
        // Dark mode forces a black background and white title and commentary text.
        style = "<style>body{background-color:" + (darkMode ? "000000" : backgroundColor) + ";direction:rtl;}"
                + "div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}"
                + ".commentary{color:" + (darkMode ? "ffffff" : commentaryColor) + ";}"
                + ".title{color:" + (darkMode ? "ffffff" : titleColor) + ";}</style>";
    }
}
