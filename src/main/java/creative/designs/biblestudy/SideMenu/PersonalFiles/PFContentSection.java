/*
 * Feeds one titled group of entries into a sectioned RecyclerView adapter. The header shows the
 * title, and each item row shows an entry's title, verse text and highlight color swatch. The
 * adapter takes the row count from getContentItemsTotal, builds holders through the two factory
 * methods, and binds each row by its position inside this section. Row clicks go to the supplied
 * ClickListener together with the entry.
 */
package creative.designs.biblestudy.SideMenu.PersonalFiles;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class PFContentSection extends Section {

    private final String title;
    private final List<PFContentStruct> list;

    private final ClickListener clickListener;

    PFContentSection(final String title, final List<PFContentStruct> list, final ClickListener clickListener) {
        // Both layouts must contain the view ids that the two holders look up, or those holder
        // fields end up null.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_pf)
                .headerResourceId(R.layout.header_pf)
                .build());

        this.title = title;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view) {
        return new PFItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PFItemViewHolder itemHolder = (PFItemViewHolder) holder;

        final PFContentStruct struct = list.get(position);

        itemHolder.tvPFTitle.setText(struct.PFTitle);
        itemHolder.tvPFSubTitle.setText(struct.VerseText);
        // Color.parseColor throws IllegalArgumentException on an unrecognized string, so
        // HighlightColor must be a form such as "#RRGGBB".
        itemHolder.vHighlightColor.setBackgroundColor(Color.parseColor(struct.HighlightColor));

        // The position is read when the click happens, so it is the holder's adapter-wide
        // position, which counts headers, and it can be -1.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onItemRootViewClicked(itemHolder.getAdapterPosition(), struct));
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View view) {
        return new PFHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        final PFHeaderViewHolder headerHolder = (PFHeaderViewHolder) holder;

        headerHolder.tvTitle.setText(title.toString());
    }

    interface ClickListener {
        void onItemRootViewClicked(final int position, final PFContentStruct struct);
    }
}
