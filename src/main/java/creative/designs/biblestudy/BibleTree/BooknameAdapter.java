/*
 * Supplies book names to an autocomplete drop-down, matching typed text anywhere in a name
 * regardless of case. The filter searches the full copy in tempItems off the UI thread, then
 * publishResults swaps the adapter's contents for the matches, which getView draws into the
 * autocomplete_item layout.
 */
package creative.designs.biblestudy.BibleTree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import creative.designs.biblestudy.R;

import java.util.ArrayList;
import java.util.List;

public class BooknameAdapter extends ArrayAdapter<Bookname> {

    Context context;
    int resource, textViewResourceId;
    List<Bookname> items;
    List<Bookname> tempItems;
    List<Bookname> suggestions;

    public BooknameAdapter(Context context, int resource, int textViewResourceId, List<Bookname> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // Snapshot of every name, searched on each filter run, because clear() and add() in
        // publishResults rewrite the adapter's own contents.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; attachToRoot is false because the
        // drop-down attaches the row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.autocomplete_item, parent, false);
        }
        Bookname bname = items.get(position);
        if (bname != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(bname.bookname);
        }
        return convertView;
    }


    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Bookname) resultValue).bookname;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list for each run, so a run on the worker thread never changes the results
                // of the one before it while publishResults reads them.
                suggestions = new ArrayList<>();
                for (Bookname bname : tempItems) {
                    // Case-insensitive substring test, so typing "jo" matches both "John" and
                    // "Joel".
                    if (bname.bookname.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(bname);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives a count of 0, so publishResults leaves the list as it
                // was.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Bookname> filterList = (ArrayList<Bookname>) results.values;
            // Only a non-empty result replaces the list; with no matches the previous suggestions
            // stay shown.
            if (results != null && results.count > 0) {
                clear();
                for (Bookname bname : filterList) {
                    add(bname);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
