/*
 * Declares one callback that relays a SeekBar's new progress and whether the user caused the
 * change.
 */
package cn.cyronex.iatt3.course.view;

import android.widget.SeekBar;

public interface ProgressCallback {
    void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser);
}
