/*
 * Mutable holder for one user's profile. The constructor runs reset, so the string fields start
 * empty rather than null despite their null initializers.
 */
package com.android.city78;

public class UserProfile
{
	public int userId;
	public String nickname = null;
	public String avatarUrl = null;
	public String signature = null;
	public int exp;
	public int rank;
	public int score;
	public int coins;
	public int level;
	public String region = null;
	public String remark = null;
	public int vip;
	public int age;
	/**
	 * reset clears exactly ten entries, so this array must keep a length of at least 10.
	 */
	public int[] slots = new int[10];

	public UserProfile()
	{
		reset();
	}

	// userId is kept on reset
	public void reset()
	{
		this.level = 0;
		this.nickname = "";
		this.score = 0;
		this.coins = 0;
		this.avatarUrl = "";
		this.rank = 0;
		this.age = 0;
		this.region = "";
		this.signature = "";
		this.exp = 0;
		this.vip = 0;
		this.remark = "";
		for(int i = 0; i < 10; i++)
			this.slots[i] = 0;
	}
}
