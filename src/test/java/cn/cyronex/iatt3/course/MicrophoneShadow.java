package cn.cyronex.iatt3.course;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A microphone for the voice screens: Robolectric's own AudioRecord shadow names a minimum buffer (22050 bytes for
 * 44.1 kHz stereo 16 bit) that is no whole number of frames, so AudioRecord refuses it; a device gives whole frames.
 */
@Implements(AudioRecord.class)
public class MicrophoneShadow {

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return 4096;
    }
}
