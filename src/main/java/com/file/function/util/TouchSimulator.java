/*
 * Injects synthetic touch input into an Activity or View: a tap is a DOWN and an UP sent at once,
 * while a swipe sends DOWN immediately and then moves in steps driven by a main-looper Handler.
 * The handler reads a SwipeParams from each message, sends a MOVE at the next interpolated point,
 * advances currentStep and reposts itself after delayMillis until the last step, where it sends UP
 * at the end point. A View receives events directly through onTouchEvent, while an Activity gets
 * them through dispatchTouchEvent and so through its window's normal routing.
 */
package com.file.function.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 触摸事件模拟工具类
 * 支持在指定 Activity 上模拟点击和划屏操作
 */
public class TouchSimulator {
    //划屏时每步默认间隔（毫秒）
    public static int  defaultSteps=100;

    /**
     * 在 View 或 Activity 上模拟点击事件
     * 逻辑：构造 DOWN 事件并分发，紧接着构造 UP 事件并分发
     *
     * @param viewOrActicity 目标 View 或 Activity
     * @param x 点击的 X 坐标
     * @param y 点击的 Y 坐标
     */

    private static void dispatchTap(Object viewOrActicity,float x, float y) {
        int action = MotionEvent.ACTION_DOWN;
        // Both events carry the same down and event time taken at creation, so the tap has no
        // duration.
        MotionEvent downEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);

        action = MotionEvent.ACTION_UP;
        MotionEvent upEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);

        // A View gets both events straight in onTouchEvent; a target of any other type receives
        // nothing, though the events are still recycled.
        if (viewOrActicity instanceof View){
            View view = (View)viewOrActicity;
            view.onTouchEvent(downEvent);
            view.onTouchEvent(upEvent);
        }else if (viewOrActicity instanceof Activity){
            Activity activity = (Activity)viewOrActicity;

            activity.dispatchTouchEvent(downEvent);
            activity.dispatchTouchEvent(upEvent);
        }
        // 释放事件对象
        downEvent.recycle();
        upEvent.recycle();
    }

    private static void dispatchSwipe(Object viewOrActicity,float startX, float startY, float endX, float endY, long duration, int steps) {
        // 当前事件时间
        long eventTime = SystemClock.uptimeMillis();
        Handler mHandler;
        SwipeParams  swipeParams;

        if (viewOrActicity instanceof View){
            View view  = (View) viewOrActicity;
            // The handler keeps only a weak reference, so a pending swipe does not keep the View
            // alive.
            mHandler= new ViewTouchHandler(view);
            // The DOWN goes out on the calling thread right away; the moves and the UP follow on
            // the main thread.
            view.onTouchEvent(MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, startX, startY, 0));
            swipeParams =new SwipeParams(startX,startY,endX, endY, duration, steps);
        }else if (viewOrActicity instanceof Activity){
            Activity activity= (Activity) viewOrActicity;
            mHandler = new ActivityTouchHandler(activity);
            activity.dispatchTouchEvent(MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, startX, startY, 0));
            swipeParams =new SwipeParams(startX,startY,endX, endY, duration, steps);
        }else {
            // A target that is neither a View nor an Activity gets no events at all.
            return;
        }

        // The first message goes to the handler without delay at step 0, so the first MOVE lands
        // on the start point.
        Message message = Message.obtain(mHandler,1,swipeParams);
        message.sendToTarget();
    }


    /**
     * 模拟点击
     *
     * @param x 目标点击的 X 坐标
     * @param y 目标点击的 Y 坐标
     */
    public static void tap(Activity activity,float x, float y) {
        dispatchTap(activity, x, y);
    }

    /**
     * 模拟滑动操作
     *
     * @param activity 目标 Activity
     * @param startX 起始 X 坐标
     * @param startY 起始 Y 坐标
     * @param endX 结束 X 坐标
     * @param endY 结束 Y 坐标
     * @param duration 滑动总耗时（毫秒）
     * @param steps 每步移动之间的间隔（毫秒）
     */

    public static void swipe(Activity activity,float startX, float startY, float endX, float endY, long duration, int steps) {
        dispatchSwipe(activity,startX, startY, endX, endY, duration, steps);
    }

    /**
     * 指定滑动时长
     */
    public static void swipeWithDuration(Activity activity, int startX, int startY, int endX, int endY, long duration) {
        // Uses defaultSteps, 100 ms, as the delay between moves.
        swipe(activity, startX, startY, endX, endY, duration, defaultSteps  );
    }

    /**
     * Replays a swipe on an Activity, one step per message.
     */
    static class ActivityTouchHandler extends android.os.Handler{
        WeakReference<Activity> activityRef;
        ActivityTouchHandler(Activity activity ){
            super(Looper.getMainLooper());
            activityRef=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // If the activity is gone or finishing, replay stops without an UP, leaving the
            // gesture open.
            if (activity ==null || activity.isFinishing()){
                return;
            }
            long eventTime = SystemClock.uptimeMillis();
            SwipeParams swipeParams=(SwipeParams) msg.obj;
            if (swipeParams.currentStep%10==0) {
                String log = "handleMessage: "+swipeParams.currentStep;
            }

            // After stepCount moves, numbered 0 to stepCount-1, the UP is sent exactly at endX,
            // endY; with 10 steps from x 0 to 500 the moves land at 0, 50 up to 450 and the UP at
            // 500.
            if (swipeParams.currentStep>= swipeParams.stepCount){
                activity.dispatchTouchEvent(MotionEvent.obtain(eventTime, eventTime,
                        MotionEvent.ACTION_UP, swipeParams.endX, swipeParams.endY, 0));
            }else {
                activity.dispatchTouchEvent(MotionEvent.obtain(eventTime, eventTime,
                        MotionEvent.ACTION_MOVE, swipeParams.startX+swipeParams.stepX*swipeParams.currentStep, swipeParams.startY+swipeParams.stepY *swipeParams.currentStep, 0));

                swipeParams.currentStep+=1;
                // The follow-up message has no what code; handleMessage does not check it.
                Message message = new Message();
                message.obj= swipeParams;
                // The same SwipeParams object travels in every message, so its currentStep is the
                // only record of progress.
                sendMessageDelayed(message, swipeParams.delayMillis);
            }
        }
    }

    /**
     * Same stepping as ActivityTouchHandler, but events go straight to the View's onTouchEvent.
     */
    static class ViewTouchHandler extends android.os.Handler{
        WeakReference<View> viewRef;
        ViewTouchHandler(View view){
            super(Looper.getMainLooper());
            viewRef=new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            View view = viewRef.get();
            // Replay stops without an UP once the View is collected or no longer shown.
            if (view==null || !view.isShown()){
                return;
            }
            long eventTime = SystemClock.uptimeMillis();
            SwipeParams swipeParams=(SwipeParams) msg.obj;
            if (swipeParams.currentStep>= swipeParams.stepCount){
                view.onTouchEvent(MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, swipeParams.endX, swipeParams.endY, 0));
            }else {
                view.onTouchEvent(MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_MOVE, swipeParams.startX+swipeParams.stepX*swipeParams.currentStep, swipeParams.startY+swipeParams.stepY *swipeParams.currentStep  , 0));

                swipeParams.currentStep+=1;
                Message message = new Message();
                message.obj= swipeParams;
                sendMessageDelayed(message, swipeParams.delayMillis);
            }
        }
    }

}
