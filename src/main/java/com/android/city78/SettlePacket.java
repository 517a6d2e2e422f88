/*
 * Mutable user-profile record that can write itself into a fixed-size PacketBuffer. The order of
 * calls in toPacket defines the wire layout, not the order of the field declarations, and each
 * write is either an int or a string padded to a fixed width. Fields declared after flags are
 * never written, so changing them has no effect on the packet. With 4-byte ints, the 28 ints (112
 * bytes), 13 fixed-width strings (360 bytes) and 36-byte blank block add up to exactly the 508
 * that getLength reports.
 */
package com.android.city78;

// 用户资料：大厅消息 (1,13) 读入，(1,14) 保存；游戏中的名片 (GameView.onPlayerCard) 也用它
public class SettlePacket {
	public int userId = 0;
	public String accountName = "";
	// 1 男，0 女
	public int gender = 0;
	public String nickName = "";
	public String phone = "";
	public String qq = "";
	public String email = "";
	public String address = "";
	public String postCode = "";
	public int level = 0;
	public int experience = 0;
	public int vipLevel = 0;
	public int vipDays = 0;
	public String signature = "";
	public String title = "";
	public String region = "";
	public int groupId = 0;
	public String groupName = "";
	public int score = 0;
	public int rank = 0;
	public int gold = 0;
	public int winCount = 0;
	public int loseCount = 0;
	public String headUrl = "";
	public String remark = "";
	public int roomCards = 0;
	public int drawCount = 0;
	public int escapeCount = 0;
	public int maxWin = 0;
	public int maxLose = 0;
	public int todayCount = 0;
	public int weekCount = 0;
	public int monthCount = 0;
	public int totalCount = 0;
	public int onlineTime = 0;
	public int loginCount = 0;
	public int giftCount = 0;
	public int bonus = 0;
	// 钱包余额
	public int walletBalance = 0;
	public int credit = 0;
	public int flags = 0;

	// 以下字段不在 (1,13) 的数据里
	public String wechat = "";
	public String weibo = "";
	public String city = "";
	// 达人币
	public int talentCoins = 0;
	public int rewardTaskState = 0;

	// 游戏中名片的字段
	public String birthday = "";
	public String school = "";
	public int age = 0;
	public String country = "";
	public int winScore = 0;
	public int loseScore = 0;
	public String ipAddress = "";
	public String location = "";
	public int diamonds = 0;
	public int charm = 0;
	public int gifts = 0;
	public int flowers = 0;
	public int eggs = 0;
	public int likes = 0;
	public int fans = 0;
	public int follows = 0;
	public int honor = 0;
	public int vipCard = 0;
	public int vipCar = 0;
	public int medals = 0;

	// (1,14) 数据的长度，与 (1,13) 相同
	public int getLength() {
		// Hard-coded total, not computed, so any change to a width or field count in toPacket must
		// be matched here.
		return 508;
	}

	// 按 (1,13) 的格式写出
	public PacketBuffer toPacket() {
		// Buffer size comes from getLength, so the writes below must fill exactly that many bytes.
		PacketBuffer packet = new PacketBuffer(getLength());
		packet.writeInt(userId);
		// Each string's second argument is its width in the layout; accountName always takes 20
		// bytes whatever its length.
		packet.writeString(accountName, 20);
		packet.writeInt(gender);
		packet.writeString(nickName, 20);
		packet.writeString(phone, 16);
		packet.writeString(qq, 16);
		packet.writeString(email, 16);
		packet.writeString(address, 60);
		packet.writeString(postCode, 16);
		packet.writeInt(level);
		packet.writeInt(experience);
		packet.writeInt(vipLevel);
		packet.writeInt(vipDays);
		packet.writeString(signature, 32);
		packet.writeString(title, 32);
		packet.writeString(region, 16);
		// 36 zero bytes fill a block this class does not model, so groupId and every later field
		// stay at their expected offsets.
		packet.writeBytes(new byte[36]);
		packet.writeInt(groupId);
		packet.writeString(groupName, 32);
		packet.writeInt(score);
		packet.writeInt(rank);
		packet.writeInt(gold);
		packet.writeInt(winCount);
		packet.writeInt(loseCount);
		packet.writeString(headUrl, 32);
		// remark is the widest field after address, at 52 bytes.
		packet.writeString(remark, 52);
		packet.writeInt(roomCards);
		packet.writeInt(drawCount);
		packet.writeInt(escapeCount);
		packet.writeInt(maxWin);
		packet.writeInt(maxLose);
		packet.writeInt(todayCount);
		packet.writeInt(weekCount);
		packet.writeInt(monthCount);
		packet.writeInt(totalCount);
		packet.writeInt(onlineTime);
		packet.writeInt(loginCount);
		packet.writeInt(giftCount);
		packet.writeInt(bonus);
		// walletBalance, credit and flags are the last three ints; everything declared below flags
		// is never sent.
		packet.writeInt(walletBalance);
		packet.writeInt(credit);
		packet.writeInt(flags);
		return packet;
	}
}
