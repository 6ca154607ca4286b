/*
 * Full-screen overlay that turns finger lifts into close or open-market actions. Hit regions are
 * fractions of the DisplayMetrics passed in at construction, with one layout when width exceeds
 * height and another otherwise. A top-right box hides the view. A lower-left box opens the ad's
 * market URI, hides the view and records a click.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.GameCenter;

public final class AdView extends RelativeLayout {	
	private DisplayMetrics metrics = new DisplayMetrics();
	private FullScreenGame adInfo = null;
	private Context context = null;

	public AdView(Context context, DisplayMetrics dm){
		super(context, null);
		try {
			this.context = context;
			this.metrics = dm;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setAdInfo(FullScreenGame adInfo){
		this.adInfo = adInfo;
	}

	@Override
    public final boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			// Landscape regions, e.g. 800x480: close needs x > 720 and y < 96; open needs 133 < x
			// < 400 and y > 320.
			if(this.metrics.widthPixels > this.metrics.heightPixels){
				if(event.getX() > this.metrics.widthPixels * 9 / 10f && event.getY() < this.metrics.heightPixels / 5f){
					this.setVisibility(View.GONE);
				}else if(event.getX() < this.metrics.widthPixels / 2f && event.getX() > this.metrics.widthPixels / 6f && event.getY() > this.metrics.heightPixels * 2 / 3f){
					try {
						Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(adInfo.getMarketUri()));
						context.startActivity(i);
						this.setVisibility(View.GONE);
					}catch (Exception e) {					
						Toast.makeText(context, "Open Android Market Failed ... ", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					// The click is tracked even when starting the market activity failed and the
					// toast was shown.
					GameCenter.trackEvent(adInfo.getMarketUri().split("=")[1],"Clicks", "FullScreen");
				}
			}else{
				// Portrait regions, e.g. 480x800: close needs x > 384 and y < 80; open needs x <
				// 240 and y > 640.
				if(event.getX() > this.metrics.widthPixels * 4 / 5f && event.getY() < this.metrics.heightPixels / 10f){
					this.setVisibility(View.GONE);
				}else if(event.getX() < this.metrics.widthPixels / 2f && event.getY() > this.metrics.heightPixels * 4 / 5f){
					try {
						Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(adInfo.getMarketUri()));
						context.startActivity(i);
						this.setVisibility(View.GONE);
					}catch (Exception e) {					
						Toast.makeText(context, "Open Android Market Failed ... ", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					GameCenter.trackEvent(adInfo.getMarketUri().split("=")[1],"Clicks", "FullScreen");
				}
			}
		}
		return true;
	}
}
