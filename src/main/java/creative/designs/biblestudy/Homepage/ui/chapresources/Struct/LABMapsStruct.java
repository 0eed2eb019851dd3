/*
 * Holds one map entry for a book and chapter with its title, index, notes and a name field, set
 * once by the constructor.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class LABMapsStruct {

    public int MapID;
    public int BookID;
    public String Title;
    public int ChapterNum;
    public int MapsIndexID;
    public String MapsNotes;
    public String TableName;

    /**
     * Arguments map by position, not by name: TableID fills MapID, TablePath fills TableName,
     * TableIndexID fills MapsIndexID, and Text_notes fills MapsNotes.
     */
    public LABMapsStruct(int TableID, int BookID, String Title, String TablePath,int ChapterNum,int TableIndexID,String Text_notes) {
        this.MapID = TableID;
        this.BookID = BookID;
        this.Title = Title;
        this.ChapterNum = ChapterNum;
        this.MapsIndexID = TableIndexID;
        this.MapsNotes = Text_notes;
        this.TableName = TablePath;
        this.MapsNotes = Text_notes;
    }
}
