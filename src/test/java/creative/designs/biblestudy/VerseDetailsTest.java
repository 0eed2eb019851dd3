/*
 * Robolectric tests of the verse details screen and the comment editor. They cover the rendered
 * commentaries and cross-references, reference links under the reading limit, and favorite,
 * highlight, share and comment, both logged in and logged out. openVerse picks the verse through
 * the SelectedVerseID preference before building the screen. Per-user records go to the in-memory
 * FirebaseDatabase and are read back with HomeTest.read under users-records/<UserID>/nav/.... The
 * database is one tree for the whole process, and it keeps delivering to every listener still
 * registered, so the tests also show that destroyed screens stop hearing later writes.
 */
package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;

import creative.designs.biblestudy.Firebase.ChooserActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.ColorPickerActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.UserCommentActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.VerseDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The verse details screen and the comment editor.
 */
public class VerseDetailsTest extends AppTest {

    /**
     * The preference is committed before setup because the screen chooses its verse from it. The
     * idle() after setup lets queued database snapshots render.
     */
    ActivityController<VerseDetailsActivity> openVerse(int verseID) {
        prefs().edit().putInt("SelectedVerseID", verseID).commit();
        ActivityController<VerseDetailsActivity> details = Robolectric.buildActivity(VerseDetailsActivity.class).setup();
        idle();
        return details;
    }

