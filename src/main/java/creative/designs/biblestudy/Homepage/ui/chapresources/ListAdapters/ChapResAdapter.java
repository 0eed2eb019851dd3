/*
 * Base ArrayAdapter for the chapter-resource lists: each row is item_chapres, and subclasses
 * supply only rowText for an item.
 */
package creative.designs.biblestudy.Homepage.ui.chapresources.ListAdapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import creative.designs.biblestudy.R;

import java.util.List;

/**
 * One row (item_chapres) per chapter resource, showing the text that rowText gives.
 */
abstract class ChapResAdapter<T> extends ArrayAdapter<T> {

    ChapResAdapter(Activity activity, List<T> list) {
        super(activity, R.layout.item_chapres, R.id.tvChapResTitle, list);
    }

    abstract CharSequence rowText(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and writes the item's toString into
        // tvChapResTitle. The next line replaces that text with rowText, so subclasses need not
        // override toString.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.tvChapResTitle)).setText(rowText(getItem(position)));
        return row;
    }
}
