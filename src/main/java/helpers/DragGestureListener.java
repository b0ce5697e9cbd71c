/*
 * Turns a long press into DragHelper.select on the row under the finger, and does nothing while
 * active is false.
 */
package helpers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Starts a drag on a long press over a row, while active. */
public class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
  public boolean active = true;

  private final DragHelper helper;

  public DragGestureListener(DragHelper helper) {
    this.helper = helper;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    return true;
  }

  @Override
  public void onLongPress(MotionEvent event) {
    if (!active) {
      return;
    }
    View child = helper.recyclerView.findChildViewUnder(event.getX(), event.getY());
    // findChildViewUnder gives null over a gap below the rows; the pointer check skips a press by
    // any finger but the one DragHelper saved on its last ACTION_DOWN.
    if (child != null && event.getPointerId(0) == helper.activePointerId) {
      helper.select(helper.recyclerView.getChildViewHolder(child));
    }
  }
}
