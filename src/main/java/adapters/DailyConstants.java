package adapters;

/** Constant value read by the dialog listeners. */
public final class DailyConstants {
  public static final int VALUE = 0;
}
