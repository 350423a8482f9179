/*
 * Shows a row of tags in a RecyclerView, each with a logo loaded through xUtils and a title. An
 * item whose module is "addr" shows the city short name stored in the "location" preferences when
 * one exists. Selection is single-choice: isClicks runs parallel to the data, and a tap clears
 * every flag, sets the tapped one, redraws all items, then reports the tap to the listener given
 * to setItemClickListener. setContext must be called before binding, and setItemClickListener
 * before any tap, because the tap handler calls the listener without a null check.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.BusinessTabData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * 点击事件接口
     */
    public interface MyItemClickListener {
        /**
         * Receives the tapped item view and its adapter position.
         */
        void onItemClick(View view, int position);
    }

    private  MyItemClickListener mItemClickListener;
    Context mContext;

    //获取到上下文
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Its constructor attaches this holder as the item's click listener, but onBindViewHolder
     * replaces that listener on every bind, so the tap handler set there is the one that runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImg;
        TextView mTxt;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener myItemClickListener) {
            super(view);

            mListener = myItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Forwards the holder's current position to the listener captured when the holder
                // was created.
                mListener.onItemClick(v, getPosition());
            }
        }
    }


    private LayoutInflater mInflater;
    private List<BusinessTabData.DatasBean> mDatas;
    /**
     * Sized once in the constructor, so the data list should keep that size while this adapter
     * uses it.
     */
    private List<Boolean> isClicks;//标签是否被选中，长度等于标签数量

    // 初始化数据,标签的所有数据准备好
    public GalleryAdapter(Context context, List<BusinessTabData.DatasBean> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;

        isClicks = new ArrayList<>();
        // The constructor calls mDatas.size(), so the list must be non-null here; every tag starts
        // unselected.
        for (int i = 0; i <mDatas.size(); i++) {
            isClicks.add(false);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_recycler_item, parent, false);
        // The listener passed in is whatever setItemClickListener has stored at creation time,
        // possibly null.
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        x.image().bind(holder.mImg, mDatas.get(position).getLogo());
        String module = mDatas.get(position).getModule();
        mContext.getSharedPreferences("location",Context.MODE_PRIVATE);

        // Only the "addr" tag shows the located city. With no stored "cityshort", it falls back to
        // its own title like every other tag.
        if(module.equals("addr")){
            //使用定位得到的城市简称
            String cityshort = mContext.getSharedPreferences("location", Context.MODE_PRIVATE).getString("cityshort", "");
            if(cityshort.length()>0){
                holder.mTxt.setText(cityshort);
            }else{
                holder.mTxt.setText(mDatas.get(position).getTitle());
            }

        }else{
            holder.mTxt.setText(mDatas.get(position).getTitle());

        }
        // Stores the title as the item's tag, so code that receives itemView in onItemClick can
        // read the title from it.
        holder.itemView.setTag(mDatas.get(position).getTitle());
        //选中与未选中的文字颜色不同
        if(isClicks.get(position)){
            holder.mTxt.setTextColor(Color.parseColor("#FFA42F"));
        }else{
            holder.mTxt.setTextColor(Color.parseColor("#000000"));
        }

        //点击时文字改变颜色
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重置所有标签的选中状态
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                isClicks.set(position, true);
                notifyDataSetChanged();
                mItemClickListener.onItemClick(holder.itemView, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, though the constructor has already required a non-null
        // one.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        mItemClickListener = myItemClickListener;
    }
}
