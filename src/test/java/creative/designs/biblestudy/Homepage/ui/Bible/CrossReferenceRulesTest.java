/*
 * Feeds hand-built cross references to VerseDetailsActivity.FilterCR and prints each result as
 * book chapter:verse, with -end when an end verse is set. The tests use this to check that
 * references in one book and chapter merge into a range, and that a new chapter or book starts
 * another.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The merging of a verse's cross references into ranges, which the verse details screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossReferenceRulesTest {

    static String merged(CrossReferencesStruct... references) {
        List<String> shown = new ArrayList<>();
        for (CrossReferencesStruct cr : new VerseDetailsActivity().FilterCR(new ArrayList<>(Arrays.asList(references)))) {
            shown.add(cr.CRBookID + " " + cr.CRChapterNum + ":" + cr.CRVerseNum + (cr.CREndVerseNum != 0 ? "-" + cr.CREndVerseNum : ""));
        }
        return String.join(", ", shown);
    }

    static CrossReferencesStruct cr(int book, int chapter, int verse) {
        // An end verse of 0 means a single verse, which merged prints without a dash.
        return new CrossReferencesStruct(0, book, chapter, verse, 0);
    }

    @Test
    public void eachChapterOfABookKeepsItsOwnRange() {
        assertEquals("1 1:1-2, 1 2:1", merged(cr(1, 1, 1), cr(1, 1, 2), cr(1, 2, 1)));
        // Verses 1 and 3 of chapter 2 still become 1-3, so merging does not need consecutive
        // verses.
        assertEquals("1 1:1, 1 2:1-3, 40 1:1", merged(cr(1, 1, 1), cr(1, 2, 1), cr(1, 2, 3), cr(40, 1, 1)));
        assertEquals("2 1:4", merged(cr(2, 1, 4)));
    }
}
