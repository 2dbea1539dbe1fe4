package com.example.smscollection.object;

import java.util.ArrayList;

/**
 * Gson target for the code list response; its Data entries fill the CodeListActivity list.
 */
public class CodeItems {

	public String status;
	public ArrayList<Data> data;

	public class Data {
		public String detail ;
		public String photo ;
		public String code;
		public String label;

	}
}
