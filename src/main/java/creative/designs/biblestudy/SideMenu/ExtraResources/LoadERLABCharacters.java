/*
 * Groups a flat list of character entries into a map from book name to that book's entries,
 * keeping book order. execute walks the book names in order. For each one, getListByBookID takes
 * the run of entries at the shared position cursor whose BookID equals the book's index plus one.
 * Because the cursor only moves forward, the input must already be grouped by BookID in ascending
 * book order.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABCharsStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERLABCharacters {
    List<LABCharsStruct> labCharsList;
    List<LABCharsStruct> labCharsByBookID;
    /**
     * Book names, used exactly as written (spaces included) as map keys; the name at index i
     * stands for BookID i+1.
     */
    String[] BooksList={
            "التكوين","الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل", "٢صموئيل ", "الملوك الأول","٢الملوك","١أخبار","٢أخبار",
            "عزرا", "نحميا", "أستير", "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا",
            "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا",
            "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس",
            " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب",
            "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"};

    /**
     * Cursor into labCharsList shared by all getListByBookID calls; it is never reset, so a second
     * execute resumes where the first stopped.
     */
    int position=0;
    public LoadERLABCharacters(List<LABCharsStruct> labCharsList) {
        this.labCharsList = labCharsList;
    }

    Map<String, List<LABCharsStruct>> execute(final Context context) {
        Map<String, List<LABCharsStruct>> labCharsData = new LinkedHashMap<>();
        for (int i = 0; i < BooksList.length; i++) {
            final int index = i+1;
            getListByBookID(index);
            if (labCharsByBookID.size() > 0) {
                labCharsData.put(BooksList[i], labCharsByBookID);
            }
        }
        return labCharsData;
    }

    // Collects the consecutive entries starting at the current position that belong to the given book
    private void getListByBookID(int index) {
        // A new list on each call, so lists already stored in the map are not changed when later
        // books are collected.
        labCharsByBookID=new ArrayList<>();
        for(int i = position; i< labCharsList.size(); i++){
            if(index==labCharsList.get(position).BookID) {
                labCharsByBookID.add(labCharsList.get(i));
                position++;
            }else
                return;
        }
    }
}
