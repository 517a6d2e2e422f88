/*
 * An empty ViewGroup created with a null Context; its layout and drawing do nothing, so it
 * positions and paints no children.
 */
package com.android.city78;

import android.graphics.Canvas;
import android.view.ViewGroup;

public class PlaceholderGroup extends ViewGroup
{
  protected PlaceholderGroup()
  {
    super(null);
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
  }

  protected void onDraw(Canvas paramCanvas)
  {
  }
}
