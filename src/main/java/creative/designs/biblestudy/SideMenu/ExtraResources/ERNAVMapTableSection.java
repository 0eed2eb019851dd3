/*
 * Shows the map-and-table records of one book as a section in a sectioned RecyclerView adapter,
 * headed by the book title, with one row per record's Title. Rows bind by index within this
 * section, and a tap passes the bound record and the row's adapter position to ClickListener.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.NAVMapsTablesStruct;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERNAVMapTableSection extends Section {

    private final String bookTitle;
    private final List<NAVMapsTablesStruct> navMapsTablesList;
    private final ClickListener clickListener;

    ERNAVMapTableSection(

            String bookTitle,
            List<NAVMapsTablesStruct> navMapsTablesStructList,
            final ClickListener clickListener

    ) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_chapres)
                .headerResourceId(R.layout.header_chapres)
                .build());

        this.bookTitle = bookTitle;
        // The list is stored as given under a different name than the constructor parameter, so
        // the caller's later changes to it are seen here.
        this.navMapsTablesList = navMapsTablesStructList;
        this.clickListener = clickListener;

    }

    @Override
    public int getContentItemsTotal() {
        // Zero records means no item rows for this section.
        return navMapsTablesList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        NAVMapsTablesStruct struct = navMapsTablesList.get(position);

        itemHolder.tvItem.setText(struct.Title);

        // A fresh lambda is attached on each bind so that recycled rows report their current
        // record; the position comes from the adapter at tap time and counts header rows.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onNAVMapTableItemClicked(itemHolder.getAdapterPosition(), struct));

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

        void onNAVMapTableItemClicked(final int position, NAVMapsTablesStruct struct);

    }

}
