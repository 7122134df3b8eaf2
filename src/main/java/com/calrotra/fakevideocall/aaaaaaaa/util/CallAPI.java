/*
 * Performs one blocking HTTP GET against the fixed API base and reports the result through
 * ResultCallBack on the calling thread. The response body is read whole as UTF-8: from the input
 * stream for codes below 400, and from the error stream otherwise. Status 200 to 299 goes to
 * onSuccess and any other status to onFailure with that code. An interrupted connect or read goes
 * to onCancelled, and any other IO error to onFailure with -1 and the exception message.
 */
package com.calrotra.fakevideocall.aaaaaaaa.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Blocking GET calls to the app-list server's API; run them off the main thread.
 */
public class CallAPI {

    private static final String BASE_URL = "http://apps-host.example/webix/api/";

    public interface ResultCallBack {
        void onSuccess(int code, String result);

        void onFailure(int code, String result);

        void onCancelled();
    }

    /**
     * GETs BASE_URL + path, with query after "?" when it is not empty.
     */
    public static void callGet(String query, String path, boolean useCaches, ResultCallBack callBack) {
        try {
            // Example: query "a=1" and path "list" give the base followed by list?a=1. An empty or
            // null query adds no question mark.
            URL url = new URL(BASE_URL + path + (TextUtils.isEmpty(query) ? "" : "?" + query));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(useCaches);
            int code = connection.getResponseCode();
            // getErrorStream can be null when no body is sent; the result then stays empty.
            InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String result = "";
            if (stream != null) {
                // The \A delimiter matches only at the start of input, so next returns the entire
                // stream as one token.
                Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
                result = scanner.hasNext() ? scanner.next() : "";
                scanner.close();
            }
            connection.disconnect();
            if (code >= 200 && code < 300) {
                callBack.onSuccess(code, result);
            } else {
                callBack.onFailure(code, result);
            }
        } catch (InterruptedIOException e) {
            callBack.onCancelled();
        } catch (IOException e) {
            callBack.onFailure(-1, e.getMessage());
        }
    }
}
