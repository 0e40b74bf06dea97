/*
 * Resolves a category id to its content for the category screen. Most ids map to a bundled JSON
 * asset, which is read, parsed into Content and posted to contentLive for observers obtained
 * through getContent. Four ids instead hand off to VideoFetcher.fetchHome with a mode number and
 * the caller's callback, so their results bypass the LiveData. An id not listed does nothing.
 */
package com.file.function.content;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.file.function.bean.Content;
import com.file.function.util.JsonAssetUtil;
import com.file.function.util.ToastUtil;

public class CategoryViewModel extends AndroidViewModel {
    /**
     * Holds the last Content parsed from an asset; it is only written by loadCategory.
     */
    MutableLiveData<Content> contentLive = new MutableLiveData<>();

    public CategoryViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Content> getContent() {
        return contentLive;
    }

    /**
     * A null tid shows a toast and stops; videoFetcher and callback are used only by the four
     * remote cases.
     */
    public void loadCategory(String tid, VideoFetcher videoFetcher, VideoFetcher.HomeDataCallback callback) {
        if (tid == null) {
            ToastUtil.showToast("数据异常");
            return;
        }
        // asset file holding the category content, or null when it is fetched remotely
        String source = null;
        switch (tid) {
            case "c40248cac1f44c278f8bd23a0bba8b4f":
                source = "My.json";
                break;
            case "c40248cab1f44c278f8bd23a0bba8b4f":
                source = "Live.json";
                break;
            case "c4a72503d2374b188cf74767f2276220":
                source = "VIP.json";
                break;
            case "65504aa451fb4b159bbfeb7161750411":
                source = "Basketball.json";
                break;
            case "634e89b44aeb4b2a99e9a1bb449daf8b":
                source = "Life.json";
                break;
            case "c33db6793aba48bea06b075c35c8be5a":
                // The remote cases leave source null, so the method returns right after the switch
                // and results arrive only through callback.
                videoFetcher.fetchHome(4, tid, callback);
                break;
            case "7412804a6aa24ca9be25fd8cd26f1995":
                videoFetcher.fetchHome(1, tid, callback);
                break;
            case "8146c5ff88a245b9af2ce7d2bf301b27":
                videoFetcher.fetchHome(2, tid, callback);
                break;
            case "d179143bacc948d28748338562a94648":
                videoFetcher.fetchHome(3, tid, callback);
                break;
            case "a4c28944cb0448579007c6c20c037127":
                source = "Physical.json";
                break;
            case "dae28835ebac4f629cc610b4d5a8df25":
                source = "Years70.json";
                break;
            case "1b14cb1608d3449c83585b48d47b53c1":
                source = "Clear4k.json";
                break;
            case "a868db298ef84dcbb22d919d02f473cb":
                source = "Documentary.json";
                break;
            case "9c58bbdacc1449a4bb84ad6af16ba20d":
                source = "Classroom.json";
                break;
            case "5e1958d0cf9341589db884d83aca79e3":
                source = "Everything.json";
                break;
            case "50e4dfe685a84f929ba08952d6081877":
                source = "Featured.json";
                break;
            case "b9c9229ef6534682919d7af67438e4d6":
                source = "Funny.json";
                break;
            case "695ed6a510934a93a9593b034a99fc01":
                source = "Car.json";
                break;
            case "d971d4585bd14e6fadab1aa2d27b71d6":
                source = "Game.json";
                break;
            case "9a5fd09ddfa64c4b95b3dc02b27c7576":
                source = "OrientalTheatre.json";
                break;
        }
        // Null here means either a remote case or an unlisted id; in both, contentLive keeps its
        // previous value.
        if (source == null) {
            return;
        }
        String json = JsonAssetUtil.readAsset(getApplication(), source);
        // When the asset read yields null, nothing is posted and observers see no change.
        if (json == null) {
            return;
        }
        Content content = JsonAssetUtil.fromJson2(json, Content.class);
        // postValue, unlike setValue, can be called from a background thread; the value reaches
        // observers on the main thread.
        contentLive.postValue(content);
    }

}
