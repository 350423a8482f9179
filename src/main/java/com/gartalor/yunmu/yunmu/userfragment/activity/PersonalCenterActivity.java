/*
 * Shows one member's profile page. The header is sized from the screen width. Profile data comes
 * from the server, a follow/unfollow toggle sits on the header, and two radio buttons swap an
 * article list or a question list into one frame. onCreate reads the member id before initView,
 * because initView compares it to the stored user id to decide whether the signature opens the
 * signature editor. The "login" shared preferences supply the key sent with each request. The
 * content stays hidden behind a loading layout until the profile request returns status "success".
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.RegisterSuccessOrFailData;
import com.gartalor.yunmu.yunmu.datas.UserDatasData;
import com.gartalor.yunmu.yunmu.userfragment.fragment.PersonalArticleFragment;
import com.gartalor.yunmu.yunmu.userfragment.fragment.PersonalQuestionFragment;
import com.gartalor.yunmu.yunmu.utils.ScreenDao;
import com.squareup.picasso.Picasso;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as the checked-change listener for both tab radio buttons and as the click listener for
 * both post-question views; both handlers dispatch on the view id.
 */
public class PersonalCenterActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener , View.OnClickListener {


    protected ImageView mImgBackPersonal;
    protected ImageView mImgPersonBackground;
    protected ImageView mImgPicPersonal;
    protected TextView mTvNamePersonal;
    protected TextView mTvGuanzhuPersonal;
    protected TextView mTvFuncePersonal;
    protected TextView mTvGuanzhuPersonalMain;
    protected RelativeLayout mRlHead;
    protected TextView mTvTextPersonal;
    protected RadioButton mRbArticlePerson;
    protected RadioButton mRbQuestionPerson;
    protected FrameLayout mFramPersonFragment;
    /**
     * Built once in onCreate and reused each time the article tab is checked, while the question
     * fragment is rebuilt on every switch.
     */
    private PersonalArticleFragment mPersonalArticleFragment;
    private FragmentManager mSupportFragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_personal_center);
        // Must be non-null, since initView calls equals on it and the requests concatenate it into
        // their URLs.
        mMemberId = getIntent().getStringExtra("member_id");
        initView();
        // Stays hidden until getPersonalData gets a "success" status, at which point the loading
        // layout mRlJiazai is hidden instead.
        mRlView.setVisibility(View.GONE);
        mPersonalArticleFragment = new PersonalArticleFragment();
        mSupportFragmentManager = getSupportFragmentManager();

        // If the button was not already checked, this fires onCheckedChanged, which uses
        // mSupportFragmentManager and mPersonalArticleFragment, so both are assigned on the lines
        // above.
        mRbArticlePerson.setChecked(true);
        // Must run before setHeadView, which scales the screen width it stores, and before the
        // profile request, whose background resize uses both sizes.
        getWhidth();
        setHeadView();

        // The article fragment receives the member id under the argument key "mMemberId", the same
        // key used for the question fragment.
        Bundle bundle=new Bundle();
        bundle.putString("mMemberId",mMemberId);
        mPersonalArticleFragment.setArguments(bundle);

        getPersonalData();

    }

    private void setHeadView() {
        // The header height is 47% of the width, truncated: a 1080 px wide screen gives (int)
        // 507.6 = 507 px. The same value is reused to resize the background image.
        mSecondHeight = (int) (mScreenWidth * 0.47);
        // The existing params object is changed in place with no setLayoutParams call, relying on
        // onCreate running before the first layout pass.
        ViewGroup.LayoutParams layoutParams = mRlHead.getLayoutParams();
        layoutParams.width  = mScreenWidth;
        layoutParams.height = mSecondHeight;

    }

    private void getWhidth() {
        mScreenWidth = ScreenDao.getScreenWidth(this);
    }

    //获取个人中心的各项数据
    private void getPersonalData() {

        SharedPreferences preferences = getSharedPreferences("login",MODE_PRIVATE);
        // Empty when nobody is logged in; the empty key is still sent.
        String key = preferences.getString("key", "");

        // The member id and key are concatenated into the query string without URL encoding.
        String url="https://www.agri-portal.example/index.php?m=Api&c=Index&a=getMemberInfo&member_id="+mMemberId+"&key="+key;

        RequestParams requestParams =new RequestParams(url);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                UserDatasData userDatasData = gson.fromJson(result, UserDatasData.class);
                // Only status "success" reveals the content; any other status leaves the loading
                // layout showing.
                if (userDatasData.getStatus().equals("success")) {

                    mRlView.setVisibility(View.VISIBLE);

                    mRlJiazai.setVisibility(View.GONE);

                    String auth_name = userDatasData.getDatas().getAuth_name();

                    // A non-empty auth name shows the badge icon and sets the text. An empty one
                    // hides only the icon and leaves the text view as the layout set it.
                    if (auth_name.length() > 0) {

                        mImgAuthNamePersonalCenter.setVisibility(View.VISIBLE);
                        mTvAuthNamePersonalCenter.setText(auth_name);
                    }else{
                        mImgAuthNamePersonalCenter.setVisibility(View.GONE);
                }

                    mTvNamePersonal.setText(userDatasData.getDatas().getMember_nick());//昵称
                    mTvGuanzhuPersonal.setText(userDatasData.getDatas().getAttention_num());//关注
                    mTvFuncePersonal.setText(userDatasData.getDatas().getFans_num());//粉丝
                    String member_intro = userDatasData.getDatas().getMember_intro();//个性签名
                    mTvTextPersonal.setText(member_intro);
                    // Checks the text length after setting it, so a null or empty intro both end
                    // up showing the placeholder signature.
                    if (mTvTextPersonal.length() == 0) {
                        mTvTextPersonal.setText("我的个性签名");
                    }
                    String is_attention = userDatasData.getDatas().getIs_attention();//是否关注
                      // "1" means the viewer already follows this member; any other value is
                      // treated as not following.
                      if (is_attention.equals("1")){
                          mTvGuanzhuPersonalMain.setText("取消关注");
                      }else{
                          mTvGuanzhuPersonalMain.setText("关注");}
                    // Seeds the click toggle with the server's state and the key read when this
                    // request started.
                    setAttention(is_attention, key);

                    String member_avatar = userDatasData.getDatas().getMember_avatar();//头像

                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setCircular(true)
                            .build();
                    // The avatar goes through the xUtils image loader with circular cropping.
                    x.image().bind(mImgPicPersonal,member_avatar, imageOptions);


                    String member_bg = userDatasData.getDatas().getMember_bg();//背景图
                    // The background is resized to exactly the header size from setHeadView, e.g.
                    // 1080 x 507, so it fills the header.
                    Picasso.with(PersonalCenterActivity.this).load(member_bg).resize(mScreenWidth,mSecondHeight).into(mImgPersonBackground);
                }
            }

            // Failures and cancellations are ignored, so the loading layout stays up and nothing
            // is retried.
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

    protected TextView mTvAuthNamePersonalCenter;
    protected ImageView mImgAuthNamePersonalCenter;
    private int mScreenWidth;
    private int mSecondHeight;

    //取消、加关注
    private void setAttention(String attention, final String key) {

        mTvGuanzhuPersonalMain.setOnClickListener(new View.OnClickListener() {
                                                      // Starts from the server value. For example, with
                                                      // "1" the first tap unfollows and sets "0", and the
                                                      // next tap follows and sets "1".
                                                      String numAttention = attention;

                                                      @Override
                                                      public void onClick(View view) {
                                                          if (numAttention.equals("1")) {

                                                              delAttention(key);
                                                              mTvGuanzhuPersonalMain.setText("关注");

                                                              numAttention = "0";

                                                          } else {

                                                              addAttention(key);

                                                              mTvGuanzhuPersonalMain.setText("取消关注");

                                                              numAttention = "1";
                                                          }


                                                      }
                                                  }
        );

    }

    /**
     * Binds every view and wires the listeners. It reads mMemberId, so onCreate must set that
     * first.
     */
    private void initView() {
        mImgPersonBackground = (ImageView) findViewById(R.id.img_person_background);
        mImgPicPersonal = (ImageView) findViewById(R.id.img_pic_personal);
        mTvNamePersonal = (TextView) findViewById(R.id.tv_name_personal);
        mTvGuanzhuPersonal = (TextView) findViewById(R.id.tv_guanzhu_personal);
        mTvFuncePersonal = (TextView) findViewById(R.id.tv_funce_personal);
        mImgBackPersonal = (ImageView) findViewById(R.id.img_back_personal);

        //回退
        mImgBackPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvGuanzhuPersonalMain = (TextView) findViewById(R.id.tv_guanzhu_personal_main);
        mRlHead = (RelativeLayout) findViewById(R.id.rl_head);
        mTvTextPersonal = (TextView) findViewById(R.id.tv_text_personal);

        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        // Captured once here; a login that happens later does not refresh mKey until the activity
        // is recreated.
        mKey = login.getString("key","");
        String userid = login.getString("userid", "");
        // Only on one's own profile, where the member id equals the stored "userid", does tapping
        // the signature do anything.
        if (mMemberId.equals(userid)){
            mTvTextPersonal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mKey.length()>0){
                        Intent intent =new Intent(PersonalCenterActivity.this,ModifySigActivity.class);
                        // Request code 0 is the one onActivityResult checks for the edited
                        // signature.
                        startActivityForResult(intent,0);
                    }else {
                        Toast.makeText(PersonalCenterActivity.this,"请您登录",Toast.LENGTH_SHORT).show();
                        Intent intent =new Intent(PersonalCenterActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }


                }
            });
        }


        mRbArticlePerson = (RadioButton) findViewById(R.id.rb_article_person);
        mRbQuestionPerson = (RadioButton) findViewById(R.id.rb_question_person);
        mFramPersonFragment = (FrameLayout) findViewById(R.id.fram_person_fragment);

        // Both buttons share this activity as listener; onCheckedChanged tells them apart by id.
        mRbArticlePerson.setOnCheckedChangeListener(this);
        mRbQuestionPerson.setOnCheckedChangeListener(this);

        mTvPostQuestion = (TextView) findViewById(R.id.tv_post_question);
        mTvPostQuestion.setOnClickListener(this);
        mRlView = (RelativeLayout) findViewById(R.id.rl_view);
        mImgNo = (ImageView) findViewById(R.id.img_no);
        mTextNo = (TextView) findViewById(R.id.text_no);
        mRlJiazai = (RelativeLayout) findViewById(R.id.rl_jiazai);
        mActivityPersonalCenter = (RelativeLayout) findViewById(R.id.activity_personal_center);
        mRlPostQuestion = (RelativeLayout) findViewById(R.id.rl_post_question);
        mRlPostQuestion.setOnClickListener(this);
        mImgAuthNamePersonalCenter = (ImageView) findViewById(R.id.img_authName_personalCenter);
        mTvAuthNamePersonalCenter = (TextView) findViewById(R.id.tv_authName_personalCenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for request 0 counts as a saved signature; any other result leaves
        // the text unchanged. The new text is shown and also stored under "sig" in the login
        // preferences.
        if (requestCode==0&&resultCode==2){
            String sig = data.getStringExtra("sig");
            mTvTextPersonal.setText(sig);
            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            SharedPreferences.Editor edit = login.edit();
            edit.putString("sig",sig);
            // commit writes the preference synchronously before returning.
            edit.commit();
        }
    }

    /**
     * Sends the unfollow request (type=del) for this page's member and toasts only on "success";
     * any other outcome is silent.
     */
    private void delAttention(String key) {

        String url = "https://www.agri-portal.example/index.php?m=Api&c=Member&a=onAttention&member_id=" + mMemberId + "&key=" + key + "&type=del";

        RequestParams requestParams = new RequestParams(url);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);

                String status = registerSuccessOrFailData.getStatus();
                if (status.equals("success")) {

                    Toast.makeText(PersonalCenterActivity.this, "已取消", Toast.LENGTH_SHORT).show();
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

    /**
     * Sends the follow request (type=add) and toasts only on "success"; errors and other statuses
     * show nothing.
     */
    private void addAttention(String key) {

        String url = "https://www.agri-portal.example/index.php?m=Api&c=Member&a=onAttention&member_id=" + mMemberId + "&key=" + key + "&type=add";

        RequestParams requestParams = new RequestParams(url);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                RegisterSuccessOrFailData registerSuccessOrFailData = gson.fromJson(result, RegisterSuccessOrFailData.class);

                String status = registerSuccessOrFailData.getStatus();
                if (status.equals("success")) {
                    Toast.makeText(PersonalCenterActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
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

    protected ImageView mImgNo;
    protected TextView mTextNo;
    protected RelativeLayout mRlJiazai;
    protected RelativeLayout mRlView;
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // When one radio button is checked the other also reports a change with false. Acting only
        // on true makes each switch run one transaction.
        if(b){

            if (compoundButton.getId() == mRbArticlePerson.getId()) {
                 mTvPostQuestion.setVisibility(View.GONE);
                FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fram_person_fragment,mPersonalArticleFragment);
                fragmentTransaction.commit();

            } else if (compoundButton.getId() == mRbQuestionPerson.getId()) {
                // The post-question entry is visible only while the question tab is active.
                mTvPostQuestion.setVisibility(View.VISIBLE);
                // A new question fragment is created on every switch, carrying the member id under
                // "mMemberId".
                PersonalQuestionFragment personalQuestionFragment = new PersonalQuestionFragment();

                Bundle bundle =new Bundle();
                bundle.putString("mMemberId",mMemberId);
                personalQuestionFragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fram_person_fragment,personalQuestionFragment);
                fragmentTransaction.commit();
            }
        }

    }

    private String mMemberId;
    protected TextView mTvPostQuestion;
    protected RelativeLayout mActivityPersonalCenter;
    private String mKey;
    protected RelativeLayout mRlPostQuestion;

    @Override
    public void onClick(View view) {
        if(view.getId() ==R.id.tv_post_question){
            // Unlike mKey, the key is read fresh on each tap, so a login made after the activity
            // opened is seen here.
            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            String key = login.getString("key", "");
            if (key.length()>0){

                Intent intent =new Intent(PersonalCenterActivity.this,PostQuestionActivity.class);
                // The extra name "mMemberId" matches what PostQuestionActivity reads in onCreate.
                intent.putExtra("mMemberId",mMemberId);
                startActivity(intent);
            }else {
                Toast.makeText(PersonalCenterActivity.this,"请您登录",Toast.LENGTH_SHORT).show();
                Intent intent =new Intent(PersonalCenterActivity.this,LoginActivity.class);
                startActivity(intent);
            }

        }else if (view.getId() == R.id.rl_post_question){

            // The surrounding layout behaves exactly like the text view above: it needs a key,
            // otherwise it sends the user to login.
            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            String key = login.getString("key", "");
            if (key.length()>0){

                Intent intent =new Intent(PersonalCenterActivity.this,PostQuestionActivity.class);
                intent.putExtra("mMemberId",mMemberId);
                startActivity(intent);
            }else {
                Toast.makeText(PersonalCenterActivity.this,"请您登录",Toast.LENGTH_SHORT).show();
                Intent intent =new Intent(PersonalCenterActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        }
    }
}
