package creative.designs.biblestudy.Homepage.ui.Bible;

//////////////////////////////////CROSSReferences////////////////////////////////////////////
public class CrossReferenceLink {

    /**
     * Cross-reference target with the text to replace and its formatted form; only bookID cannot
     * change.
     */
    public final int bookID;
    int chapterNum;
    int verseID;
    int verseNum;
    /**
     * Public, unlike chapter and verse fields, so code outside this package can read it.
     */
    public String textToReplace;
    public String formattedText;

    public CrossReferenceLink(final int bookID, int chapterNum, int verseNum,  int verseID, String textToReplace, String FormattedText) {
        this.bookID = bookID;
        this.chapterNum = chapterNum;
        this.verseID = verseID;
        this.verseNum = verseNum;
        this.textToReplace = textToReplace;
        this.formattedText = FormattedText;
    }
}
