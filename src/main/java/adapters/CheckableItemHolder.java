package adapters;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * ViewHolder for a checkbox list item.
 */
public final class CheckableItemHolder {
    public CheckBox checkBox;

    public TextView labelView;

    /**
     * Fields stay null until assigned from outside this class.
     */
    public CheckableItemHolder() {}
}
