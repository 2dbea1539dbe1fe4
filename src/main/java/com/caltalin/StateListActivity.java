/*
 * Shows the list of states for an operator picked on an earlier screen. onCreate reads the
 * operator index from the intent and builds a URL from the shared CommonObject.operatorItems list.
 * It then starts a background POST whose JSON reply is parsed into the shared
 * CommonObject.stateItems and wrapped in an adapter for the list. Tapping a row reads that same
 * shared list to open CodeListActivity with the state's ids and name, so the list and the click
 * handler must stay in step. Banner and full-screen ads are requested through Utils while the
 * screen is created.
 */
package com.caltalin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smscollection.object.CommonObject;
import com.example.smscollection.object.StateItems;
import com.google.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class StateListActivity extends Activity{

	Typeface typeFace, typeFaceTitle;
	RelativeLayout relativeTop;
	ImageView imgBack;
	TextView textTitle;
	ListView listSmsList;
	ListSmsAdapter listSmsAdapter;
	
	/**
	 * Index into CommonObject.operatorItems.data, taken from the "position" extra; the click
	 * listener's own position parameter shadows this field.
	 */
	int position;
	LinearLayout lay_banner;
	AdRequest adr;
	GetSMSListAsyncTask getSMSListAsyncTask;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_list);
		
		init();
		
		lay_banner = (LinearLayout)findViewById(R.id.lay_banner);
		Bundle extras = getIntent().getExtras();
		// The launcher must put "position" as an int extra; if the key is absent, getInt returns 0
		// and the first operator is used.
		position = extras.getInt("position");
		
		// The operator id at that index becomes the last path segment, so
		// CommonObject.operatorItems must already be filled and hold that index.
		String url = "http://api.example/operator/api/stateList/"+CommonObject.operatorItems.data.get(position).id;
		
		// Kept in a field so onDestroy can cancel the task and dismiss its dialog.
		getSMSListAsyncTask = new GetSMSListAsyncTask();
		getSMSListAsyncTask.execute(url);
		
		textTitle.setText("state");
		
		listSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) 
			{
				// Here position is the tapped row, which matches an index into
				// CommonObject.stateItems.data because the adapter wraps that same list; for
				// example, row 2 sends the third state's state_id, state_name and opt_id.
				Intent intent = new Intent(StateListActivity.this, CodeListActivity.class);
				intent.putExtra("state_id", CommonObject.stateItems.data.get(position).state_id);
				intent.putExtra("state_name", CommonObject.stateItems.data.get(position).state_name);
				intent.putExtra("opt_id", CommonObject.stateItems.data.get(position).opt_id);
				
				startActivity(intent);
				// Slide-in animation for the next screen; onBackPressed plays the mirror pair.
				overridePendingTransition(R.anim.slide_right_left, R.anim.slide_left_tominus_left);
			}
		});
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		   
		// Index 1 picks the second entry of Utils.bannerAds and Utils.fullScreenAds, so both
		// arrays need at least two entries or the call fails inside Utils.
		Utils.ShowAds(lay_banner, StateListActivity.this, 1);
	    Utils.ShowFullScreenAds(lay_banner, StateListActivity.this, 1);
		
	};
	
	/**
	 * Runs the request in three steps: onPreExecute shows a dialog on the UI thread,
	 * doInBackground does the network call off it, and onPostExecute hides the dialog and parses.
	 * responseString is written in the background step and read only after it returns true.
	 */
	class GetSMSListAsyncTask extends AsyncTask<String, Void, Boolean> {

		String responseString;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(StateListActivity.this);
			// The dialog can be cancelled by the user, but the task keeps running and still calls
			// dismiss and parse afterwards, unless the screen is destroyed first (see onDestroy).
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading.");
			progressDialog.show();
		};
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean isSuccess = false;
			try {

				System.out.println("Send Url   " + params[0]);

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);
				httpPost.setHeader("Accept", "application/json");

				// The POST carries no body; the only extra header asks for JSON.
				HttpResponse httpResponse = httpclient.execute(httpPost);
				HttpEntity httpentity = httpResponse.getEntity();
				// Success means a body arrived with status 200; an HTTP error status counts as a
				// failure and shows the server error.
				if (httpentity != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					responseString = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("Response Stroing   " + responseString);
					isSuccess = true;
				} else {
					isSuccess = false;
				}
				httpclient.getConnectionManager().shutdown();

			} catch (Exception e) {
				isSuccess = false;
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so it closes even when the reply does not
			// fill the list.
			progressDialog.dismiss();
			if (result) {
				parseJSONResponse(responseString);
			} else {
				Toast.makeText(getApplicationContext(),
						"Server Error. Please check network connection.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Replaces the shared stateItems with the parsed result. An empty response makes Gson return
	 * null, and a body that is not JSON gives null too, so the list stays empty; the adapter is
	 * only set when status is "success".
	 */
	void parseJSONResponse(String response) 
	{	
		Gson gson = new Gson();
		try {
			CommonObject.stateItems = gson.fromJson(response, StateItems.class);
		} catch (JsonSyntaxException e) {
			CommonObject.stateItems = null;
		}
		
		if (CommonObject.stateItems != null && CommonObject.stateItems.status.equals("success")) 
		{
			// The adapter holds the parsed list itself rather than a copy made here, so row
			// indexes line up with the data the click handler reads.
			listSmsAdapter = new ListSmsAdapter(CommonObject.stateItems.data);
			listSmsList.setAdapter(listSmsAdapter);
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// cancel(true) interrupts a running request; a cancelled AsyncTask skips onPostExecute, so
		// parseJSONResponse is not called after the screen is gone.
		getSMSListAsyncTask.cancel(true);
		getSMSListAsyncTask.progressDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_minusleft_to_left, R.anim.slide_left_right);
	}
	
	void init()
	{
		// typeFaceTitle is applied to the title and to every row's text.
		typeFace=Typeface.createFromAsset(getAssets(),"calibri.ttf");
		typeFaceTitle=Typeface.createFromAsset(getAssets(),"lcaling.TTF");
        relativeTop = (RelativeLayout)findViewById(R.id.relativeTop);
        
        imgBack = (ImageView)findViewById(R.id.imgBack);
        textTitle = (TextView)findViewById(R.id.textTitle);
        textTitle.setTypeface(typeFaceTitle);
        listSmsList=(ListView)findViewById(R.id.listSmsList);
        
	}

	/**
	 * Shows one row per state, with only state_name visible; the other fields are used only when a
	 * row is tapped.
	 */
	class ListSmsAdapter extends BaseAdapter {


		ArrayList<StateItems.Data> smsListArray;

		public ListSmsAdapter(ArrayList<StateItems.Data> list) {
			this.smsListArray = list;
		}

		@Override
		public int getCount() {
			return smsListArray.size();
		}

		@Override
		public Object getItem(int position) {
			return smsListArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index serves as the id, because the data carries no separate numeric key
			// used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;

			// A row is inflated only when the list has no recycled view to reuse; the ViewHolder
			// saved as its tag avoids repeated findViewById calls when the row is reused.
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.smscollection_list_items, null);
				holder = new ViewHolder();

				holder.textCategoryName = (TextView) convertView.findViewById(R.id.textCategoryName);
				holder.textCategoryName.setTypeface(typeFaceTitle);

				convertView.setTag(holder);
			} 
			else 			
				holder = (ViewHolder) convertView.getTag();
			
			holder.textCategoryName.setText(smsListArray.get(position).state_name);
			return convertView;
		}
	}

	/**
	 * Caches the row's text view so a recycled row only needs its text updated.
	 */
	class ViewHolder 
	{
		TextView textCategoryName;
	}
}
