/*
 * Second registration step: collects nickname, password, role and industry, then posts them with
 * the mobile and captcha handed over by the previous step. onCreate builds a comma-joined area
 * string from the "location" preferences, binds the views and requests the role/industry list.
 * getSpinner fills the role spinner. Each role selection rebuilds the industry spinner from a map
 * keyed by role title, and the two listeners record mRole_id and mHy_id. Tapping register reads
 * these fields, so a role and an industry must have been selected before the post carries real
 * ids.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterInformationData;
import com.gartalor.yunmu.yunmu.datas.SpinnerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Keyed by role title, so two roles with the same title share one entry and the later one
     * wins.
     */
    Map<String, String[]> industriesByRole;
    protected EditText mEtConfirmPasswordRegister;
    protected EditText mEtPasswordRegister;
    protected EditText mEtUserNameRegister;
    protected TextView mTvLoginRegister;
    protected Spinner mSpinnerIndustry;
    protected Spinner mSpinnerStyle;
    /**
     * Reassigned for each role inside getSpinner, so afterwards it holds only the last role's ids.
     */
    String[] industryIds;
    /**
     * Index of the selected role; the industry listener uses it to find the role's item list in
     * datas.
     */
    int rolePosition = 0;
    protected ImageView mIvBackRegister;
    /**
     * Stays 0 until a role is selected; mHy_id stays null until an industry is selected.
     */
    private int mRole_id;
    private String mHy_id;
    String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_register);
        SharedPreferences location = getSharedPreferences("location", MODE_PRIVATE);
        String province = location.getString("province", "");
        String city = location.getString("city", "");
        String district = location.getString("district", "");
        String street = location.getString("street", "");
        // Missing values become empty strings, e.g. province "P", city "C" and nothing else give
        // "P,C,,".
        area = province + "," + city + "," + district + "," + street;
        // Views are bound first, because the list request's callback fills the spinners.
        initView();
        getSpinnerData();

    }

    // 获取网络解析数据
    private void getSpinner(final List<SpinnerData.DatasBean> datas) {
        // Titles and ids sit in parallel arrays at the same index, so a spinner position maps
        // straight to an id.
        String[] roleTitles = new String[datas.size()];
        final int[] roleIds = new int[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            roleTitles[i] = datas.get(i).getRole_title();
            roleIds[i] = datas.get(i).getRole_id();
        }
        industriesByRole = new HashMap<>();
        for (int m = 0; m < datas.size(); m++) {
            // One title array per role, in the server's item order, which the industry listener's
            // lookups by position rely on.
            String[] industryTitles = new String[datas.get(m).getItem().size()];
            industryIds = new String[datas.get(m).getItem().size()];
            for (int j = 0; j < datas.get(m).getItem().size(); j++) {
                industryTitles[j] = datas.get(m).getItem().get(j).getHy_title();
                industryIds[j] = datas.get(m).getItem().get(j).getHy_id();
            }
            // 存入集合
            industriesByRole.put(datas.get(m).getRole_title(), industryTitles);
        }
        // 适配器
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, roleTitles);
        // Setting an adapter selects position 0, and the spinner normally reports that selection,
        // so the industry list and both ids are filled without user input.
        mSpinnerIndustry.setAdapter(arrayAdapter);
        mSpinnerIndustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //获取集合数据
                String item = parent.getItemAtPosition(position).toString();
                // Position-based lookup assumes the adapter order matches datas, which holds
                // because both come from the same loop.
                mRole_id = roleIds[position];

                // Looks up by displayed title, going through the map built above.
                String[] industryTitles = industriesByRole.get(item);
                rolePosition = position;

                ArrayAdapter<String> industryAdapter = new ArrayAdapter<String>(RegisterActivity.this, R.layout.spinner_item, industryTitles);
                // A fresh adapter and listener are set on every role change, replacing the
                // previous role's.
                mSpinnerStyle.setAdapter(industryAdapter);
                mSpinnerStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int industryPosition, long l) {
                        // The id is read from datas through rolePosition rather than from
                        // industryIds, so it always belongs to the current role.
                        mHy_id = datas.get(rolePosition).getItem().get(industryPosition).getHy_id();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // 请求数据
    private void getSpinnerData() {
        // The list request carries no parameters.
        String url = "https://www.app-backend.example/index.php?m=Api&c=Register&a=getHangyeList";
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                SpinnerData myData = gson.fromJson(result, SpinnerData.class);
                List<SpinnerData.DatasBean> datas = myData.getDatas();
                // Only a successful reply fills the spinners; on error or cancel they stay empty.
                getSpinner(datas);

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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_register) {
            getLogin();

        } else if (v.getId() == R.id.iv_back_register) {
            finish();
        }
    }

    // 将注册信息提交给服务器
    private void getLogin() {
        String nickname = mEtUserNameRegister.getText().toString();
        String password = mEtPasswordRegister.getText().toString();
        String confirmPassword = mEtConfirmPasswordRegister.getText().toString();
        // Proceeds only when both password fields match and are non-empty; anything else goes to
        // the toast in the else branch.
        if (password.equals(confirmPassword) && password.length() > 0) {
            Intent intent = getIntent();
            // Both extras are put there by RegisterNextActivity after the code check succeeds.
            final String mobile = intent.getStringExtra("mobile");
            String captcha = intent.getStringExtra("captcha");
            String url = "https://www.app-backend.example/index.php?m=Api&c=Register&a=regSave";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("area", area);
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("captcha", captcha);
            // The int id is sent as text, e.g. 3 becomes "3".
            params.addBodyParameter("role_id", mRole_id + "");
            params.addBodyParameter("hy_id", mHy_id);
            params.addBodyParameter("nickname", nickname);
            params.addBodyParameter("password", password);
            params.addBodyParameter("client", "android");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    Log.e("area", area);
                    RegisterInformationData registerInformationData = gson.fromJson(result, RegisterInformationData.class);
                    RegisterInformationData.DatasBean datas = registerInformationData.getDatas();
                    String status = registerInformationData.getStatus();
                    // Only the exact status "success" counts; any other value shows the failure
                    // toast.
                    if (status.equals("success")) {
                        datas.getMobile();
                        datas.getNickname();
                        datas.getUserid();
                        datas.getKey();
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        // Closing returns to whatever screen started registration, since the
                        // previous step already finished itself.
                        finish();

                    } else {
                        Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either branch, logging the status and the parsed data.
                    Log.e("datasRegister", status + "," + datas);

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

        } else {
            Toast.makeText(getBaseContext(), "密码长度为6—15位", Toast.LENGTH_SHORT).show();
        }

    }


    private void initView() {
        mEtConfirmPasswordRegister = (EditText) findViewById(R.id.et_confirmPassword_register);
        mEtPasswordRegister = (EditText) findViewById(R.id.et_password_register);
        mEtUserNameRegister = (EditText) findViewById(R.id.et_userName_register);
        mTvLoginRegister = (TextView) findViewById(R.id.tv_login_register);
        mTvLoginRegister.setOnClickListener(this);
        mIvBackRegister = (ImageView) findViewById(R.id.iv_back_register);
        mIvBackRegister.setOnClickListener(this);
        mSpinnerIndustry = (Spinner) findViewById(R.id.spinner_Industry);
        mSpinnerStyle = (Spinner) findViewById(R.id.spinner_style);
    }
}
