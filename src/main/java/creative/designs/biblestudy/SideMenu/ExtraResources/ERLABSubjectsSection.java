/*
 * Turns one letter's subject records into a section of a sectioned RecyclerView adapter, with the
 * letter shown in the header row and each subject's title in an item row. The adapter sizes the
 * section from the list, builds holders from the shared row layouts, and binds rows by their index
 * within this section. Taps go to ClickListener with the bound subject.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubjectsStruct;
import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERLABSubjectsSection extends Section {

    private final String titleLetter;
    private final List<LABSubjectsStruct> labSubjectsList;
    private final ClickListener clickListener;

    ERLABSubjectsSection(

            String titleLetter,
            List<LABSubjectsStruct> labSubjectsList,
            final ClickListener clickListener

    ) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_chapres)
                .headerResourceId(R.layout.header_chapres)
                .build());

        this.titleLetter = titleLetter;
        this.labSubjectsList = labSubjectsList;
        this.clickListener = clickListener;

    }

    @Override
    public int getContentItemsTotal() {
        // The list is stored as passed, so later changes the caller makes to it show up here, and
        // the adapter has to be notified of them.
        return labSubjectsList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        LABSubjectsStruct struct = labSubjectsList.get(position);

        itemHolder.tvItem.setText(struct.SubjectTitle);

        itemHolder.rootView.setOnClickListener(v -> clickListener.onLABSubjectsItemClicked(itemHolder.getAdapterPosition(), struct));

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

    /**
     * Implemented by whoever builds this section; it receives the adapter-wide position and the
     * subject record of the tapped row.
     */
    interface ClickListener {

        void onLABSubjectsItemClicked(final int position, LABSubjectsStruct struct);

    }

}
