/*
 * Shows one question and its answer, fetched by the id passed in the "qAId" intent extra, and lets
 * the user who was asked open the answer screen. getAskDetails runs from both onCreate and
 * onResume, so the screen is loaded again after returning from AnswerActivity. Each load reads the
 * login key from the "login" preferences, parses the JSON reply with Gson and updates the views
 * inside the callback. The answer row stays visible only when the stored userid equals the
 * question's to_id. While the answer is still empty, tapping that row opens AnswerActivity.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.AskDetailsData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QAActivity extends AppCompatActivity implements View.OnClickListener {

    protected TextView mTvQues;
    protected ImageView mImgBackQuestion;
    protected TextView mTvAnswerQuestion;
    protected LinearLayout mLlAnswerQuestion;
    protected LinearLayout mActivityQa;
    private String mUserid;
    private String mTo_id;
    private String mQAId;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_qa);
        initView();
        Intent intent=getIntent();
        mQAId=intent.getStringExtra("qAId");
        Log.e("mqAiS",mQAId);
        // On the first launch both this call and the one in onResume run, so two requests are
        // sent.
        getAskDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAskDetails();
    }
    private void getAskDetails() {
        // Declared final because the success callback reads "userid" from it later.
        final SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        // A missing key falls back to an empty string, which is still added to the URL.
        String key = sharedPreferences.getString("key", "");
        String baseUrl="https://www.app-backend.example/index.php?m=Api&c=Index&a=questionsCon&id="+mQAId;
        String url=baseUrl+"&key="+key;
        // the key is left out of the log
        Log.e("mQAIdUrl",baseUrl);
        RequestParams params=new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                AskDetailsData askDetailsData = gson.fromJson(result, AskDetailsData.class);
                AskDetailsData.DatasBean datas = askDetailsData.getDatas();
                String question=datas.getQuestions_con();
                // A prefix character is added so the image span has one character to cover; the
                // span over range 0..1 replaces it with the drawable.
                SpannableString spannableString = new SpannableString("问"+question);
                Drawable drawable = getResources().getDrawable(R.drawable.ask);
                // Bounds 0,-10,125,50 draw the icon 125 px wide and 60 px tall, raised 10 px above
                // its normal top.
                drawable.setBounds(0, -10, 125, 50);
                ImageSpan imageSpan = new ImageSpan(drawable);
                spannableString.setSpan(imageSpan,0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvQues.setText(spannableString);
                mUserid = sharedPreferences.getString("userid", "");
                mTo_id = datas.getTo_id();
                // Only the user the question was sent to may answer; anyone else loses the row.
                if (!mUserid.equals(mTo_id)){
                    mLlAnswerQuestion.setVisibility(View.GONE);
                }

                // A non-empty answer is only displayed; the click listener is added only while the
                // answer is empty.
                if (datas.getAnswers_con().length()>0){
                    mTvAnswerQuestion.setText(datas.getAnswers_con());
                }else if (datas.getAnswers_con().length()==0){
                    // This replaces the activity-wide listener set in initView, which ignores this
                    // row anyway.
                    mLlAnswerQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mUserid.equals(mTo_id)){
                                Intent intent = new Intent(QAActivity.this,AnswerActivity.class);
                                intent.putExtra("mQAId",mQAId);
                                startActivity(intent);
                                // This blocks a second launch while AnswerActivity is open. On
                                // resume a new listener is set, which makes the row clickable
                                // again.
                                mLlAnswerQuestion.setClickable(false);
                            }
                        }
                    });

                }

            }

            // Failures are ignored, so the views keep whatever they showed before.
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

    /**
     * Must run before getAskDetails, because the callback writes to these fields.
     */
    private void initView() {
        mTvQues = (TextView) findViewById(R.id.tv_ques);
        mImgBackQuestion = (ImageView) findViewById(R.id.img_back_question);
        mImgBackQuestion.setOnClickListener(this);
        mLlAnswerQuestion = (LinearLayout) findViewById(R.id.ll_answer_question);
        mLlAnswerQuestion.setOnClickListener(this);
        mActivityQa = (LinearLayout) findViewById(R.id.activity_qa);
        mTvAnswerQuestion = (TextView) findViewById(R.id.tv_answer_question);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back_question) {
            finish();
        }
    }
}
