package com.file.function.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.bean.VodStrVo;
import com.file.function.content.SearchRepository;
import com.file.function.http.LocalHttpServer;
import com.file.function.presenter.TagGridPresenter;
import com.file.function.ui.VodStrRegistry;
import com.file.function.util.DensityUtils;
import com.file.function.util.QrCodeGenerator;
import com.file.function.util.SearchHistoryManager;
import com.file.function.widgets.BitmapPreviewDialog;
import com.file.function.widgets.LQREditText;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The search screen: the keyword is typed here or on a phone. The screen starts LocalHttpServer
 * and shows the QR code and address of this device's server. Text typed on the phone arrives as
 * "remote_input_wd"; "input_done_go" opens the results for the keyword. Beside it stand the search
 * history and the hot words, which become suggestions for the keyword once one is typed.
 */
public class VideoSearchActivity extends BaseActivity {
    @BindView(R.id.search_code)
    ImageView searchCode;
    @BindView(R.id.ip_tip)
    TextView ipTip;

    private LocalHttpServer localServer;
    private String keyword;
    private LQREditText searchInput;
    private final WordList historyList = new WordList();
    private final WordList hotList = new WordList();

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, VideoSearchActivity.class);
        intent.putExtra("key.vod.name", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_input_layout);
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra("key.vod.name");
        RxBus.get().register(this);
        localServer = new LocalHttpServer();
        localServer.startServer();
        String address = "http://" + localAddress() + ":8686/";
        int size = DensityUtils.dp2px(this, 180);
        Bitmap code = QrCodeGenerator.createQrCode(address, size, size, null, null);
        searchCode.setImageBitmap(code);
        searchCode.setOnClickListener(v -> BitmapPreviewDialog.create(this, code).show());
        ipTip.setText(address);

        ArrayObjectAdapter lists = new ArrayObjectAdapter(new VodStrRegistry());
        lists.add(wordList("搜索历史", historyList));
        lists.add(wordList("热门搜索", hotList));
        ((HorizontalGridView) findViewById(R.id.word_lists)).setAdapter(new ItemBridgeAdapter(lists));
        historyList.show(SearchHistoryManager.getAllKeywords());

        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                fetchWords(keyword);
            }
        });
        // A hardware Enter reaches the listener on key down and on key up: the key up searches.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                search(keyword);
            }
            return true;
        });
        if (TextUtils.isEmpty(keyword)) {
            fetchWords("");
        } else {
            searchInput.setText(keyword);
        }
    }

    /**
     * Fetches the hot words for an empty text, else its suggestions; an answer is shown only while
     * the field still holds the text it was asked for, so a late answer for an earlier text is
     * dropped.
     */
    private void fetchWords(String text) {
        SearchRepository words = new SearchRepository(null, list -> {
            if (text.equals(searchInput.getText().toString())) {
                hotList.show(list);
            }
        });
        if (TextUtils.isEmpty(text)) {
            words.fetchHotWords();
        } else {
            words.fetchSuggestions(text);
        }
    }

    private static VodStrVo wordList(String title, WordList listener) {
        VodStrVo vo = new VodStrVo();
        vo.title = title;
        vo.bindListener = listener;
        return vo;
    }

    /**
     * Saves a new keyword in the history and opens its results; an empty keyword does nothing.
     */
    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (!SearchHistoryManager.containsKeyword(word)) {
            SearchHistoryManager.addKeyword(word);
            historyList.show(SearchHistoryManager.getAllKeywords());
        }
        ShowResultActivity.start(this, word);
    }

    /**
     * One keyword list of the screen: it keeps the words and hands them to the list shown for it.
     * A chosen word is searched; clearing the history list empties the saved history.
     */
    private class WordList implements TagGridPresenter.TagListener {
        private final ArrayList<String> words = new ArrayList<>();
        private TagGridPresenter.ListCallback callback;

        void show(ArrayList<String> list) {
            words.clear();
            words.addAll(list);
            if (callback != null) {
                callback.onItemsLoaded(new ArrayList<>(words));
            }
        }

        @Override
        public void setListCallback(TagGridPresenter.ListCallback callback) {
            this.callback = callback;
            if (!words.isEmpty()) {
                callback.onItemsLoaded(new ArrayList<>(words));
            }
        }

        @Override
        public void onTagSelected(String tag) {
            search(tag);
        }

        @Override
        public void onClear() {
            if (this == historyList) {
                SearchHistoryManager.clearAll();
            }
            words.clear();
        }
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or 127.0.0.1.
     */
    private static String localAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    @Subscribe(tags = {@Tag("remote_input_wd")}, thread = EventThread.MAIN_THREAD)
    public void onRemoteInput(String input) {
        searchInput.setText(decode(input));
    }

    /**
     * The server hands on the raw query after "wd=", so the phone's text comes percent-encoded.
     */
    private static String decode(String input) {
        try {
            return URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return input;
        }
    }

    /**
     * An empty keyword from the phone searches for the text typed so far.
     */
    @Subscribe(tags = {@Tag("input_done_go")}, thread = EventThread.MAIN_THREAD)
    public void onInputDone(String input) {
        if (!TextUtils.isEmpty(input)) {
            keyword = decode(input);
        }
        search(keyword);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        localServer.stopServer();
        super.onDestroy();
    }
}
