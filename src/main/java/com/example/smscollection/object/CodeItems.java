package com.example.smscollection.object;

import java.util.ArrayList;

/**
 * Gson target for a status plus data-list response; it is not referenced in the activities shown.
 */
public class CodeItems {

	public String status;
	public ArrayList<Data> data;

	public class Data {
		public String detail ;
		public String photo ;

	}
}
