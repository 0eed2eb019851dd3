/*
 * Exercises the home screen's book intro and chapter resources tabs, the drawer's extra resources
 * screen and the viewers its rows open. It selects tabs, taps segments of segmented button groups
 * and clicks rows, then checks titles, rows, result messages and the intents each tap starts. Each
 * viewer is built with Robolectric from the intent the previous screen started, so it sees the
 * extras the app really sends. The map viewer test also starts a local files host and removes the
 * network, checking both the fetched PDF address and the offline warning.
 */
package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowContentActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowPdfContentActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERContent.ERShowTextContentActivity;
import creative.designs.biblestudy.SideMenu.ExtraResources.ExtraResourcesActivity;

import example.files.FilesHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The book intro and chapter resources tabs, the extra resources screen and the resource viewers.
 */
public class ResourcesTest extends AppTest {

    static void tab(Activity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // Selecting the bottom bar item drives the same listener as a tap, and idle lets the new
        // tab fill in.
        idle();
    }

    /** Taps the segment at that position of a segmented button group. */
    static void segment(Activity activity, int groupID, int position) {
        ((ViewGroup) activity.findViewById(groupID)).getChildAt(position).performClick();
        // Lets the segment's list or page be refilled before it is read.
        idle();
    }

    static List<String> listRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so the list needs no
            // layout. Only the tvChapResTitle text is taken.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvChapResTitle)).getText().toString());
        }
        return rows;
    }

    static String resultLine(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvResResult)).getText().toString();
    }

    @Test
    public void bookIntroShowsLinkedNAVIntroAndTheLABPdf() throws Exception {
        Activity activity = launch();
        tab(activity, R.id.nav_book_intro);
        assertEquals("مقدمة التكوين", HomeTest.title(activity));
        // The LAB PDF is the default view. Its asset exists, since read() gives a first byte above
        // 0 rather than -1 for an empty file, and the PDF view starts visible.
        assertTrue(app.getAssets().open("LABRes/1.pdf").read() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdfViewBookIntro).getVisibility());

        segment(activity, R.id.sbgBookIntro, 0);
        WebView intro = activity.findViewById(R.id.wvBookIntro);
        // The intro page may be loaded after the segment tap returns, so the test waits for it.
        waitFor(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        String page = page(intro);
        // Links are spans of class cr whose id is passed to the page interface named ok, here
        // reference 13.
        assertTrue(page.contains("<span class='cr' id='13' onclick=\"ok.performClick(this.id);\">مت 1:1</span>"));
        // A line break after other text than a period keeps that text; a reference that stands
        // inside a longer one is linked once, and the longer one whole.
        assertTrue(page.contains("مقدمة تجريبية</div><br><div>"));
        assertTrue(page.contains("<span class='cr' id='1' onclick=\"ok.performClick(this.id);\">تك 1:1-2</span>"));
        // No span opens right after a closing quote and bracket, so no link starts directly inside
        // another one's opening tag.
        assertFalse(page.contains("\"><span"));
        // The topics heading is a span with the id resources and no click handler. Choosing this
        // segment hides the PDF view.
        assertTrue(page.contains("<span class='cr' id='resources'>موضوعات السفر</span>"));
        assertEquals(View.GONE, activity.findViewById(R.id.pdfViewBookIntro).getVisibility());

        callScript(intro, "performClick", "13");
        // idleFor moves the main looper's clock on by 200 ms, so that work posted with a delay,
        // here the reference dialog, runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(" متى 1 : 1", VerseDetailsTest.text(VerseDetailsTest.latestDialog(), androidx.appcompat.R.id.alertTitle));
        // Confirming stores BibleTreeTriggered and the reference's book, 40 for reference 13, then
        // starts the home screen.
        VerseDetailsTest.clickPositive();
        assertEquals(BottomNavigationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("BibleTreeTriggered", false));
        assertEquals(40, prefs().getInt("BookID", 0));
    }

    @Test
    public void chapterResourcesListEachKindAndOpenTheirViewers() throws Exception {
        Activity activity = launch();
        tab(activity, R.id.nav_chapter_resources);
        // The chapter tab first lists the NAV resources for the current chapter. Row 1 starts the
        // PDF viewer with that resource's file ID, 2.
        assertEquals("مصادر التكوين ١", HomeTest.title(activity));
        ListView list = activity.findViewById(R.id.lvChapRes);
        assertEquals(List.of("خريطة تجريبية لأرض البداية", "جدول تجريبي للأجيال"), listRows(list));
        shadowOf(list).performItemClick(1);
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(ERShowPdfContentActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(2, pdf.getIntExtra("NAVFileID", 0));

        segment(activity, R.id.sbgChapterResNAVTabs, 0);
        // Segment 0 of the NAV tabs lists a subject, then the verses' texts joined with no
        // separator.
        assertEquals(List.of("إيمان تجريبي في البداية\nآية تجريبية أولى تتحدث عن خلق الأرضآية تجريبية ثانية عن النور في اليوم الأول"), listRows(list));

        // Segment 1 switches to LAB: its tab group shows and the NAV group hides. An empty tab is
        // reported by a message naming the kind instead of by rows.
        segment(activity, R.id.sbgChapterRes, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sbgChapterResLABTabs).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sbgChapterResNAVTabs).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("لا يوجد خريطة مرتبطة بهذا الفصل", resultLine(activity));
        segment(activity, R.id.sbgChapterResLABTabs, 1);
        assertEquals("لا يوجد شخصية مرتبطة بهذا الفصل", resultLine(activity));
        segment(activity, R.id.sbgChapterResLABTabs, 2);
        // A tab that has rows puts the book's name in the result line.
        assertEquals(List.of("جدول تجريبي لأيام الخلق"), listRows(list));
        assertEquals("التكوين", resultLine(activity));
        segment(activity, R.id.sbgChapterResLABTabs, 0);
        // Row 0 of LAB tab 0 starts the text viewer. Its title is the SubSubjectTitle extra and
        // its page holds the linked verse.
        shadowOf(list).performItemClick(0);
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals("الخلق في ستة أيام", text.getStringExtra("SubSubjectTitle"));
        ERShowTextContentActivity viewer = Robolectric.buildActivity(ERShowTextContentActivity.class, text).setup().get();
        assertEquals("الخلق في ستة أيام", viewer.getTitle().toString());
        assertTrue(page(viewer.findViewById(R.id.wvTextContent)).contains("آية تجريبية ثالثة عن المياه والسماء"));
    }

    ExtraResourcesActivity openExtraResources() throws Exception {
        // Opens the extra resources screen through the drawer's menu item and builds it from the
        // intent the home screen started.
        Activity activity = launch();
        ((NavigationView) activity.findViewById(R.id.nav_view_drawer)).getMenu().performIdentifierAction(R.id.nav_extraresources, 0);
        Intent extra = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ExtraResourcesActivity.class, extra).setup().get();
    }

    @Test
    public void extraResourcesGroupEveryKindAndFlagsOpenTheirSubItems() throws Exception {
        ExtraResourcesActivity extra = openExtraResources();
        RecyclerView list = extra.findViewById(R.id.rvExtraResources);
        // Rows are grouped under book names, each followed by its own maps.
        assertEquals(List.of("التكوين", "خريطة تجريبية لأرض البداية", "جدول تجريبي للأجيال", "الخروج", "خريطة تجريبية للخروج",
                "متى", "خريطة تجريبية للجليل"), SearchTest.rows(list));

        segment(extra, R.id.sbgExtraRes, 1);
        segment(extra, R.id.sbgResLABTabs, 1);
        // LAB tab 1 groups characters the same way. Row 3, the character under the second book,
        // sends its description and an info line joined by a newline.
        assertEquals(List.of("التكوين", "آدم", "الخروج", "موسى", "متى", "يوسف"), SearchTest.rows(list));
        list.getChildAt(3).performClick();
        Intent character = shadowOf(extra).getNextStartedActivity();
        assertEquals("وصف تجريبي لقائد الشعب\nمعلومات تجريبية: ولد في مصر", character.getStringExtra("CharDescription"));

        segment(extra, R.id.sbgExtraRes, 0);
        segment(extra, R.id.sbgResNAVTabs, 0);
        // NAV tab 0 groups subjects under single-letter headers, and opening a subject finishes
        // this screen.
        assertEquals(List.of("ا", "الإيمان", "ر", "الرجاء"), SearchTest.rows(list));
        list.getChildAt(1).performClick();
        Intent flag = shadowOf(extra).getNextStartedActivity();
        assertEquals(ERShowContentActivity.class.getName(), flag.getComponent().getClassName());
        assertTrue(extra.isFinishing());

        ERShowContentActivity flagItems = Robolectric.buildActivity(ERShowContentActivity.class, flag).setup().get();
        RecyclerView items = flagItems.findViewById(R.id.rvERContent);
        // Each sub-item shows its title, then the chapter and verse range in parentheses, then the
        // verses' texts joined by spaces.
        assertEquals(List.of("الإيمان", "إيمان تجريبي في البداية\n(1:1-2) آية تجريبية أولى تتحدث عن خلق الأرض آية تجريبية ثانية عن النور في اليوم الأول",
                "إيمان تجريبي في مصر\n(1:2-3) آية تجريبية عن ملك جديد على مصر آية تجريبية عن القابلتين الأمينتين"), SearchTest.rows(items));
        // Row 2 is the second sub-item, and its viewer takes that sub-item's title.
        items.getChildAt(2).performClick();
        Intent subItem = shadowOf(flagItems).getNextStartedActivity();
        ERShowTextContentActivity viewer = Robolectric.buildActivity(ERShowTextContentActivity.class, subItem).setup().get();
        assertEquals("إيمان تجريبي في مصر", viewer.getTitle().toString());
        assertTrue(page(viewer.findViewById(R.id.wvTextContent)).contains("آية تجريبية عن ملك جديد على مصر"));
    }

    @Test
    public void mapViewerFetchesItsPdfFromTheFilesHostOrWarnsOffline() throws Exception {
        ExtraResourcesActivity extra = openExtraResources();
        segment(extra, R.id.sbgExtraRes, 1);
        RecyclerView list = extra.findViewById(R.id.rvExtraResources);
        // rows() is called only for its layout, so that getChildAt(1), the first map under the
        // first book, exists.
        SearchTest.rows(list);
        list.getChildAt(1).performClick();
        Intent map = shadowOf(extra).getNextStartedActivity();

        // FilesHost.start(0) starts a local host, and its result is stored as the FilesHost
        // preference that the viewer builds its PDF address from.
        prefs().edit().putString("FilesHost", FilesHost.start(0)).commit();
        ERShowPdfContentActivity viewer = Robolectric.buildActivity(ERShowPdfContentActivity.class, map).setup().get();
        idle();
        assertEquals("خريطة تجريبية لمصر", viewer.getTitle().toString());
        assertTrue(page(viewer.findViewById(R.id.wvPdfDescription)).contains("ملاحظات تجريبية عن الخريطة"));
        // url is private, so it is read through reflection. It joins the host with the map's path,
        // and the host answers that address with 200.
        Field url = ERShowPdfContentActivity.class.getDeclaredField("url");
        url.setAccessible(true);
        String address = (String) url.get(viewer);
        assertTrue(address, address.startsWith("http://127.0.0.1:") && address.endsWith("/BibleStudyAppRes/LAB/Maps/m1.pdf"));
        assertEquals(200, ((HttpURLConnection) new URL(address).openConnection()).getResponseCode());
        // A file that the host lacks ends the wait.
        Robolectric.buildActivity(ERShowPdfContentActivity.class, new Intent(map).putExtra("MapFileID", "m9")).setup();
        idle();
        // The viewer just built asked for m9 through a copy of the intent, and its waiting dialog
        // is the latest one shown.
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(() -> !waiting.isShowing());
        assertFalse(waiting.isShowing());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the viewer leaves url null, shows a dialog and stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ERShowPdfContentActivity offline = Robolectric.buildActivity(ERShowPdfContentActivity.class, map).setup().get();
        idle();
        assertNull(url.get(offline));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(offline.isFinishing());
    }
}
