/*
 * Panel for choosing one of four room types and creating a room of that type. The constructor
 * preselects an option from Session.getSessionType. Touches on the option rectangles update both
 * selectedIndex and roomType, and onDraw marks the selected option and shows either a VIP tag or
 * the remaining room cards. The create button calls createRoom, which sends roomType through the
 * client's joinFreeRoom.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

public class CreateRoomDialog extends PanelLayout
{
  int optionCount = 4;
  /**
   * This field is static, so the last choice is shared by every instance and carries over between
   * dialogs.
   */
  static int selectedIndex = 0;

  RectF[] optionBounds = new RectF[this.optionCount];

  SpriteSheet selectSprite;

  Button createButton;

  Button cancelButton;

  boolean interactive = false;

  /**
   * Server room type sent by createRoom; it maps to selectedIndex as 3↔0, 4↔1, 8↔2 and 1↔3.
   */
  int roomType = 0;

  public CreateRoomDialog(Context paramContext, boolean paramBoolean)
  {
    super(paramContext);
    this.interactive = paramBoolean;
    setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "create_room"))));

    this.selectSprite = new SpriteSheet(GameUtils.getResId("drawable", "select_item"));

    this.createButton = addLabeledButtonAt("", GameUtils.getResId("drawable", "bt_create"), new CreateButtonClickListener(this), 52, 162, 130, 46);

    this.cancelButton = addLabeledButtonAt("", GameUtils.getResId("drawable", "bt_cancel"), new CancelButtonClickListener(this), 190, 162, 90, 46);

    this.roomType = Session.getSessionType();

    // A session type other than 3, 4, 8 or 1 leaves selectedIndex as it was while roomType keeps
    // that type, so the drawn mark and the sent type can differ.
    if (this.roomType == 3)
      selectedIndex = 0;
    else if (this.roomType == 4)
      selectedIndex = 1;
    else if (this.roomType == 8)
      selectedIndex = 2;
    else if (this.roomType == 1) {
      selectedIndex = 3;
    }

    // Option rectangles in panel pixels, two per row; both onDraw and onTouchEvent index into them
    // with selectedIndex.
    this.optionBounds[0] = new RectF(123, 58, 195, 84);
    this.optionBounds[1] = new RectF(207, 58, 279, 84);
    this.optionBounds[2] = new RectF(123, 92, 195, 118);
    this.optionBounds[3] = new RectF(207, 92, 279, 118);
  }

  final void createRoom()
  {
    GameUtils.getClient().joinFreeRoom(this.roomType);
    hideCentered();
  }

  @Override
  public void hideCentered()
  {
    // The hide animation is skipped when the panel isn't on screen, so a repeated hide call does
    // nothing.
    if (isShown()) {
      GameUtils.hideView(this, 220, 155);
    }
  }

  @Override
  public void showCentered()
  {
    GameUtils.showView(this, 220, 155);
  }

  protected void onDraw(Canvas paramCanvas)
  {
    // The marker sprite is drawn 2 pixels inside the top-left corner of the selected option.
    this.selectSprite.draw(paramCanvas, 0, 0, (int)this.optionBounds[selectedIndex].left + 2, (int)this.optionBounds[selectedIndex].top + 2, 21, 21);

    Paint localPaint = new Paint();
    localPaint.setTextSize(12.0F);
    localPaint.setAntiAlias(true);
    localPaint.setColor(1879048191);
    if (GameUtils.getClient().userInfo.vipLevel > 0) {
      paramCanvas.drawText("[VIP免费]",250.0f,144.0f,localPaint);
    } else {
      paramCanvas.drawText("[余:" + GameUtils.getClient().userInfo.roomCards + "张]",250.0f,144.0f,localPaint);
    }
    
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Option taps are handled only when the base panel didn't consume the event and the dialog was
    // built as interactive. In every case the event is still reported as consumed.
    if ((!super.onTouchEvent(paramMotionEvent)) && (this.interactive))
    {
      int i = paramMotionEvent.getAction();
      int j = (int)paramMotionEvent.getX();
      int k = (int)paramMotionEvent.getY();
      switch (i)
      {
      case MotionEvent.ACTION_DOWN:
        for (int m = 0; m < this.optionCount; m++)
        {
          if (this.optionBounds[m].contains(j, k))
          {
            selectedIndex = m;
            GameUtils.playSound("sound/check.wav");

            if (m == 1)
            {
              this.roomType = 4;
              break;
            }
            if (m == 2)
            {
              this.roomType = 8;
              break;
            }
            if (m == 3)
            {
              this.roomType = 1;
              break;
            }
            // Index 0 falls through to room type 3.
            this.roomType = 3;
            break;
          }
        }
        break;
      default:
        break;
      }

      // Redraws after every event that reaches this branch, not only after a pick.
      invalidate();
    }

    return true;
  }
}
