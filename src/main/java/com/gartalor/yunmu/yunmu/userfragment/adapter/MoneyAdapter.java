/*
 * Shows a money-detail list with one row per entry, giving its status, cash amount and date text.
 * Each row also has an error line that appears only when the entry has error text. Views are
 * cached in a holder stored as the row's tag, so lookups happen only on inflation.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MoneyDetailData;

import java.util.List;

public class MoneyAdapter extends BaseAdapter{
    private Context context;
    private List<MoneyDetailData.DatasBean.ListBean> list;

    public List<MoneyDetailData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<MoneyDetailData.DatasBean.ListBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        viewHodel hodel=null;

        if (view==null){
            // Inflated with a null parent, so the layout root's layout parameters are ignored and
            // the list view applies defaults.
            view= LayoutInflater.from(context).inflate(R.layout.item_money,null);
            hodel=new viewHodel();
            hodel.tv_money=view.findViewById(R.id.tv_money);
            hodel.tv_status=view.findViewById(R.id.tv_status);
            hodel.tv_time=view.findViewById(R.id.tv_time);
            hodel.ll_err=view.findViewById(R.id.ll_err);
            hodel.tv_err=view.findViewById(R.id.tv_err);
            view.setTag(hodel);
        }else {
            hodel= (viewHodel) view.getTag();
        }
        // Every field is reset on each bind, so a recycled row never keeps another entry's text;
        // calling toString on a null value throws here.
        hodel.tv_status.setText(list.get(i).getStatus_text().toString());
        hodel.tv_money.setText(list.get(i).getCash_money().toString());
        hodel.tv_time.setText(list.get(i).getDate_text().toString());
        String err=list.get(i).getError_text().toString();
        // Visibility is set in both branches, so a recycled row that showed an error hides it
        // again: empty error text gives GONE, and any non-empty text shows the error line.
        if (err.length()>0){
            hodel.ll_err.setVisibility(View.VISIBLE);
            hodel.tv_err.setText(err);
        }else {
            hodel.ll_err.setVisibility(View.GONE);
        }
        return view;
    }
    class viewHodel{
        TextView tv_status;
        TextView tv_money;
        TextView tv_time;
        LinearLayout ll_err;
        TextView tv_err;
    }
}
