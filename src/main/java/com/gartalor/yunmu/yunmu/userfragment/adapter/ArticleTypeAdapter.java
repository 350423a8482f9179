/*
 * Shows article categories as single-choice labels in a RecyclerView. isClicks holds one selected
 * flag per category and starts with only the first set. A click clears every flag, sets the
 * clicked one, redraws all items and then reports the item view, its label and its position to the
 * listener. A selected item is drawn as white text on shape_select, and any other item as dark
 * text on shape_no_select.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleTypeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleTypeAdapter extends RecyclerView.Adapter<ArticleTypeAdapter.ViewHolder> {
    private List<ArticleTypeData.DatasBean> mDatas;
    private ViewHolder viewHolder;
    private LayoutInflater mInflater;
    private ArticleTypeData.DatasBean datasBean;
    private List<Boolean> isClicks;
    //item的点击事件
    private OnItemClickLitener mOnItemClickLitener = null;

    private Map<Integer, Boolean> map = new HashMap<>();

    /**
     * Selects position 0 from the start; an empty list leaves isClicks empty.
     */
    public ArticleTypeAdapter(Context context, List<ArticleTypeData.DatasBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (i == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    /**
     * Pads isClicks with false to cover a longer list but never shrinks it, and it calls no notify
     * method.
     */
    public void setDatas(List<ArticleTypeData.DatasBean> datas) {
        mDatas = datas;
        while (isClicks.size() < mDatas.size()) {
            isClicks.add(false);
        }
    }

    /**
     * 设置回调监听
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_type, viewGroup, false);
        viewHolder = new ViewHolder(view);
        viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        datasBean = mDatas.get(i);
        viewHolder.tv_type.setText(datasBean.getTitle());

        viewHolder.itemView.setTag(viewHolder.tv_type);

        if (isClicks.get(i)) {
            //选中项：白色字体
            viewHolder.tv_type.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.tv_type.setBackgroundResource(R.drawable.shape_select);
        } else {
            viewHolder.tv_type.setTextColor(Color.parseColor("#303030"));
            viewHolder.tv_type.setBackgroundResource(R.drawable.shape_no_select);
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {

            // The click handler is attached only when a listener was already set at bind time;
            // items bound before setOnItemClickLitener stay without one until they are rebound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i1 = 0; i1 < isClicks.size(); i1++) {
                        isClicks.set(i1, false);
                    }
                    isClicks.set(i, true);

                    // All items are redrawn because the position of the previously selected item
                    // is not tracked.
                    notifyDataSetChanged();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.tv_type, i);
                }
            });

        }
    }

    public void initFirst(){
        // Throws when isClicks is empty, and sets only position 0, leaving any other selected flag
        // unchanged.
        isClicks.set(0, true);
        notifyItemChanged(0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

        TextView tv_type;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, TextView type, int position);
    }
}
