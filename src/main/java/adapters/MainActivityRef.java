package adapters;

import com.galveno.armahamypro.Activities.MainActivity;

/**
 * Holds one MainActivity, fixed at construction. It stays reachable while this object lives.
 */
public final class MainActivityRef {
    public final MainActivity activity;
public MainActivityRef(MainActivity activity) {
  this.activity = activity;
}
}
