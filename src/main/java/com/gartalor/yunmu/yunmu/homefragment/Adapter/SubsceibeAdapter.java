/*
 * Binds subscription column entries to rows: each row shows the avatar image, the title, the price
 * and unit joined as price/unit, and a state label shown only for entries whose is_sc equals 1.
 * setList and setContext must be called first; setContext supplies the context for Glide, while
 * inflation uses the parent's. A ViewHolder kept in the row's tag spares repeated findViewById
 * calls on recycled rows.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.SubData;

import java.util.List;

//订阅专栏列表
public class SubsceibeAdapter extends BaseAdapter {
    List<SubData.DatasBean.ListBean> list;
    Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setList(List<SubData.DatasBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // The instanceof check also covers a recycled view whose tag is missing or of another
        // type; such a view is replaced by a fresh inflation.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_subscribe_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        SubData.DatasBean.ListBean item = list.get(position);
        // An empty avatar skips loading and leaves the ImageView as it was; a null avatar throws
        // here.
        if (item.getAvatar().length() > 0) {
            Glide.with(mContext).load(item.getAvatar()).into(viewHolder.mImgSub);
        }
        viewHolder.mTvSubTitle.setText(item.getTitle());
        //价格/单位
        viewHolder.mTvSubPrice.setText(item.getPrice() + "/" + item.getUnit());
        //已订阅的专栏
        viewHolder.mTvSubState.setVisibility(item.getIs_sc() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView mImgSub;
        TextView mTvSubTitle;
        TextView mTvSubPrice;
        TextView mTvSubState;

        ViewHolder(View rootView) {
            mImgSub = (ImageView) rootView.findViewById(R.id.img_sub);
            mTvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
            mTvSubPrice = (TextView) rootView.findViewById(R.id.tv_sub_price);
            mTvSubState = (TextView) rootView.findViewById(R.id.tv_sub_state);
        }
    }
}
