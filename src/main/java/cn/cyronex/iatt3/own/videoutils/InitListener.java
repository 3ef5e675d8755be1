/*
 * Reports whether loadBinary found an executable ffmpeg on the PATH.
 */
package cn.cyronex.iatt3.own.videoutils;

/**
 * Result of Compressor.loadBinary.
 */
public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
