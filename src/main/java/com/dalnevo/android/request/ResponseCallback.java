/*
 * Receives a request's outcome: decoded response text, the stored ApiException, or cancellation.
 */
package com.dalnevo.android.request;

import com.dalnevo.android.error.ApiException;

public abstract interface ResponseCallback {
	  public abstract void onSuccess(String content);
	  
	  public abstract void onError(ApiException e);
	  
	  public abstract void onCancel();
}
