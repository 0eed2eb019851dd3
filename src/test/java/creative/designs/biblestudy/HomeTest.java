/*
 * Drives the home screen under Robolectric the way a user would: touch events dispatched to the
 * activity, taps on the options menu, and calls into the Bible page's script interface. It then
 * checks the toolbar title, the page HTML, started intents, shared preferences, the clipboard and
 * database nodes. ResourcesTest and SearchTest also call title and clickMenu. Each helper that
 * changes the screen ends with idle(), so work posted to the main thread has run before the next
 * assertion. The tests rely on the sample Bible: the first book has two chapters, so two forward
 * swipes from the start land on the next book.
 */
package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import creative.designs.biblestudy.BibleTree.BibleTreeActivity;
import creative.designs.biblestudy.BibleTree.Bookname;
import creative.designs.biblestudy.Homepage.ui.Bible.ColorPickerActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.VerseDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home screen's Bible tab, the book and chapter chooser, the verse actions and the audio.
 */
public class HomeTest extends AppTest {

    /**
     * The toolbar shows the book name and the chapter number in Arabic-Indic digits, and that is
     * the form every caller compares against.
     */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /** Taps a verse (or a reading's close control) as the page's script does. */
    static void bridge(Activity activity, String method, String argument) throws Exception {
        // The argument goes in as a string, as the page passes it: "2" selects verse 2 for
        // performClick.
        callScript(activity.findViewById(R.id.wvBible), method, argument);
        idle();
    }

    /** Taps a toolbar action through the activity's own menu. */
    static void clickMenu(Activity activity, int id) {
        // performIdentifierAction goes through the activity's own menu callbacks, so the action's
        // handler runs as it would for a real tap.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void swipe(Activity activity, float fromX, float toX) {
        // All three events share one down time and a y of 400, and only x moves. A fromX greater
        // than toX, as in 900 to 100, is a leftward swipe that the tests use to reach the next
        // chapter, and 100 to 900 goes back. The events go to the activity rather than to one
        // view, so the activity's own touch handling sees them.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 400, 0));
        idle();
    }

