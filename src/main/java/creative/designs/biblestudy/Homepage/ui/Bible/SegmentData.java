/*
 * Holds a position by book, chapter and verse id; the constructor leaves ScrollToLastPosition at
 * zero until other code sets it.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

public class SegmentData{
     /**
     * Segment structure
     */
    int BookID;
    int ChapterNum;
    int VerseID;
    int ScrollToLastPosition;


    SegmentData(int BookID, int ChapterNum, int VerseID){
        this.BookID =BookID;
        this.ChapterNum =ChapterNum;
        this.VerseID =VerseID;

    }
}
