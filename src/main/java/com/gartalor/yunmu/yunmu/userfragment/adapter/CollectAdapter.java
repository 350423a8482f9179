/*
 * Feeds a list view with the user's collected articles, choosing one of three row layouts by how
 * many images an item has: none, one or two, or three or more. getView inflates a layout only for
 * a new row, caches its views in a matching holder stored as the row's tag, then fills in text and
 * loads images through xUtils. Each row's delete button carries its position as a tag. deleteHint
 * uses that position to open a confirm dialog, and deleteArticle uses it to post a delete request
 * and, on success, drop the item and refresh the list. A context must be set before rows are
 * built, since inflation, the dialog and the preferences lookup all use it.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.MyCollectData;
import com.gartalor.yunmu.yunmu.utils.SelfDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CollectAdapter extends BaseAdapter{
    /**
     * Backing data set through setList; getCount treats null as empty, but the other methods index
     * into it directly, and deleteArticle removes from it in place.
     */
    private List<MyCollectData.DatasBean.ListBean> list;
    private Context context;
    LayoutInflater inflater;
    /**
     * images and the url fields are scratch state: getView writes them at the start of each call
     * and reads them later in the same call when binding pictures.
     */
    private List<String> images;
    private List<String>images1;
    private String url;
    private String url1;
    private String url2;
    private String url3;
    /**
     * Row-type values must stay within 0 to getViewTypeCount() minus 1, because the list view uses
     * them to index its recycled views; TYPE_THREE holds 2.
     */
    private static final int TYPE_ZERO=0;
    private static final int TYPE_ONE=1;
    private static final int TYPE_THREE=2;
    /**
     * Rebuilt on each deleteHint call; its button listeners dismiss whatever this field holds,
     * which is the most recently built dialog.
     */
    private SelfDialog selfDialog;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<MyCollectData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<MyCollectData.DatasBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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

    @Override
    public int getItemViewType(int position) {
         // Example: 0 images gives TYPE_ZERO, 1 or 2 give TYPE_ONE, and 3 or more give TYPE_THREE,
         // so a two-image item is shown in the single-picture layout.
         images1=list.get(position).getImages();
        if (images1.size()==0){
            return TYPE_ZERO;
        }else if(images1.size()>2){
            return TYPE_THREE;
        }else {
            return TYPE_ONE;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must match the three distinct values getItemViewType can return.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder0 holder0=null;
        ViewHolder1 holder1=null;
        ViewHolder3 holder3=null;
        // The type decides both which layout is inflated and which holder cast is made on a
        // recycled view; the list view only hands back a convertView built for the same type,
        // which keeps those casts valid.
        int type = getItemViewType(position);
        images=list.get(position).getImages();
        // With one or two images, only the first URL is kept for the single picture slot; with
        // three or more, the first three fill the three slots. With none, the url fields keep
        // earlier values, but TYPE_ZERO rows never read them.
        if (images.size()==1||images.size()==2){
            url=images.get(0);
        }else if(images.size()>2){
            url1=images.get(0);
             url2=images.get(1);
             url3=images.get(2);
        }

        // A new row inflates its type's layout and builds the holder. The click listener is
        // attached only here and reads the position from the button's tag at click time, so it
        // stays correct when the row is reused for another item.
        if (convertView==null) {
            inflater = LayoutInflater.from(context);
            switch (type) {

                case TYPE_ZERO:
                    convertView=inflater.inflate(R.layout.item_article_zero,parent,false);
                    holder0=new ViewHolder0();
                    holder0.tv_tittle0=convertView.findViewById(R.id.tv_tittle0);
                    holder0.tv_type0=convertView.findViewById(R.id.tv_type0);
                    holder0.tv_num_read0=convertView.findViewById(R.id.tv_num_read0);
                    holder0.tv_time0=convertView.findViewById(R.id.tv_time0);
                    holder0.ib_delete0=convertView.findViewById(R.id.ib_delete0);
                //点击图标显示删除dialog
                    holder0.ib_delete0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteHint((Integer) v.getTag());

                        }
                    });
                    convertView.setTag(holder0);
                    break;
                case TYPE_ONE:
                    convertView=inflater.inflate(R.layout.item_article_one,parent,false);
                    holder1=new ViewHolder1();
                    holder1.tv_tittle1=convertView.findViewById(R.id.tv_tittle1);
                    holder1.iv_pic1=convertView.findViewById(R.id.iv_pic1);
                    holder1.tv_type1=convertView.findViewById(R.id.tv_type1);
                    holder1.tv_num_read1=convertView.findViewById(R.id.tv_num_read1);
                    holder1.tv_time1=convertView.findViewById(R.id.tv_time1);
                    holder1.ib_delete1=convertView.findViewById(R.id.ib_delete1);
                //点击图标显示删除dialog
                    holder1.ib_delete1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteHint((Integer) v.getTag());

                        }
                    });
                    convertView.setTag(holder1);
                    break;
                case TYPE_THREE:
                    convertView=inflater.inflate(R.layout.item_article_three,parent,false);
                    holder3=new ViewHolder3();
                    holder3.tv_tittle3=convertView.findViewById(R.id.tv_tittle3);
                    holder3.iv_pic31=convertView.findViewById(R.id.iv_pic31);
                    holder3.iv_pic32=convertView.findViewById(R.id.iv_pic32);
                    holder3.iv_pic33=convertView.findViewById(R.id.iv_pic33);
                    holder3.tv_type3=convertView.findViewById(R.id.tv_type3);
                    holder3.tv_num_read3=convertView.findViewById(R.id.tv_num_read3);
                    holder3.tv_time3=convertView.findViewById(R.id.tv_time3);
                    holder3.ib_delete3=convertView.findViewById(R.id.ib_delete3);
                //点击图标显示删除dialog
                    holder3.ib_delete3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteHint((Integer) v.getTag());

                        }
                    });
                    convertView.setTag(holder3);
                    break;
            }

        }else {
            // Recycled rows reuse the holder cached in the tag; only the holder for this type is
            // non-null afterwards, and the fill switch below reads only that one.
            switch (type) {
                case TYPE_ZERO:
                    holder0 = (ViewHolder0) convertView.getTag();
                    break;
                case TYPE_ONE:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_THREE:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

        // Fills the holder from the current item on every call, new or recycled, so no text from
        // an earlier item remains; the num_look count is shown with a fixed suffix appended.
        switch (type){
            case TYPE_ZERO:
                holder0.tv_tittle0.setText(list.get(position).getTitle().toString());
                holder0.tv_type0.setText(list.get(position).getCategory().toString());
                holder0.tv_num_read0.setText(list.get(position).getNum_look()+"阅读");
                holder0.tv_time0.setText(list.get(position).getAdd_time().toString());
                holder0.ib_delete0.setImageResource(R.drawable.rubish);
                // The tag is reset on each bind so a recycled button reports the position it now
                // shows, which the click listener passes to deleteHint.
                holder0.ib_delete0.setTag(position);
                break;
            case TYPE_ONE:
                holder1.tv_tittle1.setText(list.get(position).getTitle().toString());
                holder1.tv_type1.setText(list.get(position).getCategory().toString());
                holder1.tv_num_read1.setText(list.get(position).getNum_look()+"阅读");
                holder1.tv_time1.setText(list.get(position).getAdd_time().toString());
                holder1.ib_delete1.setImageResource(R.drawable.rubish);
                holder1.ib_delete1.setTag(position);
                // Loads the first image URL, cached above, into the single picture slot using
                // default xUtils options.
                ImageOptions imageOption1=new ImageOptions.Builder().build();
                x.image().bind(holder1.iv_pic1,url,imageOption1);
                break;
            case TYPE_THREE:
                holder3.tv_tittle3.setText(list.get(position).getTitle().toString());
                // The three slots take the first three image URLs; images past the third are not
                // shown.
                ImageOptions imageOption=new ImageOptions.Builder().build();
                x.image().bind(holder3.iv_pic31,url1,imageOption);
                x.image().bind(holder3.iv_pic32,url2,imageOption);
                x.image().bind(holder3.iv_pic33,url3,imageOption);
                holder3.tv_type3.setText(list.get(position).getCategory().toString());
                holder3.tv_num_read3.setText(list.get(position).getNum_look()+"阅读");
                holder3.tv_time3.setText(list.get(position).getAdd_time().toString());
                holder3.ib_delete3.setImageResource(R.drawable.rubish);
                holder3.ib_delete3.setTag(position);
                break;
        }
        return convertView;
    }

    /**
     * Caches the no-image layout's views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder0{
        TextView tv_tittle0;
        TextView tv_type0;
        TextView tv_num_read0;
        TextView tv_time0;
        ImageButton ib_delete0;
        TextView tv_praise0;
        TextView tv_discuss0;
    }
    /**
     * Holder for the single-picture layout, filled once at inflation and reused while the row is
     * recycled.
     */
    public class ViewHolder1{
        TextView tv_tittle1;
        ImageView iv_pic1;
        TextView tv_type1;
        TextView tv_num_read1;
        TextView tv_time1;
        ImageButton ib_delete1;
        TextView tv_praise1;
        TextView tv_discuss1;
    }
    /**
     * Holder for the three-picture layout, with one ImageView per displayed image.
     */
    public class ViewHolder3{
        TextView tv_tittle3;
        ImageView iv_pic31;
        ImageView iv_pic32;
        ImageView iv_pic33;
        TextView tv_type3;
        TextView tv_num_read3;
        TextView tv_time3;
        ImageButton ib_delete3;
        TextView tv_praise3;
        TextView tv_discuss3;
    }

    //点击图标显示删除dialog
    public void deleteHint(final int position){
         // A fresh dialog is built per click; confirming runs deleteArticle for the given position
         // and then dismisses, while cancelling only dismisses.
         selfDialog=new SelfDialog(context);
        selfDialog.setTitle("提示");
        selfDialog.setMessage("确定要删除吗");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //执行删除
                deleteArticle(position);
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
    }

    public void deleteArticle(final int position){
        // Reads the stored login key from the private "login" preferences. The key and the item's
        // id are then sent as query parameters, together with a delete type, in a POST through
        // xUtils.
        String key=getContext().getSharedPreferences("login", Context.MODE_PRIVATE).getString("key", "");
        String id=list.get(position).getId();
        String url="https://www.api.example/index.php?m=Api&c=Article&a=onCollect&key="+key+"&article_id="+id+"&type=del";
        RequestParams requestParams=new RequestParams(url);
        // Runs after the response arrives. The list changes only when status equals "success".
        // notifyDataSetChanged then makes the view re-query getCount and rebind its rows, so the
        // items after the removed index, and their delete tags, move up by one.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String status=jsonObject.getString("status");
                    String datas=jsonObject.getString("datas");
                    if (status.equals("success")){
                        list.remove(position);
                        CollectAdapter.this.notifyDataSetChanged();
                    }

                    // The toast shows the status and datas strings whatever the status is. A body
                    // that is not JSON, or lacks either field, throws JSONException, and then no
                    // toast is shown.
                    Toast.makeText(context, status+" "+datas, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors, cancellation and completion give no feedback and leave the list
            // unchanged.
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
