package com.teltario.listener;

import android.os.Bundle;

/**
 * The answer of a config or query call. T is bounded by Bundle, so the raw type's onSuccess also
 * takes a Bundle.
 */
public interface ConfigResultCallBackListener<T extends Bundle> {
	void onSuccess(T result);

	void onFailture(String errorMsg);
}
