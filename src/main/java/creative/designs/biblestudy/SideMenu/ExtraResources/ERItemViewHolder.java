/*
 * Wraps an item row, keeping its root view as the click target and its title text view, both
 * looked up once when the holder is built.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

public class ERItemViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final TextView tvItem;

    public ERItemViewHolder(final View itemView) {

        super(itemView);

        // rootView is the same View passed to super, so a tap anywhere on the row reaches the
        // listener set during binding.
        rootView = itemView;
        tvItem = itemView.findViewById(R.id.tvChapResTitle);

    }
}
