/*
 * Holds a section header's title TextView, looked up once when the holder is created, so both
 * search sections can set their header text on bind.
 */
package creative.designs.biblestudy.Search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

/*******************************************************************************
 * ViewHolder for the Header View
 ******************************************************************************/
class SearchHeaderViewHolder extends RecyclerView.ViewHolder {

    final TextView tvSearchTitle;

    SearchHeaderViewHolder(final View myView) {
        super(myView);
        tvSearchTitle = myView.findViewById(R.id.tvSearchTitle);
    }
}
