/*
 * Holds one favorite flag for a stored record, with its database key and saved date; the
 * no-argument constructor leaves every field unset.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

/**
 * Realtime Database structure
 */
public class FavoriteStruct {
    String key;
    String date;
    boolean favorite;

    public FavoriteStruct() {
    }

    public FavoriteStruct(String key,String date, boolean fav) {
        this.key = key;
        this.date = date;
        this.favorite = fav;
    }

}
