/*
 * Binds a list of subscribed articles to ListView rows and picks one of three layouts by how many
 * images each article has, loading the images with Glide at sizes derived from the screen width.
 * Callers set the list, context and screen width before the list is shown, because getView reads
 * all three. getItemViewType both chooses the layout and stores that article's image list in
 * mImages, and getView then reads that field while binding, so the two share it. Two private
 * helpers send GET requests that carry the stored login key and an article id, and parse the JSON
 * replies with Gson.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.CheckZanData;
import com.gartalor.yunmu.yunmu.datas.LikeData;
import com.gartalor.yunmu.yunmu.datas.SubscribeIntrEdData;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeIntrEdAdapter extends BaseAdapter {

    /**
     * Used by Glide in getView and for SharedPreferences in the helpers, so setContext must run
     * before rows with images are bound or either helper is called.
     */
    private Context mContext;
    /**
     * Holds the image list of the row most recently passed to getItemViewType; getView relies on
     * it holding the images of the row it is binding.
     */
    private List<?> mImages;
    /**
     * Screen width in pixels from setScreenWidth; it is 0 until set, and every image size below is
     * computed from it.
     */
    private int mScreenWidth;

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Rows to show: getCount treats null as zero rows, but getItem, getItemViewType and getView
     * index it directly, so setList must come first.
     */
    List<SubscribeIntrEdData.DatasBean.ListBean> list;

    public List<SubscribeIntrEdData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<SubscribeIntrEdData.DatasBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an article's id changes when the list is replaced or
        // reordered.
        return i;
    }

    /**
     * View type codes: BaseAdapter needs them in the range 0 to getViewTypeCount() - 1, so 0, 1
     * and 2 fit the count of 3.
     */
    final int TYPE_1 = 0, TYPE_2 = 1, TYPE_3 = 2;

    // No images: text-only row; more than two images: three-image row; otherwise a single-image row
    @Override
    public int getItemViewType(int position) {
        // Stores this row's images in mImages for getView. For example, 0 images give TYPE_2, 2
        // images give TYPE_1 with only the first shown, and 5 images give TYPE_3 with the first
        // three shown.
        mImages = list.get(position).getImages();
        if (mImages.size() == 0) {
            return TYPE_2;
        } else if (mImages.size() > 2) {
            return TYPE_3;
        } else {
            return TYPE_1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE codes so ListView keeps a separate recycle pool for each
        // layout.
        return 3;
    }

    /**
     * Caches the child views of one row layout; only the fields of the layout that was inflated
     * get filled, and the rest stay null.
     */
    static class viewHolder {
        TextView mTextFor,
                mTextSec,
                mTextThir,
                mTvNickFor,
                mTvNickSec,
                mTvAuthNameFor,
                mTvAuthNameSec,
                mTvNickThir,
                mTvAuthNameThir;
        ImageView mImgFor,
                mImgAuthNameFor,
                mImgPayFor,
                mImgAuthNameSec,
                mImgPaySec,
                mImgThirFir,
                mImgThirSec,
                mImgThirThir,
                mImgAuthNameThir,
                mImgPayThir;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final viewHolder holder;
        Log.e("已订阅列表长度", list.size() + "");
        // Called before any binding so that mImages points at row i's images; if it ran later, the
        // row would show another article's pictures.
        int type = getItemViewType(i);
        // A null view means nothing can be recycled. Because view types are reported, a non-null
        // view comes from the same type, and its tag holds a holder whose fields match this
        // layout.
        if (view == null) {
            holder = new viewHolder();
            switch (type) {
                case TYPE_1:
                    view = View.inflate(viewGroup.getContext(), R.layout.itemfirst, null);
                    holder.mTextFor = (TextView) view.findViewById(R.id.text_for);
                    holder.mImgFor = (ImageView) view.findViewById(R.id.img_for);
                    holder.mTvNickFor = (TextView) view.findViewById(R.id.tv_nick_for);
                    holder.mTvAuthNameFor = (TextView) view.findViewById(R.id.tv_authName_for);
                    holder.mImgAuthNameFor = (ImageView) view.findViewById(R.id.img_authName_for);
                    holder.mImgPayFor = (ImageView) view.findViewById(R.id.img_pay_for);
                    view.setTag(holder);
                    break;
                case TYPE_2:
                    view = View.inflate(viewGroup.getContext(), R.layout.itemsecond, null);
                    holder.mTextSec = (TextView) view.findViewById(R.id.text_sec);
                    holder.mTvNickSec = (TextView) view.findViewById(R.id.tv_nick_sec);
                    holder.mTvAuthNameSec = (TextView) view.findViewById(R.id.tv_authName_sec);
                    holder.mImgAuthNameSec = (ImageView) view.findViewById(R.id.img_authName_sec);
                    holder.mImgPaySec = (ImageView) view.findViewById(R.id.img_pay_sec);
                    view.setTag(holder);
                    break;
                case TYPE_3:
                    view = View.inflate(viewGroup.getContext(), R.layout.itemthir, null);
                    holder.mTextThir = (TextView) view.findViewById(R.id.text_thir);
                    holder.mTvNickThir = (TextView) view.findViewById(R.id.tv_nick_thir);
                    holder.mImgThirFir = (ImageView) view.findViewById(R.id.img_thir_fir);
                    holder.mImgThirSec = (ImageView) view.findViewById(R.id.img_thir_sec);
                    holder.mImgThirThir = (ImageView) view.findViewById(R.id.img_thir_thir);
                    holder.mTvAuthNameThir = (TextView) view.findViewById(R.id.tv_authName_thir);
                    holder.mImgAuthNameThir = (ImageView) view.findViewById(R.id.img_authName_thir);
                    holder.mImgPayThir = (ImageView) view.findViewById(R.id.img_pay_thir);
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (viewHolder) view.getTag();
        }
        switch (type) {
            case TYPE_1:
                holder.mTextFor.setText(list.get(i).getTitle());
                holder.mTvNickFor.setText(list.get(i).getMember_nick());
                // Visibility is set in both branches because a recycled row keeps whatever state
                // the article it showed before left behind.
                if (list.get(i).isIs_tg()) {
                    holder.mImgPayFor.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgPayFor.setVisibility(View.GONE);
                }
                String auth_name = list.get(i).getAuth_name();
                // A non-empty name is shown after a " - " separator together with its icon; an
                // empty one clears the text so a recycled row shows no earlier name.
                if (auth_name.length() > 0) {
                    holder.mTvAuthNameFor.setText(" - " + auth_name);
                    holder.mImgAuthNameFor.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAuthNameFor.setText("");
                    holder.mImgAuthNameFor.setVisibility(View.GONE);
                }
                // The width is a third of the screen and the height is 65% of that, with integer
                // division done first: a width of 1080 gives 360 x 234, and a width of 1000 gives
                // 333 x 216.
                int heightFor = (int) ((mScreenWidth / 3) * 0.65);
                // This layout loads only the first image, even when the article has two.
                Glide.with(getContext())
                        .load("" + mImages.get(0))
                        .override((mScreenWidth / 3), heightFor)
                        .into(holder.mImgFor);
                break;
            case TYPE_2:
                holder.mTextSec.setText(list.get(i).getTitle());
                holder.mTvNickSec.setText(list.get(i).getMember_nick());
                if (list.get(i).isIs_tg()) {
                    holder.mImgPaySec.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgPaySec.setVisibility(View.GONE);
                }
                String auth_nameSec = list.get(i).getAuth_name();
                if (auth_nameSec.length() > 0) {
                    holder.mTvAuthNameSec.setText(" - " + auth_nameSec);
                    holder.mImgAuthNameSec.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAuthNameSec.setText("");
                    holder.mImgAuthNameSec.setVisibility(View.GONE);
                }
                break;
            case TYPE_3:
                holder.mTextThir.setText(list.get(i).getTitle());
                holder.mTvNickThir.setText(list.get(i).getMember_nick());
                // Three images of equal third-of-screen size fill the row; indexes 0 to 2 exist
                // because this type needs more than two images.
                int height = (int) ((mScreenWidth / 3) * 0.65);
                Glide.with(getContext())
                        .load("" + mImages.get(0))
                        .override((mScreenWidth / 3), height)
                        .into(holder.mImgThirFir);
                Glide.with(getContext())
                        .load("" + mImages.get(1))
                        .override((mScreenWidth / 3), height)
                        .into(holder.mImgThirSec);
                Glide.with(getContext())
                        .load("" + mImages.get(2))
                        .override((mScreenWidth / 3), height)
                        .into(holder.mImgThirThir);
                if (list.get(i).isIs_tg()) {
                    holder.mImgPayThir.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgPayThir.setVisibility(View.GONE);
                }
                String auth_nameThir = list.get(i).getAuth_name();
                if (auth_nameThir.length() > 0) {
                    holder.mTvAuthNameThir.setText(" - " + auth_nameThir);
                    holder.mImgAuthNameThir.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAuthNameThir.setText("");
                    holder.mImgAuthNameThir.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }

    /**
     * Sends an onCollect GET for article i with the given type, using the key stored under "key"
     * in the "login" preferences, or "" if none is stored. It then parses the reply as LikeData
     * and compares its status with "success".
     */
    private void getLike(int i, final String type) {
        SharedPreferences shared = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String myKey = shared.getString("key", "");
        String article_id = list.get(i).getId();
        String likeUrl = "https://www.app-server.example/index.php?m=Api&c=Article&a=onCollect"
                + "&key=" + myKey + "&article_id=" + article_id + "&type=" + type;
        Log.e("likeUrl", "article_id=" + article_id + "&type=" + type);
        RequestParams requestParams = new RequestParams(likeUrl);
        // The call returns at once, and the reply is handled later in the callback.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LikeData likeData = gson.fromJson(result, LikeData.class);
                if (likeData.getStatus().equals("success")) {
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
     * Sends an onClick GET for article i with the stored login key; when the reply's status is
     * "success", its datas string is shown as a short toast.
     */
    private void postZan(int i) {
        SharedPreferences shared = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        String myKey = shared.getString("key", "");
        String article_id = list.get(i).getId();
        String postUrl = "https://www.app-server.example/index.php?m=Api&c=Article&a=onClick"
                + "&key=" + myKey + "&article_id=" + article_id;
        RequestParams requestParams = new RequestParams(postUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);
                if (checkZanData.getStatus().equals("success")) {
                    String datas = checkZanData.getDatas();
                    Toast.makeText(mContext, datas, Toast.LENGTH_SHORT).show();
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
}
