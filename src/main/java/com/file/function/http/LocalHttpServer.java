/*
 * Runs a small NanoHTTPD server on port 8686 that turns GET requests into RxBus events: URIs
 * containing input or clear post to remote_input_wd, go posts to input_done_go, and check replies
 * with the device brand and model. POST requests get a fixed OK reply and other methods get 400.
 * startServer creates and starts a separate instance held in server, which stopServer and
 * isRunning work on.
 */
package com.file.function.http;

import fi.iki.elonen.NanoHTTPD;

import com.file.function.util.DeviceIdUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalHttpServer extends NanoHTTPD {

    private NanoHTTPD server;

    public LocalHttpServer() {
        super(8686);
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (Method.POST.equals(session.getMethod())) {
            Map<String, String> files = new HashMap<>();
            Map<String, String> headers = session.getHeaders();
            try {
                // Body parse errors are printed, and the request still gets the OK reply below.
                session.parseBody(files);
                String parms = session.getQueryParameterString();
                String remoteIp = headers.get("http-client-ip");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
            }

            return newFixedLengthResponse(Response.Status.OK, "text/html",
                    "yes you are smart");
        } else if (Method.GET.equals(session.getMethod())) {
            String parms = session.getUri() + "--" + session.getQueryParameterString();
            // These checks are independent substring tests, so one URI can match several and post
            // more than one event.
            if (session.getUri().contains("input")) {
                String input = session.getQueryParameterString();
                if (input != null && input.length() > 3) {
                    // Drops the first three characters of the query string, e.g. xy=abc becomes
                    // abc; a query of three characters or fewer posts nothing.
                    input = input.substring(3);
                    com.hwangjr.rxbus.RxBus.get().post("remote_input_wd", input);
                }
            }
            if (session.getUri().contains("clear")) {
                com.hwangjr.rxbus.RxBus.get().post("remote_input_wd", "");
            }
            if (session.getUri().contains("go")) {
                String keyword = session.getQueryParameterString();
                if (keyword == null) {
                    keyword = "";
                }
                // Unlike input, a short or missing query still posts, with an empty keyword.
                if (keyword.length() > 3) {
                    keyword = keyword.substring(3);
                    com.hwangjr.rxbus.RxBus.get().post("input_done_go", keyword);
                } else {
                    com.hwangjr.rxbus.RxBus.get().post("input_done_go", "");
                }
            }
            if (session.getUri().contains("check")) {
                return newFixedLengthResponse(Response.Status.OK, "text/html",
                        "" + DeviceIdUtil.getBrandModel());
            }
            return newFixedLengthResponse(Response.Status.OK, "text/html",
                    "yes you are smart");
        }
        return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/html",
                "use post");
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public void startServer() {
        try {
            server = LocalHttpServer.class.newInstance();
            // The 5000 ms value is the socket read timeout, and true runs the server on daemon
            // threads.
            server.start(5 * 1000, true);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }

    }

    public boolean isRunning() {
        return server != null && server.isAlive();
    }
}
