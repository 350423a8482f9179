/*
 * Shows the logged-in member's profile summary and sends taps on its rows to other screens.
 * getMessage reads the login key from the "login" preferences and resets the labels to defaults
 * when that key is empty. It then fetches the member summary with OkHttpUtils and either fills the
 * labels and avatar or, when the response's login field is 0, wipes the stored key and shows the
 * defaults. onClick checks for a key and opens the row's screen or LoginActivity; the profit row
 * first asks the server, through getProfitState, which screen to open. Returning from
 * SetUpActivity with result code 1 clears the key, and the summary is reloaded when the view is
 * created and on every resume.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ProfitStateData;
import com.gartalor.yunmu.yunmu.datas.UserMessageData;
import com.gartalor.yunmu.yunmu.userfragment.activity.AttentionOrFansActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.GiveMoneyActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.LoginActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MessageActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MoneyOutActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MyArticleActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.MyCollect;
import com.gartalor.yunmu.yunmu.userfragment.activity.MyPoints;
import com.gartalor.yunmu.yunmu.userfragment.activity.PersonalCenterActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.ProfitApplyActivity;
import com.gartalor.yunmu.yunmu.userfragment.activity.SetUpActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserFragment extends Fragment implements View.OnClickListener {

    protected View rootView;
    protected ImageView ivStatus;
    private TextView tvNummessage;
    protected LinearLayout llXiaoxi;
    protected LinearLayout llWenzhang;
    protected LinearLayout llGuanzhu;
    protected LinearLayout llFensi;
    protected TextView tvUsername;
    protected TextView tvGuanzhu;
    protected TextView tvFensi;
    protected TextView tvFangwen;
    protected TextView tvNumwenzhang;
    protected TextView tvNumshoucang;
    protected TextView tvNumjifen;
    protected LinearLayout llShoucang;
    protected LinearLayout llJifen;
    protected TextView tvNumtixian;
    protected LinearLayout llTixian;
    protected LinearLayout llShezhi;
    protected LinearLayout llFangwen;
    /**
     * Key cached by getMessage. The article, collection, points and withdrawal branches of onClick
     * read this copy, while the other branches read the preferences again.
     */
    private String key;
    /**
     * Values copied from the last successful summary response before they are shown; a response
     * with login 0 resets the labels but leaves these fields as they were.
     */
    private String nickname;
    private String userid;
    private int attention_num;
    private int fans_num;
    private int look_num;
    private int msg_num;
    private int article_num;
    private int collect_num;
    private int points_num;
    private double cash_money;
    protected LinearLayout mLlProfit;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Views must be bound before getMessage, because its setNoMessage call writes to them at
        // once.
        initView(view);
        getMessage();
        return view;
    }

    @Override
    public void onResume() {
        // Refreshes whenever the fragment comes back to the front, so the labels follow the key as
        // it is stored now.
        getMessage();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Read from the preferences on every tap, so a key saved elsewhere counts here even before
        // getMessage runs again.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        // With no key the avatar opens LoginActivity; with a key it opens PersonalCenterActivity
        // with the stored userid as member_id.
        if (v.getId() == R.id.iv_status) {
            if (key.length() <= 0) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                SharedPreferences sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                String userid = sp.getString("userid", "");
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("member_id", userid);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_guanzhu) {//这里是关注数
            // These three branches differ only in the type extra passed to
            // AttentionOrFansActivity.
            if (key.length() <= 0) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), AttentionOrFansActivity.class);
                intent.putExtra("type", "attention");//跳转到新页面以后在界面中使用方式拿到这个值
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_fensi) {//粉丝数
            if (key.length() <= 0) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), AttentionOrFansActivity.class);
                intent.putExtra("type", "fans");//跳转到新页面以后在界面中使用方式拿到这个值
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_fangwen) {
            if (key.length() <= 0) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), AttentionOrFansActivity.class);
                intent.putExtra("type", "visitor");//跳转到新页面以后在界面中使用方式拿到这个值
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_xiaoxi) {
            // Reads the key again into a separate local; it holds the same value as the key read
            // at the top of this method.
            SharedPreferences sharedPreferencess = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
            String keys = sharedPreferencess.getString("key", "");
            if (keys.length() > 0) {
                Intent intent = new Intent(getContext(), MessageActivity.class);
                startActivity(intent);
            } else {//没登录就点击就提示
                Toast.makeText(getContext(), "请您登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_wenzhang) {
            // Uses the key cached by the last getMessage, not the preference value read above; the
            // two can differ if the preferences change between getMessage calls.
            if (this.key.length() > 0) {
                Intent intent = new Intent(getActivity(), MyArticleActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_shoucang) {
            if (this.key.length() > 0) {
                Intent intent = new Intent(getActivity(), MyCollect.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_jifen) {
            if (this.key.length() > 0) {
                Intent intent = new Intent(getActivity(), MyPoints.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_tixian) {
            if (this.key.length() > 0) {
                Intent intent = new Intent(getActivity(), MoneyOutActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_shezhi) {
            // Opened with request code 0 and without a login check; onActivityResult treats result
            // code 1 from it as a logout.
            Intent intent = new Intent(getContext(), SetUpActivity.class);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.ll_Profit) {
            SharedPreferences sharedPreferencess = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
            String keys = sharedPreferencess.getString("key", "");
            if (keys.length() > 0) {
                // The screen to open is chosen from the server reply in getProfitState, not here.
                getProfitState(keys);//是否可以提现
            } else {//没登录就点击就提示
                Toast.makeText(getContext(), "请您登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks the server for the income state and opens one of two screens from the reply. Example:
     * auth_income 2 opens GiveMoneyActivity with is_income passed as text; any other value, such
     * as 0, opens ProfitApplyActivity with "0". Errors and cancellations are ignored, so a failed
     * request opens nothing.
     */
    private void getProfitState(String keys) {
        String url = "https://www.farm-app.example/index.php?m=Api" + "&c=Member" + "&a=getIncome" + "&key=" + keys;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProfitStateData stateData = gson.fromJson(result, ProfitStateData.class);
                int auth_income = stateData.getDatas().getAuth_income();
                if (auth_income == 2) {
                    String is_income = stateData.getDatas().getIs_income();
                    Intent intent = new Intent(getContext(), GiveMoneyActivity.class);
                    // The "" + concatenation turns a null is_income into the text "null".
                    intent.putExtra("is_income", "" + is_income);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ProfitApplyActivity.class);
                    intent.putExtra("auth_income", "" + auth_income);
                    startActivity(intent);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the stored key is cleared; the cached fields remain. getMessage then resets the
        // labels through setNoMessage because the key is now empty.
        if (requestCode == 0 && resultCode == 1) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
            sharedPreferences.edit().putString("key", "").commit();
            getMessage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds every row and registers this fragment as its click listener; onClick tells rows apart
     * by view id, so a new row needs both a field here and a branch there.
     */
    private void initView(View rootView) {
        ivStatus = (ImageView) rootView.findViewById(R.id.iv_status);
        ivStatus.setOnClickListener(this);
        tvUsername = (TextView) rootView.findViewById(R.id.tv_username);
        tvGuanzhu = (TextView) rootView.findViewById(R.id.tv_guanzhu);

        llGuanzhu = (LinearLayout) rootView.findViewById(R.id.ll_guanzhu);//这里是关注数
        llGuanzhu.setOnClickListener(this);

        tvFensi = (TextView) rootView.findViewById(R.id.tv_fensi);
        llFensi = (LinearLayout) rootView.findViewById(R.id.ll_fensi);
        llFensi.setOnClickListener(this);

        tvFangwen = (TextView) rootView.findViewById(R.id.tv_fangwen);
        tvNummessage = (TextView) rootView.findViewById(R.id.tv_nummessage);
        llXiaoxi = (LinearLayout) rootView.findViewById(R.id.ll_xiaoxi);
        llXiaoxi.setOnClickListener(this);

        tvNumwenzhang = (TextView) rootView.findViewById(R.id.tv_numwenzhang);
        llWenzhang = (LinearLayout) rootView.findViewById(R.id.ll_wenzhang);
        llWenzhang.setOnClickListener(this);

        tvNumshoucang = (TextView) rootView.findViewById(R.id.tv_numshoucang);
        llShoucang = (LinearLayout) rootView.findViewById(R.id.ll_shoucang);
        llShoucang.setOnClickListener(this);

        tvNumjifen = (TextView) rootView.findViewById(R.id.tv_numjifen);
        llJifen = (LinearLayout) rootView.findViewById(R.id.ll_jifen);
        llJifen.setOnClickListener(this);

        tvNumtixian = (TextView) rootView.findViewById(R.id.tv_numtixian);
        llTixian = (LinearLayout) rootView.findViewById(R.id.ll_tixian);
        llTixian.setOnClickListener(this);

        llShezhi = (LinearLayout) rootView.findViewById(R.id.ll_shezhi);
        llShezhi.setOnClickListener(this);

        mLlProfit = (LinearLayout) rootView.findViewById(R.id.ll_Profit);
        mLlProfit.setOnClickListener(this);
        llFangwen = (LinearLayout) rootView.findViewById(R.id.ll_fangwen);
        llFangwen.setOnClickListener(this);
    }

    /**
     * Refreshes the cached key from the preferences first, so setNoMessage and the request URL
     * both use the current value.
     */
    public void getMessage() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        key = sharedPreferences.getString("key", "");
        // When logged out the defaults appear at once; a logged-in view keeps its old labels until
        // the response arrives.
        setNoMessage();
        String baseUrl = "https://www.farm-app.example/index.php?m=Api" + "&c=Member" + "&a=index" + "&key=";
        String url = baseUrl + key;
        // the login key is left out of the log
        Log.e("LogUrl", baseUrl);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // Request errors are ignored, so the labels keep whatever was shown before.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Starts at 1, so a body without a login field, or one that is not JSON,
                        // goes on to the Gson branch.
                        int loginStatus = 1;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            loginStatus = jsonObject.getInt("login");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A login value of 0 clears both the stored key and the cached field, so
                        // later taps lead to LoginActivity. It also resets every label to the same
                        // defaults setNoMessage writes.
                        if (loginStatus == 0) {
                            Log.e("lohinStatus", "重新登录");
                            SharedPreferences sharedPreferences = ivStatus.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putString("key", "").commit();
                            key = "";
                            ivStatus.setImageResource(R.drawable.zhuce);
                            tvUsername.setText("昵称");
                            tvGuanzhu.setText("0");
                            tvFensi.setText("0");
                            tvFangwen.setText("0");
                            tvNummessage.setText("0");
                            tvNumwenzhang.setText("0");
                            tvNumshoucang.setText("0");
                            tvNumjifen.setText("0");
                            tvNumtixian.setText("0.00");
                        } else {
                            Gson gson = new Gson();
                            UserMessageData userMessageData = gson.fromJson(response, UserMessageData.class);
                            // Only a status of "success" updates the view; any other status leaves
                            // the labels as they were.
                            if (userMessageData.getStatus().equals("success")) {
                                Log.e("lohinStatus", "成功");
                                UserMessageData.DatasBean datas = userMessageData.getDatas();
                                String member_avatar = datas.getMember_avatar();
                                // The avatar URL is loaded by xUtils and drawn as a circle.
                                ImageOptions options = new ImageOptions.Builder()
                                        .setCircular(true)
                                        .build();
                                x.image().bind(ivStatus, member_avatar, options);
                                nickname = datas.getNickname();
                                userid = datas.getUserid();
                                attention_num = datas.getAttention_num();
                                fans_num = datas.getFans_num();
                                look_num = datas.getLook_num();
                                msg_num = datas.getMsg_num();
                                article_num = datas.getArticle_num();
                                collect_num = datas.getCollect_num();
                                points_num = datas.getPoints_num();
                                cash_money = datas.getCash_money();
                                tvUsername.setText(nickname);
                                tvGuanzhu.setText(String.valueOf(attention_num));
                                tvFensi.setText(String.valueOf(fans_num));
                                tvFangwen.setText(String.valueOf(look_num));
                                tvNummessage.setText(String.valueOf(msg_num));
                                tvNumwenzhang.setText(String.valueOf(article_num));
                                tvNumshoucang.setText(String.valueOf(collect_num));
                                tvNumjifen.setText(String.valueOf(points_num));
                                // cash_money is a double, so String.valueOf shows, for example,
                                // 12.5 or 0.0, not the two-decimal form of the default "0.00".
                                tvNumtixian.setText(String.valueOf(cash_money));
                            }
                        }
                    }
                });
    }

    /**
     * Resets the avatar and every label to its logged-out default only when key is null or empty;
     * with a key it does nothing. getMessage's login-0 branch writes the same defaults, so a
     * change to one should be matched in the other.
     */
    public void setNoMessage() {
        if (key == null || key.equals("") || key.isEmpty()) {
            ivStatus.setImageResource(R.drawable.zhuce);
            tvUsername.setText("昵称");
            tvGuanzhu.setText("0");
            tvFensi.setText("0");
            tvFangwen.setText("0");
            tvNummessage.setText("0");
            tvNumwenzhang.setText("0");
            tvNumshoucang.setText("0");
            tvNumjifen.setText("0");
            tvNumtixian.setText("0.00");
        }
    }
}
