package adapters;

import com.galveno.armahamypro.Activities.MainActivity;

/**
 * Holds one MainActivity, fixed at construction. It stays reachable while this object lives.
 * Run when the onboarding is skipped or finished, it brings the activity's skip layout into view.
 */
public final class MainActivityRef implements Runnable {
    public final MainActivity activity;
public MainActivityRef(MainActivity activity) {
  this.activity = activity;
}

@Override
public void run() {
  activity.skipLayout.setAlpha(1f);
}
}