    /** Reads one node of the database replacement, as the screens do. */
    static DataSnapshot read(String path) {
        // The listener is an anonymous class, so the snapshot passes through a final holder. If
        // the read is cancelled or never answers, null is returned, because onCancelled stores
        // nothing.
        AtomicReference<DataSnapshot> snapshot = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot.set(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Lets the single-value callback run before the holder is read.
        idle();
        return snapshot.get();
    }

    @Test
    public void swipesMoveTheReadingAcrossChaptersAndBooks() throws Exception {
        Activity activity = launch();
        // From chapter 1 of the first book, one forward swipe shows chapter 2 and its verse, and a
        // second crosses into chapter 1 of the next book.
        swipe(activity, 900, 100);
        assertEquals("التكوين ٢", title(activity));
        assertTrue(page(activity.findViewById(R.id.wvBible)).contains("آية تجريبية عن الراحة في اليوم السابع"));
        swipe(activity, 900, 100);
        assertEquals("الخروج ١", title(activity));
        // Selecting verse 2 and sharing shows that the selection belongs to the new book: the
        // share header names it with Western digits, unlike the title.
        bridge(activity, "performClick", "2");
        clickMenu(activity, R.id.ShareVerses);
        // The started intent is a chooser, and the send intent that carries the text is inside it
        // under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("الخروج 1\n"));
        // Three back swipes go from the next book's chapter 1 to the first book's chapter 2, then
        // to chapter 1, and then a third has nowhere to go.
        swipe(activity, 100, 900);
        swipe(activity, 100, 900);
        swipe(activity, 100, 900);
        // Before the first chapter there is none: the reading stays.
        assertEquals("التكوين ١", title(activity));
        // SwipeRight is read with true as the default, so the assertion passes only if the swipes
        // stored false.
        assertFalse(prefs().getBoolean("SwipeRight", true));
    }

    @Test
    public void chooserAddsAReadingUntilTheLimit() throws Exception {
        Activity activity = launch();
        // Tapping the title starts the book and chapter chooser, which is then built from the very
        // intent the home screen started.
        activity.findViewById(R.id.toolbarTitle).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BibleTreeActivity.class.getName(), chooser.getComponent().getClassName());
        BibleTreeActivity tree = Robolectric.buildActivity(BibleTreeActivity.class, chooser).setup().get();

        AutoCompleteTextView bookName = tree.findViewById(R.id.actvBookName);
        bookName.setText("تك");
        // The adapter's filter publishes its results later, so the test waits until the adapter
        // holds exactly the one matching book.
        waitFor(() -> bookName.getAdapter().getCount() == 1);
        assertEquals("التكوين", ((Bookname) bookName.getAdapter().getItem(0)).bookname);
        // A filter run on the worker leaves the results of the one before it as they were.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        // performFiltering is protected, so reflection calls it directly on the adapter's own
        // filter, outside the usual filtering thread.
        filtering.setAccessible(true);
        Filter filter = ((Filterable) bookName.getAdapter()).getFilter();
        Object results = filtering.invoke(filter, "تك");
        Field values = results.getClass().getField("values");
        values.setAccessible(true);
        List<?> first = (List<?>) values.get(results);
        // A second query for another prefix: if both calls filled one shared list, first would now
        // hold the other book.
        filtering.invoke(filter, "خر");
        assertEquals("التكوين", ((Bookname) first.get(0)).bookname);

        ListView books = tree.findViewById(R.id.lvBooks);
        // Position 1 is the second book. Until the chapter list is measured and laid out,
        // findViewHolderForAdapterPosition has no holder to return.
        shadowOf(books).performItemClick(1);
        RecyclerView chapters = tree.findViewById(R.id.rvChapters);
        chapters.measure(1000, 1000);
        chapters.layout(0, 0, 1000, 1000);
        assertEquals(2, chapters.getAdapter().getItemCount());
        // Position 1 is chapter 2, and picking a chapter finishes the chooser.
        chapters.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(tree.isFinishing());

        // The home activity takes up the choice when it resumes. The page then holds both
        // readings: the first book's verse and the new chapter's.
        home.pause().resume();
        idle();
        assertEquals("الخروج ٢", title(activity));
        String bible = page(activity.findViewById(R.id.wvBible));
        assertTrue(bible.contains("آية تجريبية أولى تتحدث عن خلق الأرض") && bible.contains("آية تجريبية عن ولادة موسى"));

        // A new limit counts at once, without leaving the home screen.
        prefs().edit().putInt("MaxSegments", 2).commit();
        activity.findViewById(R.id.toolbarTitle).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Closing a reading leaves the other one current.
        bridge(activity, "closeSegment", "1");
        assertEquals("التكوين ١", title(activity));
        assertFalse(page(activity.findViewById(R.id.wvBible)).contains("آية تجريبية عن ولادة موسى"));
    }

