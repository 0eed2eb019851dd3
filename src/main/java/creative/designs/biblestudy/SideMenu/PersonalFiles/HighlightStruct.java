/*
 * Holds a key, a date and a highlight color string; the no-argument constructor leaves every field
 * null.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

public class HighlightStruct {

    String key;
    String date;
    String highlightcolor;

    public HighlightStruct() {

    }

    public HighlightStruct(String key, String date, String highlightcolor) {

        this.key = key;
        this.date = date;
        this.highlightcolor = highlightcolor;

    }
}
