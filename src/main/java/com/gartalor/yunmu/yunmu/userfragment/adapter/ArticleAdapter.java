/*
 * Backs a list of the user's articles, picking one of three row layouts per item by image count:
 * none, one or two (only the first image shown), or three or more (the first three shown). getView
 * inflates or reuses a row, caches its views in a holder for that type, then fills in the title,
 * category, read count and time. It shows the edit button and the cause panel only when the status
 * text contains 审核失败. Each row's delete and edit buttons carry the row position as their tag.
 * Delete opens a confirmation dialog whose yes button posts a delete request with the stored login
 * key; on a success status the item is removed and the list redrawn.
 */
package com.gartalor.yunmu.yunmu.userfragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.ArticleData;
import com.gartalor.yunmu.yunmu.userfragment.activity.PublishArticleActivity;
import com.gartalor.yunmu.yunmu.utils.SelfDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Context and list must be set through the setters before the adapter is used; getCount accepts a
 * null list, but getItem, getItemViewType and getView read it directly.
 */
public class ArticleAdapter extends BaseAdapter {
    /**
     * View-type ids must stay within 0 to getViewTypeCount()-1; TYPE_THREE is 2 and marks items
     * with three or more images.
     */
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_THREE = 2;
    private Context context;
    private List<ArticleData.DatasBean.ListBean> list;
    /**
     * Scratch list reassigned on every getView call; it holds nothing meaningful between rows.
     */
    private List<String> images;
    /**
     * Scratch list reassigned on every getItemViewType call.
     */
    private List<String> images1;
    private LayoutInflater inflater;
    private SelfDialog selfDialog;
    /**
     * First image URL of a one- or two-image row, set in getView just before it is bound.
     */
    private String url;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<ArticleData.DatasBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ArticleData.DatasBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can render before setList is called.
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
        images1 = list.get(position).getImages();
        // Maps image count to layout: 0 gives TYPE_ZERO, 1 or 2 give TYPE_ONE, 3 or more give
        // TYPE_THREE; for example, an item with 4 images gets TYPE_THREE and only its first three
        // are shown.
        return images1.size() == 0 ? TYPE_ZERO : ((images1.size() > 2) ? TYPE_THREE : TYPE_ONE);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so that each recycled
        // view matches the layout of the row it is reused for.
        return 3;
    }

    /**
     * First three image URLs of a row with three or more images, overwritten on each such getView
     * call.
     */
    private String url1, url2, url3;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder0 holder0 = null;
        ViewHolder1 holder1 = null;
        ViewHolder3 holder3 = null;
        // The type is computed first because it decides both which layout to inflate and which
        // holder cast is valid for a recycled view.
        final int type = getItemViewType(position);
        images = list.get(position).getImages();
        // With zero images neither url nor url1 to url3 is touched, so they keep earlier values,
        // but the zero-image layout binds no image.
        if (images.size() == 1 || images.size() == 2) {
            url = images.get(0);
        } else if (images.size() >= 3) {
            url1 = images.get(0);
            url2 = images.get(1);
            url3 = images.get(2);
        }


        // A null convertView means a fresh row: inflate the layout for this type, look up its
        // views once and attach listeners that read the position from the clicked view's tag at
        // click time, so the same listener stays correct after the row is reused for another
        // position.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            switch (type) {
                case TYPE_ZERO:
                    convertView = inflater.inflate(R.layout.item_article_zero, parent, false);
                    holder0 = new ViewHolder0();
                    holder0.tv_tittle0 = (TextView) convertView.findViewById(R.id.tv_tittle0);
                    holder0.tv_type0 = (TextView) convertView.findViewById(R.id.tv_type0);
                    holder0.tv_num_read0 = (TextView) convertView.findViewById(R.id.tv_num_read0);
                    holder0.tv_time0 = (TextView) convertView.findViewById(R.id.tv_time0);

                    holder0.iv_editor0 = (ImageView) convertView.findViewById(R.id.iv_editor0);

                    holder0.ll_cause0 = (LinearLayout) convertView.findViewById(R.id.ll_cause0);
                    holder0.tv_cause0 = (TextView) convertView.findViewById(R.id.tv_cause0);

                    holder0.ib_delete0 = (ImageButton) convertView.findViewById(R.id.ib_delete0);
                    holder0.ib_delete0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // the tag holds the position of the currently bound row
                            deleteHint((Integer) v.getTag());
                        }
                    });

                    // Opens the publish screen with the id of the article at the tagged position,
                    // so that a rejected article can be edited.
                    holder0.iv_editor0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PublishArticleActivity.class);
                            String id = list.get((Integer) view.getTag()).getId();
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }
                    });
                    // Storing the holder on the row lets a recycled view skip the findViewById
                    // lookups.
                    convertView.setTag(holder0);
                    break;
                case TYPE_ONE:
                    convertView = inflater.inflate(R.layout.item_article_one, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.tv_tittle1 = (TextView) convertView.findViewById(R.id.tv_tittle1);
                    holder1.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
                    holder1.tv_type1 = (TextView) convertView.findViewById(R.id.tv_type1);
                    holder1.tv_num_read1 = (TextView) convertView.findViewById(R.id.tv_num_read1);
                    holder1.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);

                    holder1.iv_editor1 = (ImageView) convertView.findViewById(R.id.iv_editor1);

                    holder1.ll_cause1 = (LinearLayout) convertView.findViewById(R.id.ll_cause1);
                    holder1.tv_cause1 = (TextView) convertView.findViewById(R.id.tv_cause1);

                    holder1.ib_delete1 = (ImageButton) convertView.findViewById(R.id.ib_delete1);
                    holder1.ib_delete1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteHint((Integer) v.getTag());
                        }
                    });

                    holder1.iv_editor1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PublishArticleActivity.class);
                            String id = list.get((Integer) view.getTag()).getId();
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }
                    });
                    convertView.setTag(holder1);

                    break;
                case TYPE_THREE:
                    convertView = inflater.inflate(R.layout.item_article_three, parent, false);
                    holder3 = new ViewHolder3();
                    holder3.tv_tittle3 = (TextView) convertView.findViewById(R.id.tv_tittle3);
                    holder3.iv_pic31 = (ImageView) convertView.findViewById(R.id.iv_pic31);
                    holder3.iv_pic32 = (ImageView) convertView.findViewById(R.id.iv_pic32);
                    holder3.iv_pic33 = (ImageView) convertView.findViewById(R.id.iv_pic33);

                    holder3.tv_type3 = (TextView) convertView.findViewById(R.id.tv_type3);
                    holder3.tv_num_read3 = (TextView) convertView.findViewById(R.id.tv_num_read3);
                    holder3.tv_time3 = (TextView) convertView.findViewById(R.id.tv_time3);

                    holder3.iv_editor3 = (ImageView) convertView.findViewById(R.id.iv_editor3);

                    holder3.ll_cause3 = (LinearLayout) convertView.findViewById(R.id.ll_cause3);
                    holder3.tv_cause3 = (TextView) convertView.findViewById(R.id.tv_cause3);

                    holder3.ib_delete3 = (ImageButton) convertView.findViewById(R.id.ib_delete3);
                    holder3.ib_delete3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteHint((Integer) v.getTag());
                        }
                    });
                    holder3.iv_editor3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PublishArticleActivity.class);
                            String id = list.get((Integer) view.getTag()).getId();
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }
                    });
                    convertView.setTag(holder3);

                    break;
            }
        } else {
            // The list view hands back only views of the same type, so the tag is cast to the
            // holder matching this position's type.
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

        // Binding runs for both new and recycled rows; every text, visibility and tag is set here
        // so that a reused row shows none of its previous item's data.
        switch (type) {
            case TYPE_ZERO:
                String status0 = list.get(position).getStatus();
                // The status string is shown directly ahead of the title in the same TextView.
                holder0.tv_tittle0.setText(status0 + list.get(position).getTitle().toString());
                holder0.tv_type0.setText(list.get(position).getCategory().toString());
                holder0.tv_num_read0.setText(list.get(position).getNum_look() + "阅读");
                holder0.tv_time0.setText(list.get(position).getAdd_time().toString());

                // Both views are set back to GONE in the other branch because a recycled row may
                // have shown them for a rejected article.
                if (status0.contains("审核失败")) {
                    holder0.iv_editor0.setVisibility(View.VISIBLE);
                    holder0.ll_cause0.setVisibility(View.VISIBLE);
                    holder0.tv_cause0.setText(list.get(position).getCause().toString());
                } else {
                    holder0.iv_editor0.setVisibility(View.GONE);
                    holder0.ll_cause0.setVisibility(View.GONE);
                }

                holder0.ib_delete0.setImageResource(R.drawable.rubish);
                // Tags are refreshed on each bind because the click listeners take the position
                // from them.
                holder0.ib_delete0.setTag(position);
                holder0.iv_editor0.setTag(position);
                break;
            case TYPE_ONE:
                String status1 = list.get(position).getStatus();
                holder1.tv_tittle1.setText(status1 + list.get(position).getTitle().toString());
                holder1.tv_type1.setText(list.get(position).getCategory().toString());
                holder1.tv_num_read1.setText(list.get(position).getNum_look() + "阅读");
                holder1.tv_time1.setText(list.get(position).getAdd_time().toString());

                if (status1.contains("审核失败")) {
                    holder1.iv_editor1.setVisibility(View.VISIBLE);
                    holder1.ll_cause1.setVisibility(View.VISIBLE);
                    holder1.tv_cause1.setText(list.get(position).getCause().toString());
                } else {
                    holder1.iv_editor1.setVisibility(View.GONE);
                    holder1.ll_cause1.setVisibility(View.GONE);
                }

                holder1.ib_delete1.setImageResource(R.drawable.rubish);

                ImageOptions imageOption1 = new ImageOptions.Builder().build();
                // Binds only the first image; for a two-image item the second URL is not shown.
                x.image().bind(holder1.iv_pic1, url, imageOption1);
                holder1.ib_delete1.setTag(position);
                holder1.iv_editor1.setTag(position);
                break;
            case TYPE_THREE:
                String status3 = list.get(position).getStatus();
                holder3.tv_tittle3.setText(status3 + list.get(position).getTitle().toString());
                ImageOptions imageOption = new ImageOptions.Builder().build();
                // url1 to url3 were set earlier in this same call, because an item in this branch
                // has at least three images.
                x.image().bind(holder3.iv_pic31, url1, imageOption);
                x.image().bind(holder3.iv_pic32, url2, imageOption);
                x.image().bind(holder3.iv_pic33, url3, imageOption);

                holder3.tv_type3.setText(list.get(position).getCategory().toString());
                holder3.tv_num_read3.setText(list.get(position).getNum_look() + "阅读");
                holder3.tv_time3.setText(list.get(position).getAdd_time().toString());

                if (status3.contains("审核失败")) {
                    holder3.iv_editor3.setVisibility(View.VISIBLE);
                    holder3.ll_cause3.setVisibility(View.VISIBLE);
                    holder3.tv_cause3.setText(list.get(position).getCause().toString());
                } else {
                    holder3.iv_editor3.setVisibility(View.GONE);
                    holder3.ll_cause3.setVisibility(View.GONE);
                }

                holder3.ib_delete3.setImageResource(R.drawable.rubish);
                holder3.ib_delete3.setTag(position);
                holder3.iv_editor3.setTag(position);
                break;
        }

        return convertView;
    }

    /**
     * Caches the views of the zero-image layout; ViewHolder1 and ViewHolder3 do the same for the
     * one-image and three-image layouts.
     */
    public class ViewHolder0 {
        TextView tv_tittle0;
        TextView tv_status0;
        TextView tv_type0;
        TextView tv_num_read0;
        TextView tv_time0;

        ImageView iv_editor0;

        LinearLayout ll_cause0;
        TextView tv_cause0;

        ImageButton ib_delete0;
    }

    public class ViewHolder1 {
        TextView tv_tittle1;
        TextView tv_status1;
        ImageView iv_pic1;
        TextView tv_type1;
        TextView tv_num_read1;
        TextView tv_time1;

        ImageView iv_editor1;

        LinearLayout ll_cause1;
        TextView tv_cause1;

        ImageButton ib_delete1;
    }

    public class ViewHolder3 {
        TextView tv_tittle3;
        TextView tv_status3;
        ImageView iv_pic31;
        ImageView iv_pic32;
        ImageView iv_pic33;
        TextView tv_type3;
        TextView tv_num_read3;
        TextView tv_time3;

        ImageView iv_editor3;

        LinearLayout ll_cause3;
        TextView tv_cause3;

        ImageButton ib_delete3;
    }

    /**
     * A new dialog is created on each call and kept in selfDialog so that both listeners can
     * dismiss it. Yes deletes the item at the given position, then dismisses; no only dismisses.
     */
    public void deleteHint(final int position) {
        selfDialog = new SelfDialog(context);
        selfDialog.setTitle("提示");
        selfDialog.setMessage("确定要删除吗");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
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

    /**
     * Posts the delete request for the item at position and changes the list only after the server
     * reports success.
     */
    public void deleteArticle(final int position) {
        SharedPreferences login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // The key saved in the login preferences and the article id are sent as query parameters.
        String key = login.getString("key", "");
        String id = list.get(position).getId();
        String url = "https://www.demo-site.example/index.php?m=Api&c=Article&a=delete&key=" + key + "&id=" + id;
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when status or datas is missing; that skips
                    // both the removal and the toast and only prints the stack trace.
                    String status = jsonObject.getString("status");
                    String datas = jsonObject.getString("datas");
                    // Only a status equal to success removes the item; any other status leaves the
                    // list unchanged but still shows the toast with status and datas.
                    if (status.equals("success")) {
                        // Removing shifts later items down by one index; the redraw that follows
                        // rebinds their position tags to the new indices.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                    Toast.makeText(context, status + " " + datas, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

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
}
