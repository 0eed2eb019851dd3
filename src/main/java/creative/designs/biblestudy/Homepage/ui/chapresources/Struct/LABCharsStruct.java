/*
 * Holds one character entry for a book and chapter: its IDs, name, description and basic info, all
 * public and set by the constructor.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class LABCharsStruct {
    public int CharacterID;
    public int BookID;
    public int ChapterNum;
    public String CharacterName;
    public int CharacterIndexID;
    public String Description;
    public String BasicInfo;

    /**
     * The name argument comes before the chapter number, unlike the field order; CharctID,
     * ChapNum, CharIndexID and Desc fill CharacterID, ChapterNum, CharacterIndexID and
     * Description.
     */
    public LABCharsStruct(int CharctID, int BookID, String CharacterName, int ChapNum, int CharIndexID, String Desc, String BasicInfo) {
        this.CharacterID = CharctID;
        this.BookID = BookID;
        this.ChapterNum = ChapNum;
        this.CharacterName = CharacterName;
        this.CharacterIndexID = CharIndexID;
        this.Description = Desc;
        this.BasicInfo = BasicInfo;
    }
}
