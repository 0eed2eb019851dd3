package creative.designs.biblestudy.Homepage.ui.Bible;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bible tab: every open reading (BibleSegments) one after another in a WebView. It serves the
 * requests that other screens leave in the preferences (BibleTreeTriggered adds a reading,
 * SwipeLeft and SwipeRight move the current one to the next or previous chapter), keeps the current
 * reading in BookID and ChapterNum, and lets the user select verses for the toolbar's verse
 * actions through SelectedVersesIDs and SelectedText.
 */
public class BibleFragment extends Fragment {
    WebView wvBible;
    BottomNavigationActivity BNA;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    DBAdapter myDb = new DBAdapter(FacebookSdk.getApplicationContext());
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("users-records");
    /** Attached with the view and removed with it, at the path it was attached to. */
    DatabaseReference highlightsRef;
    ValueEventListener highlightListener;
    List<SegmentData> bibleSegments = new ArrayList<>();
    List<String> selectedVersesIDs = new ArrayList<>();
    List<HighlightStruct> highlights = new ArrayList<>();
    String[] BooksList = new String[]{"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا", "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};
    String style = "", userID = null, translation = "nav";
    String verseColor = "000000", titleColor = "c02f1d", crossRefColor = "795548", backgroundColor = "ffffff";
    boolean darkMode = false;
    int fontProgress = 120, bookID = 1, chapterNum = 1, currentSegment = 0;
    /**
     * The JavaScript bridge is called on a WebView thread; its work is handed to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bible, container, false);
        settings = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
        editor = settings.edit();
        BNA = (BottomNavigationActivity) getActivity();
        getActivity().setTitle(null);
        wvBible = view.findViewById(R.id.wvBible);
        wvBible.getSettings().setJavaScriptEnabled(true);
        // The name "ok" must match the onclick handlers written into the page by ShowBible.
        wvBible.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(String verseID) {
                handler.post(() -> ToggleVerse(verseID));
            }

            @JavascriptInterface
            public void closeSegment(String segmentIndex) {
                handler.post(() -> CloseSegment(Integer.parseInt(segmentIndex)));
            }
        }, "ok");
        // A page load drops earlier script changes, so highlights and the scroll are applied after
        // every load.
        wvBible.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AddHighlights();
                wvBible.evaluateJavascript("(function(){var x = document.getElementById('" + bibleSegments.get(currentSegment).VerseID + "'); if (x) {x.scrollIntoView();}})()", null);
            }
        });
        RestorePrefrences();
        if (userID != null) {
            GetHighlightRecordFromFBDB();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (highlightListener != null) {
            highlightsRef.removeEventListener(highlightListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadReadings();
    }

    /**
     * Serves the pending requests, stores the readings and the current one, and shows them with no
     * verse selected.
     */
    private void LoadReadings() {
        RestorePrefrences();
        RestoreBibleSegmentsPref();
        if (settings.getBoolean("BibleTreeTriggered", false)) {
            bibleSegments.add(new SegmentData(bookID, chapterNum, settings.getInt("VerseID", getFirstVerseID(bookID, chapterNum))));
            editor.putBoolean("BibleTreeTriggered", false);
        }
        if (bibleSegments.isEmpty()) {
            bibleSegments.add(new SegmentData(bookID, chapterNum, getFirstVerseID(bookID, chapterNum)));
        }
        currentSegment = FindSegment(bookID, chapterNum, bibleSegments.size() - 1);
        if (settings.getBoolean("SwipeLeft", false)) {
            MoveCurrentSegment(true);
        }
        if (settings.getBoolean("SwipeRight", false)) {
            MoveCurrentSegment(false);
        }
        editor.putBoolean("SwipeLeft", false);
        editor.putBoolean("SwipeRight", false);
        SaveBibleSegmentsPref();
        SaveCurrentReading();
        // A selection left from before the reload is dropped, and the menu is rebuilt without the
        // verse actions.
        if (!settings.getString("SelectedVersesIDs", "[]").equals("[]")) {
            selectedVersesIDs.clear();
            SaveSelection();
            getActivity().invalidateOptionsMenu();
        }
        setTextStyle();
        wvBible.getSettings().setTextZoom(fontProgress);
        ShowBible();
    }

    /** The last reading that shows the chapter, else the fallback. */
    private int FindSegment(int bookID, int chapterNum, int fallback) {
        for (int i = bibleSegments.size() - 1; i >= 0; i--) {
            if (bibleSegments.get(i).BookID == bookID && bibleSegments.get(i).ChapterNum == chapterNum) {
                return i;
            }
        }
        return fallback;
    }

    /** Moves the current reading to the next (or previous) chapter that the data holds. */
    private void MoveCurrentSegment(boolean next) {
        SegmentData segment = bibleSegments.get(currentSegment);
        myDb.open();
        Cursor c = myDb.getAdjacentChapter(segment.BookID, segment.ChapterNum, next);
        if (c.getCount() > 0) {
            segment.BookID = c.getInt(0);
            segment.ChapterNum = c.getInt(1);
            segment.VerseID = c.getInt(2);
        }
        c.close();
        myDb.close();
    }

    private int getFirstVerseID(int bookID, int chapterNum) {
        myDb.open();
        Cursor c = myDb.getVersesFromTo(bookID, chapterNum, 1, Integer.MAX_VALUE);
        int verseID = c.getCount() > 0 ? c.getInt(0) : 0;
        c.close();
        myDb.close();
        return verseID;
    }

    public void ShowBible() {
        StringBuilder bibleText = new StringBuilder();
        myDb.open();
        for (int s = 0; s < bibleSegments.size(); s++) {
            SegmentData segment = bibleSegments.get(s);
            if (s > 0) {
                bibleText.append("<hr class='seprator'/>");
            }
            bibleText.append("<div class='title'><span class='cr' onclick=\"ok.closeSegment('").append(s).append("');\">✖</span> ")
                    .append(BooksList[segment.BookID - 1]).append(" ").append(replaceArabicNumbers(String.valueOf(segment.ChapterNum))).append("</div>");
            Cursor c = myDb.getVersesFromTo(segment.BookID, segment.ChapterNum, 1, Integer.MAX_VALUE);
            for (int i = 0; i < c.getCount(); i++) {
                if (c.getString(5) != null) {
                    bibleText.append("<div class='title'>").append(c.getString(5)).append("</div>");
                }
                bibleText.append("<div class='bibleverse' id='").append(c.getInt(0))
                        .append("' onclick=\"this.classList.toggle('selected');ok.performClick(this.id);\"><span class='title'>")
                        .append(replaceArabicNumbers(String.valueOf(c.getInt(6)))).append("</span> ").append(c.getString(7)).append("</div> ");
                c.moveToNext();
            }
            c.close();
        }
        myDb.close();
        wvBible.loadDataWithBaseURL(null, style + bibleText, "text/html", "UTF-8", null);
    }

    /**
     * Selects or unselects a verse, and makes its reading the current one.
     */
    private void ToggleVerse(String verseID) {
        if (!selectedVersesIDs.remove(verseID)) {
            selectedVersesIDs.add(verseID);
        }
        myDb.open();
        Cursor verse = myDb.getSelectedCR(Integer.parseInt(verseID));
        currentSegment = FindSegment(verse.getInt(1), verse.getInt(4), currentSegment);
        verse.close();
        myDb.close();
        SaveCurrentReading();
        SaveSelection();
        BNA.setOptionMenuVerseSelected(!selectedVersesIDs.isEmpty());
    }

    private void CloseSegment(int segmentIndex) {
        bibleSegments.remove(segmentIndex);
        SaveBibleSegmentsPref();
        LoadReadings();
    }

    /**
     * Stores the selected ids and their verses' text, one "number text" line per verse.
     */
    private void SaveSelection() {
        StringBuilder selectedText = new StringBuilder();
        myDb.open();
        for (String id : selectedVersesIDs) {
            Cursor verse = myDb.getSelectedCR(Integer.parseInt(id));
            selectedText.append(replaceArabicNumbers(String.valueOf(verse.getInt(6)))).append(" ").append(verse.getString(7)).append("\n");
            verse.close();
        }
        myDb.close();
        editor.putString("SelectedVersesIDs", new Gson().toJson(selectedVersesIDs));
        editor.putString("SelectedText", selectedText.toString().trim());
        editor.commit();
    }

    /** The other tabs, the audio and the share read the current reading from BookID and ChapterNum. */
    private void SaveCurrentReading() {
        SegmentData segment = bibleSegments.get(currentSegment);
        bookID = segment.BookID;
        chapterNum = segment.ChapterNum;
        editor.putInt("BookID", bookID);
        editor.putInt("ChapterNum", chapterNum);
        editor.commit();
        BNA.setActivityTitle(BooksList[bookID - 1] + " " + replaceArabicNumbers(String.valueOf(chapterNum)), 1);
    }

    private void SaveBibleSegmentsPref() {
        editor.putString("BibleSegments", new Gson().toJson(bibleSegments));
        editor.commit();
    }

    /**
     * A missing preference or a parse failure leaves bibleSegments as it was.
     */
    private void RestoreBibleSegmentsPref() {
        try {
            String bibleSegmentList = settings.getString("BibleSegments", null);
            if (bibleSegmentList != null) {
                bibleSegments = new Gson().fromJson(bibleSegmentList, new TypeToken<List<SegmentData>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
    }

    private void RestorePrefrences() {
        userID = settings.getString("UserID", null);
        bookID = settings.getInt("BookID", 1);
        chapterNum = settings.getInt("ChapterNum", 1);
        fontProgress = settings.getInt("FontProgress", 120);
        darkMode = settings.getBoolean("DarkMode", false);
        titleColor = settings.getString("TitleColor", titleColor);
        verseColor = settings.getString("VerseColor", verseColor);
        crossRefColor = settings.getString("CrossRefColor", crossRefColor);
        backgroundColor = settings.getString("BackgroundColor", backgroundColor);
    }

    /**
     * The user's highlights, keyed "book-chapter-verseID"; the listener hears every later change
     * while the view lasts.
     */
    private void GetHighlightRecordFromFBDB() {
        highlightsRef = myRef.child(userID + "/" + translation + "/highlights");
        highlightListener = highlightsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                highlights = new ArrayList<>();
                for (DataSnapshot record : dataSnapshot.getChildren()) {
                    highlights.add(new HighlightStruct(record.getKey(), record.child("date").getValue(String.class),
                            record.child("highlightcolor").getValue(String.class)));
                }
                AddHighlights();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /** Colours the background of each highlighted verse that the page shows. */
    public void AddHighlights() {
        for (HighlightStruct highlight : highlights) {
            String verseID = highlight.key.split("-")[2];
            wvBible.evaluateJavascript("(function(){var x = document.getElementById('" + verseID + "'); if (x) {x.style.backgroundColor='" + highlight.highlightcolor + "';}})()", null);
        }
    }

    /**
     * Colours are hex digits without '#', as on the other pages; dark mode ignores them.
     */
    public void setTextStyle() {
        style = "<style>body{background-color:" + (darkMode ? "000000" : backgroundColor) + ";direction:rtl;}"
                + "div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}"
                + ".bibleverse{color:" + (darkMode ? "ffffff" : verseColor) + ";display: inline;}"
                + ".title{color:" + (darkMode ? "ffffff" : titleColor) + ";}"
                + ".cr{color:" + (darkMode ? "ffffff" : crossRefColor) + ";}"
                + ".selected{text-decoration:underline;}"
                + ".seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";
    }

    public String replaceArabicNumbers(String mainText) {
        String modifiedText = mainText;
        for (char digit = '0'; digit <= '9'; digit++) {
            modifiedText = modifiedText.replace(digit, (char) ('٠' + digit - '0'));
        }
        return modifiedText;
    }
}
