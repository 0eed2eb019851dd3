/*
 * Presents a titled list of plain strings as one section of a sectioned RecyclerView, reusing the
 * same header and row layouts as the verse results. The library reads the row count from the list
 * and binds each position from it. Each row shows its string in the reference field with the verse
 * field hidden, and a tap passes this section and that string to the supplied ClickListener.
 */
package creative.designs.biblestudy.Search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class SearchHistoryLoader extends Section {

    private final String title;
    /**
     * Stored as given and read on every count and bind, so the section reflects this list's
     * current contents.
     */
    private final List<String> list;
    private final ClickListener clickListener;

    SearchHistoryLoader(final String title, @NonNull final List<String> list,
                        final ClickListener clickListener){
        super(SectionParameters.builder().itemResourceId(R.layout.item_search).headerResourceId(R.layout.header_search).build());
        this.title = title;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(@NonNull final View myView){
        return new SearchItemViewHolder(myView);
    }

    @Override
    public void onBindItemViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final SearchItemViewHolder myViewHolder = (SearchItemViewHolder) holder;
        final String item = list.get(position);
         myViewHolder.tvRef.setText(item);
        // The shared row layout has a verse field; emptying it and setting it GONE leaves the row
        // showing only the string.
        myViewHolder.tvVerse.setText("");
        myViewHolder.tvVerse.setVisibility(View.GONE);
        myViewHolder.rootView.setOnClickListener(v -> clickListener.onItemRootViewClicked(this, item));
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(@NonNull final View myView){
        return new SearchHeaderViewHolder(myView);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull final RecyclerView.ViewHolder holder) {
        final SearchHeaderViewHolder myViewHolder = (SearchHeaderViewHolder) holder;
        myViewHolder.tvSearchTitle.setText(title);
    }

    interface ClickListener{
        void onItemRootViewClicked(@NonNull final SearchHistoryLoader section, final String item);
    }
}
