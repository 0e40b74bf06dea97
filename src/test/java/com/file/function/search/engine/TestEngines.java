package com.file.function.search.engine;

/** For tests: each test's application registers the engines anew; only the current application's stay. */
public final class TestEngines {
    private TestEngines() {
    }

    public static void keepThisApplications() {
        EngineDispatcher.engineList.subList(0, EngineDispatcher.engineList.size() - 4).clear();
    }
}
