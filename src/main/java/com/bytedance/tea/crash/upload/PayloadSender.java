/*
 * Sends data to a URL and returns the response text.
 */
package com.bytedance.tea.crash.upload;

public interface PayloadSender {
    /**
     * 发送请求并返回响应
     */
     String send(String url, byte[] data);
}
