/*
 * A player card that, after the base card is drawn, paints mahjong records: largest win, a power
 * score, a charm score, the best hand's tiles with marker overlays, a text description of that
 * hand and its record date. Nearly every figure is unpacked from extraValues in onDraw by division
 * and remainder. describeWin turns the decoded win flag, pattern index and fan count into one line
 * of text.
 */
package com.android.mahjong2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PlayerCardView;
import com.android.city78.SpriteSheet;

import java.text.DecimalFormat;

public class SparrowScoreView extends PlayerCardView {
	SpriteSheet tileSprite;
	Bitmap fuMask = null;
	Bitmap jingMask = null;
	/**
	 * Loads the tile sprite as one row of 42 cells plus the two marker masks, marks the card
	 * pending and fixes its size at 334 by 252.
	 */
	public SparrowScoreView(Context context, GameView game) {
		super(context, game);
		tileSprite = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/yellow/out0_sparrow.png"), 1, 42);
		fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
		jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
		pending = true;
		setSize(334, 252);
	}
	
	// type is the win flag, times the fan count and pType the index of the best pattern
	public String describeWin(int type, int times, int pType) {
		
		// The text stays empty, so nothing visible is drawn, unless a best hand is stored
		// (extraValues[2] above zero) and the fan count is positive.
		String desc = "";
		if (extraValues[2] > 0 && times > 0) {
			String typeDesc = "";
			// Each flag is compared with ==, so a combined value such as 3 matches none and gets
			// no prefix; flags 16 and 32 also leave it empty.
			if (type == 64) {
				typeDesc = "精吊-";
			}
			if (type == 256) {
				typeDesc = "天胡-";
			}
			if (type == 128) {
				typeDesc = "地胡-";
			}
			if (type == 16) {
				typeDesc = "";
			}
			if (type == 32) {
				typeDesc = "";
			}
			if (type == 1) {
				typeDesc = "吃胡-";
			}
			if (type == 2) {
				typeDesc = "自摸-";
			}
			if (type == 4) {
				typeDesc = "杠开胡-";
			}
			if (type == 8) {
				typeDesc = "抢杠-";
			}
			// Indices 0 to 84 map to pattern names; any other index adds nothing, leaving only the
			// prefix and fan total.
			switch (pType) {
			case 0:
				desc += "大四喜";
				break;
			case 1:
				desc += "大三元";
				break;
			case 2:
				desc += "绿一色";
				break;
			case 3:
				desc += "九莲宝灯";
				break;
			case 4:
				desc += "四杠";
				break;
			case 5:
				desc += "连七对";
				break;
			case 6:
				desc += "十三幺";
				break;
			case 7:
				desc += "清幺九";
				break;
			case 8:
				desc += "小四喜";
				break;
			case 9:
				desc += "小三元";
				break;
			case 10:
				desc += "字一色";
				break;
			case 11:
				desc += "四暗刻";
				break;
			case 12:
				desc += "一色双龙会";
				break;
			case 13:
				desc += "一色四同顺";
				break;
			case 14:
				desc += "一色四节高";
				break;
			case 15:
				desc += "一色四步高";
				break;
			case 16:
				desc += "三杠";
				break;
			case 17:
				desc += "混幺九";
				break;
			case 18:
				desc += "七对";
				break;
			case 19:
				desc += "七星不靠";
				break;
			case 20:
				desc += "全双刻";
				break;
			case 21:
				desc += "一色三同顺";
				break;
			case 22:
				desc += "一色三节高";
				break;
			case 23:
				desc += "全大";
				break;
			case 24:
				desc += "全中";
				break;
			case 25:
				desc += "全小";
				break;
			case 26:
				desc += "清龙";
				break;
			case 27:
				desc += "三色双龙会";
				break;
			case 28:
				desc += "一色三步高";
				break;
			case 29:
				desc += "三同刻";
				break;
			case 30:
				desc += "三暗刻";
				break;
			case 31:
				desc += "全不靠";
				break;
			case 32:
				desc += "组合龙";
				break;
			case 33:
				desc += "大于五";
				break;
			case 34:
				desc += "小于五";
				break;
			case 35:
				desc += "三风刻";
				break;
			case 36:
				desc += "花龙";
				break;
			case 37:
				desc += "推不倒";
				break;
			case 38:
				desc += "三色三同顺";
				break;
			case 39:
				desc += "三色三节高";
				break;
			case 40:
				desc += "无番和";
				break;
			case 41:
				desc += "妙手回春";
				break;
			case 42:
				desc += "海底捞月";
				break;
			case 43:
				desc += "杠上开花";
				break;
			case 44:
				desc += "抢杠和";
				break;
			case 45:
				desc += "碰碰和";
				break;
			case 46:
				desc += "混一色";
				break;
			case 47:
				desc += "三色三步高";
				break;
			case 48:
				desc += "五门齐";
				break;
			case 49:
				desc += "全求人";
				break;
			case 50:
				desc += "双暗杠";
				break;
			case 51:
				desc += "双箭刻";
				break;
			case 52:
				desc += "全带幺";
				break;
			case 53:
				desc += "不求人";
				break;
			case 54:
				desc += "双明杠";
				break;
			case 55:
				desc += "和绝张";
				break;
			case 56:
				desc += "箭刻";
				break;
			case 57:
				desc += "圈风刻";
				break;
			case 58:
				desc += "门风刻";
				break;
			case 59:
				desc += "门前清";
				break;
			case 60:
				desc += "平和";
				break;
			case 61:
				desc += "四归一";
				break;
			case 62:
				desc += "双同刻";
				break;
			case 63:
				desc += "暗杠";
				break;
			case 64:
				desc += "断幺";
				break;
			case 65:
				desc += "一般高";
				break;
			case 66:
				desc += "喜相逢";
				break;
			case 67:
				desc += "连六";
				break;
			case 68:
				desc += "老少副";
				break;
			case 69:
				desc += "幺九刻";
				break;
			case 70:
				desc += "明杠";
				break;
			case 71:
				desc += "缺一门";
				break;
			case 72:
				desc += "无字";
				break;
			case 73:
				desc += "边张";
				break;
			case 74:
				desc += "坎张";
				break;
			case 75:
				desc += "单钓将";
				break;
			case 76:
				desc += "自摸";
				break;
			case 77:
				desc += "花牌";
				break;
			case 78:
				desc += "缺五";
				break;
			case 79:
				desc += "四归二";
				break;
			case 80:
				desc += "全带";
				break;
			case 81:
				desc += "全将碰";
				break;
			case 82:
				desc += "全带五";
				break;
			case 83:
				desc += "双暗刻";
				break;
			case 84:
				desc += "清一色";
				break;
			}
			// For example type 2, pType 18 and times 24 give "自摸-七对 共24番".
			desc = typeDesc + desc + " 共" + times + "番";
		} 
		
		return desc;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (avatar == null) return;
		Paint paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		// extraValues[0] packs times*1000 + pType, so 24018 means 24 fans and pattern 18.
		int pType = extraValues[0] % 1000;
		int times = extraValues[0] / 1000;
		int dateBits = extraValues[1];
		// extraValues[5] packs fu tile*1000 + jing tile, and extraValues[6] packs win flag*1000 +
		// fan count; the tile numbers are compared against the decoded hand digits below.
		int fu1 = extraValues[5] / 1000;
		int jing1 = extraValues[5] % 1000;
		int type = extraValues[6] / 1000;
		int times2 = extraValues[6] % 1000;
		
		float ratio = 0;
		int totalGames = wins + losses + draws + escapes;
		if (totalGames > 0) {
			ratio = 100f * wins / totalGames;
		}
		
		// dateBits packs year*2^24 + month*2^18 + day*2^12 + hour*64 + minute; e.g. a remainder
		// dateBits % 4096 of 645 gives hour 10 and minute 5.
		int year = dateBits / 16777216;
		int month = (dateBits % 16777216) / 262144;
		int day = (dateBits % 262144) / 4096;
		int hour = (dateBits % 4096) / 64;
		int minute = dateBits % 64;
		DecimalFormat twoDigit = new DecimalFormat("0.00");
		String ratioStr = twoDigit.format(ratio);
		String ratioStr2 = twoDigit.format(ratio);
		DecimalFormat tm = new DecimalFormat("00");
		String yearStr = tm.format(year);
		String minuteStr = tm.format(minute);
		canvas.drawText("最大赢取：" + times, 10, 154, paint);
		// Power is three per win minus losses and escapes, draws not counted; a negative result
		// prints as "0 -".
		int power = wins * 3 - losses - escapes;
		if (power < 0) {
			canvas.drawText("战力：0 -", 123, 154, paint);
		} else {
			canvas.drawText("战力：" + power, 123, 154, paint);
		}
		// Charm adds the first two column values and subtracts the next two, shown the same way
		// when negative.
		int charmPower = columnValues[0] + columnValues[1] - columnValues[2] - columnValues[3];
		if (charmPower < 0) {
			canvas.drawText("魅力：0 -", 236, 154, paint);
		} else {
			canvas.drawText("魅力：" + charmPower, 236, 154, paint);
		}
		
		canvas.drawText("最大牌型：", 10, 172, paint);
		
		if (extraValues[2] > 0) {
			// tiles are packed as base-35 digits, six per value
			int[] powers = new int[7];
			// powers[k] holds 35^k; the largest, 35^6 = 1838265625, still fits in an int.
			powers[0] = 1;
			powers[1] = 35;
			for (int i = 2; i < 7; i++) {
				powers[i] = powers[i-1] * 35;
			}
			int[] values = new int[18];
			for (int i = 0; i < 18; i++) {
				values[i] = 0;
			}
			int nonZeroCount = 0;
			boolean foundFu = false;
			
			// extraValues[2..4] each hold six base-35 digits, lowest first, giving up to 18 tile
			// values where 0 means empty; e.g. 71 decodes to 1, 2, then four zeros.
			for (int i = 0; i < 3; i++) {
				for (int k = 0; k < 6; k++) {
					values[i*6+k] = (extraValues[i+2] % powers[k+1]) / powers[k];
					if (values[i*6+k] > 0) {
						nonZeroCount ++;
					}
				}
			}
			// Centres the row by taking the width of all non-zero tiles from the card width and
			// halving.
			int x = (getCardWidth() - tileSprite.getCellWidth() * nonZeroCount) / 2;
			int y = 179;
			// Drawing walks values from the start and stops at the first zero, so only the leading
			// run appears; tile v uses cell v-1 of the table's first big sheet, and the cast needs
			// the game to be a MahjongTable.
			for (int i = 0; i < nonZeroCount; i++) {
				if (values[i] > 0) {
					((MahjongTable)this.game).bigOutSheets[0].drawCell(canvas, 0, values[i]-1, x, y, tileSprite.getCellWidth(), tileSprite.getCellHeight());
					// The jing mask covers every tile equal to jing1, while the fu mask goes only
					// on the first match of fu1.
					if (values[i] == jing1) {
						canvas.drawBitmap(jingMask, x, y, null);
					}
					if (foundFu == false) {
						if (values[i] == fu1) {
							canvas.drawBitmap(fuMask, x, y, null);
							foundFu = true;
						}
					}
					x += tileSprite.getCellWidth();
				} else break;
			}
			
			// The description uses the flag and fan count from extraValues[6] but the pattern from
			// extraValues[0], centred on its measured width.
			String desc = describeWin(type, times2, pType);
			float width = paint.measureText(desc);
			canvas.drawText(desc, (getCardWidth() - width) / 2f, 219, paint);
		}
		// Year is padded to two digits after a literal "20", as is the minute; month, day and hour
		// print unpadded.
		canvas.drawText("记录日期：20" + yearStr + "-" + month + "-" + day + " " + hour + ":" + minuteStr, 10, 237, paint);
		
	}
	
}
