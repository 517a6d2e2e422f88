/*
 * Runs the client's network connection on its own thread: it opens a socket, stores the streams on
 * GameClient, then polls for bytes and cuts them into framed packets. Each packet has a 16-byte
 * header of four ints (version, code, a value here called pos, and total length including the
 * header), followed by the body. Packets with version 1 are dispatched by code, mostly by calling
 * GameClient callbacks or posting numbered messages to it. Several purchase replies also change
 * points, wallet, VIP level or room cards directly. The loop runs while game.connected stays true.
 */
package com.android.city78;

import android.util.Log;

import java.net.Socket;

class SocketReceiver implements Runnable
{
  final GameClient game;

  SocketReceiver(GameClient game)
  {
    this.game = game;
  }

  public void run()
  {
    // The host comes from GameClient.appTag and the port is 5000 on either branch.
    String sip = GameClient.appTag;
    if(sip.length() < 10)
    {
      sip = GameClient.appTag;
    }
    String sport = "5000";
    if(sport.length() < 2)
    {
      sport = "5000";
    }
    int port = Integer.parseInt(sport);
    Log.d("WaveGame", "Connect server IP:" + sip + ":" + port);
    try {
      this.game.socket = new Socket(sip, port);
      this.game.socket.setKeepAlive(true);
      this.game.inputStream = this.game.socket.getInputStream();
      this.game.outputStream = this.game.socket.getOutputStream();
      // Message 61 is posted only when not reconnecting; in both cases the reconnecting flag is
      // cleared afterwards.
      if(!this.game.reconnecting)
        this.game.sendMessage(61);
      this.game.connected = true;
      this.game.reconnecting = false;
    } catch (Exception e) {
      // On any connect failure the thread posts 110 and ends without entering the read loop.
      this.game.connected = false;
      Log.d("WaveGame", "连接IP异常:" + e.toString() + e.getMessage() + "\n");
      this.game.sendMessage(110);
      return;
    }

    // Reassembly buffer of 102400 bytes; addr counts the bytes it holds, which always start at
    // index 0.
    byte[] helpBy = new byte[102400];
    int addr = 0;
    while (this.game.connected) {
      try
      {
        // Checking available() keeps read from blocking; when nothing is waiting the thread sleeps
        // for 50 ms.
        if (this.game.inputStream.available() > 0) {
          int space = Math.min(this.game.inputStream.available(), helpBy.length - addr);
          byte[] bs = new byte[space];
          int n = this.game.inputStream.read(bs, 0, space);
          if (n > 0) {
            System.arraycopy(bs, 0, helpBy, addr, n);
            addr += n;
          }
          // Parses as many whole packets as the buffer holds. For example, with addr=40 and a
          // first header length of 24, an 8-byte body is taken, the remaining 16 bytes move to the
          // front and addr becomes 16, which is enough for the next header.
          while (addr >= 16)
          {
            int hver = GameUtils.readInt(helpBy, 0);
            int hcode = GameUtils.readInt(helpBy, 4);
            int pos = GameUtils.readInt(helpBy, 8);
            int hlen = GameUtils.readInt(helpBy, 12);

            // A length below the header size can't be framed, so parsing stops and the bytes stay
            // until the buffer-full reset below clears them.
            if (hlen < 16) {
              break;
            }
            // An incomplete packet waits for the next read.
            if (hlen > addr) {
              break;
            }
            byte[] rByte = new byte[hlen - 16];
            System.arraycopy(helpBy, 16, rByte, 0, hlen - 16);
            // Shifts the unread tail to the front, reading from a copy of the buffer taken before
            // the shift.
            System.arraycopy(helpBy.clone(), hlen, helpBy, 0, addr - hlen);
            addr -= hlen;
            // The packet has already been removed, so a wrong version drops it. The break also
            // leaves any further buffered packets until the next read.
            if (hver != 1)
            {
              Log.d("WaveGame", "Get msg is NOT Login info !!");
              break;
            }
            switch (hcode)
            {        
              case 1:
                game.sendMessageWithArgs(1022, pos, 0);
                break;
              case 2:
                // Register, login and room-list replies (codes 2, 3 and 5) are handled only when
                // the body has exactly 172, 108 or 208 bytes respectively; otherwise they are
                // ignored.
                if (hlen - 16 != 172)
                  break;
                game.onRegisterResult(rByte);
                break;
              case 3:
                if (hlen - 16 != 108)
                  break;
                game.onLoginResult(rByte, pos);
                break;
              case 4:
                game.onServerInfoReceived(rByte);
                break;
              case 5:
                if (hlen - 16 != 208) {
                  break;
                }
                game.onRoomListReceived(rByte);
                break;
              case 6:
              {
                // Auto-enter: mode 1 uses the session type, mode 2 the stored mygames0 id, and
                // mode 3 that id together with the stored mygameroomid. Each mode sends 1001 with
                // the id and the matching serverList name, which stays null when no entry matches.
                // Mode 3 also posts 1002 with the room id.
                int mode = GameUtils.getAutoEnterMode();
                if (mode == 1)
                {
                  int roomType = Session.getSessionType();
                  if (roomType > 0)
                  {
                    String gameName = null;
                    for (int k = 0; k < game.serverList.size(); k++)
                    {
                      GameInfo entry = game.serverList.get(k);
                      if (entry.gameId == roomType)
                      {
                        gameName = entry.name;
                        break;
                      }
                    }
                    game.sendMessageWithPayload(1001, roomType, gameName);
                  }
                }
                else if (mode == 2)
                {
                  int gameId = GameUtils.getInt("mygames0", 0);
                  if (gameId > 0)
                  {
                    String gameName = null;
                    for (int k = 0; k < game.serverList.size(); k++)
                    {
                      GameInfo entry = game.serverList.get(k);
                      if (entry.gameId == gameId)
                      {
                        gameName = entry.name;
                        break;
                      }
                    }
                    game.sendMessageWithPayload(1001, gameId, gameName);
                  }
                }
                else if (mode == 3)
                {
                  int gameId = GameUtils.getInt("mygames0", 0);
                  int roomId = GameUtils.getInt("mygameroomid", 0);
                  if (gameId > 0 && roomId > 0)
                  {
                    String gameName = null;
                    for (int k = 0; k < game.serverList.size(); k++)
                    {
                      GameInfo entry = game.serverList.get(k);
                      if (entry.gameId == gameId)
                      {
                        gameName = entry.name;
                        break;
                      }
                    }
                    game.sendMessageWithPayload(1001, gameId, gameName);
                    game.sendMessage(1002, roomId);
                  }
                }
                break;
              }
              case 13:
                game.onUserInfoReceived(rByte);
                break;
              case 14:
                game.sendObjectMessage(2030, "保存更新用户信息");
                break;
              case 15:
                game.sendMessage(1018, pos);
                break;
              case 16:
                game.sendMessage(1019, pos);
                break;
              case 17:
                game.sendMessage(1020, pos);
                break;
              case 18:
                game.onUserStatsReceived(rByte, pos);
                break;
              case 20:
                game.sendMessageWithArgs(2025, 1, pos);
                break;
              case 21:
                game.onLevelReceived(rByte, pos);
                break;
              case 22:
                game.onRewardReceived(rByte, pos);
                break;
              case 23:
                game.sendMessage(2028, pos);
                break;
              case 25:
                // Nickname reply: the body holds the user id followed by a 20-byte name. It is
                // acted on only for the current user, and a negative pos means failure.
                PacketBuffer buffer = new PacketBuffer(rByte);
                int userId = buffer.readInt();
                String nickStr = buffer.readString(20);
                if (userId == GameUtils.getUserId()) {
                  if (pos < 0) {
                    GameUtils.showToast("修改昵称失败，请稍候再试！");
                  } else {
                    game.userName = nickStr;
          
                    game.sendMessageWithPayload(2035, pos, nickStr);
                  }
                }
                break;
              case 50:// 充值返回
                // Card recharge reply: pos 0 means success, and the body then holds an unused int,
                // a target (0 for account points, anything else for the wallet) and the coin
                // amount. pos 1 to 3 report specific errors.
                if (pos == 0) {
                  PacketBuffer payBuffer = new PacketBuffer(rByte);
                  payBuffer.readInt();
                  int result = payBuffer.readInt();
                  int coins = payBuffer.readInt();

                  if (result == 0) { // 充值到账号
                    game.points += coins;
                    game.sendMessage(2029,game.points);
                    game.sendMessageWithPayload(2030, 1, "账号成功充值" + coins + "金币");  
                  } else { // 充值到钱包
                    game.userInfo.walletBalance += coins;
                    game.sendMessage(2029,game.points);
                    game.sendMessageWithPayload(2030, 1, "钱包成功充值" + coins + "金币");  
                  }
                } else if (pos == 1) {
                  game.sendObjectMessage(2030, "异常，该充值卡已被使用");
                } else if (pos == 2) {
                  game.sendObjectMessage(2030, "异常，该充值卡不存在");
                } else if(pos == 3){
                  game.sendObjectMessage(2030, "异常，充值账号异常");
                }else {
                  game.sendObjectMessage(2030, "充值失败，请稍候再试");
                }
                
                // The order panel's busy state is cleared for every outcome of this reply.
                game.mainView.mainMenuView.buyView.orderView.clearBusy();
                break;
              case 51: //充值提示
                if (pos == 0) {
                  PacketBuffer payBuffer = new PacketBuffer(rByte);
                  payBuffer.readInt();
                  int result = payBuffer.readInt();
                 payBuffer.readInt();
                 int  payType = payBuffer.readInt();
                  int money = payBuffer.readInt();

                  // Purchase reply: a positive amount credits points or the wallet depending on
                  // payType, and results 301 to 303 also set vipLevel to 1. Otherwise, results
                  // 401, 402 and 403 add 2, 12 or 20 room cards, so result 402 gives 12 cards.
                  if (money > 0) {
                    if (result == 301 
                        || result == 302
                        || result == 303) {
                      game.userInfo.vipLevel = 1;
                     
                    }
                    
                    if (payType == 0) { // 充值到账号
                      game.points += money;
                      game.sendMessageWithArgs(2029, game.points, 99);
                      game.sendObjectMessage(2030, "购买成功，账号充值" + money + "金币");
                    } else {// 充值到钱包
                      game.userInfo.walletBalance += money;
                      game.sendMessageWithArgs(2029,game.points,99);
                      game.sendObjectMessage(2030, "购买成功，钱包充值" + money + "金币");
                    } 
                    
                    
                  } else {
                    if (result == 401 
                        || result == 402
                        || result == 403) {
                      int c = 0;
                      if(result == 401) {
                        c = 2;
                      } else if(result == 402) {
                        c = 12;
                      } else if(result == 403) {
                        c = 20;    
                      }
                      game.userInfo.roomCards+=c;
                      game.sendObjectMessage(2030, "购买成功，获得"  + c + "张房卡");
                      
                    }else {
                      game.sendObjectMessage(2030, "购买异常，请稍候再试");
                    }
                  }
                } else {
                  game.sendObjectMessage(2030, "购买失败，请稍候再试");
                }                
                // The card panel's busy state is cleared whatever the result.
                game.mainView.mainMenuView.buyView.cardPanel.clearBusy();
                break;
              case 52:
                // For code 52, pos carries the new order id; zero or a negative value means no
                // order was created.
                if(pos <= 0){
                  GameUtils.showToast("生成订单号异常，请稍候再试！");
                  break;
                }
                // The order id is stored on the panel first, then the platform pay starts with the
                // product, its order name and price, and the order id.
                game.mainView.mainMenuView.buyView.cardPanel.setOrderId(pos);
                game.startPayment(game.mainView.mainMenuView.buyView.cardPanel.getProductId(),
                    game.mainView.mainMenuView.buyView.cardPanel.getOrderName(),
                    game.mainView.mainMenuView.buyView.cardPanel.getPriceYuan(),
                    pos);
                break;
              case 55:
                game.onTaskReceived(rByte, pos);
                break;
              case 56: {
                // Redemption reply: the body holds an unused int, the result, a flag, another
                // unused int and the coins. A short body reads as 0 rather than failing, because
                // PacketBuffer returns 0 past the end.
                PacketBuffer payBuffer = new PacketBuffer(rByte);
                payBuffer.readInt();
                int result = payBuffer.readInt();
                int flag = payBuffer.readInt();
                payBuffer.readInt();
                int coins = payBuffer.readInt();
                
                String tipStr = "";
                // pos -1 is a request failure, 0 is success, 1 is a repeat claim and 2 is a bad
                // code. Only flag 2 on success credits coins to the wallet, while 2038 is posted
                // with flag and result on every success.
                if(pos == -1){
                  tipStr = "请求兑奖失败，请稍候再试";
                }else if(pos == 0){ 
                  if(flag == 2){
                    tipStr = "兑奖成功，兑换金币:" + coins;
                    game.userInfo.walletBalance += coins;
                    game.sendMessage(2029,game.points);
                  }
                  
                  game.sendMessageWithArgs(2038,flag,result);                
                
                }else{
                  if(pos == 1){
                    tipStr = "兑奖异常：重复兑奖！";
                  }else if(pos == 2){
                    tipStr = "兑奖异常：兑奖码异常！";
                  }else{
                    tipStr = "兑奖异常" + pos + "，请稍候再试" ;
                  }
                }
                // Posted for every outcome; on success with a flag other than 2 the text is empty.
                game.sendObjectMessage(2030,tipStr);
                break;
            }
            default:
              break;
            }
          }
          // When the buffer fills without a complete packet, everything it holds is dropped so
          // that reading can continue.
          if (addr >= helpBy.length) {
            Log.d("WaveGame", "Receive buffer full without a complete message, discarding");
            addr = 0;
          }
        }
        else {
          Thread.sleep(50L);
        }
      }
      catch (Exception e)
      {
        // Any exception in a pass is logged, and the loop continues while connected stays true.
        Log.d("WaveGame","Warning! Exception fired when Get msg !!");
      }
    }
  }
}
