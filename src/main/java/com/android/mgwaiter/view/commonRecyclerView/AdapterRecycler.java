/*
 * Generic RecyclerView adapter where every row inflates the one layout resource given to the
 * constructor, and the subclass's convert fills that row from the list item at its position. The
 * list is kept as given rather than copied, so getItemCount and binding read whatever the list
 * holds at that moment.
 */
package com.android.mgwaiter.view.commonRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：每行用同一个布局，由 convert 绑定数据
 */
public abstract class AdapterRecycler<T> extends RecyclerView.Adapter<ViewHolderRecycler> {

    private final int layoutRes;
    private final List<T> data;

    public AdapterRecycler(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    public abstract void convert(ViewHolderRecycler viewHolder, T item, int position);

    @Override
    public ViewHolderRecycler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, since RecyclerView attaches rows itself.
        return new ViewHolderRecycler(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderRecycler holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
