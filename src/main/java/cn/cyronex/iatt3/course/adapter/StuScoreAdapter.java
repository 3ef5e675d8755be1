/*
 * Binds each PaperStu row to a list item showing the student's head image, real name, account and
 * score. convert finds the Member through Course.current using the row's member id and the
 * application's database manager. It then picks an image source: a head file already saved under
 * the user data path, the default icon while downFile fetches that file, or the default icon
 * alone. The ImageView tag under R.id.stu_head records which file the view is waiting for. convert
 * clears it on every bind and sets it before starting a download, and the download callback
 * compares it, so a recycled view now showing another row is not overwritten by a late download.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StuScoreAdapter extends CommonAdapter<PaperStu> {

    /**
     * Kept as an Activity rather than the plain Context the base class gets, because downFile
     * needs runOnUiThread.
     */
    private Activity context;
    private IatApplication iApp;

    public StuScoreAdapter(Activity context, List<PaperStu> adapterData, int layoutId, IatApplication iApp) {
        super(context, adapterData, layoutId);
        this.context = context;
        this.iApp = iApp;
    }

    /**
     * Downloads a member head image into saveFile, then loads it into imageView if the view still
     * waits for that file. On failure nothing happens, so the view keeps the default icon set at bind.
     */
    private void downFile(final File saveFile, long dataId, final ImageView imageView) {
        // The request wraps a serialized FileDownload message carrying the head's data id, built
        // with Utils.centerToBytes.
        HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());

        MyHttpUtils.getInstance().downFile(iApp, map, saveFile, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // The view check and the Glide load are posted to the UI thread through the
                // Activity.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!saveFile.equals(imageView.getTag(R.id.stu_head))) {
                            return;
                        }
                        // Disk caching is turned off, so Glide reads the saved file itself each
                        // time.
                        Glide.with(iApp.getAppContext()).load(saveFile).error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void convert(ViewHolder viewHolder, PaperStu paperStu, Context context) {
        ImageView iconImg = viewHolder.getView(R.id.stu_head);
        TextView nameT = viewHolder.getView(R.id.stu_name);
        TextView accountT = viewHolder.getView(R.id.account);
        TextView scoreT = viewHolder.getView(R.id.score);
        Member member=Course.current.getMember(paperStu.getMemberId(),iApp.getEachDBManager());
        // Clearing the tag first means a download still running for this view's previous row fails
        // the equality check in downFile.
        iconImg.setTag(R.id.stu_head, null);

        if (member!= null&&member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
            // The name is the data id plus getData() as the extension; id 42 with "jpg" gives
            // memberHead/42.jpg.
            final File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());

            // The file's absence is what triggers a download, so a head that was already
            // downloaded is loaded straight from disk on every later bind.
            if (!file.exists()) {
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).into(iconImg);
                iconImg.setTag(R.id.stu_head, file);
                downFile(file,member.getHeadData().getDataId(),iconImg);
            } else {
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(iconImg);
            }
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).into(iconImg);
        }
        // When no member is found, name and account are cleared; the score comes from paperStu.
        if (member != null) {
            nameT.setText(member.getTruename());
            scoreT.setText(paperStu.getScore() + "");
            accountT.setText(member.getAccount());
        } else {
            nameT.setText("");
            scoreT.setText(paperStu.getScore() + "");
            accountT.setText("");
        }

    }
}
