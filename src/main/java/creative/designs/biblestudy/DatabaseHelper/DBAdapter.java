/*
 * Opens a helper on the application context, builds the database from the bundled SQL script when
 * the database file does not exist yet, and answers queries as cursors. Each query method goes
 * through query(), which binds every argument as a string and moves the cursor to its first row.
 * Callers therefore read the first row straight away and check getCount() for empty results.
 * Callers bracket their work with open() and close(), as the activities and the Bible fragment
 * shown here do.
 */
package creative.designs.biblestudy.DatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The app's own database: the Bible text, both commentaries, cross references, book intros, daily
 * verses and the study resources. The constructor only keeps the context, since callers build the
 * adapter before their activity has one; open() makes the database on first use from
 * assets/biblestudy.sql. Every query answers a cursor already on its first row.
 */
public class DBAdapter {
    private static final String DATABASE_NAME = "biblestudy.db";
    /**
     * onUpgrade is empty, so raising this number would not reload the script into an existing
     * database.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context context;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        this.context = context;
    }

    public DBAdapter open() {
        // A new helper is made on each call. getWritableDatabase runs DatabaseHelper.onCreate only
        // when the database file is missing, so the script runs once until that file is removed.
        // The context is asked for its application context here, at open time, after the owning
        // activity exists.
        db = new DatabaseHelper(context.getApplicationContext()).getWritableDatabase();
        return this;
    }

    public void close() {
        // Requires open() first; before that, db is still null.
        db.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Statements are split at a semicolon that ends a line, with trailing whitespace
            // allowed. A semicolon in the middle of a line stays inside its statement.
            try (InputStream in = context.getAssets().open("biblestudy.sql");
                 Scanner script = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter(";\\s*\\n")) {
                while (script.hasNext()) {
                    // Whole lines starting with -- are blanked in multiline mode, and a chunk that
                    // holds only comments or whitespace is skipped. For example, "-- intro\nCREATE
                    // TABLE T (ID)" becomes "CREATE TABLE T (ID)".
                    String statement = script.next().replaceAll("(?m)^--.*$", "").trim();
                    if (!statement.isEmpty()) {
                        db.execSQL(statement);
                    }
                }
            } catch (IOException e) {
                // The exception leaves onCreate, so open() throws rather than returning a database
                // without the script's tables.
                throw new IllegalStateException("assets/biblestudy.sql cannot be read", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private Cursor query(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as text through String.valueOf; for example,
            // Integer.MAX_VALUE is bound as "2147483647".
            values[i] = String.valueOf(args[i]);
        }
        Cursor cursor = db.rawQuery(sql, values);
        // moveToFirst returns false on an empty result, and the cursor then has a count of 0,
        // which is what callers test before reading.
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getSelectedCR(int verseID) {
        // One VersesNAV row by its VerseID. BibleFragment reads column 1 as the book, 4 as the
        // chapter, 6 as the verse number and 7 as the text.
        return query("SELECT * FROM VersesNAV WHERE VerseID = ?", verseID);
    }

    public Cursor getNAVVerseText(int bookID, int chapterNum, int verseNum) {
        return query("SELECT * FROM VersesNAV WHERE BookID = ? AND ChapterNum = ? AND VerseNum = ?", bookID, chapterNum, verseNum);
    }

    public Cursor getVerseID(int bookID, int chapterNum, int verseNum) {
        return getNAVVerseText(bookID, chapterNum, verseNum);
    }

    public Cursor getVersesFromTo(int bookID, int chapterNum, int fromVerse, int toVerse) {
        // BETWEEN is inclusive, so fromVerse 1 and toVerse Integer.MAX_VALUE return the whole
        // chapter in verse order; BibleTreeActivity and BibleFragment use it that way.
        return query("SELECT * FROM VersesNAV WHERE BookID = ? AND ChapterNum = ? AND VerseNum BETWEEN ? AND ? ORDER BY VerseNum",
                bookID, chapterNum, fromVerse, toVerse);
    }

    /** The chapter numbers of one book, in order. */
    public Cursor getChapters(int bookID) {
        return query("SELECT DISTINCT ChapterNum FROM VersesNAV WHERE BookID = ? ORDER BY ChapterNum", bookID);
    }

    /** BookID, ChapterNum and first VerseID of the chapter after (or before) the given one; empty at the ends. */
    public Cursor getAdjacentChapter(int bookID, int chapterNum, boolean next) {
        // The three arguments bind bookID, bookID and chapterNum. Going forward from book 2,
        // chapter 40: rows with BookID > 2, or with BookID 2 and ChapterNum > 40, are grouped per
        // chapter and the smallest pair is kept. That gives the next stored chapter of book 2 if
        // there is one, else the lowest stored chapter of the next book. Going back sorts
        // descending and keeps the largest earlier pair.
        return query(next
                ? "SELECT BookID, ChapterNum, MIN(VerseID) FROM VersesNAV WHERE BookID > ? OR (BookID = ? AND ChapterNum > ?) GROUP BY BookID, ChapterNum ORDER BY BookID, ChapterNum LIMIT 1"
                : "SELECT BookID, ChapterNum, MIN(VerseID) FROM VersesNAV WHERE BookID < ? OR (BookID = ? AND ChapterNum < ?) GROUP BY BookID, ChapterNum ORDER BY BookID DESC, ChapterNum DESC LIMIT 1",
                bookID, bookID, chapterNum);
    }

