/*
 * Caches the root view and the reference and verse TextViews of a search row, so SearchSection and
 * SearchHistoryLoader set text and click handlers without repeated lookups.
 */
package creative.designs.biblestudy.Search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

/*******************************************************************************
 * ViewHolder for the Item View
 ******************************************************************************/
class SearchItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The whole row, used as the tap target.
     */
    final View rootView;
    final TextView tvRef, tvVerse;

    SearchItemViewHolder(final View myView) {
        super(myView);
        rootView = myView;
        tvRef = myView.findViewById(R.id.tvRef);
        tvVerse = myView.findViewById(R.id.tvVerse);
    }
}
