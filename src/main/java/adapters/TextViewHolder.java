/*
 * Holds a list row's title, date, time and subtitle text views for reuse.
 */
package adapters;

import android.widget.TextView;

public final class TextViewHolder {
  public TextView titleView;

  public TextView dateView;

  public TextView timeView;

  public TextView subtitleView;

  public TextViewHolder() {}

}
