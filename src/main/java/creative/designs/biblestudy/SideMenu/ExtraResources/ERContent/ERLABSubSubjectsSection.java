/*
 * A sectioned RecyclerView section that lists sub-subject items under one header showing the given
 * title. Each row is built from the item's subtitle in bold, a line break, and its content, all
 * parsed as HTML. Tapping a row sends its adapter position and the bound item to the ClickListener
 * passed at construction. The section shares the item and header layouts and the view holders used
 * by the other ER sections.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources.ERContent;

import static androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY;

import android.text.Spanned;
import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubSubjectsStruct;
import creative.designs.biblestudy.R;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERHeaderViewHolder;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERItemViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERLABSubSubjectsSection extends Section {

    /**
     * Gets row taps, so the screen that owns this section decides what a chosen sub-subject opens.
     */
    interface ClickListener {
        void onLABSubSubjectsItemClicked(final int position, LABSubSubjectsStruct labSubSubjectsItem);
    }

    /**
     * Shown in the section header when onBindHeaderViewHolder runs.
     */
    private final String title;
    /**
     * Stored as given. Its current size is the row count whenever the adapter asks
     * getContentItemsTotal.
     */
    private final List<LABSubSubjectsStruct> labSubSubjectsList;
    private final ClickListener clickListener;

    ERLABSubSubjectsSection(final String title, final List<LABSubSubjectsStruct> list, final ClickListener clickListener) {
        super(
                SectionParameters.builder()
                        .itemResourceId(R.layout.item_chapres)
                        .headerResourceId(R.layout.header_chapres)
                        .build()
        );
        this.title = title;
        this.labSubSubjectsList = list;
        this.clickListener = clickListener;
    }

    @Override
    public int getContentItemsTotal() {
        return labSubSubjectsList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        final LABSubSubjectsStruct labSubSubjectsStruct = labSubSubjectsList.get(position);
        // The subtitle and content are joined into markup before parsing, so tags inside either
        // one are rendered. A null field appears as the text "null".
        Spanned SubTitle = HtmlCompat.fromHtml("<b>" + labSubSubjectsStruct.SubjectSubTitleText + "</b><br>" + labSubSubjectsStruct.content, FROM_HTML_MODE_LEGACY);
        itemHolder.tvItem.setText(SubTitle);

        // The listener is replaced on each bind of a recycled holder. The reported position is
        // adapter-wide and read at tap time, so it includes header rows and is not the index into
        // labSubSubjectsList.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onLABSubSubjectsItemClicked(itemHolder.getAdapterPosition(), labSubSubjectsStruct));
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View view) {
        return new ERHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        final ERHeaderViewHolder headerHolder = (ERHeaderViewHolder) holder;
        headerHolder.tvTitle.setText(title);
    }
}
