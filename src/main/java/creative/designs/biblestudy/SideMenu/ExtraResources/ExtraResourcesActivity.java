/*
 * Lists extra study resources in a sectioned RecyclerView and opens the tapped item in a detail
 * activity. A top segmented group picks one of two sub-tab groups; each sub-tab first refills one
 * list field from the DBAdapter and then calls LoadRecyclerAdapter with a numeric tab code, which
 * groups that list into titled sections. The shared selectedResTabNo holds that code (0 NAV maps
 * and tables, 1 flags, 2 LAB maps, 3 LAB tables, 4 characters, 5 subjects). Each click handler
 * forwards the code as an extra so the receiving activity knows which kind of item it got.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.CrossReferenceLink;
import creative.designs.biblestudy.Homepage.ui.Bible.SegmentData;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABCharsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABFlagsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABMapsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubjectsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABTablesStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.NAVMapsTablesStruct;
import creative.designs.biblestudy.R;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowContentActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowPdfContentActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowTextContentActivity;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for all six section types, so every section built in
 * LoadRecyclerAdapter receives this as its callback and clicks come back to the matching
 * on...ItemClicked method below.
 */
public class ExtraResourcesActivity extends AppCompatActivity implements ERNAVMapTableSection.ClickListener,
        ERLABCharsSection.ClickListener,ERLABMapsSection.ClickListener,ERLABTablesSection.ClickListener,
        ERLABFlagsSection.ClickListener,ERLABSubjectsSection.ClickListener{

    /**
     * sbgExtraRes switches between the NAV and LAB groups; only one of sbgResNAVTabs and
     * sbgResLABTabs is visible at a time, as set by LoadNAVTabs and LoadLABTabs.
     */
    SegmentedButtonGroup sbgExtraRes,sbgResNAVTabs, sbgResLABTabs;
    RecyclerView recyclerView;
    /**
     * Replaced with a fresh instance on each LoadRecyclerAdapter call, so sections from the
     * previous tab never carry over.
     */
    private SectionedRecyclerViewAdapter sectionedAdapter;
    BottomNavigationActivity BNA;
    WebView wvChapterRes;

    String []BooksList = {"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل",
            "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب",
            "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا", "حزقيال",
            "دانيال", "هوشع", "يوئيل" ,"عاموس", "عوبديا", "يونان", "ميخا", "ناحوم",
            "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما",
            "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي",
            "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب", "١بطرس", "٢بطرس",
            "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا" };
    String []bookListShortAbb = {"تك", "خر", "لا", "عد", "تث", "يش", "قض", "را", "1صم", "2صم", "1مل", "2مل", "1أخ", "2أخ",
            "عز", "نح", "أس", "أي", "مز", "أم", "جا", "نش", "إش", "إر", "مرا", "حز", "دا", "هو", "يؤ",
            "عا", "عو", "يون", "مي", "نا", "حب", "صف", "حج", "زك", "ملا", "مت", "مر", "لو", "يو", "أع", "رو",
            "1كو", "2كو", "غل", "أف", "في", "كو", "1تس", "2تس", "1تي", "2تي", "تي", "فل", "عب", "يع", "1بط", "2بط",
            "1يو","2يو", "3يو", "يه", "رؤ"};
    String finaltext = "";
    String style = "";
    CrossReferenceLink linksHelper;
    LABSubjectsStruct LABSubjects;
    List<LABSubjectsStruct>  LABSubjectsArray;
    LABMapsStruct LABMaps;
    List<LABMapsStruct>  LABMapsArray;
    LABFlagsStruct LABFlags;
    List<LABFlagsStruct>  LABFlagsArray;
    LABTablesStruct LABTables;
    List<LABTablesStruct>  LABTablesArray;
    LABCharsStruct LABChars;
    List<LABCharsStruct>  LABCharsArray;
    NAVMapsTablesStruct NAVMapsTables;
    List<NAVMapsTablesStruct>  NAVMapsTablesArray;
    List<SegmentData> bibleSegments;
    List<CrossReferenceLink> arrayCrossRef;
    String uID = "";
    int maxSegments = 5;
    int fontprogress = 120;
    int book = 1;
    int chapter = 1;
    int verse = 1;
    /**
     * Tab code of the list on screen: 0 NAV maps/tables, 1 flags, 2 LAB maps, 3 LAB tables, 4
     * characters, 5 subjects. It is read by the click handlers, so it must be set before
     * LoadRecyclerAdapter shows a list.
     */
    int selectedResTabNo = 0;
    boolean CR = false;
    boolean darkmode = false;
    /**
     * Built at field initialisation with the activity as context; each loader below opens it just
     * before its query and closes it right after, so no connection stays open between tab
     * switches.
     */
    DBAdapter myDb = new DBAdapter(this);
    String CommentaryColor = "0c374d";
    String BibleVerseTextColor = "000000";
    String BibleTitleColor = "c02f1d";
    String CrossRefAndRefColor = "795548";
    String HighlightedVerseTextColor ="eded15";
    String BackgroundColor = "ffffff";
    String translation = "nav";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_resources);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        setTitle("مصادر إضافية");
        // Fills the style field from the colour fields, so it runs before any view setup; with
        // darkmode false the light branch is used.
        setTextStyle();

        sbgExtraRes = findViewById(R.id.sbgExtraRes);
        recyclerView = findViewById(R.id.rvExtraResources);

        sbgResNAVTabs = findViewById(R.id.sbgResNAVTabs);
        sbgResLABTabs = findViewById(R.id.sbgResLABTabs);
        // Position 0 shows the NAV group, any other position shows the LAB group.
        sbgExtraRes.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                if (position == 0)
                {
                    LoadNAVTabs();
                }
                else
                    LoadLABTabs();

            }
        });
        // In the NAV group, position 0 loads flags (code 1) and any other position loads the NAV
        // maps and tables (code 0); the list is always filled before LoadRecyclerAdapter reads it.
        sbgResNAVTabs.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                if(position ==0)
                {
                    getFlags();
                    selectedResTabNo = 1;

                }
                else
                {
                    getAllMapsandTables();
                    selectedResTabNo = 0;
                }
                LoadRecyclerAdapter(selectedResTabNo);
            }
        });
        // LAB positions map to codes in reverse order: 0 gives subjects (5), 1 characters (4), 2
        // tables (3), and anything else maps (2).
        sbgResLABTabs.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                if(position == 0)
                {
                    getAllSubjects();
                    selectedResTabNo = 5 ;
                }
                else if(position == 1)
                {
                    getAllCharacters();
                    selectedResTabNo = 4 ;
                }
                else if(position == 2)
                {
                    getAllTables();
                    selectedResTabNo = 3 ;
                }
                else
                {
                    getAllMaps();
                    selectedResTabNo = 2 ;
                }
                LoadRecyclerAdapter(selectedResTabNo);
            }
        });
        // Initial screen: the NAV group with its maps and tables list (code 0), shown before any
        // segment is tapped.
        LoadNAVTabs();
    }
    /**
     * Precondition: the list field for the given code must already be filled by its loader (e.g.
     * code 3 needs getAllTables first). Each case hands that list to its Load... helper, whose
     * execute returns a map from section title to items; every non-empty entry becomes one section
     * in map iteration order. A code outside 0 to 5 matches no case, so nothing is assigned to the
     * RecyclerView and the old list stays.
     */
    private void LoadRecyclerAdapter(int selectedResTabNo)
    {
        sectionedAdapter = new SectionedRecyclerViewAdapter();
        switch (selectedResTabNo)
        {
            case 0:
                //NAV
                Map<String, List<NAVMapsTablesStruct>> subList = new LoadERContent(NAVMapsTablesArray).execute(this);
                // Entries with an empty list are skipped, so a title with no items never appears
                // as an empty header.
                for (Map.Entry<String, List<NAVMapsTablesStruct>> entry : subList.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        sectionedAdapter.addSection(new ERNAVMapTableSection(entry.getKey(), entry.getValue(), this));
                    }
                }
                // The adapter is attached only after all sections are added, so the RecyclerView
                // binds the complete set at once.
                recyclerView.setAdapter(sectionedAdapter);
                break;
            case 1:
                //Flags

                Map<String, List<LABFlagsStruct>> subListERFlags = new LoadERFlags(LABFlagsArray).execute(this);
                for (Map.Entry<String, List<LABFlagsStruct>> entry : subListERFlags.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        sectionedAdapter.addSection(new ERLABFlagsSection(entry.getKey(), entry.getValue(), this));
                    }
                }
                recyclerView.setAdapter(sectionedAdapter);
                break;
            case 2:
                //LABMaps
                Map<String, List<LABMapsStruct>> subListERLABMaps = new LoadERLABMaps(LABMapsArray).execute(this);
                for (Map.Entry<String, List<LABMapsStruct>> entry : subListERLABMaps.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        sectionedAdapter.addSection(new ERLABMapsSection(entry.getKey(), entry.getValue(), this));
                    }
                }
                recyclerView.setAdapter(sectionedAdapter);

                break;
            case 3:
                //LABTables
                Map<String, List<LABTablesStruct>> subListERLABTables = new LoadERLABTables(LABTablesArray).execute(this);
                for (Map.Entry<String, List<LABTablesStruct>> entry : subListERLABTables.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        sectionedAdapter.addSection(new ERLABTablesSection(entry.getKey(), entry.getValue(), this));
                    }
                }
                recyclerView.setAdapter(sectionedAdapter);
                break;
            case 4:
                //LABCharacters
                Map<String, List<LABCharsStruct>> subListERLABCharacters = new LoadERLABCharacters(LABCharsArray).execute(this);
                for (Map.Entry<String, List<LABCharsStruct>> entry : subListERLABCharacters.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        sectionedAdapter.addSection(new ERLABCharsSection(entry.getKey(), entry.getValue(), this));
                    }
                }
                recyclerView.setAdapter(sectionedAdapter);
                break;
            case 5:
                //LABSubjects
                Map<String, List<LABSubjectsStruct>> subListERLABSubjects = new LoadERSubjects(LABSubjectsArray).execute(this);
                for (Map.Entry<String, List<LABSubjectsStruct>> entry : subListERLABSubjects.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        sectionedAdapter.addSection(new ERLABSubjectsSection(entry.getKey(), entry.getValue(), this));
                    }
                }
                recyclerView.setAdapter(sectionedAdapter);
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so this activity consumes all menu selections; only the
        // home arrow does anything, acting like the back button.
        return true;
    }
    /**
     * Rebuilds LABFlagsArray from scratch on each call, so repeated tab switches replace rather
     * than append. Column 0 is the id, column 2 the title, and only the first character of column
     * 1 is kept, so that column must not be empty.
     */
    private void getFlags()
    {
        LABFlagsArray = new ArrayList<>();
        myDb.open();
        Cursor cursor = myDb.getFlagsTitles();
        // The loop reads the current row before moving, without calling moveToFirst, so it relies
        // on the cursor being on its first row when returned; a count of 0 skips the loop and
        // leaves an empty list.
        int num = cursor.getCount();
        for(int i = 0;i<num;i++)
        {
            LABFlags = new LABFlagsStruct(cursor.getInt(0), cursor.getString(2), cursor.getString(1).charAt(0));
            LABFlagsArray.add(LABFlags);
            cursor.moveToNext();
        }
        cursor.close();
        myDb.close();
    }
    /**
     * Fills NAVMapsTablesArray for code 0 from three columns: int, string, int, in that order.
     */
    private void getAllMapsandTables()
    {
        NAVMapsTablesArray = new ArrayList<>();
        myDb.open();
        Cursor cursor = myDb.getAllMapsandTables();
        int num = cursor.getCount();
        for(int i = 0;i<num;i++)
        {
            NAVMapsTables = new NAVMapsTablesStruct(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
            NAVMapsTablesArray.add(NAVMapsTables);
            cursor.moveToNext();
        }
        cursor.close();
        myDb.close();
    }
    /**
     * Same pattern as getFlags, but here column 1 is the title and the first character of column 2
     * is kept, so column 2 must be non-empty.
     */
    private void getAllSubjects()
    {
        LABSubjectsArray = new ArrayList<>();
        myDb.open();
        Cursor cursor = myDb.getSubjectsTitles();
        int num = cursor.getCount();
        for(int i = 0;i<num;i++)
        {
            LABSubjects = new LABSubjectsStruct(cursor.getInt(0), cursor.getString(1), cursor.getString(2).charAt(0));

            LABSubjectsArray.add(LABSubjects);
            cursor.moveToNext();
        }
        cursor.close();
        myDb.close();
    }
    /**
     * Each character row maps seven columns in order 0 to 6 straight into the struct constructor;
     * a change to the query's column order must be matched here.
     */
    private void getAllCharacters()
    {
        LABCharsArray = new ArrayList<>();
        myDb.open();
        Cursor cursor = myDb.getAllCharacters();
        int num = cursor.getCount();
        for(int i = 0;i<num;i++)
        {
            LABChars = new LABCharsStruct(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6));

            LABCharsArray.add(LABChars);
            cursor.moveToNext();
        }
        cursor.close();
        myDb.close();
    }
    private void getAllTables()
    {
        LABTablesArray = new ArrayList<>();
        myDb.open();
        Cursor cursor = myDb.getAllTables();
        int num = cursor.getCount();
        for(int i = 0;i<num;i++)
        {
            // column 4 holds the notes, passed last
            LABTables = new LABTablesStruct(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(5), cursor.getInt(6), cursor.getString(4));

            // Constructor order differs from column order: columns 0 to 3, then 5 and 6, then 4,
            // so a row (id, n, a, b, notes, x, y) is passed as (id, n, a, b, x, y, notes).
            LABTablesArray.add(LABTables);
            cursor.moveToNext();
        }
        cursor.close();
        myDb.close();
    }
    /**
     * Maps use columns 0 to 6 in their natural order, unlike getAllTables, which moves column 4 to
     * the end.
     */
    private void getAllMaps()
    {
        LABMapsArray = new ArrayList<>();
        myDb.open();
        Cursor cursor = myDb.getAllMaps();
        int num = cursor.getCount();
        for(int i = 0;i<num;i++)
        {
            LABMaps = new LABMapsStruct(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6));

            LABMapsArray.add(LABMaps);
            cursor.moveToNext();
        }
        cursor.close();
        myDb.close();
    }
    /**
     * Shows the NAV sub-tabs and loads code 0 (maps and tables) whatever position sbgResNAVTabs
     * currently shows.
     */
    private void LoadNAVTabs()
    {
        sbgResLABTabs.setVisibility(View.GONE);
        sbgResNAVTabs.setVisibility(View.VISIBLE);
        getAllMapsandTables();
        selectedResTabNo = 0;
        LoadRecyclerAdapter(0);

    }
    /**
     * Shows the LAB sub-tabs and loads code 2 (maps) as the default LAB list.
     */
    private void LoadLABTabs()
    {
        sbgResNAVTabs.setVisibility(View.GONE);
        sbgResLABTabs.setVisibility(View.VISIBLE);
        getAllMaps();
        selectedResTabNo = 2 ;
        LoadRecyclerAdapter(2);
    }
    /**
     * Builds an inline CSS block into style; the light branch splices in the colour fields, e.g.
     * BackgroundColor "ffffff" becomes body{background-color:ffffff;...}, while the dark branch
     * uses fixed values and ignores those fields.
     */
    public void setTextStyle() {
        if (darkmode) {
            style = "<style>body{background-color:000000;direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}.commentary{color:ffffff;}.bibleverse{color:ffffff;display: inline;}.title{color:ffffff;}.cr{color:ffffff;}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";
        } else {
            style = "<style>body{background-color:"+BackgroundColor+";direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}.commentary{color:" + CommentaryColor + ";}.bibleverse{color:" + BibleVerseTextColor + ";display: inline;}.title{color:" + BibleTitleColor + ";}.cr{color:" + CrossRefAndRefColor + ";}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}</style>";

        }
    }
    /**
     * Multiplies by the display density factor: 16dp at density 2.0 gives 32px; pxToDp divides by
     * the same factor, so the pair round-trips.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }
    /**
     * Uses scaledDensity, which also includes the user's font scale, so 14sp at density 2.0 with
     * font scale 1.15 gives 14 × 2.3 = 32.2px.
     */
    private float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }
    private float pxToSp(float px) {
        return px / getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Opens the PDF viewer with the tab code, the item title and its FileID; this activity stays
     * on the back stack.
     */
    @Override
    public void onNAVMapTableItemClicked(int itemAdapterPosition, NAVMapsTablesStruct expContact) {
        Intent in = new Intent(getApplicationContext(), ERShowPdfContentActivity.class);
        in.putExtra("SelectedResTabNo",selectedResTabNo);
        in.putExtra("NAVFileTitle",expContact.Title);
        in.putExtra("NAVFileID",expContact.FileID);
        startActivity(in);
    }

    @Override
    public void onLABCharsItemClicked(int itemAdapterPosition, LABCharsStruct erContent) {
        Intent intent = new Intent(getBaseContext(), ERShowTextContentActivity.class);
        intent.putExtra("SelectedResTabNo", selectedResTabNo);
        // Description and BasicInfo are joined with a newline into one extra, so the text screen
        // receives both as a single string.
        intent.putExtra("CharDescription", erContent.Description+"\n"+erContent.BasicInfo);
        intent.putExtra("CharacterName", erContent.CharacterName);
        startActivity(intent);
        // finish() removes this screen after launching, so back from the character text does not
        // return here; the flag and subject handlers do the same, while the map and table handlers
        // keep this screen.
        finish();
    }

    @Override
    public void onLABMapsItemClicked(int itemAdapterPosition, LABMapsStruct erContent) {
        Intent in = new Intent(getApplicationContext(), ERShowPdfContentActivity.class);
        in.putExtra("SelectedResTabNo",selectedResTabNo);
        in.putExtra("MapTitle",erContent.Title);
        // The map's TableName field is sent under the MapFileID key, together with its notes.
        in.putExtra("MapFileID",erContent.TableName);
        in.putExtra("MapNotes",erContent.MapsNotes);
        startActivity(in);
    }

    /**
     * Tables send only the title and TableName (as TableFileID); notes are not passed for tables.
     */
    @Override
    public void onLABTablesItemClicked(int itemAdapterPosition, LABTablesStruct erContent) {
        Intent in = new Intent(getApplicationContext(), ERShowPdfContentActivity.class);
        in.putExtra("SelectedResTabNo",selectedResTabNo);
        in.putExtra("TableTitle",erContent.Title);
        in.putExtra("TableFileID",erContent.TableName);
        startActivity(in);
    }

    /**
     * Flags and subjects share ERShowContentActivity; the extra keys (FlagTitleID/FlagTitle vs
     * SubjectTitleID/SubjectTitle) and the tab code tell that activity which kind it got.
     */
    @Override
    public void onLABFlagsItemClicked(int itemAdapterPosition, LABFlagsStruct erContent) {
        Intent intent = new Intent(getBaseContext(), ERShowContentActivity.class);
        intent.putExtra("SelectedResTabNo", selectedResTabNo);
        intent.putExtra("FlagTitleID", erContent.FlagID);
        intent.putExtra("FlagTitle", erContent.FlagTitle);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the subject id and title, then finishes like the flag handler.
     */
    @Override
    public void onLABSubjectsItemClicked(int itemAdapterPosition, LABSubjectsStruct erContent) {
        Intent intent = new Intent(getBaseContext(), ERShowContentActivity.class);
        intent.putExtra("SelectedResTabNo", selectedResTabNo);
        intent.putExtra("SubjectTitleID", erContent.SubjectsID);
        intent.putExtra("SubjectTitle", erContent.SubjectTitle);
        startActivity(intent);
        finish();
    }
}
