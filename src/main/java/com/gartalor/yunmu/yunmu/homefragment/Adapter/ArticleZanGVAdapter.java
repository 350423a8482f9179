/*
 * Shows the avatars of users who liked an article as circular images in a grid, capped at five
 * cells however many likers the list holds. setContext and setList fill the fields; getCount reads
 * the list, so it must be set before the grid asks for a count.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleZanData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ArticleZanGVAdapter extends BaseAdapter{

    Context mContext;
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
    List<ArticleZanData.DatasBean.ListBean> list;

    public List<ArticleZanData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ArticleZanData.DatasBean.ListBean> list) {
        this.list = list;
    }

    // shows at most 5 avatars
    @Override
    public int getCount() {
        // Returns min(size, 5): 3 likers give 3 cells, 8 likers give 5, and the rest are not
        // shown.
        if(list.size()<=5){
            return list.size()==0 ? 0: list.size();
        }else {
            return 5;
        }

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
        // Recycled cells are reused when tagged with this holder; new cells are inflated and
        // tagged once.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.home_article_zan_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        String member_avatar = list.get(position).getMember_avatar();

        // The circular crop is applied by xUtils when binding; the options are rebuilt for every
        // cell.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .build();
        x.image().bind(viewHolder.mImgPicArticleHome,member_avatar,imageOptions);

        return convertView;
    }

    static class ViewHolder {
        protected ImageView mImgPicArticleHome;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            mImgPicArticleHome = (ImageView) rootView.findViewById(R.id.img_pic_article_home);
        }
    }
}
