package com.ralsatec.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

	public static final int BUFFER_SIZE = 4096;  
  
    /** 
     * 将InputStream转换成byte数组 
     * 
     * @param in InputStream 
     * @return byte[] 
     * @throws IOException 
     */  
    public static byte[] readBytes(InputStream in) throws IOException {  
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[BUFFER_SIZE];   
        int len = 0;  
        // Reads until end of stream in 4096-byte chunks, writing only the len bytes each read
        // returned.
        while ((len = in.read(buffer, 0, buffer.length)) != -1) {  
            // 将in中的数据读取到buffer中，然后将buffer缓冲区的内容写到outputStream对象中。  
        	outputStream.write(buffer, 0, len);  
        }  
        return outputStream.toByteArray();  
    }  
  
    /** 
     * 输入流转换为字符串形式 
     * 
     * @param in inputStream 
     * @return String 
     * @throws Exception 
     */  
    public static String readUtf8(InputStream in) throws Exception {  
        return readText(in, "UTF-8");  
    }  
  
    /** 
     * 输入数据流按UTF-8转换为字符串形式（encoding 参数未使用） 
     * 
     * @param in inputStream 
     * @param encoding encoding 
     * @return  
     * @throws Exception 
     */  
    public static String readText(InputStream in, String encoding)  
            throws Exception {  
        // Always decodes as UTF-8, whatever encoding is passed.
        StringBuffer buffer = new StringBuffer();  
        String line = new String();  
        BufferedReader reader = new BufferedReader(new InputStreamReader(in,  
                "UTF-8"));  
        // readLine drops the line ending, so every line, the last one too, gets "\n"; "a\r\nb"
        // becomes "a\nb\n".
        while ((line = reader.readLine()) != null) {  
            buffer.append(line);  
            buffer.append("\n");  
        }  
        // Closes the reader, which also closes the caller's stream.
        reader.close();  
        return buffer.toString();  
    }  
  
    /** 
     * 字符串转换成inputStream形式 
     * 
     * @param in in 
     * @return InputStream 
     * @throws Exception 
     */  
    public static InputStream stringToStream(String in) throws Exception {  
        return new ByteArrayInputStream(in.getBytes("UTF-8"));  
    }  
  
    /** 
     * 将byte[]转换成InputStream 
     * 
     * @param in byte 
     * @return InputStream 
     * @throws Exception 
     */  
    public static InputStream bytesToStream(byte[] in) throws Exception {  
        return new ByteArrayInputStream(in);  
    }  
    /** 
     * 将byte[]转换成String 
     * 
     * @param b byte 
     * @return String 
     * @throws Exception 
     */  
    public static String bytesToString(byte[] b) throws Exception {
    	// Goes through readText, so the result ends with "\n" and any "\r\n" endings turn into
    	// "\n".
    	return readUtf8(bytesToStream(b));
    }  
}
