/*
 * Searches through the app's search screen, opened from the home toolbar. Each search types a
 * query, taps search, waits for the in-progress message to go and reads the results list as text.
 * The tests check grouped results per book, the testament and exact-word options, opening a verse
 * and the list of past queries.
 */
package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.Bible.VerseDetailsActivity;
import creative.designs.biblestudy.Search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Search, from the toolbar's search action.
 */
public class SearchTest extends AppTest {

    /** Lays the list out and answers each row's text, one string per row. */
    static List<String> rows(RecyclerView list) {
        // An exact size of 1080 by 20000 lets every row be attached at once, so getChildAt(i) is
        // adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)).trim());
        }
        return rows;
    }

    static String text(View view) {
        // A visible TextView gives its text plus a space, and a hidden one gives nothing. A
        // group's text is its children's in order, whatever the group's own visibility.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    SearchActivity openSearch() throws Exception {
        HomeTest.clickMenu(launch(), R.id.search);
        Intent search = shadowOf(home.get()).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    }

    static List<String> search(SearchActivity search, String query) throws InterruptedException {
        ((EditText) search.findViewById(R.id.etSearchQuery)).setText(query);
        TextView message = search.findViewById(R.id.tvSearchResult);
        // Waiting ends when the message is anything other than the in-progress text.
        message.setText("");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> !message.getText().toString().equals("جاري البحث..."));
        return rows(search.findViewById(R.id.rvSearch));
    }

    @Test
    public void plainAlifFindsHamzaSpellingsPerBookAndRangeLimitsThem() throws Exception {
        SearchActivity search = openSearch();
        // Results come grouped: a count header for each book, then its verses as abbreviation,
        // chapter : verse and text. A plain alif in the query matches the hamza spelling.
        assertEquals(List.of("عدد نتائج البحث في التكوين 2", "تك 1 : 1 آية تجريبية أولى تتحدث عن خلق الأرض",
                "تك 2 : 2 آية تجريبية عن الإنسان المصنوع من تراب الأرض", "عدد نتائج البحث في  متى 1",
                "مت 2 : 2 آية تجريبية عن نجم فوق الأرض"), search(search, "ارض"));

        search.findViewById(R.id.rbOT).performClick();
        // Limiting the search to the OT drops the later group, which leaves one header and two
        // verses.
        assertEquals(3, search(search, "ارض").size());

        search.findViewById(R.id.cbExact).performClick();
        // Exact needs the whole word, so ارض alone matches nothing while الارض matches.
        assertEquals(List.of(), search(search, "ارض"));
        assertEquals("لا توجد نتائج لهذا البحث", ((TextView) search.findViewById(R.id.tvSearchResult)).getText().toString());
        assertEquals(3, search(search, "الارض").size());

        RecyclerView results = search.findViewById(R.id.rvSearch);
        // Row 1 is the first verse, and tapping it stores its verse ID and starts the details
        // screen.
        results.getChildAt(1).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(VerseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, prefs().getInt("SelectedVerseID", 0));
    }

    @Test
    public void pastQueriesAreListedAndSearchedAgainButEmptyOnesAreNot() throws Exception {
        SearchActivity search = openSearch();
        search(search, "مدينه");
        search(search, "موسي");
        search(search, "");
        // A fresh screen with no query lists past queries newest first, and the empty query was
        // not saved.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.rvSearch);
        assertEquals(List.of("عمليات البحث السابقة", "موسي", "مدينه"), rows(list));
        // Row 2 searches for مدينه again, and its spelling variant finds a verse written with ة.
        list.getChildAt(2).performClick();
        TextView message = again.findViewById(R.id.tvSearchResult);
        waitFor(() -> !message.getText().toString().equals("جاري البحث..."));
        assertEquals(List.of("عدد نتائج البحث في  متى 1", "مت 1 : 3 آية تجريبية عن ولادة يسوع في مدينة بيت لحم"), rows(list));
    }
}
