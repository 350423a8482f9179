/*
 * Shows the signed-in user's profile summary and sends each tap to the matching screen. On every
 * resume it reads the "key" string from the "login" preferences. An empty key fills the view with
 * placeholder values. A non-empty key starts an asynchronous GET whose response fills the avatar,
 * nickname and counters, or clears the stored key and falls back to placeholders when the body has
 * no "status" field. mKey, mUserid and getNet are shared between the request callbacks and
 * onClick. Most destinations need a non-empty key and otherwise open the login screen, and the
 * settings screen is started for a result whose code 1 clears the key.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ProfitStateData;
import com.gartalor.yunmu.yunmu.datas.UserInforData;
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
import org.xutils.x;

/**
 * One listener serves every view registered in initView, and onClick tells them apart only by view
 * id.
 */
public class UserFragments extends FansFragment implements View.OnClickListener {

    //第一行第一个，头像。
    protected ImageView mIvStatus;
    //第一行第二个，昵称。
    protected TextView mTvUsername;
    //第一行第三个，关注数。
    protected TextView mTvGuanzhu;
    //第一行第三个，关注布局。
    protected LinearLayout mLlGuanzhu;
    //第一行第四个，粉丝数。
    protected TextView mTvFensi;
    //第一行第四个，粉丝布局。
    protected LinearLayout mLlFensi;
    //第一行第五个，访问数。
    protected TextView mTvFangwen;
    //第一行第五个，访问布局。
    protected LinearLayout mLlFangwen;
    //第二行第一个，消息数字。
    protected TextView mTvNummessage;
    //第二行第一个，消息布局。
    protected LinearLayout mLlXiaoxi;
    //第二行第二个，文章数字。
    protected TextView mTvNumwenzhang;
    //第二行第二个，我的文章布局。
    protected LinearLayout mLlWenzhang;
    //第二行第三个，收藏数字。
    protected TextView mTvNumshoucang;
    //第二行第三个，收藏布局。
    protected LinearLayout mLlShoucang;
    //收益申请。
    protected LinearLayout mLlProfit;
    //第三行第一个，积分数字。
    protected TextView mTvNumjifen;
    //第三行第一个，积分布局。
    protected LinearLayout mLlJifen;
    //第三行第一个，提现数字。
    protected TextView mTvNumtixian;
    //第三行第一个，提现布局。
    protected LinearLayout mLlTixian;
    //第四行，设置布局。
    protected LinearLayout mLlShezhi;
    /**
     * Login token from the "login" preferences. An empty string means signed out, and every click
     * branch and request URL depends on it.
     */
    private String mKey;
    /**
     * Reopened in onCreateView and onResume. The profile callback writes an empty key through it
     * when the response is rejected.
     */
    private SharedPreferences mLogin;
    /**
     * Member id from the last successful profile response. It is null until one arrives, and the
     * avatar and nickname taps pass it on as "member_id".
     */
    private String mUserid;
    /**
     * Starts true so taps work before any request finishes. A failed profile request sets it
     * false, and any later response sets it back to true, gating all of onClick.
     */
    private boolean getNet = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_user, null, false);
        //初始化控件
        initView(rootView);
        mLogin = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        //拿到用户的key值。
        mKey = mLogin.getString("key", "");
        return rootView;
    }

    /**
     * Re-reads the key each time the fragment becomes visible, so a login or logout done in
     * another activity shows on return without recreating the view.
     */
    @Override
    public void onResume() {
        //拿到sp。
        mLogin = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        //拿到用户的key值。
        mKey = mLogin.getString("key", "");

        //判断是否请求网络->设置数据。
        if (mKey.length() <= 0) {
            //未登录请求此页面，设置默认数据。
            setMessage();
        } else {
            //已登录请求此页面，拿到用户信息->设置数据。
            userInfor();
        }

        super.onResume();
    }

    /**
     * 获取用户信息
     */
    private void userInfor() {
        // The key travels as a query parameter. The response decides between filling the view and
        // signing out locally.
        String userUrl = "https://www.app-server.example/index.php?m=Api&c=Member&a=index&key=" + mKey;
        OkHttpUtils
                .get()
                .url(userUrl)
                .build()
                .execute(new StringCallback() {
                    // A field of the anonymous callback, so each request starts with false. It
                    // stays false if the JSON parse throws, which sends non-JSON bodies to the
                    // sign-out branch.
                    private boolean mSuccess;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError", String.valueOf(e.getMessage()));
                        // Blocks every tap in onClick with a toast until some later profile
                        // request gets a response.
                        getNet = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any response re-enables taps, including one that leads to the sign-out
                        // branch.
                        getNet = true;
                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            // Only the presence of "status" is tested here; its value is compared
                            // after Gson parsing. A body like {"status":"error"} passes this test
                            // but fails the "success" check, leaving the view unchanged and the
                            // key kept.
                            mSuccess = mJsonObject.has("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mSuccess) {
                            Gson gson = new Gson();
                            Log.e("login", mLogin + "");
                            UserInforData userInfor = gson.fromJson(response, UserInforData.class);
                            // isAdded keeps the view writes and Glide call from running after the
                            // fragment has been detached while the request was in flight.
                            // getContext and getResources need an attached fragment.
                            if (userInfor.getStatus().equals("success") && isAdded()) {
                                //拿到用户的userid。
                                mUserid = userInfor.getDatas().getUserid();
                                //加载用户头像，实现圆形异步加载头像。
                                UserInforData.DatasBean datas = userInfor.getDatas();
                                String member_avatar = datas.getMember_avatar();
                                // The avatar is requested as a Bitmap so the custom target can
                                // wrap it in a RoundedBitmapDrawable instead of showing it square.
                                Glide.with(getContext()).load(member_avatar).asBitmap().into(new BitmapImageViewTarget(mIvStatus) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        // A radius of 100 gives a full circle only when the drawn
                                        // image is at most 200 pixels on its shorter side; larger
                                        // images only get rounded corners.
                                        circularBitmapDrawable.setCornerRadius(100); //数值设大点是圆形，数值设小点是圆角。
                                        mIvStatus.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                                //设置用户昵称。
                                mTvUsername.setText(datas.getNickname());
                                //设置关注数。
                                mTvGuanzhu.setText("" + datas.getAttention_num());
                                //设置粉丝数。
                                mTvFensi.setText("" + datas.getFans_num());
                                //设置访问数。
                                mTvFangwen.setText("" + datas.getLook_num());
                                //设置消息数字。
                                mTvNummessage.setText("" + datas.getMsg_num());
                                //设置文章数字。
                                mTvNumwenzhang.setText("" + datas.getArticle_num());
                                //设置收藏数字。
                                mTvNumshoucang.setText("" + datas.getCollect_num());
                                //设置积分数字。
                                mTvNumjifen.setText("" + datas.getPoints_num());
                                //设置提现数字。
                                mTvNumtixian.setText("" + gson.fromJson(response, UserMessageData.class).getDatas().getCash_money());
                            }

                        } else {
                            //如果有key值，但是key过期了（key不合法），则清空存储的key值，未登录效果
                            //并调用setMessage();
                            SharedPreferences.Editor edit = mLogin.edit();
                            // Clearing the stored key makes the next onResume take the placeholder
                            // branch. The mKey field keeps its old value until then, so taps in
                            // between still take the signed-in branches.
                            edit.putString("key", "");
                            edit.commit();
                            // The view is reset at once, without waiting for the next resume.
                            setMessage();
                        }
                    }
                });
    }


    /**
     * 默认初始数据。
     */
    private void setMessage() {
        //第一行第一个，头像。
        mIvStatus.setImageResource(R.drawable.zhuce);
        //第一行第二个，昵称。
        mTvUsername.setText("昵称");
        //第一行第三个，关注数。
        mTvGuanzhu.setText("0");
        //第一行第四个，粉丝数。
        mTvFensi.setText("0");
        //第一行第五个，访问数。
        mTvFangwen.setText("0");
        //第二行第一个，消息数字。
        mTvNummessage.setText("0");
        //第二行第二个，文章数字。
        mTvNumwenzhang.setText("0");
        //第二行第三个，收藏数字。
        mTvNumshoucang.setText("0");
        //第三行第一个，积分数字。
        mTvNumjifen.setText("0");
        //第三行第一个，提现数字。
        mTvNumtixian.setText("0");
    }

    /**
     * Count TextViews and their enclosing LinearLayouts map to the same destination. Views
     * registered in initView without a branch here, such as tv_nummessage, match no test and do
     * nothing on tap.
     */
    @Override
    public void onClick(View view) {
        // While getNet is false, every tap shows only the toast, including the settings row that
        // needs no login.
        if (getNet) {
            //响应登录注册
            if (view.getId() == R.id.iv_status) {
                // mUserid may still be null here if the key is set but the profile response has
                // not arrived yet.
                if (mKey.length() > 0) {
                    Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                    intent.putExtra("member_id", mUserid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.tv_username) {//响应登录注册
                if (mKey.length() > 0) {
                    Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                    intent.putExtra("member_id", mUserid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.tv_guanzhu) {//响应关注活动
                if (mKey.length() > 0) {
                    //跳转关注界面
                    Intent intent = new Intent(getContext(), AttentionOrFansActivity.class);
                    // The "type" extra selects which list AttentionOrFansActivity shows; the fans
                    // and visitor branches pass "fans" and "visitor".
                    intent.putExtra("type", "attention");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_guanzhu) {//响应关注活动
                if (mKey.length() > 0) {
                    //跳转关注界面
                    Intent intent = new Intent(getContext(), AttentionOrFansActivity.class);
                    intent.putExtra("type", "attention");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.tv_fensi) {//响应粉丝活动
                if (mKey.length() > 0) {
                    //跳转粉丝界面
                    Intent intent = new Intent(getContext(), AttentionOrFansActivity.class);
                    intent.putExtra("type", "fans");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_fensi) {//响应粉丝活动
                if (mKey.length() > 0) {
                    //跳转粉丝界面
                    Intent intent = new Intent(getContext(), AttentionOrFansActivity.class);
                    intent.putExtra("type", "fans");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.tv_fangwen) {//响应访客活动
                if (mKey.length() > 0) {
                    //跳转访客界面
                    Intent intent = new Intent(getContext(), AttentionOrFansActivity.class);
                    intent.putExtra("type", "visitor");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_fangwen) {//响应访客活动
                if (mKey.length() > 0) {
                    //跳转访客界面
                    Intent intent = new Intent(getContext(), AttentionOrFansActivity.class);
                    intent.putExtra("type", "visitor");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_xiaoxi) {//响应消息活动
                if (mKey.length() > 0) {
                    //跳转消息界面
                    Intent intent = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_wenzhang) {//响应我的文章活动
                if (mKey.length() > 0) {
                    //跳转我的文章界面
                    Intent intent = new Intent(getContext(), MyArticleActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_shoucang) {//响应收藏活动
                if (mKey.length() > 0) {
                    //跳转收藏界面
                    Intent intent = new Intent(getContext(), MyCollect.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_Profit) {//响应收益申请活动
                if (mKey.length() > 0) {
                    // No screen opens directly here. The income state from a second request
                    // chooses between two activities.
                    getProfitState();
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_jifen) {//响应积分活动
                if (mKey.length() > 0) {
                    //跳转积分界面
                    Intent intent = new Intent(getContext(), MyPoints.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_tixian) {//响应提现活动
                if (mKey.length() > 0) {
                    //跳转提现界面（MoneyOutActivity）
                    Intent intent = new Intent(getContext(), MoneyOutActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.ll_shezhi) {//响应设置活动
                //跳转设置界面
                Intent intent = new Intent(getContext(), SetUpActivity.class);
                // Request code 0 is the one onActivityResult checks for the logout result.
                startActivityForResult(intent, 0);
            }
        } else {
            Toast.makeText(getContext(), "请求网络失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses xUtils instead of OkHttpUtils, with the same key query parameter. Only onSuccess acts,
     * so a failed or cancelled request leaves the tap with no visible effect.
     */
    private void getProfitState() {
        //请求地址
        String profitState = "https://www.app-server.example/index.php?m=Api&c=Member&a=getIncome&key=" + mKey;
        RequestParams params = new RequestParams(profitState);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                //解析返回数据
                ProfitStateData profitStateData = gson.fromJson(result, ProfitStateData.class);
                int auth_income = profitStateData.getDatas().getAuth_income();
                // Only auth_income 2 opens GiveMoneyActivity. Any other value, for example 1,
                // opens ProfitApplyActivity with the text "1" as its "auth_income" extra.
                if (auth_income == 2) {
                    String is_income = profitStateData.getDatas().getIs_income();
                    Intent intent = new Intent(getContext(), GiveMoneyActivity.class);
                    // Concatenation turns the value into a String, so a null is_income arrives as
                    // the text "null".
                    intent.putExtra("is_income", is_income + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ProfitApplyActivity.class);
                    intent.putExtra("auth_income", auth_income + "");
                    startActivity(intent);
                }
            }

            // Errors are dropped without a toast, unlike the profile request, and getNet is not
            // touched.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Only request code 0 from the settings screen is handled. Result code 1 is treated as a
     * logout, and other codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == 1) {
                //如果退出登录，则清空存储的key值
                SharedPreferences login = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = login.edit();
                edit.putString("key", "");
                edit.commit();
                // The field is cleared too, so onClick sends taps to the login screen right away
                // instead of waiting for onResume.
                mKey = "";
                //重新加载此页面，实现按钮未登录效果
                userInfor();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must run before onResume touches any view field. onCreateView calls it first, and every view
     * found here gets this fragment as its click listener.
     */
    private void initView(View rootView) {
        //第一行第一个，头像。
        mIvStatus = (ImageView) rootView.findViewById(R.id.iv_status);
        mIvStatus.setOnClickListener(this);
        //第一行第二个，昵称。
        mTvUsername = (TextView) rootView.findViewById(R.id.tv_username);
        mTvUsername.setOnClickListener(this);
        //第一行第三个，关注数。
        mTvGuanzhu = (TextView) rootView.findViewById(R.id.tv_guanzhu);
        mTvGuanzhu.setOnClickListener(this);
        // Both the count text and its row layout are registered, so a tap on either reaches the
        // same onClick branch.
        mLlGuanzhu = (LinearLayout) rootView.findViewById(R.id.ll_guanzhu);
        mLlGuanzhu.setOnClickListener(this);
        //第一行第四个，粉丝数。
        mTvFensi = (TextView) rootView.findViewById(R.id.tv_fensi);
        mTvFensi.setOnClickListener(this);
        mLlFensi = (LinearLayout) rootView.findViewById(R.id.ll_fensi);
        mLlFensi.setOnClickListener(this);
        //第一行第五个，访问数。
        mTvFangwen = (TextView) rootView.findViewById(R.id.tv_fangwen);
        mTvFangwen.setOnClickListener(this);
        mLlFangwen = (LinearLayout) rootView.findViewById(R.id.ll_fangwen);
        mLlFangwen.setOnClickListener(this);
        //第二行第一个，消息数字。
        mTvNummessage = (TextView) rootView.findViewById(R.id.tv_nummessage);
        mTvNummessage.setOnClickListener(this);
        mLlXiaoxi = (LinearLayout) rootView.findViewById(R.id.ll_xiaoxi);
        mLlXiaoxi.setOnClickListener(this);
        //第二行第二个，文章数字。
        mTvNumwenzhang = (TextView) rootView.findViewById(R.id.tv_numwenzhang);
        mTvNumwenzhang.setOnClickListener(this);
        mLlWenzhang = (LinearLayout) rootView.findViewById(R.id.ll_wenzhang);
        mLlWenzhang.setOnClickListener(this);
        //第二行第三个，收藏数字。
        mTvNumshoucang = (TextView) rootView.findViewById(R.id.tv_numshoucang);
        mTvNumshoucang.setOnClickListener(this);
        mLlShoucang = (LinearLayout) rootView.findViewById(R.id.ll_shoucang);
        mLlShoucang.setOnClickListener(this);
        //收益申请。
        mLlProfit = (LinearLayout) rootView.findViewById(R.id.ll_Profit);
        mLlProfit.setOnClickListener(this);
        //第三行第一个，积分数字。
        mTvNumjifen = (TextView) rootView.findViewById(R.id.tv_numjifen);
        mTvNumjifen.setOnClickListener(this);
        mLlJifen = (LinearLayout) rootView.findViewById(R.id.ll_jifen);
        mLlJifen.setOnClickListener(this);
        //第三行第一个，提现数字。
        mTvNumtixian = (TextView) rootView.findViewById(R.id.tv_numtixian);
        mTvNumtixian.setOnClickListener(this);
        mLlTixian = (LinearLayout) rootView.findViewById(R.id.ll_tixian);
        mLlTixian.setOnClickListener(this);
        //第四行，设置布局。
        mLlShezhi = (LinearLayout) rootView.findViewById(R.id.ll_shezhi);
        mLlShezhi.setOnClickListener(this);
    }
}
