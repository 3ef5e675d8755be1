package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import butterknife.InjectView;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This form edits one item's data, reply and option settings. In edit mode it is prefilled from
 * CreatPaperActivity's static ContentPb_2 and Content.
 */
public class CreatActActivity extends BaseActivity {
    @InjectView(R.id.option_layout_switch)
    Switch optionLayoutSwitch;
    @InjectView(R.id.option_jian)
    ImageView optionMinusButton;
    @InjectView(R.id.option_jia)
    ImageView optionPlusButton;
    @InjectView(R.id.layout_a)
    LinearLayout layoutA;
    @InjectView(R.id.option_no_data_layout)
    LinearLayout optionNoDataLayout;
    @InjectView(R.id.option_data_layout)
    LinearLayout optionDataLayout;
    @InjectView(R.id.reply_answer_switch)
    Switch replyAnswerSwitch;
    @InjectView(R.id.reply_answer_layout)
    LinearLayout replyAnswerLayout;
    @InjectView(R.id.reply_type_tv)
    TextView replyTypeText;
    @InjectView(R.id.reply_type_layout)
    LinearLayout replyTypeLayout;
    @InjectView(R.id.score_et)
    EditText scoreEdit;
    @InjectView(R.id.richEdit)
    XCRichEditor richEditor;
    @InjectView(R.id.pic_data_icon)
    ImageView picDataIcon;
    @InjectView(R.id.txt_iv)
    ImageView txtIcon;
    @InjectView(R.id.richEdit2)
    XCRichEditor richEditor2;
    @InjectView(R.id.txt_tv)
    TextView txtText;
    @InjectView(R.id.h5_iv)
    ImageView h5Icon;
    @InjectView(R.id.h5_tv)
    TextView h5Text;
    @InjectView(R.id.h5_layout)
    LinearLayout h5Layout;
    @InjectView(R.id.pic_iv)
    ImageView picIcon;
    @InjectView(R.id.piv_tv)
    TextView pivText;
    @InjectView(R.id.txt_data_tv)
    EditText txtDataEdit;
    @InjectView(R.id.h5_data_wv)
    LinearLayout h5DataLayout;
    @InjectView(R.id.pic_data_iv)
    ImageView picDataImage;
    private int dataType;   //数据类型 0.文字，1.h5，2.jpg

    private int replyType;  //反馈类型 0.图文，1.图片，2.文字
    /**
     * These view lists share one index: position i is the same option in each of them, and its
     * picture file uses the i-th letter starting from a.
     */
    private List<View> emptys;
    private List<ImageView> delDatas;
    private List<ImageView> options;
    private List<ImageView> imgs;
    private List<LinearLayout> layouts;

    private List<TextView> imgTvs;
    private List<ImageView> imgIvs;
    /**
     * num is part of every picture file name, which keeps this item's files apart from the others
     * in addActPath.
     */
    private int num;    //资源编号
    private String type;    //类型
    private String type3;   //EDIT
    /**
     * addActPath is the directory holding this item's data and option pictures.
     */
    private String addActPath;

