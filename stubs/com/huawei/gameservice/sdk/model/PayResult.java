/*
 * Stand-in for the Huawei game service SDK (no registry serves it): a payment's answer.
 */
package com.huawei.gameservice.sdk.model;

import java.util.HashMap;
import java.util.Map;

public class PayResult extends Result {
	private final Map<String, String> resultMap = new HashMap<String, String>();

	public Map<String, String> getResultMap() {
		return resultMap;
	}
}
