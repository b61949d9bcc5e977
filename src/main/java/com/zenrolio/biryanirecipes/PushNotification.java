/*
 * Opens the store page for the package name passed in the "LINK" extra, trying the market scheme
 * first. If no app handles that scheme, it falls back to the web URL. The activity finishes itself
 * as soon as it is paused, so it does not stay in the back stack.
 */
package com.zenrolio.biryanirecipes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

public class PushNotification extends Activity{
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // Hide the window title.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        String link = getIntent().getStringExtra("LINK");
	        
	        // A missing extra concatenates as the text "null" in both links.
	        final String applink = "market://details?id=" +link;

	        final String weblink = "http://play.google.com/store/apps/details?id=" +link;

	         

	        try{

	            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri

	                    .parse(applink));

	            startActivity(viewIntent);

	        }catch(ActivityNotFoundException e){

	            

	            // Reached only when no installed app handles the market scheme; this opens the
	            // same listing in a browser.
	            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));

	            startActivity(viewIntent);

	        }
	 
	        
	    }
	 
	 @Override

	    protected void onPause() {

	        super.onPause();

	        finish();

	    }

}
