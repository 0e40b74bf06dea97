/*
 * Search results screen. start passes the query under "key.vod.name", and onCreate shows it in
 * quotes, places a TagVideoFragment in vg_vod_list and runs SearchRepository.searchVideos. Each
 * video the repository reports is added both to videoList, whose size drives the result count
 * text, and to the fragment; keyword results are ignored.
 */
package com.file.function.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.content.SearchRepository;
import com.file.function.ui.TagVideoFragment;
import com.google.gson.Gson;
import com.owen.player.info.CommonVideoVo;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ShowResultActivity extends BaseActivity {
    @BindView(R.id.vg_vod_list)
    FrameLayout vgVodList;
    @BindView(R.id.pb_loading)
    AVLoadingIndicatorView pbLoading;
    @BindView(R.id.search_wd)
    TextView searchWd;
    @BindView(R.id.search_num)
    TextView searchNum;
    private SearchRepository searchHelper;
    /**
     * Holds every reported video; only its size is read, for the count text.
     */
    private ArrayList<CommonVideoVo> videoList;

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, ShowResultActivity.class);
        intent.putExtra("key.vod.name", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        ButterKnife.bind(this);

        String queryKey = getIntent().getStringExtra("key.vod.name");
        // With no query the layout is shown, but no fragment or search is set up.
        if (TextUtils.isEmpty(queryKey)) {
            return;
        }
        Gson gson = new Gson();
        searchWd.setText(MessageFormat.format("“{0}”", queryKey));
        videoList = new ArrayList<>();

        TagVideoFragment tagFragment = TagVideoFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.vg_vod_list, tagFragment);
        fragmentTransaction.commitAllowingStateLoss();
        searchHelper = new SearchRepository(new SearchRepository.VideoCallback() {
            @Override
            public void onVideo(CommonVideoVo video) {
                videoList.add(video);
                // post queues the text change on the view's UI thread, so the label updates on the
                // main thread whichever thread onVideo runs on; e.g. after the third video it
                // reads 找到 3 个相似结果.
                searchNum.post(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {

                        searchNum.setText(String.format("找到 %d 个相似结果", videoList.size()));


                    }
                });
                // addVideo is called directly from the callback, outside the posted Runnable.
                tagFragment.addVideo(video);
            }

        }, new SearchRepository.KeywordCallback() {
            @Override
            public void onKeywords(ArrayList<String> keywords) {

            }
        });
        searchHelper.searchVideos(queryKey);
    }

}
