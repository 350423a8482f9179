/*
 * Switches between three message lists, each radio button replacing the content of
 * R.id.fl_fragment with a new fragment. onCreate binds the buttons, fetches the fragment manager
 * and then checks the comment button. That check fires onCheckedChanged at once, so the manager
 * must be assigned before it, or the first transaction would have no manager.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.userfragment.fragment.CommentFragment;
import com.gartalor.yunmu.yunmu.userfragment.fragment.MessageFragment;
import com.gartalor.yunmu.yunmu.userfragment.fragment.ZanFragment;

public class MessageActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    protected RadioButton mRbCommentMessage;
    protected RadioButton mRbMessageZan;
    protected RadioButton mRbMassageMessage;
    private FragmentManager mFragmentManager;
    protected ImageView mImgMessageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_message2);
        initView();
        mFragmentManager = getSupportFragmentManager();
        // Checking this button in code runs onCheckedChanged, which shows the comment fragment as
        // the first page.
        mRbCommentMessage.setChecked(true);
    }

    protected TextView mTvMessageMessage;
    protected TextView mTvCommentMaggage;
    protected TextView mTvMessageZan;
    private void initView() {
        mImgMessageBack = (ImageView) findViewById(R.id.img_message_back);
        mRbCommentMessage = (RadioButton) findViewById(R.id.rb_comment_message);
        mRbCommentMessage.setOnCheckedChangeListener(this);
        mRbMessageZan = (RadioButton) findViewById(R.id.rb_message_zan);
        mRbMessageZan.setOnCheckedChangeListener(this);
        mRbMassageMessage = (RadioButton) findViewById(R.id.rb_massage_message);
        mRbMassageMessage.setOnCheckedChangeListener(this);

        mImgMessageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener also fires when a button becomes unchecked; only the newly checked button
        // acts.
        if (isChecked) {
            if (buttonView.getId() == mRbCommentMessage.getId()) {
                // A fresh fragment is built on every switch, and replace removes whichever
                // fragment held the container before.
                CommentFragment commentFragment = new CommentFragment();
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_fragment, commentFragment);
                fragmentTransaction.commit();
            } else if (buttonView.getId() == mRbMessageZan.getId()) {
                ZanFragment zanFragment = new ZanFragment();
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_fragment, zanFragment);
                fragmentTransaction.commit();
            } else if (buttonView.getId() == mRbMassageMessage.getId()) {
                MessageFragment messageFragment = new MessageFragment();
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_fragment, messageFragment);
                fragmentTransaction.commit();
            }
        }
    }
}
