/*
 * Caches an item row's views once when the holder is created, so binding only sets values: two
 * text views, the color swatch, and the row itself as the click target.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

public class PFItemViewHolder extends RecyclerView.ViewHolder {

    final View rootView;

    final TextView tvPFTitle;
    final View vHighlightColor;
    final TextView tvPFSubTitle;

    PFItemViewHolder(View view) {
        super(view);

        this.rootView = view;

        this.tvPFTitle = view.findViewById(R.id.tvPFTitle);
        this.vHighlightColor = view.findViewById(R.id.pfHighlightColor);
        this.tvPFSubTitle = view.findViewById(R.id.tvPFSubTitle);
    }
}
