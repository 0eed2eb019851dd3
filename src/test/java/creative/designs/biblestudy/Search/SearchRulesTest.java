/*
 * Checks LoadSearchUseCase with no screen: the spelling variants it makes of a query, and the SQL
 * it builds from a query, a testament range and a match mode.
 */
package creative.designs.biblestudy.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/**
 * The spelling options and the SQL that a search is made of.
 */
public class SearchRulesTest {

    static List<String> options(String query) {
        LoadSearchUseCase search = new LoadSearchUseCase(null, query, "All", "Exact");
        search.CheckSearchOptions(query);
        return search.finalSearchOptions;
    }

    @Test
    public void eachVariantChangesOneLetterAndWordsPairUp() {
        List<String> alifs = options("الارض");
        assertEquals(7, alifs.size());
        assertTrue(alifs.contains("الأرض") && alifs.contains("آلارض"));
        assertEquals(List.of("بيت لحم", "بىت لحم"), options("بيت لحم"));
        // Each variant swaps one letter. In a two-word query only the first word's ي becomes ى,
        // and a final ة becomes ه.
        assertEquals(List.of("مدينة", "مدىنة", "مدينه"), options("مدينة"));
    }

    @Test
    public void queryKeepsTheRangeTheModeAndQuotesInside() {
        LoadSearchUseCase search = new LoadSearchUseCase(null, "", "NT", "Exact");
        assertEquals("SELECT * FROM VersesNAV where SearchVerse LIKE '% أرض %' and BookID between 40 and 66 ORDER BY BookID",
                search.getSearchQuery("أرض", "NT", new String("Exact")));
        assertEquals("SELECT * FROM VersesNAV where SearchVerse LIKE '%نور%' and BookID between 1 and 39 And SearchVerse LIKE '%يو''م%' ORDER BY BookID",
                search.getSearchQuery("نور يو'م", "OT", "AllWords"));
    }
}
