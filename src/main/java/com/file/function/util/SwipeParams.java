/*
 * Carries one swipe's endpoints, per-step delay, step sizes and progress between the handler
 * messages that replay it.
 */
package com.file.function.util;

public class SwipeParams {
    float startX;
    float startY;
    float endX;
    float endY;
    int delayMillis = TouchSimulator.defaultSteps;
    long currentStep =0;
    float stepX ;
    float stepY ;
    long stepCount;

    SwipeParams(float startX,float startY, float endX, float endY,long duration, int delayMillis) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        this.delayMillis = delayMillis;

        // stepCount is the integer quotient, so duration 1000 and delay 100 give 10 steps, and x
        // from 0 to 500 gives stepX 50; a delay of 0 throws ArithmeticException.
        stepCount = duration/delayMillis;
        this.stepX = (endX-startX)/stepCount;
        this.stepY = (endY-startY)/stepCount;
    }
}
