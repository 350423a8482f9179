/*
 * Lists point-history entries; each row shows the entry's note, points and time using item_points.
 * Like the member adapter, it needs setContext and setList before use and reports zero rows for a
 * null list. Rows are recycled through a tag that holds the three TextViews.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.PointsData;

import java.util.List;

/**
 * 积分明细 adapter
 */
public class PointsAdapter extends BaseAdapter {
    private Context context;
    private List<PointsData.DatasBean.ListBean> list;

    public void setList(List<PointsData.DatasBean.ListBean> list) {
        this.list = list;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list lets the adapter be set on the ListView before the data
        // loads.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder holder;
        // A new row is inflated and its views looked up only when the ListView offers no view to
        // reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_points, viewGroup, false);
            holder = new viewHolder();
            holder.tv_note = view.findViewById(R.id.tv_note);
            holder.tv_points = view.findViewById(R.id.tv_points);
            holder.tv_time = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        // All three fields are set on every bind, so a recycled row never shows text from its
        // previous entry.
        holder.tv_note.setText(list.get(i).getNote());
        holder.tv_points.setText(list.get(i).getPoints());
        holder.tv_time.setText(list.get(i).getAdd_time());
        return view;
    }

    static class viewHolder {
        TextView tv_note;
        TextView tv_points;
        TextView tv_time;
    }
}
