/*
 * Binds one answer option of a daily task row. When clicked, it turns the option's mode into a
 * score and builds a TaskRecord for the current kid and date. It hands the record to the activity
 * to save, then updates the row's face icon, score text, background and cached payload. Every
 * field is final, so all the state it needs is passed in at construction.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveno.armahamypro.Activities.DailyActivity;
import com.galveno.armahamypro.R;
import app.utils.AppUtils;
import binding.DailyItemBinder;
import models.DailyTask;
import models.TaskRecord;
import viewstate.DailyRecord;

public final class DailyItemHolder implements DailyItemBinder {
    /**
     * Chooses the option: 0 gives score 3, 1 gives 2, and any other value gives -1.
     */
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

  /**
   * Saves this option's score (3, 2 or -1) for the task, kid and label date, and shows it on the
   * row. Nothing changes on a locked day.
   */
  @Override
  public void onOptionClick() {
    if (!activity.isUnlocked()) return;
    // Example: mode 1 gives "2", shown as "+2" with the normal face; mode 2 gives "-1", shown as
    // is with the sad face.
    String score = mode == 0 ? "3" : mode == 1 ? "2" : "-1";
    TaskRecord taskRecord = new TaskRecord();
    taskRecord.taskId = dailyTask.id;
    taskRecord.kidId = activity.getKid().id;
    taskRecord.activeDate = label;
    taskRecord.score = score;
    activity.saveTaskScore(taskRecord, record.position);
    iconView.setImageResource(mode == 0 ? R.drawable.ic_happy_face : mode == 1 ? R.drawable.ic_normal_face : R.drawable.ic_sad_face);
    titleView.setText(mode == 2 ? score : "+" + score);
    rootView.setBackgroundColor(AppUtils.colorCard);
    // Keeps the row's cached state in step with the score that was just saved and shown.
    record.payload = score;
  }
}
