/*
 * Shows one of three lists (attention, fans, visitors) in a single frame, switched by three radio
 * buttons, each with an indicator view beneath it. The tab to open first comes from the "type"
 * string extra, and getData checks the matching button and loads its fragment. When a button
 * becomes checked, the frame's content is replaced with a new fragment. The click handler
 * separately moves the indicator, using clear() to hide all three and then showing one. The
 * fragment manager is fetched before getData runs because loading a tab uses it.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.userfragment.fragment.AttentionFragment;
import com.gartalor.yunmu.yunmu.userfragment.fragment.FansFragment;
import com.gartalor.yunmu.yunmu.userfragment.fragment.VisitorFragment;

public class AttentionOrFansActivity extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected RelativeLayout rlBack;
    protected RadioButton rbAttention;
    protected View vAttention;
    protected RadioButton rbFans;
    protected View vFans;
    protected RadioButton rbVisitor;
    protected View vVisitor;
    protected FrameLayout flMessage;
    /**
     * Set in onCreate before any tab loads; every *In method commits through it.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_attention_or_fans);
        fragmentManager = getSupportFragmentManager();

        // initView must run before getData, which touches the radio buttons and indicator views.
        initView();
        getData();
    }

    /**
     * Overridden without calling super, so the base class saves nothing into the bundle, fragment
     * state included.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.rb_attention) {
            clear();
            vAttention.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.rb_fans) {
            clear();
            vFans.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.rb_visitor) {
            clear();
            vVisitor.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        Log.e("+++++++++",type);
        // Callers must pass "attention", "fans" or "visitor"; any other value leaves no tab
        // checked and the frame empty.
        if (type.equals("attention")) {
            // setChecked fires onCheckedChanged when the button changes state, so the fragment may
            // be loaded there as well as by the next call; the later replace leaves the frame
            // showing the instance from attentionIn.
            rbAttention.setChecked(true);
            attentionIn();
            clear();
            vAttention.setVisibility(View.VISIBLE);
        } else if (type.equals("fans")) {
            rbFans.setChecked(true);
            fansIn();
            clear();
            vFans.setVisibility(View.VISIBLE);
        } else if (type.equals("visitor")) {
            rbVisitor.setChecked(true);
            visitorIn();
            clear();
            vVisitor.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rbAttention = (RadioButton) findViewById(R.id.rb_attention);
        // Each button gets both listeners: check-change loads the fragment, and click moves the
        // indicator.
        rbAttention.setOnCheckedChangeListener(this);
        rbAttention.setOnClickListener(this);
        rbFans = (RadioButton) findViewById(R.id.rb_fans);
        rbFans.setOnCheckedChangeListener(this);
        rbFans.setOnClickListener(this);
        rbVisitor = (RadioButton) findViewById(R.id.rb_visitor);
        rbVisitor.setOnCheckedChangeListener(this);
        rbVisitor.setOnClickListener(this);
        vAttention = findViewById(R.id.v_attention);
        vFans = findViewById(R.id.v_fans);
        vVisitor = findViewById(R.id.v_visitor);
        flMessage = (FrameLayout) findViewById(R.id.fl_message);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the button being unchecked also fires, with
        // isChecked false, and is ignored.
        if (isChecked) {
            if (buttonView.getId() == rbAttention.getId()) {
                attentionIn();
            } else if (buttonView.getId() == rbFans.getId()) {
                fansIn();
            } else if (buttonView.getId() == rbVisitor.getId()) {
                visitorIn();
            }
        }
    }

    /**
     * Each call builds a new fragment and replaces whatever fl_message holds, so returning to a
     * tab re-creates its list instead of reusing the earlier instance.
     */
    public void attentionIn() {
        AttentionFragment attentionFragment = new AttentionFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_message, attentionFragment);
        fragmentTransaction.commit();
    }

    public void fansIn() {
        FansFragment fansFragment = new FansFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_message, fansFragment);
        fragmentTransaction.commit();
    }

    public void visitorIn() {
        VisitorFragment visitorFragment = new VisitorFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_message, visitorFragment);
        fragmentTransaction.commit();
    }

    public void clear() {
        // INVISIBLE rather than GONE keeps each indicator's space, so the row does not shift when
        // the highlight moves.
        vAttention.setVisibility(View.INVISIBLE);
        vFans.setVisibility(View.INVISIBLE);
        vVisitor.setVisibility(View.INVISIBLE);
    }
}
