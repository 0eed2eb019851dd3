/*
 * Holds one flag entry (an ID, a title and a single letter), all set by the constructor and read
 * through public fields.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class LABFlagsStruct {
    public int FlagID;
    public String FlagTitle;
    public char AlpaChar;

    public LABFlagsStruct(int FlagID , String FlagTitle, char AlpaChar ){
        this.FlagID = FlagID;
        this.FlagTitle = FlagTitle;
        this.AlpaChar = AlpaChar;
    }
}