    @Test
    public void selectedVersesAreCopiedSharedAndOpened() throws Exception {
        Activity activity = launch();
        bridge(activity, "performClick", "2");
        bridge(activity, "performClick", "3");
        // With verses selected, the toolbar shows the selection actions: copy appears and audio
        // hides.
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.CopyVerses).isVisible());
        assertFalse(menu.findItem(R.id.audio).isVisible());
        // A second tap on verse 3 deselects it, and the selection is stored as a JSON array of
        // verse-number strings. The next tap selects it again.
        bridge(activity, "performClick", "3");
        assertEquals("[\"2\"]", prefs().getString("SelectedVersesIDs", null));
        bridge(activity, "performClick", "3");

        clickMenu(activity, R.id.ShareVerses);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the book and chapter with Western digits, then one line per verse in
        // ascending order. Each line starts with the verse's Arabic-Indic number and ends in a
        // newline.
        assertEquals("التكوين 1\n٢ آية تجريبية ثانية عن النور في اليوم الأول\n٣ آية تجريبية ثالثة عن المياه والسماء\n",
                share.getStringExtra(Intent.EXTRA_TEXT));

        clickMenu(activity, R.id.ShowVerseDetails);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Details open for verse 2, which is both the first and the lowest selected.
        assertEquals(2, details.getIntExtra("SelectedVerseID", 0));

        clickMenu(activity, R.id.CopyVerses);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text starts at the first verse's line, with no book-and-chapter header
        // before it.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("٢ آية تجريبية ثانية"));
    }

    @Test
    public void highlightStoresTheColourOfEachSelectedVerse() throws Exception {
        // UserID fixes the database path that the highlights are written under.
        prefs().edit().putString("UserID", "home-highlighter").commit();
        Activity activity = launch();
        // The Bible tab's first view, gone after a tab change, hears no later highlight.
        WebView gone = activity.findViewById(R.id.wvBible);
        // Switching to settings and back replaces the Bible tab's WebView, so later scripts go to
        // a new view.
        ResourcesTest.tab(activity, R.id.nav_settings);
        ResourcesTest.tab(activity, R.id.nav_bible_main);
        bridge(activity, "performClick", "1");
        bridge(activity, "performClick", "2");
        // Highlight starts the colour picker, which is built from the started intent. Its pink
        // button stores that colour and finishes the picker.
        clickMenu(activity, R.id.HighlightVerses);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), picker.getComponent().getClassName());
        ColorPickerActivity colours = Robolectric.buildActivity(ColorPickerActivity.class, picker).setup().get();
        colours.findViewById(R.id.vpink).performClick();
        assertTrue(colours.isFinishing());

        // The colour is applied when the home screen resumes. Each selected verse gets a record
        // keyed by three hyphen-joined numbers, the last being the verse, with the colour under
        // highlightcolor.
        home.pause().resume();
        idle();
        DataSnapshot highlights = read("users-records/home-highlighter/nav/highlights");
        assertEquals("#FF33DD", highlights.child("1-1-1").child("highlightcolor").getValue(String.class));
        assertEquals("#FF33DD", highlights.child("1-1-2").child("highlightcolor").getValue(String.class));
        // The new view's last script names verse 2, the last one coloured, together with the
        // colour.
        String script = shadowOf((WebView) activity.findViewById(R.id.wvBible)).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("'2'") && script.contains("#FF33DD"));
        String goneScript = shadowOf(gone).getLastEvaluatedJavascript();
        assertTrue(goneScript, goneScript == null || !goneScript.contains("#FF33DD"));
        // Audio is visible again, so highlighting cleared the selection.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.audio).isVisible());
    }

    @Test
    public void colourPickerStoresSixHexDigitsFromTheWheelOrItsDefault() {
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
        // With no touch on the colour band, the button stores the default as six upper-case hex
        // digits with no leading #.
        picker.findViewById(R.id.btnChooseColor).performClick();
        assertEquals("F3FF33", prefs().getString("SelectedColor", null));

        ColorPickerActivity wheel = Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
        View band = wheel.findViewById(R.id.colorPicker);
        // The band needs a size before a touch can map to a colour. The touch at x 400 of 600
        // yields a lower-case value, so the default and the wheel differ in case.
        band.layout(0, 0, 600, 100);
        long t = SystemClock.uptimeMillis();
        band.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 50, 0));
        wheel.findViewById(R.id.btnChooseColor).performClick();
        assertEquals("0000ff", prefs().getString("SelectedColor", null));
    }

    @Test
    public void audioPlaysTheCurrentChapter() throws Exception {
        Activity activity = launch();
        // The first tap loads the current chapter: the icon turns to pause and the media path ends
        // in 1/1.mp3. The file name is the chapter number, as 1/2.mp3 after the swipe shows.
        clickMenu(activity, R.id.audio);
        MenuItem audio = shadowOf(activity).getOptionsMenu().findItem(R.id.audio);
        assertEquals(R.drawable.ic_pause, shadowOf(audio.getIcon()).getCreatedFromResId());
        assertTrue(mediaUri(activity).endsWith("/1/1.mp3"));
        // Paused (no sound here, so the player never plays): a tap plays again and shows pause.
        audio.setIcon(R.drawable.ic_play);
        clickMenu(activity, R.id.audio);
        assertEquals(R.drawable.ic_pause, shadowOf(audio.getIcon()).getCreatedFromResId());
        // After a forward swipe to chapter 2, a tap loads that chapter's file.
        swipe(activity, 900, 100);
        clickMenu(activity, R.id.audio);
        assertTrue(mediaUri(activity).endsWith("/1/2.mp3"));
    }

    static String mediaUri(Activity activity) throws Exception {
        // mediaItem is private, so it is read through reflection. A null item fails here, which
        // means no chapter was ever loaded. playbackProperties.uri is where an ExoPlayer 2
        // MediaItem keeps its address.
        Field mediaItem = activity.getClass().getDeclaredField("mediaItem");
        mediaItem.setAccessible(true);
        MediaItem item = (MediaItem) mediaItem.get(activity);
        assertNotNull(item);
        return item.playbackProperties.uri.toString();
    }
}
