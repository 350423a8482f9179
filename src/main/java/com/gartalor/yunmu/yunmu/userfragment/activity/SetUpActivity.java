/*
 * Settings screen that routes taps on its rows to profile editing, account management, cache
 * clearing, sign-out and back navigation. Profile editing, account management and sign-out first
 * read the "key" string saved in the "login" preferences, and an empty value sends the user to
 * LoginActivity instead. onCreate builds the views and then adds up the app's storage directories
 * into a size label, so initView must run before caculateCacheSize. Clearing runs on a background
 * thread and reports back through the main-thread handler, which shows a toast for CLEAN_SUC or
 * CLEAN_FAIL.
 */
package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.utils.AppConfig;
import com.gartalor.yunmu.yunmu.utils.CustomDialog;
import com.gartalor.yunmu.yunmu.utils.DataCleanManager;
import com.gartalor.yunmu.yunmu.utils.FileUtil;
import com.gartalor.yunmu.yunmu.utils.MethodsCompat;
import com.gartalor.yunmu.yunmu.utils.SelfDialog;

import java.io.File;
import java.util.Properties;

import org.kymjs.kjframe.Core;
import org.kymjs.kjframe.utils.FileUtils;

public class SetUpActivity extends AppCompatActivity implements View.OnClickListener{

