/*
 * Gives the shared chapter-resource adapter each map's Title field as its row text; the activity
 * and list pass to the superclass unchanged.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters;

import android.app.Activity;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABMapsStruct;

import java.util.List;

/**
 * The LAB maps of the chapter, by title.
 */
public class LABMapChapResAdapter extends ChapResAdapter<LABMapsStruct> {

    public LABMapChapResAdapter(Activity activity, List<LABMapsStruct> list) {
        super(activity, list);
    }

    @Override
    CharSequence rowText(LABMapsStruct item) {
        return item.Title;
    }
}
