/*
 * Backs a list of question-and-answer rows and lets the user who posted an entry delete it. The
 * list comes from setList, and a Context from setContext must be set before rows are bound,
 * because getView reads the login preferences through it. getView fills a row and wires its delete
 * icon. A tap calls answerDel, which sends the delete request. When the server reports success,
 * answerDel removes the entry from the same list and refreshes the view.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.PersonalQuestionalData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalQuestionAdapter extends BaseAdapter {
    /**
     * Held by reference: setList stores the caller's list, so removals in answerDel shrink the
     * caller's list too.
     */
    List<PersonalQuestionalData.DatasBean.ListBean> list;
    Context mContext;

    public List<PersonalQuestionalData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<PersonalQuestionalData.DatasBean.ListBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        return list ==  null ? 0 : list.size();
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
        // A recycled row is reused only if its tag holds a ViewHolder; any other view is replaced
        // by a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof ViewHolder){
            viewHolder = (ViewHolder) convertView.getTag();
        }else{
            convertView = View.inflate(parent.getContext(),R.layout.fragment_personal_question_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.mTvQuestionPersonal.setText(list.get(position).getQuestions_con());
        String answers_con = list.get(position).getAnswers_con();
        // An empty answer shows a fixed placeholder text instead of a blank line.
        if (answers_con.length() == 0){
            viewHolder.mTvAnswerPersonal.setText("暂无回答");
        }else {
            viewHolder.mTvAnswerPersonal.setText(answers_con);
        }

        viewHolder.mTvNumPersonal.setText(list.get(position).getHits());
        // The delete icon is shown only on entries whose from_id equals the userid saved in the
        // login preferences.
        String from_id = list.get(position).getFrom_id();
        SharedPreferences login = mContext.getSharedPreferences("login", Context.MODE_APPEND);
        String userid = login.getString("userid", "");
        if (from_id.equals(userid)){
            viewHolder.mImgAnswerDel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImgAnswerDel.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row acts on its current position, not
        // the one it was first built for; the click checks the stored userid again before
        // deleting.
        viewHolder.mImgAnswerDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from_id = list.get(position).getFrom_id();
                SharedPreferences login = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                String userid = login.getString("userid", "");
                if (userid.equals(from_id)){
                    String answerId = list.get(position).getId();
                    answerDel(answerId, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Sends the delete as a GET with the stored key and the entry id in the query string. position
     * is the row index at tap time and is used as-is for the removal; the error, cancel and finish
     * callbacks are empty, so a failed request leaves the list unchanged without notice.
     */
    private void answerDel(String answerId, final int position) {
        SharedPreferences login = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = login.getString("key", "");
        String ansDelUrl = "https://www.api.example/index.php?m=Api&c=Member&a=questionsDel&key="+key+"&id="+answerId;
        RequestParams params = new RequestParams(ansDelUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only a status of success removes the row; other statuses are ignored, and a
                    // reply that is not JSON only prints a stack trace.
                    if (new JSONObject(result).getString("status").equals("success")) {
                        list.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    static class ViewHolder {
         protected TextView mTvQuestionPersonal;
         protected TextView mTvAnswerPersonal;
         protected TextView mTvNumPersonal;
        protected ImageView mImgAnswerDel;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            mTvQuestionPersonal = (TextView) rootView.findViewById(R.id.tv_question_personal);
            mTvAnswerPersonal = (TextView) rootView.findViewById(R.id.tv_answer_personal);
            mTvNumPersonal = (TextView) rootView.findViewById(R.id.tv_num_personal);
            mImgAnswerDel = (ImageView) rootView.findViewById(R.id.img_answer_del);
        }

    }
}
