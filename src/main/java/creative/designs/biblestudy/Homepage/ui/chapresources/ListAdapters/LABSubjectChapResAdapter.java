/*
 * Renders each subject sub-item as one row for the shared chapter-resource adapter: its sub-title
 * in bold, a line break, then its verse text, all parsed as HTML.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters;

import android.app.Activity;

import androidx.core.text.HtmlCompat;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubSubjectsStruct;

import java.util.List;

/**
 * The subjects of the chapter: each sub-title in bold over its verses' text.
 */
public class LABSubjectChapResAdapter extends ChapResAdapter<LABSubSubjectsStruct> {

    public LABSubjectChapResAdapter(Activity activity, List<LABSubSubjectsStruct> list) {
        super(activity, list);
    }

    @Override
    CharSequence rowText(LABSubSubjectsStruct item) {
        // Legacy mode turns the br tag into a line break; markup inside either field is parsed as
        // well.
        return HtmlCompat.fromHtml("<b>" + item.SubjectSubTitleText + "</b><br>" + item.content, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
