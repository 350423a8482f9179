/*
 * Shows each new-follower message in the shared member row, with the fixed text "关注了你" in place of
 * an intro and the follow time taken from add_time.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import com.gartalor.yunmu.yunmu.datas.MessageFunCeData;

/**
 * 消息：新粉丝 adapter
 */
public class MessageAdapter extends MemberAdapter<MessageFunCeData.DatasBean.ListBean> {

    @Override
    protected void bind(ViewHolder holder, MessageFunCeData.DatasBean.ListBean bean) {
        holder.show(bean.getMember_avatar(), bean.getMember_nick(), "关注了你", bean.getAdd_time());
    }
}
