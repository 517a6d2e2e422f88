/*
 * Routes messages on the handler's looper to RoomConnection and its table. Codes 101, 102, 103 and
 * 105 are the ones SocketReader posts for wire protocols 2, 3, 4 and 5; each carries a command in
 * arg1, a parameter in arg2 and a byte body in obj. While apkGameRunning is true, most packets are
 * rebroadcast through broadcastResult with their protocol number instead of going to the table.
 * Code 1001 launches the game and sends login, and 104 hands its arguments straight to the table.
 * Most branches do nothing when table is null.
 */
package com.android.city78;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	
	final RoomConnection owner;

	MessageHandler( RoomConnection owner1)
    {
    	owner = owner1;
    }
	@Override
    public void handleMessage(Message msg)
    {
    	int command, param, subType;
    	int param1;
    	byte[] body;
    	
    	super.handleMessage(msg);
    	
    	switch(msg.what)
    	{
    		case 1001:
    			// An empty (2,0) goes out before the game launches. Without a table, or while the apk game
    			// runs, login is sent only if ready.
    			owner.sendPacket(0, null, 0);
    			owner.launchGame();
    			if(owner.table==null||owner.apkGameRunning){
    				if(owner.ready)
    					owner.sendLogin();
    				break;
    			}
    			// With a table, the table becomes the activity's content view and the client's
    			// screen state is set to 12 before login is sent, whether or not ready is set.
    			GameUtils.getActivity().setContentView(owner.table);
    			GameUtils.getClient().screenState = 12;
    			owner.sendLogin();
    			
    			break;
    			
           
    		// Protocol 2 room packets; the sub-type in arg1 chooses the owner or table handler.
    		case 101:
    		{
    			command = msg.arg1;
    			param = msg.arg2;
    			body = (byte[])msg.obj;
	    		
	    		subType = command;
	    		
	    		switch(subType)
	    		{
	    		
	    		
	    			case 2:
	            		this.owner.onPlayerInfo(body, param);
	    				break;
	    		
	    			case 6:
	                    this.owner.onDeskStart(param);
	    				break;
	
	    			case 7:
	    				this.owner.onDeskIdle(param);
	    				break;
	    				
	    			case 3:
	    				this.owner.onSeatChange(body, param);
	    				break;
	    			
	    			case 5:
	    				this.owner.onPlayerExit(body);
	    				break;
	    			case 26:
	    				this.owner.onPlayerScores(body, param);
	    				break;
	    			case 4:
	    				// The first int packs the room and the code as roomId*100+code, so 1203
	    				// gives room 12 and code 3; the text is a fixed 52-byte string.
	    				PacketBuffer buffer = new PacketBuffer(body);
	    				int errorId = buffer.readInt();
	    				int roomId = errorId / 100;
	    				int errorCode = errorId % 100;
	    				String errorMsg = buffer.readString(52);
	    				this.owner.showErrorMessage(errorCode, roomId, errorMsg);
	    				break;
	    				
	    			case 8:
	    				this.owner.onScoreUpdate(body);
	    				break;
	    				
	    			case 13:
	    				// Card packets go to the table only while no apk game runs; otherwise they
	    				// are rebroadcast under protocol 2.
	    				if(!owner.apkGameRunning){
	    					if(owner.table!=null)
	    						owner.table.onPlayerCard(body, param);
	    				}
	    				else{
	    					owner.broadcastResult(2, subType, body, param);
	    				}
	    				break;
	    				
	    			case 12:
	    				this.owner.onChipBet(body, param);
	    				break;
	
	    			case 16:
	    				this.owner.onGameResult(body, param);
	    				break;
	    				
	    			// The table parses the body into a DeskItem, and null skips everything. A
	    			// negative param means a desk was created: if its deskNo is this user, the
	    			// room number becomes roomId%100*1000+deskId, so room 1205 with desk 37 gives
	    			// 5037. Otherwise every known player at that desk is replayed onto the table.
	    			case 22:{
	    				if(!owner.apkGameRunning){
	    					DeskItem deskInfo = owner.table==null ? null : owner.table.handleRoomPacket(body, param);
	    					if(deskInfo!=null){
	    						if(param<0){
	    							if(deskInfo.deskNo==GameUtils.getUserId()){
	    								GameUtils.showToast("创建房间成功");
	    								owner.table.roomNo = owner.table.room.roomId % 100 * 1000 + deskInfo.deskId;
	    								if(owner.table.roomLogic.isShown()){
	    									owner.table.roomLogic.hide();
	    								}
	    							}
	    						}
	    						else{
	    							boolean hasPlayer = false;
	    							for(int i=0;i<this.owner.players.size();i++){
	    								SeatData seatData = owner.players.get(i);
	    								if(seatData.deskId==deskInfo.deskId){
	    									// Each seated player gets update type 1; a player with
	    									// state 2 also gets type 4, and any player with state
	    									// 5 marks the desk as started after the loop.
	    									owner.table.onDeskSeatUpdate(seatData.userId, deskInfo.deskId, seatData.seatId, 1, seatData);
	    									if(seatData.state==2){
	    										owner.table.onDeskSeatUpdate(seatData.userId, deskInfo.deskId, seatData.seatId, 4, seatData);
	    									}
	    									if(seatData.state==5)
												hasPlayer = true;
	    								}
	    							}
	    							if(hasPlayer)
	    								owner.table.roomLogic.onDeskStart(deskInfo.deskId);
	    							
	    						}
	    					}
	    				}
	    				else{
	    					owner.broadcastResult(2, subType, body, param);
	    				}
	    			}
	    				break;
	    				
	    			case 21:
	    				if(!owner.apkGameRunning){
	    					if(owner.table!=null)
	    						owner.table.onDeskClosed(body, param);
	    				}
	    				else{
	    					owner.broadcastResult(2, subType, body, param);
	    				}
	    				break;
	    				
		            case 24:
		            {
		            	// Daily limits (in 10,000 coins) below 100 are raised to 100.
		            	if(param<100)
		            		param = 100;
		            	if(owner.table!=null)
		            		owner.table.showLimitDialog(param);
		            }
		            	break;
		            case 27:{
		            	if(owner.table!=null)
		            		owner.table.onChatName(body,param);
		            }
	            		break;
	            	
	    			case 28:{
	    				// Room-card use applies only when param is the current user. That user's
	    				// roomCount drops by one, clamped at 0, and is copied into the client's
	    				// userInfo; the break stops after the first match.
	    				if(param==GameUtils.getUserId()){
	    					for(int i=0;i<this.owner.players.size();i++){
		    					SeatData seatData = owner.players.get(i);
		    					if(seatData.userId==param){
		    						seatData.roomCount--;
		    						if(seatData.roomCount<0){
		    							seatData.roomCount = 0;
		    						}
		    						owner.players.set(i,seatData);
		    						GameUtils.getClient().userInfo.roomCards = seatData.roomCount;
		    	    				if(owner.table!=null) owner.table.redraw();
		    	    				GameUtils.showToast("亲，您消费了一张房卡");
		    						break;
		    					}
		    				}
	    				}
	    			}
	    	    		break;
	    		 }
	    	}
    		break;
    		
    		//player relative
    		case 102:
	    		command = msg.arg1;
				param = msg.arg2;
				body = (byte[])msg.obj;
				
				subType = command;
				if(this.owner.apkGameRunning)
            	{
            		owner.broadcastResult(3, subType, body, param);
            		return;
            	}
				
		    		if(this.owner.table == null)
					    break;
						
					switch(subType)
					{
                    case 1:
                        this.owner.table.onNoticePacket(subType, body, param);
                        break;
                    
                    case 2:
    				case 3:
                    	this.owner.table.onChat(body, param);
                        break;
                        
                    case 25:
                        this.owner.onDonation(body, param);
                        break;
					}
				
    		 break;
    		
    		// Protocol 5 status packets: rebroadcast under 5 while the apk game runs, otherwise
    		// passed to the table's onStatusPacket.
    		case 105:
    			command = msg.arg1;
				param = msg.arg2;
				body = (byte[])msg.obj;
				
				subType = command;
	
				if(this.owner.apkGameRunning)
            	{
            		owner.broadcastResult(5, subType, body, param);
            	}
            	else
            	{
            		if(this.owner.table == null)
    				{
    					break;
    				}
            		this.owner.table.onStatusPacket(body, param);
            		
            	}
    			break;
    		
    		// Protocol 4 packets are rebroadcast under 4, or passed to the table's onRefresh with
    		// the command unchanged.
    		case 103:
    			command = msg.arg1;
				param = msg.arg2;
				body = (byte[])msg.obj;
				
				if(this.owner.apkGameRunning)
            	{
            		owner.broadcastResult(4, command, body, param);
            	}
            	else
            	{
            		if(this.owner.table == null)
    				{
    					break;
    				}
            		this.owner.table.onRefresh(command, body, param);
            		
            	}
    		
            	break;
            	
    		// Unlike the packet cases, 104 reaches the table whatever apkGameRunning is, with
    		// arg1, arg2 and obj passed through as they are.
    		case 104:
    			param = msg.arg1;
    			param1 = msg.arg2;
    			Object object = msg.obj;
    			if(this.owner.table == null)
    			{
    				break;
    			}
    			
    			this.owner.table.handleMessage(param, param1, object);
    		break;
    	}
    }
};
