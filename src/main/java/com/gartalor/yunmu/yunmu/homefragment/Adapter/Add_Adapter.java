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

    private List<BusinessTabMoreData.DatasBean.AddBean> del;

    public List<BusinessTabMoreData.DatasBean.AddBean> getDel() {
        return del;
    }

    public void setDel(List<BusinessTabMoreData.DatasBean.AddBean> del) {
        this.del = del;
    }

    @Override
    public int getCount() {
        return del == null ? 0:del.size();
    }

    @Override
    public Object getItem(int position) {
        return del.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Del_Adapter.ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() instanceof Del_Adapter.ViewHolder) {
            viewHolder = (Del_Adapter.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_bustabmore_item, null);
            viewHolder = new Del_Adapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.mText.setText(del.get(position).getTitle());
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
