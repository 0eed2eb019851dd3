/*
 * Shows the study resources linked to the Bible chapter saved in shared preferences, as a list
 * under two levels of segmented tabs. The top group switches between one sub-tab group with two
 * lists and another with four. Each sub-tab calls a loader that opens the database, fills one list
 * field from a cursor and closes it. LoadListAdapter then binds that list to the shared ListView.
 * The loader and the adapter are tied together by the integer code kept in selectedResTabNo. The
 * click handler uses the same code to pick which list to read and which viewer activity to start.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.facebook.FacebookSdk;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.CrossReferenceLink;
import creative.designs.biblestudy.Homepage.ui.Bible.SegmentData;
import creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters.LABCharChapResAdapter;
import creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters.LABFlagChapResAdapter;
import creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters.LABMapChapResAdapter;
import creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters.LABSubjectChapResAdapter;
import creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters.LABTableChapResAdapter;
import creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters.NAVChapResAdapter;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABCharsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABMapsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubFlagsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubSubjectsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABTablesStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.NAVMapsTablesStruct;
import creative.designs.biblestudy.R;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowPdfContentActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowTextContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that keeps its loaded lists, adapters and the current tab code in fields, so every
 * loader, the adapter step and the click handler read and write the same shared state.
 */
public class ChapterResourcesFragment extends Fragment {

