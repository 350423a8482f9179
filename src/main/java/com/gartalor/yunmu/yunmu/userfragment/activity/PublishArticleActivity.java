package com.gartalor.yunmu.yunmu.userfragment.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleEditorData;
import com.gartalor.yunmu.yunmu.datas.ArticleTypeData;
import com.gartalor.yunmu.yunmu.datas.DraftData;
import com.gartalor.yunmu.yunmu.datas.GetPathFromUri4kitkat;
import com.gartalor.yunmu.yunmu.datas.SetCoverData;
import com.gartalor.yunmu.yunmu.datas.UserPopularizeData;
import com.gartalor.yunmu.yunmu.userfragment.adapter.ArticleTypeAdapter;
import com.gartalor.yunmu.yunmu.utils.CustomProgressDialog;
import com.gartalor.yunmu.yunmu.utils.PicUtil;
import com.gartalor.yunmu.yunmu.utils.SelfDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
* 功能描述：文章发布类
 */
public class PublishArticleActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Widgets looked up in initView; none of them is usable before initView has run after
     * setContentView.
     */
    protected RelativeLayout rlCancel;
    protected RelativeLayout rlPublish;
    protected EditText etTitle;
    protected ImageView ivPlay;
    protected ImageView ivDelete;
    protected LinearLayout rlRecord;
    protected TextView tvAudioTime;
    protected EditText etInput;
    protected ImageButton ibPic;
    protected ImageButton ibVoice;
    protected Button btnAdd;
    protected SeekBar sbPlayer;
    protected ImageView ivUpordown;
    protected RelativeLayout rlPopularize;
    protected EditText etAll;
    protected EditText etOne;
    protected LinearLayout llPopularize;

    /**
     * Uri returned by the audio picker or recorder; it is only kept to resolve a file path from
     * it.
     */
    private Uri audioUri;
    // 本地照片
    Uri photoUri;
    /**
     * Local image path filled only by getURI; onActivityResult uploads it again after any result
     * whenever it is non-empty.
     */
    private String picPath = "";
    /**
     * Local path of the audio file that was last uploaded; saveArticle stores this path in the
     * draft so that getInfo can upload the file again.
     */
    private String audioPath = "";
    /**
     * Login key read in onCreate and appended as a query parameter to every server request; it is
     * empty when no login was stored.
     */
    private String key;
    /**
     * Play/pause toggle counter for iv_play: odd values mean playback was just started, even
     * values mean it was paused; completion resets it to 0.
     */
    private int flag = 0;
    private Handler handler = new Handler();
    private CustomProgressDialog progressDialog = null;
    private MediaPlayer player;
    /**
     * Clip length in milliseconds, also used as the SeekBar maximum so progress values are
     * positions in milliseconds.
     */
    private int duration;// 媒体总长度
    /**
     * Server reference returned by voiceUpload and posted as voice; an empty string means no audio
     * is attached.
     */
    private String audiodatas = "";
    /**
     * Running text used for the digest; it starts with two spaces and grows only through
     * addTextView.
     */
    private String etInputText = "  ";
    /**
     * Category id posted with the article; set by the first category result, by getEditor or by
     * tapping a category.
     */
    private String cat_id;
    private String digest;
    private String tittle;
    private String ad_point_all;
    private String ad_point;
    protected CheckBox cbYuanchuang;
    /**
     * Comma-joined cover references built from listcover just before sending; null when no cover
     * was set.
     */
    private String coverPath;
    /**
     * Province, city, district and street joined by commas in onCreate and posted as addr.
     */
    private String location;
    /**
     * Id extra from the launching intent; when non-null, publish sends an update instead of a new
     * article.
     */
    private String articleId;
    protected Chronometer playTime;
    /**
     * Point limits from getPoints, kept as strings and parsed with Integer.valueOf; getPopularize
     * sets all three together, so a non-null all_min also means the others are loaded.
     */
    private String one_min;
    private String member_points;
    private String all_min;

    /**
     * Ordered content blocks, each an object with type "text" plus text or type "img" plus img,
     * sent as con_list and saved as the draft content.
     */
    private JSONArray conList = new JSONArray();

    /**
     * Picture number to local path, keyed by the picIndex value given to each added picture.
     */
    private Map<String, Object> mapPic = new HashMap<>();
    /**
     * Picture number to server image reference, filled only when that picture's upload succeeds; a
     * missing key tells the cover action the upload is not finished.
     */
    private Map<String, Object> mapPicData = new HashMap<>();
    private List<String> listpath = new ArrayList<>();
    /**
     * Cover references confirmed by coverSave; setCover keeps at most three, and the send methods
     * join up to three of them.
     */
    private List<String> listcover = new ArrayList<>();

    private AlertDialog.Builder builder;
    private RecyclerView mRecyclerView;
    private ArticleTypeAdapter mAdapter;
    protected RecyclerView idRecyclerviewHorizontal;

    private TextView textView;
    private ImageView imageView;

    protected ImageView ivMapIcon;
    private String map;
    private TextView tv_map;
    /**
     * onActivityResult calls uploadPic and then addpicture once per picture, so uploadIndex and
     * picIndex advance together and one number names the same picture in mapPic and mapPicData.
     */
    private int picIndex = 0;
    private int uploadIndex = 0;
    private LinearLayout ll_view;
    private TextView tv_hint;
    protected RelativeLayout rlMap;
    protected ImageView ivPopularizeIcon;
    private SelfDialog selfDialog;
    private static boolean isExit = false;
    private String picdatas;
    /**
     * 1 when the original checkbox is checked, 0 otherwise; kept in sync by the checkbox listener
     * and posted as is_original.
     */
    private int is_original=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and getInfo look up views; the three requests
        // below only touch views in their callbacks.
        super.setContentView(R.layout.activity_information_publish);
        //读取登录后获得的key值
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        // An empty default means requests go out with an empty key when no login was saved.
        key = login.getString("key", "");
        //读取存储的地址信息
        SharedPreferences location = getSharedPreferences("location", MODE_PRIVATE);
        String province = location.getString("province", "");
        String city = location.getString("city", "");
        String district = location.getString("district", "");
        String street = location.getString("street", "");
        //拼接地址信息
        map = city + " " + district;
        // map is read by initView to fill tv_map, so both strings are built before initView runs;
        // getInfo runs last because it fills views that initView looked up. Example: city "A",
        // district "B" gives map "A B".
        this.location = province + "," + city + "," + district + "," + street;
        Log.e("++++++++++++", this.location);
        //文章分类接口
        getClassfy();
        //获取用户的总/单次点击设定
        getPopularize();
        //初始化操作
        initView();
        //加载保存的草稿信息
        getInfo();
    }

    /**
     * 文章图片添加dialog
     * 启动相机/选择手机相册/取消输入
     */

    public void createDialog() {
        // Request code 1 starts the camera and 2 the gallery picker; onActivityResult branches on
        // these codes, so they must stay in step.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        final String[] items = new String[]{"启动照相机", "打开手机相册", "取消选择"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        //照相
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, 1);
                        break;
                    case 1:
                        //相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                        break;
                    case 2:
                        Toast.makeText(PublishArticleActivity.this, "关闭对话框", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // The dialog cannot be dismissed by back or an outside tap, so the third item is the way
        // to close it.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 音频添加dialog
     * 开始录音/选择本地录音/取消选择
     */
    public void audioDialog() {
        // Request code 0 starts the system recorder and 3 opens an audio file picker;
        // onActivityResult handles both.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        final String[] items = new String[]{"开始录音", "选择本地录音", "取消选择"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        //录音
                        Intent intent_record = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                        // The recorder result is handled without checking resultCode, only that
                        // data is present.
                        startActivityForResult(intent_record, 0);
                        break;
                    case 1:
                        //上传音频
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("audio/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra("data", true);
                        startActivityForResult(intent, 3);
                        break;
                    case 2:
                        Toast.makeText(PublishArticleActivity.this, "关闭对话框", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 上传音频
     * path:音频路径
     */
    public void uploadAudio(final String path) {
        // Extension is the text after the last dot and is sent as type. Example: "/x/clip.mp3"
        // gives "mp3"; with no dot, lastIndexOf returns -1 and the whole path is used.
        String extension = path.substring(path.lastIndexOf(".")+1);
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=voiceUpload&key=" + key+"&type="+extension;
        RequestParams requestParams = new RequestParams(url);
        // The file goes as the multipart body field "avatar", the same field name uploadPic uses.
        requestParams.addBodyParameter("avatar", new File(path));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // On a parsed reply the server's datas becomes the audio reference and the
                    // local path is kept for drafts.
                    audiodatas = jsonObject.getString("datas");
                    audioPath = path;
                    Log.e("+++++++++++++++++", status);
                    Toast.makeText(PublishArticleActivity.this, status + "   " + audiodatas, Toast.LENGTH_SHORT).show();
                    rlRecord.setVisibility(View.VISIBLE);
                    // The previous player is released before a new one is created, so only one
                    // MediaPlayer is held at a time.
                    if (player != null) {
                        player.release();
                    }
                    // The player reads the local file that was just uploaded, not the server copy;
                    // its duration feeds the time label and the SeekBar range.
                    player = MediaPlayer.create(PublishArticleActivity.this,Uri.parse(path));
                    duration = player.getDuration();//获取音频总时长,毫秒ms，default:00:00
                    //转换时间格式 时分秒
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    // Formatting a millisecond count as a date in GMT avoids the device time zone
                    // shifting minutes. Example: 125000 ms gives "02:05"; mm counts minutes within
                    // the hour, so 3725000 ms also prints "02:05".
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String format = formatter.format(duration);
                    tvAudioTime.setText(format);
                    //seekbar初始化
                    sbPlayer.setMax(duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(PublishArticleActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上传图片
     * path:图片路径
     */
    public void uploadPic(final String path) {
        //标识同一时间上传图片的序号
        final int index = ++uploadIndex;
        // The index is taken before the request so the callback stores its reply under this
        // picture's number even when several uploads overlap.
        String extension = path.substring(path.lastIndexOf(".")+1);
        Log.e("+++++++++++++++",extension);
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=picUpload&key=" + key+"&type="+extension;
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("avatar", new File(path));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // datas is the server's reference for the uploaded image; it is kept in
                    // picdatas, listpath and mapPicData.
                    picdatas = jsonObject.getString("datas");
                    listpath.add(picdatas);
                    mapPicData.put(String.valueOf(index), picdatas);
                    JSONObject imgJson = new JSONObject();
                    try {
                        imgJson.put("type", "img");
                        imgJson.put("img", picdatas);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The image block is appended when the upload finishes, so its place in
                    // conList follows the order replies arrive rather than the order pictures were
                    // added.
                    conList.put(imgJson);
                    // Closes the dialog that onActivityResult opened with dialogStartPic; the
                    // error path below closes it too.
                    handler.post(dialogStop);
                    Toast.makeText(PublishArticleActivity.this, status, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                handler.post(dialogStop);
                Toast.makeText(PublishArticleActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置封面
     * picDatas:图片地址
     */
    public void setCover(String picdatas) {
        // The image reference goes in the query string as img; the reply's datas is the cover path
        // that the send methods post as images.
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=coverSave&key=" + key+"&img="+picdatas;
        Log.e("++++++",picdatas);
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                SetCoverData setCoverData = gson.fromJson(s, SetCoverData.class);
                String status = setCoverData.getStatus();
                // Only a "success" status records the cover; other replies and network errors
                // leave listcover unchanged without a message.
                if (status.equals("success")) {
                    Toast.makeText(PublishArticleActivity.this, status, Toast.LENGTH_SHORT).show();
                    String path = setCoverData.getDatas();
                    //封面最多3张
                    if (listcover.size() < 3) {
                        listcover.add(path);
                    } else {
                        Toast.makeText(PublishArticleActivity.this, "封面最多设置三张", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows a picked bitmap as a new block in ll_view and gives it the next picture number, which
     * matches the number its uploadPic call took just before.
     */
    public void addpicture(final Bitmap bitmap) {
        imageView = new ImageView(this);
        final int index = ++picIndex;
        // Stores the current picPath field under the new number, not the path of the bitmap shown.
        mapPic.put(String.valueOf(picIndex), picPath);
        PicUtil.galleryAddPic(PublishArticleActivity.this, picPath);
        //显示图片
        imageView.setImageBitmap(bitmap);
        //正常显示图片
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 35 above and below each block, matching text blocks.
        param.setMargins(0, 35, 0, 35);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens a full-width preview of the same bitmap.
                getBigPicture(bitmap);
            }
        });
        //长按点击
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                builder = new AlertDialog.Builder(PublishArticleActivity.this);
                builder.setTitle("请选择");
                final String[] items = new String[]{"设为封面", "删除图片", "取消选择"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                // The cover needs the server reference, which exists only after
                                // this picture's upload replied; until then the user gets a toast
                                // and nothing is sent.
                                if (mapPicData.get(String.valueOf(index)) == null) {
                                    Toast.makeText(PublishArticleActivity.this, "图片未上传完成", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                picdatas = mapPicData.get(String.valueOf(index)).toString();
                                setCover(picdatas);
                                // The padding and blue background mark the view as a chosen cover;
                                // the mark is set right away, before coverSave replies.
                                view.setPadding(30, 0, 30, 0);
                                view.setBackgroundColor(getResources().getColor(R.color.blue));
                                break;
                            case 1:
                                ViewGroup parent = (ViewGroup) view.getParent();
                                // The JSON entry at the view's position in ll_view is removed
                                // first, because after removeView the view has no parent and no
                                // index.
                                conList.remove(parent.indexOfChild(view));
                                parent.removeView(view);
                                dialogInterface.dismiss();
                                break;
                            case 2:
                                dialogInterface.dismiss();
                                break;
                        }
                    }
                });
                builder.create().show();
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
        ll_view.addView(imageView, param);
        hintShow();
    }

    //调用系统相机和相册
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Saved pictures go to the public Pictures folder when external storage is mounted, else
        // to the app's internal files folder, which is created if absent.
        File outDir = null;
        String picturePath = null;
        File outFile = null;
        // 判断内存卡是否可用，可用的话就进行储存
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else if (this != null) {
            outDir = this.getFilesDir();
        }
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // 启动照相机
        Bitmap bitmap;
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // Without an output Uri, the camera returns only a small preview bitmap in the
                // "data" extra, so that bitmap is what gets saved and uploaded.
                bitmap = (Bitmap) data.getExtras().get("data");
                try {
                    // Files are named by the current time in milliseconds with a .jpg ending,
                    // which gives uploadPic the extension "jpg".
                    outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(outFile);
                    // Quality 100 keeps JPEG loss to a minimum; a false result means nothing
                    // usable was written and the user is told.
                    boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    Log.i("1", "flag=" + flag);
                    if (flag) {
                        String pathname = outFile.getAbsolutePath();
                        if (pathname.length() > 0) {
                            if (isNetworkConnected(this)) {
                                // The upload starts before the view is added, so uploadPic and
                                // addpicture take the same picture number; with no network nothing
                                // is uploaded or shown.
                                uploadPic(pathname);
                                handler.post(dialogStartPic);
                                Bitmap myBitmap = BitmapFactory.decodeFile(pathname);
                                addpicture(myBitmap);
                            } else {
                                Toast.makeText(this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "图片保存失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (FileNotFoundException e) {
                    // A missing output file stops the activity with an unchecked exception instead
                    // of a message.
                    throw new RuntimeException(e);
                }
            }
        } else if (requestCode == 2 && data != null && resultCode == RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumns = { MediaStore.Images.Media.DATA };
                // The gallery Uri is resolved to a file path through the MediaStore DATA column of
                // its first row.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                picturePath = cursor.getString(columnIndex);
                Log.e("1", "图片路径" + picturePath);
                cursor.close();
                // Sample size 5 is rounded down by the decoder to 4, so a 4000x3000 photo loads as
                // about 1000x750 before it is saved again as JPEG.
                bitmap = createThumbnail(picturePath, 5);
                outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(outFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                String pathname = outFile.getAbsolutePath();
                if (pathname.length() > 0) {
                    if (isNetworkConnected(this)) {
                        uploadPic(pathname);
                        handler.post(dialogStartPic);
                        Bitmap myBitmap = BitmapFactory.decodeFile(pathname);
                        addpicture(myBitmap);
                    } else {
                        Toast.makeText(this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                // Any failure in the gallery branch, from the query to the write, becomes an
                // unchecked exception.
                throw new RuntimeException(e);
            }

        } else if (requestCode == 3 && data != null && resultCode == RESULT_OK) {
            audioUri = data.getData();
            String path = GetPathFromUri4kitkat.getPath(this, audioUri);
            // The picked audio is resolved to a local path and uploaded only when the path is
            // non-empty.
            Log.e("录音文件路径是=", path);
            if (path.length() > 0) {
                uploadAudio(path);
            }
        }
        //录音
        if (requestCode == 0 && data != null) {
            // For the recorder the resolved path is stored in audioPath before upload, and
            // uploadAudio sets it again on success.
            audioUri = data.getData();
            //通过uri获取真实路径
            audioPath = GetPathFromUri4kitkat.getPath(this, audioUri);
            if (audioPath.length() > 0) {
                uploadAudio(audioPath);
            }
        }
        //上传图片
        if (picPath.length() > 0) {
            uploadPic(picPath);
            handler.post(dialogStartPic);
        }

        // The superclass is called last, after all local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap createThumbnail(String filepath, int sampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //默认为原来的1/sampleSize
        options.inSampleSize = sampleSize;
        // A lower-resolution decode keeps gallery photos small in memory and in the upload.
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * 判断网络连接情况
     *
     * @param context 上下文
     * @return true:网络连接 false：网络未连接
     */
    public boolean isNetworkConnected(Context context) {
        // Any non-null active network counts as connected; a null context gives false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return true;
            }
        }
        return false;
    }

    //查看图片
    private void getBigPicture(final Bitmap bitmap) {
        LayoutInflater factory = LayoutInflater.from(this);
        // The inflated layout must hold an ImageView large_image whose layout params are
        // LinearLayout params, or the cast below fails.
        final View imgEntryView = factory.inflate(R.layout.dialog_photo_entry, null); // 加载自定义的布局文件
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        ImageView img = (ImageView) imgEntryView.findViewById(R.id.large_image);
        //显示图片
        if (bitmap != null) {
            // 获取屏幕的宽和高
            Display display = getWindowManager().getDefaultDisplay();
            int scaleWidth = display.getWidth();
            int imgHeight = bitmap.getHeight();
            int imgWidth = bitmap.getWidth();

            // 设置显示图片的大小
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
            lp.width = scaleWidth;
            // Height keeps the bitmap's aspect ratio at screen width. Example: screen 1080 wide,
            // bitmap 160x120 gives 1080x810.
            lp.height = imgHeight * scaleWidth / imgWidth;
            img.setLayoutParams(lp);
            img.setImageBitmap(bitmap);
            dialog.setView(imgEntryView); // 自定义dialog
            // With a null bitmap the dialog is never shown, though the dismiss listener is still
            // set.
            dialog.show();
        }
        // 点击图片消失
        imgEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (dialog.isShowing()) {
                    // Tapping anywhere on the preview closes it.
                    dialog.cancel();
                }
            }
        });
    }

    //文章编辑框隐藏描述
    public void hintShow() {
        // The hint is only ever made visible here once ll_view has a child; nothing shown hides it
        // again.
        int childCount = ll_view.getChildCount();
        if (childCount > 0) {
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    // 获取图片的真实路径
    public void getURI(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        ContentResolver contentResolver = getContentResolver();
        // 查询多媒体数据库
        Cursor cursor = contentResolver.query(uri, proj, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the DATA column is absent; a null cursor leaves
            // picPath as it was.
            int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
            cursor.moveToFirst();
            // 获取图片路径
            picPath = cursor.getString(columnIndex);
            cursor.close();
        }
        Log.e("picPath", picPath);
        // The block built here has the same long-press menu as addpicture but no tap preview, and
        // no upload is started, so its number has no entry in mapPicData until one arrives.
        if(picPath!=null){
            imageView = new ImageView(this);
            final int index = ++picIndex;
            mapPic.put(String.valueOf(picIndex), picPath);
            PicUtil.galleryAddPic(PublishArticleActivity.this, picPath);
            //显示图片
            imageView.setImageBitmap(PicUtil.getSmallBitmap(picPath));
            //正常显示图片
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 35, 0, 35);
            //长按点击
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    builder = new AlertDialog.Builder(PublishArticleActivity.this);
                    builder.setTitle("请选择");
                    final String[] items = new String[]{"设为封面", "删除图片", "取消选择"};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    if (mapPicData.get(String.valueOf(index)) == null) {
                                        Toast.makeText(PublishArticleActivity.this, "图片未上传完成", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    picdatas = mapPicData.get(String.valueOf(index)).toString();
                                    setCover(picdatas);
                                    view.setPadding(30, 0, 30, 0);
                                    view.setBackgroundColor(getResources().getColor(R.color.blue));
                                    break;
                                case 1:
                                    ViewGroup parent = (ViewGroup) view.getParent();
                                    conList.remove(parent.indexOfChild(view));
                                    parent.removeView(view);
                                    dialogInterface.dismiss();
                                    break;
                                case 2:
                                    dialogInterface.dismiss();
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                    return true;
                }
            });
            ll_view.addView(imageView, param);
            hintShow();
        }
    }

    /**
     * 文章发布
     */
    public void publish() {
        //判断积分的输入情况
        if (etAll.getText().toString().length() != 0 && etOne.getText().toString().length() != 0) {
            // Both point fields filled: the limits must be loaded, and total must lie between
            // all_min and member_points while per-click is at least one_min and not above total.
            // Example: all_min 100, one_min 5, member_points 500; total 200 with 10 per click
            // passes, total 600 fails.
            if (all_min == null) {
                Toast.makeText(PublishArticleActivity.this, "请等待加载网络数据", Toast.LENGTH_SHORT).show();
            } else if (Integer.valueOf(etAll.getText().toString()) >= Integer.valueOf(etOne.getText().toString())
                    && Integer.valueOf(etAll.getText().toString()) >= Integer.valueOf(all_min)
                    && Integer.valueOf(etAll.getText().toString()) <= Integer.valueOf(member_points)
                    && Integer.valueOf(etOne.getText().toString()) >= Integer.valueOf(one_min)
                    && Integer.valueOf(etOne.getText().toString()) <= Integer.valueOf(etAll.getText().toString())) {
                // A non-empty title is the only content check before sending.
                if (etTitle.getText().toString().length() != 0) {
                    // An article id from the intent means the existing article is updated instead
                    // of created.
                    if (articleId != null) {
                        updateArticle();
                        // The progress dialog is posted after the request starts; both send
                        // callbacks post dialogStop.
                        handler.post(dialogStart);
                    } else {
                        publishArticle();
                        handler.post(dialogStart);
                    }
                } else {
                    Toast.makeText(PublishArticleActivity.this, "文章标题不能为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PublishArticleActivity.this, "推广积分设置有误", Toast.LENGTH_SHORT).show();
            }
        } else if (etAll.getText().toString().length() == 0 && etOne.getText().toString().length() == 0) {
            if (etTitle.getText().toString().length() != 0) {
                if (articleId != null) {
                    updateArticle();
                    handler.post(dialogStart);
                } else {
                    publishArticle();
                    handler.post(dialogStart);
                }
            } else {
                Toast.makeText(PublishArticleActivity.this, "文章标题不能为空", Toast.LENGTH_SHORT).show();
            }
        } else if (etAll.getText().toString().length() == 0 && etOne.getText().toString().length() != 0) {
            Toast.makeText(PublishArticleActivity.this, "请设置文章推广需要总积分", Toast.LENGTH_SHORT).show();
        } else if (etAll.getText().toString().length() != 0 && etOne.getText().toString().length() == 0) {
            Toast.makeText(PublishArticleActivity.this, "请设置文章推广单次点击积分", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 发布前是否保存草稿的提示
     */
    public void draftHint(){
        // Yes saves the draft and leaves; no leaves without saving; either way the activity
        // finishes.
        selfDialog = new SelfDialog(PublishArticleActivity.this);
        selfDialog.setTitle("提示");
        selfDialog.setMessage("是否保存本次编辑内容");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                saveArticle();
                // saveArticle commits synchronously, so the draft is written before finish runs.
                finish();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finish();
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    @Override
    public void onClick(View view) {
        //发布取消
        if (view.getId() == R.id.rl_cancel) {
            //判断所有数据是否为空
            if (etTitle.getText().toString().length() == 0 & etOne.getText().toString().length() == 0 & etAll.getText().toString().length() == 0 && audiodatas.length() == 0 && conList.length() == 0) {
                // The screen closes directly only when title, both point fields, audio and content
                // are all empty; otherwise the draft prompt decides.
                finish();
            } else {
                draftHint();
            }
        }
        //发布
        else if (view.getId() == R.id.rl_publish) {
            publish();
        }
        //音频播放暂停
        else if (view.getId() == R.id.iv_play) {
            // Playback needs player, which only uploadAudio's success path creates.
            flag++;
            if (flag % 2 != 0) {
                ivPlay.setImageResource(R.drawable.stop);
                player.start();
                // Starting playback also starts the SeekBar polling loop; pausing does not stop
                // it, and onDestroy removes it.
                handler.post(updatesb);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        ivPlay.setImageResource(R.drawable.play);
                        // On completion the clip rewinds and the toggle counter is reset, so the
                        // next tap starts playback again.
                        player.seekTo(0);
                        flag = 0;
                        Toast.makeText(PublishArticleActivity.this,"播放结束",Toast.LENGTH_SHORT).show();
                    }
                });
            } else {

                player.pause();
                ivPlay.setImageResource(R.drawable.play);
            }
            //删除录音播放器
        } else if (view.getId() == R.id.iv_delete) {
            rlRecord.setVisibility(View.GONE);
            // Clearing the reference means publish sends an empty voice and the back check no
            // longer counts audio; the player and audioPath are kept.
            audiodatas = "";
        } else if (view.getId() == R.id.ib_pic) {
            createDialog();
        } else if (view.getId() == R.id.ib_voice) {
            //判断是否已存在音频文件
            if (audiodatas.length() > 0) {
                selfDialog = new SelfDialog(PublishArticleActivity.this);
                selfDialog.setTitle("提示");
                selfDialog.setMessage("是否替换已上传录音");
                selfDialog.setYesOnclickListener("替换", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        audioDialog();
                        selfDialog.dismiss();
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
                audioDialog();
            }
            //添加文字
        } else if (view.getId() == R.id.btn_add) {
            // Only non-empty input becomes a text block; addTextView clears the field afterwards.
            if (!etInput.getText().toString().equals("")) {
                addTextView();
            } else {
                Toast.makeText(PublishArticleActivity.this, "编辑框内容为空", Toast.LENGTH_SHORT).show();
            }
            //推广积分设置
        } else if (view.getId() == R.id.rl_popularize) {
            // Each tap toggles the promotion panel and flips the arrow icon between up and down.
            if (llPopularize.getVisibility() != View.VISIBLE) {
                llPopularize.setVisibility(View.VISIBLE);
                ivUpordown.setImageResource(R.drawable.extension_up);
            } else {
                llPopularize.setVisibility(View.GONE);
                ivUpordown.setImageResource(R.drawable.extension_down);
            }
        }
    }

    /**
     * 文章推广积分设置
     */
    public void setPopularize() {
        //总积分设置
        etAll.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                System.out.print(all_min);
                // These checks only warn while typing; the input stays as entered, and publish
                // makes the binding check.
                if (all_min != null) {
                    if (etAll.getText().toString().length() > 0) {
                        // Example: with all_min 100, typing 50 warns about the minimum; with
                        // member_points 500, typing 600 warns that the account lacks points.
                        if (Integer.valueOf(etAll.getText().toString()) < Integer.valueOf(all_min)) {
                            Toast.makeText(PublishArticleActivity.this, "总积分设置不得低于" + all_min, Toast.LENGTH_SHORT).show();
                        } else if (Integer.valueOf(etAll.getText().toString()) > Integer.valueOf(member_points)) {
                            Toast.makeText(PublishArticleActivity.this, "总积分设置高于当前账户积分", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(PublishArticleActivity.this, "请等待加载网络数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //单次积分设置
        etOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Per-click must be at least one_min and, when total is filled, not above total.
                // Example: total 200, per-click 250 warns.
                if (one_min != null) {
                    if (etOne.getText().toString().length() > 0) {
                        if (Integer.valueOf(etOne.getText().toString()) < Integer.valueOf(one_min)) {
                            Toast.makeText(PublishArticleActivity.this, "单次积分设置不得低于" + one_min, Toast.LENGTH_SHORT).show();
                        } else if (etAll.getText().toString().length() > 0 && Integer.valueOf(etOne.getText().toString()) > Integer.valueOf(etAll.getText().toString())) {
                            Toast.makeText(PublishArticleActivity.this, "单次积分设置不得高于总积分设置", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(PublishArticleActivity.this, "请等待加载网络数据", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //获取用户的总/单次点击积分设定
    public void getPopularize() {
        // The reply fills the three limits; on any failure they stay null and publish asks the
        // user to wait.
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=getPoints&key=" + key;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                UserPopularizeData userPopularizeData = gson.fromJson(s, UserPopularizeData.class);
                if (userPopularizeData.getStatus().equals("success")) {
                    UserPopularizeData.DatasBean datas = userPopularizeData.getDatas();
                    all_min = datas.getAll_min();
                    member_points = datas.getMember_points();
                    one_min = datas.getOne_min();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 文章选择分类
     */
    public void getClassfy() {
        //分类接口
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=getCategory&key=" + key;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                final ArticleTypeData articleTypeData = gson.fromJson(s, ArticleTypeData.class);
                String status = articleTypeData.getStatus();
                //cat_id 初始化
                String one_Classfy = articleTypeData.getDatas().get(0).getId();
                cat_id = cat_id != null ? cat_id : one_Classfy;
                if (status.equals("success")) {
                    final List<ArticleTypeData.DatasBean> datas = articleTypeData.getDatas();
                    //加载布局
                    mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
                    //设置布局管理器
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PublishArticleActivity.this);
                    //设置为横向布局
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // Categories scroll horizontally; the adapter receives the list from this
                    // reply.
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    //创建适配器
                    mAdapter = new ArticleTypeAdapter(PublishArticleActivity.this, datas);
                    //分类点击监听
                    mAdapter.setOnItemClickLitener(new ArticleTypeAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, TextView textView, int position) {
                            //获取分类名称
                            String name = datas.get(position).getTitle();
                            //获取分类id
                            cat_id = articleTypeData.getDatas().get(position).getId();
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //草稿存储
    public void saveArticle() {
        // Drafts live in the "Article" preferences; getInfo reads the same keys.
        SharedPreferences article = getSharedPreferences("Article", MODE_PRIVATE);
        SharedPreferences.Editor edit = article.edit();
        tittle = etTitle.getText().toString();
        edit.putString("tittle", tittle);
        ad_point_all = etAll.getText().toString();
        ad_point = etOne.getText().toString();
        edit.putString("etAll", ad_point_all);
        edit.putString("etOne", ad_point);
        if (audiodatas != "") {
            // The local file path, not the server reference, is saved so getInfo can upload the
            // file again on restore.
            edit.putString("audiodatas", audioPath);
        }
        // Content is stored as the JSON text of conList, which getInfo parses back into blocks.
        edit.putString("content", conList.toString());
        // The key includes a trailing space, and getInfo reads the same spelling, so both must
        // change together.
        edit.putString("is_original ",String.valueOf(is_original));
        // commit writes synchronously and returns only after the preferences are stored.
        edit.commit();
    }

    //草稿加载
    public void getInfo() {
        // Runs at the end of onCreate after initView, since it fills widgets and adds blocks to
        // ll_view.
        SharedPreferences article = getSharedPreferences("Article", MODE_PRIVATE);
        final SharedPreferences.Editor edit = article.edit();
        String tittle = article.getString("tittle", "");
        etTitle.setText(tittle);
        String ad_point_all = article.getString("etAll", "");
        if (ad_point_all != "") {
            etAll.setText(ad_point_all);
        }
        String ad_point = article.getString("etOne", "");
        if (ad_point != "") {
            etOne.setText(ad_point);
        }
        String audiodatas = article.getString("audiodatas", "");
        if (audiodatas.length() > 0) {
            // A saved audio path is uploaded again, which recreates the server reference and the
            // player.
            uploadAudio(audiodatas);
        }
        //是否原创标识
        String yuanchuang = article.getString("is_original ", "");
        // setChecked also fires the checkbox listener, which updates is_original to match.
        if(yuanchuang.equals("1")){
            cbYuanchuang.setChecked(true);
        }else if(yuanchuang.equals("0")){
            cbYuanchuang.setChecked(false);
        }
        String content = article.getString("content", "");
        if (content.length() > 0) {
            JsonParser parser = new JsonParser();
            // Each element is mapped to DraftData; "text" blocks go through addText and "img"
            // blocks through addImg, and both append to conList, rebuilding it in saved order.
            JsonArray jsonArray = parser.parse(content).getAsJsonArray();
            Gson gson = new Gson();
            ArrayList<DraftData> draftList = new ArrayList<>();
            for (JsonElement element : jsonArray) {
                //使用GSON，直接转成Bean对象
                DraftData draftData = gson.fromJson(element, DraftData.class);
                draftList.add(draftData);
            }
            for (int i = 0; i < draftList.size(); i++) {
                String type = draftList.get(i).getType();
                if (type.equals("text")) {
                    String text = draftList.get(i).getText();
                    addText(text);
                } else if(type.equals("img")){
                    String img = draftList.get(i).getImg();
                    addImg(img);
                }
            }
            // The draft is cleared only when saved content existed; a draft with only a title or
            // points stays for the next launch.
            edit.clear();
            edit.commit();
        }
    }

    //发布文章
    public void publishArticle() {
        // Covers are joined with commas in the order they were confirmed. Example: ["a","b"] gives
        // "a,b"; an empty list sends null.
        if (listcover.size() == 0) {
            coverPath = null;
        } else if (listcover.size() == 1) {
            coverPath = listcover.get(0);
        } else if (listcover.size() == 2) {
            coverPath = listcover.get(0) + "," + listcover.get(1);
        } else if (listcover.size() == 3) {
            coverPath = listcover.get(0) + "," + listcover.get(1) + "," + listcover.get(2);
        }
        tittle = etTitle.getText().toString();
        ad_point_all = etAll.getText().toString();
        ad_point = etOne.getText().toString();
        //截取还原内容摘要
        if (etInputText.length() > 100) {
            // Text over 100 characters is cut to its first 99; exactly 100 is sent whole. Example:
            // 150 characters give a 99-character digest.
            digest = etInputText.substring(0, 99);
        } else {
            digest = etInputText;
        }
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=save&key=" + key;
        RequestParams requestParams = new RequestParams(url);
        // cat_id may still be null if neither the category request nor a tap has set it.
        requestParams.addBodyParameter("cat_id", cat_id);
        requestParams.addBodyParameter("addr", location);
        requestParams.addBodyParameter("title", tittle);
        requestParams.addBodyParameter("images", coverPath);
        requestParams.addBodyParameter("voice", audiodatas);
        requestParams.addBodyParameter("digest", digest);
        // conList goes as one body field with no content type given.
        requestParams.addBodyParameter("con_list", conList, null);
        requestParams.addBodyParameter("ad_point", ad_point);
        requestParams.addBodyParameter("ad_point_all", ad_point_all);
        requestParams.addBodyParameter("is_original",String.valueOf(is_original));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String datas = jsonObject.getString("datas");
                    // The dialog is closed as soon as a reply parses; only a "success" status
                    // closes the screen.
                    handler.post(dialogStop);
                    Toast.makeText(PublishArticleActivity.this, status + datas, Toast.LENGTH_SHORT).show();
                    Log.e("++++++++++", datas);
                    if (status.equals("success")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors close the dialog and leave the screen open so the user can retry.
                Log.e("onError", String.valueOf(throwable.getMessage()));
                handler.post(dialogStop);
                Toast.makeText(PublishArticleActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //文章编辑内容
    public void updateArticle() {
        // Builds covers and digest exactly as publishArticle does; only the action and the id in
        // the query string differ.
        if (listcover.size() == 0) {
            coverPath = null;
        } else if (listcover.size() == 1) {
            coverPath = listcover.get(0);
        } else if (listcover.size() == 2) {
            coverPath = listcover.get(0) + "," + listcover.get(1);
        } else if (listcover.size() == 3) {
            coverPath = listcover.get(0) + "," + listcover.get(1) + "," + listcover.get(2);
        }
        tittle = etTitle.getText().toString();
        ad_point_all = etAll.getText().toString();
        ad_point = etOne.getText().toString();
        //截取还原内容摘要
        if (etInputText.length() > 100) {
            digest = etInputText.substring(0, 99);
        } else {
            digest = etInputText;
        }
        // articleId is non-null here, since publish calls this method only then.
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=update&key=" + key + "&id=" + articleId;
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("cat_id", cat_id);
        requestParams.addBodyParameter("addr", location);
        requestParams.addBodyParameter("title", tittle);
        requestParams.addBodyParameter("images", coverPath);
        requestParams.addBodyParameter("voice", audiodatas);
        requestParams.addBodyParameter("digest", digest);
        requestParams.addBodyParameter("con_list", conList, null);
        requestParams.addBodyParameter("ad_point", ad_point);
        requestParams.addBodyParameter("ad_point_all", ad_point_all);
        requestParams.addBodyParameter("is_original",String.valueOf(is_original));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String datas = jsonObject.getString("datas");
                    handler.post(dialogStop);
                    Toast.makeText(PublishArticleActivity.this, status + datas, Toast.LENGTH_SHORT).show();
                    Log.e("++++++++++", datas);
                    // A successful update closes the screen, just as a new article does.
                    if (status.equals("success")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                handler.post(dialogStop);
                Toast.makeText(PublishArticleActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    Runnable dialogStart = new Runnable() {
        @Override
        public void run() {
            // Posted after a send starts; dialogStop closes it when the reply arrives.
            startProgressDialog("文章正在发布中…");
        }
    };

    Runnable dialogStartPic = new Runnable() {
        @Override
        public void run() {
            // Posted right after each uploadPic call; uploadPic's callbacks post dialogStop.
            startProgressDialog("图片正在上传…");
        }
    };

    Runnable dialogStop = new Runnable() {
        @Override
        public void run() {
            // Clearing the field lets the next start create a fresh dialog with its own text.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Closes any dialog, stops the SeekBar loop and frees the player before the activity is
        // torn down.
        stopProgressDialog();
        handler.removeCallbacks(updatesb);
        if (player != null) {
            player.stop();
            player.release();
        }
        //调用销毁方法
        super.onDestroy();
    }

    private void startProgressDialog(String dialogText) {
        // An existing dialog is shown again as it is, so its first text remains when a second
        // start arrives before a stop.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(PublishArticleActivity.this, dialogText);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        // Safe to call when no dialog is open; the null check makes it a no-op.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    //更新进度条
    Runnable start = new Runnable() {
        @Override
        public void run() {
            player.start();
            handler.post(updatesb);
        }
    };

    Runnable updatesb = new Runnable() {
        @Override
        public void run() {
            // Progress is the position in milliseconds, matching the max set from duration; the
            // runnable reposts itself every 500 ms until onDestroy removes it.
            sbPlayer.setProgress(player.getCurrentPosition());
            handler.postDelayed(updatesb, 500);
        }
    };

    private SeekBar.OnSeekBarChangeListener sbLis = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The player seeks only when the thumb is released, not on every step of a drag.
            player.seekTo(sbPlayer.getProgress());

        }
    };

    private void initView() {
        // Must run after setContentView; clicks for these views all go to this activity's onClick.
        rlCancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        rlCancel.setOnClickListener(this);
        rlPublish = (RelativeLayout) findViewById(R.id.rl_publish);
        rlPublish.setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.et_title);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        rlRecord = (LinearLayout) findViewById(R.id.rl_record);
        //显示文本
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        //编辑框
        etInput = (EditText) findViewById(R.id.et_input);
        //图片上传
        ibPic = (ImageButton) findViewById(R.id.ib_pic);
        ibPic.setOnClickListener(this);
        //语音上传
        ibVoice = (ImageButton) findViewById(R.id.ib_voice);
        ibVoice.setOnClickListener(this);
        //添加输入内容
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        //所有添加控件
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        tvAudioTime = (TextView) findViewById(R.id.tv_audio_time);

        //seekbar
        sbPlayer = (SeekBar) findViewById(R.id.sb_player);
        sbPlayer.setOnSeekBarChangeListener(sbLis);
        //推广积分
        ivUpordown = (ImageView) findViewById(R.id.iv_upordown);
        rlPopularize = (RelativeLayout) findViewById(R.id.rl_popularize);
        rlPopularize.setOnClickListener(this);
        etAll = (EditText) findViewById(R.id.et_all);
        etOne = (EditText) findViewById(R.id.et_one);
        llPopularize = (LinearLayout) findViewById(R.id.ll_popularize);
        //定位信息
        tv_map = (TextView) findViewById(R.id.tv_map);
        // map was built in onCreate before initView, so the location line is ready here.
        tv_map.setText(map);
        //推广积分设置
        setPopularize();
        //修改编辑文章初始化
        getEditor();

        idRecyclerviewHorizontal = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        ivMapIcon = (ImageView) findViewById(R.id.iv_map_icon);
        rlMap = (RelativeLayout) findViewById(R.id.rl_map);
        ivPopularizeIcon = (ImageView) findViewById(R.id.iv_popularize_icon);

        //是否原创标识
        cbYuanchuang = (CheckBox) findViewById(R.id.cb_yuanchuang);
        // Starts unchecked; getInfo and getEditor may check it later, and the listener below keeps
        // is_original in step.
        cbYuanchuang.setChecked(false);
        cbYuanchuang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    is_original = 1;
                }else if (!b){
                    is_original = 0;
                }
            }
        });
    }
    public void addTextView() {
        // Turns the input into a text block: the text joins the digest, gets a JSON entry in
        // conList and a view in ll_view, then the input is cleared.
        textView = new TextView(this);
        final String text = etInput.getText().toString();
        textView.setText(text);
        // Only text added here feeds the digest; text restored by addText does not.
        etInputText = etInputText + textView.getText().toString();
        JSONObject textJson = new JSONObject();
        try {
            textJson.put("type", "text");
            textJson.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conList.put(textJson);
        textView.setTextColor(Color.parseColor("#3b3b3b"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 35, 0, 35);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                selfDialog = new SelfDialog(PublishArticleActivity.this);
                selfDialog.setTitle("提示");
                selfDialog.setMessage("确定要删除吗");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        // The JSON entry is removed by the view's current position in ll_view
                        // before the view itself is removed.
                        conList.remove(parent.indexOfChild(view));
                        parent.removeView(view);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                return true;
            }
        });
        ll_view.addView(textView, param);
        hintShow();
        etInput.setText("");
    }
    /**
     * Same block as addTextView for text restored from a draft or the server, without adding to
     * the digest.
     */
    public void addText(String content) {
        textView = new TextView(this);
        final String text = content;
        textView.setText(text);
        JSONObject textJson = new JSONObject();
        try {
            textJson.put("type", "text");
            textJson.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conList.put(textJson);
        textView.setTextColor(Color.parseColor("#3b3b3b"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 35, 0, 35);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                selfDialog = new SelfDialog(PublishArticleActivity.this);
                selfDialog.setTitle("提示");
                selfDialog.setMessage("确定要删除吗");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        conList.remove(parent.indexOfChild(view));
                        parent.removeView(view);
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                return true;
            }
        });
        ll_view.addView(textView, param);
        hintShow();
        etInput.setText("");
    }

    /**
     * Adds an image block from a server reference: the picture is loaded by xUtils and the JSON
     * entry is appended at once, so it stays in order with its view.
     */
    public void addImg(String picdatas) {
        imageView = new ImageView(this);
       final String img = picdatas;
        ImageOptions imageOptions = new ImageOptions.Builder().build();
        x.image().bind(imageView,picdatas,imageOptions);
        JSONObject imgJson = new JSONObject();
        try {
            imgJson.put("type","img");
            imgJson.put("img",img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conList.put(imgJson);
        //正常显示图片
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 35, 0, 35);
        //长按点击
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                builder = new AlertDialog.Builder(PublishArticleActivity.this);
                builder.setTitle("请选择");
                final String[] items = new String[]{"设为封面", "删除图片", "取消选择"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                // The reference is already on the server, so the cover is
                                // requested directly without waiting for an upload.
                                setCover(img);
                                view.setPadding(30, 0, 30, 0);
                                view.setBackgroundColor(getResources().getColor(R.color.blue));
                                break;
                            case 1:
                                ViewGroup parent = (ViewGroup) view.getParent();
                                conList.remove(parent.indexOfChild(view));
                                parent.removeView(view);
                                dialogInterface.dismiss();
                                break;
                            case 2:
                                dialogInterface.dismiss();
                                break;
                        }
                    }
                });
                builder.create().show();
                return true;
            }
        });
        ll_view.addView(imageView, param);
        hintShow();
    }
    public void getEditor(){
        // articleId is null when the intent has no id extra, and the request is sent either way.
        Intent intent = getIntent();
        articleId = intent.getStringExtra("id");
        String url = "https://www.appserver.example/index.php?m=Api&c=Article&a=getArticleInfo&key="+key+"&id="+articleId;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                ArticleEditorData articleEditorData = gson.fromJson(s, ArticleEditorData.class);
                Log.e("++++++++",articleEditorData.getStatus());
                String status = articleEditorData.getStatus();
                // With the constant first, a null status simply reads as not successful.
                if ("success".equals(status)){
                    //分类id
                    cat_id = articleEditorData.getDatas().getCat_id();
                    //是否原创标识
                    String original = articleEditorData.getDatas().getIs_original();
                    if(original.equals("1")){
                        cbYuanchuang.setChecked(true);
                    }else if(original.equals("0")){
                        cbYuanchuang.setChecked(false);
                    }
                    //内容列表
                    List<ArticleEditorData.DatasBean.ConListBean> con_list = articleEditorData.getDatas().getCon_list();
                    // Blocks are rebuilt in server order through addText and addImg, which also
                    // refill conList.
                    if(con_list.size()>0){
                        for (int i=0;i<con_list.size();i++){
                            String type = con_list.get(i).getType();
                            if(type.equals("text")){
                                String text = con_list.get(i).getText();
                                addText(text);
                            }else if(type.equals("img")){
                                String img = con_list.get(i).getImg();
                                addImg(img);
                            }
                        }
                    }
                    //设置封面集合
                    List<String> images = articleEditorData.getDatas().getImages();
                    // Each existing cover goes through setCover again, so it is confirmed by the
                    // server and held to the three-cover cap.
                    for(int i = 0;i<images.size();i++){
                        String img = images.get(i);
                        setCover(img);
                    }
                    //主标题
                    String title = articleEditorData.getDatas().getTitle();
                    etTitle.setText(title);
                    //音频文件
                    audiodatas = articleEditorData.getDatas().getVoice();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinish;
        // Back with any title, points, audio or content opens the draft prompt and returns false
        // without calling the superclass, so the screen stays until the user chooses.
        if(keyCode==KeyEvent.KEYCODE_BACK
                && (etTitle.getText().toString().length()!=0
                            ||etAll.getText().toString().length()!=0
                            ||etOne.getText().toString().length()!=0
                            ||audiodatas.length()!=0
                            ||conList.length()!=0)){
            draftHint();
            isFinish = false;
        }else {
            // Other keys, and back on an empty form, get the default handling.
            isFinish = super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }

}
