package viewstate;

import models.EditTask;

/**
 * The task-edit row's data, set by RowAdapter as the highlight switch's tag on every bind, so the
 * switch's listener reads the row's current task.
 */
public final class TaskEditRowState {
  public EditTask task;

  public int position;
}
