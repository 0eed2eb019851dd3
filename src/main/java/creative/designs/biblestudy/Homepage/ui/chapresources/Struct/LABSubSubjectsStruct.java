/*
 * Holds one subject sub-entry with the same shape as LABSubFlagsStruct, field for field: reference
 * and sub-title IDs, sub-title text, a passage from a start book, chapter and verse to an end
 * verse, a letter and content. The constructor copies its nine arguments into public fields in
 * order.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class LABSubSubjectsStruct {
    public int SubjectsRefsID;
    public int SubjectsSubTitleID;
    public String SubjectSubTitleText;
    public int Start_BookID;
    public int Start_ChapterNum;
    public int Start_VerseNum;
    public int End_VerseNum;
    public char AlpaChar;
    public String content;

    public LABSubSubjectsStruct(int SubjectsRefsID,int SubjectsSubTitleID,String SubjectSubTitleText,int Start_BookID,int Start_ChapterNum,int Start_VerseNum,int End_VerseNum, char AlpaChar,String content){
        this.SubjectsRefsID = SubjectsRefsID;
        this.SubjectsSubTitleID= SubjectsSubTitleID;
        this.SubjectSubTitleText = SubjectSubTitleText;
        this.Start_BookID = Start_BookID;
        this.Start_ChapterNum = Start_ChapterNum;
        this.Start_VerseNum = Start_VerseNum;
        this.End_VerseNum = End_VerseNum;
        this.AlpaChar = AlpaChar;
        this.content = content;
    }
}
