/*
 * Reads streams fully into bytes or into line-joined text, and turns byte arrays back into text
 * through an in-memory stream.
 */
package com.ralsatec.global.httplibrary;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

    /**
     * Copies 4096 bytes at a time until the end of the stream and leaves the stream open.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        byte[] outBytes = byteBuffer.toByteArray();
        return outBytes;

    }

    public static String readString(InputStream inputStream) throws Exception {
        return readString(inputStream, "UTF-8");
    }

    public static String readString(InputStream inputStream, String encoding)
            throws Exception {
        StringBuffer stringBuffer = new StringBuffer();
        String line = new String();
        // Reads UTF-8 text line by line and ends every line with "\n", so "a\r\nb" becomes
        // "a\nb\n" and empty input gives "". Closing the reader also closes the given stream.
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        while ((line = reader.readLine()) != null) {
            stringBuffer.append(line);
            stringBuffer.append("\n");

        }
        reader.close();
        return stringBuffer.toString();
    }

    public static InputStream toInputStream(byte[] bytes) throws Exception {
        // Wraps the array without copying it; a null array throws NullPointerException.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        return inputStream;
    }

    public static String bytesToString(byte[] bytes) throws Exception {
        InputStream inputStream = toInputStream(bytes);
        return readString(inputStream);
    }

}
