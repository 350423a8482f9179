/*
 * Binds article entries to list rows in one of three layouts, chosen by how many image URLs each
 * entry has. getView first calls getItemViewType, which picks the layout and also stores that
 * entry's image list in the shared field mImages. The binding code then reads URLs from that
 * field, so the two calls must stay in that order for the same position. Rows are recycled through
 * a holder kept as the view's tag. Two private methods build GET requests from the saved login key
 * and the entry id, and parse the replies with Gson.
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
import com.gartalor.yunmu.yunmu.datas.AnimalArticleData;
import com.gartalor.yunmu.yunmu.datas.CheckZanData;
import com.gartalor.yunmu.yunmu.datas.LikeData;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * viewType
 * 1 0张图片
 * 0 1到2张图片
 * 2 大于2张图片
 */
public class GetAnimalArticlAdapter extends BaseAdapter {
    /**
     * Entries to display. A null list counts as zero rows in getCount. setList stores the
     * reference it is given.
     */
    private List<AnimalArticleData.DatasBean.ListBean> list;
    /**
     * View type ids returned by getItemViewType. They must stay within 0..2 because
     * getViewTypeCount reports 3 pools.
     */
    final int TYPE_1 = 0, TYPE_2 = 1, TYPE_3 = 2;
    /**
     * Image list of the entry last passed to getItemViewType. getView reads URLs from it right
     * after that call, so it only holds for the row being bound at that moment.
     */
    private List<?> mImages;
    private Context mContext;
    private int mIs_collect;
    private int mIs_collectSec;
    private int mIs_collectThir;
    /**
     * Width in pixels that sizes every thumbnail. It stays 0 until setScreenWidth is called.
     */
    private int mScreenWidth;

    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Call this before rows are bound. Each thumbnail is requested at a third of this width.
     */
    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Must be set before any row with images is bound and before either request method runs. Glide
     * and the preferences lookup both use this context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public List<AnimalArticleData.DatasBean.ListBean> getList() {
        return list;
    }

