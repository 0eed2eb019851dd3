/*
 * Holds one subject entry with an ID, a title and a single letter, copied from the constructor
 * into public fields; it has the same shape as LABFlagsStruct.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.Struct;

public class LABSubjectsStruct {
    public int SubjectsID;
    public String SubjectTitle;
    public char AlpaChar;

    public LABSubjectsStruct(int SubjectsID , String SubjectTitle, char AlpaChar){
        this.SubjectsID = SubjectsID;
        this.SubjectTitle = SubjectTitle;
        this.AlpaChar = AlpaChar;
    }
}
