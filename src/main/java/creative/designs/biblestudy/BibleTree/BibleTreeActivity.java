/*
 * Shows a book list and a typed-name box with suggestions. Picking a book from either one reloads
 * the chapter grid for that book, and tapping a chapter writes it to the default preferences and
 * closes the screen. Book IDs are positions in BooksList plus one, and they are used both for the
 * queries and for the title. showChapters fills the chapter list in place and the inline
 * RecyclerView adapter reads it, so every refill must be followed by notifyDataSetChanged. The
 * database is opened and closed around each query.
 */
package creative.designs.biblestudy.BibleTree;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chooses a book (typed with suggestions, or from the list) and then one of its chapters; the
 * chapter is left in the preferences for the Bible tab to open as a new reading.
 */
public class BibleTreeActivity extends AppCompatActivity {
    /**
     * Entry i is the name of book ID i + 1. The spaces inside some entries are part of the string:
     * they show in the title, and the suggestion lookup compares against them exactly.
     */
    String[] BooksList = new String[]{"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا", "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};
    /**
     * Built with the activity before onCreate runs; it only holds the reference until open() is
     * called inside showChapters or openChapter.
     */
    DBAdapter myDb = new DBAdapter(this);
    List<Book> chapters = new ArrayList<>();
    RecyclerView rvChapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_tree);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        List<Bookname> booknames = new ArrayList<>();
        for (String name : BooksList) {
            booknames.add(new Bookname(name));
        }
        AutoCompleteTextView actvBookName = findViewById(R.id.actvBookName);
        // Suggestions appear from the first typed character.
        actvBookName.setThreshold(1);
        actvBookName.setAdapter(new BooknameAdapter(this, R.layout.autocomplete_item, R.id.lbl_name, booknames));
        // The suggestion adapter can filter and reorder, so the chosen name is mapped back to its
        // BooksList index. A name not found there gives indexOf -1, book ID 0, and BooksList[-1]
        // then throws in showChapters.
        actvBookName.setOnItemClickListener((parent, view, position, id) ->
                showChapters(Arrays.asList(BooksList).indexOf(((Bookname) parent.getItemAtPosition(position)).bookname) + 1));

        ListView lvBooks = findViewById(R.id.lvBooks);
        lvBooks.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, BooksList));
        // List position 0 is book ID 1.
        lvBooks.setOnItemClickListener((parent, view, position, id) -> showChapters(position + 1));

        rvChapters = findViewById(R.id.rvChapters);
        rvChapters.setAdapter(new RecyclerView.Adapter<ItemViewHolder>() {
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
                Book book = chapters.get(position);
                holder.tvChapterNum.setText(String.valueOf(book.chapterNum));
                // The listener is set again on every bind, because recycled rows are reused for
                // other chapters.
                holder.rootView.setOnClickListener(v -> openChapter(book));
            }

            @Override
            public int getItemCount() {
                return chapters.size();
            }
        });
        // Starts on the book that the Bible tab last stored under BookID, or book 1 when none is
        // stored.
        showChapters(PreferenceManager.getDefaultSharedPreferences(this).getInt("BookID", 1));
    }

    /** Lists the chapters that the database holds for the book. */
    private void showChapters(int bookID) {
        chapters.clear();
        myDb.open();
        // The cursor comes back already on its first row, so each pass reads column 0 (the chapter
        // number) before moving on. An empty result gives no chapters.
        Cursor c = myDb.getChapters(bookID);
        for (int i = 0; i < c.getCount(); i++) {
            chapters.add(new Book(bookID, c.getInt(0)));
            c.moveToNext();
        }
        myDb.close();
        // Needs bookID to be in the range 1 to BooksList.length.
        setTitle(BooksList[bookID - 1]);
        rvChapters.getAdapter().notifyDataSetChanged();
    }

    private void openChapter(Book book) {
        myDb.open();
        // Verses come ordered by VerseNum from 1 up, so column 0 of the first row is the chapter's
        // first VerseID. The chapter came from getChapters, so it has at least one verse row to
        // read.
        int verseID = myDb.getVersesFromTo(book.bookID, book.chapterNum, 1, Integer.MAX_VALUE).getInt(0);
        myDb.close();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("BookID", book.bookID);
        editor.putInt("ChapterNum", book.chapterNum);
        editor.putInt("VerseID", verseID);
        // BibleFragment.LoadReadings sees this flag on resume, adds a reading for BookID and
        // ChapterNum at VerseID, and clears the flag.
        editor.putBoolean("BibleTreeTriggered", true);
        // commit writes synchronously, so the values are stored before finish hands control back
        // to the Bible tab.
        editor.commit();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every menu item is reported as handled; only Up acts, by going back.
        return true;
    }
}
