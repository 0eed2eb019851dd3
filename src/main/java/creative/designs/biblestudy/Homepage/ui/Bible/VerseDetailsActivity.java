/*
 * Displays one verse in a WebView as right-to-left HTML: the verse text, the user's own note, two
 * sets of commentary and their cross references, all read from the local database through
 * DBAdapter. onCreate restores preferences, loads the verse whose ID was saved under
 * SelectedVerseID, builds the page, and after a connectivity check attaches Firebase listeners
 * that mark the verse's note, favorite and highlight. Tapping a reference in the page calls the
 * JavaScript bridge named "ok", which posts a message to the main-thread handler; that loads the
 * target verse and shows a dialog whose confirm button saves the target to preferences and closes
 * the screen. User records live under users-records/userID/translation and are keyed
 * "bookID-chapter-verseID".
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Firebase.ChooserActivity;
import creative.designs.biblestudy.Firebase.InternetCheck;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * Implements Handler.Callback so that handleMessage receives the CLICK_ON_CR messages sent from
 * the JavaScript bridge.
 */
public class VerseDetailsActivity extends AppCompatActivity implements Handler.Callback {

    WebView wvVerseDetails;
    BottomNavigationView  bnVerseDetails;
    BottomNavigationActivity BNA;
    /**
     * Rebuilt empty by each CreateReferenceLink call and filled by GetVerseIDfromString, which
     * also reads the last entry back to reuse its book for references that give no book.
     */
    List<CrossReferenceLink> crossReferenceLinksArray;
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    Menu bottomMenuItems;
    /**
     * Replaced by a new list on every highlights snapshot and null until the first one arrives,
     * which is why AddHighlights checks for null.
     */
    List<HighlightStruct> HightlightUserDataRecord;
    List<CommentStruct> CommentUserDataRecord;
    List<FavoriteStruct> FavUserDataRecord;
    /**
     * Replaced from the BibleSegments preference just before its size is compared with maxSegments
     * in ShowCRDetails.
     */
    List<SegmentData> bibleSegments = new ArrayList<>();
    List<CommentariesStruct> NAVCommentariesArray, LABCommentariesArray;
    CommentariesStruct NAVCommentary, LABCommentary;
    CrossReferencesStruct NAVCR, LABCR;
    List<CrossReferencesStruct> NAVCRArray, LABCRArray;
    CrossReferenceLink crossReferenceLink;
    List<Integer> filterCRArray;
    /**
     * Indexed by book ID minus one, so book 1 is at index 0. The array has 66 entries, and the
     * verse title and every cross-reference label are built from it.
     */
    String[] BooksList = {"التكوين", "الخروج", "اللاويين", "العدد", "التثنية"
            , "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل "
            , "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار"
            , "عزرا", "نحميا", "أستير", "أيوب", "المزامير"
            , "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا"
            , "مراثي إرميا", "حزقيال", "دانيال", "هوشع", "يوئيل"
            , "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم"
            , "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي"
            , " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل"
            , "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس"
            , " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي"
            , "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون"
            , " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا "
            , "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};

    /**
     * Same order as BooksList, so a match at index j means book ID j + 1. GetVerseIDfromString
     * compares only tokens of two or three characters with these entries.
     */
    String[] bookListShortAbb = {"تك", "خر", "لا", "عد", "تث"
            , "يش", "قض", "را", "1صم", "2صم"
            , "1مل", "2مل", "1أخ", "2أخ"
            , "عز", "نح", "أس", "أي", "مز"
            , "أم", "جا", "نش", "إش", "إر"
            , "مرا", "حز", "دا", "هو", "يؤ"
            , "عا", "عو", "يون", "مي", "نا"
            , "حب", "صف", "حج", "زك", "ملا"
            , "مت", "مر", "لو", "يو", "أع"
            , "رو", "1كو", "2كو", "غل", "أف"
            , "في", "كو", "1تس", "2تس"
            , "1تي", "2تي", "تي", "فل", "عب"
            , "يع", "1بط", "2بط", "1يو", "2يو"
            , "3يو", "يه", "رؤ"};

    /**
     * The main* fields further down describe the verse on screen, while bookID, chapterNum,
     * verseNum and verseText describe the reference last tapped. verseID starts as the screen's
     * verse but is overwritten by getSelectedCR and getVerseID. NoteID through CRVerseNum are
     * scratch values filled while reading cursors.
     */
    int maxSegments = 5, verseID = 1, fontProgress = 120, bookID = 1, chapterNum = 1, verseNum = 1
            , NoteID, BookID, ChapterNum, VerseNum, CRVerseID, CRBookID, CRChapterNum, CRVerseNum;
    boolean isOnline, highlightClicked, highlighted, hasConnection, favorite, darkMode;

    /**
     * key, date and highlightcolor are scratch values for the Firebase listeners. userComment
     * finally holds the ready HTML block for the user's note, and TextToReplace and FormattedText
     * are scratch values for building links.
     */
    String mainVerseText = "", NoteText = "", selectedVerseID = "", FormattedText = ""
            , TextToReplace = "", bibleText = "", verseTitle = "", key = "", date = "", highlightcolor = "", verseText = "", style = ""
            , userComment = "", userID = "", selectedColor = "";

    /**
     * Hex digits without a leading '#', inserted as they are into the CSS that setTextStyle
     * builds. RestorePrefrences falls back to these values when no color is saved.
     */
    String commentaryColor = "0c374d", verseColor = "000000", titleColor = "c02f1d", crossRefColor = "795548", highlightColor = "eded15", backgroundColor = "ffffff";

    /**
     * Path segment between the user ID and the record type in every Firebase path this screen
     * reads or writes.
     */
    String translation = "nav";

    /**
     * Each query method opens the adapter, reads one cursor and closes it again, so no connection
     * stays open between calls.
     */
    DBAdapter myDb = new DBAdapter(this);

    int mainBookID = 0, mainVerseID = 0, mainVerseNum = 0, mainChapterNum = 0;
    double fontScale = 1.2;

    private static final String TAG = "Date";
    private final static int CLICK_ON_CR = 1;
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * is bound to the main looper and handleMessage runs on the UI thread.
     */
    private final Handler handler = new Handler(this);
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root for all user records. The child paths add userID, translation and one of highlights,
     * favorites or comments.
     */
    DatabaseReference myRef = database.getReference("users-records");
    /** Attached by CheckVerseStatus and removed when the screen is destroyed. */
    ValueEventListener highlightListener, favoriteListener, commentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_details);
        // Must be set before RestorePrefrences and before the editor is taken from it.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        wvVerseDetails = findViewById(R.id.wvVerseDetails);
        bnVerseDetails = findViewById(R.id.bnVerseDetails);
        WebSettings wbs = wvVerseDetails.getSettings();
        wbs.setJavaScriptEnabled(true);
        wbs.setTextZoom(fontProgress);
        // Registered under the name "ok", which matches the onclick="ok.performClick(this.id)"
        // attribute generated in showVerseWithCommentaries and GetVerseIDfromString. The element
        // id passed in is a verse ID from the database.
        wvVerseDetails.addJavascriptInterface(new Object() {
            private String TAG;

            @JavascriptInterface
            public void performClick(String ID) {
                // JavascriptInterface methods run on a WebView background thread. The click is
                // therefore handed to the main-thread handler for the database read and the
                // dialog. handleMessage reads selectedVerseID, which is assigned before this send.
                selectedVerseID = ID;
                // Posted with a 100 ms delay, and only the message code is sent; the ID travels
                // through the selectedVerseID field.
                handler.sendEmptyMessageDelayed(CLICK_ON_CR, 100);
                Log.d(TAG, "performClick: " + ID);
            }
        }, "ok");
        // Has to run before getVerseDetails and setTextStyle, because it supplies verseID, userID,
        // darkMode and the colors they use.
        RestorePrefrences();

