/*
 * Holds the icon, name, value and arrow views of one list row for reuse.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
  public ImageView iconView;

  public TextView nameView;

  public TextView valueView;

  public ImageView arrowView;

  public ItemViewHolder() {}

}
