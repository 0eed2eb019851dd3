/*
 * Renders each flag sub-item as one formatted row for the shared chapter-resource adapter: its
 * sub-title in bold, a line break, then its content, all parsed as HTML.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters;

import android.app.Activity;

import androidx.core.text.HtmlCompat;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubFlagsStruct;

import java.util.List;

/**
 * The flags of the chapter: each sub-title in bold over its verses' text.
 */
public class LABFlagChapResAdapter extends ChapResAdapter<LABSubFlagsStruct> {

    public LABFlagChapResAdapter(Activity activity, List<LABSubFlagsStruct> list) {
        super(activity, list);
    }

    @Override
    CharSequence rowText(LABSubFlagsStruct item) {
        // Tags inside the sub-title or the content are parsed as markup along with the bold and br
        // tags, not shown as text.
        return HtmlCompat.fromHtml("<b>" + item.FlagSubTitleText + "</b><br>" + item.content, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
