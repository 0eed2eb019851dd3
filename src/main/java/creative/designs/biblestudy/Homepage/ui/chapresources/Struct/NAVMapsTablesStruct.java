/*
 * Holds a title with a book ID and a file ID; the constructor's first argument, TableID, is stored
 * as FileID.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class NAVMapsTablesStruct {

    public int BookID;
    public String Title;
    public int FileID;

    public NAVMapsTablesStruct(int TableID, String Title,int BookID) {
        this.BookID = BookID;
        this.Title = Title;
        this.FileID = TableID;
    }
}
