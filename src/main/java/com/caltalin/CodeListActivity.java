/*
 * Shows the codes for one operator and state. onCreate reads the operator id, state id and state
 * name from the launching intent, starts GetSMSListAsyncTask on a URL built from the two ids, and
 * titles the screen with the state name. When the request succeeds, parseJSONResponse maps the
 * JSON with Gson into the static CommonObject.codeItems and binds its data list to the ListView
 * through ListSmsAdapter. Each row shows a label and a button showing the code, and tapping the
 * button places a call to that code. onDestroy cancels the request and closes its progress dialog.
 */
package com.caltalin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smscollection.object.CodeItems;
import com.example.smscollection.object.CommonObject;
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

public class CodeListActivity extends Activity {
	Typeface typeFace,typeFaceTitle;
	RelativeLayout relativeTop;
	ListView listSmsList;
	ListSmsAdapter listSmsAdapter;
	String opt_id,state_id,state_name;
	LinearLayout lay_banner;
	ImageView imgBack;
	TextView textTitle;
	AdRequest adr;
	/**
	 * Kept as a field so onDestroy can cancel it and reach the progress dialog it created.
	 */
	GetSMSListAsyncTask getSMSListAsyncTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_list);
		init();
		lay_banner=(LinearLayout) findViewById(R.id.lay_banner);
		// getExtras() is used without a null check, so the activity must be started with an extras
		// bundle; a missing key leaves the field null, which would appear as the text null in the
		// request URL.
		state_id=getIntent().getExtras().getString("state_id");
		opt_id=getIntent().getExtras().getString("opt_id");
		state_name=getIntent().getExtras().getString("state_name");
		// execute runs onPreExecute and onPostExecute on the UI thread and doInBackground off it,
		// so the list fills only after onCreate returns; with opt_id 3 and state_id 7 the request
		// path ends in codeList/3/7.
		getSMSListAsyncTask=new GetSMSListAsyncTask();
		getSMSListAsyncTask.execute("http://operator-codes.example/operator/api/codeList/"+opt_id+"/"+state_id);
		textTitle.setText(state_name);
		// Row taps do nothing; the only per-row action is the button handler set in getView.
		listSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CodeListActivity.this.onBackPressed();
			}
		});


		Utils.ShowAds(lay_banner, CodeListActivity.this, 2);

		Utils.ShowFullScreenAds(lay_banner, CodeListActivity.this, 2);
	}
	/**
	 * Runs on the UI thread from onPostExecute. Malformed JSON sets CommonObject.codeItems to
	 * null, and a status other than success leaves the adapter unset, so in both cases the list
	 * stays as it was and no message is shown.
	 */
	void parseJSONResponse(String jsonResp){
		Gson gson=new Gson();
		try{
			CommonObject.codeItems=gson.fromJson(jsonResp, CodeItems.class);
		}catch(JsonSyntaxException e){
			CommonObject.codeItems=null;
		}
		if(CommonObject.codeItems!=null&&CommonObject.codeItems.status.equals("success")){
			listSmsAdapter=new ListSmsAdapter(CommonObject.codeItems.data);
			listSmsList.setAdapter(listSmsAdapter);

		}
	}
	class GetSMSListAsyncTask extends AsyncTask<String, Void, Boolean>{
		ProgressDialog progressDialog ;
		String responseString;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(CodeListActivity.this);
			// Back dismisses only the dialog; no cancel listener is attached, so the request keeps
			// running and still fills the list.
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading.");
			progressDialog.show();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// Stays false unless a body arrives with status 200; any exception, such as a network
			// failure, also yields false, which onPostExecute reports with a toast.
			boolean flag=false;
			try{
				System.out.println("Send Url   "+params[0]);

				HttpClient httpClient=new DefaultHttpClient();
				HttpPost httpPost=new HttpPost(params[0]);
				httpPost.setHeader("Accept", "application/json");
				HttpResponse httpResponse=httpClient.execute(httpPost);
				HttpEntity httpEntity=httpResponse.getEntity();
				if(httpEntity!=null&&httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					responseString=EntityUtils.toString(httpResponse.getEntity());
					flag=true;
					System.out.println("Response Stroing   "+responseString);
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
	/**
	 * progressDialog is non-null here because onPreExecute runs synchronously inside execute in
	 * onCreate; dismissing it keeps the dialog from outliving the activity window.
	 */
	@Override
	protected void onDestroy() {
		getSMSListAsyncTask.cancel(true);
		getSMSListAsyncTask.progressDialog.dismiss();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_minusleft_to_left, R.anim.slide_left_right);
	}
	void init(){
		typeFace=Typeface.createFromAsset(getAssets(), "calibri.ttf");
		typeFaceTitle=Typeface.createFromAsset(getAssets(), "lcaling.TTF");
		relativeTop=(RelativeLayout) findViewById(R.id.relativeTop);
		imgBack=(ImageView) findViewById(R.id.imgBack);
		textTitle=(TextView) findViewById(R.id.textTitle);
		textTitle.setTypeface(typeFaceTitle);
		listSmsList=(ListView) findViewById(R.id.listSmsList);

	}
	
	class ListSmsAdapter extends BaseAdapter{
		ArrayList<CodeItems.Data> smsListArray ;

		public ListSmsAdapter(ArrayList<CodeItems.Data> smsListArray) {
			super();
			this.smsListArray = smsListArray;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflate and look up child views only for a new row; recycled rows get their holder
			// back from the view tag.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.code_list_items, null);
				holder=new ViewHolder();
				holder.textCategoryName=(TextView) convertView.findViewById(R.id.textCategoryName);
				holder.button=(Button) convertView.findViewById(R.id.button);
				holder.textCategoryName.setTypeface(typeFaceTitle);

				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();				
			}
			holder.button.setText(smsListArray.get(position).code);
			// The listener is reset on every bind because a recycled button would otherwise dial
			// the code of the row it was first built for. It reads from CommonObject.codeItems,
			// the same list handed to this adapter, trims the code and calls only when something
			// remains: a code of " 121 " dials tel:121, while a blank code does nothing.
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+CommonObject.codeItems.data.get(position).code.trim()));
					if(!CommonObject.codeItems.data.get(position).code.trim().equals("")){
						startActivity(callIntent);
					}
				}
			});
			holder.textCategoryName.setText(smsListArray.get(position).label);
			return convertView;
		}

	}
	class ViewHolder{
		TextView textCategoryName;
		Button button;
	}
}
