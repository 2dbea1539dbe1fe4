package com.example.smscollection.object;

import android.app.Activity;
import android.view.Display;

/**
 * Static holders for the last parsed responses, shared across activities for the life of the
 * process.
 */
public class CommonObject {

	public static OperatorItems operatorItems;
	public static StateItems stateItems;
	public static CodeItems codeItems;
	
	
	// Returns 1 for portrait (width < height), otherwise 2
	public static int getscrOrientation(Activity mActivity) {
		Display getOrient = mActivity.getWindowManager().getDefaultDisplay();
		
		int orientation = 2;
		
	 // Equal width and height counts as landscape, so a square display returns 2.
	 if (getOrient.getWidth() < getOrient.getHeight())
			orientation = 1;
		return orientation;
	}
}
