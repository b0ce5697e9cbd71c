package touch;

import androidx.recyclerview.widget.RecyclerView;

import sorting.TaskSortAdapter;

/** What a drag does to the task list: moves a task over another, saves the order on drop. */
public class TaskMoveCallback {
  public final TaskSortAdapter adapter;

  public TaskMoveCallback(TaskSortAdapter adapter) {
    this.adapter = adapter;
  }

  /** Puts the dragged task at the target's place. */
  public void onMove(RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
    adapter.moveTask(dragged.getAdapterPosition(), target.getAdapterPosition());
  }

  public void onDrop() {
    adapter.saveOrder();
  }

  /** Puts a row that was dragged back into its plain state. */
  public void resetView(RecyclerView.ViewHolder holder) {
    holder.itemView.setTranslationY(0f);
    holder.itemView.setAlpha(1f);
  }
}
