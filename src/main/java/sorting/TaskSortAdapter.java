/*
 * Shows a list of tasks for dragging into a new order and writes that order to the database. Each
 * row shows the task's name in the language saved in the app settings. moveTask changes the list
 * in memory and tells the RecyclerView to animate the move. saveOrder then stores each task's
 * current position, so moves must come first and saveOrder after them.
 */
package sorting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.AppUtils;
import com.galveno.armahamypro.R;
import database.DatabaseHelper;
import java.util.ArrayList;
import models.EditTask;

/** The sort screen's rows: each task under the current language's name. */
public class TaskSortAdapter extends RecyclerView.Adapter<TaskSortAdapter.TaskHolder> {
  /**
   * The list the caller passed in, kept without a copy. moveTask reorders it in place, so the
   * caller sees the new order as well.
   */
  private final ArrayList<EditTask> tasks;

  private final Context context;

  private final String language;

  public TaskSortAdapter(ArrayList<EditTask> tasks, Context context) {
    this.tasks = tasks;
    this.context = context;
    // The language is read only once, here, so a language change shows only in a newly built
    // adapter.
    language = AppUtils.getSavedLanguage(context);
  }

  @Override
  public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sort_task, parent, false));
  }

  @Override
  public void onBindViewHolder(TaskHolder holder, int position) {
    EditTask task = tasks.get(position);
    // Any language code other than ar, tr or fr falls back to the English name.
    if (language.equals("ar")) {
      holder.name.setText(task.nameAr);
    } else if (language.equals("tr")) {
      holder.name.setText(task.nameTr);
    } else if (language.equals("fr")) {
      holder.name.setText(task.nameFr);
    } else {
      holder.name.setText(task.nameEn);
    }
  }

  @Override
  public int getItemCount() {
    return tasks.size();
  }

  /** Takes the task out of from and puts it in at to. */
  public void moveTask(int from, int to) {
    // remove(from) shifts the later items left before add(to) inserts, so the task lands at index
    // to. For example, moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A].
    tasks.add(to, tasks.remove(from));
    // Reports a single move, so the RecyclerView animates that one row instead of rebinding the
    // whole list.
    notifyItemMoved(from, to);
  }

  /** Writes each task's place in the list as its OrderNB, 0 to n-1. */
  public void saveOrder() {
    SQLiteDatabase database = new DatabaseHelper(context).getWritableDatabase();
    // All updates share one transaction. If any update throws, endTransaction runs without
    // setTransactionSuccessful and none of the new positions are kept.
    database.beginTransaction();
    try {
      for (int i = 0; i < tasks.size(); i++) {
        // OrderNB is the list index. After the move above, B gets 0, C gets 1 and A gets 2.
        database.execSQL("UPDATE Tasks SET OrderNB=? WHERE _id=?", new Object[]{i, tasks.get(i).taskID});
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    database.close();
  }

  public static class TaskHolder extends RecyclerView.ViewHolder {
    public final TextView name;

    public TaskHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.txtTask);
    }
  }
}
