package cn.cyronex.iatt3.own.videoutils;

/**
 * Progress and result of Compressor.execCommand, delivered on the UI thread. message and reason
 * carry ffmpeg's output (one line for progress, all of it at the end).
 */
public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
