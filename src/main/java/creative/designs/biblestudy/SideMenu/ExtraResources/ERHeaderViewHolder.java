/*
 * Wraps a section header row and looks up its title text view once, so header binding can set the
 * text without searching the layout again.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

public class ERHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvTitle;

    public ERHeaderViewHolder(final View headerView) {

        super(headerView);

        tvTitle = headerView.findViewById(R.id.tvChapResHeader);

    }
}
