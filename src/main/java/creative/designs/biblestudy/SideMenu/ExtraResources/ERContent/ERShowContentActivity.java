/*
 * Builds a sectioned list of the verse references under one flag or one subject, and hands a
 * tapped entry on to the text screen. SelectedResTabNo picks the branch: 5 reads the subject
 * extras, and any other value the flag extras. The database is opened once around all reads;
 * getItems turns each reference row into a struct through an ItemMaker, calling getVersesText for
 * the verse span, and the Load classes group the items into titled sections.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources.ERContent;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubFlagsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubSubjectsStruct;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the sub-titles of one flag (SelectedResTabNo 1: FlagTitleID, FlagTitle) or one subject
 * (5: SubjectTitleID, SubjectTitle), each with its verse range and text; a tap opens its text.
 */
public class ERShowContentActivity extends AppCompatActivity implements ERLABSubFlagsSection.ClickListener,
        ERLABSubSubjectsSection.ClickListener {
    /**
     * Created with the activity as context when the instance is built; opened and closed within
     * onCreate.
     */
    DBAdapter myDb = new DBAdapter(this);
    int selectedResTabNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_show_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        Intent intent = getIntent();
        // A missing extra counts as 1, which takes the flag branch.
        selectedResTabNo = intent.getIntExtra("SelectedResTabNo", 1);
        SectionedRecyclerViewAdapter sectionedAdapter = new SectionedRecyclerViewAdapter();
        myDb.open();
        if (selectedResTabNo == 5) {
            String title = intent.getStringExtra("SubjectTitle");
            // A missing SubjectTitleID falls back to 1; the cursor is read and closed inside
            // getItems.
            List<LABSubSubjectsStruct> subjects = getItems(myDb.getSubjectItems(intent.getIntExtra("SubjectTitleID", 1)), LABSubSubjectsStruct::new);
            setTitle(title);
            for (Map.Entry<String, List<LABSubSubjectsStruct>> entry : new LoadERSubSubjects(title, subjects).execute(this).entrySet()) {
                sectionedAdapter.addSection(new ERLABSubSubjectsSection(entry.getKey(), entry.getValue(), this));
            }
        } else {
            String title = intent.getStringExtra("FlagTitle");
            List<LABSubFlagsStruct> flags = getItems(myDb.getFlagItems(intent.getIntExtra("FlagTitleID", 1)), LABSubFlagsStruct::new);
            setTitle(title);
            for (Map.Entry<String, List<LABSubFlagsStruct>> entry : new LoadERSubFlags(title, flags).execute(this).entrySet()) {
                sectionedAdapter.addSection(new ERLABSubFlagsSection(entry.getKey(), entry.getValue(), this));
            }
        }
        // Both kinds of cursor are closed inside getItems and getVersesText before this point, so
        // the database can close before the list is shown.
        myDb.close();
        RecyclerView recyclerView = findViewById(R.id.rvERContent);
        recyclerView.setAdapter(sectionedAdapter);
    }

    /** Builds a flag's or a subject's sub-item; both structs take the same fields. */
    interface ItemMaker<T> {
        /**
         * Parameter order matches the struct constructors used as method references,
         * LABSubFlagsStruct::new and LABSubSubjectsStruct::new.
         */
        T make(int refID, int subTitleID, String subTitle, int bookID, int chapterNum, int startVerse, int endVerse, char letter, String content);
    }

    /**
     * One sub-item per reference row: the reference columns, then 8 the sub-title.
     */
    private <T> List<T> getItems(Cursor c, ItemMaker<T> maker) {
        List<T> items = new ArrayList<>();
        // Reads the row the cursor is on before moving on, so the cursor must start on its first
        // row; an empty cursor gives an empty list.
        for (int i = 0; i < c.getCount(); i++) {
            // Column 8 serves as both the sub-title and, through its first character, the letter,
            // so an empty sub-title throws; columns 5 and 6 are never read.
            items.add(maker.make(c.getInt(0), c.getInt(1), c.getString(8), c.getInt(2), c.getInt(3),
                    c.getInt(4), c.getInt(7), c.getString(8).charAt(0), getVersesText(c)));
            c.moveToNext();
        }
        c.close();
        return items;
    }

    /**
     * The verse range of a reference row (columns 2 to 4 and 7) and the text of its verses.
     */
    private String getVersesText(Cursor reference) {
        int bookID = reference.getInt(2), chapterNum = reference.getInt(3), start = reference.getInt(4), end = reference.getInt(7);
        // Example: chapter 3, verses 16 to 18 gives "(3:16-18) "; when end is not above start,
        // only "(3:16) " is written.
        StringBuilder text = new StringBuilder("(" + chapterNum + ":" + start + (end > start ? "-" + end : "") + ") ");
        Cursor verses = myDb.getVersesFromTo(bookID, chapterNum, start, end);
        for (int i = 0; i < verses.getCount(); i++) {
            // Column 7 of each verse row is its text; verses are joined by single spaces, and the
            // final trim drops the last one.
            text.append(verses.getString(7)).append(' ');
            verses.moveToNext();
        }
        verses.close();
        return text.toString().trim();
    }

    @Override
    public void onLABSubFlagsItemClicked(int position, LABSubFlagsStruct labSubFlagsItem) {
        Intent intent = new Intent(getBaseContext(), ERShowTextContentActivity.class);
        // The tab number tells the text screen which extras keys to read; this branch sends them
        // as SubFlagTitle and SubFlagContent.
        intent.putExtra("SelectedResTabNo", selectedResTabNo);
        intent.putExtra("SubFlagTitle", labSubFlagsItem.FlagSubTitleText);
        intent.putExtra("SubFlagContent", labSubFlagsItem.content);
        startActivity(intent);
    }

    @Override
    public void onLABSubSubjectsItemClicked(int position, LABSubSubjectsStruct labSubSubjectsItem) {
        Intent intent = new Intent(getBaseContext(), ERShowTextContentActivity.class);
        intent.putExtra("SelectedResTabNo", selectedResTabNo);
        intent.putExtra("SubSubjectTitle", labSubSubjectsItem.SubjectSubTitleText);
        intent.putExtra("SubSubjectContent", labSubSubjectsItem.content);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
