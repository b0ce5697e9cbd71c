/*
 * Completion listener that releases a MediaPlayer once playback ends; AppUtils.playSound attaches
 * it to each player.
 */
package app.utils;

import android.media.MediaPlayer;

public final class ReleaseOnCompletion implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
