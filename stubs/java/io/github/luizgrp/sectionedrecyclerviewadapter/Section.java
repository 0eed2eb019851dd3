package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Replacement (stubs/): one block of a SectionedRecyclerViewAdapter, a header row then its items.
 */
public abstract class Section {
    final SectionParameters parameters;
    boolean visible = true;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    /** A hidden section shows neither its header nor its items. */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
