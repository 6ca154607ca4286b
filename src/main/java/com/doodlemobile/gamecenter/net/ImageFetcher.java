/*
 * Downloads a URL's body as bytes with Apache HttpClient. fetchImage returns the body only on HTTP
 * 200 and null otherwise. If that attempt throws, it retries once through fetchImageHttp with
 * "https" replaced by "http". Each attempt uses its own client and shuts its connection manager
 * down in finally.
 */
package com.doodlemobile.gamecenter.net;

import android.util.Log;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class ImageFetcher {

	public static byte[] fetchImage(String urlString) {
		HttpClient hc = null;
		byte[] result = null;
		try{
			HttpGet httpRequest = null; 
			hc = new DefaultHttpClient();
			URI uri = new URI(urlString);

			final URI newUri = URIUtils.createURI(uri.getScheme(), 
					uri.getHost(),
					uri.getPort(), 
					uri.getPath(), 
					uri.getRawQuery(), null);

			httpRequest = new HttpGet(newUri);

			HttpResponse response = hc.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toByteArray(response.getEntity());

			} else {				
				// Aborting releases the connection; a non-200 status returns null with no retry,
				// since the fallback runs only on an exception.
				httpRequest.abort();
				result = null;
				Log.w("com.freegame.gamecenter.net.FetchManager", "getImageFromNet(url) failed... url = " + urlString);
			}

		} catch (Exception e) {
			Log.w("ssc", "getImageFromNet error" + e.getMessage());
			// The plain-HTTP retry happens once, only after an exception here.
			result = ImageFetcher.fetchImageHttp(urlString);
			if(result == null || result.length == 0){
				Log.w("com.freegame.gamecenter.net.FetchManager", "down url content failed... url = " + urlString);
			}
		}finally{
			if(hc != null){
				try{
					ClientConnectionManager ccm = hc.getConnectionManager();
					ccm.shutdown();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	private static byte[] fetchImageHttp(String urlString) {
		HttpClient hc = null;
		byte[] result = null;
		try{
			HttpGet httpRequest = null; 
			hc = new DefaultHttpClient();
			// Every "https" in the string is replaced, not only the scheme, so a path containing
			// it changes too.
			urlString = urlString.replace("https", "http");
			URI uri = new URI(urlString);

			final URI newUri = URIUtils.createURI(uri.getScheme(), 
					uri.getHost(),
					uri.getPort(), 
					uri.getPath(), 
					uri.getRawQuery(), null);

			httpRequest = new HttpGet(newUri);

			HttpResponse response = hc.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toByteArray(response.getEntity());
			} else {				
				httpRequest.abort();
				result = null;
				Log.w("com.freegame.gamecenter.net.FetchManager", "getImageFromNet(url) failed... url = " + urlString);
			}
		} catch (Exception e) {
			// Any error here returns null; no further attempt is made.
			Log.w("ssc", "getImageFromNet error" + e.getMessage());
			result = null;
		}finally{
			if(hc != null){
				try{
					ClientConnectionManager ccm = hc.getConnectionManager();
					ccm.shutdown();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	
	
}
