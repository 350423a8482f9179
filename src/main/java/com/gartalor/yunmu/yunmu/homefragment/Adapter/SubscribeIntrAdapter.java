/*
 * Feeds a ListView with article entries, each drawn with one of three row layouts chosen by its
 * image count: none, one or two, or more than two. getView first calls getItemViewType, which
 * stores that entry's image list in mImages, and the image-loading code then reads that field, so
 * the two calls must stay in that order for the same position. Rows are recycled per type through
 * a holder kept as the view's tag. Images are sized from the width passed to setScreenWidth. Two
 * private helpers send GET requests with the saved login key and parse the JSON reply with Gson.
 */
package com.gartalor.yunmu.yunmu.homefragment.Adapter;

import android.content.Context;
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
import com.gartalor.yunmu.yunmu.datas.SubscribeIntrData;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeIntrAdapter extends BaseAdapter {

    List<SubscribeIntrData.DatasBean.ArticleListBean> list;

    private Context mContext;
    /**
     * Image list of the entry whose type was computed last; getItemViewType writes it and getView
     * reads it for the same position.
     */
    private List<?> mImages;
    /**
     * Used as a pixel width to size each thumbnail to a third of it; it stays 0 until
     * setScreenWidth is called.
     */
    private int mScreenWidth;


    //共3种item类型,每条item属于不同的类型
    final int TYPE_1 = 0;
    /**
     * The values must be 0, 1 and 2, because ListView requires view types in the range 0 to
     * getViewTypeCount() - 1.
     */
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Must be set before rows are drawn, because every Glide image load in getView uses this
     * Context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public List<SubscribeIntrData.DatasBean.ArticleListBean> getList() {
        return list;
    }

    public void setList(List<SubscribeIntrData.DatasBean.ArticleListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //BaseAdapter获得每个条目的类型
    @Override
    public int getItemViewType(int position) {
        // Zero images gives TYPE_2, three or more gives TYPE_3, and one or two gives TYPE_1, which
        // loads only the first image; the stored mImages is what getView later reads for its image
        // URLs.
        mImages = list.get(position).getImages();
        if(mImages.size()==0){
            return TYPE_2;
        }else if (mImages.size()>2){
            return TYPE_3;
        }
        return TYPE_1;
    }

    //每个条目类型的总数
    @Override
    public int getViewTypeCount() {
        // Matches the three TYPE constants, so ListView keeps a separate recycle pool per layout
        // and only passes getView a convertView of the same type.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        viewHolder holder = null;
        int type = getItemViewType(position);

        // A new row inflates the layout for its type and fills only that layout's fields in the
        // holder; the holder's other fields stay null.
        if (convertView == null) {
            holder = new viewHolder();
            switch (type) {
                case TYPE_1:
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
                    convertView = View.inflate(parent.getContext(), R.layout.itemsecond, null);
                    holder.mTextSec = (TextView) convertView.findViewById(R.id.text_sec);
                    holder.mTvNickSec = (TextView) convertView.findViewById(R.id.tv_nick_sec);
                    holder.mTvAuthNameSec = (TextView) convertView.findViewById(R.id.tv_authName_sec);
                    holder.mImgAuthNameSec = (ImageView) convertView.findViewById(R.id.img_authName_sec);
                    holder.mImgPaySec = (ImageView) convertView.findViewById(R.id.img_pay_sec);
                    convertView.setTag(holder);
                    break;
                case TYPE_3:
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
            // Reusing the tag without a type check relies on ListView recycling views per type, as
            // set up by getViewTypeCount.
            holder = (viewHolder) convertView.getTag();
        }

        switch (type) {
            case TYPE_1:
                holder.mTextFor.setText(list.get(position).getTitle());
                holder.mTvNickFor.setText(list.get(position).getMember_nick());
                //是否显示付费图标
                boolean is_tg = list.get(position).isIs_tg();
                if(is_tg){
                    holder.mImgPayFor.setVisibility(View.VISIBLE);
                }else{
                    holder.mImgPayFor.setVisibility(View.GONE);
                }
                String auth_name = list.get(position).getAuth_name();
                // An empty author name clears the text and hides the author icon, so a recycled
                // row shows no leftover name.
                if(auth_name.length()>0){
                    holder.mTvAuthNameFor.setText(" - "+auth_name);
                    holder.mImgAuthNameFor.setVisibility(View.VISIBLE);
                }else{
                    holder.mTvAuthNameFor.setText("");
                    holder.mImgAuthNameFor.setVisibility(View.GONE);
                }

                // With a screen width of 1080, the width is 1080/3 = 360 (integer division happens
                // first) and the height is (int)(360*0.65) = 234.
                int heightFor = (int) ((mScreenWidth/3)*0.65); //为了改变外形
                // Concatenating with "" turns the untyped list element into a String before Glide
                // loads it at the computed size.
                Glide.with(getContext()).load(""+mImages.get(0)).override((mScreenWidth / 3),heightFor).into(holder.mImgFor);
                break;
            case TYPE_2:
                holder.mTextSec.setText(list.get(position).getTitle());
                holder.mTvNickSec.setText(list.get(position).getMember_nick());
                boolean is_tg_sec = list.get(position).isIs_tg();
                if(is_tg_sec){
                    holder.mImgPaySec.setVisibility(View.VISIBLE);
                }else{
                    holder.mImgPaySec.setVisibility(View.GONE);
                }
                String auth_name_sec = list.get(position).getAuth_name();
                if(auth_name_sec.length()>0){
                    holder.mTvAuthNameSec.setText(" - "+auth_name_sec);
                    holder.mImgAuthNameSec.setVisibility(View.VISIBLE);
                }else{
                    holder.mTvAuthNameSec.setText("");
                    holder.mImgAuthNameSec.setVisibility(View.GONE);
                }
                break;
            case TYPE_3:
                holder.mTextThir.setText(list.get(position).getTitle());
                holder.mTvNickThir.setText(list.get(position).getMember_nick());
                int height = (int) ((mScreenWidth/3)*0.65); //为了改变外形
                // This branch runs only when there are more than two images, so indexes 0 to 2
                // exist; any images past the third are not shown.
                Glide.with(getContext()).load(""+mImages.get(0)).override((mScreenWidth / 3),height).into(holder.mImgThirFir);
                Glide.with(getContext()).load(""+mImages.get(1)).override((mScreenWidth / 3),height).into(holder.mImgThirSec);
                Glide.with(getContext()).load(""+mImages.get(2)).override((mScreenWidth / 3),height).into(holder.mImgThirThir);
                boolean is_tg_thir = list.get(position).isIs_tg();
                if(is_tg_thir){
                    holder.mImgPayThir.setVisibility(View.VISIBLE);
                }else{
                    holder.mImgPayThir.setVisibility(View.GONE);
                }
                String auth_name_thir = list.get(position).getAuth_name();
                if(auth_name_thir.length()>0){
                    holder.mTvAuthNameThir.setText(" - "+auth_name_thir);
                    holder.mImgAuthNameThir.setVisibility(View.VISIBLE);
                }else{
                    holder.mTvAuthNameThir.setText("");
                    holder.mImgAuthNameThir.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    /**
     * Sends a GET to the onCollect action with the saved login key (an empty string if none is
     * stored), the entry's id and the given type, then parses the reply into LikeData and reads
     * its status.
     */
    private void getLike(int position,String type) {
        String key = getContext().getSharedPreferences("login", Context.MODE_PRIVATE).getString("key", "");
        String id = list.get(position).getId();
        final String likeUrl ="https://www.farmapp.example/index.php?m=Api&c=Article&a=onCollect&key="+key+"&article_id="+id+"&type="+type+"";
        //日志中不输出登录key
        Log.e("likeUrl","article_id="+id+"&type="+type);
        RequestParams requestParams = new RequestParams(likeUrl);

        // xUtils runs the request in the background and calls back with the response body as a
        // String.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LikeData likeData = gson.fromJson(result, LikeData.class);
                String status = likeData.getStatus();
                if(status.equals("success")){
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
     * Sends a GET to the onClick action for the entry at this position with the saved login key;
     * on a "success" status, the reply's datas string is shown as a short Toast.
     */
    private void postZan(int position) {
        String key = mContext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("key", "");
        String id = list.get(position).getId();
        String url ="https://www.farmapp.example/index.php?m=Api&c=Article&a=onClick&key="+key+"&article_id="+id;
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckZanData checkZanData = gson.fromJson(result, CheckZanData.class);
                String status = checkZanData.getStatus();
                if(status.equals("success")){
                    String datas = checkZanData.getDatas();
                    Toast.makeText(mContext,datas, Toast.LENGTH_SHORT).show();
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
     * One holder class serves all three layouts; each row fills only the fields for its own type
     * (For, Sec or Thir), and getView reads only those same fields when binding.
     */
    static class viewHolder {
        TextView mTextFor,mTvNickFor,mTvAuthNameFor;
        TextView mTextSec,mTvNickSec,mTvAuthNameSec;
        TextView mTextThir,mTvNickThir,mTvAuthNameThir;

        ImageView mImgFor,mImgThirFir,mImgThirSec,mImgThirThir;
        ImageView mImgAuthNameFor,mImgAuthNameSec,mImgAuthNameThir;
        ImageView mImgPayFor,mImgPaySec,mImgPayThir;




    }
}
