package creative.designs.biblestudy.SideMenu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import creative.designs.biblestudy.R;

public class CopyrightsActivity extends AppCompatActivity {
    WebView wvCopyrights;
    String labCopyrights = "";
    String navCopyrights = "";
    String copyrightsText = "";
    String style = "";
    /**
     * Colours are kept as six hex digits and pasted straight into CSS text. These initial values
     * stay in place whenever the matching preference key is missing.
     */
    String verseColor = "000000";
    String titleColor = "c02f1d";
    String crossRefColor = "795548";
    String backgroundColor = "ffffff";
    String userID = "";
    String translation = "nav";
    /**
     * Text zoom as a percentage for WebSettings.setTextZoom, so 120 renders text at 120% of its
     * normal size.
     */
    int fontProgress = 120;
    int versesCount = 0;
    int bookID = 40;
    int chapterNum = 5;
    int verseID = 1;
    int verseNumber = 1;
    int bibleSegIndex = 0;
    int scrollToVerseID = 0;
    int maxSegments = 5;
    int verseDayNum = 0;
    int crBookID = 1;
    int crChapterNum = 1;
    double fontScale = 1.2;
    double scrollToLastPos = 0.0;
    boolean darkMode = false;
    boolean settingsActive = false;
    boolean bibleSegmentDeleted = false;
    boolean showCRFromVC = false;
    /**
     * Null until onCreate assigns it, so RestorePrefrences can only run after that assignment.
     */
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyrights);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        setTitle("حقوق الطبع");
        // Preferences must be restored before setTextStyle, because the style string is built from
        // darkMode and backgroundColor.
        RestorePrefrences();
        setTextStyle();
        // Turns on the up arrow. Taps on it reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        wvCopyrights = findViewById(R.id.wvCopyrights);
        WebSettings webSettings = wvCopyrights.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // fontProgress already holds the restored value here, so the saved font size takes effect.
        webSettings.setTextZoom(fontProgress);
        // Called last because it needs both the WebView lookup and the finished style string.
        loadCopyrights();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so any item other than home is reported as handled without
        // doing anything.
        return true;
    }

    /**
     * Joins two notice blocks, turns their newlines into HTML line breaks, and loads the result
     * together with the current style into the WebView.
     */
    public void loadCopyrights() {
        labCopyrights = "<div class='title'>Life Application Bible Copyrights\n" +
                "التفسير التطبيقي للكتاب المقدس</div>" +
                "\n" +
                "التعريب والجمع التصويري والمونتاج والأعمال الفنية\n" +
                "شركة سامبل برس\n" +
                "عمارة المثال - شارع المثال - الحي\n" +
                "ص. ب. 100 الحي 00000\n" +
                "القاهرة - مصر\n" +
                "ت: 00000000 (000) - فاكس: 00000001 (000)\n" +
                "\n" +
                "Translation, editing, typesetting, layout and artwork by Sample Press\n" +
                "P.O.Box 100 District 00000 ,\n" +
                "Cairo, Egypt\n" +
                "Email: info@publisher.example\n" +
                "Arabic Life Application Bible (LAB)\n" +
                "Copyright ©️ 1997/ Biblica 2011\n" +
                "All rights reserved\n" +
                "The Bible text used in this edition is New Arabic version (NAV) (Book of Life)\n" +
                "Adapted to Arabic from Life Application Bible ©️ 1988 by Tyndale House\n" +
                "Publishers, Inc., Wheaton, IL 60189, USA .\n" +
                "Notes and Bible Helps copyright ©️ 1986 owned by assignment by Tyndale House\n" +
                "Publishers. Inc. Harmony of the Gospels ©️ 1986 by J. Sample. Maps\n" +
                "Copyright ©️ 1986 by Tyndale House Publishers, Inc. used by permission.\n" +
                "All Rights reserved.\n" +
                "Life Application is a registered trademark of Tyndale House Publishers, Inc.\n" +
                "\n" +
                "ISBN 978-1-56320-028-1\n" +
                "\n" +
                "Software Development under supervision of Sample Press\n" +
                "Email: info@publisher.example";

        // The leading horizontal rule separates this block from the first notice once the two
        // strings are joined.
        navCopyrights = "<hr/>" +
                "<div class='title'>NAV Study Bible Copyrights\n" +
                "الكتاب المقدس الدراسي</div>" +
                "جميع الحقوق محفوظة ©️ Biblica 2012\n" +
                "التعريب والجمع التصويري والمونتاج والأعمال الفنية\n" +
                "شركة سامبل برس\n" +
                "عمارة المثال - شارع المثال - الحي\n" +
                "ص. ب. 100 الحي 00000\n" +
                "القاهرة - مصر\n" +
                "ت: 00000000 (000) - فاكس: 00000001 (000)\n" +
                "البريد الإلكتروني: info@publisher.example\n" +
                "النص الكتابي: كتاب الحياة\n" +
                "جميع الحقوق محفوظة ©️ Biblica 1988\n" +
                "النصوص الدراسية: الكتاب المقدس الدراسي \"NIV Study Bible\"\n" +
                "جميع الحقوق محفوظة ©️ Zondervan Corporation 1985, 1995, 2002\n" +
                "Arabic translation of the \"NIV Study Bible\"\n" +
                "Translation, editing, typesetting, layout and artwork\n" +
                "by Sample Press\n" +
                "P.O. Box 100 District 00000\n" +
                "Cairo, Egypt\n" +
                "E-mail: info@publisher.example\n" +
                "Arabic Study Bible (ASB)\n" +
                "Copyright ©️ 2012 by Biblica\n" +
                "www.biblica.com\n" +
                "All rights reserved\n" +
                "Bible text: New Arabic version (NAV) \"Book of Life\"\n" +
                "Copyright ©️ 1988 Biblica\n" +
                "All rights reserved\n" +
                "1820 Jet Stream drive\n" +
                "Colored Springs, CO 80921\n" +
                "Notes adapted to Arabic from the \"NIV Study Bible\"\n" +
                "Copyright ©️ 1985, 1995, 2002 by Zondervan Corporation\n" +
                "All rights reserved\n" +
                "Published by Zondervan\n" +
                "Grand Rapids, Michigan 49530, USA";
        copyrightsText = labCopyrights + navCopyrights;
        // HTML collapses plain newlines, so each one becomes an explicit break; for example,
        // "a\nb" becomes "a<br>b". The newlines inside the title divs are converted too, so titles
        // also span several lines.
        copyrightsText = copyrightsText.replaceAll("\n", "<br>");
        // The style block goes in front so its rules apply to the whole page. The charset in the
        // MIME type makes the Arabic text decode as UTF-8.
        wvCopyrights.loadData(style + " <div > " + copyrightsText + "</div>", "text/html; charset=utf-8", "UTF-8");

    }

    /**
     * Picks one of two stylesheets based on darkMode. The dark sheet uses fixed colours and
     * ignores the stored ones. The light sheet takes only backgroundColor from the preferences and
     * gives the title a fixed colour.
     */
    public void setTextStyle() {
        if (darkMode == true) {
            style = "<style>body{background-color:000000;color:ffffff;direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:center;font-weight:700}.commentary{color:ffffff;}.bibleverse{color:ffffff;display: inline;}.title{color:ffffff;}.cr{color:ffffff;}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";
        } else {
            style = "<style>body{background-color:" + backgroundColor + ";direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:center;font-weight:700}.title{color:c02f1d;}</style>";
        }
    }

    /**
     * Each read falls back to the field's current value or an equal literal, so a missing key
     * leaves the default unchanged. For example, with no "FontProgress" key stored, fontProgress
     * stays 120.
     */
    private void RestorePrefrences() {
        fontProgress = settings.getInt("FontProgress", 120);
        darkMode = settings.getBoolean("DarkMode", false);
        titleColor = settings.getString("TitleColor", titleColor);
        verseColor = settings.getString("VerseColor", verseColor);
        backgroundColor = settings.getString("BackgroundColor", backgroundColor);
    }
}
