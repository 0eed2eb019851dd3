/*
 * Holds a list row's root view and its chapter-number TextView, found once when the holder is
 * created so rebinding the row skips repeated lookups.
 */
package creative.designs.biblestudy.BibleTree;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

// ViewHolder
final class ItemViewHolder extends RecyclerView.ViewHolder {
    final View rootView;
    final TextView tvChapterNum;

    ItemViewHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        tvChapterNum = itemView.findViewById(R.id.tvChapterNum);
    }
}
