/*
 * Groups flag records by letter in the order of arabicAlpha, returning a letter-keyed map that
 * keeps that order and skips letters with no records. getListByAlphaLetters takes records from the
 * shared cursor position while their AlpaChar equals the current letter, so the input must already
 * be sorted in the same letter order.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABFlagsStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERFlags {

    char[] arabicAlpha = new char[]{'ا', 'ب', 'پ', 'ت', 'ث', 'ج', 'چ', 'ح', 'خ', 'د', 'ذ', 'ر', 'ز', 'س', 'ش', 'ص', 'ض', 'ط', 'ظ', 'ع', 'غ', 'ف', 'ق', 'ك', 'ل', 'م', 'ن', 'ه', 'و', 'ي'};

    int position = 0;
    List<LABFlagsStruct> labFlagsList;
    List<LABFlagsStruct> labFlagsByLetter;

    public LoadERFlags(final List<LABFlagsStruct> labFlagsList) {

        this.labFlagsList = labFlagsList;

    }

    Map<String, List<LABFlagsStruct>> execute(final Context context) {

        Map<String, List<LABFlagsStruct>> labFlags = new LinkedHashMap<>();

        for (int i = 0; i < arabicAlpha.length; i++) {

            getListByAlphaLetters(arabicAlpha[i]);

            if (labFlagsByLetter.size() > 0)
                labFlags.put(String.valueOf(arabicAlpha[i]), this.labFlagsByLetter);

        }

        return labFlags;

    }

    // Collects the consecutive records from the current position that start with the given letter.
    private void getListByAlphaLetters(char alpaChar) {

        this.labFlagsByLetter = new ArrayList<>();

        for (int i = position; i < labFlagsList.size(); i++) {

            // A record whose AlpaChar appears nowhere in arabicAlpha halts every later letter's
            // scan at that record, so nothing after it is collected.
            if (alpaChar == labFlagsList.get(position).AlpaChar) {

                this.labFlagsByLetter.add(labFlagsList.get(this.position));

                this.position += 1;

            } else
                break;

        }

    }

}
