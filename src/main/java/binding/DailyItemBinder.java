package binding;

/** The action of one bubble option: BubbleDialog runs it when the option's button is clicked. */
public interface DailyItemBinder {
  void onOptionClick();
}
