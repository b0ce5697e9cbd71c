package adapters;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Switch;

import com.galveno.armahamypro.Activities.TasksEditActivity;
import database.DatabaseHelper;
import viewstate.TaskEditRowState;

/**
 * Click listener of a task row's highlight switch (RowAdapter passes mode 6). It saves the
 * switch's state as the task's IsHighlighted ("1" or "0") and redraws the rows, whose background
 * shows it.
 */
public final class TaskHighlightClickListener implements View.OnClickListener {
  public final TasksEditActivity activity;

  public final int mode;

  public TaskHighlightClickListener(TasksEditActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final void onClick(View view) {
    TaskEditRowState state = (TaskEditRowState) view.getTag();
    String highlighted = ((Switch) view).isChecked() ? "1" : "0";
    SQLiteDatabase database = new DatabaseHelper(activity).getWritableDatabase();
    database.execSQL("UPDATE Tasks SET IsHighlighted=? WHERE _id=?", new Object[]{highlighted, state.task.taskID});
    database.close();
    state.task.enabled = highlighted;
    ((ArrayAdapter<?>) activity.getLstTasksList().getAdapter()).notifyDataSetChanged();
  }
}
