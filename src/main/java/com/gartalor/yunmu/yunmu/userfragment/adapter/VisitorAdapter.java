/*
 * Shows each visitor in the shared member row with avatar, nickname, intro and the visit time
 * taken from add_time.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import com.gartalor.yunmu.yunmu.datas.VisitorData;

/**
 * 我的访客 adapter
 */
public class VisitorAdapter extends MemberAdapter<VisitorData.DatasBean.ListBean> {

    @Override
    protected void bind(ViewHolder holder, VisitorData.DatasBean.ListBean bean) {
        holder.show(bean.getMember_avatar(), bean.getMember_nick(), bean.getMember_intro(), bean.getAdd_time());
    }
}
