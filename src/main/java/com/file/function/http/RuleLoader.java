/*
 * Pulls two remote configurations and mirrors them into the local database and preferences.
 * loadParseConfig fetches an encrypted list of parse lines, and loadRules fetches a resource
 * descriptor that carries encrypted rule sources. Both follow the same shape: download, decrypt
 * with AesUtil.decryptBackup, compare the server version with one saved in PrefsUtil, then delete
 * rows marked as server-sourced and insert the fresh ones, so rows from other sources survive.
 * loadRules also refreshes the shared ServerConfig host lists through cacheResUrls on every parsed
 * response, and both announce completion over RxBus so listeners can reload.
 */
package com.file.function.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.Request;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.file.function.content.GsonConverter;
import com.file.function.application.MyApplication;
import com.file.function.bean.ParseLineFile;
import com.file.function.bean.ParseLineList;
import com.file.function.event.RuleEvent;
import com.google.gson.Gson;
import com.owen.player.support.idgen.RuleIdGenerator;
import com.owen.player.network.ServerConfig;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.ParserDao;
import com.owen.player.room.ResRuleDao;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.room.data.ResNewDto;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.parse.AesUtil;
import com.owen.player.utils.ToastUtils;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.allen.library.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;

public class RuleLoader {

    /**
     * DAO for rule rows, obtained once in the constructor and then used from the network callback
     * thread inside loadRules.
     */
    private ResRuleDao ruleDao ;
    /**
     * The passed context is not used; the DAO always comes from the application context.
     */
    public RuleLoader(Context context){
        ruleDao = AppDbManager.getInstance(MyApplication.getAppContext()).resRuleDao();

    }
    /**
     * Saves everything the resource descriptor carries apart from the rules: the s_k string, the
     * whole DTO as JSON, and the two host lists.
     */
    private void cacheResUrls(ResNewDto resNewDto){
        // Only a non-empty s_k overwrites the stored value, so a response without one keeps the
        // previous key.
        String s_k = resNewDto.getData() != null ? resNewDto.getData().getS_k() : null;
        if(!TextUtils.isEmpty(s_k)){
            SPUtils.put(MyApplication.getAppContext(),"key_kind_ard_str",s_k);
        }
        // The lists are replaced before the descriptor is checked, so a response with no data
        // leaves ServerConfig with empty host lists rather than the old ones.
        ServerConfig.hostList = new ArrayList<>();
        ServerConfig.hostBackupList = new ArrayList<>();
        Gson gson = new Gson();
        String s = gson.toJson(resNewDto);
        com.owen.player.utils.PrefsUtil.putString(MyApplication.getAppContext(),"res_parser_info",s);
        // hostList and hostBackupList are filled in the same loop, so index i in both lists refers
        // to the same entry: its URL and its name.
        if(resNewDto.getData()!=null&&resNewDto.getData().getResUrl().size()>0){
            for(ResNewDto.DataBean.ResUrlBean resUrlBean:resNewDto.getData().getResUrl()){
                ServerConfig.hostList.add(resUrlBean.getUrl());
                ServerConfig.hostBackupList.add(resUrlBean.getName());
            }
        }
    }
    /**
     * Fixed address of the encrypted parse-line file read by loadParseConfig.
     */
    private String ENC_PARSE_URL = "https://gitee.com/sample-owner/res/raw/master/p/enc.json";


