/*
 * Fills the shared member row for each fan with avatar, nickname and intro, and passes an empty
 * time so a reused row loses its old time.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import com.gartalor.yunmu.yunmu.datas.FansData;

/**
 * 我的粉丝 adapter
 */
public class FansAdapter extends MemberAdapter<FansData.DatasBean.ListBean> {

    @Override
    protected void bind(ViewHolder holder, FansData.DatasBean.ListBean bean) {
        holder.show(bean.getMember_avatar(), bean.getMember_nick(), bean.getMember_intro(), "");
    }
}
