/*
 * Abstract subclass of AlarmReceiver that adds nothing, so its subclasses inherit AlarmReceiver's
 * behavior unchanged.
 */
package adapters;

import com.galveno.armahamypro.Utilities.AlarmReceiver;

public abstract class BaseAlarmReceiver extends AlarmReceiver {
}
