package com.file.function.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.http.LocalHttpServer;
import com.file.function.util.DensityUtils;
import com.file.function.util.QrCodeGenerator;
import com.file.function.util.SearchHistoryManager;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Search by phone: the screen starts LocalHttpServer and shows the QR code and address of this
 * device's server. Text typed on the phone arrives as "remote_input_wd"; "input_done_go" opens
 * the results for the keyword.
 */
public class VideoSearchActivity extends BaseActivity {
    @BindView(R.id.search_code)
    ImageView searchCode;
    @BindView(R.id.ip_tip)
    TextView ipTip;

    private LocalHttpServer localServer;
    private String keyword;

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
        searchCode.setImageBitmap(QrCodeGenerator.createQrCode(address, size, size, null, null));
        ipTip.setText(address);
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
        keyword = input;
    }

    /**
     * An empty keyword from the phone searches for the text typed so far.
     */
    @Subscribe(tags = {@Tag("input_done_go")}, thread = EventThread.MAIN_THREAD)
    public void onInputDone(String input) {
        if (!TextUtils.isEmpty(input)) {
            keyword = input;
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchHistoryManager.addKeyword(keyword);
        ShowResultActivity.start(this, keyword);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        localServer.stopServer();
        super.onDestroy();
    }
}
