package com.teltario.http.core;

/**
 * The outcome of one platform request. On success, rid and key are the request's "_rid" and the
 * AES key that decrypts the answer's data.
 */
public interface CYJHRequestCallBack {
	void onRequestSuccess(String response, String rid, String key);

	void onRequestError(String error);

	void onRequestTimeout(String error);
}
