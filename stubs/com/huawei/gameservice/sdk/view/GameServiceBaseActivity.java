/*
 * Stand-in for the Huawei game service SDK (no registry serves it): the base of the host activity.
 */
package com.huawei.gameservice.sdk.view;

import android.app.Activity;

public class GameServiceBaseActivity extends Activity {
}
