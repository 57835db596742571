/*
 * Keeps one shared SoundPool of up to 10 streams and loads three raw clips into it on init; play
 * takes a sound ID as returned by load. Every init call loads the clips again, even once the
 * instance exists.
 */
package ltd.cccx.zc.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import ltd.cccx.zc.R;

public class SoundPlayUtil {
    private static SoundPlayUtil soundPlayUtil;
    private static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

    public static SoundPlayUtil init(Context context) {
        if (soundPlayUtil == null) {
            soundPlayUtil = new SoundPlayUtil();
        }
        mSoundPlayer.load(context, R.raw.start_car, 1);
        mSoundPlayer.load(context, R.raw.return_car, 1);
        mSoundPlayer.load(context, R.raw.return_car_failure, 1);
        return soundPlayUtil;
    }

    public static void play(int sound) {
        // Full left and right volume, priority 0, no loop and normal rate.
        mSoundPlayer.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
