/*
 * Holds a settings row's title, icon, arrow and on/off switch views for reuse.
 */
package adapters;

import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

public final class SettingsViewHolder {
  public TextView titleView;

  public ImageView iconView;

  public ImageView arrowView;

  public Switch toggle;

  public SettingsViewHolder() {}

}
