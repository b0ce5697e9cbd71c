/*
 * Handles the positive button of two dialogs, chosen by mode. Mode 0 deletes the host activity's
 * kid from the Kids table and closes that screen. Any other mode validates the typed task name,
 * trims it, inserts it as a new task and refreshes the task list. Each path opens its own database
 * and closes it before touching the UI.
 */
package adapters;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.galveno.armahamypro.Activities.ChildActivity;
import com.galveno.armahamypro.Activities.TasksEditActivity;
import com.galveno.armahamypro.R;
import database.DatabaseHelper;
import models.Kid;
import util.Checks;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * 0 deletes the kid and any other value adds a task; the mode also fixes what host must be,
     * since each branch casts it to a different activity.
     */
    public final int mode;
    public final LocaleBaseActivity host;
public DialogActionListener(LocaleBaseActivity host, int mode) {
    this.mode = mode;
  this.host = host;
}
@Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.mode) {
        case 0: {
        // Throws ClassCastException if the host is not a ChildActivity.
        ChildActivity activity = (ChildActivity) this.host;
          DatabaseHelper databaseHelper = new DatabaseHelper(activity);
          SQLiteDatabase database = databaseHelper.getReadableDatabase();
          Kid kid = activity.kid;
          database.execSQL("DELETE FROM Kids WHERE _id='" + kid.id + "'");
          database.close();
          activity.finish();
        break;
        }
      default: {
        TasksEditActivity activity = (TasksEditActivity) this.host;
          if (activity.validateTask(false, null)) {
            String rawName = activity.inputField.getText().toString();
            int startIndex = 0;
            int endIndex = rawName.length() - 1;
            boolean startFound = false;
            while (startIndex <= endIndex) {
              // A char counts as blank when Checks.compareChar returns zero or less; the loop
              // first advances startIndex past leading blanks, then steps endIndex back over
              // trailing ones.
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
            // Input made only of blanks ends with startIndex past endIndex, which gives an empty
            // name.
            String validatedName = rawName.subSequence(startIndex, endIndex + 1).toString();
            DatabaseHelper dbHelper = new DatabaseHelper(activity);
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            String string = "INSERT INTO Tasks(TaskName,TaskNameEN,TaskNameFR,TaskNameTR,OrderNB) VALUES(?,?,?, ?,'" + ((String)null) + "')";
            // The trimmed name fills all four name columns, so a new task shows the same text in
            // every language until one is edited.
            sqLiteDatabase.execSQL(string, new Object[]{validatedName, validatedName, validatedName, validatedName});
            sqLiteDatabase.close();
            Toast.makeText(activity, activity.getResources().getString(R.string.task_feedback_ok), Toast.LENGTH_SHORT).show();
            activity.setupToolbar();
            activity.loadTasks();
          } else {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT).show();
          }
        break;
      }
    }
  }
}
