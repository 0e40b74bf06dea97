/*
 * Streams a multipart/form-data POST body over an HttpURLConnection, optionally gzip-compressing
 * the whole body. The constructor opens the connection and its output stream. addField and addFile
 * then each write one part framed by the shared boundary. finish must come last: it writes the
 * closing boundary, closes the stream and reads the reply. Only one of the two stream fields is
 * set, chosen by the gzip flag, and every write branches on that flag.
 */
package com.bytedance.tea.crash.upload;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class MultipartUploader {

    private HttpURLConnection   connection;
    private DataOutputStream    outputStream;
    private GZIPOutputStream    gzipStream;
    private String              charset;
    private boolean             gzip;
    private final String        boundary;


    MultipartUploader(String requestUrl, String charset, boolean gzip) throws IOException {

        this.charset = charset;
        this.gzip    = gzip;

        // creates a unique boundary based on time stamp
        boundary     = "AAA" + System.currentTimeMillis() + "AAA";

        URL url             = new URL(requestUrl);
        connection          = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);

        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        if (gzip) {
            connection.setRequestProperty("Content-Encoding", "gzip");
            // Opening the output stream connects, so every request header must be set before this
            // point.
            gzipStream = new GZIPOutputStream(connection.getOutputStream());

        } else {
            outputStream = new DataOutputStream(connection.getOutputStream());
        }
    }

    public String finish() throws IOException {
        String response;

        List<String> response1 = new ArrayList<>();

        // With boundary AAA123AAA this is CRLF, "--AAA123AAA--", CRLF, which marks the end of the
        // multipart body.
        String ending = "\r\n--" + boundary + "--\r\n";

        if (gzip) {
            gzipStream.write(ending.getBytes());

            gzipStream.finish();
            gzipStream.close();

        } else {
            outputStream.write(ending.getBytes());
            outputStream.flush();
            outputStream.close();
        }

        // Reading the status completes the request and waits for the server's reply; any status
        // other than 200 ends in an IOException.
        int status = connection.getResponseCode();

        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                response1.add(line);
            }

            reader.close();
            connection.disconnect();

        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }
        // Lines are joined with no separator, so a reply of "ok" and "done" on two lines returns
        // "okdone".
        StringBuilder sb = new StringBuilder();
        for (String s : response1) {
            sb.append(s);
        }
        response = sb.toString();
        return response;
    }

    public void addFile(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();

        StringBuilder sb =  new StringBuilder();

        // Each file part is a boundary line, then headers naming the field and the file's own
        // name, a blank line, and then the raw bytes.
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"")
                .append(fieldName)
                .append("\"; filename=\"")
                .append(fileName)
                .append("\"")
                .append("\r\n");
        sb.append("Content-Transfer-Encoding: binary").append("\r\n");
        sb.append("\r\n");

        if (gzip) {
            gzipStream.write(sb.toString().getBytes());
        } else {
            outputStream.write(sb.toString().getBytes());
        }

        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[8192];
        int bytesRead;
        // Copies the file in 8192-byte chunks until read returns -1; an empty file yields a part
        // with no content.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            if (gzip) {
                gzipStream.write(buffer, 0, bytesRead);
            } else {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        inputStream.close();

        // The trailing CRLF ends this part's data, so the next boundary or the closing one starts
        // on its own line.
        if (gzip) {
            gzipStream.write("\r\n".getBytes());
        } else {
            outputStream.write("\r\n".getBytes());
            outputStream.flush();
        }
    }

    /**
     * Unlike addFile, a write failure here is printed and not thrown to the caller.
     */
    public void addField(String name, String value) {

        StringBuilder sb =  new StringBuilder();

        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"")
                .append(name)
                .append("\"")
                .append("\r\n");
        sb.append("Content-Type: text/plain; charset=").append(charset).append("\r\n");
        sb.append("\r\n");
        sb.append(value);
        sb.append("\r\n");

        try {
            if (gzip) {
                gzipStream.write(sb.toString().getBytes());
            } else {
                outputStream.write(sb.toString().getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
