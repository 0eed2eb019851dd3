/*
 * Caches the header's title TextView, found once by the id tvPFHeader, so binding a section title
 * needs no further view search.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

public class PFHeaderViewHolder extends RecyclerView.ViewHolder {

    final TextView tvTitle;

    PFHeaderViewHolder(View view) {
        super(view);

        this.tvTitle = view.findViewById(R.id.tvPFHeader);
    }
}
