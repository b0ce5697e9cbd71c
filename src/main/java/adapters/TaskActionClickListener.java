/*
 * Click handler for a task row's edit and delete buttons, chosen by mode. Mode 0 reads the task
 * from the Tasks table and shows a dialog whose text field is prefilled with the name for the app
 * language. Its OK button hands the row's id to a TaskEditListener that saves the change. Any
 * other mode shows a delete confirmation whose button runs a TaskEditListener in delete mode.
 */
package adapters;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.galveno.armahamypro.Activities.TasksEditActivity;
import com.galveno.armahamypro.R;
import database.DatabaseHelper;
import models.EditTask;
import util.Checks;

public final class TaskActionClickListener implements View.OnClickListener {
    /**
     * 0 opens the edit dialog; any other value opens the delete confirmation.
     */
    public final int mode;
  public TaskActionClickListener(TasksEditActivity activity, EditTask task, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.task = task;
  }
  @Override
  public final void onClick(View view) {
    switch (this.mode) {
        case 0: {
          String strTaskID2 = task.taskID;
          AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
          builder2.setMessage("");
          builder2.setTitle(activity.getResources().getString(R.string.add_task_desc));
          DatabaseHelper databaseHelper = new DatabaseHelper(activity);
          SQLiteDatabase sQLiteDatabase2 = databaseHelper.getReadableDatabase();
          Cursor cursor2 = sQLiteDatabase2.rawQuery("SELECT * FROM Tasks WHERE _id=" + strTaskID2 + ";", null);
          String taskID = null;
          String taskName = null;
          String taskNameEN = null;
          String taskNameTR = null;
          String taskNameFR = null;
          // If several rows match, the last one's values are kept; if none match, every name and
          // taskID stay null.
          if (cursor2.moveToFirst()) {
            do {
              taskID = cursor2.getString(cursor2.getColumnIndex("_id"));
              taskName = cursor2.getString(cursor2.getColumnIndex("TaskName"));
              taskNameEN = cursor2.getString(cursor2.getColumnIndex("TaskNameEN"));
              taskNameTR = cursor2.getString(cursor2.getColumnIndex("TaskNameTR"));
              taskNameFR = cursor2.getString(cursor2.getColumnIndex("TaskNameFR"));
              cursor2.getString(cursor2.getColumnIndex("OrderNB"));
              cursor2.getString(cursor2.getColumnIndex("InputDateTime"));
              cursor2.getString(cursor2.getColumnIndex("IsDeleted"));
              cursor2.getString(cursor2.getColumnIndex("IsHighlighted"));
            } while (cursor2.moveToNext());
          }
          cursor2.close();
          sQLiteDatabase2.close();
          // The new field is stored on the activity because TaskEditListener reads the edited text
          // from activity.inputField when OK is pressed; opening this dialog again replaces any
          // earlier field.
          activity.inputField = new EditText(activity);
          // The language picks the column: ar uses TaskName, tr and fr use their own columns, and
          // anything else uses the English one. TaskEditListener writes the name back with the
          // same mapping.
          if (Checks.areEqual(activity.language, "ar")) {
            activity.inputField.setText(taskName);
          } else if (Checks.areEqual(activity.language, "tr")) {
            activity.inputField.setText(taskNameTR);
          } else if (Checks.areEqual(activity.language, "fr")) {
            activity.inputField.setText(taskNameFR);
          } else {
            activity.inputField.setText(taskNameEN);
          }
          builder2.setView(activity.inputField);

          // Passes the id read from the row rather than the one the row was built with; both name
          // the same task whenever a row was found.
          builder2.setPositiveButton(activity.getResources().getString(R.string.ok), new TaskEditListener(activity, taskID, 0));

          builder2.setNegativeButton(activity.getResources().getString(R.string.cancel), NoOpClickListener.cancelInstance);
          builder2.show();
        break;
        }
      default: {
          String strTaskID = task.taskID;
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(activity.getResources().getString(R.string.task_delete_title));
          builder.setMessage(activity.getResources().getString(R.string.task_delete_description));
          // The dialog is not cancelable, so it closes only through Delete or Cancel; the null
          // negative listener just dismisses it.
          builder.setCancelable(false);
          builder.setPositiveButton(activity.getResources().getString(R.string.delete), new TaskEditListener(activity, strTaskID, 1));

          builder.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
          builder.show();
        break;
      }
    }
  }
  public final TasksEditActivity activity;

  public final EditTask task;
}
