package com.tormetra.android.ledu.gamesdk.util;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The game parameters carried in the installed APK's tail, its ZIP comment. */
public class ApkParamUtil {
    /** The ZIP comment of the APK; empty when there is none or the file can't be read. */
    public static String readTail(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null ? "" : comment;
        } catch (IOException e) {
            return "";
        }
    }

    /** Undoes the URL encoding of the tail's text, after its Base64 layer. */
    public static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
