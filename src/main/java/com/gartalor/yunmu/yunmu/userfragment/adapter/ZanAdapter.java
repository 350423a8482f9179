/*
 * Backs a list of like notifications with three row layouts, chosen by how many images an entry
 * carries: none, one or two, or three and more. getItemViewType picks the layout and also stores
 * the entry's image list in mImages. getView relies on that stored list when it binds photos, so
 * the type must be computed for the same position just before binding. Rows are inflated per type
 * and their views are cached in a holder. Text and images are then filled from the entry at that
 * position, with images loaded through the xUtils image loader.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MessageZanData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 点赞 adapter
 */
public class ZanAdapter extends BaseAdapter {
    List<MessageZanData.DatasBean.ListBean> list;
    /**
     * Image list of the entry most recently passed to getItemViewType; it is state shared between
     * that method and getView, not a per-row value.
     */
    private List<?> mImages;

    private Context mContext;



    public List<MessageZanData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<MessageZanData.DatasBean.ListBean> list) {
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
    public int getItemViewType(int position) {
        // Maps image count to layout: 0 images gives TYPE_1, 1 or 2 give TYPE_2, 3 or more give
        // TYPE_3. For example, an entry with 2 images returns TYPE_2, and only its first image is
        // shown.
        mImages = list.get(position).getImages();
        if (mImages.size() == 0){
            return TYPE_1;
        }else {
            if (mImages.size() > 2) {
                return TYPE_3;
            }else {
                return TYPE_2;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE constants so the list view keeps a separate recycle pool per
        // layout and hands getView a convertView of the same type.
        return 3;
    }
    /**
     * The type ids are 0, 1 and 2, inside the range 0 to getViewTypeCount() - 1 that the list view
     * expects.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Called first so that mImages holds this position's images before the photo binds below;
        // the type also decides which holder fields exist.
        int type = getItemViewType(position);
        viewHolder holder;
        // Only the holder fields for this row's layout are filled and the rest stay null, so a
        // holder must only be used with the type it was built for.
        if (convertView == null) {
            holder = new viewHolder();
            switch (type) {
                case TYPE_1:
                    convertView = View.inflate(parent.getContext(), R.layout.fragment_zan_first_item, null);
                    holder.mImgPicZanFir = (ImageView) convertView.findViewById(R.id.img_pic_zan_fir);
                    holder.mTvNameZanFir = (TextView) convertView.findViewById(R.id.tv_name_zan_fir);
                    holder.mTvTimeZanFir = (TextView) convertView.findViewById(R.id.tv_time_zan_fir);
                    holder.mTvTitleZanFir = (TextView) convertView.findViewById(R.id.tv_title_zan_fir);
                    holder.mTvCallBackZan = (TextView) convertView.findViewById(R.id.tv_callBack_zan);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    convertView = View.inflate(parent.getContext(), R.layout.fragment_zan_second_item, null);
                    holder.mImgPicZanSec = (ImageView) convertView.findViewById(R.id.img_pic_zan_sec);
                    holder.mTvNameZanSec = (TextView) convertView.findViewById(R.id.tv_name_zan_sec);
                    holder.mTvTimeZanSec = (TextView) convertView.findViewById(R.id.tv_time_zan_sec);
                    holder.mTvCallBackZanSec = (TextView) convertView.findViewById(R.id.tv_callBack_zan_sec);
                    holder.mTvTitleZanSec = (TextView) convertView.findViewById(R.id.tv_title_zan_sec);
                    holder.mImgPhotoZanSec = (ImageView) convertView.findViewById(R.id.img_photo_zan_sec);
                    convertView.setTag(holder);
                    break;
                case TYPE_3:
                    convertView = View.inflate(parent.getContext(), R.layout.fragment_zan_third_item, null);
                    holder.mImgPicZanThree = (ImageView) convertView.findViewById(R.id.img_pic_zan_third);
                    holder.mTvNameZanThree = (TextView) convertView.findViewById(R.id.tv_name_zan_third);
                    holder.mTvTimeZanThree = (TextView) convertView.findViewById(R.id.tv_time_zan_third);
                    holder.mTvCallBackZanThree = (TextView) convertView.findViewById(R.id.tv_callBack_zan_third);
                    holder.mTvTitleZanThree = (TextView) convertView.findViewById(R.id.tv_title_zan_third);
                    holder.mImgPhotoZanThreeOne = (ImageView) convertView.findViewById(R.id.img_photo_zan_third_one);
                    holder.mImgPhotoZanThreeTwo = (ImageView) convertView.findViewById(R.id.img_photo_zan_third_two);
                    holder.mImgPhotoZanThreeThree = (ImageView) convertView.findViewById(R.id.img_photo_zan_third_three);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // Reuse works because the list view only passes back a row of the same view type.
            holder = (viewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_1:
                //第一种布局
                holder.mTvTitleZanFir.setText(list.get(position).getTitle());
                holder.mTvNameZanFir.setText(list.get(position).getMember_nick());
                holder.mTvTimeZanFir.setText(list.get(position).getAdd_time());
                String member_avatar = list.get(position).getMember_avatar();
                // The circular option crops the avatar into a circle; the same builder call is
                // repeated for each layout.
                ImageOptions imageOptions = new ImageOptions.Builder().setCircular(true).build();
                x.image().bind(holder.mImgPicZanFir, member_avatar, imageOptions);
                break;
            case TYPE_2:
                //第二种布局
                holder.mTvNameZanSec.setText(list.get(position).getMember_nick());
                holder.mTvTimeZanSec.setText(list.get(position).getAdd_time());
                holder.mTvTitleZanSec.setText(list.get(position).getTitle());
                String member_avatarSec = list.get(position).getMember_avatar();
                ImageOptions imageOptionsSec = new ImageOptions.Builder().setCircular(true).build();
                x.image().bind(holder.mImgPicZanSec, member_avatarSec, imageOptionsSec);
                // The image entry is turned into a string by concatenation and used as the load
                // address; only the first image is shown even when there are two.
                x.image().bind(holder.mImgPhotoZanSec, mImages.get(0) + "");
                break;
            case TYPE_3:
                //第三种布局
                ImageOptions imageOptionsThree = new ImageOptions.Builder().setCircular(true).build();
                holder.mTvNameZanThree.setText(list.get(position).getMember_nick());
                holder.mTvTitleZanThree.setText(list.get(position).getTitle());
                holder.mTvTimeZanThree.setText(list.get(position).getAdd_time());
                x.image().bind(holder.mImgPhotoZanThreeOne, mImages.get(0) + "", imageOptionsThree);
                x.image().bind(holder.mImgPhotoZanThreeTwo, mImages.get(1) + "", imageOptionsThree);
                x.image().bind(holder.mImgPhotoZanThreeThree, mImages.get(2) + "", imageOptionsThree);
                break;
        }
        return convertView;
    }

    /**
     * One flat holder covers all three layouts; the suffixes Fir, Sec and Three mark which layout
     * fills each field.
     */
    static class viewHolder {
                 ImageView mImgPicZanFir;
                 TextView mTvNameZanFir;
                 TextView mTvTimeZanFir;
                 TextView mTvTitleZanFir;
                 TextView mTvCallBackZan;
                 ImageView mImgPicZanSec;
                 TextView mTvNameZanSec;
                 TextView mTvTimeZanSec;
                 TextView mTvCallBackZanSec;
                 TextView mTvTitleZanSec;
                 ImageView mImgPhotoZanSec;

                 ImageView mImgPicZanThree;
                 TextView mTvNameZanThree;
                 TextView mTvTimeZanThree;
                 TextView mTvCallBackZanThree;
                 TextView mTvTitleZanThree;
                 ImageView mImgPhotoZanThreeOne;
                 ImageView mImgPhotoZanThreeTwo;
                 ImageView mImgPhotoZanThreeThree;
    }
}
