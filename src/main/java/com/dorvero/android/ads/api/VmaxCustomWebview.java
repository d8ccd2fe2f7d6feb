/*
 * A WebView with no vertical scroll bar and a black starting background. It records whether
 * destroy has been called, so callers can check isDestroyed before touching it after teardown.
 */
package com.dorvero.android.ads.api;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VmaxCustomWebview extends WebView{

	private boolean destroyed;

	public VmaxCustomWebview(Context context){
		super(context);
		setVerticalScrollBarEnabled(false);
		setBackgroundColor(getResources().getColor(android.R.color.black));
	}

	public VmaxCustomWebview(Context context, AttributeSet attr){
		super(context, attr);
		setVerticalScrollBarEnabled(false);
		setBackgroundColor(getResources().getColor(android.R.color.black));
	}

	public boolean isDestroyed(){
		return  destroyed;
	}

	@Override
	public void destroy(){
		// Set before the real destroy, so the flag already reads true while teardown runs.
		destroyed = true;
		super.destroy();
	}
}
