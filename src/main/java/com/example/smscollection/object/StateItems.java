package com.example.smscollection.object;

import java.util.ArrayList;

/**
 * Gson target for the detail response; its Data entries fill the DetailListActivity list.
 */
public class StateItems {

	public String status;
	public ArrayList<Data> data;

	public class Data {
		public String id;
		public String detail;
		public String photo;
		public String opt_id;
	}
}
