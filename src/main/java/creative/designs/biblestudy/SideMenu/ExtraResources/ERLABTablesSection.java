/*
 * Supplies the table records of one book as a section in a sectioned RecyclerView adapter, where
 * the header shows the book title and each item row shows the table's Title. Binding reads the
 * record at the section-local index, and a tap forwards that record plus the row's adapter
 * position to ClickListener.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABTablesStruct;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERLABTablesSection extends Section {

    private final String bookTitle;
    private final List<LABTablesStruct> labTablesList;
    private final ClickListener clickListener;

    ERLABTablesSection(

            String bookTitle,
            List<LABTablesStruct> labTablesList,
            final ClickListener clickListener

    ) {

        // Item rows use item_chapres and the header uses header_chapres; ERItemViewHolder and
        // ERHeaderViewHolder find their text views by ids in exactly these layouts.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_chapres)
                .headerResourceId(R.layout.header_chapres)
                .build());

        this.bookTitle = bookTitle;
        this.labTablesList = labTablesList;
        this.clickListener = clickListener;

    }

    @Override
    public int getContentItemsTotal() {
        return labTablesList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        LABTablesStruct struct = labTablesList.get(position);

        itemHolder.tvItem.setText(struct.Title);

        // The click listener is set again on every bind, replacing the one from the holder's
        // previous row, so a recycled row reports the record it now shows.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onLABTablesItemClicked(itemHolder.getAdapterPosition(), struct));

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

        void onLABTablesItemClicked(final int position, LABTablesStruct struct);

    }

}
