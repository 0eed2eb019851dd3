/*
 * Feeds one titled group of character records into a sectioned RecyclerView adapter, where the
 * header row shows the book title and each item row shows one character's name. The adapter asks
 * for the item count, creates holders from the inflated layouts, then binds each row by its index
 * into the list. Taps are passed back through ClickListener together with the record that was
 * bound to that row.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABCharsStruct;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERLABCharsSection extends Section {

    private final String bookTitle;
    private final List<LABCharsStruct> labCharsList;
    private final ClickListener clickListener;

    ERLABCharsSection(

            String bookTitle,
            List<LABCharsStruct> labCharsList,
            final ClickListener clickListener

    ) {

        // Both row layouts are fixed here, and the holder classes look up their text views by ids
        // that must exist in these layouts.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_chapres)
                .headerResourceId(R.layout.header_chapres)
                .build());

        this.bookTitle = bookTitle;
        this.labCharsList = labCharsList;
        this.clickListener = clickListener;

    }

    @Override
    public int getContentItemsTotal() {
        return labCharsList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        LABCharsStruct labCharsStruct = labCharsList.get(position);

        itemHolder.tvItem.setText(labCharsStruct.CharacterName);

        // The record is captured at bind time, but the position is read at tap time from the whole
        // adapter, so it counts header rows and other sections rather than indexing labCharsList.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onLABCharsItemClicked(itemHolder.getAdapterPosition(), labCharsStruct));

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

        void onLABCharsItemClicked(final int position, LABCharsStruct labCharsStruct);

    }

}
