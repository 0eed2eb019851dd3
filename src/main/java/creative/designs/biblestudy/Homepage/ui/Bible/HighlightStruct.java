/*
 * Holds one highlight record: its database key, its saved date and the highlight color as a
 * string.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

public class HighlightStruct {

    String key;
    String date;
    String highlightcolor;

    public HighlightStruct() {
    }

    public HighlightStruct(String key,String date, String highlight) {
        this.key = key;
        this.date = date;
        this.highlightcolor = highlight;
    }

}
