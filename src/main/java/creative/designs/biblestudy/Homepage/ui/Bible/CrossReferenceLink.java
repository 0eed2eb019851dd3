/*
 * Pairs a verse location with a piece of text and the formatted text that replaces it, and
 * rewrites a whole string by swapping every such piece for its replacement.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//////////////////////////////////CROSSReferences////////////////////////////////////////////
public class CrossReferenceLink {

    public final int bookID;
    int chapterNum;
    int verseID;
    int verseNum;
    public String textToReplace;
    public String formattedText;

    /**
     * Takes verseNum before verseID, the reverse of the order in which the fields are declared.
     */
    public CrossReferenceLink(final int bookID, int chapterNum, int verseNum,  int verseID, String textToReplace, String FormattedText) {
        this.bookID = bookID;
        this.chapterNum = chapterNum;
        this.verseID = verseID;
        this.verseNum = verseNum;
        this.textToReplace = textToReplace;
        this.formattedText = FormattedText;
    }

    /**
     * Wraps every occurrence of each link's text in its formatted form, in one pass that tries the
     * longest text first, so a reference cited twice or standing inside a longer one is wrapped
     * once.
     */
    public static String wrapAll(String text, List<CrossReferenceLink> links) {
        // Returns the input unchanged without building any pattern.
        if (links.isEmpty()) {
            return text;
        }
        List<CrossReferenceLink> longestFirst = new ArrayList<>(links);
        // Regex alternation takes the first branch that matches at a position, so longer texts go
        // first. With "3:1" and "3:16", "John 3:16" matches "3:16" whole instead of "3:1" followed
        // by a stray "6". The sort is stable, so texts of equal length keep their list order.
        Collections.sort(longestFirst, (a, b) -> b.textToReplace.length() - a.textToReplace.length());
        StringBuilder anyText = new StringBuilder();
        for (CrossReferenceLink link : longestFirst) {
            // Pattern.quote makes dots, colons or brackets in a reference match literally.
            anyText.append(anyText.length() > 0 ? "|" : "").append(Pattern.quote(link.textToReplace));
        }
        Matcher matcher = Pattern.compile(anyText.toString()).matcher(text);
        StringBuffer wrapped = new StringBuffer();
        while (matcher.find()) {
            for (CrossReferenceLink link : longestFirst) {
                if (link.textToReplace.equals(matcher.group())) {
                    // The first link whose text equals the match wins; quoteReplacement keeps $
                    // and \ in the formatted text from being read as group references.
                    matcher.appendReplacement(wrapped, Matcher.quoteReplacement(link.formattedText));
                    break;
                }
            }
        }
        return matcher.appendTail(wrapped).toString();
    }
}
