/*
 * Shows a grid of `ListTitleItem` titles and highlights the cell whose position equals
 * `clickTemp`. `clickTemp` starts at 0, so the first cell is highlighted at first. `setSeclection`
 * changes the index but does not redraw, so the caller must refresh the grid afterwards.
 */
package com.android.mgwaiter.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.mgwaiter.R;
import com.android.mgwaiter.bean.ListTitleItem;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<ListTitleItem> datas;
    /**
     * Index of the highlighted cell; it is not checked against the list size.
     */
    private int clickTemp = 0;

    public GridViewAdapter(List<ListTitleItem> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ListTitleItem getItem(int position) {
        // Returns null only when the list is empty; an out-of-range index on a non-empty list
        // still throws.
        return datas.size() > 0 ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell, then re-applies the title, colour and background every time,
        // so a recycled cell never keeps the old highlight.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.handbook_gridview_item, null);

        TextView handTitle = (TextView) convertView.findViewById(R.id.hand_title);
        ListTitleItem item = getItem(position);
        if (item != null) {
            handTitle.setText(item.getTitleName());
            Log.e("TAG", "ListTitleItem.getTitleName()=====" + item.getTitleName() + "position=====" + position);
            // The selected cell gets white text on the "true" drawable; all others get dark text
            // on the "false" drawable.
            if (clickTemp == position) {
                handTitle.setTextColor(Color.parseColor("#ffffff"));
                handTitle.setBackgroundResource(R.drawable.handbook_grid_texttrue);
            } else {
                handTitle.setTextColor(Color.parseColor("#333333"));
                handTitle.setBackgroundResource(R.drawable.handbook_grid_textfalse);
            }
            Log.e("clickTemp", "clickTemp===" + clickTemp);
        }
        return convertView;
    }

    /**
     * Only stores the index; call `notifyDataSetChanged` on this adapter so the highlight moves.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
}
