package helpers;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

/** The animation that brings a dropped row back to its place. */
public class RecoveryAnimation {
  public final ValueAnimator animator;

  public final RecyclerView.ViewHolder viewHolder;

  public RecoveryAnimation(ValueAnimator animator, RecyclerView.ViewHolder viewHolder) {
    this.animator = animator;
    this.viewHolder = viewHolder;
  }
}
