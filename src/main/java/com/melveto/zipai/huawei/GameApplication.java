package com.melveto.zipai.huawei;

import android.app.Application;

/**
 * 游戏的应用对象。
 */
public class GameApplication extends Application {
}
