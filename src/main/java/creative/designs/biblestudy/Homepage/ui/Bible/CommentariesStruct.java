/*
 * Holds one commentary note tied to a verse by book, chapter and verse number, along with its
 * text; the package-private constructor sets all five fields.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

///////////////////////////////////////commentaries///////////////////////
public class CommentariesStruct {
    /**
     * commentaries structure
     */
    int NoteID;
    int BookID;
    int ChapterNum;
    int VerseNum;
    String NoteText;

    CommentariesStruct(int NoteID, int BookID, int ChapterNum, int VerseNum, String NoteText){
        this.NoteID =NoteID;
        this.BookID =BookID;
        this.ChapterNum =ChapterNum;
        this.VerseNum =VerseNum;
        this.NoteText =NoteText;

    }
}