    /**
     * Replaces the reference only. It does not call notifyDataSetChanged.
     */
    public void setList(List<AnimalArticleData.DatasBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the list view asks for no item before setList is
        // called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and an in-range position. This holds when the position comes
        // from the count above.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Side effect that getView relies on: the entry's images are cached here. Mapping: 0
        // images give type 1, 1 or 2 images give type 0, and 3 or more give type 2. For example, a
        // size of 2 falls to 0 and a size of 5 to 2.
        mImages = list.get(position).getImages();
        int viewType = mImages.size() == 0 ? 1 : mImages.size() > 2 ? 2 : 0;
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // One recycle pool per layout, matching the three ids above.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Must run before binding. Besides choosing the layout, it loads mImages for this
        // position.
        int type = getItemViewType(position);
        viewHolder holder = null;

        // A new row inflates the layout for its type and caches its child views. A recycled row
        // comes from the same type's pool, so its tag already has the fields this type needs.
        if (convertView == null) {
            holder = new viewHolder();
            switch (type) {
                case TYPE_1:
                    // Single-thumbnail layout, used for entries with one or two images.
                    convertView = View.inflate(parent.getContext(), R.layout.itemfirst, null);
                    holder.mTextFor = (TextView) convertView.findViewById(R.id.text_for);
                    holder.mImgFor = (ImageView) convertView.findViewById(R.id.img_for);
                    holder.mTvNickFor = (TextView) convertView.findViewById(R.id.tv_nick_for);
                    holder.mTvAuthNameFor = (TextView) convertView.findViewById(R.id.tv_authName_for);
                    holder.mImgAuthNameFor = (ImageView) convertView.findViewById(R.id.img_authName_for);
                    holder.mImgPayFor = (ImageView) convertView.findViewById(R.id.img_pay_for);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    // Layout with no image view, used for entries with no images.
                    convertView = View.inflate(parent.getContext(), R.layout.itemsecond, null);
                    holder.mTextSec = (TextView) convertView.findViewById(R.id.text_sec);
                    holder.mTvNickSec = (TextView) convertView.findViewById(R.id.tv_nick_sec);
                    holder.mTvAuthNameSec = (TextView) convertView.findViewById(R.id.tv_authName_sec);
                    holder.mImgAuthNameSec = (ImageView) convertView.findViewById(R.id.img_authName_sec);
                    holder.mImgPaySec = (ImageView) convertView.findViewById(R.id.img_pay_sec);
                    convertView.setTag(holder);
                    break;
                case TYPE_3:
                    // Three-thumbnail layout, used for entries with three or more images.
                    convertView = View.inflate(parent.getContext(), R.layout.itemthir, null);
                    holder.mTextThir = (TextView) convertView.findViewById(R.id.text_thir);
                    holder.mTvNickThir = (TextView) convertView.findViewById(R.id.tv_nick_thir);
                    holder.mImgThirFir = (ImageView) convertView.findViewById(R.id.img_thir_fir);
                    holder.mImgThirSec = (ImageView) convertView.findViewById(R.id.img_thir_sec);
                    holder.mImgThirThir = (ImageView) convertView.findViewById(R.id.img_thir_thir);
                    holder.mTvAuthNameThir = (TextView) convertView.findViewById(R.id.tv_authName_thir);
                    holder.mImgAuthNameThir = (ImageView) convertView.findViewById(R.id.img_authName_thir);
                    holder.mImgPayThir = (ImageView) convertView.findViewById(R.id.img_pay_thir);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // Reuses the cached child views instead of searching the view tree again.
            holder = (viewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_1:
                // Title and nickname are set on every bind, which overwrites text left by a
                // recycled row.
                holder.mTextFor.setText(list.get(position).getTitle());
                holder.mTvNickFor.setText(list.get(position).getMember_nick());
                boolean is_tg = list.get(position).isIs_tg();
                // Visibility is set in both branches because a recycled row may still show the
                // previous entry's state.
                if (is_tg) {
                    holder.mImgPayFor.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgPayFor.setVisibility(View.GONE);
                }
                String auth_name = list.get(position).getAuth_name();
                // Expects a non-null auth name. An empty one clears the text and hides the badge,
                // so neither lingers from a reused row.
                if (auth_name.length() > 0) {
                    holder.mTvAuthNameFor.setText(" - " + auth_name);
                    holder.mImgAuthNameFor.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAuthNameFor.setText("");
                    holder.mImgAuthNameFor.setVisibility(View.GONE);
                }
                // The thumbnail is a third of the screen wide and 0.65 of that tall. With 1080 px:
                // 1080 / 3 = 360 and 360 * 0.65 = 234. The integer division runs first, so 1000
                // gives 333 and then 216.45, cut to 216.
                int height = (int) ((mScreenWidth / 3) * 0.65);
                // Only the first URL is shown, even when there are two. Concatenating with an
                // empty string turns the element into a String.
                Glide.with(getContext())
                        .load("" + mImages.get(0))
                        .override(mScreenWidth / 3, height)
                        .into(holder.mImgFor);

                break;
            case TYPE_2:
                // No image is loaded for this type because its entries have none.
                holder.mTextSec.setText(list.get(position).getTitle());
                holder.mTvNickSec.setText(list.get(position).getMember_nick());
                boolean isTg = list.get(position).isIs_tg();
                if (isTg) {
                    holder.mImgPaySec.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgPaySec.setVisibility(View.GONE);
                }
                String authName = list.get(position).getAuth_name();
                if (authName.length() > 0) {
                    holder.mTvAuthNameSec.setText(" - " + authName);
                    holder.mImgAuthNameSec.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAuthNameSec.setText("");
                    holder.mImgAuthNameSec.setVisibility(View.GONE);
                }
                break;
            case TYPE_3:
                holder.mTextThir.setText(list.get(position).getTitle());
                holder.mTvNickThir.setText(list.get(position).getMember_nick());

                // Same sizing as the single-image row, so each of the three thumbnails takes a
                // third of the width.
                int heightThir = (int) (( mScreenWidth/ 3) * 0.65);
                // This type guarantees at least three images, so indexes 0 to 2 are in range. Any
                // further images are not shown.
                Glide.with(getContext())
                        .load("" + mImages.get(0))
                        .override(mScreenWidth / 3, heightThir)
                        .into(holder.mImgThirFir);
                Glide.with(getContext())
                        .load("" + mImages.get(1))
                        .override(mScreenWidth / 3, heightThir)
                        .into(holder.mImgThirSec);
                Glide.with(getContext())
                        .load("" + mImages.get(2))
                        .override(mScreenWidth / 3, heightThir)
                        .into(holder.mImgThirThir);

                // The pay badge and auth badge follow the same rules as the other two layouts.
                boolean isTgThir = list.get(position).isIs_tg();
                if (isTgThir) {
                    holder.mImgPayThir.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgPayThir.setVisibility(View.GONE);
                }
                String authNameThir = list.get(position).getAuth_name();
                if (authNameThir.length() > 0) {
                    holder.mTvAuthNameThir.setText(" - " + authNameThir);
                    holder.mImgAuthNameThir.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAuthNameThir.setText("");
                    holder.mImgAuthNameThir.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Sends the collect request for the entry at position, passing type as given. The key is read
     * from the login preferences and is empty when none was saved. The reply is parsed into
     * LikeData and its status is compared with success.
     */
    private void getLike(int position, String type) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        String articleId = list.get(position).getId();

        String likeUrl = "https://www.articles.example/index.php?m=Api&c=Article&a=onCollect&key=" + key
                + "&article_id=" + articleId + "&type=" + type;

        // the login key is left out of the log
        Log.e("likeUrl", "article_id=" + articleId + "&type=" + type);

        RequestParams params = new RequestParams(likeUrl);
        // xUtils runs the request asynchronously. The article id is read from the list before the
        // call, so later list changes do not affect this request.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LikeData likeData = gson.fromJson(result, LikeData.class);
                if (likeData.getStatus().equals("success")) {
                }
            }

            // Errors, cancels and completion are received here but have no effect.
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
     * 点赞 功能
     */
    private void postZan(int position) {

        // postZan sends the like request for one entry. When the reply status is success, it shows
        // the server's datas text in a short Toast built from the stored context.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        String articleId = list.get(position).getId();
        String url = "https://www.articles.example/index.php?m=Api&c=Article&a=onClick&key=" + key
                + "&article_id=" + articleId;

        RequestParams params = new RequestParams(url);
        // The request is asynchronous, so the Toast appears whenever the reply arrives, not during
        // the calling method.
        x.http().get(params, new Callback.CommonCallback<String>() {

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


    /**
     * Held as each row's tag. Only the fields for that row's type are filled; the rest stay null.
     */
    static class viewHolder {
        TextView mTextFor;
        ImageView mImgFor;
        TextView mTextSec;
        TextView mTextThir;
        ImageView mImgThirFir;
        ImageView mImgThirSec;
        ImageView mImgThirThir;
        TextView mTvNickFor;
        TextView mTvNickSec;
        TextView mTvNickThir;
        ImageView mImgAuthNameFor;
        TextView mTvAuthNameFor;
        ImageView mImgAuthNameSec;
        TextView mTvAuthNameSec;
        ImageView mImgAuthNameThir;
        TextView mTvAuthNameThir;
        ImageView mImgPayFor;
        ImageView mImgPaySec;
        ImageView mImgPayThir;
    }
}
