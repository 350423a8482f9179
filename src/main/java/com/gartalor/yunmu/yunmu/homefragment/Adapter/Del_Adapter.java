/*
 * Shows one text row per entry in the list given to setDel, each displaying only that entry's
 * title. Rows are recycled through a ViewHolder stored as the view's tag, which keeps the single
 * TextView lookup to once per inflated row.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.BusinessTabMoreData;

import java.util.List;

public class Del_Adapter extends BaseAdapter {
    /**
     * getCount reports zero while this is null, but getItem and getView assume it has been set.
     */
    private List<BusinessTabMoreData.DatasBean.DelBean> del;

    public List<BusinessTabMoreData.DatasBean.DelBean> getDel() {
        return del;
    }

    public void setDel(List<BusinessTabMoreData.DatasBean.DelBean> del) {
        this.del = del;
    }

    @Override
    public int getCount() {
        return del == null ? 0 : del.size();
    }

    @Override
    public Object getItem(int position) {
        return del.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder viewHolder;
        // A convertView without a ViewHolder tag is not reused; a new row is inflated.
        if (null != convertView && convertView.getTag() instanceof ViewHolder) {
            //检测view是否可以被再次利用
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            //不满足复用条件，则重新填充view
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homefragment_bustabmore_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // The title is set on every bind, so a recycled row never keeps the previous entry's
        // title.
        viewHolder.mText.setText(del.get(position).getTitle());
        return view;
    }

    static class ViewHolder
    {
        protected TextView mText;

        ViewHolder(View rootView)
        {
            //绑定控件id
            initView(rootView);
        }

        private void initView(View rootView) {
            mText = (TextView) rootView.findViewById(R.id.text);
        }
    }
}
