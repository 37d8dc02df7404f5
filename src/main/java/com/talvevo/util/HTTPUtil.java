/*
 * Sends an HTTP request to a URL and returns the whole response body as one string. When the map
 * has entries, it writes them as a UTF-8 form body of key=value pairs joined by ampersands, which
 * turns on output for the connection. With null or no data, it only reads the response.
 */
package com.talvevo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HTTPUtil {
    public static String post(String naviageTo, Map<String, String> data) throws IOException {
        URL url = new URL(naviageTo);
        URLConnection connection = url.openConnection();
        if (data != null && !data.isEmpty()) {
            connection.setDoOutput(true);
            OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            String postData = "";
            int len = data.size();
            int i = 1;
            for (String key : data.keySet()) {
                // Only the value is URL-encoded, and String.valueOf turns a null value into the
                // text null.
                String value = URLEncoder.encode(String.valueOf(data.get(key)), "UTF-8");
                // The counter i leaves the ampersand off the last pair. For a map holding a=1 and
                // b=2, this builds a=1&b=2 in the map's iteration order.
                if (i < len) {
                    postData = postData + key + "=" + value + "&";
                } else {
                    postData = postData + key + "=" + value;
                }
                i++;
            }
            out.write(postData);
            out.flush();
            out.close();
        }
        String sTotalString = "";
        InputStream l_urlStream = connection.getInputStream();
        BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream, "UTF-8"));
        // readLine drops line breaks, so a two-line body comes back with its lines joined and
        // nothing between them.
        while (true) {
            String sCurrentLine = l_reader.readLine();
            if (sCurrentLine == null) {
                l_reader.close();
                return sTotalString;
            }
            sTotalString += sCurrentLine;
        }
    }

    /**
     * Requests the URL with no form body.
     */
    public static String post(String naviageTo) throws IOException {
        return post(naviageTo, null);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(post("http://localhost/get_data.php"));
        System.out.println("over");
    }
}
