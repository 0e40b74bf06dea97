/*
 * Resolves play addresses through stored rule sources. canParse accepts parse type 2 when the DAO
 * holds a rule whose name equals the tag. parse loads the first such rule, deserialises its JSON
 * into a RuleSourceBean, obtains a SourceService and subscribes to its play stream, reporting the
 * URL of each emitted VideoVo. Subscriptions collect in a CompositeDisposable that each parse call
 * and dispose() discard, so only the latest parse keeps running.
 */
package com.owen.player.parse;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.owen.player.PlayerManager;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.ResRuleDao;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.source.transformer.RuleResultMapper;
import com.owen.player.source.SourceService;

import java.util.List;

public class RuleParser implements Parser {
    private io.reactivex.disposables.CompositeDisposable disposable;
    private ResRuleDao ruleDao;

    public RuleParser() {
        this.ruleDao = AppDbManager.getInstance(PlayerManager.getAppContext()).resRuleDao();
    }

    @Override
    public void parse(VideoVo vid, Parser.Callback callback) {
        // Disposing the previous container cancels any parse still in flight before the new one
        // starts.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        this.disposable = new io.reactivex.disposables.CompositeDisposable();
        if(callback == null){
            return;
        }
        RuleSourceBean ruleSourceBean;
        boolean hasPlayUrl;
        Gson gson = new Gson();
        // Relies on canParse having found a row for this tag; an empty result makes get(0) throw.
        ResRuleInfo resRuleInfo = (ResRuleInfo) this.ruleDao.getName(vid.getTag()).get(0);
        if (resRuleInfo == null) {
            return;
        }
        ruleSourceBean = gson.fromJson(resRuleInfo.getRuleStr(), RuleSourceBean.class);
        if (ruleSourceBean == null) {
            return;
        }
        SourceService sourceService = SourceService.getInstance(ruleSourceBean);
        if (sourceService == null) {
            return;
        }
        // True when the rule has no URL; in that case the parse stops without calling the
        // callback.
        hasPlayUrl = TextUtils.isEmpty(resRuleInfo.getUrl());
        if (hasPlayUrl) {
            return;
        }
        Observable playProcess = sourceService.play(vid, resRuleInfo.getUrl());
        if (playProcess == null) {
            return;
        }
        playProcess.compose(RuleResultMapper::transform).subscribe(new Observer<VideoVo>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(VideoVo videoVo) {
                // Each emission calls either onSuccess with null headers or onFailure, so a stream
                // with several items calls back several times.
                String playUrl = videoVo.getPlayUrl();
                if (!TextUtils.isEmpty(playUrl)){
                    callback.onSuccess(playUrl, null);
                }else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure is reported before the stack trace is printed.
                callback.onFailure();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    @Override
    public boolean canParse(String tag, int parseType) {
        // Needs an exact name match and parseType 2; for example, a matching tag with parseType 4
        // returns false.
        List<ResRuleInfo> list = this.ruleDao.getName(tag);
        for (ResRuleInfo resRuleInfo : list) {
            if (!resRuleInfo.getName().equals(tag) || parseType != 2) continue;
            resRuleInfo.getName();
            return true;
        }
        return false;
    }

    /**
     * Cancels active subscriptions; the next parse replaces the disposed container.
     */
    public void dispose() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }
}
