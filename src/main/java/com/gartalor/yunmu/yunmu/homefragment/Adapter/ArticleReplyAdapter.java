/*
 * Binds the replies under an article to list rows showing nickname, text, time, like count and a
 * circular avatar, and handles four taps per row. Tapping the avatar or nickname opens
 * PersonalCenterActivity with the row's member_id; tapping delete removes the row only when the
 * userid stored in the login preferences matches it, then calls delReplyListItem; tapping the like
 * icon marks the row liked and raises its count, then calls postZan. Both requests update the list
 * before the server answers and undo the change in onError. setContext must be called before any
 * tap, since preferences, toasts and activity starts all go through mContext.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleCommentData;
import com.gartalor.yunmu.yunmu.datas.CheckZanData;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ArticleReplyAdapter extends BaseAdapter {


    List<ArticleCommentData.DatasBean.ListBean> list;

    public List<ArticleCommentData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ArticleCommentData.DatasBean.ListBean> list) {
        this.list = list;
    }
    Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.homefragment_reply_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every field is rebound on each call because the row may be a recycled view that still
        // shows another reply.
        viewHolder.mTvNicNameReply.setText(list.get(position).getMember_nick());
        viewHolder.mTvCommentReply.setText(list.get(position).getCon());
        viewHolder.mTvTimeReply.setText(list.get(position).getAdd_time());
        viewHolder.mTvZanNumReply.setText(list.get(position).getNum_up());
        String member_avatar = list.get(position).getMember_avatar();

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .build();
        x.image().bind(viewHolder.mImgPicReply,member_avatar,imageOptions);

        // Listeners are set anew on each bind so a recycled row always acts on its current
        // position.
        viewHolder.mTvDelReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                String userid = sharedPreferences.getString("userid", "");
                //获取该item的userid
                String member_id = list.get(position).getMember_id();
                // equals is called on the stored id, so a null member_id simply fails the match
                // and the tap does nothing.
                if (userid.equals(member_id)){
                    String commId = list.get(position).getId();
                    // The removed reply is kept so that a failed request can put it back;
                    // notifyDataSetChanged runs before the request so the row disappears at once
                    // and the remaining rows are rebound with their shifted positions.
                    ArticleCommentData.DatasBean.ListBean reply = list.remove(position);
                    notifyDataSetChanged();
                    delReplyListItem(commId, position, reply);

                }
            }
        });
        //图片点击事件
        viewHolder.mImgPicReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String member_id = list.get(position).getMember_id();
                Intent intent=new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("member_id",member_id);
                mContext.startActivity(intent);
            }
        });
        //昵称点击事件
        viewHolder.mTvNicNameReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String member_id = list.get(position).getMember_id();
                Intent intent=new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("member_id",member_id);
                mContext.startActivity(intent);
            }
        });
        //点赞
        final int is_click = list.get(position).getIs_click();
        // Both branches set the icon, since a recycled row could otherwise keep the liked icon of
        // a previous reply.
        if (is_click==1){
            viewHolder.mImgZanReply.setImageResource(R.drawable.already_zan);
        } else {
            viewHolder.mImgZanReply.setImageResource(R.drawable.zan);
        }
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.mImgZanReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the list, not the is_click captured at bind time, so a second
                // tap on the same row after liking does nothing.
                if(list.get(position).getIs_click()==0){
                    finalViewHolder.mImgZanReply.setImageResource(R.drawable.already_zan);
                    String commId = list.get(position).getId();
                    postZan(position,commId);
                    String num_up = list.get(position).getNum_up();
                    // For num_up "7" the label becomes "8"; a value that is not a decimal integer
                    // makes parseInt throw NumberFormatException.
                    int i= Integer.parseInt(num_up)+1;
                    finalViewHolder.mTvZanNumReply.setText(i+"");
                    //本条回复记下已赞，再显示时不变
                    list.get(position).setIs_click(1);
                    list.get(position).setNum_up(i+"");
                }
            }
        });
        return convertView;
    }

    /**
     * Sends the delete as a GET carrying the stored key and comment id. position and reply are
     * those from the tap handler; the row has already been removed when this runs.
     */
    private void delReplyListItem(String commId, final int position, final ArticleCommentData.DatasBean.ListBean reply) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key= sharedPreferences.getString("key","");
        String url="https://www.app-server.example/index.php?m=Api&c=Article&a=delComment&key="+key+"&id="+commId;
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                //列表可能已重新加载，放回的位置不超出它
                list.add(Math.min(position, list.size()), reply);
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Records a like on the server via GET with the stored key, the reply's article_id and the
     * comment id. It runs after the tap handler has already set is_click and num_up, so onError
     * undoes exactly those two changes.
     */
    private void postZan(int position, String commId) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key= sharedPreferences.getString("key","");
        String article_id = list.get(position).getArticle_id();
        // The reply object is captured instead of the position, so the rollback changes the same
        // reply even if rows have shifted meanwhile.
        final ArticleCommentData.DatasBean.ListBean reply = list.get(position);
        String url="https://www.app-server.example/index.php?m=Api&c=Article&a=onClick&key="+key+"&article_id="+article_id+"&comm_id="+commId;
        Log.e("susukey",article_id+"+"+commId);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);
                // The server's datas text is shown only when status is "success"; any other status
                // leaves the optimistic like in place without a message.
                if (checkZanData.getStatus().equals("success")){
                    String datas = checkZanData.getDatas();
                    Toast.makeText(mContext, datas, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                //点赞没有送到，收回
                reply.setIs_click(0);
                // Reverses the increment, e.g. "8" back to "7", then notifyDataSetChanged redraws
                // the icon and count.
                reply.setNum_up(String.valueOf(Integer.parseInt(reply.getNum_up()) - 1));
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Looks up the seven child views once per inflated row so rebinding only sets their contents.
     */
    static class ViewHolder {
        protected ImageView mImgPicReply;
        protected TextView mTvNicNameReply;
        protected TextView mTvZanNumReply;
        protected ImageView mImgZanReply;
        protected TextView mTvCommentReply;
        protected TextView mTvTimeReply;
        protected TextView mTvDelReply;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            mImgPicReply = (ImageView) rootView.findViewById(R.id.img_pic_reply);
            mTvNicNameReply = (TextView) rootView.findViewById(R.id.tv_nic_name_reply);
            mTvZanNumReply = (TextView) rootView.findViewById(R.id.tv_zan_num_reply);
            mImgZanReply = (ImageView) rootView.findViewById(R.id.img_zan_reply);
            mTvCommentReply = (TextView) rootView.findViewById(R.id.tv_comment_reply);
            mTvTimeReply = (TextView) rootView.findViewById(R.id.tv_time_reply);
            mTvDelReply = (TextView) rootView.findViewById(R.id.tv_del_reply);
        }
    }
}
