/*
 * Gets the ad's metadata from the feature server and loads its image, keeping the last bytes and
 * decoded bitmap in static fields shared by every loader. requestAdInfo posts an encrypted form,
 * decrypts the reply as JSON and stores the first game's market and feature URIs in
 * GlobalPreferences, reporting SUCCESS only when the pair changed. loadImage looks the image up in
 * the SD card cache, then the file cache, downloads it through ImageFetcher on a miss, writes it
 * back and decodes it. The handlers read the result through getBitmap.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

import com.doodlemobile.gamecenter.GameCenter;
import com.doodlemobile.gamecenter.net.ImageFetcher;
import com.doodlemobile.gamecenter.util.Constants;
import com.doodlemobile.gamecenter.common.DesCipher;
import com.doodlemobile.gamecenter.util.FileCache;
import com.doodlemobile.gamecenter.common.GlobalPreferences;
import com.doodlemobile.gamecenter.util.KeyEncoder;
import com.doodlemobile.gamecenter.util.SdCardCache;

public final class FullScreenImageLoader {
	private Context context = null;
	
	/**
	 * Static, so a decoded bitmap outlives dismiss and a new instance, letting PrepareTask skip
	 * reloading an unchanged ad.
	 */
	private static byte[] img = null;
	private static Bitmap bitmap = null;
	
	public FullScreenImageLoader(Context context){
		this.context = context;
	}
	
	public final boolean loadImage(Context baseContext, String imageUrl) {
		boolean loaded = false;
		try {
	            // A null context or URL returns false and leaves the static image untouched.
	            if (baseContext != null) {
	                if (imageUrl != null) {
	                    this.context = baseContext;
	                    if (SdCardCache.isAvailable()) {
	                        // The cache key is the KeyEncoder output of the URL bytes; the writes
	                        // below use the same key, so reads and writes must encode alike.
	                        final String hashcode = new String(KeyEncoder.encode(imageUrl.getBytes()));
	                        img = SdCardCache.read(hashcode);
	                        // An empty SD card entry counts as corrupt: it is deleted and the file
	                        // cache is tried.
	                        if (img != null && img.length == 0)	{
	                            SdCardCache.delete(hashcode);
	                            img = null;
	                        }
                                // The file cache is checked even with an SD card present, since
                                // the image may have been saved there while no card was available.
                                if (img == null) {
                                    img = FileCache.read(hashcode, baseContext);
                                }
	                    } else {
	                        final String filePartName = new String(KeyEncoder.encode(imageUrl.getBytes()));
	                        img = FileCache.read(filePartName, baseContext);
	                    }
	                    boolean cached = false;
	                    if (img == null || img.length <= 0) {
	                        cached = false;
	                    } else {
	                        cached = true;
	                    }
	
	                    if (!cached) {
	                        img = ImageFetcher.fetchImage(imageUrl);
	                        // Only non-empty downloads are cached; a failed download leaves img
	                        // null and the method returns false.
	                        if (img != null && img.length > 0) {
	                            if (SdCardCache.isAvailable()) {
	                                SdCardCache.write(new String(KeyEncoder.encode(imageUrl.getBytes())), img);
	                            } else {
	                                FileCache.write(new String(KeyEncoder.encode(imageUrl.getBytes())), img, this.context);
	                            }
	                        }
	                    } else {
	                    	Log.i("dmplatform","FullScreen image is already in sdcard or files!");
	                    }
	                    // decodeByteArray yields null for bytes it cannot decode; loaded is still
	                    // true then, but getBitmap returns null and the handlers do not show the
	                    // ad.
	                    if (img != null) {
	                        bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
	                        Log.i("dmplatform","FullScreen image is decoded successfully!");
	                        loaded = true;
	                    }
	                }
	            } else {
	                loaded = false;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        return loaded;
	}
	
	public static Bitmap getBitmap(){
		return bitmap;
	}
	
	public static int requestAdInfo() {
		try {
			HttpParams params = new BasicHttpParams();  
			// Connect and read timeouts are each 20 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);  
			HttpConnectionParams.setSoTimeout(params, 20 * 1000);  
			HttpClient hc = new DefaultHttpClient(params);  

			// The system property feature.server overrides the endpoint.
			HttpPost request = new HttpPost(System.getProperty("feature.server", "http://ads.example:8080/feature_server_v3/featurescreen"));
			List<NameValuePair> attachments = new ArrayList<NameValuePair>(1);
			// The api field carries the encrypted API name; the other two carry the package id
			// with "=" appended and the version as text.
			attachments.add(new BasicNameValuePair("api", DesCipher.encrypt("DownloadScreenImageAPI")));
			attachments.add(new BasicNameValuePair("pi", GameCenter.getPackageId() + "="));
			attachments.add(new BasicNameValuePair("ve", GameCenter.getVersion() + ""));
			request.setEntity(new UrlEncodedFormEntity(attachments, "utf-8"));

			HttpResponse response = hc.execute(request);
			HttpEntity entity = response.getEntity();
			InputStream content = entity.getContent();
			BufferedReader rd = new BufferedReader(new InputStreamReader(content));
			StringBuffer sb = new StringBuffer();
			char[] buffer = new char[1024];            
            int length = 0;
            // The whole body is read in 1024-char chunks before the reader is closed and the
            // client shut down; the reader uses the platform default charset.
            while((length = rd.read(buffer)) != -1) {
            	String bufferStr =  new String(buffer, 0, length);
            	sb.append(bufferStr);
            }
            rd.close();
            hc.getConnectionManager().shutdown();
            final String encrypted = sb.toString();
            
            // The body is ciphertext; the decrypted text is a JSON object whose code is an integer
            // and whose msg is itself a JSON array written as a string.
            String json = DesCipher.decrypt(encrypted);

			JSONObject jo = null;
			if(json != null){
				jo = new JSONObject(json);
				// Re-putting the values through casts makes a wrongly typed code or msg throw
				// ClassCastException, which the catch turns into FAILURE.
				jo.put("msg", (String) jo.get("msg"));
				jo.put("code", (Integer) jo.get("code"));	
			}			

			// If decryption returned null, jo is still null here and the exception is caught,
			// returning FAILURE.
			if (((Integer) jo.get("code")).intValue() == Constants.SUCCESS) {
				JSONArray games = new JSONArray((String) jo.get("msg"));
				// Only the first game is used; an empty array throws and returns FAILURE.
				JSONObject game = (JSONObject) games.get(0);
				final String marketUri = (String) game.get("marketuri");
				String featureUri = (String) game.get("featureuri");
				if(FullScreenAd.isLandscape()){
					// replaceAll reads ".jpg" as a regex, so the dot matches any character:
					// "a/b.jpg" becomes "a/b_l.jpg", and "ajpg" would also become "_l.jpg".
					featureUri = featureUri.replaceAll(".jpg", "_l.jpg");
				}
				FullScreenGame fsg = GlobalPreferences.getFullScreenGame();
				// SUCCESS means no pair was stored or it differs; an equal pair, compared ignoring
				// case, gives FAILURE, and PrepareTask then keeps a bitmap it already has.
				if (fsg == null || fsg.getFeatureUri() == null || fsg.getMarketUri() == null) {
					GlobalPreferences.setFullScreenGame(new FullScreenGame(marketUri, featureUri));
					return Constants.SUCCESS;
				}else if (fsg != null && fsg.getMarketUri().equalsIgnoreCase(marketUri) && fsg.getFeatureUri().equalsIgnoreCase(featureUri)) {
					return Constants.FAILURE;
				}else {
					GlobalPreferences.setFullScreenGame(new FullScreenGame(marketUri, featureUri));
					return Constants.SUCCESS;
				}
			}
			return Constants.FAILURE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Constants.FAILURE;
	}
}
