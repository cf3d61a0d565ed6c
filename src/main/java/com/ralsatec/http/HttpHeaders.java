/*
 * Stores headers as a map from name to a list of values, built either empty or from a map such as
 * getHeaderFields. An instance uses the Builder's map itself rather than a copy, so addHeader and
 * setHeader change what getHeaderMaps returns.
 */
package com.ralsatec.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpHeaders {

	private HashMap<String, List<String>> headerMap;

	public HttpHeaders(Builder builder) {
		this.headerMap = builder.headerMap;
	}

	/**
	 * Appends to the existing list in place, or creates a list when the key is absent or mapped to
	 * null.
	 */
	public void addHeader(String key, String value) {
		List<String> values = null;
		if (this.headerMap.containsKey(key)) {
			values = this.headerMap.get(key);
		}
		if (values == null) {
			values = new ArrayList<String>();
		}

		values.add(value);
		this.headerMap.put(key, values);
	}

	public HashMap<String, List<String>> getHeaderMaps() {
		return this.headerMap;
	}

	/**
	 * Joins the values with ';', so ["a", "b"] gives "a;b". A missing or null entry gives an empty
	 * string, never null.
	 */
	public String getHeaderValue(String key) {

		StringBuilder headerValue = new StringBuilder();
		if (this.headerMap != null && this.headerMap.containsKey(key) && this.headerMap.get(key) != null) {
			for (int i = 0; i < this.headerMap.get(key).size(); i++) {
				headerValue.append(this.headerMap.get(key).get(i));
				if (i < this.headerMap.get(key).size() - 1) {
					headerValue.append(";");
				}
			}
		}
		return headerValue.toString();
	}

	/**
	 * Returns the stored list itself, or null when the key is absent.
	 */
	public List<String> getHeaderValues(String key) {
		return this.headerMap.get(key);
	}

	/**
	 * Replaces any existing values with this single one.
	 */
	public void setHeader(String key, String value) {
		List<String> headerValue = new ArrayList<String>();
		headerValue.add(value);
		this.headerMap.put(key, headerValue);
	}

	public static class Builder {

		public HashMap<String, List<String>> headerMap = new HashMap<String, List<String>>();

		public HttpHeaders build() {
			return new HttpHeaders(this);
		}

		/**
		 * Keys already present are overwritten, and matching is case-sensitive, as in any HashMap.
		 */
		public Builder header(Map<String, List<String>> maps) {
			for (String key : maps.keySet()) {
				this.headerMap.put(key, maps.get(key));
			}
			return this;
		}
	}
}
