/*
 * Lays out three game cards as child image views whose positions all come from one horizontal
 * offset: the card at the current stop is full size and the others are half size beside it. A
 * touch release sets targetOffset to one of the stops in itemOffsets. updateLayout, called from
 * onDraw and onLayout, steps currentOffset 20 pixels toward that stop and invalidates until the
 * two match, so each frame advances the animation. Child i, itemRects[i] and titles[i] always
 * refer to the same card.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * 卡片轮播视图：三张卡片，当前卡片放大显示，其余缩小排在右边。
 * 只处理up事件：滑动时改变目标偏移，点击小卡片时移动至该卡片，点击大卡片时打开对应游戏。
 */
@SuppressLint("NewApi")
public class CardCarousel extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * 卡片标题
     */
    String[] titles = {"麻将达人秀", "德州扑克", "字牌"};
    /**
     * 尺寸变量
     */
    int defaultIndex = 1; // 默认位置
    int cardWidth;    // 显示的卡片宽度
    int cardHeight; // 显示的卡片高度
    int halfCardWidth; //卡片宽的一半（缩小卡片时用）
    int sideInset; // 侧边（每个边）的缩进
    int halfCardHeight;
    int view;
    int viewWidth = 480;
    int viewHeight = 320; // 容纳卡片的容器的高度
    int currentOffset = 0; // 当前偏移（多个卡片其实是一个，根据偏移而已）
    int targetOffset = 0; // 目标位置（move当做动画，只处理up事件）
    int[] itemOffsets; // 用坐标表示item可以卷到的位置（三个）
    Rect[] itemRects; // 三张卡片的位置矩形
    public GameClient listener;
    Context context;
    /**
     * 卷东西用的
     */
    private Scroller scroller;
    /**
     * 接收点击事件
     */
    private GestureDetector gestureDetector;
    int maxOffset = 1920, minOffset = 0, initialFlag = 0;
    /**
     * 拦截事件处理，返回真才能消化事件继续处理onTouchEvent()事件
     */
    private int interceptFlag = 0;
    private float touchDownX;
    boolean dragging = false;
    int stepY; // 高度偏移（图片有高差）
    int topY; // 图片左上角第一个的y坐标
    int gap;  // 图片间隙
    int extraGap = 0;

    public CardCarousel(Context context, int w, int h) {
        super(context);
        this.setWillNotDraw(false);
        this.viewWidth = w;
        this.viewHeight = h;
        cardWidth = 149;
        cardHeight = 170;
        halfCardWidth = cardWidth / 2;
        sideInset = cardWidth / 4;
        halfCardHeight = cardHeight / 2;
        // With these sizes halfCardWidth is 74, sideInset 37, halfCardHeight 85 and stepY 42;
        // integer halving makes an enlarged card 148 wide, one less than cardWidth.
        stepY = cardHeight / 4;
        // 计算高度
        topY = (viewHeight - cardHeight) / 2 - 60; // 把图片贴近屏幕上面些
        // Any topY below 10 becomes 1; with h=240 (a 320-high screen less 80) the formula gives
        // -25, so the cards sit at y=1.
        if (topY < 10) topY = 1;
        // 这是计算间隔的，自动适应
        gap = (w - cardWidth - cardWidth / 2) / 2;
        // 初始化缩小的矩形，坐标，参照的矩形等
        itemOffsets = new int[3];
        itemRects = new Rect[3];
        // With w=390, gap=(390-223)/2=83, so the stops are 0, -157 and -314: each later card's
        // stop is one small-card width plus a gap further left.
        itemOffsets[0] = 0;
        for (int i = 0; i < 3; i++) {
            itemRects[i] = new Rect();
            if (i < 2) {
                itemOffsets[i + 1] = itemOffsets[i]
                        - halfCardWidth // 下一个向左（减号）移动一个缩小卡片的宽加间隔
                        - gap;
            }
        }
        // 初始停在默认位置
        currentOffset = itemOffsets[defaultIndex];
        targetOffset = currentOffset;
        this.context = context;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(this);
        ViewConfiguration.get(context);
        // Cards are shown only when the app name contains this substring; otherwise all three
        // children are hidden and onTouchEvent ignores touches.
        boolean mj = GameUtils.getAppName().contains("棋牌");
        // Children are added in the order of titles because updateLayout lays out child i with
        // itemRects[i]; getIdentifier finds each drawable by name at runtime.
        ImageView iv = new ImageView(context);
        iv.setImageResource(getResources().getIdentifier("icon_mj", "drawable", context.getPackageName()));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iv);
        if (!mj)
            iv.setVisibility(GONE);

        iv = new ImageView(context);
        iv.setImageResource(getResources().getIdentifier("icon_dz", "drawable", context.getPackageName()));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iv);
        if (!mj)
            iv.setVisibility(GONE);

        iv = new ImageView(context);
        iv.setImageResource(getResources().getIdentifier("icon_zp", "drawable", context.getPackageName()));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iv);
        if (!mj)
            iv.setVisibility(GONE);
    }

    /**
     * Because the stops descend, this returns 0 at offset 0, 1 for [-157,0) and 2 for [-314,-157).
     * Mid-animation it therefore names the right-hand card of the pair being resized, and an
     * offset below every stop gives 0.
     */
    int currentIndex() {
        int index = 0;
        for (int i = 0; i < 3; i++) {
            if (currentOffset >= itemOffsets[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Indexes outside 0..2 give an empty title, which getCardId then passes to the server-id
     * lookup.
     */
    public String getTitle(int i) {
        if (i < 0 || i >= 3)
            return "";
        return titles[i];
    }

    /**
     * The given bounds are ignored; positions come only from the offsets.
     */
    public void layoutCards(int l, int t, int r, int b) {
        updateLayout();
    }

    public int getCardId(int i) {
        return GameUtils.getClient().findServerIdByName(getTitle(i));
    }

    /**
     * 根据当前偏移逐步靠近目标偏移，并摆放各卡片
     */
    public void updateLayout() {
        // direct is the sign of the remaining distance. Each call moves 20 pixels, and if that
        // step crosses the target the sign flips and the offset snaps to it; for example, -17
        // heading toward 0 becomes +3 and then 0.
        int direct = targetOffset == currentOffset ? 0 : targetOffset > currentOffset ? 1 : -1;
        currentOffset += direct * 20; // 卷动的速度
        int newDirect = targetOffset == currentOffset ? 0 : targetOffset > currentOffset ? 1 : -1;
        if (newDirect != direct) // 多卷一点到目标了
            currentOffset = targetOffset;

        int itemIndex = currentIndex();
        // Index 0 occurs only once currentOffset reaches 0, since anything between the first two
        // stops maps to index 1, so card 0 sits at its fixed spot: x=0+37+83=120 with the sample
        // sizes.
        if (itemIndex == 0) {
            // 第一张放大显示，其余缩小排在右边
            itemRects[0].left = itemOffsets[0] + sideInset + gap;
            itemRects[0].top = topY;
            itemRects[0].right = itemRects[0].left + cardWidth;
            itemRects[0].bottom = itemRects[0].top + cardHeight;
            for (int i = 1; i < 3; i++) {
                itemRects[i].left = itemRects[i - 1].right + gap;
                itemRects[i].top = topY + stepY;
                itemRects[i].right = itemRects[i].left + halfCardWidth;
                itemRects[i].bottom = itemRects[i].top + halfCardHeight;
            }
        } else {
            // 卷动时：前面的卡片缩小，当前两张按比例放大或缩小
            for (int i = 0; i < itemIndex - 1; i++) {
                // Cards before the resizing pair are small and are placed from currentOffset, so
                // they slide off the left edge as the offset grows more negative.
                if (i == 0)
                    itemRects[i].left = currentOffset + sideInset + gap;
                else
                    itemRects[i].left = itemRects[i - 1].right + gap;

                itemRects[i].top = topY + stepY;
                itemRects[i].right = itemRects[i].left + halfCardWidth;
                itemRects[i].bottom = itemRects[i].top + halfCardHeight;
            }
            // offset runs from 0 at stop itemIndex to 1 at stop itemIndex-1; at -78 between stops
            // -157 and 0 it is 79/157≈0.5, making both cards about 110 wide.
            float offset = (float) (currentOffset - itemOffsets[itemIndex])
                    / (itemOffsets[itemIndex - 1] - itemOffsets[itemIndex]);
            // 显示时左矩形右边放大，右矩形左边缩小，图片放大效果
            // 放大的
            if (itemIndex - 1 >= 1)
                itemRects[itemIndex - 1].left = itemRects[itemIndex - 2].right + gap;
            else
                itemRects[itemIndex - 1].left = currentOffset + sideInset + gap;
            // 放大时要上移，所以y用的是 stepY*(1-offset)
            itemRects[itemIndex - 1].top = (int) (topY + stepY * (1 - offset));
            // The left card grows from half to full size and rises by stepY as offset approaches
            // 1; the right card below does the reverse.
            itemRects[itemIndex - 1].right = itemRects[itemIndex - 1].left + halfCardWidth
                    + (int) ((halfCardWidth) * offset);
            itemRects[itemIndex - 1].bottom = itemRects[itemIndex - 1].top + halfCardHeight
                    + (int) ((halfCardHeight) * offset);
            // 缩小的，依然这样算，不过使用offset时是(1-offset)所以收缩
            itemRects[itemIndex].left = itemRects[itemIndex - 1].right + gap;
            itemRects[itemIndex].top = (int) (topY + stepY * offset);
            itemRects[itemIndex].right = itemRects[itemIndex].left + halfCardWidth
                    + (int) ((halfCardWidth) * (1 - offset));
            itemRects[itemIndex].bottom = itemRects[itemIndex].top + halfCardHeight
                    + (int) ((halfCardHeight) * (1 - offset));
            for (int i = itemIndex + 1; i < 3; i++) {
                itemRects[i].left = itemRects[i - 1].right + gap;
                itemRects[i].top = topY + stepY;
                itemRects[i].right = itemRects[i].left + halfCardWidth;
                itemRects[i].bottom = itemRects[i].top + halfCardHeight;
            }
        }
        // Child i takes itemRects[i], so there must be no more than three children.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(itemRects[i].left, itemRects[i].top, itemRects[i].right, itemRects[i].bottom);
        // invalidate leads to onDraw, which calls updateLayout again, so the animation advances
        // one 20-pixel step per frame until it reaches the target.
        if (currentOffset != targetOffset)
            invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            postInvalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true for the down event, which onTouchEvent passes back, keeps this view as
        // the gesture's receiver so the later up event arrives here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateLayout();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptFlag != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCards(l, t, r, b);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without the card feature, every touch is consumed and ignored.
        if (!GameUtils.getAppName().contains("棋牌"))
            return true;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            MenuView hmv = GameUtils.getClient().mainView.menuView;
            // A release that closes the menu is used up by that and neither moves nor opens a
            // card.
            if (hmv.hide() == true)
                return true;
        }
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                dragging = false;
                touchDownX = x;
                break;
            case MotionEvent.ACTION_UP:
                Log.d("touch", "up:[" + currentOffset + "," + targetOffset + "," + touchDownX + "," + x + "]");
                // Swipes and taps are ignored while an earlier animation is still running.
                if (currentOffset == targetOffset) { // 上次滚动已结束
                    int dx = (int) (touchDownX - x);
                    if (dx < 0) { // 向右滑，移动到前面一张
                        int next = currentIndex();
                        if (next > 0) {
                            // Each full 111 pixels (halfCardWidth plus sideInset) of drag adds a
                            // step; dx=-250 gives -250/111=-2, so next drops by 3 and is clamped
                            // to 0.
                            next -= 1 - dx / (halfCardWidth + sideInset);
                            if (next < 0)
                                next = 0;
                            targetOffset = itemOffsets[next];
                            updateLayout();
                        }
                    } else if (dx > 0) { // 向左滑，移动到后面一张
                        int next = currentIndex();
                        if (next < 2) {
                            // The same rule applies leftward: dx=150 adds 1+1=2, and the result is
                            // clamped to the last stop, 2.
                            next += 1 + dx / (halfCardWidth + sideInset);
                            if (next > 2)
                                next = 2;
                            targetOffset = itemOffsets[next];
                            updateLayout();
                        }
                    } else { // x相同，可能是点击事件，查找点击的是哪一张图
                        float touchDownY = event.getY();
                        int index = currentIndex();
                        for (int i = 0; i < 3; i++) {
                            // Hit-testing uses the rects from the latest updateLayout and the
                            // release point.
                            if (itemRects[i].contains((int) x, (int) touchDownY)) {
                                // 点击了后面的卡牌，就移动至该卡牌
                                if (index != i) {
                                    targetOffset = itemOffsets[i];
                                    updateLayout();
                                } else { // 再点击大卡牌弹出游戏
                                    // listener must be assigned before a tap reaches the full-size
                                    // card.
                                    listener.sendMessageWithArgs(1001, getCardId(i), -1);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // The detector's result decides whether the event is consumed; only onDown returns true.
        return gestureDetector.onTouchEvent(event);
    }
}
