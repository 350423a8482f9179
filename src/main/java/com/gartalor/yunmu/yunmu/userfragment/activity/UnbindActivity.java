/*
 * Screen with a back row that finishes the activity and a bind button that opens NumberActivity.
 * initView attaches this activity as the click listener for both, and onClick tells them apart by
 * view id.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gartalor.yunmu.yunmu.R;

public class UnbindActivity extends AppCompatActivity implements View.OnClickListener{

    protected RelativeLayout rlBack;
    protected Button btnBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_unbind);
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.rl_back){
            finish();
        }else if (view.getId()==R.id.btn_bind){
            // Starts NumberActivity without finishing this screen, so pressing back returns here.
            Intent intent=new Intent(this,NumberActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);
    }
}
