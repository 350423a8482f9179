/*
 * Feeds a list view with one row per daily item, each row showing only the item's title in
 * tv_animal_title. The caller must call setContext before rows are built, because getView inflates
 * with that context, and setDayAnimalDataDatas replaces the list without notifying the view.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.DayAnimalData;

import java.util.List;

//首页每日语音列表
public class Animal_Adapter extends BaseAdapter {
    List<DayAnimalData.DatasBean> mDayAnimalDataDatas;
    Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setDayAnimalDataDatas(List<DayAnimalData.DatasBean> dayAnimalDataDatas) {
        mDayAnimalDataDatas = dayAnimalDataDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return mDayAnimalDataDatas == null ? 0 : mDayAnimalDataDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDayAnimalDataDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as is; only a null one is inflated.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_animal_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_animal_title);
        title.setText(mDayAnimalDataDatas.get(position).getTitle());
        return convertView;
    }
}
