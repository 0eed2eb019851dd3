/*
 * Groups subject entries into a map keyed by letter, in the order of arabicAlpha. Each letter
 * takes the consecutive entries at the shared position cursor whose AlpaChar equals it. The input
 * must therefore already be sorted in that same letter order.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubjectsStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERSubjects {
    List<LABSubjectsStruct> labSubjectsList;
    List<LABSubjectsStruct> labSubjectsByLetter;
    /**
     * Letter order used for grouping and for map keys; entries must follow this order.
     */
    char[] arabicAlpha = {'ا','ب','پ','ت','ث','ج','چ','ح','خ','د','ذ','ر','ز','س','ش','ص','ض','ط','ظ','ع','غ','ف','ق','ك','ل','م','ن','ه','و','ي'};


    int position=0;
    public LoadERSubjects(List<LABSubjectsStruct> labSubjectsList) {
        this.labSubjectsList = labSubjectsList;
    }

    Map<String, List<LABSubjectsStruct>> execute(final Context context) {
        Map<String, List<LABSubjectsStruct>> labSubjectsData = new LinkedHashMap<>();
        for (int i = 0; i < arabicAlpha.length; i++) {
            getListByAlphaLetters(arabicAlpha[i]);
            if (labSubjectsByLetter.size() > 0) {
                // Each key is the single letter as a String; letters with no entries get no key.
                labSubjectsData.put(String.valueOf(arabicAlpha[i]), labSubjectsByLetter);
            }
        }
        return labSubjectsData;
    }

    // Collects the consecutive entries starting at the current position that begin with the given letter
    private void getListByAlphaLetters(char letter) {
        labSubjectsByLetter=new ArrayList<>();
        for(int i = position; i< labSubjectsList.size(); i++){
            if(letter==labSubjectsList.get(position).AlpaChar) {
                labSubjectsByLetter.add(labSubjectsList.get(i));
                position++;
            }else
                return;
        }
    }
}
