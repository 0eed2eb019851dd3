/*
 * Splits one list of map-and-table records, ordered by book number, into per-book groups keyed by
 * book name, keeping book order. execute walks the 66 names in BooksList and calls getListByBookID
 * with book number i + 1, which takes records from the shared cursor position while their BookID
 * matches. Books with no records are left out of the map. The cursor only moves forward and is
 * never reset, so a second execute on the same instance starts where the first ended.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABCharsStruct;
import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.NAVMapsTablesStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERContent {

    String[] BooksList = {"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك",
            "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا",
            "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا", "ملاخي"
            , " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي",
            "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون"
            , " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};

    int position = 0;
    List<NAVMapsTablesStruct> navMapsTablesList;
    List<NAVMapsTablesStruct> navMapsTablesByBookID;
    NAVMapsTablesStruct navMapTableRecord;
    List<LABCharsStruct> labCharsStructList;

    public LoadERContent(final List<NAVMapsTablesStruct> navMapsTablesList) {

        this.navMapsTablesList = navMapsTablesList;

    }

    Map<String, List<NAVMapsTablesStruct>> execute(final Context context) {

        Map<String, List<NAVMapsTablesStruct>> navMapsTables = new LinkedHashMap<>();

        for (int i = 0; i < BooksList.length; i++) {

            getListByBookID(i + 1);

            // Example: BookIDs 1, 1, 3 give the first name two records, leave out the second name
            // because its scan stops at once on 3, and give the third name one record.
            if (navMapsTablesByBookID.size() > 0)
                navMapsTables.put(BooksList[i], this.navMapsTablesByBookID);

        }

        return navMapsTables;

    }

    // Collects the consecutive records from the current position that belong to the given book.
    private void getListByBookID(int bookID) {

        this.navMapsTablesByBookID = new ArrayList<>();

        // i and position start equal and rise together, so each check reads the record at i; a
        // record out of book order ends the scan for that book.
        for (int i = position; i < navMapsTablesList.size(); i++) {

            if (bookID == navMapsTablesList.get(position).BookID) {

                this.navMapsTablesByBookID.add(navMapsTablesList.get(this.position));

                this.position += 1;

            } else
                break;

        }

    }

}
