package com.example.smscollection.object;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;

/**
 * Static holders for the last parsed responses, shared across activities for the life of the
 * process.
 */
public class CommonObject {

	public static OperatorItems operatorItems;
	public static StateItems stateItems;
	public static CodeItems codeItems;
	
	
	// Returns ORIENTATION_PORTRAIT when width < height, otherwise ORIENTATION_LANDSCAPE
	public static int getscrOrientation(Activity mActivity) {
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		
		int orientation = Configuration.ORIENTATION_LANDSCAPE;
		
	 // Equal width and height counts as landscape.
	 if (display.getWidth() < display.getHeight())
			orientation = Configuration.ORIENTATION_PORTRAIT;
		return orientation;
	}
}
