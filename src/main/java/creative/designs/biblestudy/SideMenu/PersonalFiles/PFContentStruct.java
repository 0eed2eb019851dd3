/*
 * One displayed row: a title and verse text for the item's two text views, a color string for
 * parseColor, and a key.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

public class PFContentStruct {

    String PFTitle;
    String HighlightColor;
    String VerseText;
    String key;

    PFContentStruct(String title, String highlightColor, String verseText, String key) {

        this.PFTitle = title;
        this.HighlightColor = highlightColor;
        this.VerseText = verseText;
        this.key = key;
    }
}
