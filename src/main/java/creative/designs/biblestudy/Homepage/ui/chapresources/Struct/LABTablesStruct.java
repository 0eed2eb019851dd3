/*
 * Holds one table entry for a book and chapter with its title, index and two text fields, set once
 * by the constructor.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class LABTablesStruct {

    public int TableID;
    public int BookID;
    public String Title;
    public int ChapterNum;
    public int TableIndexID;
    public String TableName;
    public String TablePath;

    public LABTablesStruct(int TableID, int BookID, String Title, String TablePath,int ChapterNum,int TableIndexID,String Text_notes) {
        this.TableID = TableID;
        this.BookID = BookID;
        this.Title = Title;
        this.ChapterNum = ChapterNum;
        this.TableIndexID = TableIndexID;
        // The TablePath argument goes into TableName and the Text_notes argument into TablePath,
        // so read each field by this mapping, not by its name.
        this.TableName = TablePath;
        this.TablePath = Text_notes;
    }
}
