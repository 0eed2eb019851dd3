/*
 * Gives the shared chapter-resource adapter each table's Title field as its row text; the activity
 * and list pass to the superclass unchanged.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters;

import android.app.Activity;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABTablesStruct;

import java.util.List;

/**
 * The LAB tables of the chapter, by title.
 */
public class LABTableChapResAdapter extends ChapResAdapter<LABTablesStruct> {

    public LABTableChapResAdapter(Activity activity, List<LABTablesStruct> list) {
        super(activity, list);
    }

    @Override
    CharSequence rowText(LABTablesStruct item) {
        return item.Title;
    }
}
