/*
 * Lists the operators. onCreate starts GetCategoryAsyncTask on the operator endpoint, and on
 * success parseJSONResponse stores the Gson-mapped result in CommonObject.operatorItems, copies
 * the response's Ad entries into the static ad arrays in Utils, shows ads, and binds the operator
 * list to ListCategoryAdapter. Each row shows the operator name and a logo loaded by Picasso.
 * Tapping a row opens StateListActivity with only the row index as the position extra.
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

public class OperatorListActivity extends Activity {
	Typeface typeFace,typeFaceTitle;
	RelativeLayout relativeTop;
	ImageView imgBack;
	ListCategoryAdapter listCategoryAdapter;
	ListView listSmsCateory;
	LinearLayout lay_banner;
	TextView textTitle;
	AdRequest adr;
	GetCategoryAsyncTask getCategoryAsyncTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_collection);
		init();
		lay_banner=(LinearLayout) findViewById(R.id.lay_banner);
		getCategoryAsyncTask=new GetCategoryAsyncTask();
		getCategoryAsyncTask.execute("http://operator-codes.example/operator/api/operator");
		listSmsCateory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the row index is passed; it indexes CommonObject.operatorItems.data, the
				// list this adapter was built from.
				startActivity(new Intent(OperatorListActivity.this, StateListActivity.class).putExtra("position", position));
				overridePendingTransition(R.anim.slide_right_left,R.anim.slide_left_tominus_left);				
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OperatorListActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Runs on the UI thread from onPostExecute; a Gson failure or a non-success status leaves the
	 * list unbound and skips the ads, with no message shown.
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
				// The same response is parsed a second time with org.json to read the Ad array. A
				// missing Ad array throws before the Utils arrays are replaced and skips both ad
				// calls; the list is still bound because the adapter lines follow the catch.
				JSONObject adObject=new JSONObject(jsonResp);
				JSONArray jsonArray=adObject.getJSONArray("Ad");
				// If Ad holds two objects, both arrays get length 2, totalAdCount becomes 2, and
				// slot i takes object i's bannar and full strings; a key missing mid-loop stops
				// the filling, leaving later slots null while the count already holds the full
				// length.
				Utils.bannerAds=new String[jsonArray.length()];
				Utils.fullScreenAds=new String[jsonArray.length()];
				Utils.totalAdCount=jsonArray.length();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jObject=jsonArray.getJSONObject(i);
					Utils.bannerAds[i]=jObject.getString("bannar");	
					Utils.fullScreenAds[i]=jObject.getString("full");
				}

				// Reached only when the whole Ad array parsed, since any JSONException jumps past
				// both ad calls.
				Utils.ShowAds(lay_banner, OperatorListActivity.this, 0);

				Utils.ShowFullScreenAds(lay_banner, OperatorListActivity.this, 0);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			listCategoryAdapter=new ListCategoryAdapter(CommonObject.operatorItems.data);
			listSmsCateory.setAdapter(listCategoryAdapter);
			

		}
	}
	class GetCategoryAsyncTask extends AsyncTask<String, Void, Boolean>{
		ProgressDialog progressDialog ;
		String responseString;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(OperatorListActivity.this);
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
				// false, which onPostExecute turns into a toast.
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
	@Override
	protected void onDestroy() {
		// progressDialog was created in onPreExecute during execute in onCreate, so it exists
		// here; cancel(true) also interrupts the request if it is still running.
		getCategoryAsyncTask.cancel(true);
		getCategoryAsyncTask.progressDialog.dismiss();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_minusleft_to_left, R.anim.slide_left_right);
	}
	/**
	 * Must run after setContentView, as it looks up views in the inflated layout; the title font
	 * is applied to the title here and to each row name in getView.
	 */
	void init(){
		typeFace=Typeface.createFromAsset(getAssets(), "cambria.ttf");
		typeFaceTitle=Typeface.createFromAsset(getAssets(), "lcaling.TTF");
		relativeTop=(RelativeLayout) findViewById(R.id.relativeTop);
		textTitle=(TextView) findViewById(R.id.textTitle);
		textTitle.setTypeface(typeFaceTitle);
		imgBack=(ImageView) findViewById(R.id.imgBack);
		listSmsCateory=(ListView) findViewById(R.id.listSmsCateory);
	}
	class ListCategoryAdapter extends BaseAdapter{
		ArrayList<OperatorItems.Data> categoryArray ;

		public ListCategoryAdapter(ArrayList<OperatorItems.Data> categoryArray) {
			super();
			this.categoryArray = categoryArray;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.smscategory_list_items, null);
				holder=new ViewHolder();
				holder.imgCategory=(ImageView) convertView.findViewById(R.id.imgCategory);
				holder.imgMore=(ImageView) convertView.findViewById(R.id.imgMore);
				holder.textCategoryName=(TextView) convertView.findViewById(R.id.textCategoryName);
				holder.textCategoryName.setTypeface(typeFaceTitle);
				// This runs only when a row is inflated, so a recycled row keeps the id of the
				// position it was first created for.
				holder.imgMore.setId(position);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();				
			}
			holder.textCategoryName.setText(categoryArray.get(position).name);
			// Set on every bind so a recycled row shows the logo of its new position; operator id
			// 5 with logo a.png loads the URL ending in logo/5/a.png.
			Picasso.with(OperatorListActivity.this).load("http://operator-codes.example/operator/files/operator/logo/"+categoryArray.get(position).id+"/"+categoryArray.get(position).logo).into(holder.imgCategory);
			return convertView;
		}

	}
	class ViewHolder{
		ImageView imgCategory,imgMore;
		TextView textCategoryName;
	}
}
