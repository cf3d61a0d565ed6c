/*
 * Shows images from URLs in ImageViews and keeps decoded bitmaps in an in-memory LRU cache.
 * display tries the cache first; on a miss it starts an ImageTask, which downloads and decodes off
 * the main thread and stores the result through storeBitmap. Back on the main thread the task sets
 * the bitmap only if the view's tag still equals the URL. Callers must therefore tag the view with
 * its URL before calling display.
 */
package com.ralsatec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
	private LruCache<String, Bitmap> memoryCache;
	public ImageLoader(){
		int maxMemory=(int)Runtime.getRuntime().maxMemory();
		// The cache is budgeted in bytes because sizeOf charges each entry its getByteCount. A 256
		// MB heap limit, for example, lets it hold about 64 MB of bitmaps.
		int cacheSize=maxMemory/4;
		memoryCache=new LruCache<String, Bitmap>(cacheSize){
			@Override
			public int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
	public void display(ImageView imgView,String uuul){
		Bitmap bitmap=memoryCache.get(uuul);
		// Each miss starts its own download, so two displays of one URL before the first finishes
		// fetch it twice. cacheBitmap keeps whichever bitmap was stored first.
		if(bitmap==null)new ImageTask(imgView,uuul).execute(uuul);
		else imgView.setImageBitmap(bitmap);
	}
	private void cacheBitmap(String utu,Bitmap bitmap){
		if(memoryCache.get(utu)==null) memoryCache.put(utu, bitmap);
	}
	public class ImageTask extends AsyncTask<String,Void,Bitmap>{

		private ImageView imageView;
		private String url;
		public ImageTask(ImageView imageView,String url) {
			this.imageView = imageView;
			this.url = url;
		}
		@Override
		public Bitmap doInBackground(String... params) {
			Bitmap bitmap=ImageLoader.readBitmap(ImageLoader.this, params[0]);
			if(bitmap != null){
				ImageLoader.storeBitmap(ImageLoader.this, params[0], bitmap);
			}
			return bitmap;
		}
		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// only show the bitmap if the view still belongs to this url
			if(imageView.getTag().equals(url)) imageView.setImageBitmap(result);
		}
		
	}
	public static Bitmap readBitmap(ImageLoader loader ,String urlStringRef){
		return loader.downloadBitmap(urlStringRef);
	}
	private Bitmap downloadBitmap(String urlStringRef){
		Bitmap bitmap=null;
		HttpURLConnection conn=null;
		InputStream is=null;
		try{
			URL url=new URL(urlStringRef);
			conn=(HttpURLConnection)url.openConnection();
			is=conn.getInputStream();
			// decodeStream returns null for data it cannot decode. A null result is not cached,
			// and onPostExecute still passes it to setImageBitmap, which clears the view.
			bitmap=BitmapFactory.decodeStream(new BufferedInputStream(is));
			conn.disconnect();
		}
		catch(MalformedURLException ex){
			ex.printStackTrace();
		}
		catch(IOException et){
			et.printStackTrace();
		}
		finally{
			try{
				if(is!=null)is.close();
			}
			catch(Exception e){
			}
		}
		return bitmap;
	}
	public static void storeBitmap(ImageLoader loader,String utu,Bitmap bitmap){
		loader.cacheBitmap(utu, bitmap);
	}
}
