/*
 * Binds a list of article comments to ListView rows, each showing the commenter's circular avatar,
 * nickname, time, text and like count, and wires five tap actions per row. Both setList and
 * setContext must be called before the list is shown, because getView and every click handler read
 * the "login" SharedPreferences through mContext. A non-empty "key" there gates replying, deleting
 * and liking; otherwise the login screen opens. The stored "userid" decides whether the delete
 * button appears. Deleting and liking change the shared list and the row at once, then send a GET
 * request through xUtils; if the request errors, the callback undoes the change and refreshes the
 * list.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleCommentData;
import com.gartalor.yunmu.yunmu.datas.CheckZanData;
import com.gartalor.yunmu.yunmu.homefragment.activity.ArticleCommentActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentArticleAdapter extends BaseAdapter {
    /**
     * Comment rows shared by getView and the network callbacks. Those callbacks add and remove
     * entries here directly, so the list must be mutable. getCount treats null as empty, but
     * getView and getItem assume it is set.
     */
    List<ArticleCommentData.DatasBean.ListBean>list;
    Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public List<ArticleCommentData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ArticleCommentData.DatasBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so after a deletion every later row's id shifts down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final View view;
        final ViewHolder viewHolder;
        // Only a row this adapter inflated carries a ViewHolder tag, so any other convertView is
        // ignored and a fresh row is inflated.
        if (null != convertView && convertView.getTag() instanceof ViewHolder) {
            //检测view是否可以被再次利用
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            //不满足复用条件，则重新填充view
            view = View.inflate(parent.getContext(), R.layout.lv_comment_article_home_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Every field is rewritten on each bind, because a recycled row still shows the previous
        // comment's values.
        viewHolder.mTextNickname.setText(list.get(position).getMember_nick());
        viewHolder.mTextTimeArticle.setText(list.get(position).getAdd_time());
        viewHolder.mTextCommentArticle.setText(list.get(position).getCon());
        viewHolder.mTextZanCommentArticle.setText(list.get(position).getNum_up());
        String member_avatar = list.get(position).getMember_avatar();
        // Avatar options are rebuilt on every bind; setCircular clips the loaded image to a
        // circle.
        ImageOptions imageOptions=new ImageOptions.Builder()
                .setCircular(true)//圆形显示
                .build();
        x.image().bind(viewHolder.mImgCommentArticle,member_avatar,imageOptions);
        //评论的个人的头像。跳转到其个人详情页
        viewHolder.mImgCommentArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String member_id = list.get(position).getMember_id();
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                // The commenter's member id is the only extra that the personal center screen
                // receives.
                intent.putExtra("member_id",member_id);
                mContext.startActivity(intent);
            }
        });
        //评论的个人的昵称。跳转到其个人详情页
        viewHolder.mTextNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String member_id = list.get(position).getMember_id();
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("member_id",member_id);
                mContext.startActivity(intent);
            }
        });

        //回复评论。跳转到文章评论界面
        viewHolder.mTextReplyArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否登录
                SharedPreferences preferences= mContext.getSharedPreferences("login",Context.MODE_PRIVATE);
                String key= preferences.getString("key","");
                if(key.length()>0){
                    // Replying passes this comment's id as "commentId" and its article's id as
                    // "articleId", so the comment screen knows which comment is being answered.
                    String id = list.get(position).getId();
                    String article_id = list.get(position).getArticle_id();
                    Intent intent = new Intent(mContext, ArticleCommentActivity.class);
                    intent.putExtra("commentId",id);
                    intent.putExtra("articleId",article_id);
                    mContext.startActivity(intent);
                }else{
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
        //如果本条评论属于自己，那么就显示出删除按钮
        String userid = getContext().getSharedPreferences("login", Context.MODE_PRIVATE).getString("userid", "");//登录后的用户的id
        String member_id = list.get(position).getMember_id();//本条评论的用户的id
        if(userid.equals(member_id)){
            viewHolder.mTextDelArticle.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mTextDelArticle.setVisibility(View.GONE);
        }
        //删除自己的评论
        viewHolder.mTextDelArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否登录
                SharedPreferences preferences= mContext.getSharedPreferences("login",Context.MODE_PRIVATE);
                String key= preferences.getString("key","");
                if(key.length()>0){
                    // The owner is checked again at tap time against the stored user id, so a tap
                    // on a stale visible button does nothing for a comment the user doesn't own.
                    String member_id = list.get(position).getMember_id();
                    String userid=preferences.getString("userid","");
                    if(userid.equals(member_id)){
                        //删除这个评论對應的id
                        String commId = list.get(position).getId();
                        // The entry is removed before the server answers, and the removed object
                        // is kept so that delCommListItem can put it back. Example: deleting
                        // position 2 of 5 rows leaves 4 rows at once.
                        ArticleCommentData.DatasBean.ListBean comment = list.remove(position);
                        notifyDataSetChanged();//立即刷新界面
                        //然后删除网络上的数据，失败时放回
                        delCommListItem(commId, position, comment);
                    }
                }else{
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // Both icon states are set, because a recycled row may still show the previous comment's
        // icon.
        if(list.get(position).getIs_click()==1){
            viewHolder.mImgZanComment.setImageResource(R.drawable.already_zan);
        }else{
            viewHolder.mImgZanComment.setImageResource(R.drawable.zan);
        }
        //评论点赞
        viewHolder.mLlZanArticleComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否登录
                SharedPreferences preferences= mContext.getSharedPreferences("login",Context.MODE_PRIVATE);
                String key= preferences.getString("key","");
                if(key.length()>0){
                    //点赞逻辑
                    int is_click1 = list.get(position).getIs_click();
                    // Only a comment not yet liked reacts. Tapping an already liked one while
                    // logged in changes nothing.
                    if(is_click1==0){
                        viewHolder.mImgZanComment.setImageResource(R.drawable.already_zan);
                        //首先通知后台
                        String commId = list.get(position).getId();
                        // postZan takes its reference to the comment object now; the lines below
                        // then change that same object, so postZan's error handler can reverse
                        // them.
                        postZan(position,commId);
                        //手动修改界面显示的点赞数
                        String num_up = list.get(position).getNum_up();
                        // The count is kept as a string. Example: "7" becomes "8". A non-numeric
                        // count throws NumberFormatException here.
                        String zanLastData = String.valueOf(Integer.parseInt(num_up) + 1);
                        viewHolder.mTextZanCommentArticle.setText(zanLastData);
                        //本条评论记下已赞，再显示时不变
                        list.get(position).setIs_click(1);
                        list.get(position).setNum_up(zanLastData);
                    }
                }else{
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    //删除网络上对应的评论的内容
    private void delCommListItem(final String commId, final int position, final ArticleCommentData.DatasBean.ListBean comment) {
        SharedPreferences preferences= mContext.getSharedPreferences("login",Context.MODE_PRIVATE);

        String key= preferences.getString("key","");

        String url="https://api.example/index.php?m=Api&c=Article&a=delComment&key="+key+"&id="+commId;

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
                list.add(Math.min(position, list.size()), comment);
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
     * Sends a GET with the login key, the article id and the comment id. The bean is captured as
     * final so that both callbacks act on the exact object that getView changed, even if the list
     * has shifted since.
     */
    private void postZan(int position, String commId) {
        SharedPreferences preferences= mContext.getSharedPreferences("login",Context.MODE_PRIVATE);

        String key= preferences.getString("key","");

        String article_id = list.get(position).getArticle_id();
        final ArticleCommentData.DatasBean.ListBean comment = list.get(position);

        String url="https://api.example/index.php?m=Api&c=Article&a=onClick&key="+key+"&article_id="+article_id+"&comm_id="+commId;

        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                // Only a status of "success" shows the server's datas text. Any other status shows
                // nothing, and the optimistic like stays in place.
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);
                if(checkZanData.getStatus().equals("success")){
                    String datas = checkZanData.getDatas();//取出是否点赞成功的信息
                    Toast.makeText(mContext, datas, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                //点赞没有送到，收回
                comment.setIs_click(0);
                comment.setNum_up(String.valueOf(Integer.parseInt(comment.getNum_up()) - 1));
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
     * Holds each row's child views, looked up once when the row is inflated, so rebinding a
     * recycled row needs no findViewById calls.
     */
    static class ViewHolder
    {
        protected ImageView mImgCommentArticle;
        protected TextView mTextNickname;
        protected ImageView mImgZanComment;
        protected TextView mTextZanCommentArticle;
        protected LinearLayout mLlZanArticleComment;
        protected RelativeLayout mRlHight;
        protected TextView mTextCommentArticle;
        protected TextView mTextTimeArticle;
        protected TextView mTextReplyArticle;
        protected TextView mTextDelArticle;
        protected LinearLayout mLlHightXia;
        protected LinearLayout mLlHight;

        ViewHolder(View rootView)
        {
            //绑定控件id
            initView(rootView);
        }

        private void initView(View rootView) {
            mImgCommentArticle = (ImageView) rootView.findViewById(R.id.img_comment_article);
            mTextNickname = (TextView) rootView.findViewById(R.id.text_nickname);
            mImgZanComment = (ImageView) rootView.findViewById(R.id.img_zan_comment);
            mTextZanCommentArticle = (TextView) rootView.findViewById(R.id.text_zan_comment_article);
            mLlZanArticleComment = (LinearLayout) rootView.findViewById(R.id.ll_zan_article_comment);
            mRlHight = (RelativeLayout) rootView.findViewById(R.id.rl_hight);
            mTextCommentArticle = (TextView) rootView.findViewById(R.id.text_comment_article);
            mTextTimeArticle = (TextView) rootView.findViewById(R.id.text_time_article);
            mTextReplyArticle = (TextView) rootView.findViewById(R.id.text_reply_article);
            mTextDelArticle = (TextView) rootView.findViewById(R.id.text_del_article);
            mLlHightXia = (LinearLayout) rootView.findViewById(R.id.ll_hight_xia);
            mLlHight = (LinearLayout) rootView.findViewById(R.id.ll_hight);
        }
    }
}
