/*
 * Backs an expandable city list: each entry of cityListData.getDatas() is a group labelled by its
 * key, and each item of that entry's val list is a child showing its city_short text.
 * setCityListData must be called before the list is shown, since every count and view method reads
 * through it without a null check. Group and child views share one holder class, each filling only
 * its own text field.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.CityListData;

public class CityListAdapter extends BaseExpandableListAdapter {

    CityListData cityListData;

    public CityListData getCityListData() {
        return cityListData;
    }

    public void setCityListData(CityListData cityListData) {
        this.cityListData = cityListData;
    }

    Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }


    @Override
    public int getGroupCount() {
        return cityListData.getDatas().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's val list, e.g. a group whose val holds 4
        // cities shows 4 rows when expanded.
        return cityListData.getDatas().get(groupPosition).getVal().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cityListData.getDatas().get(groupPosition).getKey();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child index itself, boxed as an Integer, rather than the city entry; callers
        // needing the city must look it up in getVal() by that index.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids equal positions, so they stay stable only while the data is not reordered.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupHolder gHolder;
        // A view is built only when none is recycled; a recycled view is assumed to carry a
        // groupHolder tag.
        if (convertView==null){
            gHolder = new groupHolder();
            convertView= View.inflate(parent.getContext(), R.layout.activity_citylist_group_item,null);
            gHolder.mTvElTextGroup = (TextView) convertView.findViewById(R.id.tv_el_text_group);
            convertView.setTag(gHolder);
        }else {
            gHolder = (groupHolder) convertView.getTag();
        }
        gHolder.mTvElTextGroup.setText(cityListData.getDatas().get(groupPosition).getKey());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        groupHolder gHolder;
        if (convertView==null){
            gHolder = new groupHolder();
            convertView= View.inflate(parent.getContext(), R.layout.activity_citylist_item,null);
            gHolder.mTvElText = (TextView) convertView.findViewById(R.id.tv_el_text);
            convertView.setTag(gHolder);
        }else {
            gHolder = (groupHolder) convertView.getTag();
        }
        gHolder.mTvElText.setText(cityListData.getDatas().get(groupPosition).getVal().get(childPosition).getCity_short());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class groupHolder {
        public TextView mTvElText;
        public TextView mTvElTextGroup;
    }
}
