/*
 * A sectioned RecyclerView section that shows one header holding a title and then one row per
 * sub-flag item. Each row is built from the item's subtitle in bold above its content, parsed as
 * HTML. Tapping a row passes its adapter position and the item to the ClickListener given at
 * construction. Both the header and the rows use the shared chapter-resources layouts and the ER
 * view holders.
 */
package creative.designs.biblestudy.SideMenu.ExtraResources.ERContent;

import static androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY;

import android.text.Spanned;
import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.Homepage.ui.chapresources.Struct.LABSubFlagsStruct;
import creative.designs.biblestudy.R;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERHeaderViewHolder;
import creative.designs.biblestudy.SideMenu.ExtraResources.ERItemViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class ERLABSubFlagsSection extends Section {

    /**
     * Gets row taps from onBindItemViewHolder, so the section itself does not decide what a tap
     * opens.
     */
    interface ClickListener {
        void onLABSubFlagsItemClicked(final int position, LABSubFlagsStruct labSubFlagsItem);
    }

    /**
     * The text bound into the header by onBindHeaderViewHolder.
     */
    private final String titleLetter;
    /**
     * Kept as the reference passed in. getContentItemsTotal reads its size on each call, so the
     * row count follows that list.
     */
    private final List<LABSubFlagsStruct> labSubFlagsList;
    private final ClickListener clickListener;

    ERLABSubFlagsSection(final String title, final List<LABSubFlagsStruct> list, final ClickListener clickListener) {
        super(
                SectionParameters.builder()
                        .itemResourceId(R.layout.item_chapres)
                        .headerResourceId(R.layout.header_chapres)
                        .build()
        );
        this.titleLetter = title;
        this.labSubFlagsList = list;
        this.clickListener = clickListener;
    }

    @Override
    public int getContentItemsTotal() {
        return labSubFlagsList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view) {
        return new ERItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ERItemViewHolder itemHolder = (ERItemViewHolder) holder;
        final LABSubFlagsStruct labSubFlagsStruct = labSubFlagsList.get(position);
        // The fields are joined into markup before parsing, so any HTML inside them is rendered
        // too. A null field shows as the word "null", because Java string concatenation turns null
        // into that text.
        Spanned SubTitle = HtmlCompat.fromHtml("<b>" + labSubFlagsStruct.FlagSubTitleText + "</b><br>" + labSubFlagsStruct.content, FROM_HTML_MODE_LEGACY);
        itemHolder.tvItem.setText(SubTitle);

        // A recycled holder gets a new listener on each bind. The position is read when the tap
        // happens, and it counts every row in the whole adapter, headers included. In an adapter
        // whose only section has a header, the first row reports 1 while its list index is 0.
        itemHolder.rootView.setOnClickListener(v -> clickListener.onLABSubFlagsItemClicked(itemHolder.getAdapterPosition(), labSubFlagsStruct));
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
}
