/*
 * Loads the menu list on start and opens DetailListActivity for a tapped item. onCreate starts
 * GetCategoryAsyncTask, which POSTs to the menu endpoint. On success, parseJSONResponse runs on
 * the UI thread: it stores the Gson result in the static CommonObject.operatorItems, copies the
 * response's "Ad" array into the static Utils ad arrays, shows ads with index 1, and binds
 * ListCategoryAdapter to the data list. The click handler reads the tapped item back from
 * CommonObject.operatorItems, so it depends on that field still holding the list the adapter
 * shows. onDestroy cancels the task and dismisses its dialog.
 */
package com.cyvovia;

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

import com.caltalin.Utils;
import com.example.smscollection.object.CommonObject;
import com.example.smscollection.object.OperatorItems;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListActivity extends Activity {

	RelativeLayout relativeTop;
	ImageView imgBack;
	TextView textTitle;
	ListView listSmsCateory;
	ListCategoryAdapter listCategoryAdapter;
	Typeface typeFace, typeFaceTitle;
	LinearLayout lay_banner;
	AdRequest adr;
	GetCategoryAsyncTask getCategoryAsyncTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_collection);

		// Must follow setContentView, because the view lookups in init need the inflated layout.
		init();
		
		
		// Looked up here because parseJSONResponse later passes it to Utils.ShowAds.
		lay_banner = (LinearLayout) findViewById(R.id.lay_banner);
		getCategoryAsyncTask = new GetCategoryAsyncTask();
		getCategoryAsyncTask.execute("https://tips-server.example/gtips/api/menu");

		// Until parseJSONResponse sets the adapter, the list has no rows, so this handler cannot
		// fire before the data exists.
		listSmsCateory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
								
				Intent detailListActivity =  new Intent(MenuListActivity.this, DetailListActivity.class);
				// Sends the item's id under the "position" key: tapping row 0 whose id is "5"
				// gives DetailListActivity an opt_id of "5".
				detailListActivity.putExtra("position",CommonObject.operatorItems.data.get(position).id);
				detailListActivity.putExtra("name",CommonObject.operatorItems.data.get(position).name);
				startActivity(detailListActivity);
				overridePendingTransition(R.anim.slide_right_left, R.anim.slide_left_tominus_left);
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	void parseJSONResponse(String result) {

		Gson gson = new Gson();

		try {
			// Gson skips JSON keys that have no matching field, so the "Ad" array is not read
			// here; it is read separately below.
			CommonObject.operatorItems = gson.fromJson(result, OperatorItems.class);
		} catch (JsonSyntaxException e) {
			CommonObject.operatorItems = null;
		}

		if (CommonObject.operatorItems != null) {
			if (CommonObject.operatorItems.status.equals("success")) {
				
				// The "Ad" array holds the banner and full-screen ad ids
				try {
					// Parses the same string again with org.json. Any JSONException, such as a
					// missing "Ad" array or an entry without either key, skips the rest of this
					// block, including the ad calls, but the list below is still bound. Arrays
					// already allocated keep nulls past the failing entry.
					JSONObject object = new JSONObject(result);
					JSONArray jsonArray = object.getJSONArray("Ad");
					// Both arrays and the count take the array's length, so three entries fill
					// indices 0 to 2.
					Utils.bannerAds = new String[jsonArray.length()];
					Utils.fullScreenAds = new String[jsonArray.length()];
					Utils.totalAdCount = jsonArray.length(); 
					for(int i= 0;i<jsonArray.length();i++)
					{
						JSONObject obj = jsonArray.getJSONObject(i);
						Utils.bannerAds[i] = obj.getString("bannar");
						Utils.fullScreenAds[i] = obj.getString("full");
					}
					// Called only after the arrays are filled, so the ad calls see this response's
					// ids.
					Utils.ShowAds(lay_banner, MenuListActivity.this, 1);
					Utils.ShowFullScreenAds(lay_banner, MenuListActivity.this, 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Binds the very list the click handler indexes into, so row positions match
				// CommonObject.operatorItems.data.
				listCategoryAdapter = new ListCategoryAdapter(CommonObject.operatorItems.data);
				listSmsCateory.setAdapter(listCategoryAdapter);
			}
		}
	}

	/**
	 * Serves rows straight from the given list, using the row index as the item id.
	 */
	class ListCategoryAdapter extends BaseAdapter {

		ArrayList<OperatorItems.Data> categoryArray;

		public ListCategoryAdapter(ArrayList<OperatorItems.Data> dataList) {
			categoryArray = dataList;
		}

		@Override
		public int getCount() {
			return categoryArray.size();

		}

		@Override
		public Object getItem(int position) {

			return categoryArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder viewHolder;

			if (view == null) {
				// Inflates and looks up child views only for a new row; recycled rows bring their
				// ViewHolder back through the tag.
				view = getLayoutInflater().inflate(R.layout.smscategory_list_items, null);
				viewHolder = new ViewHolder();
				viewHolder.imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
				viewHolder.imgMore = (ImageView) view.findViewById(R.id.imgMore);
				viewHolder.textCategoryName = (TextView) view.findViewById(R.id.textCategoryName);
				viewHolder.textCategoryName.setTypeface(typeFaceTitle);
				
				// Runs only when a row view is first built, so a recycled row keeps the id from
				// the position it was created for. It also replaces the layout id, but the holder
				// already holds the reference.
				viewHolder.imgMore.setId(position);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.textCategoryName.setText(categoryArray.get(position).name);
			
			// The logo URL is base path + id + "/" + logo; Picasso loads it asynchronously into
			// the row.
			Picasso.with(MenuListActivity.this).load("https://tips-server.example/gtips/files/operator/logo/"+categoryArray.get(position).id+"/"+categoryArray.get(position).logo).into(viewHolder.imgCategory);
			
			return view;
		}
	}

	class ViewHolder {
		TextView textCategoryName;
		ImageView imgCategory;
		ImageView imgMore;
	}

	void init() {

		typeFace = Typeface.createFromAsset(getAssets(), "cambria.ttf");
		typeFaceTitle = Typeface.createFromAsset(getAssets(), "lcaling.TTF");

		relativeTop = (RelativeLayout) findViewById(R.id.relativeTop);

		textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setTypeface(typeFaceTitle);

		imgBack = (ImageView) findViewById(R.id.imgBack);

		listSmsCateory = (ListView) findViewById(R.id.listSmsCateory);
	}

	class GetCategoryAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Set in onPreExecute during execute() in onCreate, so onDestroy can dismiss it.
		 */
		ProgressDialog progressDialog;
		String responseString;
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MenuListActivity.this);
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

				// A missing body or a status other than 200 counts as failure.
				if (httpEntity != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					responseString = EntityUtils.toString(httpResponse.getEntity());

					System.out.println("Response Stroing" +responseString);

					httpClient.getConnectionManager().shutdown();
					return true;
				} else {
					httpClient.getConnectionManager().shutdown();
					return false;
				}
			} catch (Exception e) {

				// Any exception, such as a network or I/O error, is reported as false, which leads
				// to the error toast.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismissed first, so the dialog closes whether parsing follows or the toast does.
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
		// Once cancelled, onPostExecute no longer runs, which is why the dialog is dismissed here
		// on the next line.
		getCategoryAsyncTask.cancel(true);
		getCategoryAsyncTask.progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the slide used when this screen opened DetailListActivity.
		overridePendingTransition(R.anim.slide_minusleft_to_left,R.anim.slide_left_right);
	}
	
}
