/*
 * Stand-in for the Huawei game service SDK (no registry serves it): a call's answer.
 */
package com.huawei.gameservice.sdk.model;

public class Result {
	public int rtnCode;

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{rtnCode=" + rtnCode + "}";
	}
}
