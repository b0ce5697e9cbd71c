package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveno.armahamypro.Activities.DailyActivity;
import binding.DailyItemBinder;
import models.DailyTask;
import viewstate.DailyRecord;

/**
 * Carries everything one daily row needs to a DailyItemBinder: the activity, views, task, record,
 * label and long-click listener. All fields are final and set once in the constructor, and mode is
 * stored as given.
 */
public final class DailyItemHolder implements DailyItemBinder {
    public final int mode;
  public DailyItemHolder(DailyActivity activity, TaskLongClickListener item,
                  TextView titleView, ImageView iconView, DailyTask dailyTask,
                  View rootView, String label, DailyRecord record, ImageView statusView, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.item = item;
      this.titleView = titleView;
      this.iconView = iconView;
      this.dailyTask = dailyTask;
      this.rootView = rootView;
      this.label = label;
      this.record = record;
      this.statusView = statusView;
  }

  public final DailyActivity activity;

  public final TaskLongClickListener item;

  public final TextView titleView;

  public final ImageView iconView;

  public final DailyTask dailyTask;

  public final View rootView;

  public final String label;

  public final DailyRecord record;

  public final ImageView statusView;

}
