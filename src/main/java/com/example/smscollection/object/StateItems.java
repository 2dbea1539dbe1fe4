package com.example.smscollection.object;

import java.util.ArrayList;

/**
 * Gson target for the state list and the detail responses; its Data entries fill the
 * StateListActivity and DetailListActivity lists.
 */
public class StateItems {

	public String status;
	public ArrayList<Data> data;

	public class Data {
		public String id;
		public String detail;
		public String photo;
		public String opt_id;
		public String state_id;
		public String state_name;
	}
}
