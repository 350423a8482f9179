/*
 * Binds a list of article entries to ListView rows, each showing a title, a nickname, an optional
 * author name, an optional first image and a flag icon. Tapping a row's read-all text opens an
 * article screen. Callers supply the data with setList and a Context with setContext. The Context
 * must be set before rows are drawn, because image loading and the click handler both use it. Rows
 * are recycled through a ViewHolder stored as the view's tag, so every bind sets each view's text
 * and visibility in both branches.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ProListData;
import com.gartalor.yunmu.yunmu.homefragment.activity.HomeArticleActivity;

import java.util.List;

public class ProbationAdapter extends BaseAdapter{

    List<ProListData.DatasBean.ListBean> list;
    Context mContext;

    public List<ProListData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ProListData.DatasBean.ListBean> list) {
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
        // A null list counts as empty, so the adapter can be attached to the list before setList
        // is called.
        return list==null? 0:list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = convertView;
        ViewHolder viewHolder;
        // A recycled view is reused only if its tag is this adapter's ViewHolder; otherwise a
        // fresh row is inflated and its child views are cached in a new holder.
        if (item == null || !(item.getTag() instanceof ViewHolder)) {
            item = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_probation_item,null);
            viewHolder = new ViewHolder(item);
            item.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) item.getTag();
        }
        List<?> images = list.get(position).getImages();
        Log.e("长度",images.size()+"");
        // Only the first image is shown; with no images the view is hidden, so a recycled row does
        // not keep another entry's picture.
        if(images.size()>0){
            viewHolder.mImgProClassPic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(images.get(0)).into(viewHolder.mImgProClassPic);
        }else{
            viewHolder.mImgProClassPic.setVisibility(View.GONE);
        }
        viewHolder.mTvProClassTitleItem.setText(list.get(position).getTitle());
        viewHolder.mTvProReadTime.setText(list.get(position).getMember_nick());
        String auth_name = list.get(position).getAuth_name();
        // An empty author name clears the text explicitly, so no value from a previously bound
        // entry remains in a reused row.
        if(auth_name.length()>0){
            viewHolder.mTvProReadNum.setText(auth_name);
        }else{
            viewHolder.mTvProReadNum.setText("");
        }
        boolean is_tg = list.get(position).isIs_tg();
        if(!is_tg){
            viewHolder.mImgProZan.setVisibility(View.GONE);
        }else {
            viewHolder.mImgProZan.setVisibility(View.VISIBLE);
        }


        //设置全文点击事件
        viewHolder.mTvProRaedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeArticleActivity.class);
                String id = list.get(position).getId();
                intent.putExtra("articleId",id);
                intent.putExtra("turn","false");
                mContext.startActivity(intent);
            }
        });




        return item;
    }

    /**
     * Holds a row's child views, looked up once per inflated row so rebinding skips the
     * findViewById calls; getView writes only some of these fields.
     */
    static class ViewHolder{



        protected TextView mTvProClassTitleItem;
        protected TextView mTvProShidu;
        protected TextView mTvProReadTime;
        protected TextView mTvProReadNum;
        protected TextView mTvLikeNum;
        protected ImageView mImgProZan;
        protected ImageView mImgProClassPic;
        protected TextView mTvExplainPro;
        protected TextView mTvProRaedAll;


        ViewHolder(View rootView) {
            initView(rootView);
        }
        private void initView(View rootView) {
            mTvProClassTitleItem = (TextView) rootView.findViewById(R.id.tv_pro_class_title_item);
            mTvProShidu = (TextView) rootView.findViewById(R.id.tv_pro_shidu);
            mTvProReadTime = (TextView) rootView.findViewById(R.id.tv_pro_read_time);
            mTvProReadNum = (TextView) rootView.findViewById(R.id.tv_pro_read_num);
            mTvLikeNum = (TextView) rootView.findViewById(R.id.tv_like_num);
            mImgProZan = (ImageView) rootView.findViewById(R.id.img_pro_zan);
            mImgProClassPic = (ImageView) rootView.findViewById(R.id.img_pro_class_pic);
            mTvExplainPro = (TextView) rootView.findViewById(R.id.tv_explain_pro);
            mTvProRaedAll = (TextView) rootView.findViewById(R.id.tv_pro_raed_all);
        }
    }
}
