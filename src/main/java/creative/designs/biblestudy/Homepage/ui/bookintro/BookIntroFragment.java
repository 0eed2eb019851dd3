/*
 * Shows an introduction to the current Bible book, either as a bundled PDF asset or as HTML built
 * from database rows in a WebView, with a segmented control switching between the two; the PDF is
 * shown first. For the HTML view, rows are joined on a background task, formatted into line
 * breaks, marker images and bold spans, and then scanned for parenthesized references, each of
 * which becomes a span whose click calls back through a JavaScript bridge. The bridge stores the
 * clicked verse ID and posts a message; handleMessage then loads that verse and shows a dialog
 * that can save it to preferences and open the reader activity. The fields bookID, verseID,
 * chapterNum and verseNum are shared by the preference reader, the reference lookup and the
 * dialog, so the order in which they are written decides which book a later step sees.
 */
package creative.designs.biblestudy.Homepage.ui.bookintro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.facebook.FacebookSdk;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.CrossReferenceLink;
import creative.designs.biblestudy.Homepage.ui.Bible.SegmentData;
import creative.designs.biblestudy.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own Handler callback, which is how clicks from the WebView bridge reach
 * handleMessage, and its own PDF listener for load, page change and page error.
 */
public class BookIntroFragment extends Fragment implements Handler.Callback, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    SegmentedButtonGroup segmentedButtonGroup;
    PDFView pdfViewer;
    WebView wvBookIntro;
    BottomNavigationActivity BNA;

    /**
     * Full book names in canonical order; the entry at bookID - 1 is the book with that ID, used
     * in the activity title and the reference dialog title, so bookID must lie between 1 and 66.
     */
    String[] BooksList = new String[]{"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا", "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};
    /**
     * Abbreviations in the same order as BooksList, so a match at index k means book k + 1. Every
     * entry is two or three characters long, the only lengths at which GetVerseIDfromString
     * compares, and numbered books use ASCII digits, which is what the digit checks accept.
     */
    String[] bookListShortAbb = new String[]{"تك", "خر", "لا", "عد", "تث", "يش", "قض", "را", "1صم", "2صم", "1مل", "2مل", "1أخ", "2أخ", "عز", "نح", "أس", "أي", "مز", "أم", "جا", "نش", "إش", "إر", "مرا", "حز", "دا", "هو", "يؤ", "عا", "عو", "يون", "مي", "نا", "حب", "صف", "حج", "زك", "ملا", "مت", "مر", "لو", "يو", "أع", "رو", "1كو", "2كو", "غل", "أف", "في", "كو", "1تس", "2تس", "1تي", "2تي", "تي", "فل", "عب", "يع", "1بط", "2بط", "1يو", "2يو", "3يو", "يه", "رؤ"};


    /**
     * Colors are six hex digits without a leading '#', spliced into the CSS by setTextStyle; the
     * initial values stay in effect when RestorePrefrences finds no stored key. NoteText holds the
     * intro HTML and style holds the CSS prefix placed before it.
     */
    String mainVerseText = "", NoteText = "", selectedVerseID = "", FormattedText = "", TextToReplace = "", bibleText = "", verseTitle = "", key = "", date = "", highlightcolor = "", verseText = "", style = "", userComment = "", userID = "", selectedColor = "", commentaryColor = "0c374d", verseColor = "000000", titleColor = "c02f1d", crossRefColor = "795548", highlightColor = "eded15", backgroundColor = "ffffff", translation = "nav";

    /**
     * bookID starts from the stored preference, but getSelectedCR overwrites it with a clicked
     * reference's book. fontProgress is the WebView text zoom in percent, so 120 means 120%.
     * maxSegments caps how many readings may be open before the dialog refuses to open another.
     * pageNumber is the start page for PDF loads.
     */
    int mainBookID = 0, mainVerseID = 0, mainVerseNum = 0, mainChapterNum = 0, maxSegments = 5, verseID = 1, fontProgress = 120, bookID = 1, chapterNum = 1, verseNum = 1, pageNumber = 0, NoteID = 0, BookID = 0, ChapterNum = 0, VerseNum = 0, CRVerseID = 0, CRBookID = 0, CRChapterNum = 0, CRVerseNum = 0;

    boolean highlighted = false, hasConnection = false, favorite = false, darkMode = false;

    double fontScale = 1.2;

    CrossReferenceLink crossReferenceLink;
    List<SegmentData> bibleSegments = new ArrayList<>();
    List<CrossReferenceLink> crossReferenceLinksArray;

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    /**
     * The adapter is opened and closed around each query rather than held open.
     */
    DBAdapter myDb = new DBAdapter(FacebookSdk.getApplicationContext());

    /**
     * Message code posted by the JavaScript bridge and matched in handleMessage.
     */
    private static final int CLICK_ON_CR = 1;

    /**
     * Bound to the looper of the thread that constructs the fragment; it routes messages to this
     * fragment's handleMessage.
     */
    private final Handler handler = new Handler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_intro, container, false);

        // Both settings and editor must exist before RestorePrefrences runs and before any
        // reference dialog saves a selection.
        settings = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
        editor = settings.edit();
        RestorePrefrences();
        // The CSS is built once here, from the values just restored; the RestorePrefrences call on
        // a segment change does not rebuild it.
        setTextStyle();
        BNA = (BottomNavigationActivity) getActivity();
        getActivity().setTitle(null);
        // bookID comes from RestorePrefrences above, e.g. 19 selects BooksList[18].
        BNA.setActivityTitle("مقدمة " + BooksList[bookID - 1], 2);

        wvBookIntro = view.findViewById(R.id.wvBookIntro);
        pdfViewer = view.findViewById(R.id.pdfViewBookIntro);

        segmentedButtonGroup = view.findViewById(R.id.sbgBookIntro);

        segmentedButtonGroup.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int pos) {
                // A reference tap reads its own book into bookID; the intro is the current book's.
                RestorePrefrences();
                if (pos == 0) {
                    wvBookIntro.setVisibility(View.VISIBLE);
                    pdfViewer.setVisibility(View.GONE);
                    LoadNAVBookIntro();
                } else {
                    wvBookIntro.setVisibility(View.GONE);
                    pdfViewer.setVisibility(View.VISIBLE);
                    LoadLABBookIntro();
                }
            }
        });

        final WebSettings webSettings = wvBookIntro.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(fontProgress);
        // The object is exposed to page script under the name "ok", which the onclick handler in
        // each reference span calls.
        wvBookIntro.addJavascriptInterface(new Object() {
            private String TAG;

            @JavascriptInterface
            public void performClick(String ID) {
                // JavascriptInterface methods are not called on the thread that owns handler.
                // Posting the message moves the dialog work onto that thread. handleMessage reads
                // selectedVerseID, which is assigned before the message is queued.
                selectedVerseID = ID;
                handler.sendEmptyMessageDelayed(CLICK_ON_CR, 100);
                Log.d(TAG, "performClick: " + ID);
            }
        }, "ok");


        // The PDF view is loaded first; the HTML view is only built when the user switches to
        // position 0.
        LoadLABBookIntro();


        return view;
    }



    private void LoadLABBookIntro() {
        // For example, bookID 19 loads "LABRes/19.pdf" from the assets folder.
        displayFromAsset("LABRes/" + bookID + ".pdf");
    }


    private void LoadNAVBookIntro() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // The non-cancelable progress dialog stays up until onPostExecute dismisses it.
                pd = new ProgressDialog(getActivity());
                pd.setTitle("جاري تحميل بعض البيانات....");
                pd.setMessage("يرجى الإنتظار...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // Any exception from the query or the parsing is swallowed, so the page is
                    // then shown with whatever NoteText held at that point, possibly partial or
                    // empty.
                    loadNAVData();
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (pd != null) {
                    pd.dismiss();
                    // The base URL makes the relative image names inserted by FormatText resolve
                    // against the app's drawable resources; style goes first so its CSS applies to
                    // the whole body.
                    wvBookIntro.loadDataWithBaseURL("file:///android_res/drawable/", style + NoteText, "text/html", "UTF-8", null);
                }
            }
        }.execute((Void[]) null);
    }

    /**
     * Set in onPreExecute, so it is non-null by the time onPostExecute checks it.
     */
    private ProgressDialog pd;

    private void loadNAVData() {
        myDb.open();
        // Reset so a second switch to the HTML view does not append to the previous text.
        NoteText = "";

        Cursor cursor = myDb.getNAVBookIntro(bookID);

        // Each row's column 2 is read before the cursor moves on, so the cursor must already sit
        // on its first row when getNAVBookIntro returns.
        for (int i = 0; i < cursor.getCount(); i++) {
            NoteText += cursor.getString(2);
            cursor.moveToNext();
        }
        cursor.close();
        myDb.close();
        // Formatting runs before link creation; none of its replacements add parentheses, so the
        // parentheses CreateReferenceLink pairs up are those of the stored text.
        NoteText = FormatText(NoteText);
        NoteText = CreateReferenceLink(NoteText);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void RestorePrefrences() {
        userID = settings.getString("UserID", null);
        // Defaults are book 1, zoom 120 and a limit of 5; the colors fall back to their current
        // field values.
        bookID = settings.getInt("BookID", 1);
        fontProgress = settings.getInt("FontProgress", 120);
        darkMode = settings.getBoolean("DarkMode", false);
        maxSegments = settings.getInt("MaxSegments", 5);
        titleColor = settings.getString("TitleColor", titleColor);
        verseColor = settings.getString("VerseColor", verseColor);
        commentaryColor = settings.getString("CommentaryColor", commentaryColor);
        crossRefColor = settings.getString("CrossRefColor", crossRefColor);
        backgroundColor = settings.getString("BackgroundColor", backgroundColor);
    }

    public void setTextStyle() {
        if (darkMode) {
            style = "<style>body{background-color:000000;direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}.commentary{color:ffffff;}.bibleverse{color:ffffff;display: inline;}.title{color:ffffff;}.cr{color:ffffff;}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";

        } else {
            // Light mode takes every color from preferences, while dark mode above fixes them. The
            // cr class colors both the reference spans and the bold spans made by
            // replaceBoldSymbol.
            style = "<style>body{background-color:" + backgroundColor + ";direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}.commentary{color:" + commentaryColor + ";}.bibleverse{color:" + verseColor + ";display: inline;}.title{color:" + titleColor + ";}.cr{color:" + crossRefColor + ";}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";
        }

    }

    public String CreateReferenceLink(String textToFormat) {
        // Reset on each call, so links from a previous page are not wrapped again.
        crossReferenceLinksArray = new ArrayList<>();
        List<String> crexist = new ArrayList<>();
        String crString = "";
        List<Integer> firstParentIndex = indices(textToFormat, '(');
        List<Integer> secondParentIndex = indices(textToFormat, ')');

        // The j-th '(' is paired with the j-th ')', e.g. "see (تك 1:3؛ 2:4) and (مت 5:1)" yields
        // the two strings between them. When the counts differ, nothing is parsed and the text
        // comes back unchanged with an empty link list.
        if (firstParentIndex.size() == secondParentIndex.size()) {
            for (int j = 0; j < firstParentIndex.size(); j++) {
                crString = textToFormat.substring(firstParentIndex.get(j) + 1, secondParentIndex.get(j));
                crexist.add(crString);
            }
            for (int i = 0; i < crexist.size(); i++) {
                GetVerseIDfromString(crexist.get(i));
            }
            // Each part's text is replaced by its span. Every occurrence of that text in the page
            // is wrapped, not only the one inside the parentheses.
            textToFormat = CrossReferenceLink.wrapAll(textToFormat, crossReferenceLinksArray);
        }
        return textToFormat;
    }

    // Parses "book chapter:verse" references separated by the Arabic semicolon and
    // collects a clickable link for each one that resolves to a chapter.
    public void GetVerseIDfromString(String referenceString) {
        char[] referenceChar;

        if (checkContainsNumbers(referenceString)) {
            // Splits on the Arabic semicolon; each part keeps its surrounding spaces, and that
            // exact text is what gets wrapped later.
            String[] Parts = referenceString.split("؛");
            for (int i = 0; i < Parts.length; i++) {
                referenceChar = Parts[i].toCharArray();
                String valueString = "";
                boolean chapterDone = false;
                boolean verseDone = false;
                boolean hasReference = false;
                // These locals shadow the fields of the same names; each part starts at book 1
                // with no chapter or verse.
                int CRChapterNum = 0;
                int CRBookID = 1;
                int CRVerseNum = 0;
                for (int j = 0; j < referenceChar.length; j++) {
                    // Characters accumulate in valueString until it forms a book abbreviation, a
                    // bare chapter, a chapter number or a verse number; the three flags record how
                    // far the part has got.
                    valueString += referenceChar[j];
                    if (!hasReference) {
                        if (valueString.equals(" ")) {
                            valueString = "";
                            continue;
                        }
                        // A non-numeric two-character prefix, or any three-character prefix, is
                        // compared with the abbreviation table, e.g. "تك" gives book 1 and "1صم"
                        // gives book 9.
                        if ((!checkOnlyNumbers(valueString) && valueString.length() == 2) || valueString.length() == 3) {
                            for (int k = 0; k < bookListShortAbb.length; k++) {
                                if (bookListShortAbb[k].equals(valueString)) {
                                    CRBookID = k + 1;
                                    valueString = "";
                                    hasReference = true;
                                    break;
                                }
                            }
                            // An unmatched prefix that has reached a separator is dropped so
                            // matching restarts at the next word; otherwise it keeps growing until
                            // the length-above-three branch clears it.
                            if (valueString.contains(" ") || valueString.contains("؛")) {
                                valueString = "";
                            }
                        } else if (valueString.length() <= 3) {
                            if (checkOnlyNumbers(valueString)) {
                                if (referenceChar.length > j + 1) {
                                    if (referenceChar[j + 1] == ':') {
                                        // A bare chapter number continues the book of the previous reference
                                        if (i != 0 && crossReferenceLinksArray.size() > 0) {
                                            CRBookID = crossReferenceLinksArray.get(crossReferenceLinksArray.size() - 1).bookID;
                                        }
                                        // In the first part, or when no link exists yet, the book
                                        // stays at 1. valueString is not cleared here, so the ':'
                                        // appended next makes it non-numeric and ends the chapter
                                        // on the following step.
                                        CRChapterNum = Integer.parseInt(valueString);
                                        hasReference = true;
                                    }
                                }
                            }
                        } else {
                            valueString = "";
                        }
                    } else {
                        // After a book, digits build the chapter, e.g. " 12:" gives 12. The first
                        // non-digit ends it if a chapter was read, a space before any digits is
                        // ignored, and any other character abandons the book and starts over.
                        if (!chapterDone && hasReference) {
                            if (checkOnlyNumbers(valueString)) {
                                CRChapterNum = Integer.parseInt(valueString);
                                continue;
                            }
                            if (CRChapterNum > 0) {
                                chapterDone = true;
                            } else if (!valueString.equals(" ")) {
                                CRBookID = 1;
                                hasReference = false;
                            }
                            valueString = "";
                        } else if (chapterDone && !verseDone) {
                            // Digits after the chapter build the verse; the first non-digit after
                            // them, such as '-' in "3-5", ends it, so a range keeps only its first
                            // verse.
                            if (checkOnlyNumbers(valueString)) {
                                CRVerseNum = Integer.parseInt(valueString);
                                continue;
                            }
                            if (CRVerseNum > 0) {
                                verseDone = true;
                            }
                            valueString = "";

                        }
                    }
                }
                // A chapter followed by any non-digit is enough, since chapterDone is then set
                // even if the part ends right after its verse digits. For example, "تك 1:3" gives
                // book 1, chapter 1, verse 3, while "تك 12" with nothing after the digits gives no
                // link.
                if (chapterDone || verseDone) {
                    TextToReplace = Parts[i];
                    int CRVerseID = getVerseID(CRBookID, CRChapterNum, CRVerseNum);
                    // The span's id is the verse ID, and its click passes that id to the bridge's
                    // performClick, where handleMessage parses it back to an int.
                    FormattedText = "<span class='cr' id='" + CRVerseID + "' onclick=\"ok.performClick(this.id);\">" + TextToReplace + "</span>";
                    crossReferenceLink = new CrossReferenceLink(CRBookID, CRChapterNum, CRVerseNum, CRVerseID, TextToReplace, FormattedText);
                    crossReferenceLinksArray.add(crossReferenceLink);
                }
            }
        }
    }


    /**
     * When reached through loadNAVData, this runs on the background task with one open and close
     * per reference. The value is read at the cursor's current position without moving it, and the
     * verseID field is overwritten as a side effect.
     */
    private int getVerseID(int bookID, int chapterNum, int verseNum) {
        myDb.open();
        verseID = 1;
        Cursor verseTitleCursor = myDb.getVerseID(bookID, chapterNum, verseNum);
        verseID = verseTitleCursor.getInt(0);
        verseTitleCursor.close();
        myDb.close();
        return verseID;
    }

    public void ShowCRDetails() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Title and message come from the fields that getSelectedCR filled just before this call
        // in handleMessage.
        alertDialog.setTitle(BooksList[(bookID) - 1] + " " + chapterNum + " : " + verseNum);
        alertDialog.setMessage(verseText);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "عرض الاصحاح", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // If no segment list is stored, bibleSegments keeps its previous value, initially
                // empty, so the check passes.
                RestoreBibleSegmentsPref();
                if (bibleSegments.size() < maxSegments) {
                    Intent intent = new Intent(FacebookSdk.getApplicationContext(), BottomNavigationActivity.class);
                    // Saved before startActivity so the new activity finds the selection in
                    // preferences; this also replaces the stored BookID with the reference's book,
                    // which a later RestorePrefrences here will read.
                    SaveCRSelectionPref();
                    startActivity(intent);
                } else {
                    dialog.dismiss();
                    ShowSegmentsLimitWarning("لقد وصلت للحد الاقصى للقراءات المعروضة يرجى غلق احدهم او تعديل الحد الاقصى من الاعدادات");
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // Positions of the character; the search resumes two places after each match.
    public List<Integer> indices(String input_string, char character) {
        List<Integer> indiceList = new ArrayList<Integer>();
        int index = -1;

        while (true) {
            index = input_string.indexOf(character, index + 1);
            if (index == -1)
                break;
            indiceList.add(index);
            // With "((x", the match at 0 sets index to 1 and the next search starts at 2, so the
            // '(' at 1 is not listed.
            index++;
        }
        return indiceList;
    }

    public boolean checkContainsNumbers(String string) {
        // Here \d matches only ASCII digits, because Unicode character classes are not enabled, so
        // Arabic-Indic digits do not count.
        return string.matches(".*\\d+.*");
    }

    public boolean checkOnlyNumbers(String string) {
        // The pattern also accepts the empty string; the parser only calls it after appending a
        // character.
        return string.matches("^[0-9]*$");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CLICK_ON_CR:
                // Only reference spans call the bridge, and their ids are numeric verse IDs; the
                // bold spans' id 'resources' never arrives here.
                getSelectedCR(Integer.parseInt(selectedVerseID));
                ShowCRDetails();
                return true;

            default:
        }

        // Returning false lets the Handler pass other message codes on to its own handleMessage.
        return false;
    }

    private void SaveCRSelectionPref() {
        try {
            editor.putInt("BookID", bookID);
            editor.putInt("ChapterNum", chapterNum);
            editor.putInt("VerseNum", verseNum);
            editor.putInt("VerseID", verseID);
            editor.putBoolean("BibleTreeTriggered", true);
            // commit writes synchronously, so the values are stored before the caller starts the
            // activity; any failure is swallowed.
            editor.commit();
        } catch (Exception e) {

        }
    }

    public String FormatText(String texttoFormat) {
        String formattedText;
        String emojiStart = "<img src='ic_ab.png'/>";
        String emojiEnd = "<img src='ic_pq.png'/>";
        String emoji = "<img src='ic_lm.png'/>";
        // Replacements run left to right: ".\n" and then any remaining "\n" become <br>; <q> and
        // <q/> open and close a div of class question; and '*', '#' and '@' become images named
        // relative to the WebView base URL. None of the inserted tags contains a later marker
        // character, so no replacement rewrites an earlier one's output.
        formattedText = texttoFormat.replaceAll("\\.\n", ".<br>").replaceAll("\n", "<br>").replaceAll("<q>", "<div class='question'>").replaceAll("<q/>", "</div>").replaceAll("\\*", emojiStart).replaceAll("#", emojiEnd).replaceAll("@", emoji);

        formattedText = replaceBoldSymbol(formattedText);
        return formattedText;
    }

    public String replaceBoldSymbol(String nav) {
        boolean replaced = true;
        long s = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // String.chars needs API 24; on older versions the count stays 0 and the '$' markers
            // are left in the text.
            s = nav.chars().filter(ch -> ch == '$').count();

        }
        // Each '$' is replaced in order, alternating an opening span and a closing tag, e.g. "$a$
        // b $c$" becomes two spans around a and c; with an odd count the last span is left open.
        // These spans have class cr but no onclick, so they are styled like references without
        // being clickable.
        for (int i = 0; i < s; i++) {
            if (replaced) {
                nav = nav.replaceFirst("\\$", "<span class='cr' id='resources'>");
                replaced = false;
            } else {
                nav = nav.replaceFirst("\\$", "</span>");
                replaced = true;
            }
        }
        return nav;
    }

    private void RestoreBibleSegmentsPref() {
        try {
            Gson gson = new Gson();
            String json = settings.getString("BibleSegments", null);
            if (json != null) {
                // The TypeToken carries the generic element type Gson needs to build SegmentData
                // objects rather than maps. Parse errors are swallowed and the previous list is
                // kept.
                Type type = new TypeToken<List<SegmentData>>() {
                }.getType();
                bibleSegments = gson.fromJson(json, type);
            }
        } catch (Exception e) {

        }
    }

    public void ShowSegmentsLimitWarning(String warningMessage) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage(warningMessage);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "تعديل الاعدادات", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Switches the host activity's bottom navigation to the settings item.
                BNA.selectBottomNavigationViewMenuItem(R.id.nav_settings);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "إلغاء", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void getSelectedCR(int sVerseID) {
        myDb.open();
        // The cursor is read where the query leaves it; columns 0, 1, 4, 6 and 7 feed the ID,
        // book, chapter, verse and text the dialog shows.
        Cursor cursor = myDb.getSelectedCR(sVerseID);
        // This overwrites verseID, bookID, chapterNum and verseNum. Those fields are read by the
        // dialog title and by SaveCRSelectionPref; a segment change reads bookID again.
        verseID = cursor.getInt(0);
        bookID = cursor.getInt(1);
        chapterNum = cursor.getInt(4);
        verseNum = cursor.getInt(6);
        verseText = cursor.getString(7);
        cursor.close();
        myDb.close();
    }

    private void displayFromAsset(String assetFileName) {
        // pageNumber is never updated by the callbacks, so each load opens at page 0. This
        // fragment receives the load, page-change and page-error callbacks, and all of them do
        // nothing.
        pdfViewer.fromAsset(assetFileName).defaultPage(pageNumber).onPageChange(this).enableAnnotationRendering(true).onLoad(this).scrollHandle(new DefaultScrollHandle(getActivity())).spacing(10).onPageError(this).pageFitPolicy(FitPolicy.BOTH).load();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }
}
