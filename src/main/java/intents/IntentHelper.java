package intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Builds the targets of an image chooser.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /**
     * Adds to the list one copy of the intent for each app that handles it, each copy aimed at
     * that app's package.
     */
    public static void addIntents(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resolved = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolved) {
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(resolveInfo.activityInfo.packageName);
            list.add(targetedIntent);
        }
    }
}
