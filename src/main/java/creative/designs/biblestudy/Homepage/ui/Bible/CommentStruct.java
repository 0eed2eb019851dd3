/*
 * Plain holder for one stored note: its database key, the date it was saved and the note's HTML
 * text.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

public class CommentStruct {
     /**
     * Realtime Database structure
     */

    String key;
    String date;
    String comment;

    public CommentStruct() {
    }

    public CommentStruct(String key,String date, String comment) {
        this.key = key;
        this.date = date;
        this.comment = comment;
    }

}
