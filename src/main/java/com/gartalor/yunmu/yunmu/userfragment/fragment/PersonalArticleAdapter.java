/*
 * Draws a member's articles in three row layouts, chosen by how many images each article has. The
 * owner must call setList and setContext before the list draws. getCount allows a null list, but
 * the other methods index the list directly. getItemViewType stores the row's image list in
 * mImages, and getView reads that field right after calling it, so the two calls must stay paired
 * for the same position. getLike and postZan send requests built from the stored login key and the
 * article id at a row position.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.gartalor.yunmu.yunmu.datas.PersonalArticleData;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalArticleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Scratch holder for the image list of the position last passed to getItemViewType, which
     * getView then reads to load images.
     */
    private List<?> mImages;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The owner's own list is stored rather than copied, so rows the fragment appends appear after
     * notifyDataSetChanged.
     */
    List<PersonalArticleData.DatasBean.ListBean> list;

    public List<PersonalArticleData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<PersonalArticleData.DatasBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; no stable ids are declared.
        return position;
    }

    /**
     * ListView requires view types to run from 0 to getViewTypeCount() - 1, which these three
     * values do.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;

    @Override
    public int getItemViewType(int position) {
        mImages = list.get(position).getImages();
        // No images gives TYPE_2, one or two give TYPE_1, three or more give TYPE_3; e.g. 2 images
        // give TYPE_1 and show only the first, and 5 images give TYPE_3 and show the first three.
        return mImages.size() == 0 ? TYPE_2 : mImages.size() > 2 ? TYPE_3 : TYPE_1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct types returned above, or recycled views could be
        // handed to the wrong layout.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This call also sets mImages for the position, which the image-loading branches below
        // rely on.
        int type = getItemViewType(position);
        viewHolder holder;
        // ListView only hands back a convertView inflated for the same view type, so a reused
        // holder always has the fields that this type's branch sets.
        if (convertView == null) {
            holder = new viewHolder();
            switch (type) {
                case TYPE_1:
                    convertView = View.inflate(parent.getContext(), R.layout.itemfirst, null);
                    holder.mTvNickFor = (TextView) convertView.findViewById(R.id.tv_nick_for);
                    holder.mTextFor = (TextView) convertView.findViewById(R.id.text_for);
                    holder.mImgFor = (ImageView) convertView.findViewById(R.id.img_for);
                    convertView.setTag(holder);

                    break;
                case TYPE_2:
                    convertView = View.inflate(parent.getContext(), R.layout.itemsecond, null);
                    holder.mTextSec = (TextView) convertView.findViewById(R.id.text_sec);
                    holder.mTvNickSec = (TextView) convertView.findViewById(R.id.tv_nick_sec);
                    convertView.setTag(holder);

                    break;
                case TYPE_3:
                    convertView = View.inflate(parent.getContext(), R.layout.itemthir, null);
                    holder.mTextThir = (TextView) convertView.findViewById(R.id.text_thir);
                    holder.mTvNickThir = (TextView) convertView.findViewById(R.id.tv_nick_thir);
                    holder.mImgThirFir = (ImageView) convertView.findViewById(R.id.img_thir_fir);
                    holder.mImgThirSec = (ImageView) convertView.findViewById(R.id.img_thir_sec);
                    holder.mImgThirThir = (ImageView) convertView.findViewById(R.id.img_thir_thir);
                    convertView.setTag(holder);
                    break;
            }

        } else {
            holder = (viewHolder) convertView.getTag();

        }
        switch (type) {
            case TYPE_1:
                holder.mTextFor.setText(list.get(position).getTitle());
                holder.mTvNickFor.setText(list.get(position).getMember_nick());
                // Glide is bound to the context given through setContext, so setContext must have
                // been called before rows are drawn.
                Glide.with(getContext())
                        .load(mImages.get(0))
                        .into(holder.mImgFor);
                break;
            case TYPE_2:
                holder.mTextSec.setText(list.get(position).getTitle());
                holder.mTvNickSec.setText(list.get(position).getMember_nick());

                break;
            case TYPE_3:

                holder.mTextThir.setText(list.get(position).getTitle());
                holder.mTvNickThir.setText(list.get(position).getMember_nick());
                // TYPE_3 guarantees at least three images, so indexes 0 to 2 exist.
                Glide.with(getContext())
                        .load(mImages.get(0))
                        .into(holder.mImgThirFir);
                Glide.with(getContext())
                        .load(mImages.get(1))
                        .into(holder.mImgThirSec);
                Glide.with(getContext())
                        .load(mImages.get(2))
                        .into(holder.mImgThirThir);


                break;
        }

        return convertView;
    }

    /**
     * One holder class serves all three layouts; only the fields for the row's own type are filled
     * in.
     */
    static class viewHolder {
        TextView mTextThir;
        TextView mTextSec;
        TextView mTextFor;
        ImageView mImgFor;
        TextView mTvNickFor;
        TextView mTvNickSec;
        TextView mTvNickThir;
        ImageView mImgThirFir;
        ImageView mImgThirSec;
        ImageView mImgThirThir;
    }

    /**
     * Sends a GET to the onCollect action with the login key, the article id at position and the
     * given type value, and parses the reply into LikeData.
     */
    private void getLike(int position, String type) {
        SharedPreferences sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sp.getString("key", "");
        // position indexes the same list that getView draws, so it must be a valid row position.
        String id = list.get(position).getId();

        String url = "https://www.app.example/index.php?m=Api&c=Article&a=onCollect&key=" + key +
                "&article_id=" + id + "&type=" + type;

        RequestParams requestParams = new RequestParams(url);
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
     * Sends a GET to the onClick action with the login key and the article id at position, then
     * shows the server's datas text in a toast.
     */
    private void postZan(int position) {

        SharedPreferences sp = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sp.getString("key", "");
        String id = list.get(position).getId();
        String url = "https://www.app.example/index.php?m=Api&c=Article&a=onClick&key=" + key +
                "&article_id=" + id;
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);
                // The toast shows the datas text whether or not the status is success; only the
                // way it is read differs.
                if (checkZanData.getStatus().equals("success")) {
                    String datas = checkZanData.getDatas();
                    Toast.makeText(mContext, datas, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, checkZanData.getDatas().toString(), Toast.LENGTH_SHORT).show();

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
