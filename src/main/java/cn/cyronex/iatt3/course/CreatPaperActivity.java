/*
 * Builds a paper from question items, or a task when the launch extra "type" is not "paper". The
 * user also picks a chapter, knowledge text, visibility and publish mode, and the result is sent
 * to the server. The items live in the public static lists contentPbs and contents; this class
 * empties them in onCreate and otherwise only reads them and removes from them, and onResume
 * redraws the list from them with initContent. Each item's media is kept under addActPath, in
 * files named by the item's 1-based number, so removing an item deletes its files and renames the
 * later ones down by one. subAct checks the form, wraps all items in one PAPER content, attaches
 * the local files and sends either a course act or a plan content request, depending on addType.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.adapter.ChapterAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.data.adapter.ResChapterAdapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;

//新建作业
public class CreatPaperActivity extends BaseActivity {
    //返回按钮
    @InjectView(R.id.img_back)
    ImageView imgBack;
    //作业名称输入框
    @InjectView(R.id.paper_name)
    EditText paperName;
    //作业名称清空按钮
    @InjectView(R.id.name_del)
    ImageView nameDel;
    //作业试题个数、分数
    @InjectView(R.id.num_score)
    TextView numScore;
    //预览作业按钮
    @InjectView(R.id.look_btn)
    TextView lookBtn;
    //作业试题列表层
    @InjectView(R.id.act_list_layout)
    LinearLayout actListLayout;
    //添加作业按钮
    @InjectView(R.id.add_act)
    ImageView addAct;
    //添加自主题
    @InjectView(R.id.reply_btn)
    TextView replyBtn;
    //添加单选组合题
    @InjectView(R.id.option1_btn)
    TextView option1Btn;
    //添加多选组合题
    @InjectView(R.id.option2_btn)
    TextView option2Btn;
    //引用题
    @InjectView(R.id.quote_btn)
    TextView quoteBtn;
    //作业类型选择层
    @InjectView(R.id.act_type_layout)
    LinearLayout actTypeLayout;
    //章节标题
    @InjectView(R.id.chapter_name_tv)
    TextView chapterNameTv;
    //选择章节按钮
    @InjectView(R.id.chapter_layout)
    LinearLayout chapterLayout;
    //知识点标题
    @InjectView(R.id.know_tv)
    TextView knowTv;
    //选择知识点按钮
    @InjectView(R.id.know_layout)
    LinearLayout knowLayout;
    //权限标题
    @InjectView(R.id.power_tv)
    TextView powerTv;
    //选择权限按钮
    @InjectView(R.id.power_layout)
    LinearLayout powerLayout;
    //允许分组
    @InjectView(R.id.group_switch)
    Switch groupSwitch;
    //允许分组按钮
    @InjectView(R.id.group_layout)
    LinearLayout groupLayout;
    //发布选择标记1
    @InjectView(R.id.push_iv1)
    ImageView pushIv1;
    //发布选择按钮1--立即发布
    @InjectView(R.id.push_layout1)
    LinearLayout pushLayout1;
    //发布选择标记2
    @InjectView(R.id.push_iv2)
    ImageView pushIv2;
    //发布选择按钮2--保存草稿
    @InjectView(R.id.push_layout2)
    LinearLayout pushLayout2;
    //发布选择标记3
    @InjectView(R.id.push_iv3)
    ImageView pushIv3;
    //发布选择按钮3--定时发布
    @InjectView(R.id.push_layout3)
    LinearLayout pushLayout3;
    //发布按钮
    @InjectView(R.id.push_tv)
    TextView pushTv;
    //时间标题
    @InjectView(R.id.shijian)
    TextView timeTv;
    //时间选择按钮
    @InjectView(R.id.shijian_layout)
    LinearLayout timeLayout;
    //呈现方式按钮
    @InjectView(R.id.data_btn)
    TextView dataBtn;

    //标题1
    @InjectView(R.id.title)
    TextView titleTv;
    //标题2
    @InjectView(R.id.title2)
    TextView title2Tv;

    //允许多答
    @InjectView(R.id.allow_option_switch)
    Switch allowOptionSwitch;

    /**
     * Row holding allowOptionSwitch. onCreate shows it when adding to a course of type 18001, and
     * subAct copies the switch into the act only while this row is visible.
     */
    @InjectView(R.id.allow_option_layout)
    LinearLayout allowOptionLayout;

    /**
     * Hidden together with the three publish rows when addType is 1.
     */
    @InjectView(R.id.push_line)
    View pushLine;

    /**
     * Each show method creates its own dialog into this field, and every button inside the dialogs
     * dismisses through this field. It therefore always refers to the dialog opened most recently.
     */
    private Dialog lDialog;

    /**
     * Application object. It supplies the user data path, the DB manager for chapter lookups and
     * the screen width, and it is passed to every MyHttpUtils call.
     */
    private IatApplication iApp;

    /**
     * Pattern "yyyy-MM-dd HH:mm". It formats the selector's bounds, and subAct parses the text in
     * timeTv with it, so the selector output and this pattern must agree. For example, "2030-01-02
     * 08:30" parses, while a string with seconds added would still parse because extra trailing
     * text is ignored.
     */
    private SimpleDateFormat ymdhm;

    private ImagePicker imagePicker;

    /**
     * Folder under the user data path for the items' local media. Names combine a kind with the
     * 1-based item number: for item 3, data3.jpg or data3.h5 holds its content, correct3.jpg or
     * correct3.h5 its reply answer, and dataa3.jpg, datab3.jpg and so on its options. onCreate
     * creates the folder and onDestroy deletes it.
     */
    private String addActPath;

    //当前编辑的试题
    public static Content Content;
    /**
     * Proto of the item being edited; the edit button sets it together with Content.
     */
    public static CommunalProto.ContentPb ContentPb_2;

    /**
     * Items in display order. Index i is item number i+1, and that number appears in every file
     * name of the item and becomes its seqNum when sent.
     */
    public static List<CommunalProto.ContentPb> contentPbs;
    /**
     * Parallel list to contentPbs; onCreate replaces both with empty lists.
     */
    public static List<Content> contents;
    /**
     * Set or cleared only in the knowledge dialog. subAct adds a knowledge entry only when it is
     * non-empty.
     */
    private String knowData;//知识点内容
    /**
     * Comes from the launch extra "type", and onCreate compares it to "paper" without a null
     * check. The extra is therefore required: without it, type.equals throws.
     */
    private String type;//paper为作业
    /**
     * subAct sends 23002 for 0 and 23004 for 1.
     */
    private int publicType = 0;//0为公开；1为私有;
    /**
     * Leaf chapter picked in the chapter dialog while addType is 0. subAct refuses to send while
     * it is null, and its chapter id goes into the act.
     */
    private ChapterBean chapterBean;
    /**
     * Leaf plan chapter picked while addType is 1. subAct requires it, and its id goes into the
     * plan content request.
     */
    private ResChapterBean chapterBean2;

    /**
     * Read from the "addtype" extra and defaults to 0. It selects the chapter source, which
     * publish rows are hidden and which request subAct sends.
     */
    private int addType;//0为课程添加；1为计划添加
    /**
     * onCreate starts it at 1, so an act is a draft unless another row is picked. The value 2
     * makes subAct require a future time in timeTv.
     */
    private int pushType;//0为立即发布；1为保存草稿；2为定时发布

    //下载文件
    private void downFile(final File file, long fileId) {
        // Packs a FileDownload request for fileId under code 200002, and MyHttpUtils writes the
        // download into file. Both callbacks are empty, so the only later sign of success is that
        // the file exists on the next initContent pass.
        HashMap<String, Object> map = Utils.centerToBytes(200002
                , CommunalProto.FileDownload.newBuilder().setId(fileId).build().toByteArray());

        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    //生成试题列表
    private void initContent() {
        // Rebuilds every row from the list, so one call after a remove or a return from another
        // screen brings the view back in step. The score total is summed again from zero on each
        // run.
        actListLayout.removeAllViews();
        int score = 0;
        // position is copied into a final local, so each row's listeners keep the index that the
        // row was built at until the next rebuild.
        for (int index = 0; index < contentPbs.size(); index++) {
            final int position = index;
            final CommunalProto.ContentPb pb = contentPbs.get(position);

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(CreatPaperActivity.this)
                    .inflate(R.layout.paper_content_item, null);

            TextView type = (TextView) linearLayout.findViewById(R.id.type);
            TextView title = (TextView) linearLayout.findViewById(R.id.title);
            ImageView edit = (ImageView) linearLayout.findViewById(R.id.edit);
            ImageView remove = (ImageView) linearLayout.findViewById(R.id.remove);
            ImageView del = (ImageView) linearLayout.findViewById(R.id.del);
            ImageView more = (ImageView) linearLayout.findViewById(R.id.more);

            type.setBackgroundResource(R.drawable.act_type_option);
            type.setTextColor(Color.parseColor("#EE737F"));

            //下载对应的资源
            if (pb.getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                if (pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                    File file = new File(this.addActPath + "/data" + (position + 1) + ".h5");
                    if (!file.exists() && pb.getDataResource().getId() > 0) {
                        downFile(file, pb.getDataResource().getId());
                    }
                } else if (pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_IMAGE) {
                    File file = new File(this.addActPath + "/data" + (position + 1) + ".jpg");
                    if (!file.exists() && pb.getDataResource().getId() > 0) {
                        downFile(file, pb.getDataResource().getId());
                    }
                }
            }

            //回复题
            if (pb.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
                type.setText(getString(R.string.reply));
                // Only reply and option items add to the score; data items add nothing, so the
                // header total counts questions only.
                score += pb.getReplyContent().getScore();
                // The reply's answer resource is fetched as correctN.h5 or correctN.jpg, where N
                // is position+1.
                if (pb.getReplyContent().getCorrect() != null)
                    if (pb.getReplyContent().getCorrect().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                        if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                            File file = new File(this.addActPath + "/correct" + (position + 1) + ".h5");
                            if (!file.exists() && pb.getReplyContent().getCorrect().getId() > 0) {
                                downFile(file, pb.getReplyContent().getCorrect().getId());
                            }
                        } else if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_IMAGE) {
                            File file = new File(this.addActPath + "/correct" + (position + 1) + ".jpg");
                            if (!file.exists() && pb.getReplyContent().getCorrect().getId() > 0) {
                                downFile(file, pb.getReplyContent().getCorrect().getId());
                            }
                        }
                    }
            } else if (pb.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
                score += pb.getOptionContent().getScore();
                if (pb.getOptionContent().getIsMult()) {
                    type.setText(getString(R.string.mult));
                } else {
                    type.setText(getString(R.string.only));
                }

                // Option i takes the letter 'a'+i in its file name. For item 2, option 0 is
                // dataa2.jpg and option 3 is datad2.jpg; the branches give letters for options 0
                // to 11.
                for (int i = 0; i < pb.getOptionContent().getOptionsCount(); i++) {
                    CommunalProto.OptionItemPb options = pb.getOptionContent().getOptions(i);
                    if (options.getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                        File file = null;
                        if (i == 0) {
                            file = new File(this.addActPath + "/dataa" + (position + 1) + ".jpg");
                        } else if (i == 1) {
                            file = new File(this.addActPath + "/datab" + (position + 1) + ".jpg");
                        } else if (i == 2) {
                            file = new File(this.addActPath + "/datac" + (position + 1) + ".jpg");
                        } else if (i == 3) {
                            file = new File(this.addActPath + "/datad" + (position + 1) + ".jpg");
                        } else if (i == 4) {
                            file = new File(this.addActPath + "/datae" + (position + 1) + ".jpg");
                        } else if( i== 5){
                            file = new File(this.addActPath + "/dataf" + (position + 1) + ".jpg");
                        }else if(i ==6){
                            file =  new File(this.addActPath + "/datag" + (position + 1) + ".jpg");
                        }else if(i == 7){
                            file =  new File(this.addActPath + "/datah" + (position + 1) + ".jpg");
                        }else if(i ==8){
                            file =  new File(this.addActPath + "/datai" + (position + 1) + ".jpg");
                        }else if(i == 9){
                            file =  new File(this.addActPath + "/dataj" + (position + 1) + ".jpg");
                        }else if(i == 10){
                            file =  new File(this.addActPath + "/datak" + (position + 1) + ".jpg");
                        }else if(i ==11){
                            file =  new File(this.addActPath + "/datal" + (position + 1) + ".jpg");
                        }
                        if (!file.exists() && options.getDataResource().getId() > 0) {
                            downFile(file, options.getDataResource().getId());
                        }
                    }
                }
            } else {
                type.setText(getString(R.string.data));
            }

            // Rows are numbered from 1. An item with an empty name shows as, for example,
            // "3.[H5]".
            if( Utils.isNoEmpty(pb.getContentName())){
                title.setText((position + 1) + "." + pb.getContentName());
            }else {
                title.setText((position + 1) + ".[H5]");
            }

            // more opens the row's action buttons and del closes them again. del only collapses
            // this menu and changes no data.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit.setVisibility(View.VISIBLE);
                    remove.setVisibility(View.VISIBLE);
                    del.setVisibility(View.VISIBLE);
                    more.setVisibility(View.GONE);
                }
            });

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit.setVisibility(View.GONE);
                    remove.setVisibility(View.GONE);
                    del.setVisibility(View.GONE);
                    more.setVisibility(View.VISIBLE);
                }
            });

            // A remove shifts every later item down one place. Their files are renamed to match
            // the new numbers before the list is redrawn, because file names are tied to
            // positions.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//移除，要针对后面的文件名进行处理
                    // contentPbs and contents are kept index-aligned, and edit reads
                    // contents.get(position) for the row built from contentPbs.get(position), so
                    // both lose the entry at position.
                    contentPbs.remove(position);
                    contents.remove(position);
                    //删除内容的文件
                    if (pb.getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                        if (pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                            File file = new File(CreatPaperActivity.this.addActPath + "/data" + (position + 1) + ".h5");
                            if (file.exists()) {
                                file.delete();
                            }
                        } else if (pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_IMAGE) {
                            File file = new File(CreatPaperActivity.this.addActPath + "/data" + (position + 1) + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    //删除回复题答案的文件
                    if (pb.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
                        if (pb.getReplyContent().getCorrect() != null) {
                            if (pb.getReplyContent().getCorrect().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                                if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                                    File file = new File(CreatPaperActivity.this.addActPath + "/correct" + (position + 1) + ".h5");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } else if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_IMAGE) {
                                    File file = new File(CreatPaperActivity.this.addActPath + "/correct" + (position + 1) + ".jpg");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                    //删除组合题选项的文件
                    if (pb.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
                        // Deletes the option images under the same letter scheme initContent uses,
                        // for example datac2.jpg for option 2 of item 2.
                        File file = null;
                        for (int i = 0; i < pb.getOptionContent().getOptionsCount(); i++) {
                            if (pb.getOptionContent().getOptions(i).getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                                if (i == 0) {
                                    file = new File(CreatPaperActivity.this.addActPath + "/dataa" + (position + 1) + ".jpg");
                                } else if (i == 1) {
                                    file = new File(CreatPaperActivity.this.addActPath + "/datab" + (position + 1) + ".jpg");
                                } else if (i == 2) {
                                    file = new File(CreatPaperActivity.this.addActPath + "/datac" + (position + 1) + ".jpg");
                                } else if (i == 3) {
                                    file = new File(CreatPaperActivity.this.addActPath + "/datad" + (position + 1) + ".jpg");
                                } else if (i == 4) {
                                    file = new File(CreatPaperActivity.this.addActPath + "/datae" + (position + 1) + ".jpg");
                                } else  if( i== 5){
                                    file = new File(CreatPaperActivity.this.addActPath + "/dataf" + (position + 1) + ".jpg");
                                }else if(i ==6){
                                    file =  new File(CreatPaperActivity.this.addActPath + "/datag" + (position + 1) + ".jpg");
                                }else if(i == 7){
                                    file =  new File(CreatPaperActivity.this.addActPath + "/datah" + (position + 1) + ".jpg");
                                }else if(i ==8){
                                    file =  new File(CreatPaperActivity.this.addActPath + "/datai" + (position + 1) + ".jpg");
                                }else if(i == 9){
                                    file =  new File(CreatPaperActivity.this.addActPath + "/dataj" + (position + 1) + ".jpg");
                                }else if(i == 10){
                                    file =  new File(CreatPaperActivity.this.addActPath + "/datak" + (position + 1) + ".jpg");
                                }else if(i ==11){
                                    file =  new File(CreatPaperActivity.this.addActPath + "/datal" + (position + 1) + ".jpg");
                                } else {
                                    file = null;
                                }
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }

                    // After the remove, index i holds the item that used to be number i+2, so its
                    // files move from i+2 to i+1. For example, removing item 2 of 4 (position 1)
                    // renames data3.jpg to data2.jpg and then data4.jpg to data3.jpg. Going upward
                    // means each target name has already been freed by the step before.
                    for (int i = position; i < contentPbs.size(); i++) {//名字变化
                        // This pb is the shifted item read from the list, not the removed item
                        // captured by the row, so each rename uses the type and option count of
                        // the file's owner.
                        CommunalProto.ContentPb pb = contentPbs.get(i);

                        if (pb.getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                            if (pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                                File file = new File(CreatPaperActivity.this.addActPath + "/data" + (i + 2) + ".h5");
                                if (file.exists()) {
                                    File file1 = new File(CreatPaperActivity.this.addActPath + "/data" + (i + 1) + ".h5");
                                    file.renameTo(file1);
                                }
                            } else if (pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_IMAGE) {
                                File file = new File(CreatPaperActivity.this.addActPath + "/data" + (i + 2) + ".jpg");
                                if (file.exists()) {
                                    File file1 = new File(CreatPaperActivity.this.addActPath + "/data" + (i + 1) + ".jpg");
                                    file.renameTo(file1);
                                }
                            }
                        }
                        if (pb.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
                            if (pb.getReplyContent().getCorrect() != null) {
                                if (pb.getReplyContent().getCorrect().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                                    if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                                        File file = new File(CreatPaperActivity.this.addActPath + "/correct" + (i + 2) + ".h5");
                                        if (file.exists()) {
                                            File file1 = new File(CreatPaperActivity.this.addActPath + "/correct" + (i + 1) + ".h5");
                                            file.renameTo(file1);
                                        }
                                    } else if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_IMAGE) {
                                        File file = new File(CreatPaperActivity.this.addActPath + "/correct" + (i + 2) + ".jpg");
                                        if (file.exists()) {
                                            File file1 = new File(CreatPaperActivity.this.addActPath + "/correct" + (i + 1) + ".jpg");
                                            file.renameTo(file1);
                                        }
                                    }
                                }
                            }
                        }
                        if (pb.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
                            for (int j = 0; j < pb.getOptionContent().getOptionsCount(); j++) {
                                if (pb.getOptionContent().getOptions(j).getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                                    File file = null;
                                    File file1 = null;
                                    if (j == 0) {
                                        file = new File(CreatPaperActivity.this.addActPath + "/dataa" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/dataa" + (i + 1) + ".jpg");
                                    } else if (j == 1) {
                                        file = new File(CreatPaperActivity.this.addActPath + "/datab" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datab" + (i + 1) + ".jpg");
                                    } else if (j == 2) {
                                        file = new File(CreatPaperActivity.this.addActPath + "/datac" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datac" + (i + 1) + ".jpg");
                                    } else if (j == 3) {
                                        file = new File(CreatPaperActivity.this.addActPath + "/datad" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datad" + (i + 1) + ".jpg");
                                    } else if (j == 4) {
                                        file = new File(CreatPaperActivity.this.addActPath + "/datae" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datae" + (i + 1) + ".jpg");
                                    } else if( j== 5){
                                        file = new File(CreatPaperActivity.this.addActPath + "/dataf" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/dataf" + (i + 1) + ".jpg");
                                    }else if(j ==6){
                                        file =  new File(CreatPaperActivity.this.addActPath + "/datag" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datag" + (i + 1) + ".jpg");
                                    }else if(j == 7){
                                        file =  new File(CreatPaperActivity.this.addActPath + "/datah" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datah" + (i + 1) + ".jpg");
                                    }else if(j ==8){
                                        file =  new File(CreatPaperActivity.this.addActPath + "/datai" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datai" + (i + 1) + ".jpg");
                                    }else if(j == 9){
                                        file =  new File(CreatPaperActivity.this.addActPath + "/dataj" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/dataj" + (i + 1) + ".jpg");
                                    }else if(j == 10){
                                        file =  new File(CreatPaperActivity.this.addActPath + "/datak" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datak" + (i + 1) + ".jpg");
                                    }else if(j ==11){
                                        file =  new File(CreatPaperActivity.this.addActPath + "/datal" + (i + 2) + ".jpg");
                                        file1 = new File(CreatPaperActivity.this.addActPath + "/datal" + (i + 1) + ".jpg");
                                    }
                                    if (file.exists()) {
                                        file.renameTo(file1);
                                    }
                                }
                            }
                        }
                    }

                    // Redraws so that each row captures its new position, and the header's count
                    // and score are recomputed.
                    initContent();
                }
            });

            edit.setOnClickListener(new View.OnClickListener() {//已上传的H5内容不支持编辑
                @Override
                public void onClick(View v) {
                    // Picks out the clicked item and hands it over before the type check. An H5
                    // item whose resource already has a server id is refused with a toast, and no
                    // screen opens.
                    final CommunalProto.ContentPb itemPb = pb;
                    // The edit screen gets its item through the static fields ContentPb_2
                    // and Content, so these are set before startActivity.
                    CreatPaperActivity.ContentPb_2 = pb;
                    final int n = position;
                    CreatPaperActivity.Content = CreatPaperActivity.contents.get(position);
                    final Intent intent = new Intent(CreatPaperActivity.this, CreatActActivity.class);
                    if( itemPb.getDataResource().getId()>0&& itemPb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_H5 ){
                        ToastUtils.showShortToast(getString(R.string.no_supp_pictext_edit));
                    }else {
                        // The type extra is "reply", "option2" for multiple choice, "option1" for
                        // single choice or "data" otherwise, which matches what the add buttons
                        // send. type3 "edit" is the extra the add buttons do not send, and num is
                        // the item's 1-based number.
                        intent.putExtra("type", pb.getContentType() == CommunalProto.ContentType.REPLY_QUESTION ? "reply" :
                                (pb.getContentType() == CommunalProto.ContentType.OPTION_QUESTION ? (pb.getOptionContent().getIsMult() ?
                                        "option2" : "option1") : "data"));
                        intent.putExtra("type2", "paper");
                        intent.putExtra("type3", "edit");
                        intent.putExtra("num", n + 1);
                        CreatPaperActivity.this.startActivity(intent);
                    }
                }
            });

            actListLayout.addView(linearLayout);
        }

        // The header shows the count and the total. For example, three items scoring 5, 5 and 0
        // give "(3", q_cnt, "|10", score, ")" joined together.
        numScore.setText("(" + contentPbs.size() + getString(R.string.q_cnt) + "|" + score + getString(R.string.score) + ")");
    }

    //选择知识点
    private void showKnowDialog() {
        // Full-screen editor for knowData. save stores the text and shows it in knowTv; back or a
        // touch outside closes it without saving the box.
        lDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.know_dialog, null);

        ImageView imgBack2 = (ImageView) linearLayout.findViewById(R.id.img_back);

        final EditText knowEt = (EditText) linearLayout.findViewById(R.id.know_et);

        ImageView del = (ImageView) linearLayout.findViewById(R.id.del);

        TextView save = (TextView) linearLayout.findViewById(R.id.save);

        // Pre-fills the box with the last saved text, so reopening the dialog continues from it.
        if (Utils.isNoEmpty(knowData)) {
            knowEt.setText(knowData);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // knowTv is refreshed only here, so the label changes only on save.
                knowData = knowEt.getText().toString();
                knowTv.setText(knowData);

                lDialog.dismiss();
            }
        });

        imgBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // del clears knowData at once, not just the box. Closing afterwards without saving
                // leaves knowTv showing the old text while subAct sends no knowledge.
                knowData = "";
                knowEt.setText(knowData);
            }
        });

        lDialog.setContentView(linearLayout);
        lDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = lDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogstyle2);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);

        lDialog.show();
    }

    //选择权限dialog
    private void showPublicDialog() {
        // Visibility picker. Tapping a row sets publicType at once and moves the check mark, and
        // only back closes the dialog, because touches outside are ignored.
        lDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.power_dialog, null);

        ImageView imgBack2 = (ImageView) linearLayout.findViewById(R.id.img_back);

        LinearLayout publicLayout = (LinearLayout) linearLayout.findViewById(R.id.public_layout);
        LinearLayout nopublicLayout = (LinearLayout) linearLayout.findViewById(R.id.nopublic_layout);

        final ImageView pIv = (ImageView) linearLayout.findViewById(R.id.p_iv);
        final ImageView npIv = (ImageView) linearLayout.findViewById(R.id.np_iv);

        if (publicType == 0) {
            pIv.setVisibility(View.VISIBLE);
            npIv.setVisibility(View.GONE);
        } else if (publicType == 1) {
            pIv.setVisibility(View.GONE);
            npIv.setVisibility(View.VISIBLE);
        }

        imgBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        // Each row writes publicType immediately, so there is no cancel: closing keeps the last
        // row tapped.
        publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = 0;
                pIv.setVisibility(View.VISIBLE);
                npIv.setVisibility(View.GONE);
            }
        });

        nopublicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = 1;
                pIv.setVisibility(View.GONE);
                npIv.setVisibility(View.VISIBLE);
            }
        });


        lDialog.setContentView(linearLayout);
        lDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = lDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogstyle2);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);

        // powerTv is refreshed on dismiss, so the label matches publicType however the dialog
        // closes. Any value other than 0 shows the private text.
        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (publicType == 0) {
                    powerTv.setText(getString(R.string.gongkai));
                } else {
                    powerTv.setText(getString(R.string.siyou));
                }
            }
        });

        lDialog.show();
    }

    //章节选择
    private void showChapterDialog() {
        // Side panel that lists the chapters of Course.current when addType is 0, or of
        // ResData.current otherwise. The chapters are sorted and linked into parent and child
        // trees, and only a chapter without children can be picked.
        lDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.chapter_dialog, null);
        ImageView imgBack2 = (ImageView) linearLayout.findViewById(R.id.img_back);

        linearLayout.findViewById(R.id.touming_view);

        ListView chapterList = (ListView) linearLayout.findViewById(R.id.chapter_list);
        imgBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        List<ChapterBean> list = new ArrayList<>();
        List<ResChapterBean> list2 = new ArrayList<>();

        CommonAdapter baseAdapter = null;

        if (addType == 0) {
            // A course of type 18000 lists every chapter. Otherwise, a course with status 1 lists
            // chapters of status 1 or 2, a course with status 2 lists status-2 chapters only, and
            // any other course status lists none.
            if (Course.current.getCourseType() == 18000) {
                list = Course.current.getChapters(iApp.getEachDBManager());
            } else {
                //依据课程状态获取章节内容
                List<ChapterBean> chapterBeans = Course.current.getChapters(iApp.getEachDBManager());
                for (int i = 0; i < chapterBeans.size(); i++) {
                    if ((Course.current.getStatus() == 1 && (chapterBeans.get(i).getStatus() == 2 || chapterBeans.get(i).getStatus() == 1))
                            || (Course.current.getStatus() == 2 && chapterBeans.get(i).getStatus() == 2)) {
                        list.add(chapterBeans.get(i));
                    }
                }
            }

            // Chapters with a depath come first, ordered by that string; those without one follow
            // in ascending creation time. The strings compare character by character, so "1.10"
            // sorts before "1.2".
            Collections.sort(list, new Comparator<ChapterBean>() {
                @Override
                public int compare(ChapterBean lhs, ChapterBean rhs) {
                    if (Utils.isNoEmpty(lhs.getDepath()) && !Utils.isNoEmpty(rhs.getDepath())) {
                        return -1;
                    } else if (!Utils.isNoEmpty(lhs.getDepath()) && Utils.isNoEmpty(rhs.getDepath())) {
                        return 1;
                    } else if (Utils.isNoEmpty(lhs.getDepath()) && Utils.isNoEmpty(rhs.getDepath())) {
                        return lhs.getDepath().compareTo(rhs.getDepath());
                    } else {
                        return lhs.getCreatTime() > rhs.getCreatTime() ? 1 : (lhs.getCreatTime() < rhs.getCreatTime() ? -1 : 0);
                    }
                }
            });

            // Each pair is checked once, in both directions, so a child is linked to its parent in
            // whichever order they were sorted. The contains checks keep a child from being added
            // twice to the same parent's list.
            for (int i = 0; i < list.size(); i++) {
                ChapterBean bean = list.get(i);
                //设置层次关系
                for (int j = i + 1; j < list.size(); j++) {
                    ChapterBean bean1 = list.get(j);
                    if (bean.getpId() == bean1.getChapterId() && !bean1.getChildren().contains(bean)) {
                        bean1.getChildren().add(bean);
                        bean.setParent(bean1);
                    } else if (bean.getChapterId() == bean1.getpId() && !bean.getChildren().contains(bean1)) {
                        bean.getChildren().add(bean1);
                        bean1.setParent(bean);
                    }
                }
            }

            baseAdapter = new ChapterAdapter(CreatPaperActivity.this, list, R.layout.chapter_item);
        } else {
            // Plan chapters are taken unfiltered, then sorted and linked the same way as course
            // chapters.
            list2 = ResData.current.getChapters(iApp.getEachDBManager());

            Collections.sort(list2, new Comparator<ResChapterBean>() {
                @Override
                public int compare(ResChapterBean lhs, ResChapterBean rhs) {
                    if (Utils.isNoEmpty(lhs.getDepath()) && !Utils.isNoEmpty(rhs.getDepath())) {
                        return -1;
                    } else if (!Utils.isNoEmpty(lhs.getDepath()) && Utils.isNoEmpty(rhs.getDepath())) {
                        return 1;
                    } else if (Utils.isNoEmpty(lhs.getDepath()) && Utils.isNoEmpty(rhs.getDepath())) {
                        return lhs.getDepath().compareTo(rhs.getDepath());
                    } else {
                        return lhs.getCreatTime() > rhs.getCreatTime() ? 1 : (lhs.getCreatTime() < rhs.getCreatTime() ? -1 : 0);
                    }
                }
            });

            for (int i = 0; i < list2.size(); i++) {
                ResChapterBean bean = list2.get(i);
                //设置层次关系
                for (int j = i + 1; j < list2.size(); j++) {
                    ResChapterBean bean1 = list2.get(j);
                    if (bean.getpId() == bean1.getChapterId() && !bean1.getChildren().contains(bean)) {
                        bean1.getChildren().add(bean);
                        bean.setParent(bean1);
                    } else if (bean.getChapterId() == bean1.getpId() && !bean.getChildren().contains(bean1)) {
                        bean.getChildren().add(bean1);
                        bean1.setParent(bean);
                    }
                }
            }

            baseAdapter = new ResChapterAdapter(CreatPaperActivity.this, list2, R.layout.chapter_item);
        }

        chapterList.setAdapter(baseAdapter);
        // Tapping a chapter that has children only shows a toast. A leaf is stored in chapterBean
        // or chapterBean2 according to addType, shown in chapterNameTv, and the panel closes.
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;

                if (addType == 0) {
                    ChapterBean bean = (ChapterBean) listView.getItemAtPosition(position);
                    if (bean.getChildren().size() <= 0) {
                        chapterNameTv.setText(bean.getChapterName());
                        chapterBean = bean;

                        lDialog.dismiss();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                    }
                } else {
                    ResChapterBean bean = (ResChapterBean) listView.getItemAtPosition(position);
                    if (bean.getChildren().size() <= 0) {
                        chapterNameTv.setText(bean.getChapterName());
                        chapterBean2 = bean;

                        lDialog.dismiss();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                    }
                }
            }
        });

        lDialog.setContentView(linearLayout);
        lDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = lDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogstyle2);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The panel is the screen width minus 100dp wide, full height, and pinned to the right
        // edge.
        lp.width = iApp.getScreenWidth() - Utils.dp2px(100, CreatPaperActivity.this);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.alpha = 9f;
        lp.gravity = Gravity.RIGHT;
        dialogWindow.setAttributes(lp);

        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        lDialog.show();
    }

    //时间选择
    private void showTDialog() {
        // The selector's range runs from five minutes after now (5 × 60 × 1000 = 300000 ms) to the
        // current term's end date. The chosen string goes straight into timeTv, where subAct
        // parses it again with ymdhm.
        long e = DataModule.instance.getCurrTerm().getTermEndDate();

        TimeSelector timeSelector = new TimeSelector(CreatPaperActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                timeTv.setText(time);
            }
        }, ymdhm.format(new Date(System.currentTimeMillis() + 5 * 60 * 1000)), ymdhm.format(new Date(e)));
        timeSelector.show();
    }

    /**
     * Sets up the screen in order: layout, view binding, helpers, the item folder and empty lists,
     * then the labels and rows that depend on the launch extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_paper_activity);
        // Binding must follow setContentView, because the injector looks the ids up in the layout
        // it inflates.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // Registers an image loader with the zoom preview library before anything that can open a
        // preview.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        iApp = (IatApplication) getApplication();

        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);

        // The folder is created before any item exists, and every file name in this class is built
        // on this path.
        addActPath = iApp.getUserDataPath() + "/addAct";
        addType = getIntent().getIntExtra("addtype", 0);
        type = getIntent().getStringExtra("type");

        Utils.makeDir(addActPath);

        // Publishing defaults to draft. Both lists are replaced with empty ones, dropping anything
        // a previous screen left in the static fields.
        pushType = 1;
        contentPbs = new ArrayList();
        contents = new ArrayList();
        // Titles, hints and dataBtn depend on whether a paper or a task is being made; dataBtn,
        // which adds data items, shows only for tasks.
        if (type.equals("paper")) {
            titleTv.setText(getString(R.string.add_paper));
            title2Tv.setText(getString(R.string.paper_name));
            dataBtn.setVisibility(View.GONE);
            paperName.setHint(getString(R.string.input_paper_name));
        } else {
            titleTv.setText(getString(R.string.add_task));
            title2Tv.setText(getString(R.string.task_name));
            dataBtn.setVisibility(View.VISIBLE);
            paperName.setHint(getString(R.string.input_task_name));
        }
        // For a course of type 18001 the publish rows are hidden and the allow-option row is
        // shown. pushType then stays 1, so such an act goes out as a draft.
        if (addType == 0) {
            if (Course.current != null) {
                if (Course.current.getCourseType() == 18001) {
                    pushLayout1.setVisibility(View.GONE);
                    pushLayout2.setVisibility(View.GONE);
                    pushLayout3.setVisibility(View.GONE);
                    allowOptionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Adding to a plan hides the publish rows and their line. The plan request carries only
        // the content, so pushType has no effect there.
        if (addType == 1) {
            pushLayout1.setVisibility(View.GONE);
            pushLayout2.setVisibility(View.GONE);
            pushLayout3.setVisibility(View.GONE);
            pushLine.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the whole item folder when the screen is destroyed, whether it was left by back or
     * finished after a successful send.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.deleteDir(new File(addActPath));
    }

    /**
     * Runs after onCreate and after each return from the add, edit, quote or preview screens, so
     * changes made there to the static lists show up without any other refresh call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initContent();
    }

    /**
     * Checks run in order: a name, at least one item, a chosen chapter for the current addType,
     * and for timed publishing a time that is set and in the future. Each failed check shows a
     * toast and returns before anything is built or sent.
     */
    private void subAct() {
        if (!Utils.isNoEmpty(paperName.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.paper_name_null));
            return;
        }
        if (contentPbs.size() <= 0) {
            ToastUtils.showShortToast(getString(R.string.data_null));
            return;
        }

        if (addType == 0) {
            if (chapterBean == null) {
                ToastUtils.showShortToast(getString(R.string.choose_creat_act_chapter));
                return;
            }
        } else {
            if (chapterBean2 == null) {
                ToastUtils.showShortToast(getString(R.string.choose_creat_act_chapter));
                return;
            }
        }

        String time = timeTv.getText().toString();
        // An empty label, or one showing the no_set text, counts as no time, and the selector is
        // opened at once.
        if (pushType == 2 && (!Utils.isNoEmpty(time) || time.equals(getString(R.string.no_set)))) {
            ToastUtils.showShortToast(getString(R.string.set_push_time));
            showTDialog();
            return;
        }

        if (pushType == 2) {
            // If parsing fails, pushTime stays 0, which is always in the past, so an unreadable time
            // also reopens the selector.
            long pushTime = 0;
            try {
                pushTime = ymdhm.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (System.currentTimeMillis() > pushTime) {
                Toast.makeText(CreatPaperActivity.this, getString(R.string.push_time_less), Toast.LENGTH_SHORT).show();
                showTDialog();
                return;
            }
        }

        TeacherProto.TCreatActReq.Builder taskReq = TeacherProto.TCreatActReq.newBuilder();
        CommunalProto.ActPb.Builder task = CommunalProto.ActPb.newBuilder();
        // allowOption is set only while its row is visible; otherwise the field keeps its proto
        // default.
        if (allowOptionLayout.getVisibility() == View.VISIBLE) {
            task.setAllowOption(allowOptionSwitch.isChecked());
        }
        // The act type is AT_REQUIRED only when there is a current course of type 18001. No
        // course, or any other type, gives AT_OUT_CLASS.
        task.setActType(Course.current == null ? CommunalProto.ActType.AT_OUT_CLASS : Course.current.getCourseType() == 18001 ?
                CommunalProto.ActType.AT_REQUIRED : CommunalProto.ActType.AT_OUT_CLASS);
        task.setActId(0);
        // The course id is held as a string. If there is no current course, or the id does not
        // parse as a long, the exception is printed and nothing is sent; pushTv is still enabled
        // because it is disabled further down.
        if (addType == 0) {
            try {
                task.setCourseId(Long.parseLong(Course.current.getCourseId()));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        task.setPublicType(publicType == 0 ? 23002 : 23004);
        // Only course acts carry a chapter id here; plan chapters go into the plan request
        // instead.
        if (addType == 0) {
            task.setChapterId(chapterBean.getChapterId());
        }

        // Immediate and timed publishing are both sent as AS_ACTIVE, and only the timed case adds
        // a pushTime in epoch milliseconds. If that parse fails, the act is sent without a push
        // time.
        if (pushType == 0) {
            task.setStatus(CommunalProto.ActStatus.AS_ACTIVE);
        } else if (pushType == 1) {
            task.setStatus(CommunalProto.ActStatus.AS_DRAFT);
        } else {
            task.setStatus(CommunalProto.ActStatus.AS_ACTIVE);

            try {
                task.setPushTime(ymdhm.parse(timeTv.getText().toString()).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The paper is one PAPER content with id 0. The entered name is both its content name and
        // its short-text data.
        CommunalProto.ContentPb.Builder contentPb = CommunalProto.ContentPb.newBuilder();
        contentPb.setId(0);
        if (Utils.isNoEmpty(knowData)) {
            CommunalProto.KnowledgePb.Builder knowledgePb = CommunalProto.KnowledgePb.newBuilder();
            knowledgePb.setId(0);
            knowledgePb.setTitle(knowData);
            contentPb.addKnowledges(knowledgePb.build());
        }
        CommunalProto.DataResourcePb.Builder dataResourcePb = CommunalProto.DataResourcePb.newBuilder();
        dataResourcePb.setId(0);
        dataResourcePb.setMimeType(CommunalProto.MimeType2.MT_TEXT);
        dataResourcePb.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
        dataResourcePb.setData(paperName.getText().toString());
        contentPb.setContentName(paperName.getText().toString());
        contentPb.setDataResource(dataResourcePb.build());
        contentPb.setContentType(CommunalProto.ContentType.PAPER);

        // Items become paper items in list order, with seqNum i+1, the same number used in their
        // file names.
        for (int i = 0; i < contentPbs.size(); i++) {
            CommunalProto.PaperItemPb.Builder builder = CommunalProto.PaperItemPb.newBuilder();
            builder.setContent(contentPbs.get(i));
            builder.setSeqNum(i + 1);

            contentPb.addPaperItems(builder.build());
        }
        task.setContent(contentPb.build());
        taskReq.setAct(task.build());

        // addType 0 sends the whole act under 801025. addType 1 sends only the content, with the
        // plan id and plan chapter, under 801096, so status, visibility, push time and allowOption
        // are not included.
        HashMap<String, Object> map = null;
        if (addType == 0) {
            map = Utils.centerToBytes(801025, taskReq.build().toByteArray());
        } else {
            TeacherProto.TCreatPlanContentReq.Builder planContentReq = TeacherProto.TCreatPlanContentReq.newBuilder();
            planContentReq.setPlanId(ResData.current.getResId());
            planContentReq.setChapterId(chapterBean2.getChapterId());
            planContentReq.setContent(contentPb.build());

            map = Utils.centerToBytes(801096, planContentReq.build().toByteArray());
        }

        // Local files are put into the same map as the request, keyed by their file names, for
        // example data2.jpg, correct2.h5 or datab2.jpg. Only LOCAL_FILE resources are added, and
        // content and answer files are added only if they exist.
        for (int i = 0; i < contentPbs.size(); i++) {
            CommunalProto.ContentPb pb = contentPbs.get(i);

            if (pb.getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                if (pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                    File file = new File(this.addActPath + "/data" + (i + 1) + ".h5");
                    if (file.exists()) {
                        map.put("data" + (i + 1) + ".h5", file);
                    }
                }else if( pb.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_IMAGE){
                    File file = new File(this.addActPath + "/data" + (i + 1) + ".jpg");
                    if (file.exists()) {
                        map.put("data" + (i + 1) + ".jpg", file);
                    }
                }
            }

            if (pb.getContentType() == CommunalProto.ContentType.REPLY_QUESTION) {
                if (pb.getReplyContent().getCorrect() != null) {
                    if (pb.getReplyContent().getCorrect().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                        if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_H5) {
                            File file = new File(this.addActPath + "/correct" + (i + 1) + ".h5");
                            if (file.exists()) {
                                map.put("correct" + (i + 1) + ".h5", file);
                            }
                        } else if (pb.getReplyContent().getCorrect().getMimeType() == CommunalProto.MimeType2.MT_IMAGE) {
                            File file = new File(this.addActPath + "/correct" + (i + 1) + ".jpg");
                            if (file.exists()) {
                                map.put("correct" + (i + 1) + ".jpg", file);
                            }
                        }
                    }
                }
            }

            // Option images are attached under their letter names for every LOCAL_FILE option,
            // with no check that the file exists.
            if (pb.getContentType().getNumber() == 24001) {
                CommunalProto.OptionContentPb optionContentPb = pb.getOptionContent();
                for (int j = 0; j < optionContentPb.getOptionsCount(); j++) {
                    if (optionContentPb.getOptions(j).getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                        if (j == 0) {
                            File file = new File(this.addActPath + "/dataa" + (i + 1) + ".jpg");
                            map.put("dataa" + (i + 1) + ".jpg", file);
                        } else if (j == 1) {
                            File file = new File(this.addActPath + "/datab" + (i + 1) + ".jpg");
                            map.put("datab" + (i + 1) + ".jpg", file);
                        } else if (j == 2) {
                            File file = new File(this.addActPath + "/datac" + (i + 1) + ".jpg");
                            map.put("datac" + (i + 1) + ".jpg", file);
                        } else if (j == 3) {
                            File file = new File(this.addActPath + "/datad" + (i + 1) + ".jpg");
                            map.put("datad" + (i + 1) + ".jpg", file);
                        } else if (j == 4) {
                            File file = new File(this.addActPath + "/datae" + (i + 1) + ".jpg");
                            map.put("datae" + (i + 1) + ".jpg", file);
                        }else {
                            // From option index 5 on, the letter is computed as 'a'+j, so j = 5
                            // gives dataf and j = 11 gives datal, the same names initContent and
                            // remove use.
                            File file = new File(this.addActPath + "/data" + (char) ('a' + j) + (i + 1) + ".jpg");
                            map.put("data" + (char) ('a' + j) + (i + 1) + ".jpg", file);
                        }
                    }
                }
            }
        }

        ToastUtils.showShortToast(getString(R.string.submiting));
        // pushTv stays disabled until a reply, so a second tap cannot send the paper twice. On
        // failure it is enabled again; on success the screen finishes, and onDestroy then deletes
        // the item folder.
        pushTv.setEnabled(false);

        if (addType == 0) {
            MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TCreatActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TCreatActRes>() {
                @Override
                public void onFailed(int code) {
                    ToastUtils.showShortToast(getString(R.string.add_fail2));
                    // The button is changed inside runOnUiThread, because views may only be
                    // touched on the UI thread.
                    CreatPaperActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushTv.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onSuccess(TeacherProto.TCreatActRes response) {
                    CreatPaperActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.add_succ2));
                            finish();
                        }
                    });
                }
            });
        } else {
            // Same handling for the plan request; only the response class differs.
            MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TCreatPlanContentRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TCreatPlanContentRes>() {
                @Override
                public void onFailed(int code) {
                    ToastUtils.showShortToast(getString(R.string.add_fail2));
                    CreatPaperActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushTv.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onSuccess(TeacherProto.TCreatPlanContentRes response) {
                    CreatPaperActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.add_succ2));
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * One handler for every bound click, switching on the view id. Branches that open another
     * screen only build the intent, which is started once at the end.
     */
    @OnClick({R.id.img_back, R.id.name_del, R.id.look_btn, R.id.add_act
            , R.id.reply_btn, R.id.option1_btn, R.id.option2_btn, R.id.quote_btn, R.id.chapter_layout
            , R.id.know_layout, R.id.power_layout, R.id.push_layout1, R.id.push_layout2, R.id.push_layout3
            , R.id.push_tv, R.id.shijian_layout, R.id.data_btn})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_back:
                //返回
                finish();
                break;
            case R.id.name_del:
                //清空
                paperName.setText("");
                break;
            case R.id.look_btn:
                // The preview opens only when there is at least one item; an empty list gets a
                // toast instead.
                if (contentPbs.size() > 0) {
                    intent = new Intent(CreatPaperActivity.this, PaperPreActivity.class);
                    startActivity(intent);
                    intent = null;
                } else {
                    ToastUtils.showShortToast(getString(R.string.paper_data_null));
                }
                break;
            case R.id.add_act:
                //添加作业
                actTypeLayout.setVisibility(View.VISIBLE);
                // Opens the type menu and swaps the button's icon; each add choice hides the menu
                // and restores the icon.
                addAct.setImageResource(R.drawable.s_zhankai);
                break;
            case R.id.reply_btn:
                //添加自主题
                actTypeLayout.setVisibility(View.GONE);
                addAct.setImageResource(R.drawable.add_option);

                intent = new Intent(CreatPaperActivity.this, CreatActActivity.class);
                intent.putExtra("type", "reply");
                intent.putExtra("type2", "paper");
                // num is the next 1-based item number, for example 4 when three items exist, which
                // is the numbering this class uses for item file names.
                intent.putExtra("num", contentPbs.size() + 1);
                break;
            case R.id.option1_btn:
                //添加单选组合
                actTypeLayout.setVisibility(View.GONE);
                addAct.setImageResource(R.drawable.add_option);

                intent = new Intent(CreatPaperActivity.this, CreatActActivity.class);
                intent.putExtra("type", "option1");
                intent.putExtra("type2", "paper");
                intent.putExtra("num", contentPbs.size() + 1);
                break;
            case R.id.option2_btn:
                //添加多选组合
                actTypeLayout.setVisibility(View.GONE);
                addAct.setImageResource(R.drawable.add_option);

                intent = new Intent(CreatPaperActivity.this, CreatActActivity.class);
                intent.putExtra("type", "option2");
                intent.putExtra("type2", "paper");
                intent.putExtra("num", contentPbs.size() + 1);
                break;
            // Opens the plan screen without hiding the type menu or changing the icon.
            case R.id.quote_btn:
                //引用题
                intent = new Intent(CreatPaperActivity.this, QuotePlanActivity.class);
                break;
            case R.id.chapter_layout:
                //章节
                showChapterDialog();
                break;
            case R.id.know_layout:
                //添加知识点
                showKnowDialog();
                break;
            case R.id.power_layout:
                //设置权限
                showPublicDialog();
                break;
            // The three publish rows behave like radio buttons: each shows only its own mark and
            // sets pushType, and only the timed row shows the time row.
            case R.id.push_layout1:
                pushIv1.setVisibility(View.VISIBLE);
                pushIv2.setVisibility(View.GONE);
                pushIv3.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);

                pushType = 0;
                break;
            case R.id.push_layout2:
                pushIv1.setVisibility(View.GONE);
                pushIv2.setVisibility(View.VISIBLE);
                pushIv3.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);

                pushType = 1;
                break;
            case R.id.push_layout3:
                pushIv1.setVisibility(View.GONE);
                pushIv2.setVisibility(View.GONE);
                pushIv3.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);

                pushType = 2;
                break;
            // Picking a time is open even when a timed push is not selected, but subAct reads the
            // time only when pushType is 2.
            case R.id.shijian_layout:
                //选择时间
                showTDialog();
                break;
            case R.id.push_tv:
                //发布
                subAct();
                break;
            // Adds a data item. The button is visible only for tasks, and it sends the type "data"
            // with the next item number.
            case R.id.data_btn:
                //添加呈现方式
                actTypeLayout.setVisibility(View.GONE);
                addAct.setImageResource(R.drawable.add_option);

                intent = new Intent(CreatPaperActivity.this, CreatActActivity.class);
                intent.putExtra("type", "data");
                intent.putExtra("type2", "paper");
                intent.putExtra("num", contentPbs.size() + 1);
                break;
        }

        // Branches that only change views or open dialogs leave intent null, so nothing is started
        // for them.
        if (intent != null)
            startActivity(intent);
    }

}
