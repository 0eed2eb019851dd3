/*
 * Immutable record of one matched verse, filled from a cursor row and read by the search sections.
 */
package creative.designs.biblestudy.Search;

public class SearchResultDetails {
    final int bookID;
    final int chapterNum;
    final int verseID;
    final int verseNum;
    final String verseText;

    /**
     * Arguments arrive as book, chapter, verse number, then id; the id is stored in verseID.
     */
    SearchResultDetails(int bookID, int chapterNum, int verseNum, int searchID, String text) {
        this.bookID = bookID;
        this.chapterNum = chapterNum;
        this.verseID = searchID;
        this.verseNum = verseNum;
        this.verseText = text;
    }

}
