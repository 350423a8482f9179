/*
 * Lists experts, each row with a logo loaded by Glide, a name, an honor line, an introduction, a
 * visit count and an article count. setContext must be called before rows are bound, because
 * Glide.with uses getContext(). Every field is rewritten on each bind, and empty values clear the
 * field, so a recycled row never keeps the previous expert's data. Rows are recycled through a
 * ViewHolder stored as the view's tag.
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
import com.gartalor.yunmu.yunmu.datas.ExpertData;

import java.util.List;

public class ExpertListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * getCount treats null as empty, but getView and getItem assume the list has been set.
     */
    private List<ExpertData.DatasBean.ListBean> mList;

    public List<ExpertData.DatasBean.ListBean> getList() {
        return mList;
    }

    public void setList(List<ExpertData.DatasBean.ListBean> list) {
        mList = list;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder viewHolder;
        // Only rows this adapter inflated carry a ViewHolder tag; any other convertView is
        // replaced by a freshly inflated row.
        if (null != convertView && convertView.getTag() instanceof ViewHolder) {
            //检测view是否可以被再次利用
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            //不满足复用条件，则重新填充view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_expert_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        String logo = mList.get(position).getLogo();
        //logo不为空时才加载
        if(logo.length()>0){
            Glide.with(getContext()).load(logo).into(viewHolder.mImgExpert);
        }else{
            // With no logo, Glide.clear cancels any pending load on this ImageView and clears it,
            // so a recycled row doesn't show the previous expert's logo or have it arrive late.
            Glide.clear(viewHolder.mImgExpert);
        }
        String honor = mList.get(position).getHonor();
        if(honor.length()>0){
            viewHolder.mTvExpertHonor.setText(honor);
        }else{
            // Each text field has an empty-value branch that blanks the view instead of leaving
            // the recycled row's old text.
            viewHolder.mTvExpertHonor.setText("");
        }
        String intro = mList.get(position).getIntro();
        if(intro.length()>0){
            viewHolder.mTvExpertIntroduce.setText(intro);
        }else{
            viewHolder.mTvExpertIntroduce.setText("");
        }
        String name = mList.get(position).getName();
        if(name.length()>0){
            viewHolder.mTvExpertName.setText(name);
        }else{
            viewHolder.mTvExpertName.setText("");
        }
        //访问量
        String article_look = mList.get(position).getArticle_look();
        // Both counts arrive as strings and are shown as they are, with no empty check.
        viewHolder.mTvVisitAllNum.setText(article_look);
        //文章数
        String article_num = mList.get(position).getArticle_num();
        viewHolder.mTvArticleAllNum.setText(article_num);

        return view;
    }

    /**
     * Caches the row's views. The two count icons are looked up here but never changed in getView.
     */
    static class ViewHolder
    {
        protected ImageView mImgExpert;
        protected TextView mTvExpertName;
        protected TextView mTvExpertHonor;
        protected TextView mTvExpertIntroduce;
        protected ImageView mImgArticleAllNum;
        protected TextView mTvArticleAllNum;
        protected ImageView mImgVisitAllNum;
        protected TextView mTvVisitAllNum;


        ViewHolder(View rootView)
        {
            //绑定控件id
            initView(rootView);
        }

        private void initView(View rootView) {
            mImgExpert = (ImageView) rootView.findViewById(R.id.img_expert);
            mTvExpertName = (TextView) rootView.findViewById(R.id.tv_expert_name);
            mTvExpertHonor = (TextView) rootView.findViewById(R.id.tv_expert_honor);
            mTvExpertIntroduce = (TextView) rootView.findViewById(R.id.tv_expert_introduce);
            mImgArticleAllNum = (ImageView) rootView.findViewById(R.id.img_article_all_num);
            mTvArticleAllNum = (TextView) rootView.findViewById(R.id.tv_article_all_num);
            mImgVisitAllNum = (ImageView) rootView.findViewById(R.id.img_visit_all_num);
            mTvVisitAllNum = (TextView) rootView.findViewById(R.id.tv_visit_all_num);

        }

    }
}
