/*
 * Wraps a flag title and its list of sub-flag items into a map that holds a single title-to-list
 * entry.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources.ERContent;

import android.content.Context;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubFlagsStruct;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadERSubFlags {

    int position = 0;
    List<LABSubFlagsStruct> labSubFlagsList;
    String flagTitle;


    public LoadERSubFlags(String flagTitle, List<LABSubFlagsStruct> list) {
        this.labSubFlagsList = list;
        this.flagTitle = flagTitle;
    }

    /**
     * The context is not read. Each call returns a new LinkedHashMap holding one entry with the
     * list stored as given; a null title still makes one entry, because LinkedHashMap accepts a
     * null key.
     */
    Map<String, List<LABSubFlagsStruct>> execute(final Context context) {

        final Map<String, List<LABSubFlagsStruct>> groups = new LinkedHashMap<>();
        groups.put(flagTitle , labSubFlagsList);
        return groups;
    }
}
