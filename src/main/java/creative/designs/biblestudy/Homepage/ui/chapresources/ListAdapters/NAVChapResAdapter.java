package creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters;

import android.app.Activity;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.NAVMapsTablesStruct;

import java.util.List;

/**
 * The NAV maps and tables of the chapter's book, by title.
 */
public class NAVChapResAdapter extends ChapResAdapter<NAVMapsTablesStruct> {

    public NAVChapResAdapter(Activity activity, List<NAVMapsTablesStruct> list) {
        super(activity, list);
    }

    @Override
    CharSequence rowText(NAVMapsTablesStruct item) {
        return item.Title;
    }
}
