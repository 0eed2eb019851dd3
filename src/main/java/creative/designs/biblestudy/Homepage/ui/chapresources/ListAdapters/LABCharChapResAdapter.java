/*
 * Gives the shared chapter-resource adapter each character's name as the text of its row; the
 * constructor passes the activity and list straight to the superclass.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters;

import android.app.Activity;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABCharsStruct;

import java.util.List;

/**
 * The LAB characters of the chapter, by name.
 */
public class LABCharChapResAdapter extends ChapResAdapter<LABCharsStruct> {

    public LABCharChapResAdapter(Activity activity, List<LABCharsStruct> list) {
        super(activity, list);
    }

    @Override
    CharSequence rowText(LABCharsStruct item) {
        return item.CharacterName;
    }
}
