/*
 * Receives a ReqTask's result on the main thread; the result may be null.
 */
package com.melveto.common.net;

public interface ResultCallback {
	public void onComplete(String result);
}
