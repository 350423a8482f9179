/*
 * Feeds a list view with the titles from a list of BusinessTabMoreData AddBean items, one inflated
 * row per item. setAdd swaps the backing list without notifying the view, so the caller must call
 * notifyDataSetChanged afterwards; a null list shows no rows.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.BusinessTabMoreData;

import java.util.List;

public class Add_Adapter extends BaseAdapter {

    private List<BusinessTabMoreData.DatasBean.AddBean> add;

    public List<BusinessTabMoreData.DatasBean.AddBean> getAdd() {
        return add;
    }

    public void setAdd(List<BusinessTabMoreData.DatasBean.AddBean> add) {
        this.add = add;
    }

    @Override
    public int getCount() {
        return add == null ? 0:add.size();
    }

    @Override
    public Object getItem(int position) {
        return add.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Del_Adapter.ViewHolder viewHolder;
        // A recycled row is reused only when its tag holds the expected holder type; otherwise a
        // fresh row is inflated and tagged so the next recycle skips findViewById.
        if (convertView != null && convertView.getTag() instanceof Del_Adapter.ViewHolder) {
            viewHolder = (Del_Adapter.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_bustabmore_item, null);
            viewHolder = new Del_Adapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.mText.setText(add.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        protected TextView mText;
        ViewHolder(View rootView) {
            initView(rootView);
        }
        private void initView(View rootView) {
            mText= (TextView) rootView.findViewById(R.id.text);
        }
    }

}
