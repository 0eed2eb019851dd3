/*
 * Holds a key, a date and a favorite flag, which the second constructor takes from its boolfav
 * argument.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

public class FavoriteStruct {

    String key;
    String date;
    boolean favorite;

    public FavoriteStruct() {

    }

    public FavoriteStruct(String key, String date, boolean boolfav) {

        this.key = key;
        this.date = date;
        this.favorite = boolfav;

    }
}
