/*
 * Reserves height pixels below every row through getItemOffsets and paints the line into that gap
 * in onDraw, spanning the list's width inside its left and right padding.
 */
package helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A one-dp #cccccc line under each task row. */
public class TaskItemDecoration extends RecyclerView.ItemDecoration {
  private final Paint paint = new Paint();

  private final int height;

  public TaskItemDecoration(Context context) {
    paint.setColor(Color.parseColor("#cccccc"));
    // One dp rounded to whole pixels, never below one: a density of 0.75 gives 1, and 2.625 gives
    // 3.
    height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(0, 0, 0, height);
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      // Adding the translation keeps the line under a row that DragHelper is dragging or animating
      // back.
      float bottom = child.getBottom() + child.getTranslationY();
      canvas.drawRect(parent.getPaddingLeft(), bottom, parent.getWidth() - parent.getPaddingRight(), bottom + height, paint);
    }
  }
}
