/*
 * Presents the map records of one book as a section in a sectioned RecyclerView adapter: a header
 * carrying the book title, then one row per map showing its Title. Rows are bound by section-local
 * index into labMapsList, and a tap reports back through ClickListener with the map bound to that
 * row.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABMapsStruct;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERLABMapsSection extends Section {

    private final String bookTitle;
    private final List<LABMapsStruct> labMapsList;
    private final ClickListener clickListener;

    ERLABMapsSection(

            String bookTitle,
            List<LABMapsStruct> labMapsList,
            final ClickListener clickListener

    ) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_chapres)
                .headerResourceId(R.layout.header_chapres)
                .build());

        this.bookTitle = bookTitle;
        this.labMapsList = labMapsList;
        this.clickListener = clickListener;

    }

    @Override
    public int getContentItemsTotal() {
        // An empty list yields zero item rows for this section.
        return labMapsList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        LABMapsStruct struct = labMapsList.get(position);

        itemHolder.tvItem.setText(struct.Title);

        // Capturing struct rather than re-reading the list on tap keeps the reported record tied
        // to what the row displays; the position passed along is adapter-wide, not an index into
        // labMapsList.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onLABMapsItemClicked(itemHolder.getAdapterPosition(), struct));

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View view) {
        return new ERHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {

        final ERHeaderViewHolder headerHolder = (ERHeaderViewHolder) holder;

        headerHolder.tvTitle.setText(bookTitle);

    }

    interface ClickListener {

        void onLABMapsItemClicked(final int position, LABMapsStruct struct);

    }

}
