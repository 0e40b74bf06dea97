// Stand-in for RxBus's EventThread (com.hwangjr.rxbus): the thread a subscriber is called on.
// RxBus delivers MAIN_THREAD subscribers on the main looper.
package com.hwangjr.rxbus.thread;

public enum EventThread {
    MAIN_THREAD
}
