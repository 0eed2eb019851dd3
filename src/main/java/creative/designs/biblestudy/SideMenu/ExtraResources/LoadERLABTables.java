/*
 * Builds a map from each book name to the table entries for that book, in book order. execute
 * visits the names in order and relies on getListByBookID to slice off the next contiguous run of
 * entries with a matching BookID. A position cursor is kept between those calls. The input list
 * must be ordered by BookID starting from the first book. An empty input yields an empty map.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABTablesStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERLABTables {
    List<LABTablesStruct> labTablesList;
    List<LABTablesStruct> labTablesByBookID;
    String[] BooksList={
            "التكوين","الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول","٢الملوك","١أخبار","٢أخبار",
            "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا",
            "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا",
            "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس",
            " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب",
            "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};

    /**
     * Index of the next unconsumed entry; it only grows, and execute does not reset it, so each
     * instance is built for one pass over labTablesList.
     */
    int position=0;
    public LoadERLABTables(List<LABTablesStruct> labTablesList) {
        this.labTablesList = labTablesList;
    }

    Map<String, List<LABTablesStruct>> execute(final Context context) {
        Map<String, List<LABTablesStruct>> labTablesData = new LinkedHashMap<>();
        for (int i = 0; i < BooksList.length; i++) {
            final int index = i+1;
            getListByBookID(index);
            // LinkedHashMap keeps insertion order, so the map iterates in book order; empty books
            // add no key.
            if (labTablesByBookID.size() > 0) {
                labTablesData.put(BooksList[i], labTablesByBookID);
            }
        }
        return labTablesData;
    }

    // Collects the consecutive entries starting at the current position that belong to the given book
    private void getListByBookID(int index) {
        // Replaced on every call rather than cleared, because the previous list may already be a
        // value in the map.
        labTablesByBookID=new ArrayList<>();
        for(int i = position; i< labTablesList.size(); i++){
            if(index==labTablesList.get(position).BookID) {
                labTablesByBookID.add(labTablesList.get(i));
                position++;
            }else
                return;
        }
    }
}
