/*
 * Runs the OK button of the task edit and delete dialogs, chosen by mode. Mode 0 validates the
 * edited name for this task and trims it. It writes the name only to the Tasks column for the
 * activity's language, leaving the other translations as they were. Any other mode deletes the
 * task row. On success, both paths show a toast, rebuild the toolbar and reload the task list.
 */
package adapters;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.galveno.armahamypro.Activities.TasksEditActivity;
import com.galveno.armahamypro.R;
import database.DatabaseHelper;
import util.Checks;

public final class TaskEditListener implements DialogInterface.OnClickListener {
    /**
     * 0 saves an edited name; any other value deletes the task.
     */
    public final int mode;
  public TaskEditListener(TasksEditActivity activity, String taskId, int mode) {
     this.mode=mode;
     this.activity = activity;
     this.taskId = taskId;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch(this.mode) {
        case 0: {
          String strTaskID2 = this.taskId;
          // If validation fails, nothing is written and only the task_feedback_no message is
          // shown.
          if (activity.validateTask(true, strTaskID2)) {
            // Only the variable for the current language gets a value, and the update below reads
            // that same variable.
            String nameAr = null, nameTr = null, nameFr = null, nameEn = null;
            if (Checks.areEqual(activity.language, "ar")) {
              String rawName = activity.inputField.getText().toString();
              int startIndex = 0;
              int endIndex = rawName.length() - 1;
              boolean startFound = false;
              // Trims blanks from both ends, where a char is blank when Checks.compareChar returns
              // zero or less. If spaces count as blank, for " ab " startIndex moves from 0 to 1
              // and stops at a, and startFound turns true. Then endIndex moves from 3 to 2 and
              // stops at b, giving "ab".
              while (startIndex <= endIndex) {
                boolean charIsWhitespace = (Checks.compareChar(startFound ? rawName.charAt(endIndex) : rawName.charAt(startIndex)) <= 0);
                if (startFound) {
                  if (!charIsWhitespace)
                    break;
                  endIndex--;
                  continue;
                }
                if (!charIsWhitespace) {
                  startFound = true;
                  continue;
                }
                startIndex++;
              }
              // An all-blank input lets startIndex pass endIndex, so the saved name is empty.
              nameAr = rawName.subSequence(startIndex, endIndex + 1).toString();
            } else if (Checks.areEqual(activity.language, "tr")) {
              String rawName = activity.inputField.getText().toString();
              int startIndex = 0;
              int endIndex = rawName.length() - 1;
              boolean startFound = false;
              // The same trim as in the ar branch, stored for tr.
              while (startIndex <= endIndex) {
                boolean charIsWhitespace = (Checks.compareChar(startFound ? rawName.charAt(endIndex) : rawName.charAt(startIndex)) <= 0);
                if (startFound) {
                  if (!charIsWhitespace)
                    break;
                    endIndex--;
                  continue;
                }
                if (!charIsWhitespace) {
                  startFound = true;
                  continue;
                }
                startIndex++;
              }
              nameTr = rawName.subSequence(startIndex, endIndex + 1).toString();
            } else if (Checks.areEqual(activity.language, "fr")) {
              String rawName = activity.inputField.getText().toString();
              int startIndex = 0;
              int endIndex = rawName.length() - 1;
              boolean startFound = false;
              while (startIndex <= endIndex) {
                boolean charIsWhitespace = (Checks.compareChar(startFound ? rawName.charAt(endIndex) : rawName.charAt(startIndex)) <= 0);
                if (startFound) {
                  if (!charIsWhitespace)
                    break;
                  endIndex--;
                  continue;
                }
                if (!charIsWhitespace) {
                  startFound = true;
                  continue;
                }
                startIndex++;
              }
              nameFr = rawName.subSequence(startIndex, endIndex + 1).toString();
            } else {
              String rawName = activity.inputField.getText().toString();
              int startIndex = 0;
              int endIndex = rawName.length() - 1;
              boolean startFound = false;
              while (startIndex <= endIndex) {
                boolean charIsWhitespace = (Checks.compareChar(startFound ? rawName.charAt(endIndex) : rawName.charAt(startIndex)) <= 0);
                if (startFound) {
                  if (!charIsWhitespace)
                    break;
                  endIndex--;
                  continue;
                }
                if (!charIsWhitespace) {
                  startFound = true;
                  continue;
                }
                startIndex++;
              }
              nameEn = rawName.subSequence(startIndex, endIndex + 1).toString();
            }
            DatabaseHelper dbHelper = new DatabaseHelper(activity);
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            // These tests must match the ones above, or the update would bind a name variable that
            // was never set.
            if (Checks.areEqual(activity.language, "ar")) {
              // ar maps to the base TaskName column; the other languages map to their suffixed
              // columns.
              String string = "UPDATE Tasks set TaskName=? WHERE _id='" + strTaskID2 + "'";
              sqLiteDatabase.execSQL(string, new Object[]{nameAr});
            } else if (Checks.areEqual(activity.language, "tr")) {
              String string = "UPDATE Tasks set TaskNameTR=? WHERE _id='" + strTaskID2 + "'";
              sqLiteDatabase.execSQL(string, new Object[]{nameTr});
            } else if (Checks.areEqual(activity.language, "fr")) {
              String string = "UPDATE Tasks set TaskNameFR=? WHERE _id='" + strTaskID2 + "'";
              sqLiteDatabase.execSQL(string, new Object[]{nameFr});
            } else {
              String string = "UPDATE Tasks set TaskNameEN=? WHERE _id='" + strTaskID2 + "'";
              sqLiteDatabase.execSQL(string, new Object[]{nameEn});
            }
            sqLiteDatabase.close();
            Toast.makeText(activity, activity.getResources().getString(R.string.task_feedback_ok), Toast.LENGTH_SHORT).show();
            // Runs only after the write is done and the database is closed.
            activity.setupToolbar();
            activity.loadTasks();
          } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.task_feedback_no), Toast.LENGTH_SHORT).show();
          }
        break;
        }
      default: {
          // Deletes without further checks; the confirmation dialog that fires this is not
          // cancelable.
          String strTaskID = this.taskId;
          DatabaseHelper dbHelper = new DatabaseHelper(activity);
          SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
          String string = "DELETE FROM Tasks WHERE _id='" + strTaskID + "'";
          sqLiteDatabase.execSQL(string);
          sqLiteDatabase.close();
          Toast.makeText(activity, activity.getResources().getString(R.string.task_feedback_deleted), Toast.LENGTH_SHORT).show();
          activity.setupToolbar();
          activity.loadTasks();
        break;
      }
    }
  }
  public final TasksEditActivity activity;

  /**
   * Id of the task this dialog edits or deletes, pasted as is into the WHERE clause.
   */
  public final String taskId;
}
