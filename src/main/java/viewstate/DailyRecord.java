package viewstate;

import models.DailyTask;

/**
 * The tag of a daily row's check and more images: the task, its position in the list, the score
 * payload the row shows ("1" when unscored or checked) and the check icon it stands at.
 */
public final class DailyRecord {
  public DailyTask task;

  public int position;

  public String payload;

  public int iconRes;
}
