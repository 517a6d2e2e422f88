/*
 * Stand-in for the Huawei game service SDK (no registry serves it): the signed-in player.
 */
package com.huawei.gameservice.sdk.model;

public class UserResult extends Result {
	public Integer isAuth;
	public Integer isChange;
	public String displayName;
	public String playerId;
}