    // 解析列表地址
    public void loadParseConfig(){

        // 解析列表地址
        // 加载资源
        Kalle.get(ENC_PARSE_URL)
                .converter(new GsonConverter())
                .perform(new SimpleCallback<ParseLineFile>() {
                    @Override
                    public void onResponse(SimpleResponse<ParseLineFile, String> response) {

                        // Any failed or empty response is dropped silently; nothing is retried and
                        // the stored list stays as it was.
                        if(response == null) return;
                        if(!response.isSucceed()) return;

                        if(response.succeed() == null) return;

                        String cipherText = response.succeed().getData();

                        // The payload's data field is cipher text; only the decrypted string is
                        // parsed as JSON.
                        String data = AesUtil.decryptBackup(cipherText);
                       int serverVersion = com.owen.player.utils.PrefsUtil.getInt(MyApplication.getAppContext(),"parse_result_ver",0);

                       if(!TextUtils.isEmpty(data)){
                           // The list is replaced only when the file's version is strictly newer
                           // than the saved one, which defaults to 0. Example: saved 3, file 4 →
                           // replace and save 4; file 3 → nothing happens.
                           if(response.succeed().getVer()>serverVersion){
                               Gson gson = new Gson();
                               // 解析
                               ParseLineList pj = gson.fromJson(data,ParseLineList.class);

                               if(pj!=null){
                                   // Only rows whose froms is "server" are deleted, so parse lines
                                   // from other sources are kept; new rows take froms from each
                                   // entry's own from field.
                                   ParserDao parserDao = AppDbManager.getInstance(MyApplication.getAppContext()).parserDao();
                                   // 先删除服务器来源的解析 然后更新结果
                                   List<ParseInfo> pList = parserDao.getAll();
                                   for(ParseInfo parseInfo:pList){
                                       if(parseInfo.getFroms().equals("server")){
                                           parserDao.delete(parseInfo);
                                       }
                                   }
                                   // 更新数据库
                                   for(int i=0;i<pj.getObj().size();i++){
                                       ParseInfo parseInfo = new ParseInfo();
                                       ParseLineList.ObjBean objBean = pj.getObj().get(i);

                                       parseInfo.setEnable(objBean.isEnable());
                                       parseInfo.setFroms(objBean.getFrom());
                                       parseInfo.setKwd(objBean.getKwd());
                                       parseInfo.setParse(objBean.getParse());
                                       parseInfo.setName(objBean.getName());
                                       parseInfo.setUa(objBean.getUa());
                                       parseInfo.setRefer(objBean.getRefer());
                                       parseInfo.setMethod(objBean.getMethod());
                                       parserDao.insert(parseInfo);

                                   }
                                   // The version is saved only after all inserts, so a parse that
                                   // yields null keeps the old version and the next call tries
                                   // again.
                                   com.owen.player.utils.PrefsUtil.putInt(MyApplication.getAppContext(),"parse_result_ver",response.succeed().getVer());
                               }
                               // Posted whenever the version check passed and the data decrypted,
                               // even if parsing gave null.
                               RxBus.get().post("chenage_parse_event",new RuleEvent());
                           }
                       }


                    }
                });
    }
    /**
     * Fetches ServerConfig.ruleUrl with the shared OkHttp client and rewrites the server-sourced
     * rules when forceLoad is true or the remote rule version is higher than the saved one.
     */
    public void loadRules(final boolean forceLoad) {

        Gson gson = new Gson();
        // Read before the request, so the comparison uses the version as it was when the call was
        // made.
        int localVersion = com.owen.player.utils.PrefsUtil.getInt(MyApplication.getAppContext(),"RuleVersion",0);
        // 通过网络加载规则
        OkHttpClient httpClient = ApiClient.getClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.get();
        requestBuilder.url(ServerConfig.ruleUrl);
        Request request = requestBuilder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            // A network failure leaves rules, version and host lists unchanged.
            @Override
            public void onFailure(Call call, IOException e) {
                // 加载失败时不做处理


            }

            // OkHttp runs this on a background thread, which is why the database work happens here
            // directly and the toast is posted to the main looper.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()) response.close();
                if(response.isSuccessful()){
                    // string() reads the whole body and closes it.
                    String s = response.body().string();
                    ResNewDto resDto = gson.fromJson(s,ResNewDto.class);

                    if(resDto == null) return;
                    // Host lists and the cached descriptor are refreshed on every parsed response,
                    // even when the rules are not newer.
                    cacheResUrls(resDto);
                    // Example: saved version 5, remote 5 → rules kept unless forceLoad; remote 6 →
                    // rewrite.
                    if(resDto.getData()!=null&&(forceLoad || resDto.getData().getRuleObj().getVersion()>localVersion)){

                        // The new version is saved before the rows are written.
                        com.owen.player.utils.PrefsUtil.putInt(MyApplication.getAppContext(),"RuleVersion",resDto.getData().getRuleObj().getVersion());

                        List<ResNewDto.DataBean.RuleObjBean.RuleBean> resultList = resDto.getData().getRuleObj().getRule();

                        // Locks on the class, so two RuleLoader instances cannot interleave their
                        // delete and insert passes.
                        synchronized (RuleLoader.class){ // 数据库操作加锁
                            List<ResRuleInfo> ruleList = ruleDao.getAll();
                            if((ruleList !=null&&ruleList.size()>0)){ // 原来有规则
                                // 删除服务器来源的规则后重新写入


                                    for(ResRuleInfo ruleInfo:ruleList){
                                        // Whether a row came from the server is read from the JSON
                                        // stored in the row itself, through isServer.
                                        String ruleStr = ruleInfo.getRuleStr();
                                        RuleSourceBean ruleBean = gson.fromJson(ruleStr,RuleSourceBean.class);
                                        if(ruleBean.isServer()){ // 服务器缓存
                                            ruleDao.delete(ruleInfo);
                                        }
                                    }

                                // Each remote rule is decrypted, parsed and stored enabled and
                                // open; entries that fail to parse or lack a source URL are
                                // skipped.
                                for(int i=0;i<resultList.size();i++){
                                    String rule_str = AesUtil.decryptBackup(resultList.get(i).getRule_str());
                                    RuleSourceBean ruleBean = gson.fromJson(rule_str,RuleSourceBean.class);
                                    ResRuleInfo info = new ResRuleInfo();
                                    info.setRuleStr(rule_str);
                                    if(ruleBean==null || TextUtils.isEmpty(ruleBean.getSourceUrl())) continue;
                                    info.setUrl(ruleBean.getSourceUrl());
                                    info.setEnable(true);
                                    info.setName(ruleBean.getSourceName());
                                    info.setOpen(true);
                                    // 设置id
                                    String ruleId = RuleIdGenerator.generate(rule_str);
                                    // The id is derived from the decrypted rule text, so the same
                                    // text yields the same id on each insert.
                                    info.setRuleId(ruleId);
                                    ruleDao.insert(info);
                                }

                            }else{
                                // The table was empty, so nothing needs deleting; the insert steps
                                // match the branch above.
                                for(int i=0;i<resultList.size();i++){
                                    // 在服务器高版本 本地无缓存规则
                                    String rule_str = AesUtil.decryptBackup(resultList.get(i).getRule_str());
                                    RuleSourceBean ruleBean = gson.fromJson(rule_str,RuleSourceBean.class);
                                    ResRuleInfo info = new ResRuleInfo();
                                    info.setRuleStr(rule_str);
                                    if(ruleBean==null || TextUtils.isEmpty(ruleBean.getSourceUrl())) continue;
                                    info.setUrl(ruleBean.getSourceUrl());
                                    info.setEnable(true);
                                    info.setName(ruleBean.getSourceName());
                                    info.setOpen(true);
                                    // 设置id
                                    String ruleId = RuleIdGenerator.generate(rule_str);
                                    info.setRuleId(ruleId);
                                    ruleDao.insert(info);
                                }

                            }
                        }


                        // 切回主线程提示
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // ToastUtils is reached on the main thread through this handler because
                        // the callback thread cannot show UI.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 成功
                                ToastUtils.showToast("更新订阅成功");
                            }
                        });
                        // Posted from the background thread right after the toast is queued, once
                        // all rows are written.
                        RxBus.get().post("chenage_rule_event",new RuleEvent());
                    }
                }
            }
        });
    }
}