    /**
     * Prefilling happens only when type3 is "edit" and ContentPb_2 is set. The click listeners
     * below are attached in every mode.
     */
    private void initData() {
        if (Utils.isNoEmpty(type3) && type3.equals("edit")) { //修改试题
            if (CreatPaperActivity.ContentPb_2 != null) {
                if (CreatPaperActivity.ContentPb_2.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_TEXT) { //文字
                    dataType = 0;
                    txtDataEdit.setVisibility(View.VISIBLE);
                    h5DataLayout.setVisibility(View.GONE);
                    picDataImage.setVisibility(View.GONE);
                    picDataIcon.setVisibility(View.GONE);
                    txtIcon.setImageResource(R.drawable.data_type_c);
                    txtText.setTextColor(Color.parseColor("#00A2FF"));
                    h5Icon.setImageResource(R.drawable.data_type_n);
                    h5Text.setTextColor(Color.parseColor("#444444"));
                    picIcon.setImageResource(R.drawable.data_type_n);
                    pivText.setTextColor(Color.parseColor("#444444"));
                    txtDataEdit.setText(CreatPaperActivity.ContentPb_2.getDataResource().getData());
                } else if (CreatPaperActivity.ContentPb_2.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_H5) {   //H5
                    dataType = 1;
                    txtDataEdit.setVisibility(View.GONE);
                    h5DataLayout.setVisibility(View.VISIBLE);
                    picDataImage.setVisibility(View.GONE);
                    picDataIcon.setVisibility(View.GONE);
                    h5Icon.setImageResource(R.drawable.data_type_c);
                    h5Text.setTextColor(Color.parseColor("#00A2FF"));
                    txtIcon.setImageResource(R.drawable.data_type_n);
                    txtText.setTextColor(Color.parseColor("#444444"));
                    picIcon.setImageResource(R.drawable.data_type_n);
                    pivText.setTextColor(Color.parseColor("#444444"));
                    // The H5 body is loaded from CreatPaperActivity.Content, not from ContentPb_2.
                    richEditor.setmDatas(CreatPaperActivity.Content.getDatas());
                } else {   //图片
                    dataType = 2;
                    txtDataEdit.setVisibility(View.GONE);
                    h5DataLayout.setVisibility(View.GONE);
                    // The main data picture is stored as "data" plus num, with no letter. For
                    // example, num 7 gives "/data7.jpg". If the file is absent, the empty-picture
                    // icon shows instead.
                    File file = new File(addActPath + "/data" + num + ".jpg");
                    if (file.exists()) {
                        picDataImage.setVisibility(View.VISIBLE);
                        picDataImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        picDataIcon.setVisibility(View.GONE);
                    } else {
                        picDataImage.setVisibility(View.GONE);
                        picDataIcon.setVisibility(View.VISIBLE);
                    }
                    picIcon.setImageResource(R.drawable.data_type_c);
                    pivText.setTextColor(Color.parseColor("#00A2FF"));
                    h5Icon.setImageResource(R.drawable.data_type_n);
                    h5Text.setTextColor(Color.parseColor("#444444"));
                    txtIcon.setImageResource(R.drawable.data_type_n);
                    txtText.setTextColor(Color.parseColor("#444444"));
                }
                //这里处理反馈信息
                if (type.equals("reply")) {
                    replyTypeLayout.setVisibility(View.VISIBLE);
                    // The reply-answer switch is turned on only when Content holds corrects.
                    // Otherwise the answer editor stays hidden.
                    if (CreatPaperActivity.Content.getCorrets() != null) {
                        replyAnswerSwitch.setChecked(true);
                        replyAnswerLayout.setVisibility(View.VISIBLE);
                        richEditor2.setmDatas(CreatPaperActivity.Content.getCorrets());
                    } else {
                        replyAnswerSwitch.setChecked(false);
                        replyAnswerLayout.setVisibility(View.GONE);
                    }
                    //设置反馈类型
                    if (CreatPaperActivity.ContentPb_2.getReplyContent().getReplyType() == CommunalProto.MimeType2.MT_H5) {
                        replyType = 0;
                        replyTypeText.setText(getString(R.string.pic_text));
                    } else if (CreatPaperActivity.ContentPb_2.getReplyContent().getReplyType() == CommunalProto.MimeType2.MT_IMAGE) {
                        replyType = 1;
                        replyTypeText.setText(getString(R.string.pic));
                    } else if (CreatPaperActivity.ContentPb_2.getReplyContent().getReplyType() == CommunalProto.MimeType2.MT_TEXT) {
                        replyType = 2;
                        replyTypeText.setText(getString(R.string.text));
                    }
                    //设置反馈分数
                    scoreEdit.setText(CreatPaperActivity.ContentPb_2.getReplyContent().getScore() + "");
                } else if (type.equals("option1") || type.equals("option2")) { //选项
                    replyTypeLayout.setVisibility(View.GONE);
                    // When options carry their own content, each option's text or picture is shown
                    // and the switch is off. When they carry none, the plain option buttons are
                    // shown and the switch is on.
                    if (CreatPaperActivity.ContentPb_2.getOptionContent().getOptionsCount() > 0) { //有选项内容
                        optionLayoutSwitch.setChecked(false);
                        optionDataLayout.setVisibility(View.VISIBLE);
                        optionNoDataLayout.setVisibility(View.GONE);
                        // The plus and minus buttons are hidden here, so the number of options
                        // cannot be changed in this mode.
                        optionPlusButton.setVisibility(View.GONE);
                        optionMinusButton.setVisibility(View.GONE);
                        String r = CreatPaperActivity.ContentPb_2.getOptionContent().getCorrects();
                        // Option rows from getOptionNum() onward are hidden, so only the
                        // configured number of options shows. If getOptionNum() is at least
                        // layouts.size(), nothing is hidden.
                        for (int i = CreatPaperActivity.ContentPb_2.getOptionContent().getOptionNum(); i < layouts.size(); i++) {
                            layouts.get(i).setVisibility(View.GONE);
                        }
                        // Each character of the corrects string marks one option: '1' at index i
                        // selects option i. A null string selects nothing, and at most 12
                        // characters are read.
                        for (int i = 0; r != null && i < r.length() && i < 12; i++) {
                            if (r.charAt(i) == '1') {
                                imgs.get(i).setSelected(true);
                            }
                        }
                        List<CommunalProto.OptionItemPb> urls = CreatPaperActivity.ContentPb_2.getOptionContent().getOptionsList();
                        // Option i fills the text or picture view at the same index i. Text
                        // options show their data, and picture options are loaded from their
                        // lettered file.
                        for (int i = 0; i < urls.size(); i++) {
                            CommunalProto.OptionItemPb oip = urls.get(i);
                            if (oip.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_TEXT) {
                                imgTvs.get(i).setVisibility(View.VISIBLE);
                                imgIvs.get(i).setVisibility(View.GONE);
                                imgTvs.get(i).setText(oip.getDataResource().getData());
                            } else {
                                imgTvs.get(i).setVisibility(View.GONE);
                                imgIvs.get(i).setVisibility(View.VISIBLE);
                                String path = null;
                                // An image option's file name is "data" plus a letter for its
                                // position (0 is a, 11 is l) plus num. For example, position 2
                                // with num 7 gives addActPath + "/datac7.jpg".
                                if (i == 0) {
                                    path = addActPath + "/dataa" + num + ".jpg";
                                } else if (i == 1) {
                                    path = addActPath + "/datab" + num + ".jpg";
                                } else if (i == 2) {
                                    path = addActPath + "/datac" + num + ".jpg";
                                } else if (i == 3) {
                                    path = addActPath + "/datad" + num + ".jpg";
                                } else if (i == 4) {
                                    path = addActPath + "/datae" + num + ".jpg";
                                } else if (i == 5) {
                                    path = addActPath + "/dataf" + num + ".jpg";
                                } else if (i == 6) {
                                    path = addActPath + "/datag" + num + ".jpg";
                                } else if (i == 7) {
                                    path = addActPath + "/datah" + num + ".jpg";
                                } else if (i == 8) {
                                    path = addActPath + "/datai" + num + ".jpg";
                                } else if (i == 9) {
                                    path = addActPath + "/dataj" + num + ".jpg";
                                } else if (i == 10) {
                                    path = addActPath + "/datak" + num + ".jpg";
                                } else if (i == 11) {
                                    path = addActPath + "/datal" + num + ".jpg";
                                }
                                imgIvs.get(i).setImageBitmap(BitmapFactory.decodeFile(path));
                            }
                        }
                    } else {    //未设置选项内容
                        optionLayoutSwitch.setChecked(true);
                        optionDataLayout.setVisibility(View.GONE);
                        optionNoDataLayout.setVisibility(View.VISIBLE);
                        String r = CreatPaperActivity.ContentPb_2.getOptionContent().getCorrects();
                        for (int i = CreatPaperActivity.ContentPb_2.getOptionContent().getOptionNum(); i < options.size(); i++) {
                            options.get(i).setVisibility(View.GONE);
                        }
                        for (int i = 0; r != null && i < r.length() && i < 12; i++) {
                            if (r.charAt(i) == '1') {
                                options.get(i).setSelected(true);
                            }
                        }
                    }
                    //设置反馈分数
                    scoreEdit.setText(CreatPaperActivity.ContentPb_2.getOptionContent().getScore() + "");
                }
            }
        }

        //处理选项选择
        for (int i = 0; i < options.size(); i++) {
            // position is captured as a final copy so that each listener keeps its own index.
            final int position = i;
            options.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Option1 allows a single choice, so selecting one clears all the others.
                    // Tapping the selected option deselects it and leaves none selected. Option2
                    // lets each option toggle on its own.
                    options.get(position).setSelected(!options.get(position).isSelected());
                    if (type.equals("option1")) {
                        for (int j = 0; j < options.size(); j++) {
                            if (j != position) {
                                options.get(j).setSelected(false);
                            }
                        }
                    }
                }
            });
        }
        //处理图片选选项择
        for (int i = 0; i < imgs.size(); i++) {
            // Picture options follow the same single-choice and multi-choice rule as the plain
            // options above.
            final int position = i;
            imgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgs.get(position).setSelected(!imgs.get(position).isSelected());
                    if (type.equals("option1")) {
                        for (int j = 0; j < imgs.size(); j++) {
                            if (j != position) {
                                imgs.get(j).setSelected(false);
                            }
                        }
                    }
                }
            });
        }
        //处理选项图片浏览
        for (int i = 0; i < imgIvs.size(); i++) {
            final int position = i;
            imgIvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = null;
                    if (position == 0) {
                        path = addActPath + "/dataa" + num + ".jpg";
                    } else if (position == 1) {
                        path = addActPath + "/datab" + num + ".jpg";
                    } else if (position == 2) {
                        path = addActPath + "/datac" + num + ".jpg";
                    } else if (position == 3) {
                        path = addActPath + "/datad" + num + ".jpg";
                    } else if (position == 4) {
                        path = addActPath + "/datae" + num + ".jpg";
                    } else if (position == 5) {
                        path = addActPath + "/dataf" + num + ".jpg";
                    } else if (position == 6) {
                        path = addActPath + "/datag" + num + ".jpg";
                    } else if (position == 7) {
                        path = addActPath + "/datah" + num + ".jpg";
                    } else if (position == 8) {
                        path = addActPath + "/datai" + num + ".jpg";
                    } else if (position == 9) {
                        path = addActPath + "/dataj" + num + ".jpg";
                    } else if (position == 10) {
                        path = addActPath + "/datak" + num + ".jpg";
                    } else if (position == 11) {
                        path = addActPath + "/datal" + num + ".jpg";
                    }
                    // Nothing opens for a position whose picture file is missing.
                    if (!new File(path).exists()) {
                        return;
                    }
                    Intent intent = new Intent(CreatActActivity.this, ImageViewActivity2.class);
                    ArrayList<String> files = new ArrayList<String>();
                    // The viewer list holds only the files that exist, always in a-to-l order, so
                    // the index is the tapped file's place in that shorter list. For example, if
                    // only dataa and datac exist, tapping position 2 sends index 1.
                    if (new File(addActPath + "/dataa" + num + ".jpg").exists()) {
                        files.add(addActPath + "/dataa" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datab" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datab" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datac" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datac" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datad" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datad" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datae" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datae" + num + ".jpg");
                    }
                    if (new File(addActPath + "/dataf" + num + ".jpg").exists()) {
                        files.add(addActPath + "/dataf" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datag" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datag" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datah" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datah" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datai" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datai" + num + ".jpg");
                    }
                    if (new File(addActPath + "/dataj" + num + ".jpg").exists()) {
                        files.add(addActPath + "/dataj" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datak" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datak" + num + ".jpg");
                    }
                    if (new File(addActPath + "/datal" + num + ".jpg").exists()) {
                        files.add(addActPath + "/datal" + num + ".jpg");
                    }
                    // If the path is not in the list, the viewer starts at index 0.
                    int index = 0;
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).equals(path)) {
                            index = i;
                        }
                    }
                    intent.putExtra("files", files);
                    intent.putExtra("index", index);
                    // The transition name "sharedView" has to match the name used by
                    // ImageViewActivity2, or the shared-element animation will not link the two
                    // views.
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(CreatActActivity.this, imgIvs.get(position), "sharedView");
                    startActivity(intent, compat.toBundle());
                }
            });
        }
        //处理选项图片删除
        for (int i = 0; i < delDatas.size(); i++) {
            final int position = i;
            delDatas.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = null;
                    if (position == 0) {
                        path = addActPath + "/dataa" + num + ".jpg";
                    } else if (position == 1) {
                        path = addActPath + "/datab" + num + ".jpg";
                    } else if (position == 2) {
                        path = addActPath + "/datac" + num + ".jpg";
                    } else if (position == 3) {
                        path = addActPath + "/datad" + num + ".jpg";
                    } else if (position == 4) {
                        path = addActPath + "/datae" + num + ".jpg";
                    } else if (position == 5) {
                        path = addActPath + "/dataf" + num + ".jpg";
                    } else if (position == 6) {
                        path = addActPath + "/datag" + num + ".jpg";
                    } else if (position == 7) {
                        path = addActPath + "/datah" + num + ".jpg";
                    } else if (position == 8) {
                        path = addActPath + "/datai" + num + ".jpg";
                    } else if (position == 9) {
                        path = addActPath + "/dataj" + num + ".jpg";
                    } else if (position == 10) {
                        path = addActPath + "/datak" + num + ".jpg";
                    } else if (position == 11) {
                        path = addActPath + "/datal" + num + ".jpg";
                    }
                    // Deleting removes the picture file if it exists. The option then goes back to
                    // empty text mode, and its emptys view at the same position is hidden.
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }
                    imgTvs.get(position).setText("");
                    imgTvs.get(position).setVisibility(View.VISIBLE);
                    imgIvs.get(position).setVisibility(View.GONE);
                    emptys.get(position).setVisibility(View.GONE);
                }
            });
        }
    }
}
