/*
 * Sends one blocking HTTP or HTTPS request and collects the whole reply in memory. The nested
 * Builder checks the URL scheme, appends GET parameters to the query string and fills in default
 * timeouts, then passes its fields to the constructor. doConnect chooses the plain or TLS path
 * from the scheme flag. Each path applies the request headers, writes a form-encoded body for
 * POST, and reads the status code, response headers and body (unwrapped when gzip-encoded) into
 * instance fields. doConnect then packs those fields into an HttpResponse, so they hold only the
 * most recent call's result.
 */
package com.ralsatec.http;

import android.text.TextUtils;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.Checks;
import com.ralsatec.utils.NetworkUtils;
import com.ralsatec.utils.SdkConstants;
import com.ralsatec.utils.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpConnect {

	private String url;
	private String method;
	private HttpParam parameter;
	private int connectTimeout;
	private int readTimeout;
	private boolean https;
	private HttpHeaders requestHeaders;
	/**
	 * Ten seconds in milliseconds; build() substitutes it for any connect or read timeout that is
	 * zero or negative.
	 */
	public static final int DEFAULT_TIMEOUT = 10 * 1000;
	private int responseCode;

	/**
	 * Written by connectHttp or connectHttps and read by doConnect. responseStream is only a
	 * working handle that the finally block closes, while responseBody keeps the fully read bytes.
	 */
	private InputStream responseStream;
	private HttpHeaders responseHeaders;
	private byte[] responseBody;

	/**
	 * Copies the Builder's fields as build() left them; calling this constructor directly skips
	 * the scheme check, parameter appending and default timeouts.
	 */
	public HttpConnect(Builder builder) {
		this.url = builder.url;
		this.method = builder.method;
		this.parameter = builder.parameter;
		this.connectTimeout = builder.connectTimeout;
		this.readTimeout = builder.readTimeout;
		this.https = builder.https;
		this.requestHeaders = builder.headers;
	}

	/**
	 * 普通连接方式
	 * 
	 * @throws Exception
	 */
	private void connectHttp() throws Exception {
		URL urlPath;
		HttpURLConnection httpConn = null;
		OutputStream wr = null;
		try {
			// For GET, the URL already carries the parameters appended by the Builder.
			urlPath = new URL(url);
			httpConn = (HttpURLConnection) urlPath.openConnection();
			httpConn.setConnectTimeout(this.connectTimeout);
			httpConn.setReadTimeout(this.readTimeout);
			// Each header's values are joined with ';' by getHeaderValue and sent as one property.
			if (null != requestHeaders && null != requestHeaders.getHeaderMaps()) {// 设置头信息
				Set<String> headeres = requestHeaders.getHeaderMaps().keySet();
				for (String key : headeres) {
					httpConn.setRequestProperty(key, requestHeaders.getHeaderValue(key));
				}
			}
			if (method.equalsIgnoreCase("POST")) {
				httpConn.setRequestMethod("POST");
				// setRequestProperty replaces earlier values, so POST always sends this
				// Content-Type even if requestHeaders supplied another.
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setDoInput(true);
				httpConn.setDoOutput(true);
				httpConn.setUseCaches(false);
				// The body is written only when there is at least one parameter, so an empty POST
				// sends no body. Content-Length is the UTF-8 byte count: parameters a=1 and b=2
				// give "a=1&b=2", which is 7 bytes.
				if (null != parameter && null != parameter.getParameters() && parameter.getParameters().size() > 0) {
					byte[] bytes = parameter.toString().getBytes("UTF-8");
					httpConn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
					wr = httpConn.getOutputStream();
					wr.write(bytes);
					wr.flush();
				}
			} else if (method.equalsIgnoreCase("GET")) {
				httpConn.setRequestMethod("GET");
			} else {
				throw new IllegalArgumentException("unsupported http method:" + method);
			}
			// getInputStream throws for status codes of 400 and above, so such replies end in the
			// catch block instead of returning their code.
			responseCode = httpConn.getResponseCode();
			responseStream = httpConn.getInputStream();

			responseHeaders = new HttpHeaders.Builder().header(httpConn.getHeaderFields()).build();

			// Only an exact lowercase "gzip" encoding is unwrapped; any other encoding is returned
			// as raw bytes.
			if (null != responseStream && "gzip".equals(httpConn.getContentEncoding())) {
				responseStream = new GZIPInputStream(responseStream);
			}
			// The whole body is read into memory before the finally block closes the stream.
			responseBody = StreamUtils.readBytes(responseStream);
		} catch (Exception e) {
			// Logs the exception and rethrows it, so callers of doConnect still receive it.
			ErrorUtils.printExceptionInfo(e);
			throw e;
		} finally {
			// Cleanup errors are swallowed so they cannot replace the result or the exception from
			// the try block.
			if (httpConn != null) {
				try {
					httpConn.disconnect();
				} catch (Exception e) {
				}
			}
			if (null != wr) {
				try {
					wr.close();
				} catch (Exception e) {
				}
			}
			if (null != responseStream) {
				try {
					responseStream.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * 通过ssl连接方式连接
	 * 
	 * @throws Exception
	 */
	private void connectHttps() throws Exception {
		HttpsURLConnection httpConn = null;
		OutputStream wr = null;
		try {
			// Initialising with null managers uses the platform's default key managers, trust
			// managers and random source.
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, null);
			URL urlPath = new URL(url);
			httpConn = (HttpsURLConnection) urlPath.openConnection();
			httpConn.setSSLSocketFactory(sc.getSocketFactory());
			httpConn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

			// A host is accepted only if it is non-empty, passes the platform's default check, and
			// appears in the server list.
			httpConn.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {

					if (TextUtils.isEmpty(hostname)) {
						return false;
					}

					if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
						return false;
					}

					List<String> huServerList = null;
					// The list comes from NetworkUtils when the Checks singleton reports this type
					// and is enabled; otherwise it comes from HttpApi.
					if(Checks.getInstance().getType() == SdkConstants.pendingCountT && Checks.getInstance().isEnabled() ){
						huServerList = NetworkUtils.getInstance().getDomains();
					}else{
						huServerList = HttpApi.getInstance().getHuServerList();
					}

					// A null list rejects every host.
					if (huServerList != null) {
						for (String host : huServerList) {
							if (host.contains(hostname)) {
								return true;
							}
						}
					}
					return false;
				}
			});

			httpConn.setConnectTimeout(this.connectTimeout);
			httpConn.setReadTimeout(this.readTimeout);

			if (null != requestHeaders && null != requestHeaders.getHeaderMaps()) {// 设置头信息
				Set<String> headeres = requestHeaders.getHeaderMaps().keySet();
				for (String key : headeres) {
					httpConn.setRequestProperty(key, requestHeaders.getHeaderValue(key));
				}
			}

			// Handles POST and GET the same way as connectHttp.
			if (method.equalsIgnoreCase("POST")) {
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setDoInput(true);
				httpConn.setDoOutput(true);
				httpConn.setUseCaches(false);
				if (null != parameter && null != parameter.getParameters() && parameter.getParameters().size() > 0) {
					byte[] bytes = parameter.toString().getBytes("UTF-8");
					httpConn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
					wr = httpConn.getOutputStream();
					wr.write(bytes);
					wr.flush();
				}
			} else if (method.equalsIgnoreCase("GET")) {
				httpConn.setRequestMethod("GET");
			} else {
				throw new IllegalArgumentException("unsupported http method:" + method);
			}

			responseCode = httpConn.getResponseCode();
			responseStream = httpConn.getInputStream();
			
			responseHeaders = new HttpHeaders.Builder().header(httpConn.getHeaderFields()).build();

			if (null != responseStream && "gzip".equals(httpConn.getContentEncoding())) {
				responseStream = new GZIPInputStream(responseStream);
			}
			responseBody = StreamUtils.readBytes(responseStream);
		} catch (Exception e) {
			ErrorUtils.printExceptionInfo(e);
			throw e;
		} finally {
			// Unlike connectHttp, cleanup failures here are logged rather than silently ignored.
			if (httpConn != null) {
				try {
					httpConn.disconnect();
				} catch (Exception e) {
					ErrorUtils.printExceptionInfo(e);
				}
			}
			if (null != wr) {
				try {
					wr.close();
				} catch (Exception e) {
					ErrorUtils.printExceptionInfo(e);
				}
			}
			if (null != responseStream) {
				try {
					responseStream.close();
				} catch (Exception e) {
					ErrorUtils.printExceptionInfo(e);
				}
			}
		}

	}

	/**
	 * Runs on the calling thread. Any exception from the connection propagates, so no partial
	 * response is returned.
	 */
	public HttpResponse doConnect() throws Exception {
		if (https) {// https
			connectHttps();
		} else {// http
			connectHttp();
		}
		return new HttpResponse.Builder().code(responseCode).responseStream(responseBody)
				.header(responseHeaders).build();
	}

	/**
	 * build() rewrites url and https in place, so a GET builder should be built once; a second
	 * build appends the parameters again.
	 */
	public static class Builder {
		public String url;
		public String method;
		public HttpParam parameter;
		public int connectTimeout;
		public int readTimeout;
		public boolean https;
		public HttpHeaders headers;

		private boolean parseScheme() {
			if (url.regionMatches(true, 0, "http:", 0, 5)) {
				https = false;
			} else if (url.regionMatches(true, 0, "https:", 0, 6)) {
				https = true;
			} else {
				return false;
			}
			return true;
		}

		private void appendParameters() {
			if (null != parameter && parameter.getParameters().size() > 0) {
				if (url.contains("=")) {
					url = url + "&";
				} else {
					url = url + "?";
				}
				url = url + parameter.toString();
			}
		}

		/**
		 * The scheme is validated before parameters are appended. method must be set, because it
		 * is dereferenced here. POST parameters stay out of the URL and are sent as the body by
		 * the connect methods.
		 */
		public HttpConnect build() {
			if (TextUtils.isEmpty(url)) {
				throw new IllegalArgumentException("url不能为空");
			}
			if (!(parseScheme())) {
				throw new IllegalArgumentException("url不合法:" + url);
			}
			if (method.equalsIgnoreCase("GET")) {
				appendParameters();
			}
			// int fields default to 0, so zero counts as unset here; negative values are also
			// replaced.
			if (connectTimeout <= 0) {
				connectTimeout = DEFAULT_TIMEOUT;// 使用默认超时时间
			}
			if (readTimeout <= 0) {
				readTimeout = DEFAULT_TIMEOUT;// 使用默认超时时间
			}
			return new HttpConnect(this);
		}

		public Builder connectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}

		public Builder headers(HttpHeaders headers) {
			this.headers = headers;
			return this;
		}

		public Builder method(String method) {
			this.method = method;
			return this;
		}

		public Builder parameter(HttpParam parameter) {
			this.parameter = parameter;
			return this;
		}

		public Builder readTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

	}
}
