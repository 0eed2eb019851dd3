/*
 * Launches the app to its home screen and checks that the Bible tab is selected, that the title
 * shows the first book's chapter 1 and that the page holds its first verse. Along the way it
 * prints the title and the page's text.
 */
package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

/**
 * The start: the README's start command runs this test alone and prints what the home screen shows.
 */
public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensHomeScreenOnBibleTab() throws Exception {
        Activity home = launch();

        BottomNavigationView bottomBar = home.findViewById(R.id.nav_view);
        assertEquals(R.id.nav_bible_main, bottomBar.getSelectedItemId());
        String title = ((TextView) home.findViewById(R.id.toolbarTitle)).getText().toString();
        String bibleTab = page(home.findViewById(R.id.wvBible));
        // Drops the style block and the tags and collapses runs of spaces, so only readable text
        // is printed.
        System.out.println("Home screen, Bible tab: " + title + "\n"
                + bibleTab.replaceAll("<style>.*</style>", "").replaceAll("<[^>]+>", " ").replaceAll(" +", " "));
        assertEquals("التكوين ١", title);
        assertTrue(bibleTab.contains("آية تجريبية أولى تتحدث عن خلق الأرض"));
    }
}
