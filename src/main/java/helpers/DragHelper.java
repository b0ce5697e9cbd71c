package helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import touch.TaskMoveCallback;

/**
 * Drags task rows: a long press (DragGestureListener) selects the row under the finger, the row
 * follows the finger, the task moves over the row under the finger, and the release saves the
 * order and brings the row back to its place. TasksSortActivity attaches it to its RecyclerView.
 */
public class DragHelper extends RecyclerView.ItemDecoration
    implements RecyclerView.OnChildAttachStateChangeListener {
  public RecyclerView recyclerView;

  public final TaskMoveCallback callback;

  public final List<RecoveryAnimation> recoverAnimations = new ArrayList<>();

  /** The row being dragged, or null. */
  public RecyclerView.ViewHolder selected;

  /** The pointer that went down last, or -1. */
  public int activePointerId = -1;

  /** Swipes are not offered: these are kept for the activity, which sets and clears them. */
  public VelocityTracker velocityTracker;

  public float swipeEscapeVelocity;

  public float swipeEscapeMaxVelocity;

  public DragGestureListener gestureListener;

  public GestureDetectorCompat gestureDetector;

  private float initialTouchY;

  private float lastTouchY;

  /** The selected row's top when the drag began. */
  private int selectedStartTop;

  public final RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.OnItemTouchListener() {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView parent, MotionEvent event) {
      gestureDetector.onTouchEvent(event);
      if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
        activePointerId = event.getPointerId(0);
        initialTouchY = event.getY();
      } else {
        handleDrag(event);
      }
      return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView parent, MotionEvent event) {
      gestureDetector.onTouchEvent(event);
      handleDrag(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      if (disallowIntercept) {
        select(null);
      }
    }
  };

  public DragHelper(TaskMoveCallback callback) {
    this.callback = callback;
  }

  private void handleDrag(MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      select(null);
      activePointerId = -1;
    } else if (action == MotionEvent.ACTION_MOVE && selected != null) {
      int index = event.findPointerIndex(activePointerId);
      if (index >= 0) {
        lastTouchY = event.getY(index);
        moveIfNecessary();
        recyclerView.invalidate();
      }
    }
  }

  /** Moves the task over the row under the finger, once the last move has been laid out. */
  private void moveIfNecessary() {
    if (recyclerView.isLayoutRequested()) {
      return;
    }
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      if (child != selected.itemView && lastTouchY >= child.getTop() && lastTouchY < child.getBottom()) {
        RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(child);
        if (target.getAdapterPosition() != RecyclerView.NO_POSITION) {
          callback.onMove(selected, target);
        }
        return;
      }
    }
  }

  /** Drops the selected row, if any (saving the order), then selects holder (null for none). */
  void select(RecyclerView.ViewHolder holder) {
    final RecyclerView.ViewHolder previous = selected;
    if (previous != null) {
      selected = null;
      callback.onDrop();
      ValueAnimator animator = ValueAnimator.ofFloat(previous.itemView.getTranslationY(), 0f);
      final RecoveryAnimation recovery = new RecoveryAnimation(animator, previous);
      animator.addUpdateListener(animation -> previous.itemView.setTranslationY((Float) animation.getAnimatedValue()));
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          recoverAnimations.remove(recovery);
          callback.resetView(previous);
        }
      });
      recoverAnimations.add(recovery);
      animator.start();
    }
    if (holder != null) {
      selected = holder;
      selectedStartTop = holder.itemView.getTop();
      lastTouchY = initialTouchY;
      holder.itemView.setAlpha(0.8f);
    }
    recyclerView.invalidate();
  }

  /** Keeps the selected row under the finger, wherever the layout has put it. */
  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    if (selected != null) {
      View view = selected.itemView;
      view.setTranslationY(lastTouchY - initialTouchY - (view.getTop() - selectedStartTop));
    }
  }

  @Override
  public void onChildViewAttachedToWindow(View view) {
    // A row coming into view has nothing to restore.
  }

  /** A row leaving the view is no longer dragged nor animated. */
  @Override
  public void onChildViewDetachedFromWindow(View view) {
    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
    if (holder == null) {
      return;
    }
    if (holder == selected) {
      select(null);
      return;
    }
    for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
      RecoveryAnimation recovery = recoverAnimations.get(i);
      if (recovery.viewHolder == holder) {
        recoverAnimations.remove(i);
        recovery.animator.cancel();
      }
    }
  }
}
