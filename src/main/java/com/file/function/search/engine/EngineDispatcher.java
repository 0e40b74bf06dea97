/*
 * Keeps one static list of engines in registration order and routes calls to them. Searches go to
 * every engine, while video and list requests go only to the engines whose canHandle accepts the
 * given tag.
 */
package com.file.function.search.engine;

import com.owen.player.info.CommonVideoVo;

import java.util.ArrayList;

// 将请求分发给已注册的搜索引擎
public class EngineDispatcher {


    /**
     * Shared by all callers; register skips an engine that is already present by equals.
     */
    static ArrayList<AbstractSearchEngine> engineList = new ArrayList<>();

    public static void dispatchVideo(String findPath, CommonVideoVo video, SearchEngine.VideoCallback callback) {

        if (engineList != null) {
            for (SearchEngine searchEngine : engineList) {
                String engineName = findPath + "-2-" + searchEngine.getEngineName();
                if (searchEngine.canHandle(findPath)) {
                    searchEngine.deliverVideo(video, callback);
                }
            }
        }
    }

    /**
     * Each accepting engine may call the callback, so one request can produce several result
     * lists.
     */
    public static void dispatchVideoList(String findPath, CommonVideoVo video, AbstractSearchEngine.ResultCallback callback) {

        if (engineList != null) {
            for (AbstractSearchEngine searchEngine : engineList) {
                String engineName = findPath + "-2-" + searchEngine.getEngineName();
                if (searchEngine.canHandle(findPath)) {
                    searchEngine.loadDetail(video, callback);
                }
            }
        }
    }
    public static void dispatchSearch(String keyword, SearchEngine.VideoCallback callback) {

        if (engineList != null) {
            for (SearchEngine searchEngine : engineList) {
                searchEngine.search(keyword, callback);
            }
        }
    }

    public static void register(AbstractSearchEngine engine) {
        if (engineList == null) {

            engineList = new ArrayList<>();
        }
        if (!engineList.contains(engine)) {

            engineList.add(engine);
        }
    }
}
