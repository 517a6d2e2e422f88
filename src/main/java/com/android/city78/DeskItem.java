/*
 * Draws one game table in the room list and handles taps on its seats. The constructor reads the
 * seat count from the owning room, and initLayout picks the table image and computes a 52×52 hit
 * rectangle per seat inside a 320-px-wide area. updateSeat, startGame and endGame change seat data
 * and the playing flag from room events, then redraw. onDraw paints the table, seat boxes, avatars
 * and badges from that state. onTouchEvent tracks the pressed seat and, on release, calls
 * clickSeat, which either shows a toast or opens the room's enter dialog.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class DeskItem extends View
{
    public RoomConnection deskData; //桌子所属房间
    /**
     * Compared with the current user's id in clickSeat; DeskPanel.removeDesk finds desks by this
     * number.
     */
    public int deskNo;
    /**
     * Matched against incoming events in updateSeat and by DeskPanel's lookups, and also shown in
     * the id label under the name.
     */
    public int deskId;
    public String deskName;
    /**
     * A non-empty value draws the lock icon and is passed on to the enter dialog.
     */
    public String password;
    public boolean playing; //是否正在游戏

    //布局参数
    public int deskWidth;     //桌子宽度
    public int deskHeight;    //桌子高度
    public Point imagePos = new Point(); //桌面图片位置
    public Point textPos = new Point(); //桌子名称
    public Point lockPos = new Point(); //锁图片位置
    public Bitmap deskImage; //桌子图片
    public Bitmap deskOverImage; //桌子图片（被占下）
    public Bitmap lockImage; //锁图片

    /**
     * Only the first seatCount rectangles get boxes and touch hits, though the seat arrays always
     * hold 8 entries.
     */
    int seatCount;	//座子个数
    /**
     * Stored 1-based, so 0 means no seat is highlighted.
     */
    int pressedSeat; //按下去的座位
    /**
     * Set only when the touch-down landed on a seat; ACTION_UP ignores the release otherwise.
     */
    boolean pressed; //是否有按下去
    /**
     * Indexed by seat number 0–7; initLayout fills all 8 with fresh SeatData before any event
     * arrives.
     */
    public SeatData[] seats = new SeatData[8]; //座位数据
    /**
     * Refetched in onDraw for every occupied seat.
     */
    public Bitmap[] seatBitmaps = new Bitmap[8]; //玩家头像
    /**
     * Each becomes 52×52 px in initLayout; rectangles of seats beyond seatCount keep the origin as
     * their corner.
     */
    public Rect[] seatRects = new Rect[8]; //点击区域
    SpriteSheet vipIcon;	//vip帧动画
    SpriteSheet readyIcon;	//准备图标

    //构造函数
    public DeskItem(Context ctx,
            RoomConnection data,	//桌子所属房间
            int no,					//桌子序号
            int id,					//桌子ID
            String name,			//桌子名称
            String pass)			//固定桌子密码
    {
        super(ctx);

        deskData = data;
        deskNo = no;
        deskName = name;
        password = pass;
        deskId = id;

        // initLayout reads this count, so it has to be set before the call below.
        seatCount = deskData.roomInfo.seatCount;
        pressedSeat = 0;
        pressed = false;

        GameUtils.logDebug("DeskItem:"+name+","+deskData.roomInfo.seatCount);
        initLayout();
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///public

    //设置座位数据
    public void updateSeat(int uid, int deskId, int seat, int act, SeatData data)
    {
         // Events for other desks, or with a seat index outside 0–7, are dropped without a redraw.
         if (deskId != this.deskId || seat < 0 || seat > 7) return;

         // act 1 and 6 store the given data and load its avatar, 2 resets the seat to empty
         // SeatData, 4 sets state 2 (drawn as the ready icon), 5 sets state 4; any other code
         // changes nothing but still redraws.
         switch (act) {
             case 1: //入座
             case 6:
                 seats[seat] = data;
                 GameUtils.logDebug("" + seats[seat].userId);
                 seatBitmaps[seat] = GameUtils.getAvatar(seats[seat].userId, seats[seat].gender);
                 break;

             case 2: //离座
                 seats[seat] = new SeatData();
                 seatBitmaps[seat] = null;
                 break;

             case 4: //准备
                 seats[seat].state = 2;
                 break;

             case 5: //开始游戏
                 seats[seat].state = 4;
                 break;
         }
         this.invalidate();
    }

    //获取桌子宽度
    public int getDeskWidth()
    {
        return deskWidth;
    }

    //获取桌子高度
    public int getDeskHeight()
    {
        return deskHeight;
    }

    //判断是否可以坐
    public boolean canSit(int seat)
    {
        // clickSeat calls this only after its own-desk and playing checks; a userId below 100
        // counts as a free seat.
        return (seat >= 0 && seat < 8 && !playing && seats[seat].userId < 100);
    }

    //设置为游戏中状态
    public void startGame()
    {
        // Only seats with userId 100 or more are treated as occupied and moved to state 5; endGame
        // returns the same seats to state 1.
        playing = true;
        for(int i = 0; i< 8; i++)
        {
            if (seats[i].userId >= 100)
                seats[i].state = 5;
        }
        invalidate();
    }

    //设置为等待状态
    public void endGame()
    {
        playing = false;
        for(int i = 0; i< 8; i++)
        {
            if (seats[i].userId >= 100)
                seats[i].state = 1;
        }
        invalidate();
    }

    //////////////////////////////////////////////////////////////////////////////////
    ///////////private
    private void initLayout()
    {
        // Builds images and geometry once; every x position is within a 320-px-wide desk, and the
        // sizes below depend on deskImage, so the bitmaps load first.
        readyIcon = new SpriteSheet(GameUtils.getResId("drawable", "home_ready"));
        vipIcon = new SpriteSheet(GameUtils.getResId("drawable", "vip"));
        // 2- and 4-seat desks share the desk4 images, 3 uses desk3, and any other count, including
        // 8, uses desk8.
        if (seatCount == 2 || seatCount == 4)
        {
            deskImage = GameUtils.loadAssetBitmap("home/desk4.png");
            deskOverImage = GameUtils.loadAssetBitmap("home/desk4_over.png");
        }
        else if (seatCount == 3){
            deskImage = GameUtils.loadAssetBitmap("home/desk3.png");
            deskOverImage = GameUtils.loadAssetBitmap("home/desk3_over.png");
        }
        else
        {
            deskImage = GameUtils.loadAssetBitmap("home/desk8.png");
            deskOverImage = GameUtils.loadAssetBitmap("home/desk8_over.png");
        }

        playing = false;

        // All 8 seats get empty data and a rectangle, even past seatCount, so the later loops over
        // 8 never meet null.
        for (int i = 0; i < 8; i++)
        {
            seats[i] = new SeatData();
            seatRects[i] = new Rect();
        }
        lockImage = GameUtils.loadAssetBitmap("home/lock.png");

        //横坐标都相对于窗口中间
        int width;	//桌子宽度
        int height;	//桌子高度
        int left;	//桌子图标左坐标
        int yPadding = 30;
        if (seatCount == 2)
        {
            //桌子尺寸
            height = deskImage.getHeight() + yPadding * 2;	//桌子高度
            // Centers the image in 320 px and then shifts it 5 px left; a 200-px image gives left
            // = (320 - 200) / 2 - 5 = 55, with the image drawn at x 60.
            left = (320 - deskImage.getWidth()) / 2 - 5;
            deskWidth = 320;
            // The reported height is 20 px less than the height used for placement.
            deskHeight = height - 20;
            //桌子图标位置
            imagePos.x = left + 5;
            imagePos.y = yPadding;
            textPos.x = left + 18 + 5;
            textPos.y = 138;
            //计算玩家点击区域
            int seatTop = (height - 40) / 2 - 6;
            seatRects[0].left = left - 40 - 30;
            seatRects[0].top = seatTop;
            seatRects[1].left = left + deskImage.getWidth() + 30 - 5;
            seatRects[1].top = seatTop;
        }
        else
        if (seatCount == 3)
        {
            //桌子尺寸
            int yPadding2 = 40;
            // Stacks the image, a 30-px top pad, a 40-px gap, another 30 px and 20 px more.
            height = deskImage.getHeight() + yPadding + yPadding2 + yPadding + 20; //桌子高度
            width = 320; //桌子宽度
            left = (width - deskImage.getWidth()) / 2 - 5;
            deskWidth = width;
            deskHeight = height;
            //桌子图标位置
            imagePos.x = left;
            imagePos.y = yPadding;
            textPos.x = left + 23 + 5;
            textPos.y = 140;
            //计算玩家点击区域
            int yPadding4 = 10;
            // Seat 0 is left of the image, centered on it and moved 10 px up and left; seat 1 is
            // below the image at x 135; seat 2 is right of the image, level with seat 0.
            seatRects[0].left = imagePos.x - 15 - 40 - yPadding4;
            seatRects[0].top = imagePos.y + (deskImage.getHeight() - 40) / 2 - yPadding4;
            seatRects[1].left = 135;
            seatRects[1].top =  imagePos.y + deskImage.getHeight() + 15;
            seatRects[2].left = imagePos.x + deskImage.getWidth() + 15;
            seatRects[2].top = seatRects[0].top;
        }
        else
        if (seatCount == 4)
        {
            //桌子尺寸
            int yPadding2 = 40;
            int yPadding3 = 30;
            height = deskImage.getHeight() + 100 + yPadding2 + yPadding3 + yPadding;	//桌子高度
            width = 320; //桌子宽度
            left = (width - deskImage.getWidth()) / 2 - 5;
            deskWidth = width;
            deskHeight = height;
            //桌子图标位置
            imagePos.x = left + 5;
            imagePos.y = yPadding * 3 + 5;
            textPos.x = left + 18 + 5;
            textPos.y = 203;
            //计算玩家点击区域
            int yPadding4 = 16;
            // Seat 0 is on top, seat 1 on the left, seat 2 below the image, and seat 3 on the
            // right at seat 1's height.
            seatRects[0].left = 135 - 3;
            seatRects[0].top = 15;
            seatRects[1].left = imagePos.x - yPadding3 - 40 - 3;
            seatRects[1].top =  (height - 40) / 2 - yPadding4;
            seatRects[2].left = 135 - 3;
            seatRects[2].top = imagePos.y + deskImage.getHeight() + 30 - 8;
            seatRects[3].left = imagePos.x + deskImage.getWidth() + 30 - 10;
            seatRects[3].top = seatRects[1].top;
        }
        else{
            //桌子尺寸
            yPadding = 20;
            int yPadding2 = 20;
            int yPadding3 = 40;
            height = deskImage.getHeight() + yPadding * 4 + yPadding3 + yPadding2 + yPadding3;	//桌子高度
            width = 320; //桌子宽度
            left = (width - deskImage.getWidth()) / 2;
            deskWidth = width;
            deskHeight = height;
            //桌子图标位置
            imagePos.x = left;
            imagePos.y = 98;
            textPos.x = left + 30 + 20;
            textPos.y = 215;
            //计算玩家点击区域
            int mpareTop = height / 2 - 20 / 2;
            int yPadding5 = 10;//玩家图标压在桌子上的高度

            // Seats 0 and 1 are on top at x 170 and 95, and 4 and 5 are below at the same x; 2 and
            // 3 are on the left, and 6 and 7 on the right, with 7 level with 2 and 6 level with 3.
            seatRects[0].left = 170;
            seatRects[0].top = 20;
            seatRects[1].left = 95;
            seatRects[1].top = 20;

            int xPadding = 4;
            seatRects[2].left = imagePos.x - yPadding2 - yPadding3 + xPadding;
            seatRects[2].top = mpareTop - yPadding2 - yPadding3 + yPadding5;
            seatRects[3].left =  seatRects[2].left;
            seatRects[3].top = mpareTop + yPadding2 + yPadding5;

            seatRects[4].left = seatRects[1].left;
            seatRects[4].top = imagePos.y + deskImage.getHeight() + 20 - 10;
            seatRects[5].left = seatRects[0].left;
            seatRects[5].top = seatRects[4].top;

            xPadding = 20;
            seatRects[6].left = imagePos.x + deskImage.getWidth() + yPadding2 - xPadding;
            seatRects[6].top = seatRects[3].top;
            seatRects[7].left = seatRects[6].left;
            seatRects[7].top = seatRects[2].top;
        }

        // Every rectangle, used or not, gets a 52×52 size (32 + 20) from its corner.
        for(int i = 0; i < 8; i++){
            seatRects[i].right = seatRects[i].left + 32 + 20;
            seatRects[i].bottom = seatRects[i].top + 32 + 20;
        }

        //锁位置
        lockPos.x = imagePos.x + (deskImage.getWidth() - lockImage.getWidth()) / 2;
        lockPos.y = imagePos.y + deskImage.getHeight() - yPadding * 2 - lockImage.getHeight();
        if (seatCount == 8)
            lockPos.y -= 30;

        // Initial fixed bounds; DeskPanel.addDesk lays the desk out again using its own height.
        layout(0, 0, 320, 250);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The over image marks a desk that is in play.
        if (playing)
            canvas.drawBitmap(deskOverImage, imagePos.x, imagePos.y, null);
        else
            canvas.drawBitmap(deskImage, imagePos.x, imagePos.y, null);
        // The lock's offset is computed here from the image and lock sizes, 55 px plus the lock
        // height above the image bottom.
        if (password.length() > 0)
            canvas.drawBitmap(lockImage, imagePos.x + (deskImage.getWidth() - lockImage.getWidth()) / 2, imagePos.y + deskImage.getHeight() - 40 - 15 - lockImage.getHeight(), null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(14);
        paint.setColor(Color.WHITE);
        // The name is centered in a 100-px band starting at textPos.x, shifted 6 px left, with its
        // baseline 10 px above textPos.y.
        int stringWidth = (int)paint.measureText(deskName);
        canvas.drawText(deskName, textPos.x + (100 - stringWidth) / 2 - 6 , textPos.y - 10, paint);

        // The label is the room id's last two digits times 1000, plus the desk id; roomId 1234 and
        // deskId 7 give "- 34007 -", drawn 18 px under the name in translucent white.
        String idstr = "- " + (deskData.roomInfo.roomId % 100 * 1000 + deskId) + " -";
        stringWidth = (int)paint.measureText(idstr);
        paint.setColor(0x5FFFFFFF);
        canvas.drawText(idstr, textPos.x + (100 - stringWidth) / 2 - 6 , textPos.y - 10 + 18, paint);

        //空座位，半透明背景
        for(int i = 0; i < seatCount; i++){
            // Each seat gets two nested rounded boxes, the inner one inset 3 px; a pressed seat
            // also gets a third box inset 5 px.
            paint.setColor(0xAFDCEC0C);
            RectF rect = new RectF(seatRects[i].left, seatRects[i].top, seatRects[i].right, seatRects[i].bottom);
            canvas.drawRoundRect(rect, 6, 6 , paint);
            paint.setColor(0xAF1F2FFF);
            rect.set(seatRects[i].left + 3, seatRects[i].top + 3, seatRects[i].right - 3, seatRects[i].bottom - 3);
            canvas.drawRoundRect(rect, 6, 6 , paint);

            //选中
            if(  pressedSeat > 0 && (pressedSeat - 1) == i){
                paint.setColor(0xAFDFEFFF);
                rect.set(seatRects[i].left + 5, seatRects[i].top + 5, seatRects[i].right - 5, seatRects[i].bottom - 5);
                canvas.drawRoundRect(rect, 6, 6 , paint);
            }
        }

        paint.setColor(Color.WHITE);
        //写玩家头像和信息
        for(int i = 0; i < 8; i++){
            // Only userIds above 100 get an avatar and a name, and the avatar is fetched again on
            // every draw.
            if(seats[i].userId > 100){
                seatBitmaps[i] = GameUtils.getAvatar(seats[i].userId, seats[i].gender);
                if(seatBitmaps[i] != null){
                    // The avatar is drawn 4 px up and left of the seat box; the ready icon goes 20
                    // px lower for state 2, and the VIP badge 30 px right and 40 px down.
                    int seatLeft = seatRects[i].left - 4;
                    int seatTop = seatRects[i].top - 4;
                    canvas.drawBitmap(seatBitmaps[i],
                        seatLeft,
                        seatTop, null);

                    if(seats[i].state == 2){
                        readyIcon.draw(canvas, seatLeft, seatTop + 20);
                    }
                    if(seats[i].vip > 0){ //is VIP?
                        vipIcon.draw(canvas, seatLeft + 60 - 30, seatTop + 60 - 20);
                    }
                }

                // The nickname is drawn even without an avatar, centered over 60 px starting 4 px
                // left of the box and 18 px below its bottom.
                stringWidth = (int)paint.measureText(seats[i].nickname);
                canvas.drawText(seats[i].nickname,
                        seatRects[i].left - 4 + (60 - stringWidth)/2,
                        seatRects[i].top + seatRects[i].height() + 18,
                        paint);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            // A touch-down off every seat returns false, so this view gets no further events from
            // that gesture.
            case MotionEvent.ACTION_DOWN:
                pressedSeat = 0;
                pressed = false;
                for (int i = 0; i < seatCount; i++) {
                    if (seatRects[i].contains((int) x, (int) y)) {
                        pressedSeat = i + 1;
                        pressed = true;
                        break;
                    }
                }
                invalidate();
                return pressed;

            // The seat is taken from the release point, which can differ from the seat first
            // pressed; a release off every seat triggers nothing.
            case MotionEvent.ACTION_UP:
                pressedSeat = 0;
                if (pressed) {
                    for (int i = 0; i < seatCount; i++) {
                        if (seatRects[i].contains((int) x, (int) y)) {
                            pressedSeat = i + 1;
                            break;
                        }
                    }
                    if (pressedSeat > 0)
                        clickSeat(pressedSeat - 1);
                    // Clears the press so the next gesture starts fresh and the highlight
                    // disappears.
                    pressed = false;
                    pressedSeat = 0;
                }
                invalidate();
                return true;

            // A move only retargets the highlight, and it redraws only when the seat under the
            // finger changes.
            case MotionEvent.ACTION_MOVE:
                int oldpressedSeat = pressedSeat;
                pressedSeat = 0;
                for (int i = 0; i < seatCount; i++) {
                    if (seatRects[i].contains((int) x, (int) y)) {
                        pressedSeat = i + 1;
                        break;
                    }
                }

                if (oldpressedSeat != pressedSeat)
                    invalidate();
                return true;

        }

        // Any other action is consumed without changing state.
        return true;
    }

    public void clickSeat(int seat)
    {
        // The checks run in order: a desk whose number equals the user's id shows a no-seat-change
        // toast, a desk in play shows a try-later toast, and only then does a free seat open the
        // room logic's enter dialog with this desk's id, name and password.
        if (deskNo == GameUtils.getUserId())
        GameUtils.showToast("这是您的桌子，不支持换座！");
        else
        if (playing)
            GameUtils.showToast("该桌子正在游戏，请稍候再试");
        else
        if (canSit(seat))
            deskData.table.roomLogic.showEnterDialog(deskId, seat, deskName, password);
    }
}
