/*
 * Binds each followed user to the shared member row: avatar, nickname and intro, with the time
 * column left blank.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import com.gartalor.yunmu.yunmu.datas.AttentionData;

/**
 * 我关注的用户 adapter
 */
public class AttentionAdapter extends MemberAdapter<AttentionData.DatasBean.ListBean> {

    @Override
    protected void bind(ViewHolder holder, AttentionData.DatasBean.ListBean bean) {
        holder.show(bean.getMember_avatar(), bean.getMember_nick(), bean.getMember_intro(), "");
    }
}
