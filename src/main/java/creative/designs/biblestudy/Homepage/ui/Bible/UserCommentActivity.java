/*
 * Edits the user's rich-text note for one verse and keeps it in the Firebase Realtime Database.
 * onCreate first reads the selected verse id and the user id from shared preferences and looks up
 * the book, chapter and verse number in the local database. It then subscribes to the user's
 * comments node and shows the stored note whose key matches the verse. Saving from either menu
 * item, or pressing back, writes the editor's HTML with the current date under a key built from
 * book, chapter and verse id, and onDestroy detaches the listener.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.scrat.app.richtext.RichEditText;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class UserCommentActivity extends AppCompatActivity  {
    RichEditText richEditText;

    SharedPreferences settings;
    SharedPreferences.Editor savePrefEditor;
    String userID="";
    /**
     * Default prompt HTML, shown until a stored note for this verse arrives.
     */
    String userComment = "</div>ادخل ملاحظاتك هنا<div>";
    String storedUserComment = "";
    String key = "";
    String date = "";
    String currentDate = "";
    /**
     * Path segment between the user id and comments in every database path here.
     */
    String translation = "nav";
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference("users-records");
    /** Attached in onCreate and removed when the screen is destroyed. */
    ValueEventListener commentListener;
    int verseID = 1;
    int bookID  = 1;
    int chapterNum  = 1;
    int verseNum  = 1;
    /**
     * Rebuilt from scratch on each snapshot; it holds every note under comments, not just the one
     * for this verse.
     */
    List<CommentStruct> CommentUserDataRecord;
    MenuItem commentIcon;
    /** Opened and closed only around the query in getSelectedCR. */
    DBAdapter myDb = new DBAdapter(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_comment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        savePrefEditor = settings.edit();


        setTitle("أضف ملاحظاتك على الآية");
        // Must run before the listener is attached, because the listener path uses userID and key
        // matching uses bookID, chapterNum and verseID.
        RestorePrefrences();
        richEditText = findViewById(R.id.rich_text);
        GetCommentRecordFromFBDB();
        // Shows the prompt at once; stored text replaces it when the listener's callback finds a
        // matching key.
        richEditText.fromHtml(userComment);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comments_menu, menu);

        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Both save items store the editor's HTML and close the screen; any item, handled or not,
        // returns true.
        switch (id){
            case R.id.saveComment:
                userComment = richEditText.toHtml();
                AddCommentRecordtoFBDB(userComment);
                finish();
                break;
            case R.id.saveCommentText:
                userComment = richEditText.toHtml();
                AddCommentRecordtoFBDB(userComment);
            finish();
            break;
        }
            return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The path is built from the same userID and translation as in GetCommentRecordFromFBDB,
        // so it names the location the listener was added to.
        myRef.child(userID+"/"+translation+"/comments").removeEventListener(commentListener);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

        userComment = richEditText.toHtml();
        // Every back press saves, so leaving without using the menu still keeps the text.
        AddCommentRecordtoFBDB(userComment);

    }
    public void AddCommentRecordtoFBDB(String Comment){
        Map<String, Object> myFBUserData = new HashMap<>();

        if (userID != null) {

            // The key is book-chapter-verseID, so book 1, chapter 3 and verse id 60 give "1-3-60".
            // It uses verseID, not verseNum, and the listener's split relies on that.
            DatabaseReference userRef = myRef.child(userID+"/"+translation+"/comments/"+bookID +"-"+chapterNum+"-"+verseID);
            myFBUserData.put("date", getCurrentDate());
            myFBUserData.put("comment", Comment);
            // setValue replaces the whole node, so only date and comment remain there.
            userRef.setValue(myFBUserData);



        }//add to firebase
    }

    public void GetCommentRecordFromFBDB(){
        userComment = "</div>ادخل ملاحظاتك هنا<div>";//reset to the default prompt
            // Fires once with the current data and again on every change anywhere under comments,
            // including this screen's own saves.
            commentListener = myRef.child(userID+"/"+translation+"/comments").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    CommentUserDataRecord = new ArrayList<>();
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        key = dataSnapshot1.getKey();
                        date = dataSnapshot1.child("date").getValue(String.class);
                        userComment = dataSnapshot1.child("comment").getValue(String.class);
                        Log.d("Comment", "onDataChange: "+key + date + userComment);
                        CommentUserDataRecord.add(new CommentStruct(key, date, userComment));
                    }
                    if ((CommentUserDataRecord != null) && (CommentUserDataRecord.size() > 0)) {

                        for (int a = 0; a < CommentUserDataRecord.size(); a++) {
                            String s = CommentUserDataRecord.get(a).key;
                            // Splits "1-3-60" into book, chapter and verse id; a key with fewer
                            // than three dash parts, or with a part that is not a number, throws
                            // here.
                            String[] bookChapter = s.split("-");
                            if ((Integer.parseInt(bookChapter[0]) == bookID)&&(Integer.parseInt(bookChapter[1]) == chapterNum)&&(Integer.parseInt(bookChapter[2]) == verseID)) {
                                userComment = CommentUserDataRecord.get(a).comment;
                                richEditText.fromHtml(userComment);

                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

    }

    public static String getCurrentDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Dates use a fixed GMT+02:00 offset in day-month-year form, whatever zone the device is
        // set to.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
        return sdf.format(Calendar.getInstance().getTime());

    }

    private void RestorePrefrences(){
        verseID = settings.getInt("SelectedVerseID",1);
        // Null when no user id was stored, in which case AddCommentRecordtoFBDB skips writing.
        userID = settings.getString("UserID",null);
        storedUserComment = settings.getString("UserComment","");
        getSelectedCR(verseID);
    }
    public void getSelectedCR(int sVerseID){
        myDb.open();
        Cursor c = myDb.getSelectedCR(sVerseID);
        // Takes columns 1, 4 and 6 of the row the cursor is on as the book, chapter and verse
        // number.
        bookID = c.getInt(1);
        chapterNum = c.getInt(4);
        verseNum = c.getInt(6);
        c.close();
        myDb.close();

    }

    // format codes: 1 bold, 2 italic, 3 underline, 4 strikethrough, 5 bullet, 6 quote
    public void setBold(View view) {
         // contains(code) tells whether the selection already has the format, so each button turns
         // the format off if it is present and on if it is not.
         richEditText.bold(!richEditText.contains(1));
    }

    public void setItalic(View view) {
       richEditText.italic(!richEditText.contains(2));
    }

    public void setUnderline(View view) {
        richEditText.underline(!richEditText.contains(3));
    }

    public void setStrikethrough(View view) {
        richEditText.strikethrough(!richEditText.contains(4));
    }

    public void setBullet(View view) {
        richEditText.bullet(!richEditText.contains(5));
    }

    public void setQuote(View view) {
        richEditText.quote(!richEditText.contains(6));
    }
}