    protected ImageView mImgSetUpBack;
    protected RelativeLayout mRlDataSetUp;
    protected ImageView mImgZhanghao;
    protected RelativeLayout mRlNumberSetUp;
    protected RelativeLayout mRlCatchSetUp;
    protected TextView mTvSignOut;
    protected TextView mImgBianjiCatch;
    protected TextView mImgBianjiZiti;
    protected ImageView mImgBianji;
    protected ImageView mImgEdition;
    protected RelativeLayout mRlEditionSetUp;
    /**
     * Message codes posted by the worker thread in clearAppCache. The handler maps each code to a
     * toast and ignores any other code.
     */
    private final int CLEAN_SUC = 1001;
    private final int CLEAN_FAIL = 1002;
    protected TextView mTvPushBack;
    protected RelativeLayout mRlPushSetUp;
    protected LinearLayout mLlPush;
    protected RelativeLayout mRlTypefaceSetUp;
    /**
     * The handler is created while the activity is constructed on the UI thread, so it uses that
     * thread's Looper. handleMessage therefore runs where toasts may be shown, even though the
     * message is sent from a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAN_SUC:
                    Toast.makeText(SetUpActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                    break;
                case CLEAN_FAIL:
                    Toast.makeText(SetUpActivity.this, "清除失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_set_up);
        initView();
        // This must come after initView, because the size is written into mImgBianjiCatch, which
        // stays null until initView looks it up.
        caculateCacheSize();
    }

    @Override
    public void onClick(View view){
        // Each branch compares the clicked view's id. Only views that initView gave this listener
        // can reach here.
        if (view.getId() == R.id.rl_data_setUp) {
            /*跳转数据编辑*/
            SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
            // An absent key defaults to "", so length 0 means not logged in. Any non-empty stored
            // key counts as logged in, with no further check.
            String key = spf.getString("key", "");
            if (key.length() > 0) {
                Intent intent = new Intent(this, EditActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "请您登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.rl_number_setUp) {
            /*跳转账号管理*/
            SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
            String key = spf.getString("key", "");
            if (key.length() > 0) {
                Intent intent = new Intent(this, NumberActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "请您登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.rl_catch_setUp) {
            //清除缓存
            getDialogChack();

        } else if (view.getId() == R.id.tv_signOut) {
            /*判断登录状态然后进行判断*/
        SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
        String key = spf.getString("key", "");
        // Sign-out asks for confirmation only when a key is stored. Otherwise it redirects to
        // login like the other protected rows.
        if (key.length() > 0) {
            final SelfDialog selfDialog = new SelfDialog(SetUpActivity.this);
            selfDialog.setTitle("提示");
            selfDialog.setMessage("您真的要退出当前账号吗？");
            selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Result code 1 tells the launching activity that the user confirmed sign-out.
                    // This method does not remove the stored key itself.
                    setResult(1);
                    selfDialog.dismiss();
                    finish();
                }
            });
            selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    selfDialog.dismiss();
                }
            });
            selfDialog.show();
        } else {
            Toast.makeText(this, "请您登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }else if(view.getId()==R.id.img_SetUp_back){
            finish();
        }
    }

    //缓存清除对话框
    private void getDialogChack() {
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.getDialogChcke(this);
        customDialog.setTitle_chack("确定删除所以缓存？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Confirm starts the asynchronous clear and sets the label to "0KB" at once, before the
        // worker finishes. The handler's toast later reports whether the clear succeeded.
        customDialog.setMessage_chack("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除缓存:
                clearAppCache();
                //清除完成
                mImgBianjiCatch.setText("0KB");
                customDialog.dismiss();
            }
        });
        customDialog.setBtm_chack("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SetUpActivity.this, "未清除", Toast.LENGTH_SHORT).show();
                customDialog.dismiss();
            }
        });
    }

    /**
     * Adds the sizes of the internal files and cache directories. On API level FROYO or higher it
     * also adds the external cache directory and the KJLibrary/cache folder under the SD card
     * path. A total of 0 keeps the "0KB" text; otherwise FileUtil.formatFileSize formats the
     * summed size.
     */
    private void caculateCacheSize() {
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();
        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(cacheDir);
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = MethodsCompat
                    .getExternalCacheDir(this);
            fileSize += FileUtil.getDirSize(externalCacheDir);
            fileSize += FileUtil.getDirSize(new File(
                    FileUtils.getSDCardPath() + File.separator
                            + "KJLibrary/cache"));
        }

        if (fileSize > 0) {
            cacheSize = FileUtil.formatFileSize(fileSize);
        }
        mImgBianjiCatch.setText(cacheSize);
    }

    /**
     * True when the running SDK level is at or above VersionCode. For example, SDK_INT 8 checked
     * against FROYO (8) returns true, and SDK_INT 7 returns false.
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * Runs on the worker thread started by clearAppCache. It wipes databases and the internal
     * cache through DataCleanManager, removes each AppConfig property whose key starts with
     * "temp", and then clears the KJBitmap cache. Any Exception thrown here is caught by the
     * caller and turned into CLEAN_FAIL.
     */
    public void myclearaAppCache() {
        DataCleanManager.cleanDatabases(this);
        DataCleanManager.cleanInternalCache(this);
        Properties props = getProperties();
        for (Object key : props.keySet()) {
            String _key = key.toString();
            if (_key.startsWith("temp")) {
                removeProperty(_key);
            }
        }
        Core.getKJBitmap().cleanCache();
    }

    /**
     * Both property helpers call AppConfig.getAppConfig(this) on every use instead of holding an
     * instance.
     */
    public Properties getProperties() {
        return AppConfig.getAppConfig(this).get();
    }

    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

    /**
     * The clearing work runs off the UI thread. When myclearaAppCache returns or throws an
     * Exception, the matching code is sent through the handler, so the toast appears on the main
     * thread.
     */
    public void clearAppCache() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    myclearaAppCache();
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                // 清除完成通知message更新UI
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Builds the dialog but does not show it. The message is parsed as HTML, the positive button
     * runs onClickListener, and the negative button has no listener, so it only dismisses.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context,
                                                       String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder;
    }

    /**
     * Looks up the views and registers this activity as click listener on the back image, the
     * data, account and cache rows, and the sign-out text. The edition views and edit icons are
     * looked up but get no listener here.
     */
    private void initView() {
        mImgSetUpBack = (ImageView) findViewById(R.id.img_SetUp_back);
        mImgSetUpBack.setOnClickListener(this);
        mRlDataSetUp = (RelativeLayout) findViewById(R.id.rl_data_setUp);
        mRlDataSetUp.setOnClickListener(this);
        mImgZhanghao = (ImageView) findViewById(R.id.img_zhanghao);
        mRlNumberSetUp = (RelativeLayout) findViewById(R.id.rl_number_setUp);
        mRlNumberSetUp.setOnClickListener(this);
        mRlCatchSetUp = (RelativeLayout) findViewById(R.id.rl_catch_setUp);
        mRlCatchSetUp.setOnClickListener(this);
        mImgZhanghao = (ImageView) findViewById(R.id.img_zhanghao);
        mTvSignOut = (TextView) findViewById(R.id.tv_signOut);
        mTvSignOut.setOnClickListener(this);
        mImgBianjiCatch = (TextView) findViewById(R.id.img_bianji_catch);
        mImgBianji = (ImageView) findViewById(R.id.img_bianji);
        mImgEdition = (ImageView) findViewById(R.id.img_edition);
        mRlEditionSetUp = (RelativeLayout) findViewById(R.id.rl_edition_setUp);
    }
}
