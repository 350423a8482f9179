package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.VisitorData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的访客 adapter
 */
public class VisitorAdapter extends BaseAdapter {
    private Context context;
    private List<VisitorData.DatasBean.ListBean> list;

    public void setList(List<VisitorData.DatasBean.ListBean> list) {
        this.list = list;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_member, viewGroup, false);
            holder = new viewHolder();
            holder.iv_avatar = view.findViewById(R.id.iv_avatar);
            holder.tv_nick = view.findViewById(R.id.tv_nick);
            holder.tv_intro = view.findViewById(R.id.tv_intro);
            holder.tv_time = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        VisitorData.DatasBean.ListBean bean = list.get(i);
        holder.tv_nick.setText(bean.getMember_nick());
        holder.tv_intro.setText(bean.getMember_intro());
        holder.tv_time.setText(bean.getAdd_time());
        x.image().bind(holder.iv_avatar, bean.getMember_avatar(), new ImageOptions.Builder().setCircular(true).build());
        return view;
    }

    static class viewHolder {
        ImageView iv_avatar;
        TextView tv_nick;
        TextView tv_intro;
        TextView tv_time;
    }
}
