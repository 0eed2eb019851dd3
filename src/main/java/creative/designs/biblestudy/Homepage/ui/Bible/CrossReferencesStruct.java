/*
 * Holds one cross-reference target: a verse id plus a book, a chapter and two verse numbers; the
 * package-private constructor sets all five fields.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

public class CrossReferencesStruct {
    int CRVerseID;
    int CRBookID;
    int CRChapterNum;
    int CRVerseNum;
    int CREndVerseNum;

    CrossReferencesStruct(int CRVerseID, int CRBookID, int CRChapterNum, int CRVerseNum, int CREndVerseNum){

        this.CRVerseID =CRVerseID;
        this.CRBookID =CRBookID;
        this.CRChapterNum =CRChapterNum;
        this.CRVerseNum =CRVerseNum;
        this.CREndVerseNum =CREndVerseNum;

    }
}
