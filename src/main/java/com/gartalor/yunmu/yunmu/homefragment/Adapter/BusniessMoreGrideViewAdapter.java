/*
 * Fills a grid with every business in a BusinessData list, using the same cell layout and binding
 * as the three-cell business grid but with no cap on count. A null list yields no cells; a new
 * list takes effect only once the view is notified.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.BusinessData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BusniessMoreGrideViewAdapter extends BaseAdapter {
    List<BusinessData.DatasBean.ListBean> list;

    public List<BusinessData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<BusinessData.DatasBean.ListBean> list) {
        this.list = list;
    }


    @Override
    public int getCount() {

        // Full list size, so 10 businesses give 10 cells.
        return list == null ? 0: list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Cells tagged with this holder are reused; others are inflated fresh and tagged.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(),R.layout.fragment_home_business_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // A blank name leaves the cell unbound, so it shows what it held when inflated or last
        // bound.
        if (list.get(position).getName().length()>0){
            viewHolder.mTvBusinessName.setText(list.get(position).getName());
            // The logo loads asynchronously into the image view with default options.
            ImageOptions imageOptions = new ImageOptions.Builder().build();
            x.image().bind(viewHolder.mImgBusiness,list.get(position).getLogo(),imageOptions);
        }
        return convertView;
    }

    static class ViewHolder {
        protected ImageView mImgBusiness;
        protected TextView mTvBusinessName;
        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            mImgBusiness = (ImageView) rootView.findViewById(R.id.img_business);
            mTvBusinessName = (TextView) rootView.findViewById(R.id.tv_business_name);
        }
    }
}
