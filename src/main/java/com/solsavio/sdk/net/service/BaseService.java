/*
 * Runs the gamesdk HTTP request and returns its result wrapped in this package's HttpCallResult.
 */
package com.solsavio.sdk.net.service;

import com.solsavio.sdk.net.HttpCallResult;
import com.solsavio.sdk.net.HttpUtility;

public class BaseService extends com.solsavio.gamesdk.net.service.BaseService {
	@Override
	public HttpCallResult callHttpRequestAndResponse(String url, String charset, String params, HttpUtility.HttpMethod method) {
		HttpCallResult result = new HttpCallResult();
		// Only the result field is carried over into the new object.
		result.result = super.callHttpRequestAndResponse(url, charset, params, method).result;
		return result;
	}
}
