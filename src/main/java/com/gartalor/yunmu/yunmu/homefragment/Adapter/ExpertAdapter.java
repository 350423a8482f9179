/*
 * Shows at most the first three entries of a service list, each row with an avatar loaded by
 * Glide, a title and a "price/unit" line. setContext must be called before rows are bound, because
 * Glide.with uses getContext(). Rows are recycled through a tagged ViewHolder. Each field is
 * written only when its value is non-empty.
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

public class ExpertAdapter extends BaseAdapter {
    /**
     * Only the first three entries are ever shown; any beyond that are ignored by getCount.
     */
    List<SubData.DatasBean.ListBean>list;
    Context mContext;

    public List<SubData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<SubData.DatasBean.ListBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        //最多显示3条
        return list == null ? 0 : list.size() <=3 ? list.size() : 3;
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
        final View view;
        final ViewHolder viewHolder;
        if (null != convertView && convertView.getTag() instanceof ViewHolder) {
            //检测view是否可以被再次利用
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            //不满足复用条件，则重新填充view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_expert_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        String logo = list.get(position).getAvatar();
        //logo不为空时才加载
        if(logo.length()>0){
            Glide.with(getContext()).load(logo).into(viewHolder.mImgExpert);
        }
        String name = list.get(position).getTitle();
        if(name.length()>0){
            viewHolder.mTvExpertName.setText(name);
        }
        //价格/单位
        String price = list.get(position).getPrice();
        String unit = list.get(position).getUnit();
        if(price.length()>0){
            // Price and unit are joined with a slash. Example: "30" and "hour" give "30/hour". The
            // text is shown only when the price is non-empty; an empty unit still leaves the
            // trailing slash.
            viewHolder.mTvExpertHonor.setText(price+"/"+unit);
        }

        return view;
    }

    static class ViewHolder
    {
        protected ImageView mImgExpert;
        protected TextView mTvExpertName;
        protected TextView mTvExpertHonor;


        /**
         * Looks up the row's image and two text views once, when the row is inflated.
         */
        ViewHolder(View rootView)
        {
            //绑定控件id
            initView(rootView);
        }

        private void initView(View rootView) {
            mImgExpert = (ImageView) rootView.findViewById(R.id.img_expert);
            mTvExpertName = (TextView) rootView.findViewById(R.id.tv_expert_name);
            mTvExpertHonor = (TextView) rootView.findViewById(R.id.tv_expert_honor);

        }
    }
}
