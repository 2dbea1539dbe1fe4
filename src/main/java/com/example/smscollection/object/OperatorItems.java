/*
 * Gson target for the menu response: a status and entries with id, name and logo.
 */
package com.example.smscollection.object;

import java.util.ArrayList;

public class OperatorItems {

	public String status;
	public ArrayList<Data> data;

	public class Data {
		public String id;
		public String name;
		public String logo;
	}

}
