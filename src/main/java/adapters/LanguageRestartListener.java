/*
 * Dialog button handler that reloads LanguageActivity so a newly chosen language takes effect.
 */
package adapters;

import android.content.DialogInterface;

import com.galveno.armahamypro.Activities.LanguageActivity;

public final class LanguageRestartListener implements DialogInterface.OnClickListener {
    public final int mode;
  public LanguageRestartListener(LanguageActivity activity, int mode) {
      this.mode = mode;
     this.activity = activity;
  }
  public final LanguageActivity activity;
@Override
  public final void onClick(DialogInterface dialog, int which) {
    // Mode 0 also calls finishAffinity, which closes this activity and those below it in the task;
    // other modes only recreate the screen.
    switch (this.mode) {
        case 0: {
          activity.recreate();
          activity.finishAffinity();
        break;
        }
      default: {
          activity.recreate();
        break;
      }
    }
  }
}
