/*
 * Builds one image download buffer backed by a file cache and one byte-array download buffer
 * backed by a memory cache. Callers holding the same provider therefore share both buffers and
 * their caches.
 */
package com.selnenia.gosawa.server;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.networking.HttpImageBuffer;

/**
 * This class provides image buffer and data buffer that can be used by all other classes
 */

public class BufferProvider {
	
	private HttpImageBuffer mImageBuffer;
	private HttpDownloadBuffer<byte[]> mDataBuffer;
	private FileCache<Bitmap> mImageCache;
	private MemoryCache<byte[]> mMemoryCache;
	
	public BufferProvider(Context context){
		
		// The caches are created first because each buffer constructor takes its cache.
		mImageCache			  = new FileCache<Bitmap>(context);
		mMemoryCache		  = new MemoryCache<byte[]>();
		
		mImageBuffer = new HttpImageBuffer(1,5,mImageCache);
		// Bitmap scaling is switched on before any caller can obtain the image buffer.
		mImageBuffer.setScaleBitmap(true, 640, 480);
		mDataBuffer  = new HttpDownloadBuffer<byte[]>(1,5,mMemoryCache);
	}

	public HttpImageBuffer getImageBuffer(){
		
		return mImageBuffer;
	}
	
	public HttpDownloadBuffer<byte[]> getDataBuffer(){
		return mDataBuffer;
	}
}
