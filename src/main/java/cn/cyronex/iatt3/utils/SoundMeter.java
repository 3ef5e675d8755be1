package cn.cyronex.iatt3.utils;

import android.media.MediaRecorder;

/**
 * 语音录制(AMR), 录制中可读取音量
 */
public class SoundMeter {

    private final String dirPath;
    private MediaRecorder recorder;

    public SoundMeter(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * 开始录音, 文件为 dirPath/fileName
     */
    public void start(String fileName) {
        if (recorder != null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(dirPath + "/" + fileName);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 录音时间过短时 stop 会抛出异常
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 上次调用以来的最大音量, 约 0 到 12
     */
    public double getAmplitude() {
        if (recorder != null) {
            return recorder.getMaxAmplitude() / 2700.0;
        }
        return 0;
    }
}
