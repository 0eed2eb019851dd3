/*
 * Shows one online PDF resource, either a NAV file, a map or a table, chosen by the
 * SelectedResTabNo intent extra. A styled HTML heading is shown in a WebView above a PDF viewer.
 * onCreate restores the colour, dark-mode and host settings, builds the CSS, and then runs a
 * connectivity check. When online, it reads the extras for the chosen kind, writes the heading,
 * builds the file URL from filesHost and passes it to loadPdfOnline, which downloads behind the
 * progress dialog held in pd. When offline, a warning dialog offers a re-check, and a successful
 * re-check recreates the activity so the whole sequence runs again.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources.ERContent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.PRDownloader;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import creative.designs.biblestudy.Firebase.InternetCheck;
import creative.designs.biblestudy.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ERShowPdfContentActivity extends AppCompatActivity implements OnPageChangeListener,OnLoadCompleteListener, OnPageErrorListener {
    /**
     * Created in onPreExecute of each download and dismissed when nothing was fetched or when the
     * viewer finishes loading.
     */
    private ProgressDialog pd;
    WebView wvERPdfContent;
    PDFView pdfViewer;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    int selectedResTabNo;
    String url;
    String navFileTitle, navFileID, mapFileID, mapTitle, mapNotes, tableTitle, tableFileID;
    String characterName, charDescription;
    String dirPath;
    /**
     * Where the PDF files are served; the FilesHost setting can point it at another host.
     */
    String filesHost = "https://files.example/";


    String[] BooksList = {
            "التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث",
            "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا",
            "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد",
            "إشعياء", "إرميا", "مراثي إرميا", "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا",
            "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي",
            " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس",
            "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي",
            "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب", "١بطرس",
            "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};

    String[] bookListShortAbb = {"تك", "خر", "لا", "عد", "تث", "يش", "قض", "را", "1صم", "2صم", "1مل", "2مل",
            "1أخ", "2أخ", "عز", // 14 ends
            "نح", "أس", "أي", "مز", "أم", "جا", "نش", // 21 ends poetic
            "إش", "إر", "مرا", "حز", "دا", "هو", "يؤ", "عا", "عو", "يون", "مي", "نا", "حب", "صف", "حج", "زك", "ملا", // 38 end prophets
            "مت", "مر", "لو", "يو", "أع", "رو", // 44 ends
            "1كو", "2كو", "غل", "أف", "في", "كو", "1تس", "2تس", "1تي", "2تي", "تي", "فل", "عب", "يع", "1بط", "2بط", "1يو", "2يو", "3يو", "يه", "رؤ"};


    int chapterNum = 1;
    double fontScale = 1.2;
    String translation = "nav";
    String userID = "";
    boolean darkMode = false;
    boolean isOnline = false;
    int pageNumber = 0;
    String style = "";
    String commentaryColor = "0c374d", verseColor = "000000", titleColor = "c02f1d", crossRefColor = "795548";
    String backgroundColor = "ffffff", selectedVerseID = "", selectedColor ="";
    String FormattedText = "", TextToReplace = "", bibleText = "", verseTitle = "", key = "", date = "";
    String highlightcolor = "", verseText = "", userComment = "";
    int mainBookID = 0, mainVerseID = 0, mainVerseNum = 0, mainChapterNum = 0,  fontProgress = 120;
    int maxSegments = 5, verseID = 1, bookID = 1, verseNum = 1;
    int NoteID = 0, BookID = 0, ChapterNum = 0, VerseNum = 0;
    int CRVerseID = 0, CRBookID = 0, CRChapterNum = 0, CRVerseNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_show_pdf_content);
        wvERPdfContent = findViewById(R.id.wvPdfDescription);
        pdfViewer = findViewById(R.id.pdfView);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        PRDownloader.initialize(this);
        // This must come before setTextStyle, which reads the restored colours and dark-mode flag.
        // It must also come before the connectivity callback, which builds URLs from the restored
        // filesHost.
        RestorePrefrences();
        setTextStyle();
        Intent intent = getIntent();
        // The default of 10 matches none of the handled values 0, 2 and 3. An intent without this
        // extra therefore sets no title, writes no heading and loads no PDF, even when online.
        selectedResTabNo = intent.getIntExtra("SelectedResTabNo", 10);
        new InternetCheck(isConnected -> {
            if (isConnected) {
                isOnline = true;
                // Value 0 is the NAV file, 2 is a map and 3 is a table; other values fall through
                // both inner branches.
                if (selectedResTabNo != 0) { //Not NAV File
                    if (selectedResTabNo == 2) { //Map
                        mapTitle = intent.getStringExtra("MapTitle");
                        mapFileID = intent.getStringExtra("MapFileID");
                        mapNotes = intent.getStringExtra("MapNotes");
                        setTitle(mapTitle); //setTitle
                        // The title and notes are placed into the markup unescaped, after the CSS
                        // built by setTextStyle.
                        wvERPdfContent.loadData(style + "<div class='title'>" + mapTitle + "</div>" +
                                "<div class='commentary'>" + mapNotes + "</div>", "text/html; charset=utf-8", "utf-8");

                        // The path is appended directly to filesHost, so the host setting must end
                        // with a slash. For example, a MapFileID of 7 gives filesHost followed by
                        // BibleStudyAppRes/LAB/Maps/7.pdf.
                        url = filesHost + "BibleStudyAppRes/LAB/Maps/" + mapFileID + ".pdf";
                        loadPdfOnline(url);

                    } else if (selectedResTabNo == 3) { //Table
                        tableTitle = intent.getStringExtra("TableTitle");
                        tableFileID = intent.getStringExtra("TableFileID");
                        setTitle(tableTitle); //setTitle
                        wvERPdfContent.loadData(style + "<div class='title'>" + tableTitle + "</div>", "text/html; charset=utf-8", "utf-8");

                        url = filesHost + "BibleStudyAppRes/LAB/Tables/" + tableFileID + ".pdf";
                        loadPdfOnline(url);
                    }

                } else { //NAV
                    navFileTitle = intent.getStringExtra("NAVFileTitle");
                    // The NAV ID arrives as an int extra, unlike the map and table IDs, and
                    // defaults to 1. That default gives filesHost followed by
                    // BibleStudyAppRes/NAV/1.pdf.
                    navFileID = String.valueOf(intent.getIntExtra("NAVFileID", 1));
                    setTitle(navFileTitle); //setTitle
                    wvERPdfContent.loadData(style + "<div class='title'>" + navFileTitle + "</div>", "text/html; charset=utf-8", "utf-8");

                    url = filesHost + "BibleStudyAppRes/NAV/" + navFileID + ".pdf";
                    loadPdfOnline(url);
                }

            } else {
                isOnline = false;
                ShowNoInternetWarning();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns true, so the system handles none of them. Only the toolbar home
        // arrow does anything, and it acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The colour values are hex digits with no leading hash and are written straight into the CSS.
     * Dark mode uses fixed black and white values and ignores the saved colours.
     */
    public void setTextStyle() {
        if (darkMode) {
            style = "<style>body{"
                    + "background-color:000000"
                    + ";direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}"
                    + ".commentary{color:ffffff;}.bibleverse{color:ffffff;display: inline;}.title{color:ffffff;}.cr{color:"
                    + "ffffff;}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";
        } else
            style = "<style>body{"
                    + "background-color:" + backgroundColor
                    + ";direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}"
                    + ".commentary{color:" + commentaryColor + ";}.bibleverse{color:" + verseColor + ";display: inline;}.title{color:" + titleColor + ";}.cr{color:"
                    + crossRefColor + ";}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";
    }

    //Restore Preferences
    private void RestorePrefrences() {
        // Each lookup falls back to the field's current value. With nothing saved, the defaults in
        // the field declarations stay in effect.
        fontProgress = settings.getInt("FontProgress", 120);
        darkMode = settings.getBoolean("DarkMode", false);
        titleColor = settings.getString("TitleColor", titleColor);
        verseColor = settings.getString("VerseColor", verseColor);
        commentaryColor = settings.getString("CommentaryColor", commentaryColor);
        crossRefColor = settings.getString("CrossRefColor", crossRefColor);
        backgroundColor = settings.getString("BackgroundColor", backgroundColor);
        // Lets a stored FilesHost value replace the default host before any URL is built in
        // onCreate.
        filesHost = settings.getString("FilesHost", filesHost);
    }


    /**
     * The PDF is fetched on a background thread and the stream is handed to the viewer on the main
     * thread. The progress dialog cannot be cancelled; it is dismissed when nothing was fetched or
     * when the viewer reports that loading is complete.
     */
    private void loadPdfOnline(String urlPath) {
        new AsyncTask<String, Void, InputStream>() {
            // Stays null unless the server answers 200, so onPostExecute can tell that nothing was
            // fetched.
            InputStream inputStream = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(ERShowPdfContentActivity.this);
                pd.setTitle("جاري تحميل بعض البيانات....");
                pd.setMessage("يرجى الإنتظار...");
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

            @Override
            protected InputStream doInBackground(String... strings) {
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                    // getResponseCode opens the connection and sends the request. Any status other
                    // than 200 leaves inputStream null with no message.
                    if (urlConnection.getResponseCode() == 200) {
                        inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    }
                } catch (IOException e) {
                    // Toasts must be shown on the main thread
                    runOnUiThread(() -> Toast.makeText(getBaseContext(), "Failed to load Url :" + e.toString(), Toast.LENGTH_SHORT).show());
                    return null;
                }
                return inputStream;
            }

            @Override
            protected void onPostExecute(InputStream inputStream) {
                super.onPostExecute(inputStream);
                // Nothing was fetched: an I/O error, told by its toast, or a status other than 200.
                if (inputStream == null) {
                    pd.dismiss();
                    return;
                }
                try {
                    // The viewer reads from the stream as given, opens the first page and scrolls
                    // vertically. Loading is finished when its onLoad callback dismisses the
                    // dialog.
                    pdfViewer.fromStream(inputStream)
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    // Guards the dismiss in case pd was never created.
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                }
                            })
                            .password(null)
                            .defaultPage(0)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .enableDoubletap(true)
                            .onPageError(ERShowPdfContentActivity.this::onPageError)
                            .load();
                } catch (Exception e) {
                }
            }
        }.execute(urlPath);
    }


    /**
     * Shown from onCreate when the first connectivity check fails.
     */
    public void ShowNoInternetWarning() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("تنبية");
        alertDialog.setMessage("يرجى التأكد من إتصالك بالانترنت لتحميل الملف المطلوب");
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "موافق",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK re-runs the connectivity check; once connected, the screen starts
                        // again and loads the file.
                        CheckInternetConnection();
                        dialog.dismiss();

                    }
                });
        alertDialog.show();
    }

    /**
     * When connected, recreate runs onCreate again, which re-reads the preferences and the same
     * intent and loads the file. When still offline, only isOnline changes, and no new warning
     * appears because the dialog has already closed.
     */
    private void CheckInternetConnection() {
        new InternetCheck(isConnected -> {
            if (isConnected) {
                isOnline = true;
                recreate();
            } else {
                isOnline = false;

            }
        });
    }


    /**
     * The load in loadPdfOnline registers its own completion listener, so this method is not the
     * one that dismisses the progress dialog.
     */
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
