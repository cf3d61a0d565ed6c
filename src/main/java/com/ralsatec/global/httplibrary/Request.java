/*
 * Describes one HTTP request as a url, method, headers and form body. It is built through the
 * nested builder, which rejects a missing url.
 */
package com.ralsatec.global.httplibrary;

public class Request
{
	public Headers headers;
	public FormBody body;
	public String url;
	public String method;

	public Request(RequestBuilder builder)
	{
		this.url = builder.url;
		this.method = builder.method;
		this.body = builder.body;
		this.headers = builder.headers;
	}

	public Headers getHeaders()
	{
		return headers;
	}

	public String getMethod()
	{
		return method;
	}

	public FormBody getBody()
	{
		return body;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public static class RequestBuilder
	{
		public String url;
		/**
		 * Defaults to GET with an empty header set. Only post() changes the method; setBody does
		 * not.
		 */
		public String method="GET";
		public FormBody body;
		public Headers headers=new Headers.HeadersBuilder().build();

		public Request build()
		{
			// This is the only check made, so a null body is accepted.
			if (url == null)
			{
				throw new IllegalStateException("url == null");
			}
			return new Request(this);
		}
		public RequestBuilder setBody(FormBody formBody){
			this.body=formBody;
			return this;
		}
		public RequestBuilder post(){
			method="POST";
			return this;
		}
		public RequestBuilder setUrl(String url)
		{
			this.url = url;
			return this;
		}
	}
}
