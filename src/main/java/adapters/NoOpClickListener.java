/*
 * Dialog button listener whose onClick does nothing, so the button only closes the dialog. The two
 * shared instances avoid creating one per dialog, and onClick ignores mode.
 */
package adapters;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener defaultInstance = new NoOpClickListener(0);
    public static final NoOpClickListener cancelInstance = new NoOpClickListener(1);
    public final int mode;
  public NoOpClickListener(int mode) {this.mode = mode;}
   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
