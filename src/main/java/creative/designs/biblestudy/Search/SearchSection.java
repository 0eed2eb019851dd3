/*
 * Shows one book's search hits as a header plus verse rows in a sectioned RecyclerView. The
 * library asks getContentItemsTotal for the row count and then binds each position from
 * filteredList, which starts as a copy of the full list. filter rewrites filteredList in place and
 * toggles the section's visibility. A tap on a row hands this section and its SearchResultDetails
 * to the ClickListener supplied by the caller.
 */
package creative.designs.biblestudy.Search;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import creative.designs.biblestudy.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;

class SearchSection extends Section implements FilterableSection {

    /**
     * Short book names indexed by BookID - 1, used to build each row's reference label.
     */
    String  bookListShortAbb[] =  new String[] {"تك", "خر", "لا", "عد", "تث", "يش", "قض",
            "را", "1صم", "2صم", "1مل", "2مل", "1أخ", "2أخ", "عز", "نح", "أس",
            "أي", "مز", "أم", "جا", "نش", "إش", "إر", "مرا", "حز", "دا", "هو",
            "يؤ", "عا", "عو", "يون", "مي", "نا", "حب", "صف", "حج", "زك", "ملا",
            "مت", "مر", "لو", "يو", "أع", "رو", "1كو", "2كو", "غل", "أف", "في",
            "كو", "1تس", "2تس", "1تي", "2تي", "تي", "فل", "عب", "يع", "1بط",
            "2بط", "1يو", "2يو", "3يو", "يه", "رؤ"};

    private final String title;
    private final List<SearchResultDetails> list;
    private final ClickListener clickListener;

    @NonNull
    private final List<SearchResultDetails> filteredList;

    SearchSection(final String title, @NonNull final List<SearchResultDetails> list,
                                @NonNull final ClickListener clickListener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_search)
                .headerResourceId(R.layout.header_search)
                .build());
        this.title = title;
        this.list = list;
        this.clickListener = clickListener;
        filteredList = new ArrayList<>(list);
    }

    @Override
    public int getContentItemsTotal() {
        return filteredList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(@NonNull final View view) {
        return new SearchItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final SearchItemViewHolder itemHolder = (SearchItemViewHolder) holder;
        final SearchResultDetails item = filteredList.get(position);

        // bookID must be 1 to 66; for example, bookID 43, chapter 3 and verse 16 show array entry
        // 42 followed by 3 : 16.
        itemHolder.tvRef.setText(  bookListShortAbb[(item.bookID) - 1] + " " +item.chapterNum + " : " + item.verseNum);
        itemHolder.tvVerse.setText(item.verseText);
        itemHolder.rootView.setOnClickListener(v -> clickListener.onItemRootViewClicked(this, item));

    }

    @Override
    public  RecyclerView.ViewHolder getHeaderViewHolder(@NonNull final View view) {
        return new SearchHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull final  RecyclerView.ViewHolder holder) {
        final SearchHeaderViewHolder headerHolder = (SearchHeaderViewHolder) holder;

        headerHolder.tvSearchTitle.setText(title);
    }

    @Override
    public void filter(@NonNull final String query) {
        if (TextUtils.isEmpty(query)) {
            filteredList.clear();
            filteredList.addAll(list);
            setVisible(true);
        } else {
            filteredList.clear();
            for (final SearchResultDetails item : list) {
                boolean match = false;

                if (match) {
                    filteredList.add(item);
                }
            }
            setVisible(!filteredList.isEmpty());
        }
    }

    interface ClickListener {
        void onItemRootViewClicked(@NonNull final SearchSection searchSection,
                                   @NonNull final SearchResultDetails item);
    }
}
