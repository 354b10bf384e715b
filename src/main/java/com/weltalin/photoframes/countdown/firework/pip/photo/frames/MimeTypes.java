package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import java.net.URLConnection;

/**
 * Tells a file's MIME type from the extension of its name, such as image/jpeg for "a.jpg".
 */
public class MimeTypes {

    public static String getMimeType(String fileName) {
        return URLConnection.guessContentTypeFromName(fileName);
    }
}