        // Fills the main* fields that the title uses. With book 1, chapter 12 and verse 3, the
        // title becomes BooksList[0] followed by " ١٢ : ٣".
        getVerseDetails(verseID);
        verseTitle = BooksList[mainBookID - 1] + " " + replaceArabicNumbers(String.valueOf(mainChapterNum)) + " : " + replaceArabicNumbers(String.valueOf(mainVerseNum));
        setTitle(verseTitle);
        // The style string must be ready before the page is built, because
        // showVerseWithCommentaries puts it in front of the HTML.
        setTextStyle();
        // The first render has no user note, since userComment is still empty. The comment
        // listener in CheckVerseStatus renders the page again once the records arrive.
        showVerseWithCommentaries();
        // A null tint list keeps each drawable's own colors, so the colored icon variants set in
        // CheckVerseStatus show as drawn.
        bnVerseDetails.setItemIconTintList(null);
        bnVerseDetails.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            Intent intent;

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_share:
                        if (isOnline) {
                            shareVerse();
                        }else{
                            ShowNoInternetWarning();
                        }

                        return true;
                    case R.id.navigation_fav:
                        // userID is null when no UserID was saved. The toggle writes the opposite
                        // of the current favorite state, and the favorites listener then updates
                        // the flag and the icon from the stored record.
                        if (userID != null && isOnline) {
                            AddFavRecordtoFBDB(!favorite);
                        } else {
                            ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
                        }
                        return true;
                    case R.id.navigation_highlight:
                        if (userID != null && isOnline) {
                            intent = new Intent(getBaseContext(), ColorPickerActivity.class);
                            startActivity(intent);
                            // The flag tells onResume, after the color picker closes, to apply the
                            // color stored under SelectedColor to this verse.
                            highlightClicked = true;
                        } else {
                            highlightClicked = false;
                            ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
                        }
                        return true;
                    case R.id.navigation_comment:
                        if (userID != null && isOnline) {
                            intent = new Intent(getBaseContext(), UserCommentActivity.class);
                            startActivity(intent);
                        } else {
                            ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
                        }
                        return true;
                }
                return false;
            }
        });
        // Highlights are applied only once a load has finished, because the script needs the
        // element whose id is mainVerseID. Every reload from showVerseWithCommentaries brings the
        // page back without inline styles, so the color is applied again.
        wvVerseDetails.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AddHighlights();
            }
        });

        // The lambda parameter hides the field of the same name, hence the explicit this.isOnline.
        // The record listeners are attached only when the check reports a connection.
        new InternetCheck(isOnline -> {
            if (isOnline)
            {

                this.isOnline = true;
                CheckVerseStatus();
            }
            else{
                this.isOnline = false;
                ShowNoInternetWarning();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commentListener is set only once CheckVerseStatus has run. The three paths are built the
        // same way as in the three Get methods that attached the listeners.
        if (commentListener != null) {
            myRef.child(userID + "/" + translation + "/highlights").removeEventListener(highlightListener);
            myRef.child(userID + "/" + translation + "/favorites").removeEventListener(favoriteListener);
            myRef.child(userID + "/" + translation + "/comments").removeEventListener(commentListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, when the flag is still false. The flag is cleared
        // after one use so a later resume does not write the highlight again.
        if (highlightClicked) {
            selectedColor = settings.getString("SelectedColor", "F3FF33");
            setSelectedColor(selectedColor);
            highlightClicked = false;
        }
    }

    /**
     * Scans the highlight records for the first key that matches this verse and paints the verse
     * element with the stored color. A key such as "1-12-5" splits into book 1, chapter 12 and
     * verse ID 5; the third part is compared with mainVerseID, not with the verse number.
     */
    public void AddHighlights() {
        if (HightlightUserDataRecord != null) {
            if (HightlightUserDataRecord.size() > 0) {

                for (int m = 0; m < HightlightUserDataRecord.size(); m++) {
                    String[] RecordBookChapterVerse = HightlightUserDataRecord.get(m).key.split("-");

                    if (mainBookID == Integer.parseInt(RecordBookChapterVerse[0]) &&
                            mainChapterNum == Integer.parseInt(RecordBookChapterVerse[1]) &&
                            mainVerseID == Integer.parseInt(RecordBookChapterVerse[2])) {
                        wvVerseDetails.evaluateJavascript(
                                "(function(){var x = document.getElementById('" + mainVerseID + "').style.backgroundColor='" + HightlightUserDataRecord.get(m).highlightcolor + "';})()", null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads the current row of the returned cursor without moving it. Columns 0, 1, 4, 6 and 7
     * give the verse ID, book, chapter, verse number and text.
     */
    private void getVerseDetails(int verseID) {
        myDb.open();
        Cursor mainVerseArray = myDb.getSelectedCR(verseID);

        mainVerseID = mainVerseArray.getInt(0);
        mainBookID = mainVerseArray.getInt(1);
        mainChapterNum = mainVerseArray.getInt(4);
        mainVerseNum = mainVerseArray.getInt(6);
        mainVerseText = mainVerseArray.getString(7);
        mainVerseArray.close();
        myDb.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like the back button. The method returns true for every item,
        // including ones it does not handle.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * addValueEventListener keeps each listener attached until onDestroy, so these callbacks rerun
     * whenever the user's records change, including after this screen's own writes. Each call
     * attaches a new set of listeners. The menu is addressed by position: item 0 is the comment
     * icon, item 2 the highlight icon and item 3 the favorite icon.
     */
    private void CheckVerseStatus() {
        // This local variable hides the field of the same name and is captured by the three
        // callbacks below.
        Menu bottomMenuItems = bnVerseDetails.getMenu();
        // Comment functionality
        GetCommentRecordFromFBDB(new MyCallback() {
            @Override
            public void onCallback() {
                // Resetting is needed because the listener's loop leaves the raw text of the last
                // record in userComment. Without a match the page shows no note section.
                userComment = "";
                if (CommentUserDataRecord.size() > 0) {
                    for (int m = 0; m < CommentUserDataRecord.size(); m++) {
                        String[] RecordBookChapterVerse = CommentUserDataRecord.get(m).key.split("-");
                        if (mainBookID == Integer.parseInt(RecordBookChapterVerse[0]) &&
                                mainChapterNum == Integer.parseInt(RecordBookChapterVerse[1]) &&
                                mainVerseID == Integer.parseInt(RecordBookChapterVerse[2])) {
                            // The note text is HTML-escaped before it goes into the page. The
                            // later FormatText pass still rewrites the marker characters it
                            // handles.
                            userComment = "<div class='title'>ملاحظاتك الشخصية</div><div>" + escapeHtmlText(CommentUserDataRecord.get(m).comment) + "</div>";
                            bottomMenuItems.getItem(0).setIcon(R.drawable.ic_addnotes_co);
                            break;
                        }
                    }
                }
                // Reloading the page also fires onPageFinished, which applies the highlight again
                // through AddHighlights.
                showVerseWithCommentaries();
            }
        });
        //Favorite Functionality
        GetFavVerseRecordFromFBDB(new MyCallback() {
            @Override
            public void onCallback() {
                // A verse without a record is no favorite.
                favorite = false;
                // The listener's loop writes each record's value into favorite, so the flag is
                // reset to false above and the search here settles it for this verse alone.
                if (FavUserDataRecord.size() > 0) {
                    for (int m = 0; m < FavUserDataRecord.size(); m++) {
                        String[] RecordBookChapterVerse = FavUserDataRecord.get(m).key.split("-");

                        if (mainBookID == Integer.parseInt(RecordBookChapterVerse[0]) &&
                                mainChapterNum == Integer.parseInt(RecordBookChapterVerse[1]) &&
                                mainVerseID == Integer.parseInt(RecordBookChapterVerse[2])) {
                            // Untoggling stores fav as false instead of deleting the record, so a
                            // matching record can still mean the verse is not a favorite.
                            if (FavUserDataRecord.get(m).favorite) {
                                bottomMenuItems.getItem(3).setIcon(R.drawable.ic_fav_co);
                                favorite = true;
                            } else {
                                bottomMenuItems.getItem(3).setIcon(R.drawable.ic_fav);
                                favorite = false;
                            }
                            break;
                        }
                    }
                }
            }
        });
        //Highlight Functionality
        GetHighlightRecordFromFBDB(new MyCallback() {
            @Override
            public void onCallback() {
                // Paints at once in case the page has already loaded. If it has not, AddHighlights
                // reads the same list when the load finishes.
                if (HightlightUserDataRecord.size() > 0) {

                    for (int m = 0; m < HightlightUserDataRecord.size(); m++) {
                        String[] RecordBookChapterVerse = HightlightUserDataRecord.get(m).key.split("-");
                        if (mainBookID == Integer.parseInt(RecordBookChapterVerse[0]) &&
                                mainChapterNum == Integer.parseInt(RecordBookChapterVerse[1]) &&
                                mainVerseID == Integer.parseInt(RecordBookChapterVerse[2])) {
                            wvVerseDetails.evaluateJavascript(
                                    "(function(){var x = document.getElementById('" + mainVerseID + "').style.backgroundColor='" + HightlightUserDataRecord.get(m).highlightcolor + "';})()", null);
                            bottomMenuItems.getItem(2).setIcon(R.drawable.ic_highlight_co);
                            break;
                        }
                    }
                }
            }
        });
    }

    public void setTextStyle() {
        // Dark mode ignores the saved colors and uses fixed white text on a black background. The
        // layout rules are the same in both branches.
        if (darkMode) {
            style = "<style>body{background-color:000000;direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}" +
                    ".commentary{color:ffffff;}" +
                    ".bibleverse{color:ffffff;display: inline;}" +
                    ".title{color:ffffff;}" +
                    ".cr{color:ffffff;}" +
                    ".seprator{height:2px;border-width:0;color:grey;background-color:grey;}" +
                    ".block{display: inline-block;float:right;padding: 5px;margin:5px; }" +
                    "</style>";
        } else {
            // Colors are inserted as bare hex digits, so a verseColor of "000000" gives
            // ".bibleverse{color:000000;display: inline;}". The .block rule floats the list of
            // cross references when commentary follows it.
            style = "<style>body{background-color:" + backgroundColor + ";direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}" +
                    ".commentary{color:" + commentaryColor + ";}" +
                    ".bibleverse{color:" + verseColor + ";display: inline;}" +
                    ".title{color:" + titleColor + ";}" +
                    ".cr{color:" + crossRefColor + ";}" +
                    ".seprator{height:2px;border-width:0;color:grey;background-color:grey;}" +
                    ".block{display: inline-block;float:right;padding: 5px;margin:5px; }" +
                    "</style>";
        }

    }

    private void RestorePrefrences() {
        // Defaults to verse 1 when nothing was saved. userID stays null when no UserID exists, and
        // that null is what the bottom-menu checks test for.
        verseID = settings.getInt("SelectedVerseID", 1);
        userID = settings.getString("UserID", null);
        fontProgress = settings.getInt("FontProgress", 120);
        darkMode = settings.getBoolean("DarkMode", false);

        // Each default is the field's current value, so a missing key keeps the built-in color.
        titleColor = settings.getString("TitleColor", titleColor);
        verseColor = settings.getString("VerseColor", verseColor);
        commentaryColor = settings.getString("CommentaryColor", commentaryColor);
        crossRefColor = settings.getString("CrossRefColor", crossRefColor);
        backgroundColor = settings.getString("BackgroundColor", backgroundColor);
        maxSegments = settings.getInt("MaxSegments", 5);
    }

    /**
     * Runs the same query as getVerseDetails but fills the tapped-reference fields that
     * ShowCRDetails shows and SaveCRSelectionPref stores. It also overwrites verseID.
     */
    public void getSelectedCR(int sVerseID) {
        myDb.open();
        Cursor selectedCR = myDb.getSelectedCR(sVerseID);
        verseID = selectedCR.getInt(0);
        bookID = selectedCR.getInt(1);
        chapterNum = selectedCR.getInt(4);
        verseNum = selectedCR.getInt(6);
        verseText = selectedCR.getString(7);
        selectedCR.close();
        myDb.close();
    }

    //Highlight
    public void AddHighlightRecordtoFBDB(String selectedColor) {

        // setValue replaces the whole record at highlights/book-chapter-verseID, so a new color
        // overwrites the old one. The stored color gets a '#' prefix: "eded15" is saved as
        // "#eded15".
        Map<String, Object> CommUserData = new HashMap<>();
        if (userID != null) {
            DatabaseReference myReference = myRef.child(userID + "/" + translation + "/highlights/" + mainBookID + "-" + mainChapterNum + "-" + mainVerseID);
            CommUserData.put("date", getCurrentDate());
            CommUserData.put("highlightcolor", "#" + selectedColor);
            myReference.setValue(CommUserData);
        } else {
            ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
        }
    }

    public void GetHighlightRecordFromFBDB(final MyCallback myCallback) {
        // A value listener delivers the whole highlights node once when attached and again on
        // every change below it. The listener is kept in a field so onDestroy can remove it.
        // onCancelled does nothing, so on a cancelled read the callback is not called and the list
        // keeps its last value.
        highlightListener = myRef.child(userID + "/" + translation + "/highlights")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        HightlightUserDataRecord = new ArrayList<>();
                        for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                            key = messageSnapshot.getKey();
                            date = messageSnapshot.child("date").getValue(String.class);
                            highlightcolor = messageSnapshot.child("highlightcolor").getValue(String.class);
                            Log.d(TAG, "onDataChange: " + key + date + highlightcolor);
                            HightlightUserDataRecord.add(new HighlightStruct(key, date, highlightcolor));
                        }
                        myCallback.onCallback();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    //Color Dialog
    private void ShowColorPicker(View v) {
        // The popup anchors to the view passed in and starts at red.
        new ColorPickerPopup.Builder(this)
                .initialColor(Color.RED)
                .enableBrightness(true)
                .enableAlpha(false)
                .okTitle("موافق")
                .cancelTitle("إلغاء")
                .showIndicator(true)
                .showValue(false)
                .build()
                .show(v, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        // toHexString of an ARGB int with a nonzero alpha gives eight hex digits,
                        // and substring(2) drops the two alpha digits. Opaque red, 0xFFFF0000,
                        // gives "ffff0000" and then "ff0000".
                        selectedColor = Integer.toHexString(color).substring(2);
                        setSelectedColor(selectedColor);
                    }

                    public void onColor(int color, boolean fromUser) {

                    }
                });
    }

    /**
     * Paints the verse element at once, then stores the color through AddHighlightRecordtoFBDB,
     * which adds the '#' prefix.
     */
    public void setSelectedColor(String selectedColor) {
        wvVerseDetails.evaluateJavascript(
                "(function(){var x = document.getElementById('" + mainVerseID + "').style.backgroundColor='" + selectedColor + "';})()", null);
        AddHighlightRecordtoFBDB(selectedColor);
    }

    public static String getCurrentDate() {
        // A new formatter is created on each call. The fixed +02:00 offset ignores the device's
        // time zone, so 23:30 UTC already counts as the next day.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
        return formatter.format(Calendar.getInstance().getTime());
    }
    //Favorite

    public void AddFavRecordtoFBDB(boolean fav) {
        // Writes both the date and the boolean. A false value is kept as a record, and the
        // favorites callback reads it as not favorite.
        Map<String, Object> CommUserData = new HashMap<>();
        if (userID != null) {
            DatabaseReference myReference = myRef.child(userID + "/" + translation + "/favorites/" + mainBookID + "-" + mainChapterNum + "-" + mainVerseID);
            CommUserData.put("date", getCurrentDate());
            CommUserData.put("fav", fav);
            myReference.setValue(CommUserData);
        } else {
            ShowLoginWarning("يرجى تسجيل الدخول أولاُ");
        }
    }

    public void GetFavVerseRecordFromFBDB(final MyCallback myCallback) {
        // Attached like the highlights listener and removed in onDestroy. Each snapshot rebuilds
        // FavUserDataRecord from every child under favorites before the callback runs.
        favoriteListener = myRef.child(userID + "/" + translation + "/favorites")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        FavUserDataRecord = new ArrayList<>();
                        for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                            key = messageSnapshot.getKey();
                            date = messageSnapshot.child("date").getValue(String.class);
                            favorite = messageSnapshot.child("fav").getValue(Boolean.class);
                            Log.d("Favorite", "onDataChange: " + key + date + favorite);
                            FavUserDataRecord.add(new FavoriteStruct(key, date, favorite));
                        }
                        myCallback.onCallback();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    //Comment
    public void GetCommentRecordFromFBDB(final MyCallback myCallback) {
        // The loop below fills userComment with each record's raw comment in turn. The callback in
        // CheckVerseStatus then replaces it with the block for this verse, or with an empty
        // string.
        userComment = "";
        commentListener = myRef.child(userID + "/" + translation + "/comments")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        CommentUserDataRecord = new ArrayList<>();


                        for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                            key = messageSnapshot.getKey();
                            date = messageSnapshot.child("date").getValue(String.class);
                            userComment = messageSnapshot.child("comment").getValue(String.class);
                            Log.d("Comment", "onDataChange: " + key + date + userComment);

                            CommentUserDataRecord.add(new CommentStruct(key, date, userComment));

                        }
                        myCallback.onCallback();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    //Show Login Warning
    public void ShowLoginWarning(String s) {
        // A new dialog is built on each call. Its positive button opens ChooserActivity and leaves
        // this screen on the back stack.
        AlertDialog alertDialog = new AlertDialog.Builder(VerseDetailsActivity.this).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage(s);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "تسجيل الدخول", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent userLogin = new Intent(getApplicationContext(), ChooserActivity.class);
                startActivity(userLogin);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void shareVerse() {
        // The share subject is the app's label, read from its resource ID. The body is the verse
        // title and the verse text, each followed by a newline.
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
        share_intent.putExtra(Intent.EXTRA_TEXT, verseTitle+ "\n" + mainVerseText + "\n");
        startActivity(Intent.createChooser(share_intent, "Share link:"));

    }

    public void showVerseWithCommentaries() {
        // NAVTemp and LABTemp collect the commentary HTML of each source so that references can be
        // turned into links before it is added to the page.
        String NAVTemp = "", LABTemp = "";
        bibleText = "";
        // All four lists are reloaded from the database on every render, and both CR getters merge
        // their list in place, so NAVCRArray and LABCRArray hold the merged entries even though
        // the returned value is ignored.
        getNAVCommentaries(mainBookID, mainChapterNum, mainVerseNum);
        getLABCommentaries(mainBookID, mainChapterNum, mainVerseNum);
        getNAVCR(mainVerseID);
        getLABCR(mainVerseID);
        // The verse div's id is the plain mainVerseID. AddHighlights, setSelectedColor and the
        // highlight callback find the element by this id.
        bibleText = bibleText + "<div class='bibleverse' id='" + mainVerseID + "'><span class='title'>" + replaceArabicNumbers(String.valueOf(mainVerseNum)) + "</span> " + mainVerseText + "</div><hr class='seprator'/>";
        if (userComment.length() > 0) {
            bibleText = bibleText + userComment + "<hr class='seprator'/>";
        }

        // A source section appears when it has either commentary or cross references. When both
        // exist, the reference list is placed in a floated block ahead of the commentary.
        if (NAVCommentariesArray.size() > 0 || NAVCRArray.size() > 0) {
            if (NAVCRArray.size() > 0) {
                if (NAVCommentariesArray.size() > 0) {
                    bibleText = bibleText + "<div class='title'>تعليق من الكتاب المقدس الدراسي</div><div class='block'>";
                } else {
                    bibleText = bibleText + "<div class='title'>تعليق من الكتاب المقدس الدراسي</div>";
                }
                for (int y = 0; y < NAVCRArray.size(); y++) {
                    // A nonzero end verse comes from FilterCR merging and is shown as a range.
                    // Book 40, chapter 5, verses 3 to 7 is shown as BooksList[39] followed by " ٥
                    // : ٣ - ٧".
                    if (NAVCRArray.get(y).CREndVerseNum != 0) {
                        bibleText = bibleText + "<div class='cr' id='" +
                                NAVCRArray.get(y).CRVerseID + "' onclick=\"ok.performClick(this.id);\">" +
                                BooksList[NAVCRArray.get(y).CRBookID - 1] + " " +
                                replaceArabicNumbers(String.valueOf(NAVCRArray.get(y).CRChapterNum)) + " : " +
                                replaceArabicNumbers(String.valueOf(NAVCRArray.get(y).CRVerseNum)) + " - " +
                                replaceArabicNumbers(String.valueOf(NAVCRArray.get(y).CREndVerseNum)) + "</div>";
                    } else {
                        bibleText = bibleText + "<div class='cr' id='" +
                                NAVCRArray.get(y).CRVerseID + "' onclick=\"ok.performClick(this.id);\">" +
                                BooksList[NAVCRArray.get(y).CRBookID - 1] + " " +
                                replaceArabicNumbers(String.valueOf(NAVCRArray.get(y).CRChapterNum)) + " : " +
                                replaceArabicNumbers(String.valueOf(NAVCRArray.get(y).CRVerseNum)) + "</div>";
                    }
                }
                bibleText = bibleText + "</div>";
            }
            for (int i = 0; i < NAVCommentariesArray.size(); i++) {
                // Only entries whose VerseNum equals the verse on screen are kept.
                if (NAVCommentariesArray.get(i).VerseNum == mainVerseNum) {
                    NAVTemp = NAVTemp + "<div class='commentary'>" + NAVCommentariesArray.get(i).NoteText + "</div>";
                }

            }
            // A failure while building links is ignored and the commentary stays without links.
            try {
                NAVTemp = CreateReferenceLink(NAVTemp);
            } catch (Exception e) {

            }

            if (NAVTemp == "") {
                NAVTemp = "<br/>";
            }
            // Digits become Arabic-Indic only after links are built, because checkContainsNumbers
            // and checkOnlyNumbers test only ASCII 0-9. This also rewrites the ids inside the
            // generated links, which handleMessage can still parse.
            bibleText = bibleText + replaceArabicNumbers(NAVTemp);
        }
        // Same steps as the first source, with a separator line before the section.
        if (LABCommentariesArray.size() > 0 || LABCRArray.size() > 0) {
            if (LABCRArray.size() > 0) {
                if (LABCommentariesArray.size() > 0) {
                    bibleText = bibleText + "<hr class='seprator'/><div class='title'>تعليق من التفسير التطبيقي</div><div class='block'>";
                } else {
                    bibleText = bibleText + "<hr class='seprator'/><div class='title'>تعليق من التفسير التطبيقي</div>";
                }
                for (int y = 0; y < LABCRArray.size(); y++) {
                    if (LABCRArray.get(y).CREndVerseNum != 0) {
                        bibleText = bibleText + "<div class='cr' id='" +
                                LABCRArray.get(y).CRVerseID + "' onclick=\"ok.performClick(this.id);\">" +
                                BooksList[LABCRArray.get(y).CRBookID - 1] + " " +
                                replaceArabicNumbers(String.valueOf(LABCRArray.get(y).CRChapterNum)) + " : " +
                                replaceArabicNumbers(String.valueOf(LABCRArray.get(y).CRVerseNum)) + " - " +
                                replaceArabicNumbers(String.valueOf(LABCRArray.get(y).CREndVerseNum)) + "</div>";
                    } else {
                        bibleText = bibleText + "<div class='cr' id='" +
                                LABCRArray.get(y).CRVerseID + "' onclick=\"ok.performClick(this.id);\">" +
                                BooksList[LABCRArray.get(y).CRBookID - 1] + " " +
                                replaceArabicNumbers(String.valueOf(LABCRArray.get(y).CRChapterNum)) + " : " +
                                replaceArabicNumbers(String.valueOf(LABCRArray.get(y).CRVerseNum)) + "</div>";
                    }
                }
                bibleText = bibleText + "</div>";
            }
            for (int i = 0; i < LABCommentariesArray.size(); i++) {
                if (LABCommentariesArray.get(i).VerseNum == mainVerseNum) {
                    LABTemp = LABTemp + "<div class='commentary'>" + LABCommentariesArray.get(i).NoteText + "</div>";
                }
            }
            try {
                LABTemp = CreateReferenceLink(LABTemp);
            } catch (Exception e) {

            }
            bibleText = bibleText + replaceArabicNumbers(LABTemp);
        }


        // The style is joined after FormatText, so its text is not rewritten. Everything in
        // bibleText, including the escaped user note, goes through the marker replacements.
        bibleText = FormatText(bibleText);
        // The drawable base URL lets the img tags added by FormatText, such as src='ic_ab.png',
        // load from app resources.
        wvVerseDetails.loadDataWithBaseURL("file:///android_res/drawable/", style + bibleText, "text/html", "UTF-8", null);
    }

    /**
     * Reads the current row before each moveToNext, so the cursor must arrive on its first row. In
     * this source, columns 0, 1, 2, 4 and 5 hold the ID, book, chapter, verse number and note
     * text.
     */
    public void getNAVCommentaries(int bookID, int chapterNum, int verseNum) {
        myDb.open();
        NAVCommentariesArray = new ArrayList<>();
        Cursor selectedCommentaries = myDb.getNAVCommentaries(bookID, chapterNum, verseNum);
        for (int i = 0; i < selectedCommentaries.getCount(); i++) {
            this.NoteID = selectedCommentaries.getInt(0);
            this.BookID = selectedCommentaries.getInt(1);
            this.ChapterNum = selectedCommentaries.getInt(2);
            this.VerseNum = selectedCommentaries.getInt(4);
            this.NoteText = selectedCommentaries.getString(5);
            this.NAVCommentary = new CommentariesStruct(this.NoteID, this.BookID, this.ChapterNum, this.VerseNum, this.NoteText);
            NAVCommentariesArray.add(this.NAVCommentary);
            selectedCommentaries.moveToNext();
        }
        selectedCommentaries.close();
        myDb.close();
    }

    /**
     * Columns 5 to 8 hold the target verse ID, book, chapter and verse. The end verse starts at 0,
     * meaning a single verse, until FilterCR merges entries.
     */
    public List<CrossReferencesStruct> getNAVCR(int MverseID) {

        myDb.open();
        NAVCRArray = new ArrayList<>();
        Cursor selectedCRArray = myDb.getNAVCR(MverseID);
        for (int i = 0; i < selectedCRArray.getCount(); i++) {
            this.CRVerseID = selectedCRArray.getInt(5);
            this.CRBookID = selectedCRArray.getInt(6);
            this.CRChapterNum = selectedCRArray.getInt(7);
            this.CRVerseNum = selectedCRArray.getInt(8);
            this.NAVCR = new CrossReferencesStruct(this.CRVerseID, this.CRBookID, this.CRChapterNum, this.CRVerseNum,0);
            NAVCRArray.add(this.NAVCR);
            selectedCRArray.moveToNext();
        }
        selectedCRArray.close();
        myDb.close();
        // FilterCR changes the list it receives and returns the same list. An empty list is
        // returned as it is.
        if(NAVCRArray.size()>0) {
            return FilterCR(NAVCRArray);
        }
    return NAVCRArray;
    }

    /**
     * Same loop as getNAVCommentaries, but in this source the verse number is in column 3 and the
     * text in column 4.
     */
    public void getLABCommentaries(int bookID, int chapterNum, int verseNum) {

        myDb.open();
        LABCommentariesArray = new ArrayList<>();
        Cursor selectedCommentaries = myDb.getLABCommentaries(bookID, chapterNum, verseNum);
        for (int i = 0; i < selectedCommentaries.getCount(); i++) {
            this.NoteID = selectedCommentaries.getInt(0);
            this.BookID = selectedCommentaries.getInt(1);
            this.ChapterNum = selectedCommentaries.getInt(2);
            this.VerseNum = selectedCommentaries.getInt(3);
            this.NoteText = selectedCommentaries.getString(4);
            this.LABCommentary = new CommentariesStruct(this.NoteID, this.BookID, this.ChapterNum, this.VerseNum, this.NoteText);
            LABCommentariesArray.add(this.LABCommentary);
            selectedCommentaries.moveToNext();
        }
        selectedCommentaries.close();
        myDb.close();


    }

    /**
     * Same row layout and merge as getNAVCR, applied to the second source.
     */
    public List<CrossReferencesStruct> getLABCR(int MverseID) {

        myDb.open();
        LABCRArray = new ArrayList<>();
        Cursor selectedCRArray = myDb.getLABCR(MverseID);
        for (int i = 0; i < selectedCRArray.getCount(); i++) {
            this.CRVerseID = selectedCRArray.getInt(5);
            this.CRBookID = selectedCRArray.getInt(6);
            this.CRChapterNum = selectedCRArray.getInt(7);
            this.CRVerseNum = selectedCRArray.getInt(8);
            this.LABCR = new CrossReferencesStruct(this.CRVerseID, this.CRBookID, this.CRChapterNum,this.CRVerseNum, 0);
            LABCRArray.add(this.LABCR);
            selectedCRArray.moveToNext();
        }
        selectedCRArray.close();
        myDb.close();
        if(LABCRArray.size()>0) {
            return FilterCR(LABCRArray);
        }
        return LABCRArray;
    }

    // Merges cross references of the same book and chapter into verse ranges
    public List<CrossReferencesStruct> FilterCR(List<CrossReferencesStruct> crArrary){
        // removedIndecies records the positions of entries merged into an earlier one, and i1
        // skips past them to find the next anchor. Tracing [40 5:3, 40 5:7, 41 2:1]: the first
        // entry takes end verse 7, position 1 is recorded, the book change ends that scan, and the
        // result is [40 5:3-7, 41 2:1].
        List<Integer> removedIndecies=new ArrayList<>();
        int j=1,i1=0,movement=0;
        outer:
        for(int i=0;i<crArrary.size();i++){
            i1=i+removedIndecies.size();
            if (i1<crArrary.size()) {
                movement=j;
                for (; j < crArrary.size(); j++) {
                    if (crArrary.get(i1).CRBookID == crArrary.get(j).CRBookID) {
                        if (crArrary.get(i1).CRChapterNum == crArrary.get(j).CRChapterNum) {

                            // When several entries follow with the same book and chapter, each
                            // overwrites the end verse, so the anchor ends at the last of them.
                            crArrary.get(i1).CREndVerseNum = crArrary.get(j).CRVerseNum;
                            removedIndecies.add(movement);
                            movement=movement+1;
                        }
                    } else {
                        j = movement + 1;
                        continue outer;
                    }
                }
                // As on a book change: the next anchor is the entry at movement, and the scan
                // starts one past it, so no entry is merged with itself.
                j=movement+1;
            }
        }
        // Positions are removed starting from the last one recorded, so earlier positions still
        // point at the right entries.
        for(int i=0;i<removedIndecies.size();i++){
            crArrary.remove((int) removedIndecies.get((removedIndecies.size()-1)-i));
        }
        return crArrary;
    }

    /**
     * Pairs the k-th '(' with the k-th ')' and passes the text between them to
     * GetVerseIDfromString, which fills crossReferenceLinksArray. The collected links then go to
     * CrossReferenceLink.wrapAll. If the counts of '(' and ')' differ, the text is returned
     * unchanged and the list stays empty.
     */
    public String CreateReferenceLink(String textToFormat) {
        int firstParentcounter, secondParentcounter;
        crossReferenceLinksArray = new ArrayList<>();
        List<String> temp = new ArrayList<>();
        List<Integer> firstParentIndex = indices(textToFormat, '(');
        List<Integer> secondParentIndex = indices(textToFormat, ')');
        if (firstParentIndex.size() == secondParentIndex.size()) {
            for (firstParentcounter = 0; firstParentcounter < firstParentIndex.size(); firstParentcounter++) {
                temp.add(textToFormat.substring(firstParentIndex.get(firstParentcounter) + 1, secondParentIndex.get(firstParentcounter)));
            }
            for (secondParentcounter = 0; secondParentcounter < temp.size(); secondParentcounter++) {
                // A reference that fails to parse is skipped, and the references after it are
                // still tried.
                try {
                    GetVerseIDfromString(temp.get(secondParentcounter));
                } catch (Exception e) {
                }
            }
            textToFormat = CrossReferenceLink.wrapAll(textToFormat, crossReferenceLinksArray);
        }
        return textToFormat;
    }

    // Parses references like "book chapter:verse" separated by Arabic semicolons into clickable links
    public void GetVerseIDfromString(String referencesString) {
        int verseID;
        if (checkContainsNumbers(referencesString)) {
            String[] splitRef = referencesString.split("؛");
            for (int i2 = 0; i2 < splitRef.length; i2++) {
                char[] cArray = splitRef[i2].toCharArray();
                int bookID = 1, chapterNum = 0, verseNum = 0;
                boolean inTheReference = false, chapterFound = false, verseFound = false;
                String s = "";
                // For "تك 1:2": "تك" matches index 0 and sets book 1, the space is dropped, "1"
                // sets the chapter, ':' marks the chapter found, and "2" sets the verse. The part
                // becomes a link to book 1, chapter 1, verse 2.
                for (int i = 0; i < cArray.length; i++) {
                    s = s + cArray[i];
                    if (inTheReference == false) {
                        if (s.equals(" ")) {
                            s = "";
                            continue;
                        } else if (checkOnlyNumbers(s) == false && (s.length() == 2 || s.length() == 3)) {
                            for (int j = 0; j < bookListShortAbb.length; j++) {
                                if (bookListShortAbb[j].equals(s)) {
                                    bookID = j + 1;
                                    s = "";
                                    inTheReference = true;
                                    break;
                                }
                            }
                            if (s.contains(" ") || s.contains("؛")) {
                                s = "";
                            }
                        } else if (s.length() <= 3) {
                            if (checkOnlyNumbers(s)) {
                                if (cArray.length > i + 1) {
                                    // A part such as "3:16" that starts with a chapter takes its
                                    // book from the last link already collected. In the first
                                    // part, or before any link exists, the book stays at its
                                    // default of 1.
                                    if (cArray[i + 1] == ':') {
                                        if (i2 != 0 && crossReferenceLinksArray.size() > 0) {
                                            bookID = crossReferenceLinksArray.get(crossReferenceLinksArray.size() - 1).bookID;
                                        }
                                        chapterNum = Integer.parseInt(s);
                                        inTheReference = true;
                                    }
                                }
                            }
                        } else if (s.length() > 3) {
                            // A token longer than three characters that is neither a known
                            // abbreviation nor a chapter is dropped, and the scan starts a new
                            // token.
                            s = "";
                        }
                    } else {
                        if (chapterFound == false && inTheReference == true) {
                            if (checkOnlyNumbers(s)) {
                                chapterNum = Integer.parseInt(s);
                            } else if (chapterNum > 0) {
                                chapterFound = true;
                                s = "";
                            } else if (s.equals(" ")) {
                                s = "";
                            } else {
                                // A non-digit before any chapter digits cancels the reference and
                                // resets the book, so the scan looks for a new abbreviation.
                                inTheReference = false;
                                bookID = 1;
                                s = "";
                            }
                        } else if (chapterFound == true && verseFound == false) {
                            if (checkOnlyNumbers(s) == true) {
                                verseNum = Integer.parseInt(s);
                            } else {
                                if (verseNum > 0) {
                                    verseFound = true;
                                }
                                s = "";
                            }
                        }
                    }
                }
                // A verse number that runs to the end of the part never sets verseFound, so the
                // link is created on chapterFound alone, as in "1:2".
                if (chapterFound == true || verseFound == true) {
                    TextToReplace = splitRef[i2];
                    verseID = getVerseID(bookID, chapterNum, verseNum);
                    FormattedText = "<span class='cr' id='" + verseID + "' onclick=\"ok.performClick(this.id);\">" + TextToReplace + "</span>";
                    crossReferenceLink = new CrossReferenceLink(bookID, chapterNum, verseNum, verseID, TextToReplace, FormattedText);
                    crossReferenceLinksArray.add(crossReferenceLink);
                }
            }
        }
    }

    /**
     * The result also lands in the verseID field; the default of 1 is replaced by the cursor's
     * first column.
     */
    private int getVerseID(int bookID, int chapterNum, int verseNum) {
        verseID = 1;
        myDb.open();
        Cursor selectedCommentaries = myDb.getVerseID(bookID, chapterNum, verseNum);
        verseID = selectedCommentaries.getInt(0);
        selectedCommentaries.close();
        myDb.close();
        return verseID;
    }

    /**
     * Shows the tapped reference using the fields that getSelectedCR filled just before. With
     * maxSegments at 5 and five segments already saved, the confirm button shows the limit warning
     * instead of saving the selection and closing.
     */
    public void ShowCRDetails() {
        AlertDialog alertDialog = new AlertDialog.Builder(VerseDetailsActivity.this).create();
        alertDialog.setTitle(BooksList[bookID - 1] + " " + replaceArabicNumbers(String.valueOf(chapterNum)) + " : " + replaceArabicNumbers(String.valueOf(verseNum)));
        alertDialog.setMessage(verseText);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "عرض الاصحاح", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RestoreBibleSegmentsPref();
                if (bibleSegments.size() < maxSegments) {
                    SaveCRSelectionPref();
                    finish();
                } else {
                    dialog.dismiss();
                    ShowSegmentsLimitWarning("لقد وصلت للحد الاقصى للقراءات المعروضة يرجى غلق احدهم او تعديل الحد الاقصى من الاعدادات");
                }

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // Positions of the given character; the character right after each match is skipped
    public List<Integer> indices(String toIndex, char fCharToIndex) {
        List<Integer> indices = new ArrayList<Integer>();
        for (int index = -1; ; ++index) {
            index = toIndex.indexOf(fCharToIndex, index + 1);
            if (index == -1)
                return indices;
            indices.add(index);
        }
    }

    public boolean checkContainsNumbers(String ds) {
        // matches() tests the whole string, so this is true when at least one digit appears.
        // Java's \d covers only ASCII 0-9 by default, so Arabic-Indic digits do not count.
        return ds.matches(".*\\d+.*");
    }

    public boolean checkOnlyNumbers(String ds) {
        // The empty string also returns true, because the pattern allows zero digits.
        return ds.matches("^[0-9]*$");
    }

    public interface MyCallback {
        void onCallback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CLICK_ON_CR) {
            // Integer.parseInt uses Character.digit, so ids whose digits were turned into
            // Arabic-Indic form by replaceArabicNumbers still parse: "١٢٣" gives 123. Returning
            // true marks the message as handled.
            getSelectedCR(Integer.parseInt(selectedVerseID));
            ShowCRDetails();
            return true;
        }
        return false;
    }

    private void SaveCRSelectionPref() {
        // commit() writes synchronously, so the values are stored before finish() runs in
        // ShowCRDetails. Any exception is ignored.
        try {
            editor.putInt("BookID", bookID);
            editor.putInt("ChapterNum", chapterNum);
            editor.putInt("VerseNum", verseNum);
            editor.putInt("VerseID", verseID);
            editor.putBoolean("BibleTreeTriggered", true);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    private static String escapeHtmlText(String text) {
        if (text == null) {
            return null;
        }
        // '&' is replaced first so the entities added by the later replacements are not escaped
        // again: "a<b&c" becomes "a&lt;b&amp;c". Single quotes are left as they are.
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Replaces each ASCII digit with its Arabic-Indic form, so "12" becomes "١٢". Characters other
     * than digits pass through unchanged.
     */
    public String replaceArabicNumbers(String mainText) {
        String modifiedText = mainText.replaceAll("1", "١");
        modifiedText = modifiedText.replaceAll("2", "٢");
        modifiedText = modifiedText.replaceAll("3", "٣");
        modifiedText = modifiedText.replaceAll("4", "٤");
        modifiedText = modifiedText.replaceAll("5", "٥");
        modifiedText = modifiedText.replaceAll("6", "٦");
        modifiedText = modifiedText.replaceAll("7", "٧");
        modifiedText = modifiedText.replaceAll("8", "٨");
        modifiedText = modifiedText.replaceAll("9", "٩");
        modifiedText = modifiedText.replaceAll("0", "٠");
        return modifiedText;
    }

    public String FormatText(String texttoFormat) {
        // Line breaks become <br>, <q> and <q/> open and close a div with class question, '*', '#'
        // and '@' become drawable images resolved through the page's base URL, and '%' is removed.
        String finalString = texttoFormat.replaceAll("\\.\n", ".<br>");
        finalString = finalString.replaceAll("\n", "<br>");
        finalString = finalString.replaceAll("<q>", "<div class='question'>");
        finalString = finalString.replaceAll("<q/>", "</div>");
        finalString = finalString.replaceAll("\\*", "<img src='ic_ab.png'/>");
        finalString = finalString.replaceAll("#", "<img src='ic_pq.png'/>");
        finalString = finalString.replaceAll("@", "<img src='ic_lm.png'/>");
        finalString = finalString.replaceAll("%", "");
        return finalString;
    }

    private void RestoreBibleSegmentsPref() {
        // The TypeToken carries the generic List<SegmentData> type so Gson can build typed
        // elements. When the key is missing or parsing throws, the previous list is kept; it
        // starts out empty.
        try {
            String json = settings.getString("BibleSegments", null);
            if (json != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SegmentData>>() {
                }.getType();
                bibleSegments = gson.fromJson(json, type);
            }
        } catch (Exception ex) {
        }
    }

    //Show Segments Limit Warning
    public void ShowSegmentsLimitWarning(String s) {
        // The confirm button sets the OpenSettings flag, asks BNA to select the settings tab and
        // closes this screen.
        AlertDialog alertDialog = new AlertDialog.Builder(VerseDetailsActivity.this).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage(s);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "تعديل الاعدادات", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SaveOpenSettingsPref();
                BNA.selectBottomNavigationViewMenuItem(R.id.nav_settings);
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void SaveOpenSettingsPref() {
        try {
            // commit() writes synchronously before finish() is called from the dialog. Exceptions
            // are ignored.
            editor.putBoolean("OpenSettings", true);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    //No network Dialog
    public void ShowNoInternetWarning() {
        // Uses the framework android.app.AlertDialog, while the other dialogs use the AppCompat
        // one. Its only button runs the connectivity check again and closes the dialog.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(VerseDetailsActivity.this).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage("يرجى التأكد من إتصالك بالانترنت");
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, "موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CheckInternetConnection();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void CheckInternetConnection() {
        // The check only updates isOnline; unlike onCreate, it does not attach the record
        // listeners when the connection returns.
        new InternetCheck(isOnline -> {
            if (isOnline)
            {
                this.isOnline = true;
            }
            else{
                this.isOnline = false;
            }
        });
    }

}