    //UI
    ListView lvChapRes;
    TextView tvchapResult;
    WebView wvChapterRes;
    /**
     * sbgChapterRes chooses between the two sub-tab groups below it. LoadNAVTabs and LoadLABTabs
     * hide one group and show the other, so only one sub-tab group is visible at a time.
     */
    SegmentedButtonGroup sbgChapterRes, sbgChapterResNAVTabs, sbgChapterResLABTabs;
    //Classes
    BottomNavigationActivity BNA;
    /**
     * Default shared preferences, opened in onCreateView. They are read only by RestorePrefrences,
     * which supplies the book, chapter and display settings for this screen.
     */
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    //Static Data
    String[] BooksList = {"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث",
            "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار",
            "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال",
            "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا",
            "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم",
            "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي",
            " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل",
            "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس",
            " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس",
            " تيطس", "فليمون", " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ",
            "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};
    /**
     * Short book abbreviations, indexed in the same order as BooksList.
     */
    String bookListShortAbb[] = {"تك", "خر", "لا", "عد", "تث", "يش", "قض", "را", "1صم", "2صم", "1مل", "2مل", "1أخ",
            "2أخ", "عز", "نح", "أس", "أي", "مز", "أم", "جا", "نش", "إش", "إر", "مرا", "حز", "دا",
            "هو", "يؤ", "عا", "عو", "يون", "مي", "نا", "حب", "صف", "حج", "زك", "ملا", "مت", "مر", "لو", "يو",
            "أع", "رو", "1كو", "2كو", "غل", "أف", "في", "كو", "1تس", "2تس", "1تي", "2تي", "تي", "فل", "عب",
            "يع", "1بط", "2بط", "1يو", "2يو", "3يو", "يه", "رؤ"};

    //Variables
    String style = "", userID = "";
    /**
     * Colors are plain hex digits with no leading '#'. setTextStyle pastes them straight into CSS.
     * RestorePrefrences replaces these defaults with any stored values.
     */
    String commentaryColor = "0c374d", verseColor = "000000", titleColor = "c02f1d", crossRefColor = "795548", highlightColor = "eded15", backgroundColor = "ffffff";
    String translation = "nav";
    int maxSegments = 5;
    int fontProgress = 120;
    /**
     * One-based book number. Every lookup into BooksList uses bookID - 1, so bookID 1 selects the
     * first name. A stored value outside the list's range would make that index fail.
     */
    int bookID = 1;
    int chapterNum = 1;
    int verseNum = 1;
    /**
     * Tab code shared by the loaders, LoadListAdapter and the click handler: 0 NAV maps and
     * tables, 1 flags, 2 LAB maps, 3 tables, 4 characters, 5 subjects. The matching list must be
     * loaded before an adapter is built for a code.
     */
    int selectedResTabNo = 0;
    boolean isOnline = false, darkMode = false;

    //Data Struture
    LABSubFlagsStruct LABFlag;
    /**
     * Each list field is replaced with a fresh ArrayList by its loader. The row order in the list
     * is the row order in the ListView, so a clicked position indexes straight into it.
     */
    List<LABSubFlagsStruct> LABFlagsArray;

    List<NAVMapsTablesStruct> NAVMapsTablesArray;
    NAVMapsTablesStruct NAVMapTable;

    LABSubSubjectsStruct LABSubject;
    List<LABSubSubjectsStruct> LABSubjectsArray;
    char alphaChar;
    List<SegmentData> bibleSegments;
    String resourceContent;
    List<CrossReferenceLink> crossReferenceLinksArray;
    CrossReferenceLink crossReferenceLink;

    List<LABMapsStruct> LABMapsArray;
    LABMapsStruct LABMap;
    List<LABCharsStruct> LABCharsArray;
    LABCharsStruct LABChar;
    List<LABTablesStruct> LABTablesArray;
    LABTablesStruct LABTable;

    ///db classes

    DBAdapter myDb = new DBAdapter(FacebookSdk.getApplicationContext());

    //Adapters
    NAVChapResAdapter NAVChapResAdapter;
    LABFlagChapResAdapter LABFlagChapResAdapter;
    LABSubjectChapResAdapter LABSubjectChapResAdapter;
    LABCharChapResAdapter LABCharChapResAdapter;
    LABTableChapResAdapter LABTableChapResAdapter;
    LABMapChapResAdapter LABMapChapResAdapter;
    /**
     * Builds the view, reads preferences, sets the activity title and style, wires the three tab
     * groups and the list click, then loads the first tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_resources, container, false);
        // Preferences come from the application context obtained through FacebookSdk rather than
        // from the fragment's own context.
        settings = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
        editor = settings.edit();

        // Must run before the title and setTextStyle below, because both read bookID, chapterNum,
        // darkMode and the colors that this call restores.
        RestorePrefrences();

        BNA = (BottomNavigationActivity) getActivity();
        getActivity().setTitle(null);
        // The title is a fixed Arabic prefix, then the book name, then the chapter converted to
        // Arabic-Indic digits. For example, chapter 12 is shown as ١٢. The cast on the line above
        // assumes the host activity is a BottomNavigationActivity.
        BNA.setActivityTitle("مصادر " + BooksList[bookID - 1] + " " + replaceArabicNumbers(String.valueOf(chapterNum)), 4);
        setTextStyle();

        lvChapRes = view.findViewById(R.id.lvChapRes);
        tvchapResult = view.findViewById(R.id.tvResResult);
        sbgChapterRes = view.findViewById(R.id.sbgChapterRes);
        sbgChapterResNAVTabs = view.findViewById(R.id.sbgChapterResNAVTabs);
        sbgChapterResLABTabs = view.findViewById(R.id.sbgChapterResLABTabs);

        //Listeners
        //Listening to sbg
        sbgChapterRes.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Position 0 shows the NAV group and loads maps and tables (code 0). Any other
                // position shows the LAB group and loads maps (code 2). The assignment after each
                // call repeats the code that the called method already set.
                if (position == 0) {
                    LoadNAVTabs();
                    selectedResTabNo = 0;
                } else {
                    LoadLABTabs();
                    selectedResTabNo = 2;
                }
            }
        });

        sbgChapterResNAVTabs.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Position 0 loads flags (code 1). Any other position loads maps and tables (code
                // 0). The list is always filled before LoadListAdapter binds it.
                if (position == 0) {
                    getFlags();
                    selectedResTabNo = 1;
                } else {
                    getMapsandTables();
                    selectedResTabNo = 0;
                }
                // Runs after the loader so the adapter sees the list just built for the code
                // chosen above.
                LoadListAdapter(selectedResTabNo);
            }
        });

        sbgChapterResLABTabs.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // The four LAB positions map in reverse code order: 0 subjects (5), 1 characters
                // (4), 2 tables (3), any other position maps (2).
                if (position == 0) {
                    getSubjects();
                    selectedResTabNo = 5;
                } else if (position == 1) {
                    getCharacters();
                    selectedResTabNo = 4;
                } else if (position == 2) {
                    getTables();
                    selectedResTabNo = 3;
                } else {
                    getMaps();
                    selectedResTabNo = 2;
                }
                LoadListAdapter(selectedResTabNo);
            }
        });

        lvChapRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The current tab code picks both the list to read and the target activity. This
                // works because every place that sets the code also loads that list, so the
                // position is valid for it.
                switch (selectedResTabNo) {
                    case 0: //NAV Maps and Tables
                        // Maps, tables and both NAV entries open the PDF viewer. Flags, characters
                        // and subjects open the text viewer. Each case uses its own extra keys
                        // alongside SelectedResTabNo, so the receiving activity must read the keys
                        // that match the code it gets.
                        Intent NAVIntent = new Intent(FacebookSdk.getApplicationContext(), ERShowPdfContentActivity.class);
                        NAVIntent.putExtra("SelectedResTabNo", selectedResTabNo);
                        NAVIntent.putExtra("NAVFileTitle", NAVMapsTablesArray.get(position).Title);
                        NAVIntent.putExtra("NAVFileID", NAVMapsTablesArray.get(position).FileID);
                        startActivity(NAVIntent);

                        break;
                    case 1: //Flags
                        Intent flagIntent = new Intent(FacebookSdk.getApplicationContext(), ERShowTextContentActivity.class);
                        flagIntent.putExtra("SelectedResTabNo", selectedResTabNo);
                        flagIntent.putExtra("SubFlagTitle", LABFlagsArray.get(position).FlagSubTitleText);
                        flagIntent.putExtra("SubFlagContent", LABFlagsArray.get(position).content);
                        startActivity(flagIntent);
                        break;
                    case 2: //Maps
                        Intent MapIntent = new Intent(FacebookSdk.getApplicationContext(), ERShowPdfContentActivity.class);
                        MapIntent.putExtra("SelectedResTabNo", selectedResTabNo);
                        MapIntent.putExtra("MapTitle", LABMapsArray.get(position).Title);
                        MapIntent.putExtra("MapFileID", LABMapsArray.get(position).TableName);
                        MapIntent.putExtra("MapNotes", LABMapsArray.get(position).MapsNotes);
                        startActivity(MapIntent);
                        break;
                    case 3: //Tables
                        Intent TableIntent = new Intent(FacebookSdk.getApplicationContext(), ERShowPdfContentActivity.class);
                        TableIntent.putExtra("SelectedResTabNo", selectedResTabNo);
                        TableIntent.putExtra("TableTitle", LABTablesArray.get(position).Title);
                        TableIntent.putExtra("TableFileID", LABTablesArray.get(position).TableName);
                        startActivity(TableIntent);
                        break;
                    case 4: //Characters
                        Intent CharIntent = new Intent(FacebookSdk.getApplicationContext(), ERShowTextContentActivity.class);
                        CharIntent.putExtra("SelectedResTabNo", selectedResTabNo);
                        // Description and basic info are joined with a newline into one extra, and
                        // the name travels separately.
                        CharIntent.putExtra("CharDescription", LABCharsArray.get(position).Description + "\n" + LABCharsArray.get(position).BasicInfo);
                        CharIntent.putExtra("CharacterName", LABCharsArray.get(position).CharacterName);
                        startActivity(CharIntent);
                        break;
                    case 5: //Subjects
                        Intent SubIntent = new Intent(FacebookSdk.getApplicationContext(), ERShowTextContentActivity.class);
                        SubIntent.putExtra("SelectedResTabNo", selectedResTabNo);
                        SubIntent.putExtra("SubSubjectTitle", LABSubjectsArray.get(position).SubjectSubTitleText);
                        SubIntent.putExtra("SubSubjectContent", LABSubjectsArray.get(position).content);
                        startActivity(SubIntent);
                        break;
                }


            }
        });

        // First load, so the screen opens on the NAV maps and tables list for the saved book.
        LoadNAVTabs();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates a new adapter over the list for the given code and binds it to the single ListView.
     * The header shows the book name when the list has rows, and otherwise an Arabic message that
     * none was found. The matching list must already be non-null, or the size check throws.
     */
    private void LoadListAdapter(int selectedResTabNo) {

        switch (selectedResTabNo) {
            case 0: //NAV Maps and Tables
                NAVChapResAdapter = new NAVChapResAdapter(getActivity(), NAVMapsTablesArray);
                lvChapRes.setAdapter(NAVChapResAdapter);

                if (NAVMapsTablesArray.size() > 0)
                    tvchapResult.setText(BooksList[bookID - 1]);
                else
                    tvchapResult.setText("لا يوجد خريطة مرتبطة بهذا الفصل");

                break;
            case 1: //Flags
                LABFlagChapResAdapter = new LABFlagChapResAdapter(getActivity(), LABFlagsArray);
                lvChapRes.setAdapter(LABFlagChapResAdapter);
                if (LABFlagsArray.size() > 0)
                    tvchapResult.setText(BooksList[bookID - 1]);
                else
                    tvchapResult.setText("لا يوجد خريطة مرتبطة بهذا الفصل");
                break;
            case 2: //Maps
                LABMapChapResAdapter = new LABMapChapResAdapter(getActivity(), LABMapsArray);
                lvChapRes.setAdapter(LABMapChapResAdapter);
                if (LABMapsArray.size() > 0)
                    tvchapResult.setText(BooksList[bookID - 1]);
                else
                    tvchapResult.setText("لا يوجد خريطة مرتبطة بهذا الفصل");
                break;
            case 3: //Tables
                LABTableChapResAdapter = new LABTableChapResAdapter(getActivity(), LABTablesArray);
                lvChapRes.setAdapter(LABTableChapResAdapter);
                if (LABTablesArray.size() > 0)
                    tvchapResult.setText(BooksList[bookID - 1]);
                else
                    tvchapResult.setText("لا يوجد جدول مرتبط بهذا الفصل");
                break;
            case 4: //Characters
                LABCharChapResAdapter = new LABCharChapResAdapter(getActivity(), LABCharsArray);
                lvChapRes.setAdapter(LABCharChapResAdapter);
                if (LABCharsArray.size() > 0)
                    tvchapResult.setText(BooksList[bookID - 1]);
                else
                    tvchapResult.setText("لا يوجد شخصية مرتبطة بهذا الفصل");
                break;
            case 5: //Subjects
                LABSubjectChapResAdapter = new LABSubjectChapResAdapter(getActivity(), LABSubjectsArray);
                lvChapRes.setAdapter(LABSubjectChapResAdapter);
                if (LABSubjectsArray.size() > 0)
                    tvchapResult.setText(BooksList[bookID - 1]);
                else
                    tvchapResult.setText("لا يوجد موضوع مرتبط بهذا الفصل");
                break;
        }
    }

    /**
     * Loads the flag rows for the current book and chapter. For each row it fetches the subtitle
     * and the verse text in the range, and builds one struct per row.
     */
    private void getFlags() {
        LABFlagsArray = new ArrayList<>();

        myDb.open();
        Cursor cLabFlagsNum = myDb.getFlags(bookID, chapterNum);
        String labSubFlagSubTitle = "";
        // The loop reads the current row before calling moveToNext. It therefore relies on the
        // returned cursor already sitting on its first row, and it runs getCount times in total.
        for (int i = 0; i < cLabFlagsNum.getCount(); i++) {
            int ID = cLabFlagsNum.getInt(0);
            int FlagSubID = cLabFlagsNum.getInt(1);
            // Column 1 is the subtitle id. This inner cursor is never advanced, so it supplies at
            // most the value of its current row. If it has no rows, labSubFlagSubTitle keeps the
            // previous flag's value, which starts as an empty string.
            Cursor cLabFlagsSub = myDb.getFlagsSubTitles(FlagSubID);
            for (int k = 0; k < cLabFlagsSub.getCount(); k++) {
                labSubFlagSubTitle = cLabFlagsSub.getString(2);
            }
            cLabFlagsSub.close();
            int BookID = cLabFlagsNum.getInt(2);
            int ChapterNum = cLabFlagsNum.getInt(3);
            int StartVerseNum = cLabFlagsNum.getInt(4);
            // The end verse is read from column 7, not column 5, while columns 2 to 4 give the
            // start book, chapter and verse.
            int EndVerseNum = cLabFlagsNum.getInt(7);

            // The title's first character is stored as the struct's letter, so the title must be
            // non-empty here. An empty title makes charAt(0) throw. The verse text is fetched
            // while the database opened above is still open.
            LABFlag = new LABSubFlagsStruct(ID, FlagSubID, labSubFlagSubTitle, BookID, ChapterNum, StartVerseNum, EndVerseNum, labSubFlagSubTitle.charAt(0),
                    getVerseFromTo(BookID, ChapterNum, StartVerseNum, EndVerseNum));
            LABFlagsArray.add(LABFlag);
            cLabFlagsNum.moveToNext();
        }
        cLabFlagsNum.close();
        myDb.close();

    }

    /**
     * Unlike the other loaders, this one filters by book only, so every chapter of a book shows
     * the same maps and tables.
     */
    private void getMapsandTables() {
        NAVMapsTablesArray = new ArrayList<>();

        myDb.open();
        Cursor cNAVMapTables = myDb.getMapsandTables(bookID);
        for (int i = 0; i < cNAVMapTables.getCount(); i++) {
            int ID = cNAVMapTables.getInt(0);
            String Title = cNAVMapTables.getString(1);
            int FileID = cNAVMapTables.getInt(2);


            NAVMapTable = new NAVMapsTablesStruct(ID, Title, FileID);
            NAVMapsTablesArray.add(NAVMapTable);
            cNAVMapTables.moveToNext();
        }
        cNAVMapTables.close();
        myDb.close();

    }

    /**
     * Same shape as getFlags, but the subtitle comes from column 0 of the sub-subject cursor. The
     * same carry-over and non-empty-title rule applies to labSubSubTitle.
     */
    private void getSubjects() {
        LABSubjectsArray = new ArrayList<>();

        myDb.open();
        Cursor cLabSubjectNum = myDb.getSubjects(bookID, chapterNum);
        String labSubSubTitle = "";
        for (int i = 0; i < cLabSubjectNum.getCount(); i++) {
            int ID = cLabSubjectNum.getInt(0);
            int SubjectSubID = cLabSubjectNum.getInt(1);
            Cursor cLabSubjectSub = myDb.getSubSubjects(SubjectSubID);
            for (int k = 0; k < cLabSubjectSub.getCount(); k++) {
                labSubSubTitle = cLabSubjectSub.getString(0);
            }
            cLabSubjectSub.close();
            int BookID = cLabSubjectNum.getInt(2);
            int ChapterNum = cLabSubjectNum.getInt(3);
            int StartVerseNum = cLabSubjectNum.getInt(4);
            int EndVerseNum = cLabSubjectNum.getInt(7);

            LABSubject = new LABSubSubjectsStruct(ID, SubjectSubID, labSubSubTitle, BookID, ChapterNum, StartVerseNum, EndVerseNum, labSubSubTitle.charAt(0),
                    getVerseFromTo(BookID, ChapterNum, StartVerseNum, EndVerseNum));
            LABSubjectsArray.add(LABSubject);
            cLabSubjectNum.moveToNext();
        }
        cLabSubjectNum.close();
        myDb.close();

    }

    /**
     * Concatenates the verse text for a range, reading column 7 of each row. It does not open or
     * close myDb, so callers must already have it open, as getFlags and getSubjects do. It writes
     * its result into the shared resourceContent field, resetting it on each call.
     */
    public String getVerseFromTo(int start_BookID, int start_ChapterNum, int start_VerseNum, int end_VerseNum) {
        resourceContent = "";
        Cursor cSingle = myDb.getVersesFromTo(start_BookID, start_ChapterNum, start_VerseNum, end_VerseNum);
        for (int i = 0; i < cSingle.getCount(); i++) {
            // Verses are appended with no separator. Two rows "a" and "b" give "ab".
            resourceContent += cSingle.getString(7);
            cSingle.moveToNext();
        }
        cSingle.close();

        return resourceContent;
    }

    /**
     * Loads the characters for the current book and chapter. Columns 0 to 6 are id, subject id,
     * name, book, chapter, description and basic info, passed to the struct in that order.
     */
    private void getCharacters() {
        LABCharsArray = new ArrayList<>();

        myDb.open();
        Cursor cLabCharNum = myDb.getCharacters(bookID, chapterNum);
        for (int i = 0; i < cLabCharNum.getCount(); i++) {
            int ID = cLabCharNum.getInt(0);
            int SubjectID = cLabCharNum.getInt(1);
            String Tablename = cLabCharNum.getString(2);
            int BookID = cLabCharNum.getInt(3);
            int ChapterNum = cLabCharNum.getInt(4);
            String CharDesc = cLabCharNum.getString(5);
            String CharBasicInfo = cLabCharNum.getString(6);

            LABChar = new LABCharsStruct(ID, SubjectID, Tablename, BookID, ChapterNum, CharDesc, CharBasicInfo);
            LABCharsArray.add(LABChar);
            cLabCharNum.moveToNext();
        }
        cLabCharNum.close();
        myDb.close();

    }

    /**
     * Loads the tables for the current chapter. The column order differs from the constructor
     * order: notes come from column 4 but are passed last, after the book and chapter from columns
     * 5 and 6.
     */
    private void getTables() {
        LABTablesArray = new ArrayList<>();

        myDb.open();
        Cursor cLabTablesNum = myDb.getTables(bookID, chapterNum);
        for (int i = 0; i < cLabTablesNum.getCount(); i++) {
            int ID = cLabTablesNum.getInt(0);
            int SubjectID = cLabTablesNum.getInt(1);
            String TableName = cLabTablesNum.getString(2);
            String TableFile = cLabTablesNum.getString(3);
            String TableNotes = cLabTablesNum.getString(4);
            int BookID = cLabTablesNum.getInt(5);
            int ChapterNum = cLabTablesNum.getInt(6);

            LABTable = new LABTablesStruct(ID, SubjectID, TableName, TableFile, BookID, ChapterNum, TableNotes);
            LABTablesArray.add(LABTable);
            cLabTablesNum.moveToNext();
        }
        cLabTablesNum.close();
        myDb.close();

    }

    /**
     * Loads the maps for the current chapter. Here book and chapter are columns 4 and 5, and the
     * notes come from column 6, so the layout differs from getTables.
     */
    private void getMaps() {
        LABMapsArray = new ArrayList<>();

        myDb.open();
        Cursor cLabMapsNum = myDb.getMaps(bookID, chapterNum);
        for (int i = 0; i < cLabMapsNum.getCount(); i++) {
            int ID = cLabMapsNum.getInt(0);
            int SubjectID = cLabMapsNum.getInt(1);
            String MapsTitle = cLabMapsNum.getString(2);
            String MapsFile = cLabMapsNum.getString(3);
            int BookID = cLabMapsNum.getInt(4);
            int ChapterNum = cLabMapsNum.getInt(5);
            String TableNotes = cLabMapsNum.getString(6);

            LABMap = new LABMapsStruct(ID, SubjectID, MapsTitle, MapsFile, BookID, ChapterNum, TableNotes);
            LABMapsArray.add(LABMap);
            cLabMapsNum.moveToNext();
        }
        cLabMapsNum.close();
        myDb.close();

    }

    /**
     * Shows the NAV group, hides the LAB group and loads maps and tables. It always loads code 0,
     * whichever NAV sub-button is highlighted.
     */
    private void LoadNAVTabs() {
        sbgChapterResLABTabs.setVisibility(View.GONE);
        sbgChapterResNAVTabs.setVisibility(View.VISIBLE);
        getMapsandTables();
        selectedResTabNo = 0;
        LoadListAdapter(selectedResTabNo);
    }

    /**
     * Shows the LAB group, hides the NAV group and loads maps (code 2), whichever LAB sub-button
     * is highlighted.
     */
    private void LoadLABTabs() {
        sbgChapterResNAVTabs.setVisibility(View.GONE);
        sbgChapterResLABTabs.setVisibility(View.VISIBLE);
        getMaps();
        selectedResTabNo = 2;
        LoadListAdapter(selectedResTabNo);
    }

    /**
     * Copies the stored settings into the fields. Each default matches the field's own initial
     * value, so a missing key leaves the field's behaviour unchanged. userID defaults to null.
     */
    private void RestorePrefrences() {
        userID = settings.getString("UserID", null);
        bookID = settings.getInt("BookID", 1);
        chapterNum = settings.getInt("ChapterNum", 1);
        fontProgress = settings.getInt("FontProgress", 120);
        darkMode = settings.getBoolean("DarkMode", false);
        maxSegments = settings.getInt("MaxSegments", 5);
        titleColor = settings.getString("TitleColor", titleColor);
        verseColor = settings.getString("VerseColor", verseColor);
        commentaryColor = settings.getString("CommentaryColor", commentaryColor);
        crossRefColor = settings.getString("CrossRefColor", crossRefColor);
        backgroundColor = settings.getString("BackgroundColor", backgroundColor);
    }

    /**
     * Builds a CSS block into the style field. Dark mode uses fixed colors and ignores the stored
     * ones. Otherwise the restored background, commentary, verse, title and cross-reference colors
     * are inserted, so it must run after RestorePrefrences.
     */
    public void setTextStyle() {
        if (darkMode) {
            style = "<style>body{background-color:000000;direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;" +
                    "text-align:justify;font-weight:700}.commentary{color:ffffff;}.bibleverse{color:ffffff;display: inline;}" +
                    ".title{color:ffffff;}.cr{color:ffffff;}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}" +
                    "</style>";
        } else {
            style = "<style>body{background-color:" + backgroundColor + ";direction:rtl;}div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;" +
                    "text-align:justify;font-weight:700}.commentary{color:" + commentaryColor + ";}.bibleverse{color:" + verseColor + ";display: inline;}" +
                    ".title{color:" + titleColor + ";}.cr{color:" + crossRefColor + ";}.seprator{height:2px;border-width:0;color:grey;background-color:grey;}" +
                    "</style>";
        }
    }

    /**
     * Converts density-independent pixels to pixels. For example, at density 2.0, 10 dp gives 20
     * px.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Inverse of dpToPx. At density 2.0, 20 px gives 10 dp.
     */
    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /**
     * Uses scaledDensity, which also reflects the user's font size setting. It can therefore
     * differ from dpToPx for the same number.
     */
    private float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Inverse of spToPx, dividing by the same scaledDensity.
     */
    private float pxToSp(float px) {
        return px / getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Swaps each ASCII digit for its Arabic-Indic form, one digit at a time. For example, "105"
     * becomes "١٠٥". The order of the replacements does not matter, because no replacement
     * produces an ASCII digit. Non-digit characters pass through unchanged.
     */
    public String replaceArabicNumbers(String original) {
        original = original.replaceAll("1", "١");
        original = original.replaceAll("2", "٢");
        original = original.replaceAll("3", "٣");
        original = original.replaceAll("4", "٤");
        original = original.replaceAll("5", "٥");
        original = original.replaceAll("6", "٦");
        original = original.replaceAll("7", "٧");
        original = original.replaceAll("8", "٨");
        original = original.replaceAll("9", "٩");
        original = original.replaceAll("0", "٠");
        return original;
    }
}
