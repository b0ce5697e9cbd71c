package sorting;

import com.galveno.armahamypro.Activities.TasksSortActivity;
import database.DataService;
import java.util.ArrayList;
import models.EditTask;

/**
 * Hands on the task repository and task list that TasksSortActivity keeps; shared is the
 * instance that buffers.BufferTable creates.
 */
public class TaskSortHolder {
  public static TaskSortHolder shared;

  public TaskSortHolder() {}

  public DataService getRepository() {
    return TasksSortActivity.taskRepository;
  }

  public ArrayList<EditTask> getTasks() {
    return TasksSortActivity.tasks;
  }
}
