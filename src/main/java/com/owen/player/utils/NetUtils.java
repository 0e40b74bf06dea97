/*
 * Static helpers that classify URLs by extension, split strings and probe remote resources over
 * HTTP. getFileExtension pulls a suffix from a URL, and isVideoExtension or isStaticResource can
 * then test that suffix against fixed lists. getContentInfo and getUrlInfo use HttpURLConnection
 * with HEAD and GET. getContentType uses the shared OkHttp client and falls back from HEAD to GET,
 * and isM3u8Playlist reads the body line by line. For HTTPS the helpers install a TLS socket
 * factory and a hostname verifier that both pass their checks on to the platform defaults.
 */
package com.owen.player.utils;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.owen.player.network.HttpClientFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetUtils {

    /**
     * 过滤静态资源
     */
    public static boolean isStaticResource(String url) {

        if (isNullOrEmpty(url)) {
            return false;
        }

        // matches() must fit the whole argument, so it has to equal one entry, ignoring case.
        // "PNG" returns true, while "a.png" or a full URL returns false.
        final String[] links = {"js", "html", "png", "jpg", "gif", "css", "woff", "woff2", "htm", "ico", "ts", "mp3", "xml", "json", "txt"};
        for (int i = 0; i < links.length; i++) {
            if (url.matches("^(?i)" + links[i] + "$")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 最后一个字符串之前的字符串
     */
    public static String substringBeforeLast(final String str, final String separator) {
        if (str == null || separator == null) {
            return "";
        }
        final int index = str.lastIndexOf(separator);
        // An index of 0 also gives "", so a separator at the very start yields nothing. ("?a=1",
        // "?") returns "", and ("a/b/c", "/") returns "a/b".
        if (index < 1) {
            return "";
        }
        return str.substring(0, index);
    }

    public static String substringAfterLast(final String str, final String separator) {
        if (str == null || separator == null) {
            return "";
        }
        final int pos = str.lastIndexOf(separator);
        // Unlike substringBeforeLast, a match at index 0 is kept. ("/x", "/") returns "x", and
        // ("a/b/", "/") returns "".
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }


    /**
     * Hostname check that hands each call to the platform default verifier, so the result is
     * whatever that verifier decides for the host and session.
     */
    private static final HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    /**
     * Trust manager that applyTrustAllSsl installs. Client chains pass without checks, server
     * chains go to the platform default trust manager, and an empty issuer list is returned.
     */
    private static final TrustManager[] trustAllManagers = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            defaultTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    /**
     * Builds a TrustManagerFactory on every call and initialises it with a null KeyStore, so it
     * loads the platform's default trust store. It returns the first X509TrustManager found, and
     * setup errors are wrapped in CertificateException so the handshake sees a certificate
     * failure.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509 manager.
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * Returns the factory the connection had before. If building the TLS context throws, the stack
     * trace is printed and the connection keeps its old factory.
     */
    private static SSLSocketFactory applyTrustAllSsl(HttpsURLConnection urlConnection) {
        SSLSocketFactory oldFactory = urlConnection.getSSLSocketFactory();

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllManagers, new SecureRandom());
            SSLSocketFactory newFactory = sslContext.getSocketFactory();
            urlConnection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldFactory;
    }

    /**
     * Sends a HEAD request and returns {content length, content type}. Any exception or non-200
     * status leaves the defaults -1 and "", so a 404 gives {-1, ""}.
     */
    public static Object[] getContentInfo(String url) {
        //获取视频长度和类型
        HttpURLConnection httpURLConnection2 = null;
        String c = "";
        Object[] vInfo = new Object[2];
        try {
            URL u = new URL(url);
            httpURLConnection2 = (HttpURLConnection) u.openConnection();
            // The "https" prefix decides the cast, and those connections get the custom socket
            // factory and verifier before they connect.
            if (url.startsWith("https")) {
                HttpsURLConnection sslConnection = (HttpsURLConnection) httpURLConnection2;
                applyTrustAllSsl(sslConnection);
                HostnameVerifier old = sslConnection.getHostnameVerifier();
                sslConnection.setHostnameVerifier(allowAllHostnames);
            }
            // The method must be set before getResponseCode, which opens the connection.
            httpURLConnection2.setRequestMethod("HEAD");
            if (httpURLConnection2.getResponseCode() == 200) {
                vInfo[0] = httpURLConnection2.getContentLength();
                vInfo[1] = httpURLConnection2.getContentType();
                c = httpURLConnection2.getContentType() + "===" + url;
            }
        } catch (Exception e) {
            String a = e.toString();
            c = e.getMessage() + "--" + e.toString();
            String b = e.getStackTrace().toString() + "===" + url;
        } finally {
            if (null != httpURLConnection2) {
                httpURLConnection2.disconnect();
            }
        }
        vInfo[0] = vInfo[0] == null ? -1 : vInfo[0];
        vInfo[1] = vInfo[1] == null ? "" : vInfo[1];
        return vInfo;
    }


    /**
     * Returns the server's Content-Type. URLs containing ".mp4" go through getUrlInfo with a GET.
     * Other URLs try a HEAD on the shared OkHttp client, retry with a GET if the HEAD throws, and
     * return "application" if both throw.
     */
    public static String getContentType(String url) {

        if (url.contains(".mp4")) {
            return getUrlInfo(url)[1].toString();
        }

        String element = "";
        try {
            OkHttpClient httpClient2 = HttpClientFactory.getClient();
            Request.Builder requestBuilder2 = new Request.Builder();
            requestBuilder2.url(url);
            requestBuilder2.head();
            Response response2 = httpClient2.newCall(requestBuilder2.build()).execute();
            // Closing releases the body, and the headers read below are already held by the
            // response object.
            response2.close();
            Headers responseHeaders2 = response2.headers();
            element = responseHeaders2.get("Content-Type") + "===" + url;

            return responseHeaders2.get("Content-Type");

        } catch (Exception e) {
            e.printStackTrace();
            try {
                OkHttpClient httpClient2 = HttpClientFactory.getClient();
                Request.Builder requestBuilder2 = new Request.Builder();
                requestBuilder2.url(url);
                requestBuilder2.get();
                Response response2 = httpClient2.newCall(requestBuilder2.build()).execute();
                response2.close();
                Headers responseHeaders2 = response2.headers();
                element = responseHeaders2.get("Content-Type") + "===" + url;
                return responseHeaders2.get("Content-Type");
            } catch (Exception ex) {
                ex.printStackTrace();
                element = ex.getMessage() + "===" + url;
                String s = e.getMessage() + "===" + url;
                return "application";
            }
        }
    }

    /**
     * Same steps as getContentInfo but with GET. Only the status and headers are read, and
     * disconnect in finally drops the body unread.
     */
    public static Object[] getUrlInfo(String url) {
        //获取视频长度和类型
        HttpURLConnection httpURLConnection2 = null;
        String c = "";

        Object[] vInfo = new Object[2];
        try {
            URL u = new URL(url);
            httpURLConnection2 = (HttpURLConnection) u.openConnection();
            if (url.startsWith("https")) {
                HttpsURLConnection sslConnection = (HttpsURLConnection) httpURLConnection2;
                applyTrustAllSsl(sslConnection);
                HostnameVerifier old = sslConnection.getHostnameVerifier();
                sslConnection.setHostnameVerifier(allowAllHostnames);
            }
            httpURLConnection2.setRequestMethod("GET");
            if (httpURLConnection2.getResponseCode() == 200) {
                vInfo[0] = httpURLConnection2.getContentLength();
                vInfo[1] = httpURLConnection2.getContentType();
                c = vInfo[1] + "==" + url;
            }
        } catch (Exception e) {
            String a = e.toString();
        } finally {
            if (null != httpURLConnection2) {
                httpURLConnection2.disconnect();
            }
        }
        vInfo[0] = vInfo[0] == null ? -1 : vInfo[0];
        vInfo[1] = vInfo[1] == null ? "" : vInfo[1];
        return vInfo;
    }

    /**
     * URL获取文件扩展名
     *
     * @param url 文件地址
     * @return 文件后缀名
     */
    public static String getFileExtension(String url) {
        if (url == null) {
            return null;
        } else {

            String ext = "";
            if (url.contains("?")) {
                url = substringBeforeLast(url, "?");
            }
            if (!url.contains(".")) {
                return ext;
            } else {
                int i = url.lastIndexOf(".");
                int p = url.lastIndexOf("/");
                return i > p ? url.substring(i + 1) : ext;
            }
        }
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Downloads the body and returns true at the first line starting with "#EXT", or false once
     * the stream ends without one. Connection and read errors propagate as IOException, and the
     * connection is disconnected in every case.
     */
    public static boolean isM3u8Playlist(String url) throws IOException {
        URL in = new URL(url);
        HttpURLConnection connection2 = (HttpURLConnection) in.openConnection();
        try {
            // Both branches read the same way; only HTTPS connections get trustAllCertificates
            // applied first.
            if (connection2 instanceof HttpsURLConnection) {
                trustAllCertificates((HttpsURLConnection) connection2);
                try (BufferedReader reader2 = new BufferedReader(new InputStreamReader((connection2.getInputStream())))) {
                    for (String line; (line = reader2.readLine()) != null; ) {
                        if (line.startsWith("#EXT")) {
                            return true;
                        }
                    }
                }
            } else {
                try (BufferedReader reader2 = new BufferedReader(new InputStreamReader((connection2.getInputStream())))) {
                    for (String line; (line = reader2.readLine()) != null; ) {
                        if (line.startsWith("#EXT")) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } finally {
            connection2.disconnect();
        }
    }

    public static boolean isVideoExtension(String url) {
        if (isNullOrEmpty(url)) {
            return false;
        }
        // Same whole-string, case-insensitive match as isStaticResource: "MKV" matches, while
        // "a.mkv" does not.
        final String[] links = {"m3u8", "flac", "mp4", "3gp", "flv", "wmv", "av1", "avi", "qqBFdownload", "mp3", "wav", "mov", "m4a", "ogg", "flac", "mky", "navi", "mpeg", "mpeg1", "mpeg2", "mpeg4", "mpg", "rm", "rmvb", "rmvp", "mkv", "f4v"};
        for (int i = 0; i < links.length; i++) {
            if (url.matches("^(?i)" + links[i] + "$")) {
                return true;
            }
        }
        return false;
    }

    public static InputStream toInputStream(String string) {
        // getBytes() encodes with the platform default charset.
        byte[] bytes = string.getBytes();
        InputStream inputStream = new ByteArrayInputStream(bytes);
        return inputStream;
    }

    /**
     * Installs a new TLS socket factory whose server check goes to defaultTrustManager, plus a
     * hostname verifier that uses the platform default. Any exception while creating or
     * initialising the context is swallowed, and the connection then keeps its current factory but
     * still gets the new verifier.
     */
    public static void trustAllCertificates(HttpsURLConnection connection) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            if (sslContext != null) {
                // A null SecureRandom lets the provider pick its default source.
                sslContext.init(null, new TrustManager[]{new X509TrustManager() {

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        defaultTrustManager().checkServerTrusted(certs, authType);
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }
                }}, null);
            }
        } catch (Exception e) {
        }
        if (sslContext != null) {
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        connection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
    }
}
