/*
 * Start screen. onCreate wires the start, share and more-apps buttons, fetches the operator list
 * in the background, and measures the screen. A successful fetch fills CommonObject.operatorItems
 * and the Utils ad arrays the same way OperatorListActivity does, but binds no list and shows no
 * ads. setDisplayParameter records the screen size and runs GetScreenParameter, which subtracts
 * the bar heights from the screen height and then calls init a second time. The start button opens
 * OperatorListActivity; the other two hand off to share and store intents.
 */
package com.caltalin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smscollection.object.CommonObject;
import com.example.smscollection.object.OperatorItems;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener{
	TextView textSmsCollection,textShareApp,textMoreApps;
	TextView textApp1,textApp2,textApp3,textApp4,textApp5,textApp6,textApp7,textApp8,textApp9;
	/**
	 * heightScreen starts as the raw display height and is reduced by statusBarHeight and
	 * titleBarHeight in GetScreenParameter.
	 */
	private int heightScreen,widthScreen,orientation;
	private int statusBarHeight,titleBarHeight;
	private DisplayMetrics metrics;
	LinearLayout lay_banner;
	LinearLayout.LayoutParams llMargin;
	GetCategoryAsyncTask getCategoryAsyncTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// init needs the layout set above; it runs again from GetScreenParameter.onPostExecute,
		// which re-registers the same listeners and restarts the animation.
		init();
		lay_banner=(LinearLayout) findViewById(R.id.lay_banner);
		getCategoryAsyncTask=new GetCategoryAsyncTask();
		getCategoryAsyncTask.execute("http://operator-codes.example/operator/api/operator");
		setDisplayParameter();
	}
	/**
	 * Same parsing as OperatorListActivity, but results go only to the static CommonObject and
	 * Utils fields; a failure leaves them null or unchanged with no message.
	 */
	void parseJSONResponse(String jsonResp){
		Gson gson=new Gson();
		try{
			CommonObject.operatorItems=gson.fromJson(jsonResp, OperatorItems.class);
		}catch(JsonSyntaxException e){
			CommonObject.operatorItems=null;
		}
		if(CommonObject.operatorItems!=null&&CommonObject.operatorItems.status.equals("success")){
			/***********  For Parsing Bannar Ads   *********************/
			try {
				JSONObject adObject=new JSONObject(jsonResp);
				JSONArray jsonArray=adObject.getJSONArray("Ad");
				Utils.bannerAds=new String[jsonArray.length()];
				Utils.fullScreenAds=new String[jsonArray.length()];
				Utils.totalAdCount=jsonArray.length();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jObject=jsonArray.getJSONObject(i);
					Utils.bannerAds[i]=jObject.getString("bannar");	
					Utils.fullScreenAds[i]=jObject.getString("full");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
	}
	class GetCategoryAsyncTask extends AsyncTask<String, Void, Boolean>{
		ProgressDialog progressDialog ;
		String responseString;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(SplashActivity.this);
			// Back closes the dialog without stopping the request.
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading.");
			progressDialog.show();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag=false;
			try{
				System.out.println("Send Url   "+params[0]);

				HttpClient httpClient=new DefaultHttpClient();
				HttpPost httpPost=new HttpPost(params[0]);
				httpPost.setHeader("Accept", "application/json");
				HttpResponse httpResponse=httpClient.execute(httpPost);
				HttpEntity httpEntity=httpResponse.getEntity();
				// Stays false unless a body arrives with status 200; any exception also yields
				// false, shown as a toast in onPostExecute.
				if(httpEntity!=null&&httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					responseString=EntityUtils.toString(httpResponse.getEntity());
					flag=true;
					System.out.println("Response Stroing"+responseString);
				}
				httpClient.getConnectionManager().shutdown();


			}catch(Exception e){
				flag=false;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result)
				parseJSONResponse(responseString);
			else
				Toast.makeText(getApplicationContext(), "Server Error. Please check network connection.", Toast.LENGTH_SHORT).show();
		}
		
	}
	void init(){
		Typeface typeFaceTitle=Typeface.createFromAsset(getAssets(), "lcaling.TTF");
		ImageView startbutton=(ImageView) findViewById(R.id.startbutton);
		
		final ImageView moreApps=(ImageView) findViewById(R.id.moreApps);
		final ImageView shareApps=(ImageView) findViewById(R.id.shareApps);
		startbutton.setOnClickListener(this);
		moreApps.setOnClickListener(this);
		shareApps.setOnClickListener(this);
				
		// The start button's drawable in the layout must be an AnimationDrawable, or this cast
		// throws ClassCastException.
		final AnimationDrawable myAnimationDrawable = (AnimationDrawable) startbutton.getDrawable();

		// start the button animation once the view is attached
		startbutton.post(new Runnable() {
			@Override
			public void run()
			{
				myAnimationDrawable.start();
				
				
			}
		});
	}

	/**
	 * metrics is assigned before GetScreenParameter starts, and getStatusBarHeight depends on it;
	 * any exception here is printed, and the bar adjustment and second init are skipped.
	 */
	public void setDisplayParameter(){
		try
		{
			Display display=getWindowManager().getDefaultDisplay();
			metrics=new DisplayMetrics();
			display.getMetrics(metrics);
			widthScreen=metrics.widthPixels;
			heightScreen=metrics.heightPixels;
			new GetScreenParameter().execute();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
	public int getTitleBarHeight()
	{
		// Always zero, so titleBarHeight never changes heightScreen.
		return 0;
	}

	/**
	 * Picks a fixed value per density bucket: low 19, medium 25, high 38, and 25 for every other
	 * density; if metrics is null, the exception path returns 0.
	 */
	public int getStatusBarHeight()
	{
		int result=0;
		try{
			switch(metrics.densityDpi)
			{
			case DisplayMetrics.DENSITY_LOW: result=19;
			break;
			case DisplayMetrics.DENSITY_MEDIUM: result=25;
			break;
			case DisplayMetrics.DENSITY_HIGH: result=38;
			break;
			default:result=25;

			}
		}catch(Exception exception)
		{
			exception.printStackTrace();
			result=0;
		}
	
		return result;
	}
	class GetScreenParameter extends AsyncTask<Void,Void,Void>
	{
		ProgressDialog progressDialog;
		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				statusBarHeight=getStatusBarHeight();

				titleBarHeight=getTitleBarHeight();
				// On a medium-density screen 800 pixels tall, statusBarHeight is 25 and
				// titleBarHeight 0, so heightScreen becomes 775.
				heightScreen = heightScreen - statusBarHeight - titleBarHeight;

			}
			catch(Exception exception){
				System.out.println("Error "+exception);
			}

			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try
			{
				// If showing fails, progressDialog stays null and the dismiss in onPostExecute
				// throws into its own catch.
				progressDialog=ProgressDialog.show(SplashActivity.this, "Loading...", "Please Wait...", true);
			}catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				progressDialog.dismiss();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			init();
		}
	}
	@Override
	protected void onDestroy() {
		// Only the fetch task is held in a field; GetScreenParameter is not cancelled here.
		getCategoryAsyncTask.cancel(true);
		getCategoryAsyncTask.progressDialog.dismiss();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id for the three image views registered in init.
		switch (v.getId()) {
		case R.id.startbutton:
			Intent intent=new Intent(SplashActivity.this, OperatorListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_left,R.anim.slide_left_tominus_left);
			break;
			case R.id.shareApps:
				// Plain-text share through a chooser; the body ends with a store page link built
				// from getPackageName(), so it follows the installed package.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
				String shareBody = "All Operator Ussd Code with state wise,\n"
						+ "You can dowload from here,"
						+"\n\nhttps://play.google.com/store/apps/details?id="+getPackageName();
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(shareIntent, "Share Via"));	
				break;
			case R.id.moreApps:
				Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
			    // Opens a market: scheme search for the publisher's apps and lets the system
			    // choose the handler.
			    moreAppsIntent.setData(Uri.parse("market://search?q=pub:Sample Publisher"));
			    startActivity(moreAppsIntent);
				break;
		default:
			break;
		}
	}
}