    public Cursor getNAVCommentaries(int bookID, int chapterNum, int verseNum) {
        return query("SELECT * FROM NotesNAV WHERE BookID = ? AND ChapterNum = ? AND VerseNum = ?", bookID, chapterNum, verseNum);
    }

    public Cursor getLABCommentaries(int bookID, int chapterNum, int verseNum) {
        return query("SELECT * FROM NotesLAB WHERE BookID = ? AND ChapterNum = ? AND VerseNum = ?", bookID, chapterNum, verseNum);
    }

    public Cursor getNAVCR(int verseID) {
        // Sorted by the referenced book, chapter and verse, so the references come in text order.
        return query("SELECT * FROM CrossRefNAV WHERE VerseID = ? ORDER BY CRBookID, CRChapterNum, CRVerseNum", verseID);
    }

    public Cursor getLABCR(int verseID) {
        return query("SELECT * FROM CrossRefLAB WHERE VerseID = ? ORDER BY CRBookID, CRChapterNum, CRVerseNum", verseID);
    }

    public Cursor getNAVBookIntro(int bookID) {
        // Sorted by ID, so the intro sections come in stored order.
        return query("SELECT * FROM BookIntroNAV WHERE BookID = ? ORDER BY ID", bookID);
    }

    public Cursor getDailyVerse(int dayNum) {
        return query("SELECT * FROM DailyVerses WHERE DayNum = ?", dayNum);
    }

    public Cursor getMapsandTables(int bookID) {
        return query("SELECT * FROM MapsTablesNAV WHERE BookID = ? ORDER BY ID", bookID);
    }

    public Cursor getAllMapsandTables() {
        return query("SELECT * FROM MapsTablesNAV ORDER BY BookID, ID");
    }

    public Cursor getFlags(int bookID, int chapterNum) {
        return query("SELECT * FROM FlagsRefs WHERE BookID = ? AND ChapterNum = ? ORDER BY StartVerse", bookID, chapterNum);
    }

    public Cursor getFlagsSubTitles(int subTitleID) {
        return query("SELECT * FROM FlagsSubTitles WHERE ID = ?", subTitleID);
    }

    public Cursor getFlagsTitles() {
        return query("SELECT * FROM FlagsTitles ORDER BY Letter, FlagTitle");
    }

    /** The references of every sub-title of one flag: the FlagsRefs columns, then 8 the sub-title. */
    public Cursor getFlagItems(int flagID) {
        // Only references whose sub-title belongs to the flag are joined in, so a flag with no
        // sub-titles gives an empty cursor. Rows come in FlagsRefs ID order, not grouped by
        // sub-title.
        return query("SELECT r.*, s.SubTitle FROM FlagsRefs r JOIN FlagsSubTitles s ON s.ID = r.SubTitleID WHERE s.FlagID = ? ORDER BY r.ID", flagID);
    }

    public Cursor getSubjects(int bookID, int chapterNum) {
        return query("SELECT * FROM SubjectsRefs WHERE BookID = ? AND ChapterNum = ? ORDER BY StartVerse", bookID, chapterNum);
    }

    public Cursor getSubSubjects(int subTitleID) {
        return query("SELECT * FROM SubjectsSubTitles WHERE ID = ?", subTitleID);
    }

    public Cursor getSubjectsTitles() {
        return query("SELECT * FROM SubjectsTitles ORDER BY Letter, SubjectTitle");
    }

    /** The references of every sub-title of one subject: the SubjectsRefs columns, then 8 the sub-title. */
    public Cursor getSubjectItems(int subjectID) {
        // Same join as getFlagItems, over the subject tables.
        return query("SELECT r.*, s.SubTitle FROM SubjectsRefs r JOIN SubjectsSubTitles s ON s.ID = r.SubTitleID WHERE s.SubjectID = ? ORDER BY r.ID", subjectID);
    }

    public Cursor getCharacters(int bookID, int chapterNum) {
        return query("SELECT * FROM CharactersLAB WHERE BookID = ? AND ChapterNum = ? ORDER BY IndexID", bookID, chapterNum);
    }

    public Cursor getAllCharacters() {
        return query("SELECT * FROM CharactersLAB ORDER BY BookID, IndexID");
    }

    public Cursor getTables(int bookID, int chapterNum) {
        return query("SELECT * FROM TablesLAB WHERE BookID = ? AND ChapterNum = ? ORDER BY IndexID", bookID, chapterNum);
    }

    public Cursor getAllTables() {
        return query("SELECT * FROM TablesLAB ORDER BY BookID, IndexID");
    }

    public Cursor getMaps(int bookID, int chapterNum) {
        return query("SELECT * FROM MapsLAB WHERE BookID = ? AND ChapterNum = ? ORDER BY IndexID", bookID, chapterNum);
    }

    public Cursor getAllMaps() {
        return query("SELECT * FROM MapsLAB ORDER BY BookID, IndexID");
    }

    /** Runs the search SQL that LoadSearchUseCase builds, as given. */
    public Cursor getSearchResults(String sql) {
        // Nothing is bound, so the string must be complete SQL.
        return query(sql);
    }
}
