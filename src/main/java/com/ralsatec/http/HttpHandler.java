/*
 * Runs requests through HttpConnect using one connect timeout and one read timeout for every
 * request. newCall stores the request on the handler and returns the same instance, so newCall
 * must come before request, and the two calls share that stored request. request builds and runs a
 * connection and follows a 301 or 302 reply once, via its Location header.
 */
package com.ralsatec.http;

import java.net.HttpURLConnection;

public class HttpHandler {

	private int connectTimeout;
	private int readTimeout;
	private Request currentRequest;

	public HttpHandler() {
		this(new Builder());
	}

	public HttpHandler(Builder builder) {
		this.connectTimeout = builder.connectTimeout;
		this.readTimeout = builder.readTimeout;
	}

	public HttpHandler newCall(Request request) {
		this.currentRequest = request;
		return this;
	}

	public HttpResponse request() throws Exception {
		HttpResponse response = new HttpConnect.Builder().connectTimeout(this.connectTimeout).readTimeout(this.readTimeout)
				.method(currentRequest.getMethod()).url(currentRequest.getUrl()).parameter(currentRequest.getParameter())
				.build().doConnect();
		// Only one hop is followed; a second redirect is returned to the caller. The stored
		// request's URL is updated to the redirect target.
		if (response.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || response.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
			HttpHeaders headers = response.getHeaders();
			String redirectUrl = headers.getHeaderValue("Location");
			currentRequest.setUrl(redirectUrl);
			response = new HttpConnect.Builder().connectTimeout(this.connectTimeout).readTimeout(this.readTimeout)
					.method(currentRequest.getMethod()).url(redirectUrl).parameter(currentRequest.getParameter())
					.build().doConnect();
		}
		return response;
	}

	/**
	 * Returns the stored value and changes nothing.
	 */
	public int setConnectTimeout() {
		return connectTimeout;
	}

	public int setReadTimeout() {
		return readTimeout;
	}

	public static class Builder {

		/**
		 * Zero is passed through to HttpConnect.Builder, which turns it into the ten-second
		 * default.
		 */
		public int connectTimeout = 0;
		public int readTimeout = 0;

		public HttpHandler build() {
			return new HttpHandler(this);
		}

		public Builder connectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}

		public Builder readTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

	}
}
