/*
 * Lets the user type a question and post it under the member id passed in the "mMemberId" extra,
 * using the login key from shared preferences. Tapping send disables the send button until the
 * server answers or the request errors, so a second tap cannot post the same question twice. The
 * screen closes only when the server reports "success"; any other status shows a failure toast and
 * keeps the text for another try.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PostQuestionActivity extends AppCompatActivity implements View.OnClickListener {


    protected TextView mTvDelPersonal;
    protected TextView mTvSendPersonal;
    protected EditText mEtQuestionPersonal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_post_question);
        initView();
        // Read after initView, which is fine because the id is only used when send is tapped.
        mMemberId = getIntent().getStringExtra("mMemberId");
    }

    @Override
    public void onClick(View view) {

        if(view.getId() ==R.id.tv_del_personal){
            finish();
        }else if (view.getId()==R.id.tv_send_personal){
            // Disabled before the request starts. It is re-enabled only in onSuccess and onError,
            // not in onCancelled.
            mTvSendPersonal.setEnabled(false);

            final String textQuestion = mEtQuestionPersonal.getText().toString();
            SharedPreferences preferences = getSharedPreferences("login",MODE_PRIVATE);
            String key = preferences.getString("key", "");

            // The key is empty when not logged in and is still sent; key and member id are
            // concatenated into the query without encoding.
            String url="https://www.agri-portal.example/index.php?m=Api&c=Member&a=questionsAdd&key="+key+"&member_id="+mMemberId;

            RequestParams requestParams =new RequestParams(url);
            // The question text goes in the POST body as "con", and an empty text is sent as is.
            requestParams.addBodyParameter("con",textQuestion);

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {


                    Gson gson = new Gson();
                    RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);

                    String status = registerSuccessOrFailData.getStatus();
                    if (status.equals("success")) {

                        Toast.makeText(PostQuestionActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        mTvSendPersonal.setEnabled(true);
                        finish();
                    } else {
                        Toast.makeText(PostQuestionActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                        mTvSendPersonal.setEnabled(true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // An error only re-enables the button; no message is shown and the typed text
                    // remains.
                    mTvSendPersonal.setEnabled(true);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });



        }

    }
    private String mMemberId;

    private void initView() {
        mTvDelPersonal = (TextView) findViewById(R.id.tv_del_personal);
        mTvDelPersonal.setOnClickListener(this);
        mTvSendPersonal = (TextView) findViewById(R.id.tv_send_personal);
        mTvSendPersonal.setOnClickListener(this);
        mEtQuestionPersonal = (EditText) findViewById(R.id.et_question_personal);
    }
}
