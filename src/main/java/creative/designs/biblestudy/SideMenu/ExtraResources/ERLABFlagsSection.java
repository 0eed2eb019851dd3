/*
 * Supplies one letter group of flag records to a sectioned RecyclerView adapter, with the letter
 * as the header text and each flag's title as an item row. The section's size is the list size,
 * and each bound row looks up its record by the section-local index the adapter passes in. A tap
 * hands ClickListener the adapter position and the record bound to that row.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABFlagsStruct;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERLABFlagsSection extends Section {

    private final String titleLetter;
    private final List<LABFlagsStruct> labFlagsList;
    private final ClickListener clickListener;

    ERLABFlagsSection(

            String titleLetter,
            List<LABFlagsStruct> labFlagsList,
            final ClickListener clickListener

    ) {

        // The item and header layouts are the same ones the other sections use, so the same holder
        // classes and view ids fit every group.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_chapres)
                .headerResourceId(R.layout.header_chapres)
                .build());

        this.titleLetter = titleLetter;
        this.labFlagsList = labFlagsList;
        this.clickListener = clickListener;

    }

    @Override
    public int getContentItemsTotal() {
        return labFlagsList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        LABFlagsStruct struct = labFlagsList.get(position);

        itemHolder.tvItem.setText(struct.FlagTitle);

        // getAdapterPosition is read when the row is tapped, not when it is bound, and gives the
        // row's place in the whole list, headers included; it is -1 if the row has been removed in
        // the meantime.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onLABFlagsItemClicked(itemHolder.getAdapterPosition(), struct));

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View view) {
        return new ERHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {

        final ERHeaderViewHolder headerHolder = (ERHeaderViewHolder) holder;

        headerHolder.tvTitle.setText(titleLetter);

    }

    interface ClickListener {

        void onLABFlagsItemClicked(final int position, LABFlagsStruct struct);

    }

}
