/*
 * Shows a flat list of statistic rows, each a string-keyed map rendered into one
 * dialog_cancellation_rate item with a label, a count, a proportion and an optional total amount.
 * The adapter keeps the list passed in, and setData refills that same list in place, so the
 * caller's list changes too; a null argument swaps in a new empty list.
 */
package com.android.mgwaiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.mgwaiter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<HashMap<String, String>> data;

    public TaskAdapter(Context context, List input) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = input;
    }

    /**
     * For a non-null argument the stored list must be non-null and mutable, since it is cleared
     * and refilled rather than replaced.
     */
    public void setData(List<HashMap<String, String>> tipTypeList) {
        if (tipTypeList == null) {
            data = new ArrayList<HashMap<String, String>>();
        } else {
            data.clear();
            data.addAll(tipTypeList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null data counts as zero rows, though getItem and getView still need a list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.size() > position ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_cancellation_rate, null);
            holder = new TaskViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.percent = (TextView) convertView.findViewById(R.id.tv_percent);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        // The label keys are checked in order and each present one overwrites the last, so
        // nagtiveCauseDesc wins over tipMoney, causeDesc and comeFrom; with none present the
        // recycled row keeps its old label.
        HashMap map = data.get(position);
        if (map.get("comeFrom") != null) {
            holder.name.setText((CharSequence) map.get("comeFrom"));
        }
        if (map.get("causeDesc") != null) {
            holder.name.setText((CharSequence) map.get("causeDesc"));
        }
        if (map.get("tipMoney") != null) {
            // The value must be a String here, e.g. "5" shows as "5元".
            holder.name.setText((String) map.get("tipMoney") + "元");
        }
        if (map.get("nagtiveCauseDesc") != null) {
            holder.name.setText((CharSequence) map.get("nagtiveCauseDesc"));
        }
        // Rows without totalTipMoney hide the amount view and rows with it show it again, since
        // views are recycled.
        if (map.get("totalTipMoney") == null) {
            holder.money.setVisibility(View.GONE);
        } else {
            holder.money.setVisibility(View.VISIBLE);
            holder.money.setText((CharSequence) map.get("totalTipMoney"));
        }
        // count and proportion are cast to CharSequence, so they must be strings or absent.
        holder.number.setText((CharSequence) map.get("count"));
        holder.percent.setText((CharSequence) map.get("proportion"));
        return convertView;
    }

    public final class TaskViewHolder {
        public TextView name;
        public TextView number;
        public TextView percent;
        public TextView money;

    }
}
