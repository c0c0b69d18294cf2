/*
 * Shows the quit screen: the quit_dialog layout with a medium rectangle banner laid over its
 * centre, plus three button handlers. No returns to AppActivity and closes this screen, Yes ends
 * the whole process, and More shares a store link as plain text. The banner pauses, resumes and is
 * destroyed along with this activity. The back key is swallowed, so the screen closes only through
 * a button.
 */
package com.telrorex.candyshooter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kinamobi.candyshoot.R;

/**
 * Quit screen opened by AppActivity.openQuitDialog, showing a medium rectangle banner. The button
 * handlers take a View so they can be bound as onClick from the layout.
 */
public class quitdialog extends Activity{

	AdView adView;
	public FrameLayout.LayoutParams layoutparams;
	Activity me;
	final String Ad_Mob_Banner = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	private static String MOBILE_CORE_KEY = "";
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setTitle("Quit Dialog");		
		
		setContentView(R.layout.quit_dialog);
        me = this;
        
        
        
		// Create the adView
		adView = new AdView(this);
		adView.setAdUnitId(Ad_Mob_Banner);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		
		// Start loading the ad in the background
		layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		AdRequest adRequest_banner = new AdRequest.Builder().build();		
		adView.loadAd(adRequest_banner);
		addContentView(adView, layoutparams);

		adView.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				adView.setEnabled(true);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		});
	}
	
	public void onQuitNoButtonClick(View v)
	{
		Intent i = new Intent();
		i.setClass(this, AppActivity.class);
		startActivity(i);
		// Calls Activity's own back handling, which finishes this screen; this class's empty
		// override would do nothing.
		super.onBackPressed();
		
		
	}
	
	public void onQuitYesButtonClick(View v)
	{
		me.finish();
		// finish alone would leave the process running; System.exit stops it, taking AppActivity
		// down too.
		System.exit(0);
	}
	
	public void onQuitMoreButtonClick(View v)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The link is built from the running package name.
		sendIntent.putExtra(Intent.EXTRA_TEXT, "This is the best candy casual zuma game! :)\n"+ "https://play.google.com/store/apps/details?id=" +getPackageName());
		sendIntent.setType("text/plain");
		startActivity(sendIntent) ;
		
	}
	
	 // Pause the adView.
	 @Override
	 public void onPause() {
	 adView.pause();
	 super.onPause();
	 }
	
	 // Resume the adView.
	 @Override
	 public void onResume() {
	 super.onResume();
	 adView.resume();
	 }
	
	 // Destroy the adView.
	 @Override
	 public void onDestroy() {
	 adView.destroy();
	 super.onDestroy();
	 }

	/**
	 * Left empty so the back key does nothing here and the user has to pick a button.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
