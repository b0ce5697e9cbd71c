package support;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Feeds touch events to a GestureDetector built on the main thread's looper. */
public class GestureDetectorWrapper {
  private final GestureDetector detector;

  public GestureDetectorWrapper(Context context, GestureDetector.OnGestureListener listener) {
    detector = new GestureDetector(context, listener);
  }

  public boolean onTouchEvent(MotionEvent event) {
    return detector.onTouchEvent(event);
  }
}
