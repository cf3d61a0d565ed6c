/*
 * Holds one reminder: its text, icon, target activity, type and trigger times. It converts to and
 * from Java serialization as raw bytes or as an ISO-8859-1 string. The string form lets a whole
 * object travel as a single String extra. ISO-8859-1 maps each byte value 0–255 to one char and
 * back, so from() gets back exactly the bytes that to() wrote.
 */
package com.meltalix.sdk.notifications;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyObject implements Serializable {
	public String title;
	public String subText;
	public String content;
	public int icon;
	public String param;
	public Integer type;
	public Long firstTime;
	/**
	 * Kept non-null by the constructor. An empty list means a single alarm at firstTime.
	 */
	public List<Long> times;
	public Class<? extends Activity> activityClass;

	public NotifyObject() {
		times = new ArrayList<Long>();
	}

	/**
	 * 将对象进行序列化，返回序列化后的byte[]
	 */
	public static byte[] toBytes(NotifyObject notifyObject) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(notifyObject);
		// Closing flushes the buffered object data, so toByteArray must come after it.
		oos.close();
		byte[] bytes = baos.toByteArray();
		baos.close();
		return bytes;
	}

	/**
	 * 将序列化字符串转换为对象
	 */
	public static NotifyObject from(String objectString) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(objectString.getBytes("ISO-8859-1"));
		ObjectInputStream ois = new ObjectInputStream(bais);
		// The cast throws ClassCastException if the stream holds some other object type.
		NotifyObject notifyObject = (NotifyObject) ois.readObject();
		ois.close();
		bais.close();
		return notifyObject;
	}

	/**
	 * 将对象序列化为 ISO-8859-1 字符串
	 */
	public static String to(NotifyObject notifyObject) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(notifyObject);
		oos.close();
		byte[] bytes = baos.toByteArray();

		String objectString = new String(bytes, "ISO-8859-1");
		baos.close();
		return objectString;
	}

}
