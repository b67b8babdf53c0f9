/*
 * Application singleton holding one lazily built Volley request queue and an image loader on top
 * of it. Requests added through addToRequestQueue and image fetches therefore share the same queue
 * and the same URL rewriting. onCreate publishes the instance that getInstance returns, so
 * getInstance yields null until the application has been created.
 */
package com.galvivel.sprueche_hollywoodlite.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppController extends Application {

	// The setting: scheme and host that replace those of every request URL
	private static final String SERVER_PROPERTY = "quotes.server";

	private static AppController mInstance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(),
					new HurlStack(new HurlStack.UrlRewriter() {
						@Override
						public String rewriteUrl(String url) {
							// The property is read on every request rather than when the queue is
							// built, so setting it later still redirects later requests; a null or
							// empty value leaves the URL unchanged.
							String server = System.getProperty(SERVER_PROPERTY);
							if (server == null || server.isEmpty()) {
								return url;
							}
							URI uri = URI.create(url);
							// Trailing slashes of the setting are dropped, then the request's raw
							// path and query are appended; the request's own scheme, host, port
							// and fragment are discarded. Example: setting "S/" with path "/p" and
							// query "q=1" gives "S/p?q=1".
							return server.replaceAll("/+$", "") + uri.getRawPath()
									+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
						}
					}));
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				// Without a sizeOf override, LruCache counts entries, so at most 20 bitmaps stay
				// cached, keyed by the loader's cache key.
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	// Package name with a dot: the screens build class names from it
	public String getPackageURL() {
		return getPackageName() + ".";
	}

	// Lowercase hex MD5 of a string
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros and prints negative bytes unsigned, so the 16 digest
				// bytes always give 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required on every Java platform, so the checked exceptions are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
