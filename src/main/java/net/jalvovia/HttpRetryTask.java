/*
 * Sends one HTTP request on its own HandlerThread and retries after a failure, passing the status
 * and body to the subclass's onResponse. execute stores the request, starts the thread and posts
 * the first message; the handler callback calls performRequest, which opens the connection, sets
 * method and headers, writes the body and reads the reply. On failure the callback reposts itself
 * after timeoutMs and counts the attempt, stopping once retryCount reaches maxRetries. The running
 * flag makes a second execute a no-op until the current run ends, and the connection field is
 * shared by performRequest and the header helpers.
 */
package net.jalvovia;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class HttpRetryTask {

    /**
     * Set by the caller before execute; the empty default makes new URL throw, so every attempt
     * fails.
     */
    public String url = "";
    private Context context = null;
    private int method;
    private int contentType;
    private byte[] body;
    /**
     * Holds -1 until a status has been read.
     */
    private int responseCode = -1;
    private byte[] responseBody = null;
    /**
     * 10 000 ms, used as the connect timeout, the read timeout and the delay before a retry.
     */
    private int timeoutMs = 10 * 1000;

    /**
     * execute overwrites this with 2, so one run makes at most two attempts.
     */
    private int maxRetries = 1;

    private int retryCount = 0;
    /**
     * volatile because the handler thread clears it while execute reads it on the caller's thread.
     */
    private volatile boolean running = false;

    private boolean useTls = false;
    private HttpURLConnection connection = null;
    private Handler handler;
    private HandlerThread handlerThread;
    private String sessionId;

    /**
     * Codes 0 and 2 and any unknown value send GET; 1 sends POST, 3 PUT, 4 DELETE, 5 HEAD and 6
     * TRACE.
     */
    private void applyHttpMethod(int method) throws ProtocolException {
        switch (method) {
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 1:
                connection.setRequestMethod("POST");
                break;
            case 2:
                connection.setRequestMethod("GET");
                break;
            case 3:
                connection.setRequestMethod("PUT");
                break;
            case 4:
                connection.setRequestMethod("DELETE");
                break;
            case 5:
                connection.setRequestMethod("HEAD");
                break;
            case 6:
                connection.setRequestMethod("TRACE");
                break;
            default:
                connection.setRequestMethod("GET");
                break;
        }

    }

    /**
     * Returns false when an exception escapes connection setup, the body write or the response
     * read. In that case onResponse is skipped and the handler schedules a retry.
     */
    private boolean performRequest() {

        boolean isSuccess = true;
        try {
            URL mUrl = new URL(url);
            if (useTls) {
                SSLContext ctx = SSLContext.getInstance("TLS");
                HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
                connection = (HttpURLConnection) mUrl.openConnection(Proxy.NO_PROXY);
            } else {
                connection = (HttpURLConnection) mUrl.openConnection();
            }

            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);

            // Method and headers must be set before getOutputStream or connect, since either one
            // commits the request.
            applyHttpMethod(method);
            applyRequestHeaders(contentType);
            // Output is enabled only for a non-empty body; a null or zero-length body sends
            // nothing.
            if (body != null && body.length > 0) {
                connection.setDoOutput(true);
                OutputStream ops = connection.getOutputStream();
                ops.write(body);
                ops.flush();
                ops.close();
            }
            connection.connect();

            InputStream fais = null;
            // A failure while reading the status or body is passed on, and the attempt counts
            // as a failure. An HTTP error status is an answer: its body comes from the error stream.
            try {
                responseCode = connection.getResponseCode();
                fais = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                // getErrorStream can return null when there is no error body, so an empty array is
                // stored instead.
                responseBody = fais != null ? readStream(fais) : new byte[0];
            } finally {
                if (fais != null) {
                    fais.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            // The connection is disconnected and cleared on every path, so each attempt opens a
            // new one.
            if (connection != null) {
                //关闭连接
                connection.disconnect();
                connection = null;
            }
        }
        // onResponse runs outside the try, so an exception from it goes up to the handler thread
        // instead of counting as a failed attempt.
        if (isSuccess) {
            onResponse(responseCode, responseBody);
        }
        return isSuccess;
    }

    private byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = in.read(buffer, 0, 1024);
            if (len <= 0) {
                break;
            }
            outputStream.write(buffer, 0, len);
        }
        return outputStream.toByteArray();
    }

    private void applyRequestHeaders(int contentType) {
        // Code 1 sends JSON and code 2 binary Content-Type; any other code sends no Content-Type.
        String contentTypeStr = "";
        switch (contentType) {
            case 1:
                contentTypeStr = "application/json; charset=utf-8";
                break;
            case 2:
                contentTypeStr = "application/octet-stream";
                break;
        }
        if (contentTypeStr.length() > 0) {
            connection.addRequestProperty("Content-Type", contentTypeStr);
        }
        // Always sent; since the constructor turns a null session id into "", the header can be
        // just "sessionid=".
        connection.addRequestProperty("Cookie", "sessionid=" + sessionId);
        try {
            // For a default locale zh_CN this sends "zh_CN,zh;q=0.9"; for en_US it sends
            // "en_US,en;q=0.9,en-US;q=0.6,en;q=0.4".
            String language = java.util.Locale.getDefault().getLanguage();
            if (language.equalsIgnoreCase("zh")) {
                connection.addRequestProperty("Accept-Language", java.util.Locale.getDefault().toString() + "," + language + ";q=0.9");
            } else {
                connection.addRequestProperty("Accept-Language", java.util.Locale.getDefault().toString() + "," + language + ";q=0.9,en-US;q=0.6,en;q=0.4");
            }
        } catch (Throwable e) {
        }
    }

    private void setRequestData(int method, int contentType, byte[] body) {
        this.method = method;
        this.contentType = contentType;
        this.body = body;
    }

    /**
     * Sends the request on a background thread, retrying once after a failure.
     */
    public synchronized void execute(int method, int contentType, byte[] body) {
        // A call while a run is active is ignored, not queued.
        if (running) {
            return;
        }
        maxRetries = 2;
        setRequestData(method, contentType, body);
        running = true;
        retryCount = 0;
        // A new thread for each run; the callback quits it once the run ends.
        handlerThread = new HandlerThread("request");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Checked before each attempt: with maxRetries 2, messages run attempts at
                // retryCount 0 and 1, and a third message only shuts down.
                if (retryCount >= maxRetries) {
                    running = false;
                    retryCount = 0;
                    handlerThread.quit();
                    return false;
                }
                // performRequest runs on the handler thread, so onResponse is called there too.
                boolean result = performRequest();
                if (result) {
                    running = false;
                    retryCount = 0;
                    handlerThread.quit();
                    return true;
                } else {
                    // The count is raised before the delayed message can run, because both happen
                    // on this same thread.
                    handler.sendEmptyMessageDelayed(1, 1 * timeoutMs);
                    ++retryCount;
                }
                return false;
            }
        });
        handler.sendEmptyMessage(1);
    }

    public HttpRetryTask(Context context, String sessionID) {
        // A null or empty session id is stored as "".
        this.sessionId = (sessionID == null || sessionID.length() <= 0) ? "" : sessionID;
        this.context = context;
    }
    /**
     * Called on the handler thread with the status and body, including bodies of 4xx and 5xx
     * replies; performRequest ignores the return value.
     */
    public abstract boolean onResponse(int responseCode, byte[] responseBody);

}
