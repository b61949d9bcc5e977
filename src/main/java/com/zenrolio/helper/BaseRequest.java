/*
 * Base for network requests. It holds the caller's tag for cancelling requests, the context, and
 * the shared ConstantsApi singleton.
 */
package com.zenrolio.helper;

import android.content.Context;

public class BaseRequest {

	protected Context context;
	protected ConstantsApi api;
	protected Object tag;
	
	public BaseRequest(Object tag, Context context) {
		this.tag = tag;
		this.context = context;
		this.api = ConstantsApi.getInstance(context);
	}

}
