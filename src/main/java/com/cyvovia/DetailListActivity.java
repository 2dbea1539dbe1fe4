/*
 * Shows the entries for one menu item chosen on the menu screen. onCreate reads the "name" extra
 * as the title and the "position" extra as the id, then starts GetSMSListAsyncTask to POST to the
 * detail endpoint with that id appended. On the UI thread, onPostExecute hands the body to
 * parseJSONResponse, which stores the Gson result in the shared static CommonObject.stateItems
 * and, when the status is "success", wraps its data list in ListSmsAdapter. Each row shows an
 * entry's detail text and a logo fetched from a URL built from its id and photo. onDestroy cancels
 * the task and dismisses its dialog.
 */
package com.cyvovia;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.caltalin.Utils;
import com.example.smscollection.object.CommonObject;
import com.example.smscollection.object.StateItems;
import com.google.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DetailListActivity extends Activity {

	RelativeLayout relativeTop;
	ImageView imgBack;
	TextView textTitle;
	ListView listSmsList;
	String category;
	int position;
	ListSmsAdapter listSmsAdapter;
	Typeface typeFace, typeFaceTitle;
	LinearLayout lay_banner;
	/**
	 * Holds the chosen item's id, read from the "position" extra, which MenuListActivity fills
	 * with the item's id rather than its row index.
	 */
	String opt_id;
	AdRequest adr;
	GetSMSListAsyncTask getSMSListAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_list);
		
		// Must follow setContentView, because init looks up views in that layout and findViewById
		// would return null before it.
		init();
		
		lay_banner = (LinearLayout) findViewById(R.id.lay_banner);
		
		// getExtras() returns null when the intent has no extras, so this screen relies on being
		// started with both "position" and "name".
		Bundle data = getIntent().getExtras();
		opt_id = data.getString("position");
		String name = data.getString("name");
		// Kept in a field so that onDestroy can cancel it and dismiss its dialog.
		getSMSListAsyncTask = new GetSMSListAsyncTask();
		// The id becomes the last path segment, so an id of 7 requests the detail path ending in
		// /7.
		getSMSListAsyncTask.execute("https://tips-server.example/gtips/api/detail/"+opt_id);

		textTitle.setText(name);
		
		listSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A tap opens no screen; it only sets the slide transition.
				overridePendingTransition(R.anim.slide_right_left, R.anim.slide_left_tominus_left);
			}
		});
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routes through onBackPressed so the back arrow plays the same reverse slide as
				// the system back key.
				onBackPressed();				
			}
		});
		
		
		// The 2 picks the ad ids at that index of the Utils arrays; the menu screen uses
		// index 1.
		Utils.ShowAds(lay_banner, DetailListActivity.this, 2);
		Utils.ShowFullScreenAds(lay_banner, DetailListActivity.this, 2);
	}
	
	
	
	/**
	 * Runs on the UI thread from onPostExecute. A body Gson turns into null or can't parse, or a
	 * status other than "success", leaves the list without an adapter and shows no message.
	 */
	void parseJSONResponse(String result) {
		
		Gson gson = new Gson();
		try {
			// Overwrites the shared static field, replacing whatever an earlier detail screen
			// stored there.
			CommonObject.stateItems = gson.fromJson(result, StateItems.class);
		} catch (JsonSyntaxException e) {
			CommonObject.stateItems = null;
		}

		if (CommonObject.stateItems != null) {
			if (CommonObject.stateItems.status.equals("success")) {
				
				// The adapter keeps a reference to the same list that stateItems.data holds, so it
				// does not hold a separate copy.
				listSmsAdapter = new ListSmsAdapter(CommonObject.stateItems.data);
				listSmsList.setAdapter(listSmsAdapter);
				
			}
		}
	}

	/**
	 * Serves rows straight from the given list, using the row index as the item id.
	 */
	class ListSmsAdapter extends BaseAdapter {

		ArrayList<StateItems.Data> smsListArray;

		public ListSmsAdapter(ArrayList<StateItems.Data> dataList) {
			smsListArray = dataList;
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
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder viewHolder;

			// Inflates and looks up child views only for a new row. A recycled row brings its
			// ViewHolder back through the tag, so findViewById runs once per row view.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.smscollection_list_items, null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) view.findViewById(R.id.image);
				viewHolder.textview = (TextView) view.findViewById(R.id.textview);
				// Set only when the row is created, because a recycled view keeps its typeface.
				viewHolder.textview.setTypeface(typeFaceTitle);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

					viewHolder.textview.setText(smsListArray.get(position).detail);
					// With id "12" and photo "a.png", the URL ends in /logo/12/a.png. Picasso
					// loads it asynchronously into the row's ImageView.
					Picasso.with(DetailListActivity.this).load("https://tips-server.example/gtips/files/code/logo/"+smsListArray.get(position).id+"/"+smsListArray.get(position).photo).into(viewHolder.image);
				
	
			
			return view;
		}
		
		
	}

	/**
	 * Cached on each row view with setTag, so getView can rebind without new lookups.
	 */
	class ViewHolder {
		ImageView image;
		TextView textview;
	}

	void init() {

		typeFace = Typeface.createFromAsset(getAssets(),"calibri.ttf");
		typeFaceTitle = Typeface.createFromAsset(getAssets(), "lcaling.TTF");
		
		relativeTop = (RelativeLayout) findViewById(R.id.relativeTop);
		
		imgBack = (ImageView) findViewById(R.id.imgBack);
		
		textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setTypeface(typeFaceTitle);
		
		listSmsList = (ListView) findViewById(R.id.listSmsList);
		
	}



	/**
	 * Posts to the URL passed as params[0] and keeps the body in responseString. The result is
	 * true only when a body came back with HTTP status 200.
	 */
	class GetSMSListAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created in onPreExecute, which runs inside execute() in onCreate, so it is already set
		 * by the time onDestroy reads it.
		 */
		ProgressDialog progressDialog;
		/**
		 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
		 * visible to the UI thread.
		 */
		String responseString;
		
		@Override
		@SuppressWarnings("deprecation")
		protected void onPreExecute() {
			super.onPreExecute();
		
			progressDialog = new ProgressDialog(DetailListActivity.this);
			// Cancelling the dialog does not stop the request; onPostExecute still runs and
			// dismisses it, unless the screen is destroyed first (see onDestroy).
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading.");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				System.out.println("Send Url   " + params[0]);

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);
				httpPost.setHeader("Accept", "application/json");

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				if (httpEntity != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// Reads the body as a string; an error page sent with an error status returns
					// false and never reaches the parser.
					responseString = EntityUtils.toString(httpResponse.getEntity());

					System.out.println("Response Stroing   " + responseString);

					httpClient.getConnectionManager().shutdown();
					return true;
				} else {
					httpClient.getConnectionManager().shutdown();
					return false;
				}
			} catch (Exception e) {
				// Any exception, such as a network or I/O error, becomes false, and the user sees
				// the error toast.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismissed before either branch, so the dialog closes on success and on failure
			// alike.
			progressDialog.dismiss();
			if (result) {
				parseJSONResponse(responseString);
			} else {
				Toast.makeText(getApplicationContext(), "Server Error. Please check network connection.",Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the dialog is
		// dismissed here on the next line.
		getSMSListAsyncTask.cancel(true);
		getSMSListAsyncTask.progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_minusleft_to_left, R.anim.slide_left_right);
	}
	
	
}
