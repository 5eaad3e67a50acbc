/*
 * Reads a whole stream as text or as lines, ending every line with "\n" whatever terminator it
 * had; the stream is not closed here.
 */
package com.cyvotia.app245315.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads text from input streams.
 * 
 */ 
public final class StreamUtils {

    public static final String readText(InputStream is) throws IOException {
        // UTF-8 is the default charset.
        return readTextWithCharset(is, "UTF-8");
    }

    public static final String readTextWithCharset(InputStream is, String charset) throws IOException {
        String result = "";

        // A null stream gives an empty string, while readLines gives null for it.
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(is, charset));
            // Line ends are normalised: "a\r\nb" becomes "a\nb\n", adding a newline after the last
            // line too.
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line).append("\n");
            }
            result = sb.toString();
        }

        return result;
    }

    public static final String[] readLines(InputStream is, String charset) throws IOException {
        String[] result = null;

        if (is != null) {
            List lines = new LinkedList();
            BufferedReader r = new BufferedReader(new InputStreamReader(is, charset));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                // Each array element keeps its own trailing newline.
                lines.add(line + "\n");
            }
            result = (String[]) lines.toArray(new String[lines.size()]);
        }

        return result;
    }
}
