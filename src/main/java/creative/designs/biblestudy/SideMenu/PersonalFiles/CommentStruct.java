/*
 * Holds a key, a date and a comment string; the no-argument constructor leaves all three null.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

public class CommentStruct {

    String key;
    String date;
    String comment;

    public CommentStruct() {

    }

    public CommentStruct(String key, String date, String comment) {

        this.key = key;
        this.date = date;
        this.comment = comment;

    }
}
