/*
 * Abstract BroadcastReceiver base that adds no members; subclasses supply onReceive.
 */
package app.utils;

import android.content.BroadcastReceiver;

abstract public class BaseReceiver extends BroadcastReceiver {
}
