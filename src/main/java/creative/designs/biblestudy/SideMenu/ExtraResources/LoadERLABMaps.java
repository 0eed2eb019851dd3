/*
 * Turns a flat list of map entries into a book-name-to-entries map, in book order. execute asks
 * getListByBookID for each book ID from 1 up, and that method consumes entries from the shared
 * position cursor while their BookID matches. The entries therefore have to arrive sorted by
 * BookID. The first group that does not match the current book halts collection until that book's
 * turn comes.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABMapsStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERLABMaps {
    List<LABMapsStruct> labMapsList;
    List<LABMapsStruct> labMapsByBookID;
    String[] BooksList={
            "التكوين","الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول","٢الملوك","١أخبار","٢أخبار",
            "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا",
            "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا",
            "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس",
            " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب",
            "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};

    int position=0;
    public LoadERLABMaps(List<LABMapsStruct> labMapsList) {
        this.labMapsList = labMapsList;
    }

    Map<String, List<LABMapsStruct>> execute(final Context context) {
        Map<String, List<LABMapsStruct>> labMapsData = new LinkedHashMap<>();
        for (int i = 0; i < BooksList.length; i++) {
            final int index = i+1;
            getListByBookID(index);
            // Books with no entries are left out. Example: BookIDs [1,1,3] give the first book two
            // entries. The second book gets none, because the entry with BookID 3 does not match,
            // so it has no key. The third book gets one entry.
            if (labMapsByBookID.size() > 0) {
                labMapsData.put(BooksList[i], labMapsByBookID);
            }
        }
        return labMapsData;
    }

    // Collects the consecutive entries starting at the current position that belong to the given book
    private void getListByBookID(int index) {
        labMapsByBookID=new ArrayList<>();
        for(int i = position; i< labMapsList.size(); i++){
            // i and position advance together, so both point at the same entry. An entry whose
            // BookID is lower than the current book never matches, so it and every entry after it
            // are left out of all later books.
            if(index==labMapsList.get(position).BookID) {
                labMapsByBookID.add(labMapsList.get(i));
                position++;
            }else
                return;
        }
    }
}
