package com.tellelor.sdk.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;

import com.fineboost.utils.jsbridge.JsModel;

/**
 * Lifecycle hooks that the hosting activity forwards to the view model.
 */
public interface BaseModelView extends JsModel {
	
	public void onCreate(Activity activity, Bundle bundle);
	
	public void onDestroy();

	public void onSaveInstanceState(Bundle bundle);
	
	/**
	 * True means the host may close the page; false means the view handled the press itself.
	 */
	public boolean onBackPressed();
	
	public void onResume();
	
	public String getPlacementId();
}
