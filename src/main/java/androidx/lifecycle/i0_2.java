package androidx.lifecycle;

import androidx.appcompat.widget.a0_2;

import com.galveno.armahamypro.Activities.TasksSortActivity;
import java.util.ArrayList;
import models.EditTask;

/**
 * Hands on the task repository and task list that TasksSortActivity keeps; h is the shared
 * instance that r0.c_2 creates.
 */
public class i0_2 {
  public static i0_2 h;

  public i0_2() {}

  public a0_2 d() {
    return TasksSortActivity.taskRepository;
  }

  public ArrayList<EditTask> g() {
    return TasksSortActivity.tasks;
  }
}
