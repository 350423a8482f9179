/*
 * Supplies list rows for comment messages, choosing one of three layouts by image count: none, one
 * or two, or three or more. getItemViewType both returns the type and stores the item's image list
 * in mImages, which getView calls first and then reads when binding the photo slots. A single
 * holder class covers all three layouts. Each new row fills only the fields of its own layout and
 * stores the holder as the row's tag. Avatars load through xUtils with circular options, while
 * content photos use default loading.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MseeageCommentData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentAdapter extends BaseAdapter {
    /**
     * Set through setList; getCount returns 0 while it is null, but the other methods index into
     * it directly.
     */
    List<MseeageCommentData.DatasBean.ListBean> list;
    private Context mContext;
    /**
     * Written by every getItemViewType call, so it holds the images of whichever position was
     * classified last; getView relies on calling getItemViewType for its own position right before
     * binding.
     */
    private List<?> mImages;
    /**
     * Values 0, 1 and 2 match the 3 returned by getViewTypeCount and index the list view's
     * recycled views.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    public List<MseeageCommentData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<MseeageCommentData.DatasBean.ListBean> list) {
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
        // Example: an empty image list gives TYPE_1, one or two images give TYPE_2, and three or
        // more give TYPE_3.
        mImages = list.get(position).getImages();
        if (mImages.size() == 0) {
            return TYPE_1;
        } else if (mImages.size() > 2) {
            return TYPE_3;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        viewHolder holder = null;
        // Circular options apply only to the avatar slots; the options are built on every call.
        ImageOptions imageOptions = new ImageOptions.Builder().setCircular(true).build();
        // A recycled view always comes from the same type, so its cached holder already has that
        // layout's fields set while the other layouts' fields stay null.
        if (convertView == null) {
            holder = new viewHolder();
            switch (type) {
                case TYPE_1:
                    // Inflated with a null root, so the layout root's own layout parameters are
                    // not applied and the list view supplies defaults.
                    convertView = View.inflate(parent.getContext(), R.layout.fragment_comment_first_item, null);
                    holder.mImgPicCommentFir = (ImageView) convertView.findViewById(R.id.img_pic_comment_fir);
                    holder. mTvNameCommentFir = (TextView) convertView.findViewById(R.id.tv_name_comment_fir);
                    holder.mTvTimeCommentFir = (TextView) convertView.findViewById(R.id.tv_time_comment_fir);
                    holder.mTvCallBackComment = (TextView) convertView.findViewById(R.id.tv_callBack_comment);
                    holder.mTv_GetCommentCommentFir = (TextView) convertView.findViewById(R.id.tv_getComment_comment_fir);
                    holder.mTvTitleCommentFir = (TextView) convertView.findViewById(R.id.tv_title_comment_fir);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    convertView = View.inflate(parent.getContext(), R.layout.fragment_comment_second_item, null);
                    holder.mImgPicCommentSec = (ImageView) convertView.findViewById(R.id.img_pic_comment_sec);
                    holder.mTvNameCommentSec = (TextView) convertView.findViewById(R.id.tv_name_comment_sec);
                    holder.mTvTimeCommentSec = (TextView) convertView.findViewById(R.id.tv_time_comment_sec);
                    holder.mTvCallBackCommentSec = (TextView) convertView.findViewById(R.id.tv_callBack_comment_sec);
                    holder.mTvTitleCommentSec = (TextView) convertView.findViewById(R.id.tv_title_comment_sec);
                    holder.mImgPhotoCommentSec = (ImageView) convertView.findViewById(R.id.img_photo_comment_sec);
                    holder.mTv_GetCommentCommentSec = (TextView) convertView.findViewById(R.id.tv_getComment_comment_sec);
                    convertView.setTag(holder);
                    break;
                case TYPE_3:
                    convertView = View.inflate(parent.getContext(), R.layout.fragment_comment_third_item, null);
                    holder.mImgPicCommentThree = (ImageView) convertView.findViewById(R.id.img_pic_comment_third);
                    holder.mTvNameCommentThree = (TextView) convertView.findViewById(R.id.tv_name_comment_third);
                    holder.mTvTimeCommentThree = (TextView) convertView.findViewById(R.id.tv_time_comment_third);
                    holder.mTvCallBackCommentThree = (TextView) convertView.findViewById(R.id.tv_callBack_comment_third);
                    holder.mTv_GetCommentCommentThree = (TextView) convertView.findViewById(R.id.tv_getComment_comment_third);
                    holder.mTvTitleCommentThree = (TextView) convertView.findViewById(R.id.tv_title_comment_third);
                    holder.mImgPhotoCommentThreeOne = (ImageView) convertView.findViewById(R.id.img_photo_comment_third_one);
                    holder.mImgPhotoCommentThreeTwo = (ImageView) convertView.findViewById(R.id.img_photo_comment_third_two);
                    holder.mImgPhotoCommentThreeThree = (ImageView) convertView.findViewById(R.id.img_photo_comment_third_three);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Binds on every call: text fields take title, nick, time and content, and the avatar goes
        // into the circular slot.
        switch (type) {
            case TYPE_1:
                String member_avatar = list.get(position).getMember_avatar();
                holder.mTvTitleCommentFir.setText(list.get(position).getTitle());
                holder.mTvNameCommentFir.setText(list.get(position).getMember_nick());
                holder.mTvTimeCommentFir.setText(list.get(position).getAdd_time());
                holder.mTv_GetCommentCommentFir.setText(list.get(position).getCon());
                x.image().bind(holder.mImgPicCommentFir, member_avatar, imageOptions);
                break;
            case TYPE_2:
                String member_avatarSec = list.get(position).getMember_avatar();
                holder.mTvNameCommentSec.setText(list.get(position).getMember_nick());
                holder.mTvTitleCommentSec.setText(list.get(position).getTitle());
                holder.mTvTimeCommentSec.setText(list.get(position).getAdd_time());
                holder.mTv_GetCommentCommentSec.setText(list.get(position).getCon());
                // Only the first image is shown for one or two images; concatenating with an empty
                // string turns the element into a String for the bind call.
                x.image().bind(holder.mImgPhotoCommentSec, mImages.get(0) + "");
                x.image().bind(holder.mImgPicCommentSec, member_avatarSec, imageOptions);
                break;
            case TYPE_3:
                String member_avatarThree = list.get(position).getMember_avatar();
                holder.mTvTitleCommentThree.setText(list.get(position).getTitle());
                holder.mTvTimeCommentThree.setText(list.get(position).getAdd_time());
                holder.mTv_GetCommentCommentThree.setText(list.get(position).getCon());
                holder.mTvNameCommentThree.setText(list.get(position).getMember_nick());
                // The first three images fill the three photo slots; images past the third are not
                // shown.
                x.image().bind(holder.mImgPhotoCommentThreeOne, mImages.get(0) + "");
                x.image().bind(holder.mImgPhotoCommentThreeTwo, mImages.get(1) + "");
                x.image().bind(holder.mImgPhotoCommentThreeThree, mImages.get(2) + "");
                x.image().bind(holder.mImgPicCommentThree, member_avatarThree, imageOptions);
                break;
        }
        return convertView;
    }

    /**
     * Shared holder for all three layouts; a row uses only the fields its layout set, so fields of
     * another type read as null.
     */
    static class viewHolder {
        ImageView mImgPicCommentFir;
        TextView mTvNameCommentFir;
        TextView mTvTimeCommentFir;
        TextView mTvCallBackComment;
        TextView mTv_GetCommentCommentFir;
        TextView mTvTitleCommentFir;
        ImageView mImgPicCommentSec;
        TextView mTvNameCommentSec;
        TextView mTvTimeCommentSec;
        TextView mTvCallBackCommentSec;
        TextView mTvTitleCommentSec;
        ImageView mImgPhotoCommentSec;
        TextView mTv_GetCommentCommentSec;
        ImageView mImgPicCommentThree;
        TextView mTvNameCommentThree;
        TextView mTvTimeCommentThree;
        TextView mTvCallBackCommentThree;
        TextView mTv_GetCommentCommentThree;
        TextView mTvTitleCommentThree;
        ImageView mImgPhotoCommentThreeOne;
        ImageView mImgPhotoCommentThreeTwo;
        ImageView mImgPhotoCommentThreeThree;
    }
}
