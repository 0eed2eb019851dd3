/*
 * Holds one sub-entry with its text and the passage it points to: a start book, chapter and verse
 * plus an end verse, so the end of the passage has no book or chapter of its own. The constructor
 * copies its nine arguments into public fields in declaration order.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class LABSubFlagsStruct {
    public int FlagRefID;
    public int FlagSubTitleID;
    public String FlagSubTitleText;
    public int Start_BookID;
    public int Start_ChapterNum;
    public int Start_VerseNum;
    public int End_VerseNum;
    public char AlpaChar;
    public String content;

    public LABSubFlagsStruct(int FlagRefID, int FlagSubTitleID, String FlagSubTitleText, int Start_BookID, int Start_ChapterNum, int Start_VerseNum, int End_VerseNum, char AlpaChar, String content) {
        this.FlagRefID = FlagRefID;
        this.FlagSubTitleID = FlagSubTitleID;
        this.FlagSubTitleText = FlagSubTitleText;
        this.Start_BookID = Start_BookID;
        this.Start_ChapterNum = Start_ChapterNum;
        this.Start_VerseNum = Start_VerseNum;
        this.End_VerseNum = End_VerseNum;
        this.AlpaChar = AlpaChar;
        this.content = content;
    }
}
