/*
 * Static helpers shared by the app: date arithmetic and formatting, reading the saved language
 * code, and sound and vibration feedback. playSound checks the global soundEnabled flag, plays a
 * raw resource through the MediaPlayer kept in _player, scales its volume from the music stream,
 * and leaves release to ReleaseOnCompletion. getSavedLanguage reads the default preferences under
 * the key that LocaleUtils.setAppLanguage writes, so both depend on PREF_LANGUAGE_KEY. The class
 * is abstract and has only static members, so it is used without instances.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import locale.LanguageCodes;

abstract public class AppUtils {
    public static int colorBackground = Color.parseColor("#f7f7f7");
    public static int colorWhite = Color.parseColor("#ffffff");
    public static int colorCard = Color.parseColor("#f2edf5");
    public static String PHOTO_PATH_SUFFIX = "/photo.jpg";
    public static int REQUEST_CODE = 10001;
    public static String labelOne = "صبي";
    public static String labelTwo = "بنت";


    /**
     * Adds days in the default time zone, and Calendar.DATE carries into the next month or year.
     * For example, the 30th of a 31-day month plus 3 lands on the 2nd of the next month, and a
     * negative count moves backward.
     */
    public static Date addDays(Date date, int days) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }


    /**
     * Holds only the most recent player, since each playSound call replaces it; earlier players
     * are released by their own completion listener.
     */
    public static MediaPlayer _player;
    public static String PREFS_NAME = "MyPreferences";
    public static String PREF_LANGUAGE_KEY = "language";
    public static int DEFAULT_LANGUAGE_INDEX = 2;
    public static String PREF_ONBOARDING = "config_isboarding";
    public static String PREF_SOUND = "config_withsounds";
    public static String PREF_CURRENCY = "config_currency";
    public static String PREF_MONEY = "config_money";


    public static Boolean soundEnabled = true;
    public static int DEFAULT_LIMIT = 50;

    /**
     * Falls back to the code at DEFAULT_LANGUAGE_INDEX in LanguageCodes when no language has been
     * saved.
     */
    public static String getSavedLanguage(android.content.Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_LANGUAGE_KEY,
                LanguageCodes.codeAt(DEFAULT_LANGUAGE_INDEX));
    }

    public static String formatDate(Date date, String lang, String simpleDateFormatValue) {
        return new SimpleDateFormat(simpleDateFormatValue, new Locale(lang)).format(date);
    }

    /**
     * Uses a fixed English-locale day-month-year pattern with two-digit day and month, so the
     * fifth of March prints as 05-03 followed by the four-digit year.
     */
    public static String formatDefaultDate(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", new Locale("en")).format(date);
    }


    public static void playSound(android.content.Context context, int soundId) {
        // When sounds are off, the method returns before any player is created.
        if (!soundEnabled) {
            return;
        }
        try {
            _player = MediaPlayer.create(context, soundId);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Example with a stream maximum of 15: steps is 16, and a current volume of 8 gives 1
            // - log(8)/log(16) = 0.25, while 15 gives 1 - log(1)/log(16) = 1.0.
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 1;
            // Volume is 1 - log(steps - stream volume) / log(steps), with steps one more than the
            // stream's maximum: it rises from 0 at a stream volume of 0 to 1.0 at the maximum.
            final float vol = (float) (1 - Math.log(maxVolume - currentVolume) / Math.log(maxVolume));
            _player.setVolume(vol, vol);
            _player.start();
            _player.setOnCompletionListener(new ReleaseOnCompletion());

        } catch (Exception e) {
            // Any failure during setup ends here and is logged, and the sound is skipped. This
            // includes MediaPlayer.create returning null for a resource it cannot play.
            Log.d("TAG", String.valueOf(e.getMessage()));
        }
    }

    public static void vibrate(android.content.Context context) {

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and later take a one-shot VibrationEffect, while older versions use the plain
        // duration overload; both vibrate for 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(500);
        }


    }
}
