/*
 * Wraps one string that the autocomplete adapter shows and filters on.
 */
package creative.designs.biblestudy.BibleTree;

public class Bookname {
    public String bookname;
    
    public Bookname(String bookname) {
        this.bookname = bookname;
    }
}
