/*
 * Pairs a subject title with its list of sub-subject items and returns them as a single-entry map
 * from title to list.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources.ERContent;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubSubjectsStruct;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERSubSubjects {
    int position = 0;
    List<LABSubSubjectsStruct> labSubSubjectsList;
    String subjectTitle;


    public LoadERSubSubjects(String subjectTitle, List<LABSubSubjectsStruct> list) {
        this.labSubSubjectsList = list;
        this.subjectTitle = subjectTitle;
    }

    /**
     * The context argument is unused. Every call builds a fresh LinkedHashMap with exactly one
     * entry that holds the stored list reference. Calling it again gives an equal but separate
     * map, and a null subjectTitle is kept as a null key.
     */
    Map<String, List<LABSubSubjectsStruct>> execute(final Context context) {

        final Map<String, List<LABSubSubjectsStruct>> groups = new LinkedHashMap<>();
        groups.put(subjectTitle , labSubSubjectsList);
        return groups;
    }
}
