/*
 * Shows the signed-in user's saved highlights, comments or favorite verses for one translation in
 * a sectioned list, read once per load from the Firebase "users-records" tree under the stored
 * user ID. A segmented control picks the category, and each pick made while online, or a
 * successful connectivity check, calls LoadRecyclerView. LoadRecyclerView asks the matching fetch
 * method for records; that method turns each "book-chapter-verse" key into a title and verse text
 * through the local DBAdapter and returns the list through MyCallback to MapLoaded. Swiping a row
 * removes it from the shared pfContentsList and from Firebase under userRecordRef, which points at
 * whichever category was fetched last, then rebuilds the single section. Tapping a row stores
 * book, chapter and verse IDs in default SharedPreferences before opening VerseDetailsActivity.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Firebase.InternetCheck;
import creative.designs.biblestudy.Homepage.ui.Bible.VerseDetailsActivity;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonalFilesActivity extends AppCompatActivity implements PFContentSection.ClickListener {

    /**
     * The adapter is opened and closed around each lookup in getVerseDetails rather than kept open
     * for the activity's lifetime.
     */
    DBAdapter myDb = new DBAdapter(this);
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root node for all reads and deletes here; children are addressed as
     * userID/translation/category.
     */
    DatabaseReference myRef = database.getReference("users-records");

    /**
     * key, date and the record fields are overwritten by every snapshot loop and by each swipe, so
     * they only hold the last value written, not per-record state.
     */
    String highlightcolor = "", userID = "", userComment = "", key = "", date = "", currentDate = "";
    /**
     * Translation segment of every Firebase path used by the three fetch methods.
     */
    String translation = "nav";
    /**
     * Segment index: 0 is highlights, 1 is comments, any other value is favorites; starting at 2
     * makes the first load show favorites. Fetch callbacks also compare against it to drop results
     * for a segment no longer shown.
     */
    int selectedSegment = 2;
    /**
     * verseNum is filled by getVerseDetails; bookID, chapterNum and verseID are filled only when a
     * row is clicked.
     */
    int deletePosition = 0, verseID = 1, bookID = 1, chapterNum = 1, verseNum = 1;
    boolean favorite = false, deletingRecord = false, isOnline = false;
    String pfTitle = "", verseText = "";
    SharedPreferences settings;
    SharedPreferences.Editor editor;


    /**
     * Reassigned by each fetch before its read; swipes delete children of it, so it must point at
     * the category currently displayed.
     */
    DatabaseReference userRecordRef;
    List<HighlightStruct> HightlightUserDataRecord;
    List<CommentStruct> CommentUserDataRecord;
    List<FavoriteStruct> FavUserDataRecord;
    /**
     * Rows of the displayed section; the same list object is given to the section, and swipes
     * index into it and shrink it.
     */
    List<PFContentStruct> pfContentsList;
    SegmentedButtonGroup segmentedButtonGroup;



    private SectionedRecyclerViewAdapter sectionedAdapter;
    /**
     * Holds at most one entry here, whose key is the header text carrying the row count.
     */
    Map<String, List<PFContentStruct>> map, pfMap;

    TextView tvNoResult;
    RecyclerView recyclerView;

    // Book names, indexed by book ID - 1
    String BooksList[] = {
            "التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث",
            "١صموئيل","٢صموئيل ",
            "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب",
            "المزامير", "الأمثال",
            "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا", "حزقيال", "دانيال",
            "هوشع", "يوئيل", "عاموس",
            "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي",
            //----------------------------------
            " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية",
            " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس",
            "٢تيموثاوس", " تيطس", "فليمون",
            " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا",
            "يهوذا", "الرؤيا"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_files);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();

        tvNoResult = findViewById(R.id.tfResult);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        setTitle("ملفاتي الشخصية");


        ////////////////////////////// Restore Settings (User ID) /////////////////
        RestorePrefrences();

        ////////////////////////////// Initializing (PersonalFiles) Variables /////////////////
        recyclerView = findViewById(R.id.rvPersonalFiles);


        segmentedButtonGroup = findViewById(R.id.segmentedPersonalNotes);
        // Change listener when Person switch their Bottom Corner
        segmentedButtonGroup.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Offline, the new position is not stored, so selectedSegment keeps its old value
                // and the dialog offers a recheck instead.
                if (isOnline) {
                    selectedSegment = position;
                    LoadRecyclerView();
                } else
                    ShowNoInternetWarning();
            }
        });



        // Checking Internet Connection
        new InternetCheck(isConnected -> {
            // The check reports asynchronously; until it reports true, isOnline stays false and
            // segment changes only show the warning.
            if (isConnected) {
                isOnline = true;
                LoadRecyclerView(); // Load Default RecyclerView
            } else {
                // Show warning because Internet is not Connected
                isOnline = false;
                ShowNoInternetWarning();
            }

        });
    }


    // Pressing On ActionBar Back Button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }


    // Switching RecyclerView Content by Selecting Corner
    public void LoadRecyclerView() {

        // A fresh adapter and map per load keep sections from the previous category out; the old
        // adapter stays on screen until the new callback replaces it.
        sectionedAdapter = new SectionedRecyclerViewAdapter();
        map = new LinkedHashMap<>();

        if (selectedSegment == 0) {
            //////////// Highlights ////////////
            GetHighlightRecordFromFBDB(new MyCallback() {
                @Override
                public void onCallback(List<PFContentStruct> value) {
                    // The fetch methods call back only with a non-empty list; empty results are
                    // handled inside them by showing tvNoResult.
                    if (value != null) {
                        if (value.size() > 0) {
                            // The header carries the count, e.g. five records give a header ending
                            // in " 5".
                            map.put("عدد نتائج القائمة " + value.size(), value);
                            MapLoaded(map);
                            tvNoResult.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else if (selectedSegment == 1) {
            //////////// Comments ////////////
            GetCommentRecordFromFBDB(new MyCallback() {
                @Override
                public void onCallback(List<PFContentStruct> value) {
                    if (value != null) {
                        if (value.size() > 0) {
                            map.put("عدد نتائج القائمة " + value.size(), value);
                            MapLoaded(map);
                            tvNoResult.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            ///////////// Favorite ////////////
            GetFavVerseRecordFromFBDB(new MyCallback() {
                @Override
                public void onCallback(List<PFContentStruct> value) {
                    if (value != null) {
                        if (value.size() > 0) {
                            map.put("عدد نتائج القائمة " + value.size(), value);
                            MapLoaded(map);
                            tvNoResult.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }


    // Add all Data to RecyclerView
    private void MapLoaded(Map<String, List<PFContentStruct>> map) {
        // Only non-empty lists become sections, each wired to this activity for row clicks.
        for (Map.Entry<String, List<PFContentStruct>> entry : map.entrySet()) {
            if (entry.getValue().size() > 0) {
                PFContentSection section = new PFContentSection(entry.getKey(), entry.getValue(), this);
                sectionedAdapter.addSection(section);
            }
        }

        // attach ItemTouchHelper
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        recyclerView.setAdapter(sectionedAdapter);

    }

    /// swipe to delete RecyclerView ItemView
    ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START | ItemTouchHelper.END) {
        // Returning false makes drags do nothing; only horizontal swipes (START or END) act.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The section header at position 0 is no record, so it cannot be swiped.
            return viewHolder.getAdapterPosition() == 0 ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
        }

        // Adapter positions count the header at 0, so the row at adapter position 3 is
        // pfContentsList index 2. Its Firebase child is removed without waiting for completion,
        // and the list is updated locally at once.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            deletingRecord = true;
            deletePosition = viewHolder.getAdapterPosition();
            // position 0 is the section header
            key = pfContentsList.get(deletePosition - 1).key;
            DatabaseReference userRecordCurrentRef = userRecordRef.child(key);
            pfContentsList.remove(deletePosition - 1);
            userRecordCurrentRef.removeValue();

            // Rebuilding the whole section, instead of removing one row, keeps the header count in
            // step with the shortened list.
            sectionedAdapter.removeAllSections();
            if (pfContentsList.size() > 0) {
                map = new LinkedHashMap<>();

                if (pfContentsList != null)
                    map.put("عدد نتائج القائمة " + pfContentsList.size(), pfContentsList);

                MapLoaded(map);
            } else {
                // Removing the last record switches to the no-result text.
                tvNoResult.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    };


    // Restore the user ID from the preferences
    private void RestorePrefrences() {
        // Yields null when no ID has been stored; every Firebase path here starts with this value.
        userID = settings.getString("UserID", null);
    }

    /**
     * Carries the built rows back to LoadRecyclerView once the asynchronous Firebase read has
     * finished.
     */
    public interface MyCallback {
        void onCallback(List<PFContentStruct> value);
    }

    ////////////////////////////// Comment /////////////////////////
    public void GetCommentRecordFromFBDB(MyCallback myCallback) {
        userComment = "";
        // Pointing userRecordRef at comments here is what makes a later swipe delete from
        // comments.
        userRecordRef = myRef.child(userID + "/" + translation + "/comments");
        userRecordRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A read that returns after the user moved to another segment is dropped.
                if (selectedSegment != 1) {
                    return;
                }
                CommentUserDataRecord = new ArrayList<CommentStruct>();

                // Each child key is a verse key and its children hold the record fields.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    key = snapshot.getKey();
                    date = snapshot.child("date").getValue(String.class);
                    userComment = snapshot.child("comment").getValue(String.class);

                    Log.d("Comment", "onDataChange: " + key + date + userComment);
                    CommentUserDataRecord.add(new CommentStruct(key, date, userComment));
                }
                pfContentsList = new ArrayList<>();

                if (CommentUserDataRecord != null) {
                    if (CommentUserDataRecord.size() > 0) {
                        for (int i = 0; i < CommentUserDataRecord.size(); i++) {
                            // key format: bookID-chapterNum-verseID
                            String[] keys = CommentUserDataRecord.get(i).key.split("-");
                            // keys[2] is used as the verse row ID for the local lookup; verseNum
                            // from that row is the number shown, while keys[1] is shown as the
                            // chapter text. E.g. key "1-2-35" gives book BooksList[0], chapter "2"
                            // and verse row 35, titled "<book> 2 : <verseNum> - <date>".
                            getVerseDetails(Integer.parseInt(keys[2]));
                            pfTitle = BooksList[Integer.parseInt(keys[0]) - 1] + " " + keys[1] + " : " + verseNum + " - " + CommentUserDataRecord.get(i).date;
                            // Comments pass a fixed "#00ff0000" where highlights pass their stored
                            // colour; in Android's #AARRGGBB form the leading 00 alpha is fully
                            // transparent.
                            pfContentsList.add(new PFContentStruct(pfTitle, "#00ff0000", verseText, CommentUserDataRecord.get(i).key));
                        }
                        // Called only after every row is built, so the list is complete when
                        // handed over.
                        myCallback.onCallback(pfContentsList);
                    } else {
                        // An empty category shows the no-result text and never invokes the
                        // callback.
                        tvNoResult.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }


    ////////////////////////////// Highlitghted Verses /////////////////////////
    public void GetHighlightRecordFromFBDB(MyCallback myCallback) {
        // Points later swipe deletes at the highlights node.
        userRecordRef = myRef.child(userID + "/" + translation + "/highlights");
        userRecordRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Drops this result if the user has left the highlights segment.
                if (selectedSegment != 0) {
                    return;
                }
                HightlightUserDataRecord = new ArrayList<HighlightStruct>();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    key = snapshot.getKey();
                    date = snapshot.child("date").getValue(String.class);
                    highlightcolor = snapshot.child("highlightcolor").getValue(String.class);

                    Log.d("Highlighting", "onDataChange: " + key + date + highlightcolor);
                    HightlightUserDataRecord.add(new HighlightStruct(key, date, highlightcolor));
                }
                pfContentsList = new ArrayList<>();

                if (HightlightUserDataRecord != null) {
                    if (HightlightUserDataRecord.size() > 0) {
                        for (int i = 0; i < HightlightUserDataRecord.size(); i++) {
                            String[] keys = HightlightUserDataRecord.get(i).key.split("-");
                            getVerseDetails(Integer.parseInt(keys[2]));
                            pfTitle = BooksList[Integer.parseInt(keys[0]) - 1] + " " + keys[1] + " : " + verseNum + " - " + HightlightUserDataRecord.get(i).date;
                            // The stored highlight colour is carried into the row.
                            pfContentsList.add(new PFContentStruct(pfTitle, HightlightUserDataRecord.get(i).highlightcolor, verseText, HightlightUserDataRecord.get(i).key));
                        }
                        myCallback.onCallback(pfContentsList);
                    } else {
                        tvNoResult.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }


    ////////////////////////////// Favorite Verses /////////////////////////
    public void GetFavVerseRecordFromFBDB(MyCallback myCallback) {
        // Points later swipe deletes at the favorites node.
        userRecordRef = myRef.child(userID + "/" + translation + "/favorites");
        userRecordRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Drops this result if the user has left the favorites segment.
                if (selectedSegment != 2) {
                    return;
                }
                FavUserDataRecord = new ArrayList<FavoriteStruct>();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    key = snapshot.getKey();
                    date = snapshot.child("date").getValue(String.class);
                    // Records with fav false are read but skipped by the check below.
                    favorite = snapshot.child("fav").getValue(Boolean.class);

                    Log.d("Favorite", "onDataChange: " + key + date + favorite);
                    // Un-favoriting keeps the record with fav false; only favorites are listed.
                    if (favorite)
                        FavUserDataRecord.add(new FavoriteStruct(key, date, favorite));
                }
                // Built only from records whose fav is true, so a category of all un-favorited
                // entries shows the no-result text.
                pfContentsList = new ArrayList<>();

                if (FavUserDataRecord != null) {
                    if (FavUserDataRecord.size() > 0) {
                        for (int i = 0; i < FavUserDataRecord.size(); i++) {
                            String[] keys = FavUserDataRecord.get(i).key.split("-");
                            getVerseDetails(Integer.parseInt(keys[2]));
                            pfTitle = BooksList[Integer.parseInt(keys[0]) - 1] + " " + keys[1] + " : " + verseNum + " - " + FavUserDataRecord.get(i).date;
                            pfContentsList.add(new PFContentStruct(pfTitle, "#00ff0000", verseText, FavUserDataRecord.get(i).key));
                        }
                        myCallback.onCallback(pfContentsList);
                    } else {
                        tvNoResult.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /////////////////////////////// Verse Details //////////////////////////////////
    public void getVerseDetails(int sVerseID) {
        // Results come back through the fields verseNum and verseText (columns 6 and 7 of the
        // returned cursor), so callers must read them right after each call, before the next
        // lookup overwrites them.
        myDb.open();
        Cursor selectedCR = myDb.getSelectedCR(sVerseID);
        verseNum = selectedCR.getInt(6);
        verseText = selectedCR.getString(7);
        selectedCR.close();
        myDb.close();
    }


    //////////// override and get the selected section and contact ///////////
    @Override
    public void onItemRootViewClicked(final int itemAdapterPosition, final PFContentStruct pfContact) {
        // The key is split the same way as in the fetch methods: book, chapter, verse row ID.
        String[] keys = pfContact.key.split("-");
        bookID = Integer.parseInt(keys[0]);
        chapterNum = Integer.parseInt(keys[1]);
        verseID = Integer.parseInt(keys[2]);

        // commit writes synchronously, so the selection is stored before VerseDetailsActivity is
        // started.
        SaveSelectionPrefrences();
        startActivity(new Intent(getBaseContext(), VerseDetailsActivity.class));
    }


    /////////////////// Save app setting on User Prefrences //////////////////
    private void SaveSelectionPrefrences() {
        // Keys BookID, ChapterNum and SelectedVerseID hold the tapped verse's location; failures
        // while saving are ignored.
        try {
            editor.putInt("BookID", bookID);
            editor.putInt("ChapterNum", chapterNum);
            editor.putInt("SelectedVerseID", verseID);
            editor.commit();
        } catch (Exception e) {

        }
    }

    ////////////////////// Show Message For No Internet /////////////////////
    public void ShowNoInternetWarning() {

        // Single-button dialog; its title comes from an escaped string and its message asks for a
        // connection.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("\u062a\u0646\u0628\u064a\u0629");// set title
        dialog.setMessage("يرجى التأكد من إتصالك بالانترنت لتحميل الملفات الشخصية");

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "موافق", new DialogInterface.OnClickListener() {
            // The button reruns the connectivity check, and the dialog is dismissed right away
            // without waiting for its result.
            public void onClick(DialogInterface dialog, int which) {
                ////////////////////////////// Checking Internet Connection ////////////////////////////
                CheckInternetConnection();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same check as in onCreate, but it stays silent when still offline; on success it reloads
     * whatever segment selectedSegment names.
     */
    private void CheckInternetConnection() {
        // Checking Internet Connection
        new InternetCheck(isConnected -> {
            if (isConnected) {
                isOnline = true;
                LoadRecyclerView();
            } else {
                isOnline = false;
            }
        });
    }
}
