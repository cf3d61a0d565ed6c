/*
 * Loads string and string-array entries from an XML config in the app's assets into the Checks
 * singleton. loadConfig reads the primary asset and falls back to the backup asset when the first
 * comes back empty. It then passes the text to parseResources, which accepts plain XML or Base64
 * ciphertext decrypted with a key from NativeUtils. The last parsed XML text is kept in
 * xmlContent. Errors are printed and swallowed, so a failed parse leaves only the entries stored
 * before the failure.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.ralsatec.common.NativeUtils;
import com.ralsatec.error.ErrorUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AssetConfigLoader {
	/**
	 * Stays empty until parseResources gets past its empty check. In the encrypted branch it is
	 * assigned only after decryption succeeds.
	 */
	public static String xmlContent = "";


	/**
	 * Returns the asset's text decoded as UTF-8, or an empty string when the asset is missing or
	 * reading throws; loadConfig relies on that empty result to mean absent.
	 */
	private static String readAsset(Context context, String fileName) {
		String result = "";
		try {
			InputStream is = context.getResources().getAssets().open(fileName);

			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);

			result = new String(buffer, "UTF-8");

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean hasAsset(Context context, String fileName) {
		AssetManager assets = context.getResources().getAssets();
		try {
			InputStream is = assets.open(fileName);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 加载assets下xml 配置文件到内存中
	 * 
	 * @param context
	 */
	public static void loadConfig(Context context) {
		String resultNod = null;
		resultNod = readAsset(context, StringUtils2.getConfigFileName());
		// An empty asset and a failed read both give an empty string here, so either one makes the
		// backup name be tried.
		if (TextUtils.isEmpty(resultNod)) {
			resultNod = readAsset(context, StringUtils2.getBackupConfigFileName());
		}
		parseResources(resultNod);
	}

	/**
	 * Returns the Base64-decoded text of the encoded config asset, or an empty string if it is
	 * absent or decoding throws. new String uses the platform default charset, which is UTF-8 on
	 * Android.
	 */
	public static String readBase64Config(Context context) {
		String content = "";
		try {
			String config = readAsset(context, StringUtils2.getEncodedConfigFileName());
			if (!TextUtils.isEmpty(config)) {
				byte[] buffer = null;
				buffer = Base64.decode(config, Base64.NO_WRAP);
				content = new String(buffer);
			}
		}
		catch (Throwable ex) {
			ErrorUtils.printExceptionInfo(ex);
		}
		return content;
	}

	/**
	 * 解析 xml 资源内容（明文或加密后的 Base64）并存入内存
	 * 
	 * @param x
	 */

	public static void parseResources(String x) {
		if (TextUtils.isEmpty(x)) {
			Log.d("frameLib", "x c is empty");
			return;
		}
		StringReader reader = null;
		ByteArrayInputStream is = null;

		try {
			XmlPullParser xmp = Xml.newPullParser();

			// Plain XML is recognised only by the word resources appearing anywhere. Any other
			// input is treated as Base64 ciphertext, so a plain file lacking that word goes down
			// the decrypt path and ends in the catch.
			if (x.contains("resources")) {
				reader = new StringReader(x);
				xmp.setInput(reader);
				xmlContent = x;
			} else {
				// 需要解密
				String keyNative = NativeUtils.gpvk();
				byte[] keyByte = CipherUtils.toKeyBytes(keyNative);
				byte[] contentByte = Base64.decode(x, Base64.NO_WRAP);
				contentByte = CipherUtils.decrypt(keyByte, contentByte);
				xmlContent = new String(contentByte);
				is = new ByteArrayInputStream(xmlContent.getBytes());
				xmp.setInput(is, "UTF-8");
			}

			int eventType = xmp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType != XmlPullParser.START_TAG) {
					eventType = xmp.next();
					continue;
				}
				// Only the first attribute is checked, so a string element whose name attribute is
				// not first is skipped. nextText moves past the end tag and its text is stored
				// under the name.
				if ("string".equalsIgnoreCase(xmp.getName()) &&
						"name".equalsIgnoreCase(xmp.getAttributeName(0))) {
					Checks.getInstance().putString(xmp.getAttributeValue(0), xmp.nextText());
				}

				if ("string-array".equalsIgnoreCase(xmp.getName()) &&
						"name".equalsIgnoreCase(xmp.getAttributeName(0))) {
					String tag = xmp.getAttributeValue(0);
					if (!TextUtils.isEmpty(tag)) {
						ArrayList<String> values = new ArrayList<String>();
						// Collects item texts until the closing string-array tag, so <string-array
						// name="a"><item>x</item><item>y</item></string-array> stores a with [x,
						// y]. nextTag throws on non-whitespace text between items, which aborts
						// the whole parse in the outer catch.
						while (true) {
							xmp.nextTag();
							if (xmp.getEventType() == XmlPullParser.START_TAG
									&& "item".equalsIgnoreCase(xmp.getName())) {
								values.add(xmp.nextText());
							} else if (xmp.getEventType() == XmlPullParser.END_TAG
									&& "string-array".equalsIgnoreCase(xmp.getName())) {
								break;
							}
						}
						Checks.getInstance().putStringArray(tag, values);
					}
				}
				eventType = xmp.next();
			}

		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != reader)
					reader.close();
				if (null != is)
					is.close();
			} catch (IOException e) {
				ErrorUtils.printExceptionInfo(e);
			}
		}
	}

}
