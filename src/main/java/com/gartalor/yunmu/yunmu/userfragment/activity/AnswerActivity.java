/*
 * Lets a signed-in user write an answer to one question and submit it. onCreate binds the views
 * and reads the question id from the launching intent. Tapping send reads the stored login key
 * from the "login" preferences and posts the typed text to the server, with the key and id in the
 * query string. The reply is parsed as a status object: success shows a toast and closes the
 * screen, and any other status shows a failure toast and keeps the typed text for another try.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AnswerActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImgDelPersonalAnswer;
    protected TextView mTvSendPersonalAnswer;
    protected EditText mEtQuestionPersonalAnswer;
    protected LinearLayout mActivityAnswer;
    /**
     * Question id from the caller's "mQAId" extra, read once in onCreate and sent as the id query
     * parameter of every answer post.
     */
    private String mQAId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_answer);
        initView();
        Intent intent = getIntent();
        // Read after initView, but clicks can only arrive after onCreate returns, so the id is set
        // before any send runs.
        mQAId = intent.getStringExtra("mQAId");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_del_personal_answer) {
            finish();
        } else if (v.getId() == R.id.tv_send_personal_answer) {

            // Falls back to an empty string when no key is stored, and the request then carries an
            // empty key.
            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            String key = login.getString("key", "");
            String answerText = mEtQuestionPersonalAnswer.getText().toString();
            String url = "https://api.example/index.php?m=Api&c=Member&a=answersAdd&key=" + key + "&id=" + mQAId;
            RequestParams params = new RequestParams(url);
            // The answer text goes in the POST body under "con", while the key and id travel in
            // the URL.
            params.addBodyParameter("con", answerText);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);
                    // Only the exact status "success" closes the screen; no other field of the
                    // reply is read here.
                    if (registerSuccessOrFailData.getStatus().equals("success")) {
                        Toast.makeText(AnswerActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(AnswerActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                }

                // Network errors, cancellation and completion show nothing, and the screen stays
                // open with its text.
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
    }

    /**
     * Only the close icon and the send text get this activity as click listener; the edit text and
     * the root layout are just bound.
     */
    private void initView() {
        mImgDelPersonalAnswer = (ImageView) findViewById(R.id.img_del_personal_answer);
        mImgDelPersonalAnswer.setOnClickListener(this);
        mTvSendPersonalAnswer = (TextView) findViewById(R.id.tv_send_personal_answer);
        mTvSendPersonalAnswer.setOnClickListener(this);
        mEtQuestionPersonalAnswer = (EditText) findViewById(R.id.et_question_personal_answer);
        mActivityAnswer = (LinearLayout) findViewById(R.id.activity_answer);
    }
}
