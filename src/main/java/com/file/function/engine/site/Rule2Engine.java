/*
 * Searches every enabled, URL-bearing rule stored through ResRuleDao and streams the matches to a
 * VideoCallback one video at a time. search rebuilds ruleTasks from the database, parses each
 * rule's JSON into a RuleSourceBean with Gson, and fires one category request per task through
 * SourceService on the io scheduler, observed on the Android main thread. The static
 * ruleDisposable and voDisposable hold the live subscriptions, so a new search or a new
 * deliverVideo call first cancels the previous one. canHandle and getEngineName share the static
 * currentRuleName, which the last exact name match overwrites for all instances.
 */
package com.file.function.engine.site;

import io.reactivex.Observer;

import android.text.TextUtils;

import com.file.function.application.MyApplication;
import com.file.function.base.ProxyUtils;
import com.file.function.search.engine.AbstractSearchEngine;
import com.file.function.search.engine.SearchEngine.VideoCallback;
import com.google.gson.Gson;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.ResRuleDao;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.source.SourceService;
import com.owen.player.source.transformer.RuleResultMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Rule2Engine extends AbstractSearchEngine {

    /**
     * Static, so an exact match found by canHandle on any instance changes what getEngineName
     * returns on all of them.
     */
    public static String currentRuleName ="Rule2Engine";
    /**
     * Rebuilt on every search from the enabled rules; a task's position in the list is the index
     * handed to searchRuleTask.
     */
    private List<RuleTask> ruleTasks = new ArrayList<>();
    /**
     * Page number sent with each category request; it starts at 1.
     */
    private int page=1;
    private Gson gson;
    /**
     * Replaced on each search by a fresh pool sized to the CPU count, after the previous pool is
     * shut down.
     */
    private static ExecutorService executor;
    private ResRuleDao resRuleDao;
    /**
     * Collects the category-request subscriptions of the current search; disposing it cancels
     * every request of that search still running.
     */
    private static io.reactivex.disposables.CompositeDisposable ruleDisposable;
    private static io.reactivex.disposables.CompositeDisposable voDisposable;

    public Rule2Engine(){
        gson = new Gson();
        resRuleDao = AppDbManager.getInstance(MyApplication.getAppContext()).resRuleDao();
    }

    @Override
    public boolean canHandle(String query) {
        // The DAO result is checked again with equals, so only a rule whose name matches query
        // exactly is accepted; a null or empty result gives false.
        List<ResRuleInfo> mList=resRuleDao.getName(query);
        if (mList != null && mList.size()>0){
            for (ResRuleInfo resRuleInfo:mList){
                if (resRuleInfo.getName().equals(query)){
                    currentRuleName =resRuleInfo.getName();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void search(String keyword, VideoCallback callback) {
        // With no player context, or with a proxy configured, the search ends at once and the
        // callback gets nothing.
        if (PlayerManager.getAppContext()==null){
            return;
        }
        if (ProxyUtils.isProxySet(PlayerManager.getAppContext())){
            return;
        }
        // The previous search's pool and subscriptions are torn down first, so results for an
        // older keyword stop arriving once a new search starts.
        if (executor != null){
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        if (ruleDisposable!=null){
            ruleDisposable.dispose();
        }
        ruleDisposable=new io.reactivex.disposables.CompositeDisposable();
        System.currentTimeMillis();
        List<ResRuleInfo> mList = resRuleDao.getEnable(true);
        if (ruleTasks != null && ruleTasks.size() >0){
            ruleTasks.clear();
        }
        if (mList != null && mList.size() >0){
            for (ResRuleInfo resRuleInfo:mList){
                // Each rule's stored JSON becomes the bean that SourceService.getInstance uses to
                // build requests for that rule.
                RuleSourceBean bean = gson.fromJson(resRuleInfo.getRuleStr(),RuleSourceBean.class);
                // Rules with an empty URL are skipped; if every enabled rule is skipped, nothing
                // is requested.
                if (!TextUtils.isEmpty(resRuleInfo.getUrl())){
                    RuleTask ruleTask = new RuleTask();
                    ruleTask.setUrl(resRuleInfo.getUrl());
                    ruleTask.setEnabled(true);
                    ruleTask.setBean(bean);
                    ruleTasks.add(ruleTask);
                }
            }
            if (ruleTasks.size() == 0){
                return;
            }
            // Requests run concurrently, so videos reach the callback in whatever order the
            // sources answer, mixed across rules.
            for (int i=0;i<ruleTasks.size();i++){
                RuleTask ruleTask = ruleTasks.get(i);
                searchRuleTask(ruleTask,keyword,i,callback);
            }
        }
    }

    @Override
    public void deliverVideo(CommonVideoVo video, VideoCallback callback){
        // Cancels any earlier detail request so only the latest video's result is delivered.
        if (voDisposable!=null){
            voDisposable.dispose();
        }
        voDisposable=new io.reactivex.disposables.CompositeDisposable();
        // Expects at least one rule whose name equals the video's origin tag; the first such row
        // supplies both the rule JSON and the base URL.
        ResRuleInfo resRuleInfo = resRuleDao.getName(video.getOriginTag()).get(0);
        RuleSourceBean bean = gson.fromJson(resRuleInfo.getRuleStr(),RuleSourceBean.class);
        // The detail result passes through RuleResultMapper.transform before the observer;
        // failures are swallowed and the callback is not told.
        SourceService.getInstance(bean).detail(video,resRuleInfo.getUrl())
                .compose(RuleResultMapper::transform)
                .subscribe(new Observer<CommonVideoVo>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        voDisposable.add(d);
                    }
                    @Override
                    public void onNext(CommonVideoVo result) {
                        // Null results are dropped, so the callback may receive nothing for a
                        // video.
                        if (callback!=null&&result!=null){
                            callback.onVideo(result);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadDetail(CommonVideoVo video, ResultCallback callback) {
        super.loadDetail(video, callback);
        // Same lookup as deliverVideo: the first rule named by the video's origin tag, which must
        // exist.
        ResRuleInfo resRuleInfo = resRuleDao.getName(video.getOriginTag()).get(0);
        RuleSourceBean bean = gson.fromJson(resRuleInfo.getRuleStr(),RuleSourceBean.class);
        // Runs only when the rule parses to a bean and the video carries a find path; otherwise
        // only the superclass's loading happens.
        if (bean != null && !TextUtils.isEmpty(video.getFindPath())){
            // Searches page 1 with the video's find path and tag, against the bean's own source
            // URL rather than the URL stored on the rule row.
            SourceService.getInstance(bean).search(video.getFindPath(),video.getFindTag(),1,bean.getSourceUrl())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CommonVideoVo>>() {
                        @Override
                        public void onNext(List<CommonVideoVo> videos) {
                            // An empty list is not passed on, so onResults only ever sees at least
                            // one video.
                            if (videos.size() > 0){
                                callback.onResults(videos);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }
                    });
        }
    }

    public void  searchRuleTask(RuleTask ruleTask, String keyword, int index, VideoCallback callback){
        // A page of 0 is lifted to 1 so a request never asks for page 0.
        if (page == 0){
            page = 1;
        }
        requestRuleTask(ruleTask,keyword,callback);
    }

    private void requestRuleTask(RuleTask ruleTask, String keyword,VideoCallback callback){
        // Uses the rule's category request with the keyword and current page, against the task's
        // URL.
        SourceService.getInstance(ruleTask.getBean()).category(keyword,page,ruleTask.getUrl())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CommonVideoVo>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Registered here so the next search can cancel this request by disposing
                        // ruleDisposable.
                        ruleDisposable.add(d);
                    }
                    @Override
                    public void onNext(List<CommonVideoVo> videos) {
                        // Each video in a batch is delivered on the main thread as its own onVideo
                        // call.
                        if (videos.size() > 0){
                            for (CommonVideoVo video : videos){
                                callback.onVideo(video);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failing rule only prints its stack trace; other rules keep running and
                        // the callback gets no error.
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public String getEngineName() {
        return currentRuleName;
    }
}
