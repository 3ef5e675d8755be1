/*
 * Adapter for a list of account id strings, where each row shows the id and a delete icon. Tapping
 * the icon opens a centred confirmation dialog. Confirming removes the account's data and database
 * directories, deletes its rows from the "teacher" table, sends message 6 to the supplied Handler
 * and closes the dialog. CommonAdapter calls convert once for each row it shows.
 */
package cn.cyronex.iatt3.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.util.List;

public class IdListAdapter extends CommonAdapter<String> {
    private Handler handler;
    private IatApplication iApp;
    /**
     * Shared by every row and replaced on each icon tap; the dialog's button listeners read this
     * field, so they act on the most recently opened dialog.
     */
    private Dialog ddialog;

    public IdListAdapter(Context context, List<String> mDatas, int itemLayoutId, IatApplication iApp, Handler handler) {
        super(context, mDatas, itemLayoutId);
        this.iApp = iApp;
        this.handler = handler;
    }

    @Override
    public void convert(ViewHolder holder, final String t, final Context context) {
        holder.setText(R.id.id_item_tv, t);
        ImageView imageView = holder.getView(R.id.id_item_del);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap rather than reused.
                ddialog = new Dialog(context, R.style.Dialog_FS);
                View win = LayoutInflater.from(context).inflate(
                        R.layout.s_delete_dialog, null);
                TextView cancelView = (TextView) win.findViewById(R.id.ziliao);
                TextView deleteView = (TextView) win.findViewById(R.id.close);
                // 关闭
                cancelView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ddialog.dismiss();
                    }
                });
                // 删除
                deleteView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Both directories are named after the account id, e.g. "<dataPath>/1001"
                        // for the id "1001".
                        String dataPath = Utils.getDataPath(context) + "/" + t;
                        String dbPath = Utils.getDbPath(context) + "/" + t;
                        File dataFile = new File(dataPath);
                        File dbFile = new File(dbPath);
                        Utils.deleteDir(dataFile);
                        Utils.deleteDir(dbFile);
                        // Deletes only the rows whose account column equals this id.
                        iApp.getComDBManager().deleteTable("teacher", "account = ?", new String[]{t});
                        // Message code 6 tells the Handler's owner that an account was removed;
                        // what it does next is decided there.
                        handler.sendEmptyMessage(6);
                        ddialog.dismiss();
                    }
                });
                // 对话框中显示自定义对话框界面
                ddialog.setContentView(win);
                ddialog.setCanceledOnTouchOutside(true);
                // 设置自定义对话框的样式位置宽高
                android.view.WindowManager.LayoutParams lp = ddialog
                        .getWindow().getAttributes();
                lp.gravity = Gravity.CENTER;
                // Width is the screen width minus 250 pixels, e.g. 1080 − 250 = 830.
                lp.width = iApp.getScreenWidth() - 250; // 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                // The changed attributes take effect only once they are written back to the
                // window.
                ddialog.getWindow().setAttributes(lp);
                ddialog.show();
            }
        });
    }
}
