/*
 * Lists the current act's contents that have at least one mark, and on a tap opens the screen that
 * matches the tapped content's type. onCreate filters Act.current's contents into the list the
 * adapter draws. The click handler first stores the tapped content back into Act.current, so every
 * later check reads it through Act.current. Contents of type 24000 with mime type 3 and an office
 * or PDF extension must exist locally at full length before they open; otherwise downFile fetches
 * them, and the content's isDown flag stops a second download from starting while one runs. Every
 * screen that opens gets the extra "type" = "mark".
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.course.adapter.PaperMarkAdapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaperMarkActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.act_listview)
    ListView actListview;

    /**
     * Filled in onCreate with only the contents whose mark count is above zero; the adapter is
     * built on this list.
     */
    private List<Content> contents;

    /**
     * Folder holding the current course's act files: the user data path, the course id, then
     * actFile. With user data path /u and course id 7 it is /u/7/actFile, and the click handler
     * builds the same folder for its file names.
     */
    private String lessonPath;
    private IatApplication iApp;
    private PaperMarkAdapter adapter;

    /**
     * 下载文件
     *
     * @param file    本地路径
     */
    private void downFile(final File file, final Content content) {
        // Requests the file by the content's data id under request code 200002. Success only
        // clears the downloading flag. Failure also deletes the file, so the next tap finds no
        // file and starts over.
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(content.getData().getDataId());
        byte[] data = builder.build().toByteArray();
        HashMap<String, Object> reqMap = Utils.centerToBytes(200002, data);
        MyHttpUtils.getInstance().downFile(iApp, reqMap, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                file.delete();
                content.setDown(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.paper_mark_activity);
        ButterKnife.inject(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplicationContext();
        getSupportActionBar().hide();
        //课程path
        lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
        contents = new ArrayList<>();
        // Keeps the source order. With mark counts 0, 2, 1 the list holds the second and third
        // contents.
        List<Content> list = Act.current.getContent().getContents(iApp.getEachDBManager());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMarkCnt() > 0) {
                contents.add(list.get(i));
            }
        }
        adapter = new PaperMarkAdapter(this, contents, R.layout.act_item, iApp, lessonPath);
        actListview.setAdapter(adapter);
        actListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击处理
                Content c = (Content) ((ListView) parent).getItemAtPosition(position);
                // When Act.current is null the tap is ignored. Otherwise the tapped content
                // replaces Act.current's content before any type check reads it.
                if (Act.current != null) {
                    Act.current.setContent(c);
                    Intent intent;
                    // For these contents the data field holds the file extension, and the local
                    // name is dataId.ext. For example, data id 15 with pdf gives
                    // .../actFile/15.pdf.
                    if (Act.current.getContent().getType() == 24000
                            && Act.current.getContent().getData().getMimeType() == 3) {
                        //文件类型
                        String ext = Act.current.getContent().getData().getData();
                        File file = new File(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/"
                                + "actFile" + "/" + Act.current.getContent().getData().getDataId() + "." + ext);
                        // Only these extensions get the local-file and length checks; any other
                        // extension opens FileDataActActivity at once.
                        if (ext.endsWith("doc") || ext.endsWith("docx") || ext.endsWith("xls") || ext.endsWith("xlsx") || ext.endsWith("ppt") || ext.endsWith("pptx") || ext.endsWith("pdf")) {
                            // With no local file, the first tap sets isDown and starts a download,
                            // and later taps only show the in-progress toast while isDown stays
                            // set. No screen opens on either path.
                            if (!file.exists()) {
                                if (Act.current.getContent().isDown()) {
                                    Toast.makeText(PaperMarkActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PaperMarkActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                    Act.current.getContent().setDown(true);
                                    downFile(file, Act.current.getContent());
                                }
                                return;
                            } else {
                                long fileLen = file.length();
                                // A data length of 0 skips the size check, so any existing file
                                // opens.
                                if (Act.current.getContent().getData().getDataLen() == 0) {
                                    intent = new Intent(PaperMarkActivity.this, FileDataActActivity.class);
                                } else if (fileLen < Act.current.getContent().getData().getDataLen()) {
                                    //未下载完成
                                    if (Act.current.getContent().isDown()) {
                                        ToastUtils.showShortToast(getString(R.string.data_downing));
                                    } else {
                                        // A file shorter than the data length, e.g. 400 bytes
                                        // against 1000, is deleted and requested again unless its
                                        // download is still running. A file of 1000 bytes or more
                                        // opens normally.
                                        file.delete();
                                        Toast.makeText(PaperMarkActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                        Act.current.getContent().setDown(true);
                                        downFile(file, Act.current.getContent());
                                    }
                                    return;
                                } else {
                                    intent = new Intent(PaperMarkActivity.this, FileDataActActivity.class);
                                }
                            }
                        } else {
                            intent = new Intent(PaperMarkActivity.this, FileDataActActivity.class);
                        }

                    } else {
                        //正在下载时不跳转
                        if (Act.current.getContent().isDown()) {
                            //提示正在下载中
                            ToastUtils.showShortToast(getString(R.string.data_downing));
                            return;
                        } else {
                            // Types 24001 and 24002 have their own screens; every other type falls
                            // back to DataActActivity. None of them opens while isDown is set.
                            if (Act.current.getContent().getType() == 24001)
                                intent = new Intent(PaperMarkActivity.this, OptionActActivity.class);
                            else if (Act.current.getContent().getType() == 24002)
                                intent = new Intent(PaperMarkActivity.this, ReplyActActivity.class);
                            else
                                intent = new Intent(PaperMarkActivity.this, DataActActivity.class);
                        }

                    }
                    // Only the paths that chose a screen reach here; the download branches return
                    // early.
                    intent.putExtra("type", "mark");
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs from the injector's listener on the back image and only closes this screen.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
