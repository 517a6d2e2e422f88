/*
 * Reacts to messages from the game client, each chosen by its what code, by reading and changing
 * fields of the GameClient passed to the constructor. The codes cover several areas: restoring a
 * saved login and asking for the server list; login and registration results; filling the home
 * card list from owner.serverList by recent play, group type or distance; opening room lists and
 * entering rooms from owner.deskList; menu tabs and back-key navigation; and password, wallet and
 * score results. State is shared through owner fields such as screenState, pageIndex, currentDesk,
 * registered and userInfo. A recently-played list is kept in preferences as "mygames0" to
 * "mygames7" plus "mygamescount"; case 1001 writes it and case 400 reads it.
 */
package com.android.city78;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Most cases use owner.mainView, owner.homeView and their child views without null checks, so
 * these must exist before any message other than the login ones arrives.
 */
class GameMessageHandler extends Handler {
	/**
	 * Set once in the constructor and shared by every case; the handler keeps no state of its own.
	 */
	final GameClient owner;

	GameMessageHandler(final GameClient game) {
		owner = game;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 61:
			// restore the saved login, then request the server list
			int lt = GameUtils.getInt("loginType", 0);
			owner.autoLogin = GameUtils.getBoolPref("wvgautologin", false);
			// Only login type 0 with auto-login set sends the stored user name and the md5 of the
			// stored password. A type above 0 uses the stored loginUID instead, and a negative
			// type sends neither.
			if (lt == 0 && owner.autoLogin){
				owner.userName = GameUtils.getStringPref("wvguser", "");
				owner.password = GameUtils.getStringPref("wvgpwd", "");
				String pwdhash = GameUtils.md5(owner.password);		
				owner.sendRegister(owner.userName, pwdhash);

			}else if (lt > 0){
				String loginuid = GameUtils.getStringPref("loginUID", "");
				if (loginuid != null && loginuid.length() > 0){
					// The first eight characters of loginUID are passed as the hash argument, so a
					// stored UID must have at least eight characters.
					String pfpwdhash = loginuid.substring(0,8);
					owner.sendLogin(lt, pfpwdhash, loginuid);
				}
			}
			
			// The server-list request goes out whether or not a login was sent above.
			owner.sendPacket(1, 6, null, 0, 0);

			break;
		case 100:
			// registered is set by case 1002 when a room was picked before login. It is cleared
			// first, so a repeated 100 cannot enter twice, and it stays cleared even when the coin
			// check below blocks entry.
			if (owner.registered) {
				owner.registered = false;
				if (owner.currentDesk.minCoin != 0 && owner.points < 1) {
					owner.showMessage("金币不足，暂时不能进入房间");
					return;
				}

				// selectedIndex holds a game id here, because case 1001 compares it with
				// desk.gameId.
				owner.enterGame(owner.homeView.cardView.selectedIndex);
			}
			break;
		case 101:
			owner.showLoginDialog();
			break;
		case 102:
			owner.showMessage("【" + owner.userName + "】注册成功!");
			break;
		case 103:
			owner.showMessage("【" + owner.userName + "】注册失败!");
			break;
		case 104:
			owner.showMessage("注册失败，您已经达到注册数量上限!");
			break;
		case 110:
			owner.showMessage("网络链接失败，请检查网络后再试！");
			break;
		case 201:
			owner.showMessage("不存在的用户【" + owner.userName + "】");
			break;
		case 202:
			owner.showMessage("【" + owner.userName + "】登录密码不正确");
			break;
		case 205:
			owner.showMessage("【" + owner.userName + "】账号正被使用");
			break;
		case 206:
			owner.showMessage("【" + owner.userName + "】未知的登录错误！");
			break;
		case 400:
			// recently played games
			int myGamesCount = GameUtils.getInt("mygamescount", 0);	
			// Cards are added in preference order, with slot 0 being the most recently played
			// game. Ids missing from serverList are skipped. For example, the stored ids [12, 40,
			// 7] with only 12 and 7 on the server give two cards, 12 then 7. If none match, the
			// cards stay cleared and the view is not switched.
			if (myGamesCount > 0){
				owner.homeView.cardView.clearCards();	
				
				boolean shouldShow = false;
				for (int i = 0; i < myGamesCount; ++i) {
					int id = GameUtils.getInt("mygames" + i, 0);	
					for (int j = 0; j < owner.serverList.size(); ++j) {
						GameInfo server = owner.serverList.get(j);

						if (server.gameId == id) {
							owner.homeView.cardView.addCard(server);
							shouldShow = true;
							break;
						}
					}
				}
				if (shouldShow) {
					owner.pageIndex = 400;
					GameClient.activity.setContentView(owner.homeView);
					owner.screenState = 8;
				}
			}
			break;
		// Cases 401 to 404 differ only in the groupType they match (the code minus 400) and the
		// pageIndex they store. Matching games keep their serverList order, and a toast replaces
		// the switch when nothing matches.
		case 401:
			owner.homeView.cardView.clearCards();
			boolean shouldShow1 = false;
			for (int j = 0; j < owner.serverList.size(); ++j) {
				GameInfo server = owner.serverList.get(j);
				if (server.groupType == 1) {
					shouldShow1 = true;
					owner.homeView.cardView.addCard(server);	
				}
			}
			if (shouldShow1) {
				owner.pageIndex = 401;
				GameClient.activity.setContentView(owner.homeView);
				owner.screenState = 8;
			} else {
				GameUtils.showToast("该类型还没有开放游戏");
			}

			break;
		case 402:
			owner.homeView.cardView.clearCards();
			boolean shouldShow2 = false;
			for (int j = 0; j < owner.serverList.size(); ++j) {
				GameInfo server = owner.serverList.get(j);
				if (server.groupType == 2) {
					shouldShow2 = true;
					owner.homeView.cardView.addCard(server);	
				}
			}
			if (shouldShow2) {
				owner.pageIndex = 402;
				GameClient.activity.setContentView(owner.homeView);
				owner.screenState = 8;
			} else {
				GameUtils.showToast("该类型还没有开放游戏");
			}
			break;
		case 403:
			owner.homeView.cardView.clearCards();
			boolean shouldShow3 = false;
			for (int j = 0; j < owner.serverList.size(); ++j) {
				GameInfo server = owner.serverList.get(j);
				if (server.groupType == 3) {
					shouldShow3 = true;
					owner.homeView.cardView.addCard(server);	
				}
			}
			if (shouldShow3) {
				owner.pageIndex = 403;
				GameClient.activity.setContentView(owner.homeView);
				owner.screenState = 8;
			} else {
				GameUtils.showToast("该类型还没有开放游戏");
			}
			break;
		case 404:
			owner.homeView.cardView.clearCards();
			boolean shouldShow = false;
			for (int j = 0; j < owner.serverList.size(); ++j) {
				GameInfo server = owner.serverList.get(j);
				if (server.groupType == 4) {
					shouldShow = true;
					owner.homeView.cardView.addCard(server);	
				}
			}
			if (shouldShow) {
				owner.pageIndex = 404;
				GameClient.activity.setContentView(owner.homeView);
				owner.screenState = 8;
			} else {
				GameUtils.showToast("该类型还没有开放游戏");
			}
			break;
		case 405:
			// nearby games, listed from the farthest distance band inwards
			owner.homeView.cardView.clearCards();
			
			PointF myLocation = GameUtils.getLocation();
			boolean hasLocation = true;
			// A fix with both coordinates below 1 counts as no location. Only the distance passes
			// are skipped then; games with ids below 21 are still added further down.
			if (myLocation.x < 1 && myLocation.y < 1) {
				GameUtils.logDebug("Warning, failed to get my location!");
				hasLocation = false;
			} 
			
			boolean shouldShow12 = false;
			
			if (hasLocation){
				for (int j = 0; j < owner.serverList.size(); ++j) {
					GameInfo server = owner.serverList.get(j);
					// Ids below 21 never join a distance band. They are appended after all bands
					// by the last loop.
					if (server.gameId < 21) {
						continue;
					}
					// Server coordinates are stored multiplied by 1000, as the division below
					// shows. When both are under 1000, meaning under 1.0 after scaling, the server
					// is treated as having no location.
					if (server.locationX < 1000 && server.locationY < 1000) {
						continue;
					}
					double d = GameUtils.distance(myLocation.x, myLocation.y,
							server.locationX / 1000.0, server.locationY / 1000.0);
					// The four passes each scan the whole list, for bands [150000, 200000),
					// [100000, 150000), [50000, 100000) and below 50000. Cards therefore run from
					// the farthest band inwards, in list order within a band. For example, A at
					// 120000, B at 30000 and C at 180000 come out as C, A, B. A distance of 200000
					// or more is never shown.
					if (d < 200000 && d >= 150000){
						shouldShow12 = true;
						owner.homeView.cardView.addCard(server);
					}
				}
					
				for (int j = 0; j < owner.serverList.size(); ++j) {
					GameInfo server = owner.serverList.get(j);
					if (server.gameId < 21) {
						continue;
					}
					if (server.locationX < 1000 && server.locationY < 1000) {
						continue;
					}
					double d = GameUtils.distance(myLocation.x, myLocation.y,
							server.locationX / 1000.0, server.locationY / 1000.0);
					if (d < 150000 && d >= 100000){
						shouldShow12 = true;
						owner.homeView.cardView.addCard(server);
					}
				}
				
				for (int j = 0; j < owner.serverList.size(); ++j) {
					GameInfo server = owner.serverList.get(j);
					if (server.gameId < 21) {
						continue;
					}
					if (server.locationX < 1000 && server.locationY < 1000) {
						continue;
					}
					double d = GameUtils.distance(myLocation.x, myLocation.y,
							server.locationX / 1000.0, server.locationY / 1000.0);
					if (d < 100000 && d >= 50000){
						shouldShow12 = true;
						owner.homeView.cardView.addCard(server);
					}
				}
				
				for (int j = 0; j < owner.serverList.size(); ++j) {
					GameInfo server = owner.serverList.get(j);
					if (server.gameId < 21) {
						continue;
					}
					if (server.locationX < 1000 && server.locationY < 1000) {
						continue;
					}
					double d = GameUtils.distance(myLocation.x, myLocation.y,
							server.locationX / 1000.0, server.locationY / 1000.0);
					if (d < 50000){
						shouldShow12 = true;
						owner.homeView.cardView.addCard(server);
					}
				}
			}
			
			// Walks backwards, so low-id games appear from the highest list index down, after
			// every nearby game.
			for (int j = owner.serverList.size() - 1; j >= 0; --j) {
				GameInfo server = owner.serverList.get(j);
				if (server.gameId < 21) {
					shouldShow12 = true;
					owner.homeView.cardView.addCard(server);
				}
			}

			if (shouldShow12) {
				owner.pageIndex = 405;
				GameClient.activity.setContentView(owner.homeView);
				owner.screenState = 8;
			} 
			
			// Whichever branch ran, screenState is 11 when this case ends, and case 1004 treats 11
			// as a list screen.
			owner.screenState = 11;
			break;
		case 999:
			// Anything other than a LaunchRequest in obj only produces a toast.
			if (msg.obj instanceof LaunchRequest) {
				LaunchRequest request = (LaunchRequest) msg.obj;
				owner.handleServerResponse(request);
			} else {
				GameUtils.showToast("未知的Intent消息");
			}
			break;
		case 1001: {
			// open the room list of the selected game and remember it as recently played
			if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.hide();
	    	}
			owner.mainView.resultView.reset();
			// arg1 is the chosen game id, and obj is cast to String, so it must be null or a
			// String.
			owner.homeView.cardView.selectedIndex = msg.arg1;
			String roomName = (String) msg.obj;
			
			if (msg.arg2 == -1){
				owner.homeView.cardView.selectedIndex = msg.arg1;
			}
			if (roomName != null) {
				roomName.length();
			}

			boolean shouldEnter = false;
			// Collects every desk of that game. When there are none, nothing is shown and the
			// recently-played list is left unchanged.
			for (int i = 0; i < owner.deskList.size(); ++i) {
				RoomInfo desk = owner.deskList.get(i);
				if (desk.gameId == owner.homeView.cardView.selectedIndex) {
					shouldEnter = true;
					owner.mainView.resultView.addRoom(desk);
				}
			}
			if (shouldEnter) {
				owner.mainView.resultView.setState(owner.homeView.cardView.selectedIndex);
				owner.mainView.showResultView();
				owner.screenState = 9;
				
				int count = GameUtils.getInt("mygamescount",  0);
				int myid = owner.homeView.cardView.selectedIndex;
				
				boolean found = false;
				// Moves an id already in the list to the front. Entries 0 to i-1 shift up one
				// slot, overwriting slot i, and slot 0 is written afterwards. For example, [5, 9,
				// 3, 7] with 3 selected (i = 2) becomes [3, 5, 9, 7], and the count does not
				// change.
				for (int i = count-1; i >= 0; --i) {
					int m = GameUtils.getInt("mygames"+i, 0);
					if (m == myid){
						for (int j = i-1; j >= 0; --j) {
							int n = GameUtils.getInt("mygames"+j, 0);
							GameUtils.putInt("mygames"+(j+1), n);
						}
						found = true;
						break;
					}
				}
				
				if (!found) {
					// For a new id every entry shifts up one, but only into slots below 8, so the
					// old slot 7 is dropped. For example, with count 2 and [5, 9], the result
					// after slot 0 is written is [new, 5, 9].
					for (int i = count-1; i >= 0; --i) {
						int m = GameUtils.getInt("mygames"+i, 0);
						if (i < 7)
						GameUtils.putInt("mygames"+(i+1), m);
					}
				}
				
				
				GameUtils.putInt("mygames0", myid);
				// The count grows only for new ids and stops at 8, matching the slot cap above.
				if (!found && count < 8){
					GameUtils.putInt("mygamescount", count+1);
				}
			}
			
			break;
		}
	    case 1002:
	    	// enter the selected room if the score allows it
	    	if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.hide();
	    	}
	    	// arg1 is the room id. A negative value never matches a desk, so the loop falls
	    	// through to break.
	    	owner.mainView.resultView.selectedRoomId = msg.arg1;
			for (int i = 0; i < owner.deskList.size(); ++i) {
				RoomInfo desk = owner.deskList.get(i);
				if (owner.mainView.resultView.selectedRoomId >= 0 && desk.roomId == owner.mainView.resultView.selectedRoomId) {
					
					
					// Entry needs a score of at least twice baseScore; a baseScore of 100 needs
					// 200. Below that with a score under 200, sendPing gets 10000 when
					// walletBalance is above 10000, or the whole balance when it is between 1 and
					// 10000, and the method returns. A score of 200 or more that is still under
					// twice the base only shows a toast.
					if (owner.userInfo.score < desk.baseScore*2) {
						if (owner.userInfo.score < 200) {
							if (owner.userInfo.walletBalance > 10000){
								owner.sendPing(10000);
								GameUtils.showToast("亲，余额不足，系统自动帮您提取钱包余额，请稍后再试");
								return;
							}else if (owner.userInfo.walletBalance > 0){
								owner.sendPing(owner.userInfo.walletBalance);
								GameUtils.showToast("亲，余额不足，系统自动帮您提取钱包余额，请稍后再试");
								return;
							} else {
								GameUtils.showToast("亲，您的余额不足，请及时充值");							
							}
						} else {
							GameUtils.showToast("亲，您的余额小于房间基分，请选择低级别房间");	
						}
					} else {	
						// A logged-in user (userId above 0) enters at once and screenState becomes
						// 12. Otherwise registered is set so that case 100 enters after login. The
						// room id is saved in either case.
						owner.roomSelected = true;
						owner.currentDesk = desk;
						if (owner.userId > 0) {
							owner.enterGame(desk.gameId);
							owner.screenState = 12;
						} else {
							owner.registered = true;
							owner.showLoginDialog();
						}
						GameUtils.putInt("mygameroomid", desk.roomId);
					}
					// Returns after the first matching desk whatever the outcome, so only one room
					// is handled per message.
					return;
				}
			}
	    	break;
	    case 1003:
	    	owner.mainView.menuView.show();
	    	break;
	    				
	    case 1004:
	    	// back key
			if (owner.mainView.cardView.isShown()) {
				owner.showExitDialog();	
			}
			else if (GameUtils.getGameName().equals("City78") && 
					(owner.screenState == 8 || 
					owner.screenState == 11 ||
					owner.screenState == 10 ||
					owner.screenState == 9)) {
				GameClient.activity.setContentView(owner.mainView);
				owner.mainView.showCardView();
				owner.screenState = 0;

			} else {
				// State 12, which case 1002 sets after entering a game, goes back to the room list
				// as state 9 and restarts the background music. Any other state asks whether to
				// exit.
				if (owner.screenState == 12) {
					GameClient.activity.setContentView(owner.mainView);
					owner.mainView.showResultView();
					owner.screenState = 9;
					owner.playBackgroundMusic();
				} else {
					owner.showExitDialog();
				}
			}
			break;
	    case 1005:
			if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.hide();
	    	}

			owner.requestLogin(0);
			owner.mainView.refreshOverlay();
	    	break;
	    case 1006:
			if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.hide();
	    	}
			owner.mainView.mainMenuView.showTab(3);		
			break;	
	    case 1007:
			// The task packet is sent only for user ids above 100 whose rewardTaskState is below
			// 100; tab 1 opens either way.
			if (owner.userId > 100) {
				if (owner.userInfo.rewardTaskState < 100){
					owner.sendPacket(1, 13, null, 0, owner.userId);	
				}
			}
			owner.mainView.mainMenuView.showTab(1);	
			if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.hide();
	    	}
			break;
	    case 1008:
			// arg1 1 opens tab 4. Any other value reloads the task list with the same arguments
			// that case 2030 uses.
			if (msg.arg1 == 1) {	
				owner.mainView.mainMenuView.showTab(4);
			} else {
				if (owner.mainView.menuView != null) {
		    		owner.mainView.menuView.hide();
		    	}
				owner.mainView.mainMenuView.taskList.populate(0, 377, 293);
			}
			break;
	    case 1009:
			if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.hide();
	    	}
			owner.mainView.mainMenuView.showTab(7);			
			break;	
	    case 1010:
			if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.hide();
	    	}
			owner.mainView.mainMenuView.showTab(8);				
			break;	
	    case 1015:
	    	owner.mainView.refreshInfo();
	    	break;
	    case 1016:
	    	// obj must be a SettlePacket. Its gender field becomes accountLevel, which case 10114
	    	// passes to getAvatar.
	    	owner.userInfo = (SettlePacket) msg.obj;
	    	owner.accountLevel = owner.userInfo.gender;
	    	GameClient.activity.setContentView(owner.mainView);
	    	owner.mainView.refreshInfo();
	    	owner.onUserInfoLoaded();
	    	break;
		case 1017:
			String newPwd = (String) msg.obj;
			owner.sendChangePassword(newPwd);
			
			break;		
		case 1018:

			// Values other than -1, 0 and 1 are ignored. On success the new password is taken from
			// userView and saved under wvgpwd, the key case 61 reads for auto-login.
			if (msg.arg1 == -1){
				GameUtils.showToast("修改密码失败，请稍候再试");	
			} else if (msg.arg1 == 0) {
				GameUtils.showToast("修改密码失败，账号密码错误");	
			} else if (msg.arg1 == 1) {
				owner.password = owner.mainView.mainMenuView.userView.password;
				GameUtils.setStringPref("wvgpwd", owner.password);
				
				GameClient.activity.setContentView(owner.mainView);
				
				GameUtils.showToast("密码修改成功");	

			}

			break;		
		case 1019:
			
			if (msg.arg1 == 1){
				GameClient.activity.setContentView(owner.mainView);
				
				GameUtils.showToast("密保问题设置成功");	
			} else {
				GameUtils.showToast("设置密保问题失败，请稍候再试");	
			}
			break;
			
		case 1020:

			// The name shown is read from the login dialog's edit field, not from owner.userName,
			// so loginDialog must exist with that field.
			EditText txter = (EditText) owner.loginDialog.findViewById(GameUtils.getResId("id", "reg_edit_user"));
			String username = txter.getText().toString();

			if (msg.arg1 == -1){
				GameUtils.showToast("修改【" + username + "】密码失败，请稍候再试",4000);	
			} else if (msg.arg1 == -2) {
				GameUtils.showToast("修改【" + username + "】密码失败，找不到该用户名",4000);	
			} else if (msg.arg1 == -3) {
				GameUtils.showToast("修改【" + username + "】密码失败，问题答案不对",4000);
			} else if (msg.arg1 == 1) {
				GameUtils.showToast("【" + username + "】修改密码成功，请牢记您的新密码",4000);	
			} else {
				GameUtils.showToast("修改【" + username + "】密码失败，未知错误",4000);	
			}

			break;
		
		case 1021:
			String dlparam = (String) msg.obj;
			owner.handleDailyLogin(dlparam);

			break;
		case 1022: {
			// version check
			int serverVersion = msg.arg1;
			int compVersion = msg.arg2;
			// compVersion 0 only stores arg1 into GameClient.defaultPort and leaves the switch.
			// Any other value compares the stored defaultPort against 10003 to choose between the
			// dialog and the toast.
			if (compVersion == 0){
				GameClient.defaultPort = serverVersion;
				break;
			}
			if (10003 < GameClient.defaultPort){
				// The new dialog replaces whatever owner.exitDialog held before.
				owner.exitDialog = new Dialog(GameUtils.getActivity(), GameUtils.getResId("style", "DialogMsgBox"));
				owner.exitDialog.setContentView(GameUtils.getResId("layout", "messagebox"));
				TextView txt = (TextView) owner.exitDialog.findViewById(GameUtils.getResId("id", "msgboxtxt"));
				txt.setText("检测到新版本,是否下载?");			
				
				Button btn;
				btn = (Button) owner.exitDialog.findViewById(GameUtils.getResId("id", "msgboxok"));
				btn.setOnClickListener(new DialogCloseRefreshListener(this));
				btn = (Button) owner.exitDialog.findViewById(GameUtils.getResId("id", "msgboxnok"));
				btn.setOnClickListener(new DialogDismissListener(this));
				
				owner.exitDialog.show();
			
			}else{
				GameUtils.showToast("您当前的版本是最新版本");
			}
			// no break: continues with the action result handling below
		}
		case 2030: {
			// Also reached from case 1022 with the same message. There arg1 1 reloads the task
			// list and a non-empty String in obj is shown and logged, so obj must be null or a
			// String.
			if (msg.arg1 == 1) {
				owner.mainView.mainMenuView.taskList.populate(0, 377, 293);	
			}
			
			String info = (String) msg.obj;
			if (info != null && info.length() > 0) {
				GameUtils.showToast(info);	
				GameUtils.logDebug(info);
			}
			
			break;
		}

		case 1023:
			int id = msg.arg1;
			
			GameUtils.logDebug("ACTION_DOWNLOAD_ROOM_LOGO id = " + id);
			if (owner.homeView != null && owner.homeView.cardView != null) {
				// Only moves the selection; arg1 is passed through unchanged.
				owner.homeView.cardView.selectCard(id);
			}
			
			break;
			
		case 2025:
			int param = msg.arg2;
			int agentId = msg.arg1;
			
			// arg1 0 with a positive arg2 sends the cash points as a 4-byte buffer, with arg2 as
			// the last argument. arg1 1 with a positive arg2 adds arg2 to walletBalance and posts
			// 2029 with the current points to refresh the score. Other combinations do nothing.
			if (agentId == 0 && param > 0 && GameUtils.getCashPoints() > 0) {
				PacketBuffer inbuf = new PacketBuffer(4);
				inbuf.writeInt(GameUtils.getCashPoints());
				GameUtils.logDebug(GameUtils.getCashPoints() + " cash task point=" + param);
				owner.sendPacket(1, 20, inbuf.getBuffer(),
						inbuf.getCapacity(), param);
			} else if (agentId == 1) {
				if (param > 0) {
					GameUtils.logDebug("【提示】 提取奖励，钱包账户共获得" + param + "金");
					GameUtils.showToast("提取奖励，钱包账户获得" + param + "金");
					
					owner.userInfo.walletBalance += param;
					
					owner.sendMessage(2029, owner.points);
					owner.mainView.refreshInfo();
					owner.mainView.refreshInfo();
				}
			}

			break;
		case 2026:
			owner.mainView.mainMenuView.showTab(4);
			break;	
		case 2027:
			owner.mainView.mainMenuView.showTab(3);
			break;
		case 2028:

			if (owner.mainView.mainMenuView != null && owner.mainView.mainMenuView.userView != null
					&& owner.mainView.mainMenuView.userView.pageView != null) {
				// Clears the busy state on both withdraw views before reporting, so the one the
				// user tapped can be used again.
				owner.mainView.mainMenuView.userView.pageView.resetBusy();
			}
			// the home screen's take button has a withdraw dialog of its own
			if (owner.mainView.withdrawDialog != null) {
				owner.mainView.withdrawDialog.resetBusy();
			}
			
			if (owner.mainView.menuView != null) {
	    		owner.mainView.menuView.show();
	    	}

			// -2 and -1 are failures, and a positive value is the amount added through addScore.
			// Zero and other negatives produce no toast.
			int ex = msg.arg1;
			if (ex == -2){
				GameUtils.showToast("提取钱包余额异常，请稍候再试！");	
			} else if (ex == -1) {
				GameUtils.showToast("提取钱包余额失败，请稍候再试！");	
			} else if (ex > 0) {
				GameUtils.showToast("提取钱包余额成功，提取：" + ex + "金币");	
				GameUtils.logDebug("提取钱包余额成功，提取：" + ex + "金币");
				owner.addScore(ex);		
			}

			break;	
		case 2029:
			int userPoints = msg.arg1;

			// This score is the value case 1002 checks against twice the room's baseScore.
			owner.points = userPoints;
			owner.userInfo.score = owner.points;

			owner.mainView.updateGold();
			
			owner.addScore(0);

			// arg2 99 also opens the account info view.
			if (msg.arg2 == 99) {
				owner.mainView.mainMenuView.userView.showAccountInfo();
			}
			break;
		case 2035:
			if (msg.arg1 >= 0) {
				owner.mainView.refreshInfo();
				owner.mainView.mainMenuView.userView.refreshNickname();
			}

			break;
		case 2036:
			int succeed1 = msg.arg1;
			// arg2 packs two values: arg2 / 10 is the red-packet amount passed to formatYuan, and
			// the last digit is a status. For example, 1231 gives 123 and status 1. Only status 1
			// acts, adding arg1 to walletBalance.
			int succeed2 = msg.arg2/10;
			int status = msg.arg2 % 10;
			
			if (status == 1){
				if (succeed2 > 0) {	
					GameUtils.showToast("恭喜您获得特别奖红包" + RedPacketWinDialog.formatYuan(succeed2) + "元，金币：" + succeed1);	
					GameUtils.logDebug("恭喜您获得特别奖红包" + RedPacketWinDialog.formatYuan(succeed2) + "元，金币：" + succeed1);
				} else {
					GameUtils.showToast("恭喜您获得特别奖：" + succeed1 + "金币");	
					GameUtils.logDebug("恭喜您获得特别奖：" + succeed1 + "金币");
				}

				owner.userInfo.walletBalance = succeed1 + owner.userInfo.walletBalance;
				owner.mainView.updateGold();
				owner.addScore(0);		
			}

			break;		
		case 2037:
			owner.mainView.mainMenuView.awardView.showResult(msg.arg1);
			
			break;	
			
		case 2038:
			int actionId2 = msg.arg1;
			// arg1 2 forwards arg2 to onShare; any other value forwards it to onWin.
			if (actionId2 == 2) {
				owner.mainView.mainMenuView.awardView.onShare(msg.arg2);
			} else {
				owner.mainView.mainMenuView.awardView.onWin(msg.arg2);
			}
						
			break;

		case 10113:
			// Sends the same packet as case 1007, but without the rewardTaskState check and
			// without changing tabs.
			if (owner.userId > 100) {
				owner.sendPacket(1, 13, null, 0, owner.userId);	
			}
			break;

		case 10114:
			Bitmap bmpHead;
			
			if (owner.userId > 0) {
				owner.mainView.refreshInfo();
			}

			if (owner.gameTable != null && owner.gameTable.table != null) {
				owner.gameTable.table.invalidate();
			}

			// Runs only when arg1 is 66 and headUrl is set. The avatar is rebuilt, compressed to
			// PNG bytes and saved, and clearing headUrl makes each headUrl trigger this once.
			if (owner.headUrl != null && msg.arg1 == 66) {
            	bmpHead = GameUtils.getAvatar(GameUtils.getUserId(), owner.accountLevel);

            	owner.avatarBytes = BitmapCompressor.compressPng(bmpHead, false);
                owner.saveAvatar();
                owner.headUrl = null;
			}

			break;
		default:
			break;
		}
		return;
	}
}
