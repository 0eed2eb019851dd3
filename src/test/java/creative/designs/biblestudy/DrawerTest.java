/*
 * Drives the drawer of the launched home screen through Robolectric: each test taps a menu item,
 * takes the started intent and builds the target activity from it by hand. Shared preferences
 * carry the user ID and the selected verse between screens, and Firebase paths under users-records
 * hold favourites and comments. Every test reaches the drawer through drawerItem.
 */
package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import creative.designs.biblestudy.Firebase.ChooserActivity;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.VerseDetailsActivity;
import creative.designs.biblestudy.SideMenu.CommentariesIntroActivity;
import creative.designs.biblestudy.SideMenu.CopyrightsActivity;
import creative.designs.biblestudy.SideMenu.HelpActivity;
import creative.designs.biblestudy.SideMenu.KetabyActivity;
import creative.designs.biblestudy.SideMenu.PersonalFiles.PersonalFilesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The drawer's login and logout, personal files, rate, and the information screens.
 */
public class DrawerTest extends AppTest {

    /**
     * Fires the menu action as a tap would, idles so its handlers run, and returns the next
     * activity started, or null when none was.
     */
    static Intent drawerItem(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view_drawer)).getMenu().performIdentifierAction(id, 0);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String drawerLoginTitle(Activity activity) {
        // The ninth drawer item is the login entry, whose title flips between login and logout.
        return ((NavigationView) activity.findViewById(R.id.nav_view_drawer)).getMenu().getItem(8).getTitle().toString();
    }

    @Test
    public void loginNeedsBothFieldsAndLogoutForgetsTheUser() throws Exception {
        // Fresh preferences hold no UserID, so the drawer offers login.
        Activity activity = launch();
        assertEquals("تسجيل دخول", drawerLoginTitle(activity));
        Intent login = drawerItem(activity, R.id.nav_login);
        assertEquals(ChooserActivity.class.getName(), login.getComponent().getClassName());
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, login).setup().get();
        ((EditText) chooser.findViewById(R.id.etEmail)).setText("reader@mail.example");
        chooser.findViewById(R.id.btnSignIn).performClick();
        assertEquals("يرجى إدخال البريد الإلكتروني وكلمة المرور", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("UserID", null));
        ((EditText) chooser.findViewById(R.id.etPassword)).setText("secret");
        chooser.findViewById(R.id.btnSignIn).performClick();
        String userID = prefs().getString("UserID", null);
        assertTrue(userID != null && chooser.isFinishing());
        Intent homeAgain = shadowOf(chooser).getNextStartedActivity();
        assertEquals(BottomNavigationActivity.class.getName(), homeAgain.getComponent().getClassName());

        // A new home screen built after login offers logout; choosing it clears the stored ID,
        // opens the chooser and finishes home.
        Activity loggedIn = Robolectric.buildActivity(BottomNavigationActivity.class, homeAgain).setup().get();
        idle();
        assertEquals("تسجيل خروج", drawerLoginTitle(loggedIn));
        assertEquals(ChooserActivity.class.getName(), drawerItem(loggedIn, R.id.nav_login).getComponent().getClassName());
        assertNull(prefs().getString("UserID", null));
        assertTrue(loggedIn.isFinishing());
    }

    @Test
    public void personalFilesListTheUsersRecordsSwipeDeletesAndTapOpens() throws Exception {
        // The user ID sets the Firebase path that the favourites are written under.
        prefs().edit().putString("UserID", "drawer-reader").commit();
        // Verse 3 is favorited, then no longer: its record stays with fav false and is not listed.
        for (int verseID : new int[]{2, 13, 3, 3}) {
            prefs().edit().putInt("SelectedVerseID", verseID).commit();
            // A new details screen is built on each pass after SelectedVerseID is committed, so
            // each tap applies to the verse just chosen.
            VerseDetailsActivity details = Robolectric.buildActivity(VerseDetailsActivity.class).setup().get();
            idle();
            VerseDetailsTest.tapBottom(details, R.id.navigation_fav);
        }
        Activity activity = launch();
        Intent files = drawerItem(activity, R.id.nav_personalnotes);
        PersonalFilesActivity personal = Robolectric.buildActivity(PersonalFilesActivity.class, files).setup().get();
        idle();
        RecyclerView list = personal.findViewById(R.id.rvPersonalFiles);
        String today = VerseDetailsActivity.getCurrentDate();
        // The first row is the count header; each verse row joins book, chapter and verse, the
        // date saved and the verse text.
        assertEquals(List.of("عدد نتائج القائمة 2", "التكوين 1 : 2 - " + today + " آية تجريبية ثانية عن النور في اليوم الأول",
                "متى 1 : 1 - " + today + " آية تجريبية عن نسب المسيح"), SearchTest.rows(list));

        // The swipe callback is a private field, read by reflection.
        Field swipe = PersonalFilesActivity.class.getDeclaredField("itemTouchHelperCallback");
        swipe.setAccessible(true);
        ItemTouchHelper.SimpleCallback callback = (ItemTouchHelper.SimpleCallback) swipe.get(personal);
        // The header at position 0 allows no swipe direction.
        assertEquals(0, callback.getSwipeDirs(list, list.findViewHolderForAdapterPosition(0)));
        // Swiping the first favourite, Genesis 1:2, deletes its record under the key 1-1-2 and
        // drops it from the list.
        callback.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        idle();
        assertNull(HomeTest.read("users-records/drawer-reader/nav/favorites/1-1-2").getValue(Object.class));
        List<String> rows = SearchTest.rows(list);
        assertEquals("عدد نتائج القائمة 1", rows.get(0));
        // Child 1 is now the only favourite left; tapping it stores verse ID 13 and opens the
        // details screen.
        list.getChildAt(1).performClick();
        assertEquals(VerseDetailsActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertEquals(13, prefs().getInt("SelectedVerseID", 0));

        // Switching to the first segment makes the tfResult view visible.
        ResourcesTest.segment(personal, R.id.segmentedPersonalNotes, 0);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tfResult).getVisibility());

        // Favorites, then comments before the favorites arrive: only the comments show.
        FirebaseDatabase.getInstance().getReference("users-records/drawer-reader/nav/comments/1-1-1")
                .setValue(Map.of("date", "01-01-2026", "comment", "<p>ملاحظة</p>"));
        ViewGroup segments = personal.findViewById(R.id.segmentedPersonalNotes);
        // Segment 2 and then segment 1 are tapped with no idle between them; the comment record
        // written just above is the single row expected.
        segments.getChildAt(2).performClick();
        segments.getChildAt(1).performClick();
        idle();
        assertEquals(List.of("عدد نتائج القائمة 1", "التكوين 1 : 1 - 01-01-2026 آية تجريبية أولى تتحدث عن خلق الأرض"), SearchTest.rows(list));
    }

    @Test
    public void offlineTheOnlineItemsWarnInstead() throws Exception {
        prefs().edit().putString("UserID", "drawer-offline").commit();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = launch();
        // Launching offline raises a dialog first, dismissed here so the drawer's own alert
        // becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        // No activity starts; an alert asks the reader to check the connection instead.
        assertNull(drawerItem(activity, R.id.nav_personalnotes));
        assertEquals("يرجى التأكد من إتصالك بالانترنت لتحميل الملفات الشخصية",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void rateOpensTheStore() throws Exception {
        Activity activity = launch();
        Intent rate = drawerItem(activity, R.id.nav_rateapp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens a market link built from this package name.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void informationScreensOpen() throws Exception {
        Activity activity = launch();
        Intent copyrights = drawerItem(activity, R.id.nav_copyrights);
        prefs().edit().putBoolean("DarkMode", true).commit();
        CopyrightsActivity copy = Robolectric.buildActivity(CopyrightsActivity.class, copyrights).setup().get();
        WebView copyrightsPage = copy.findViewById(R.id.wvCopyrights);
        assertTrue(page(copyrightsPage).contains("Life Application Bible Copyrights"));
        // In dark mode the text is white on the black page, and the Arabic is read as UTF-8.
        assertTrue(page(copyrightsPage).contains("body{background-color:000000;color:ffffff;"));
        assertEquals("text/html; charset=utf-8", shadowOf(copyrightsPage).getLastLoadData().mimeType);

        Intent intro = drawerItem(activity, R.id.nav_CoIntro);
        CommentariesIntroActivity commentaries = Robolectric.buildActivity(CommentariesIntroActivity.class, intro).setup().get();
        // The intro is a bundled asset; the file must exist and contain the Arabic phrase checked
        // next.
        assertEquals("file:///android_asset/commentaries_intro.html", shadowOf((WebView) commentaries.findViewById(R.id.wvPage)).getLastLoadedUrl());
        assertTrue(new String(app.getAssets().open("commentaries_intro.html").readAllBytes(), "UTF-8").contains("التفسير التطبيقي"));

        Intent help = drawerItem(activity, R.id.nav_helpVideo);
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // Help and Ketaby load their URLs from string resources, compared here against the same
        // resources.
        assertEquals(app.getString(R.string.help_url), shadowOf((WebView) helpScreen.findViewById(R.id.wvPage)).getLastLoadedUrl());

        Intent ketaby = drawerItem(activity, R.id.nav_more);
        KetabyActivity ketabyScreen = Robolectric.buildActivity(KetabyActivity.class, ketaby).setup().get();
        assertEquals(app.getString(R.string.ketaby_url), shadowOf((WebView) ketabyScreen.findViewById(R.id.wvPage)).getLastLoadedUrl());
        // The Ketaby screen stays open after loading.
        assertFalse(ketabyScreen.isFinishing());
    }
}
