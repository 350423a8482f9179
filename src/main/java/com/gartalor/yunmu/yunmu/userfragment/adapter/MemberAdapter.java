/*
 * Base list adapter shared by the member lists; setList and setContext must both be called before
 * the list view asks for rows. getView inflates item_member only when no recycled view is offered,
 * and caches its four child views in a ViewHolder stored as the view's tag. It then hands that
 * holder and the row's item to the subclass's bind, which calls ViewHolder.show to set the texts
 * and load the avatar as a circle.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用户列表（关注、粉丝、访客、新粉丝消息）共用的 adapter：头像、昵称、简介、时间
 */
public abstract class MemberAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives;
        // getItem and getView still assume the list is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row is being recycled; otherwise the holder saved in the tag is
        // reused and findViewById is skipped.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_member, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_avatar = view.findViewById(R.id.iv_avatar);
            holder.tv_nick = view.findViewById(R.id.tv_nick);
            holder.tv_intro = view.findViewById(R.id.tv_intro);
            holder.tv_time = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bind(holder, list.get(i));
        return view;
    }

    /** Shows one member of the list in its row. */
    protected abstract void bind(ViewHolder holder, T bean);

    static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_nick;
        TextView tv_intro;
        TextView tv_time;

        /**
         * All four views are set on every call, so a recycled row keeps nothing from the item it
         * showed before.
         */
        void show(String avatar, String nick, String intro, String time) {
            tv_nick.setText(nick);
            tv_intro.setText(intro);
            tv_time.setText(time);
            x.image().bind(iv_avatar, avatar, new ImageOptions.Builder().setCircular(true).build());
        }
    }
}
