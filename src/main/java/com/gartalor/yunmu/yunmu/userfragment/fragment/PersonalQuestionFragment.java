/*
 * Shows a member's questions page by page in a ListView, fetched with xUtils GET requests and
 * parsed by Gson into PersonalQuestionalData. getQuestion builds each request from the stored
 * login key, the mMemberId argument and pageNo. Its success callback appends the rows to mData,
 * hands mData to the adapter and refreshes it. The scroll listener asks for the next page when a
 * drag starts while the last row is visible and the server reported more data. onResume starts
 * again from page 1, and tapping a row opens QAActivity with that row's id.
 */
package com.gartalor.yunmu.yunmu.userfragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartalor.yunmu.yunmu.R;
import com.gartalor.yunmu.yunmu.datas.PersonalQuestionalData;
import com.gartalor.yunmu.yunmu.userfragment.activity.QAActivity;
import com.gartalor.yunmu.yunmu.userfragment.adapter.PersonalQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人页（个人问答Fragment）
 */

public class PersonalQuestionFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected ListView mLvQuestionPersonal;
    protected TextView mTvDownloading;
    private String mMMemberId;
    private PersonalQuestionAdapter mPersonalQuestionAdapter;

    /**
     * Sent as curpage. It starts at 1, is raised before each next-page request and lowered again
     * when that request fails, so the next try asks for the same page.
     */
    int pageNo = 1;
    /**
     * True only while the last row is visible, as set in onScroll; the next page is requested only
     * when this is true.
     */
    boolean flag = false;
    boolean lowding = false;
    /**
     * Copied from the last response and false until one arrives, so no extra page is requested
     * before the first load completes.
     */
    boolean hasmore;
    boolean state = false;
    /**
     * Rows from all loaded pages; the adapter and the item click both read this same list, so a
     * click position is an index into it.
     */
    List<PersonalQuestionalData.DatasBean.ListBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_question, null);
        initView(rootView);
        // The success callback also clears the list when pageNo is 1.
        mData.clear();
        // Only starts the request; the success callback uses mPersonalQuestionAdapter, so the
        // adapter must be assigned before that callback runs.
        getQuestion();
        mPersonalQuestionAdapter = new PersonalQuestionAdapter();
        mLvQuestionPersonal.setAdapter(mPersonalQuestionAdapter);
        mLvQuestionPersonal.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The touch-scroll state is entered once per drag, so one gesture at the bottom
                // asks for one page. Example: after page 1 with hasmore true, a drag at the end
                // sets pageNo to 2 and requests curpage=2.
                if (flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (hasmore) {
                        pageNo = pageNo + 1;
                        Log.e("pageNo", pageNo + "+" + hasmore);
                        getQuestion();
                        mTvDownloading.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 10 plus 5 visible equals 15 total, so the end is reached.
                // An empty list (0 + 0 == 0) also counts as the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        mData.clear();
        // With pageNo back at 1 the success callback replaces mData, so returning to this screen
        // reloads from the first page.
        pageNo = 1;
        getQuestion();
        super.onResume();
    }

    private void getQuestion() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String key = sharedPreferences.getString("key", "");
        Bundle mBundle = getArguments();
        // Without arguments mMMemberId keeps its previous value, null on the first call, and is
        // joined into the URL as it is.
        if (mBundle != null) {
            mMMemberId = mBundle.getString("mMemberId");
        }
        String url = "https://www.farm-app.example/index.php?m=Api&c=Index" + "&a=questionsList" + "&member_id=" + mMMemberId + "&key=" + key + "&page=5" + "&curpage=" + pageNo;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                state = false;
                Gson gson = new Gson();
                PersonalQuestionalData questionalData = gson.fromJson(result, PersonalQuestionalData.class);
                List<PersonalQuestionalData.DatasBean.ListBean> list = questionalData.getDatas().getList();
                hasmore = questionalData.getDatas().isHasmore();
                // The loading label only changes its text here; if it was made visible it stays
                // visible with the all-loaded message.
                if (!hasmore) {
                    mTvDownloading.setText("数据已全部加载完毕");
                }
                // Page 1 replaces the rows, later pages append to them.
                if (pageNo == 1) {
                    mData.clear();
                }
                mData.addAll(list);
                mPersonalQuestionAdapter.setList(mData);
                mPersonalQuestionAdapter.setContext(getContext());
                mPersonalQuestionAdapter.notifyDataSetChanged();
                // Set again after every load; it reads mData at click time, so positions match the
                // list after appends.
                mLvQuestionPersonal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String qAId = mData.get(position).getId();
                        Intent intent = new Intent(getContext(), QAActivity.class);
                        intent.putExtra("qAId", qAId);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(rootView.getContext(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
                // Undoes the increment made in the scroll listener; page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                mTvDownloading.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void initView(View rootView) {
        mLvQuestionPersonal = (ListView) rootView.findViewById(R.id.lv_question_personal);
        mTvDownloading = (TextView) rootView.findViewById(R.id.tv_downloading);
    }

    @Override
    public void onClick(View v) {

    }
}
