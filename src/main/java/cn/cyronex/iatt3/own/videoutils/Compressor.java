/*
 * Prepares and runs an external ffmpeg process. loadBinary stores the first executable ffmpeg it
 * finds in binary, and execCommand needs that field set beforehand, or it fails at once without
 * starting a thread. Each command gets its own thread, which streams ffmpeg's merged output line
 * by line and ends with exactly one success or failure call.
 */
package cn.cyronex.iatt3.own.videoutils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg program with an argument string such as "-y -i in.mp4 ... out.mp4". loadBinary
 * finds ffmpeg on the PATH; execCommand runs it on a worker thread and reports on the UI thread.
 * The arguments are split at whitespace, so paths must not contain spaces.
 */
public class Compressor {
    private final Activity activity;
    /**
     * Absolute path of the found ffmpeg; it stays null until a loadBinary call succeeds, and a
     * later failed search leaves an earlier path in place.
     */
    private String binary;

    public Compressor(Activity activity) {
        this.activity = activity;
    }

    public void loadBinary(InitListener listener) {
        String path = System.getenv("PATH");
        if (path != null) {
            // PATH entries are checked in order and the first match wins; for "/a:/b", /a/ffmpeg
            // is tried before /b/ffmpeg.
            for (String dir : path.split(File.pathSeparator)) {
                File file = new File(dir, "ffmpeg");
                if (file.isFile() && file.canExecute()) {
                    binary = file.getAbsolutePath();
                    listener.onLoadSuccess();
                    return;
                }
            }
        }
        listener.onLoadFail("ffmpeg not found on PATH");
    }

    public void execCommand(String cmd, final CompressListener listener) {
        if (binary == null) {
            listener.onExecFail("ffmpeg not loaded");
            return;
        }
        final List<String> command = new ArrayList<>();
        command.add(binary);
        // Trimming first keeps a leading space from becoming an empty argument; " -y -i a.mp4
        // b.mp4" gives -y, -i, a.mp4, b.mp4 after the binary.
        command.addAll(Arrays.asList(cmd.trim().split("\\s+")));
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                int code;
                try {
                    // Stderr is merged into the one stream read below, since ffmpeg prints its
                    // progress there.
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecProgress(progress);
                            }
                        });
                    }
                    // Only an exit code of 0 counts as success.
                    code = process.waitFor();
                } catch (Exception e) {
                    // Any exception, such as a failed start or an interrupted wait, sets code to
                    // -1, so the run is reported as failed with the error text appended.
                    output.append(e);
                    code = -1;
                }
                final boolean success = code == 0;
                final String message = output.toString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onExecSuccess(message);
                        } else {
                            listener.onExecFail(message);
                        }
                    }
                });
            }
        }).start();
    }
}
