/*
 * Receives the game service SDK's update-check result, which InitResultHandler requests after a
 * successful initialization. Only a nonzero return code has an effect: it is logged through the
 * activity. No game signature is provided.
 */
package com.melveto.center.huawei;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;

class UpdateCheckHandler implements GameEventHandler {
    final City78Activity activity;

    UpdateCheckHandler(City78Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getGameSign(String param, String version, String desSign) {
        return null;
    }

    @Override
    public void onResult(Result result) {
        if (result.rtnCode != 0) {
            activity.logDebug("check update failed:" + result.rtnCode);
        }

    }
}