    /**
     * Acts as a tap on a bottom-bar item, then idles so the database write and the icon change
     * have happened before the caller checks.
     */
    static void tapBottom(VerseDetailsActivity details, int id) {
        BottomNavigationView bottom = details.findViewById(R.id.bnVerseDetails);
        bottom.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Cast to the appcompat dialog, which is the kind these screens show, as the androidx
     * alertTitle id used below shows.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void clickPositive() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Verse 1's page must hold its title, its text and both commentary sections.
     */
    @Test
    public void verseShowsItsCommentariesAndMergedCrossReferences() {
        VerseDetailsActivity details = openVerse(1).get();
        String verse = page(details.findViewById(R.id.wvVerseDetails));
        assertEquals("التكوين ١ : ١", details.getTitle().toString());
        assertTrue(verse.contains("آية تجريبية أولى تتحدث عن خلق الأرض"));
        assertTrue(verse.contains("ملاحظة تجريبية عن البداية"));
        assertTrue(verse.contains("تطبيق تجريبي عن عمل الله"));
        // Genesis 2:1, 2:2 and 2:3 merge into one range; Matthew 1:1 stays alone.
        assertTrue(verse.contains("التكوين ٢ : ١ - ٣</div>"));
        assertTrue(verse.contains(" متى ١ : ١</div>"));
        // Clicking id ٥ opens chapter 2 with VerseID 5 (see the next test), so a span's id is the
        // verse ID its onclick passes to the page's script interface.
        assertTrue(verse.contains("<span class='cr' id='٥' onclick=\"ok.performClick(this.id);\">تك ٢:٢</span>"));
    }

    @Test
    public void aReferenceWithoutABookTakesThePreviousOnes() {
        // The bookless ٢:٣ gets id ٦, the verse after Genesis 2:2 (٥), so it was resolved in the
        // book of the reference before it, while its label keeps no book.
        String verse = page(openVerse(5).get().findViewById(R.id.wvVerseDetails));
        assertTrue(verse.contains("<span class='cr' id='١' onclick=\"ok.performClick(this.id);\">تك ١:١</span>"));
        assertTrue(verse.contains("<span class='cr' id='٦' onclick=\"ok.performClick(this.id);\"> ٢:٣</span>"));
    }

    @Test
    public void referenceLinkOpensItsChapterOrTheLimitWarning() throws Exception {
        ActivityController<VerseDetailsActivity> controller = openVerse(1);
        VerseDetailsActivity details = controller.get();
        // The reference opens a dialog with Genesis 2:2's title and text.
        clickReference(details, "٥");
        assertEquals("التكوين ٢ : ٢", text(latestDialog(), androidx.appcompat.R.id.alertTitle));
        assertTrue(text(latestDialog(), android.R.id.message).contains("الإنسان المصنوع من تراب"));
        // One open reading is stored before the dialog is accepted. The screen then finishes and
        // sets chapter 2, VerseID 5 and BibleTreeTriggered.
        prefs().edit().putString("BibleSegments", "[{\"BookID\":1,\"ChapterNum\":1,\"VerseID\":1}]").commit();
        clickPositive();
        assertTrue(details.isFinishing());
        assertTrue(prefs().getBoolean("BibleTreeTriggered", false));
        assertEquals(2, prefs().getInt("ChapterNum", 0));
        assertEquals(5, prefs().getInt("VerseID", 0));

        // BibleSegments still holds one reading, so a limit of 1 refuses. The screen stays open,
        // and the new dialog's positive button carries the settings label.
        prefs().edit().putInt("MaxSegments", 1).commit();
        VerseDetailsActivity again = openVerse(1).get();
        clickReference(again, "٥");
        clickPositive();
        assertFalse(again.isFinishing());
        assertEquals("تعديل الاعدادات", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * Calls performClick in the page script with the span id. idleFor then moves the main looper's
     * clock 200 ms, so work posted with a delay of up to 200 ms also runs.
     */
    static void clickReference(VerseDetailsActivity details, String verseID) throws Exception {
        callScript(details.findViewById(R.id.wvVerseDetails), "performClick", verseID);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void favoriteHighlightAndShareWhenLoggedIn() {
        // With a UserID set, the actions write under that user. Verse 2's records use key 1-1-2.
        prefs().edit().putString("UserID", "verse-reader").commit();
        ActivityController<VerseDetailsActivity> controller = openVerse(2);
        VerseDetailsActivity details = controller.get();
        BottomNavigationView bottom = details.findViewById(R.id.bnVerseDetails);

        // The first tap stores fav true and switches menu item 3 to the filled icon.
        tapBottom(details, R.id.navigation_fav);
        assertEquals(Boolean.TRUE, HomeTest.read("users-records/verse-reader/nav/favorites/1-1-2/fav").getValue(Boolean.class));
        assertEquals(R.drawable.ic_fav_co, shadowOf(bottom.getMenu().getItem(3).getIcon()).getCreatedFromResId());
        // Another verse, with no record yet, is no favorite: one tap makes it one.
        ActivityController<VerseDetailsActivity> third = openVerse(3);
        tapBottom(third.get(), R.id.navigation_fav);
        assertEquals(Boolean.TRUE, HomeTest.read("users-records/verse-reader/nav/favorites/1-1-3/fav").getValue(Boolean.class));
        // A closed screen hears no later change: another screen's un-favorite leaves its icon.
        BottomNavigationView closed = third.get().findViewById(R.id.bnVerseDetails);
        // The destroyed screen keeps its view. The stub database delivers to every listener still
        // registered, so its unchanged icon after the fresh screen's un-favorite shows that
        // destroy removed its listener.
        third.pause().stop().destroy();
        tapBottom(openVerse(3).get(), R.id.navigation_fav);
        assertEquals(Boolean.FALSE, HomeTest.read("users-records/verse-reader/nav/favorites/1-1-3/fav").getValue(Boolean.class));
        assertEquals(R.drawable.ic_fav_co, shadowOf(closed.getMenu().getItem(3).getIcon()).getCreatedFromResId());
        // A second tap on verse 2 turns fav back to false and restores the plain icon.
        tapBottom(details, R.id.navigation_fav);
        assertEquals(Boolean.FALSE, HomeTest.read("users-records/verse-reader/nav/favorites/1-1-2/fav").getValue(Boolean.class));
        assertEquals(R.drawable.ic_fav, shadowOf(bottom.getMenu().getItem(3).getIcon()).getCreatedFromResId());

        // Highlight opens the color picker. The test writes SelectedColor itself, and pause/resume
        // makes the details screen pick it up, store it with a leading # and mark item 2.
        tapBottom(details, R.id.navigation_highlight);
        assertEquals(ColorPickerActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        prefs().edit().putString("SelectedColor", "B9FF33").commit();
        controller.pause().resume();
        idle();
        assertEquals("#B9FF33", HomeTest.read("users-records/verse-reader/nav/highlights/1-1-2/highlightcolor").getValue(String.class));
        assertEquals(R.drawable.ic_highlight_co, shadowOf(bottom.getMenu().getItem(2).getIcon()).getCreatedFromResId());

        tapBottom(details, R.id.navigation_share);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared text is the title line, then the verse line, each ending in a newline.
        assertEquals("التكوين ١ : ٢\nآية تجريبية ثانية عن النور في اليوم الأول\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentEditorSavesFormattedTextThatDetailsShow() {
        prefs().edit().putString("UserID", "verse-commenter").commit();
        VerseDetailsActivity details = openVerse(4).get();
        // Comment opens the editor. The editor is built here without that intent, and saving
        // writes under verse 4's key 1-2-4.
        tapBottom(details, R.id.navigation_comment);
        assertEquals(UserCommentActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        ActivityController<UserCommentActivity> first = Robolectric.buildActivity(UserCommentActivity.class).setup();
        UserCommentActivity editor = first.get();
        idle();
        EditText text = editor.findViewById(R.id.rich_text);
        text.setText("تأمل شخصي");
        // Selects the first three characters. After three setBold calls, the saved HTML wraps
        // exactly them in <b>.
        text.setSelection(0, 3);
        editor.setBold(text);
        editor.setBold(text);
        editor.setBold(text);
        // Saving through the menu finishes the editor and stores the HTML under comment.
        shadowOf(editor).getOptionsMenu().performIdentifierAction(R.id.saveComment, 0);
        idle();
        assertTrue(editor.isFinishing());
        String saved = HomeTest.read("users-records/verse-commenter/nav/comments/1-2-4/comment").getValue(String.class);
        assertTrue(saved, saved.contains("<b>تأم</b>ل شخصي</p>"));
        // Reopened and saved again, the comment stays the same.
        UserCommentActivity again = Robolectric.buildActivity(UserCommentActivity.class).setup().get();
        // Loading the stored comment and saving it untouched must give back the identical HTML
        // string.
        idle();
        shadowOf(again).getOptionsMenu().performIdentifierAction(R.id.saveComment, 0);
        idle();
        assertEquals(saved, HomeTest.read("users-records/verse-commenter/nav/comments/1-2-4/comment").getValue(String.class));

        // The details page shows the comment escaped (&lt;b&gt;), so its tags appear as text.
        String verse = page(openVerse(4).get().findViewById(R.id.wvVerseDetails));
        assertTrue(verse.contains("ملاحظاتك الشخصية") && verse.contains("&lt;b&gt;تأم&lt;/b&gt;ل شخصي"));
        // The line break after the paragraph keeps the character before it.
        assertTrue(verse, verse.contains("&lt;/p&gt;<br>"));

        // A closed editor hears no later change of the comment.
        first.pause().stop().destroy();
        // Writes a different comment straight to the database after the first editor is destroyed.
        // The editor's field keeps its old text only if it removed its listener.
        FirebaseDatabase.getInstance().getReference("users-records/verse-commenter/nav/comments/1-2-4")
                .setValue(Map.of("date", "01-01-2026", "comment", "<p>أخرى</p>"));
        idle();
        assertEquals("تأمل شخصي", text.getText().toString());
    }

    @Test
    public void loggedOutActionsAskForLogin() {
        // No UserID is written in this test. Comment asks for login first, and accepting starts
        // ChooserActivity from the application context.
        VerseDetailsActivity details = openVerse(1).get();
        tapBottom(details, R.id.navigation_comment);
        assertEquals("يرجى تسجيل الدخول أولاُ", text(latestDialog(), android.R.id.message));
        clickPositive();
        assertEquals(ChooserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
