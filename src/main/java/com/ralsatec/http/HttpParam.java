/*
 * Holds request parameters and renders them as an application/x-www-form-urlencoded string, which
 * HttpConnect uses as a GET query or a POST body. Pairs come out in the HashMap's iteration order,
 * not insertion order.
 */
package com.ralsatec.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HttpParam {
	public HashMap<String, Object> parameters;

	public HttpParam(Builder builder) {
		this.parameters = builder.parameters;
	}

	public HashMap<String, Object> getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		// Each key and value is URL-encoded in UTF-8, and pairs are joined with '&'. For example,
		// q="a b" and n=2 yield "q=a+b&n=2" or "n=2&q=a+b".
		StringBuffer result = new StringBuffer();
		List<String> keys = new ArrayList<String>(parameters.keySet());
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			// Values are converted with toString(). A null value makes
			// URLEncoder throw.
			Object raw = parameters.get(key);
			String value = raw == null ? null : raw.toString();
			if (i != 0) {
				result.append("&");
			}
			// Java platforms must support UTF-8, so the empty catch is not reached for that
			// charset.
			try {
				result.append(URLEncoder.encode(key, "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		return result.toString();
	}

	public static class Builder {
		public HashMap<String, Object> parameters = new HashMap<String, Object>();

		public HttpParam build() {
			return new HttpParam(this);
		}

		/**
		 * A repeated key replaces the earlier value, so each name appears once.
		 */
		public Builder addParameter(String key, Object value) {
			parameters.put(key, value);
			return this;
		}
	}

}
