/*
 * Draws one prize card for a UserProfile: a header with game type and award, the amount, then a
 * hand for one of three games picked by a keyword in nickname (德州, 麻将 or 字牌), plus timestamp,
 * region and footer text. setRecord must run before any draw, since it stores the profile, sets
 * button visibility and loads the images the matching draw method reads. Four buttons overlay the
 * card, and profile.exp decides which show. setLevel, captureBitmap, touch handling and the click
 * listeners keep cash and code alternating in one spot. captureBitmap snapshots the card without
 * buttons for opening and sharing through MainPanel.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class RedBagView extends PanelLayout 
{
    /**
     * Frame sheet for the 麻将 or 字牌 hand, loaded only by loadMahjong or loadZipai.
     */
    SpriteSheet sprites;
    /**
     * Overlays for 麻将 tiles: fuMask goes on the first tile equal to slots[7], and jingMask on
     * every tile matching either value packed in slots[8].
     */
    Bitmap fuMask;
    Bitmap jingMask;
    /**
     * Poker card images indexed by [suit][rank], filled by loadDezhou.
     */
    Bitmap [][] tiles = new Bitmap[4][13];
    boolean flagged = false;

    private Button openButton = null;
    private Button shareButton = null;

    /**
     * Package-visible so the click listeners can swap these two; both sit at (2,106), and every
     * path that shows one hides the other, so at most one is visible.
     */
    Button cashButton = null;
    Button codeButton = null;
    /**
     * Set by setRecord; all draw methods and visibility rules read it, so it must be set before
     * the first draw.
     */
    UserProfile profile;
    /**
     * Adds bitmap filtering and anti-aliasing in both onDraw and the capture copy, so scaled card
     * images stay smooth.
     */
    PaintFlagsDrawFilter drawFilter;
    Context ownerContext;
    
    /**
     * Receives applyPacket from the open button and showImage from share.
     */
    MainPanel callback;
    
    public RedBagView(Context context, MainPanel parent1, int gameWidth, int gameHeight, UserProfile record)
	{
		super(context, gameWidth, gameHeight);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
		ownerContext = context;
		callback = parent1;
		
		// The 字牌 background is the taller image, matching the 210 px height that ResultListView
		// and loadZipai use; all other cards use the 180 image.
		if(record.nickname.contains("字牌")){
			setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "redbag210"))));
		}else{
			setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "redbag180"))));
		}
		// Open is centered at the top, 74 px wide, and share sits 63 px in from the right. Cash
		// and code share the left spot at y 106, and code is wider to fit its label.
		openButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_open"), new OpenClickListener(this), (getContentWidth()-74)/2, 20, 74, 36);
		shareButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_share2"), new ShareClickListener(this), getContentWidth()-63, 116, 56, 35);
		cashButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_cash2"), new ContactServiceClickListener(this), 2, 106, 56, 35);
		// The label holds a fixed code until setRecord replaces it with the profile's userId.
		codeButton = addLabeledButtonAt("兑奖码:1999999999", GameUtils.getResId("drawable", "bt_public2"), new RedeemCodeClickListener(this), 2, 106, 152, 35);
		// All buttons except share start hidden; setRecord then reveals open or cash according to
		// the profile.
		openButton.setVisibility(View.GONE);
		cashButton.setVisibility(View.GONE);
		codeButton.setVisibility(View.GONE);
		if(record!=null) setRecord(record);
	}

    /**
     * record is not read here; only the height passed by setRecord is used.
     */
    private void loadDezhou(UserProfile record, int layoutHeight)
    {
    	// Card images: public/hua{suit}{rank}.png
    	 for(int i = 1; i <= 4;  i++){
    	 	for(int j = 1; j <= 13; j++){
    	 		tiles[i-1][j-1] = GameUtils.loadAssetBitmap("public/hua"+i+j+".png");
    	 	}
    	 }
    	 layout(0, 0, getContentWidth(), layoutHeight);
    }
    
    private void loadMahjong(UserProfile record, int layoutHeight)
    {
        // One row of 42 frames; drawMahjongTiles draws frame toTileIndex(value)-1 from row 0.
        sprites = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_yellow/out0_yellow.png"), 1, 42);
        fuMask = GameUtils.loadAssetBitmap("public/sparrow/fu_mask0.png");
        jingMask = GameUtils.loadAssetBitmap("public/sparrow/jing_mask0.png");
        layout(0, 0, getContentWidth(), layoutHeight);
    }
    
    private void loadZipai(UserProfile record, int layoutHeight)
	{
      // Two rows of ten frames, matching 字牌 values 1..20, which drawZipaiCards maps to row
      // (v-1)/10 and column (v-1)%10.
      sprites = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/zp_yellow_card_out0.png"), 2, 10);
      layout(0, 0, getContentWidth(), layoutHeight);
    }

    /**
     * Renders the card without buttons into a new bitmap, then shows buttons again: open as it was
     * before, cash for exp 1 or 2, and share always.
     */
    final Bitmap captureBitmap(){
    	// Saved so open returns to its prior state; cash and share are restored by rule instead,
    	// and code always ends hidden.
    	int openVisibility = openButton.getVisibility();
    	openButton.setVisibility(GONE);
    	shareButton.setVisibility(GONE);
    	cashButton.setVisibility(GONE);
    	codeButton.setVisibility(GONE);
    	   
		// The buttons are hidden first so the drawing cache holds only the card.
		this.setDrawingCacheEnabled(true);
		buildDrawingCache();
		Bitmap bitmap = getDrawingCache();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// The cache is copied because disabling the drawing cache releases it, while the copy
		// stays valid for the caller.
		Bitmap newBmp1 = Bitmap.createBitmap(w, h, bitmap.getConfig());
		
		Canvas cv = new Canvas(newBmp1);
		cv.setDrawFilter(drawFilter);
		cv.drawBitmap(bitmap, 0, 0, new Paint());
		
		setDrawingCacheEnabled(false);
		
		openButton.setVisibility(openVisibility);
		if(profile.exp != 0 && profile.exp < 3){
			cashButton.setVisibility(View.VISIBLE);
			codeButton.setVisibility(View.GONE);
		}
			
		shareButton.setVisibility(View.VISIBLE);
		this.setDrawingCacheEnabled(false);
    	return newBmp1;
    }
    
    /**
     * ShareClickListener calls this; MainPanel.showImage receives a fresh snapshot.
     */
    final void share(){
    	callback.showImage(captureBitmap());
    }
    
    /**
     * Stores level as profile.exp and rebuilds button visibility. A level of 2 is kept only if
     * signature has more than one character, otherwise it becomes 3. Example: level 2 with
     * signature "ab" gives exp 2, with cash shown and open hidden; with an empty signature it
     * gives exp 3 and no buttons.
     */
    public void setLevel(int level){    	
    	if(level == 2){
			if(profile.signature.length()>1)
			{}
			else{				
				level=3;
			}
		}
    	
    	profile.exp = level;
    	
    	openButton.setVisibility(View.GONE);
    	cashButton.setVisibility(View.GONE);
    	codeButton.setVisibility(View.GONE);
    	// exp 0 shows open only. Any other value up to 1 shows open, and any value below 3 shows
    	// cash, so exp 1 shows both.
    	if(profile.exp == 0){
			openButton.setVisibility(View.VISIBLE);
		}
		else{
			if(profile.exp <= 1) openButton.setVisibility(View.VISIBLE);
			if(profile.exp < 3) cashButton.setVisibility(View.VISIBLE);
		}
			
    	invalidate();
    }
    
    //  Drawing logic  
    public void drawDezhouCards(Canvas canvas){
    	// slots[7] packs year*10000+month*100+day and slots[8] packs hour*10000+minute*100+second.
    	// Parts print without zero padding, so a 7 prints as 7 rather than 07.
    	int rYear  = profile.slots[7]/10000;
		int rMonth = profile.slots[7]%10000/100;
		int rDay   = profile.slots[7]%100;
		int rHour  = profile.slots[8]/10000;
		int rMin   = profile.slots[8]%10000/100;
		int rSec   = profile.slots[8]%100;
    	// Timestamp
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setColor(0xafffffff);
    	paint.setTextSize(12);
    	String time = rYear+"-"+rMonth+"-"+rDay+" "+rHour+":"+rMin+":"+rSec;
    	int t_w = (int)paint.measureText(time);
    	// Right-aligned 6 px from the right edge on the bottom baseline, h-8.
    	canvas.drawText(time, getWidth()-t_w-6, getHeight()-8, paint);
    	
    	// Cards
    	int [] cardData = new int[]{profile.slots[2], profile.slots[3], profile.slots[4],
    			profile.slots[5], profile.slots[6]};

    	// Values 1..52 give suit (v-1)/13 and rank (v-1)%13, so 27 gives suit 2, rank 0. A value
    	// of 0 gives rank -1, because the Java remainder keeps the sign, and the range checks then
    	// skip that card.
    	int [] suits = new int[5];
    	for(int i = 0; i < 5; i++)  suits[i] = (cardData[i]-1)/13;
    	int [] names = new int[5];
    	for(int i = 0; i < 5; i++)  names[i] = (cardData[i]-1)%13;
			
    	// Cards are drawn at one third of their image size.
    	int w = tiles[0][0].getWidth()/3;
    	int h = tiles[0][0].getHeight()/3;
    	int width = 0;
		// Adds each valid card's width plus 5 px padding after every valid card except index 0;
		// with all five valid, the width is 5w+20.
		for(int i = 4; i >= 0; i--){
			if(suits[i] >= 0 && names[i] >= 0 && suits[i] < 4 && names[i] < 13){
				width += w;
				if(i > 0) width += 5;// Padding
			}
		}
		
		// Centers the hand. The translucent backdrop extends 8 px past each side and runs from y
		// 67 to 6 px below the cards, which start at y 73.
		int startX = (getWidth()-width)/2;
		paint.setColor(0x1f123456);
		RectF mRect = new RectF(startX-8, 67, width+startX+8, 73+h+6);
		canvas.drawRoundRect(mRect, 6, 6, paint);
		
		// src covers the whole image and dst the one-third size; dst moves right by w+5 for each
		// card drawn.
		Rect src = new Rect(0, 0, tiles[0][0].getWidth(), tiles[0][0].getHeight());	
		Rect dst = new Rect(0, 0, w, h);	
		for(int i = 0; i < 5; i++){			
			if(suits[i] >= 0 && names[i] >= 0 && suits[i] < 4 && names[i] < 13){
				dst.set(startX, 73, startX+w, 73+h);
				canvas.drawBitmap(tiles[suits[i]][names[i]],src, dst, null);
				startX+=w + 5;// Padding
			}
		}
		
		// The region text is measured at size 12. Its backdrop reuses the translucent color still
		// set on paint, and paint switches to white only for the text.
		int rw = (int)paint.measureText(profile.region);
		int startX2 = (getWidth()-rw)/2;
		int startY2 = 73+h+16+8;
		mRect.set(startX2-12, startY2-15, startX2+rw+12, startY2+2+6);
		canvas.drawRoundRect(mRect, 6, 6, paint);
		paint.setColor(0xffffffff);
		canvas.drawText(profile.region, startX2, startY2+1, paint);
    }

    public void drawMahjongTiles(Canvas canvas) {
    	// Unlike the 德州 layout, the date and time come from slots[2] and slots[3] here.
    	int rYear  = profile.slots[2]/10000;
		int rMonth = profile.slots[2]%10000/100;
		int rDay   = profile.slots[2]%100;
		int rHour  = profile.slots[3]/10000;
		int rMin   = profile.slots[3]%10000/100;
		int rSec   = profile.slots[3]%100;
    	// Timestamp
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setColor(0xafffffff);
    	paint.setTextSize(12);
    	String time = rYear+"-"+rMonth+"-"+rDay+" "+rHour+":"+rMin+":"+rSec;
    	int t_w = (int)paint.measureText(time);
    	canvas.drawText(time, getWidth()-t_w-6, getHeight()-8, paint);
    	
		int [] data = new int[]{profile.slots[4], profile.slots[5], profile.slots[6]};
    	// jin is compared with the raw decoded values. jing1 and jing2 are the last two decimal
    	// digit pairs of slots[8], so 1234 gives jing1 34 and jing2 12.
    	int jin    = profile.slots[7];
    	int jing1  = (profile.slots[8]%10000)%100;
    	int jing2  = (profile.slots[8]%10000)/100;
		
		// Each slot packs six tiles as base-35 digits
		int mod[] = new int[5];
		// mod holds 35 through 35^5, and the sixth digit is the plain quotient by 35^5. Example: a
		// slot value of 36 decodes to 1,1,0,0,0,0.
		mod[0] = 35;
		for (int g = 1; g < 5; ++g) {
			mod[g] = mod[g - 1] * 35;
		}
		int [] cardData = new int[18];
		for (int m = 0; m < data.length; ++m){
			cardData[m * 6] = (data[m] % mod[0]);
			cardData[m * 6 + 1] = (((data[m] % mod[1]) / mod[0]));
			cardData[m * 6 + 2] = (((data[m] % mod[2]) / mod[1]));
			cardData[m * 6 + 3] = (((data[m] % mod[3]) / mod[2]));
			cardData[m * 6 + 4] = (((data[m] % mod[4]) / mod[3]));
			cardData[m * 6 + 5] = (((data[m]) / mod[4]));
		}
		
		// Only nonzero digits are tiles, and each takes 18 px.
		int width = 0;
		int count = 0;
		for (int g = cardData.length - 1; g >= 0; --g) {
			if(cardData[g] > 0){
				width += 18;
				count++;
			}
		}
		
		int startX = (getWidth()-width)/2;
    	paint.setColor(0x1f123456);
    	RectF mRect = new RectF(startX-8, 67, width+startX+8, 105); 
    	canvas.drawRoundRect(mRect, 6, 6, paint);
    	
    	boolean fuDrawed = false;
		// Draws from the last decoded digit to the first, so the top digit of slots[6] ends up
		// leftmost.
		for (int g = cardData.length - 1; g >= 0; --g) {
			if(cardData[g] > 0){
				// toTileIndex turns the decoded value into a 1-based frame number, hence the -1.
				byte tile = GameUtils.toTileIndex((byte)cardData[g]);
				sprites.drawFrame(canvas, 0, tile - 1, startX, 73, 18, 26);
				// fuDrawed limits fuMask to the first tile equal to jin, while jingMask is applied
				// to every match.
				if(fuDrawed == false && jin == cardData[g]){
					fuDrawed = true;
					canvas.drawBitmap(fuMask, startX, 73, null);
				}
				if(cardData[g] == jing1 || cardData[g] == jing2){
					canvas.drawBitmap(jingMask, startX, 73, null);
				}
				startX += 18;
			}
		}
		
		int rw = (int)paint.measureText(profile.region);
		int startX2 = (getWidth()-rw)/2;
		// The region box sits at a fixed y of 108..131, just below the hand backdrop at 67..105.
		mRect.set(startX2-12, 108, startX2+rw+12, 131);
		canvas.drawRoundRect(mRect, 6, 6, paint);
		paint.setColor(0xffffffff);
		canvas.drawText(profile.region, startX2, 124, paint);
	}
    
    public void drawZipaiCards(Canvas canvas) {
    	int rYear  = profile.slots[2]/10000;
		int rMonth = profile.slots[2]%10000/100;
		int rDay   = profile.slots[2]%100;
		int rHour  = profile.slots[3]/10000;
		int rMin   = profile.slots[3]%10000/100;
		int rSec   = profile.slots[3]%100;
    	// Timestamp
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setColor(0xafffffff);
    	paint.setTextSize(12);
    	String time = rYear+"-"+rMonth+"-"+rDay+" "+rHour+":"+rMin+":"+rSec;
    	int t_w = (int)paint.measureText(time);
    	canvas.drawText(time, getWidth()-t_w-6, getHeight()-8, paint);
    	
    	// jinValue is compared with the card value minus 1, so a jinValue of 4 highlights the
    	// first card of value 5.
    	int jinValue = profile.slots[1]%100;
    	
		// Group types packed as base-15 digits
		byte[] jokerNum = new byte[7];
		// modSpeci holds the powers 15^0..15^7. Group type idx is (slots[4] % 15^(idx+1)) /
		// 15^idx, so slots[4] = 17 gives types 2, 1, then zeros.
		int[] modSpeci = new int[8];
		modSpeci[0] = 1;
		modSpeci[1] = 15;
		for (int g = 2; g < 8; ++g) {
			modSpeci[g] = modSpeci[g - 1] * 15;
		}
		for (int idx = 0; idx < jokerNum.length; ++idx) {
			jokerNum[idx] = (byte)((profile.slots[4]%modSpeci[idx+1])/modSpeci[idx]);
		}
			
		int[] cardsAll = new int[28];
		byte[] cardPataBigRects = new byte[28];
		for (int g = 0; g < cardsAll.length; ++g) {
			cardsAll[g] = 0;
			cardPataBigRects[g] = 0;
		}
		
		int countValid = 0;
		boolean bHuPa = false;
		// Cards are read only when slots[5] is positive; otherwise countValid stays 0 and no cards
		// are drawn.
		if(profile.slots[5] > 0){
			// Cards packed as base-35 digits, six per slot
			modSpeci[0] = 1;
			modSpeci[1] = 35;
			// Reuses modSpeci as powers of 35 up to 35^6, which still fits in an int. modSpeci[7]
			// keeps its base-15 value but idx%6+1 never reaches it.
			for (int g = 2; g < 7; ++g) {
				modSpeci[g] = modSpeci[g - 1] * 35;
			}
			int alineCount = 0;
			int alineIdx = 0;
			// Card idx is digit idx%6 of slots[5+idx/6], so the 26 cards span slots 5 to 9. Zero
			// digits are skipped and do not count toward a group.
			for (int idx = 0; idx < 26; ++idx) {
				cardsAll[idx] = (profile.slots[idx/6+5]%modSpeci[idx%6+1])/modSpeci[idx%6];
				if(cardsAll[idx] <= 0){
					continue;
				}
				countValid++;
				alineCount++;
				// The current group type sets the group size: 8 or more means four cards, 2..7
				// three cards, and 0 or 1 two cards. Type 8 shades its cards, as do types 4 and 6,
				// and any type of 8 or more sets bHuPa. Example: types 2 then 0 make a three-card
				// group followed by a two-card group.
				if(jokerNum[alineIdx] >= 8){
					bHuPa = true;
					if(jokerNum[alineIdx] == 8) {
						cardPataBigRects[idx] = 1;
					}
					if(alineCount==4) {
						alineIdx++;
						alineCount = 0;
					}
				}
                else if(jokerNum[alineIdx] > 1){
                	if (jokerNum[alineIdx] == 4 || jokerNum[alineIdx] == 6)
                        cardPataBigRects[idx] = 1;
                    if(alineCount==3) {
						alineIdx++;
						alineCount = 0;
					}
                }else{
                	if(alineCount==2) {
						alineIdx++;
						alineCount = 0;
					}
                }
			}
		}
		
		RectF mRect = new RectF();
		// baseY is the y of each column's bottom card; columns grow upward 17 px per card, so
		// four-card groups need the lower base of 121.
		int baseY = 121;
		int alineIdx = 0;
		int alineCount = 0;
		// The backdrop is a fixed 149 px wide and spans y 67..141, whatever the number of groups.
		int startX = (getWidth()-149)/2;
    	paint.setColor(0x1f123456);
    	mRect = new RectF(startX-8, 67, startX+149+8, 141);
    	canvas.drawRoundRect(mRect, 6, 6, paint);
    	
    	if(bHuPa == false) baseY=113;
		if(countValid > 0)
		{
			boolean bFindJin = false;
			int basesY = baseY;
			int sY = baseY;
			// Draws in decoded order and stops after countValid cards or at the first value
			// outside 1..20.
			for (int idx = 0; idx < countValid && cardsAll[idx] > 0 && cardsAll[idx] <= 20; ++idx) {
                // Example: value 13 gives type 1 and number 2, that is, sprite row 1, column 2.
                int tileType = (cardsAll[idx]-1)/10;
                int tileNum = (cardsAll[idx]-1) - tileType*10;
                sprites.drawFrame(canvas, tileType, tileNum, startX, sY, 17, 17);
                
                // The first card matching jinValue gets a red translucent overlay, and shaded
                // cards get a grey one.
                if(bFindJin == false && (cardsAll[idx]-1) == jinValue)
                {
                	mRect.set(startX, sY, startX+17, sY+17);
                	paint.setColor(0x3fff1010);
                	canvas.drawRoundRect(mRect, 3, 3, paint);
                	bFindJin = true;
                }
                
                if(cardPataBigRects[idx] > 0)
                {
                	mRect.set(startX, sY, startX+17, sY+17);
                	paint.setColor(0x3f5f5f5f);
                	canvas.drawRoundRect(mRect, 3, 3, paint);
                }
                
                // Uses the same group rules as the decoding, so jokerNum and cardPataBigRects line
                // up with the drawn cards. Each card moves up 17 px, and a completed group moves
                // right 22 px and resets y to the base.
                ++alineCount;
                if(jokerNum[alineIdx] >= 8)
                {
                	if(alineCount==4){
                		startX += 17+5;
                		alineIdx++;
                		alineCount = 0;
                		sY = basesY;
                	}else{	
                		sY = sY - 17;
                	}
                    
                }
                else if(jokerNum[alineIdx] > 1)
                {
                	if(alineCount==3){
                		startX += 17+5;
                		alineIdx++;
                		alineCount = 0;
                		sY = basesY;
                	}else{	
                		sY = sY - 17;
                	}
                }
                else
                {
                	if(alineCount==2){
                		startX += 17+5;
                		alineIdx++;
                		alineCount = 0;
                		sY = basesY;
                	}else{	
                		sY = sY - 17;
                	}
                }
            }
		}
		
		int rw = (int)paint.measureText(profile.region);
		int startX2 = (getWidth()-rw)/2;
		// The label sits 37 px below baseY, so it moves with bHuPa. paint is reset to the backdrop
		// color because the overlays may have changed it.
		int startY2 = baseY + 37;
		mRect.set(startX2-12, startY2-15, startX2+rw+12, startY2+2+6);
		paint.setColor(0x1f123456);
		canvas.drawRoundRect(mRect, 6, 6, paint);
		paint.setColor(0xffffffff);
		canvas.drawText(profile.region, startX2, startY2+1, paint);
	}
    
    /**
     * With exp 0, open appears only if age is positive or signature is longer than one character;
     * otherwise it keeps its state. With a nonzero exp, open shows for values up to 1 and cash for
     * values below 3. Cash is never hidden here.
     */
    public void setRecord(UserProfile playerRecord){
    
	 profile = playerRecord;
	 codeButton.setVisibility(GONE);
	 if(profile.exp == 0){
    	if(profile.age>0 || profile.signature.length()>1){
    		openButton.setVisibility(View.VISIBLE);
    	}
     }else{
    	 if(profile.exp > 1) openButton.setVisibility(View.GONE);
    	 else openButton.setVisibility(View.VISIBLE);
    	 if(profile.exp < 3) cashButton.setVisibility(View.VISIBLE);
     }
	 codeButton.setText("兑奖码:"+profile.userId);
	 
	 // Checked in the same order as onDraw (德州, 麻将, 字牌), so for an unchanged nickname the loaded
	 // images match the draw method. A nickname with none of these keywords loads nothing and
	 // draws no hand.
	 if(playerRecord.nickname.contains("德州")){		
		loadDezhou(playerRecord, 180);
	 }else if(playerRecord.nickname.contains("麻将")){
		loadMahjong(playerRecord, 180);
	 }else if(playerRecord.nickname.contains("字牌")){
		loadZipai(playerRecord, 210);
	 }
		
	 invalidate();
    }
   
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        int w = getWidth();
        int h = getHeight();    
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xafffff00);
    	paint.setTextSize(14);
    	// Any nickname without 德州 or 麻将 gets the 字牌 title.
    	String type = profile.nickname.contains("德州")?"德州达人秀":profile.nickname.contains("麻将")?"麻将达人秀":"字牌达人秀";
    	canvas.drawText(type, 6, 19, paint);
    	
    	String award = "特别奖红包";
    	// rank 1 and any rank other than 2 keep the default award label.
    	if(profile.rank == 1) award = "特别奖红包";
    	else if(profile.rank == 2) award = "日榜单红包";
        canvas.drawText(award, (int)(w-paint.measureText(award)-6), 19, paint);
        
    	paint.setTextSize(25);
    	// The amount color follows exp: dim red for 0, pale white below 3, yellow for 3 or more.
    	if(profile.exp == 0) paint.setColor(0x6f9f0000);
    	else if(profile.exp < 3) paint.setColor(0x8fffffff);
    	else paint.setColor(0xffffff00);
    	// age is the amount passed to formatYuan.
    	String ageStr = RedPacketWinDialog.formatYuan(profile.age)+"元";
    	
    	// When exp is 1 but open is not shown, the amount rises 6 px and a small pending note is
    	// drawn 16 px below it.
    	boolean bNotice = profile.exp == 1 && !openButton.isShown();
    	int startX = (int)((w - paint.measureText(ageStr))/2);
    	int startY = bNotice?42:48;
        canvas.drawText(ageStr,  startX, startY, paint);        
        if(bNotice){
        	paint.setColor(0xef123456);
        	paint.setTextSize(12);
        	startX = (int)((w - paint.measureText("待兑奖"))/2);
        	canvas.drawText("待兑奖",  startX, startY+16, paint);
        }
        
		 if(profile.nickname.contains("德州")){		
			drawDezhouCards(canvas);
		 }else if(profile.nickname.contains("麻将")){
			 drawMahjongTiles(canvas);
		 }else if(profile.nickname.contains("字牌")){
			 drawZipaiCards(canvas);
		 }
       
		paint.setColor(0xafffffff);
        paint.setTextSize(12);       
        // For rank 2, the footer is prefixed with the position taken from level.
        if(profile.rank == 2) canvas.drawText("第"+profile.level+"名："+profile.avatarUrl,  6, h-8, paint);
        else canvas.drawText(profile.avatarUrl,  6, h-8, paint);
        
        // The prize line shares the bottom baseline h-8 with the footer and timestamp, centered
        // horizontally.
        if(profile.exp>0 && profile.signature.length()>1){
        	String prize = "奖品:"+profile.signature;
        	paint.setColor(0xaf0000ff);
            canvas.drawText(prize, (int)((w - paint.measureText(prize))/2), h-8, paint);
        }
        
        // The remark shows only when it is longer than one character, in a rounded pill whose
        // baseline is 25 px above the bottom.
        if(profile.remark.length()>1){
	        paint.setTextSize(14);
	        float bgWidth = paint.measureText(profile.remark);
	        int _x = (int)((w - bgWidth)/2);
	        int _y = h-25;
	        paint.setColor(0x10123456);
	        RectF mRect = new RectF(_x-15,_y-18, _x+bgWidth+15, _y-18+24);
	        canvas.drawRoundRect(mRect, 20, 20, paint);
	        paint.setColor(0xffffff00);
	        canvas.drawText(profile.remark, _x, _y-1, paint);
        }
    }
    
    /**
     * A press on the card while code is visible swaps it back to cash. Returning true consumes
     * every event, so the parent never receives these touches.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:{
    		if(codeButton.isShown()){
    			codeButton.setVisibility(View.GONE);
    			cashButton.setVisibility(View.VISIBLE);
    		}
    	}break;
    	}
    	return true;
    }
}
