package cn.cyronex.iatt3.course;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import butterknife.InjectView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.proto.CommunalProto.ActPb;
import cn.cyronex.iatt3.proto.CommunalProto.ActStatus;
import cn.cyronex.iatt3.proto.CommunalProto.ActType;
import cn.cyronex.iatt3.proto.CommunalProto.ContentPb;
import cn.cyronex.iatt3.proto.CommunalProto.ContentType;
import cn.cyronex.iatt3.proto.CommunalProto.DataResourcePb;
import cn.cyronex.iatt3.proto.CommunalProto.DebateContentPb;
import cn.cyronex.iatt3.proto.CommunalProto.KnowledgePb;
import cn.cyronex.iatt3.proto.CommunalProto.MimeType2;
import cn.cyronex.iatt3.proto.CommunalProto.OptionContentPb;
import cn.cyronex.iatt3.proto.CommunalProto.OptionItemPb;
import cn.cyronex.iatt3.proto.CommunalProto.ReplyContentPb;
import cn.cyronex.iatt3.proto.CommunalProto.StorageType;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatActReq;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatActRes;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatPlanContentReq;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatPlanContentRes;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.MyHttpUtils.OnDataListener;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that creates an act or adds plan content from the form; subAct2 builds the message and
 * sends it.
 */
public class CreatActActivity extends BaseActivity {

    @InjectView(R.id.push_tv)
    TextView pushText;

    @InjectView(R.id.shijian)
    TextView timeTv;
    @InjectView(R.id.reply_answer_switch)
    Switch replyAnswerSwitch;
    @InjectView(R.id.score_et)
    EditText scoreEdit;
    @InjectView(R.id.optionC)
    ImageView optionCImage;
    @InjectView(R.id.optionD)
    ImageView optionDImage;
    @InjectView(R.id.optionE)
    ImageView optionEImage;
    @InjectView(R.id.optionF)
    ImageView optionFImage;
    @InjectView(R.id.imga)
    ImageView imageA;
    @InjectView(R.id.imga_iv)
    ImageView imageAIv;
    @InjectView(R.id.imga_tv)
    EditText imageAText;
    @InjectView(R.id.layout_a)
    LinearLayout layoutA;
    @InjectView(R.id.imgb)
    ImageView imageB;
    @InjectView(R.id.imgb_iv)
    ImageView imageBIv;
    @InjectView(R.id.imgb_tv)
    EditText imageBText;
    @InjectView(R.id.layout_f)
    LinearLayout layoutF;
    @InjectView(R.id.imgc)
    ImageView imageC;
    @InjectView(R.id.imgc_iv)
    ImageView imageCIv;
    @InjectView(R.id.imgc_tv)
    EditText imageCText;
    @InjectView(R.id.layout_c)
    LinearLayout layoutC;
    @InjectView(R.id.imgd)
    ImageView imageD;
    @InjectView(R.id.imgd_iv)
    ImageView imageDIv;
    @InjectView(R.id.imgd_tv)
    EditText imageDText;
    @InjectView(R.id.layout_d)
    LinearLayout layoutD;
    @InjectView(R.id.imge)
    ImageView imageE;
    @InjectView(R.id.imge_iv)
    ImageView imageEIv;
    @InjectView(R.id.imge_tv)
    EditText imageEText;
    @InjectView(R.id.layout_e)
    LinearLayout layoutE;
    @InjectView(R.id.imgf)
    ImageView imageF;
    @InjectView(R.id.imgf_iv)
    ImageView imageFIv;
    @InjectView(R.id.imgf_tv)
    EditText imageFText;
    @InjectView(R.id.optionH)
    ImageView optionHImage;
    @InjectView(R.id.optionI)
    ImageView optionIImage;
    @InjectView(R.id.optionJ)
    ImageView optionJImage;
    @InjectView(R.id.optionK)
    ImageView optionKImage;
    @InjectView(R.id.optionL)
    ImageView optionLImage;

    @InjectView(R.id.imgg)
    ImageView imageGView;
    @InjectView(R.id.imgg_iv)
    ImageView imageGView2;
    @InjectView(R.id.imgg_tv)
    EditText imageGText;
    @InjectView(R.id.layout_g)
    LinearLayout layoutG;

    @InjectView(R.id.imgh)
    ImageView imageHView;
    @InjectView(R.id.imgh_iv)
    ImageView imageHView2;
    @InjectView(R.id.imgh_tv)
    EditText imageHText;
    @InjectView(R.id.layout_h)
    LinearLayout layoutH;

    @InjectView(R.id.imgi)
    ImageView imageIView;
    @InjectView(R.id.imgi_iv)
    ImageView imageIView2;
    @InjectView(R.id.imgi_tv)
    EditText imageIText;

    @InjectView(R.id.richEdit)
    XCRichEditor richEditor;
    @InjectView(R.id.empty_d)
    View emptyD;
    @InjectView(R.id.richEdit2)
    XCRichEditor richEditor2;

    @InjectView(R.id.option_layout_switch)
    Switch optionLayoutSwitch;


    /**
     * Directory where generated .h5 files are written and from which .h5 and image attachments are
     * read.
     */
    private String addActPath;
    /**
     * 0 creates an act in the current course; any other value adds content to the current plan.
     */
    private int addType;
    private ChapterBean chapterBean;
    /**
     * 0 plain text, 1 rich text, any other value an image; see subAct2.
     */
    private int dataType;
    /**
     * Knowledge title, left out of the request when empty.
     */
    private String knowData;

    /**
     * Builds the content from the form and sends it. With addType 0 it goes out as a new act in
     * the current course (TCreatActReq); otherwise it becomes content of the current plan
     * (TCreatPlanContentReq). Files the message names are read from addActPath and attached to the
     * same request.
     */
    private void subAct2() {
        TCreatActReq.Builder builder = TCreatActReq.newBuilder();
        ActPb.Builder actPb = ActPb.newBuilder();
        // These flags are set only when their row is shown; a hidden row leaves the field unset in
        // the message.
        if (allowOptionLayout.getVisibility() == View.VISIBLE) {
            actPb.setAllowOption(allowOptionSwitch.isChecked());
        }
        if (allowTestLayout.getVisibility() == View.VISIBLE) {
            actPb.setAllowTest(allowTestSwitch.isChecked());
        }

        // Only a current course of type 18001 creates AT_REQUIRED acts. Any other type, or no
        // current course, gives AT_OUT_CLASS.
        if (Course.current != null && Course.current.getCourseType() == 18001) {
            actPb.setActType(ActType.AT_REQUIRED);
        } else {
            actPb.setActType(ActType.AT_OUT_CLASS);
        }
        actPb.setActId(0);
        // Only addType 0 needs a course id. A null Course.current or a non-numeric id is caught
        // here, and the method returns before anything is sent, leaving the push button enabled.
        if (addType == 0) {
            try {
                actPb.setCourseId(Long.parseLong(Course.current.getCourseId()));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // publicType 0 sends 23002; any other value sends 23004.
        actPb.setPublicType(publicType == 0 ? 23002 : 23004);
        // addType 0 files the act under chapterBean. Any other value uses chapterBean2, the same
        // chapter the plan request uses.
        actPb.setChapterId(addType == 0 ? chapterBean.getChapterId() : chapterBean2.getChapterId());
        // pushType 0 publishes now and 1 saves a draft. Any other value publishes at the time
        // shown in timeTv, parsed with ymdhm; if that text fails to parse, the act is still sent
        // as active, without a push time.
        if (pushType == 0) {
            actPb.setStatus(ActStatus.AS_ACTIVE);
        } else if (pushType == 1) {
            actPb.setStatus(ActStatus.AS_DRAFT);
        } else {
            actPb.setStatus(ActStatus.AS_ACTIVE);
            try {
                actPb.setPushTime(ymdhm.parse(timeTv.getText().toString()).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ContentPb.Builder mContentPb = ContentPb.newBuilder();
        mContentPb.setId(0);

        // A knowledge entry is added only when knowData is non-empty, and its title is the whole
        // string.
        if (Utils.isNoEmpty(knowData)) {
            KnowledgePb.Builder knowPb = KnowledgePb.newBuilder();
            knowPb.setId(0);
            knowPb.setTitle(knowData);
            mContentPb.addKnowledges(knowPb.build());
        }


        DataResourcePb.Builder dataPb = DataResourcePb.newBuilder();
        dataPb.setId(0);
        // dataType 0 is plain text, sent inline, with the text also used as the content name. 1 is
        // the rich editor. Any other value is the image file data<num>.jpg under addActPath.
        if (dataType == 0) {
            dataPb.setMimeType(MimeType2.MT_TEXT);
            dataPb.setStorageType(StorageType.SHORT_TEXT);
            dataPb.setData(txtDataEdit.getText().toString());
            mContentPb.setContentName(txtDataEdit.getText().toString());
        } else if (dataType == 1) {
            String dataStr = "";
            List<EditItem> list = richEditor.getmDatas();
            for (int i = 0; i < list.size(); i++) {
                EditItem data = list.get(i);
                if (data.getType() == 0 && Utils.isNoEmpty(data.getContent())) {
                    // The content name is set once. The first item of type 0 with non-empty
                    // content wins, and later items only add their HTML.
                    if (!Utils.isNoEmpty(mContentPb.getContentName())) {
                        mContentPb.setContentName(data.getContent());
                    }
                }
                dataStr += data.getHtml();
            }
            // Falls back to the pic_txt_data string when no item of type 0 had content.
            if (!Utils.isNoEmpty(mContentPb.getContentName())) {
                mContentPb.setContentName(getString(R.string.pic_txt_data));
            }
            // Rich text of up to 2000 chars goes inline as SHORT_TEXT. Longer text is written to
            // data.h5 under addActPath and only its file name is sent; the file itself is attached
            // to the request further down. Example: 2000 chars stay inline, 2001 go to the file.
            if (dataStr.length() <= 2000) {
                dataPb.setMimeType(MimeType2.MT_H5);
                dataPb.setStorageType(StorageType.SHORT_TEXT);
                dataPb.setData(dataStr);
            } else {
                try {
                    File f = new File(addActPath + "/data.h5");
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                    // append=false overwrites, so each submit replaces a data.h5 left by an
                    // earlier attempt.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(f, false));
                    bw.write(dataStr);
                    bw.flush();
                    bw.close();
                    dataPb.setMimeType(MimeType2.MT_H5);
                    dataPb.setStorageType(StorageType.LOCAL_FILE);
                    dataPb.setData(f.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            dataPb.setMimeType(MimeType2.MT_IMAGE);
            dataPb.setStorageType(StorageType.LOCAL_FILE);
            dataPb.setData("data" + num + ".jpg");
            mContentPb.setContentName(getString(R.string.pic_data));
        }
        mContentPb.setDataResource(dataPb.build());
        if (type.equals("data")) {//资料
            mContentPb.setContentType(ContentType.DATA);
        } else if (type.equals("option1") || type.equals("option2")) {//选项题
            mContentPb.setContentType(ContentType.OPTION_QUESTION);
            OptionContentPb.Builder option = OptionContentPb.newBuilder();
            // With this switch on, only the count and the corrects string are sent and no
            // OptionItemPb entries are added. The marks are read from options here, and from imgs
            // in the other branch.
            if (optionLayoutSwitch.isChecked()) {
                // A and B are always counted, so the count is 2 plus the visible options before
                // the first hidden one, checked from C on. Example: C visible and D gone give 3.
                if (optionCImage.getVisibility() == View.GONE) {
                    option.setOptionNum(2);
                } else if (optionDImage.getVisibility() == View.GONE) {
                    option.setOptionNum(3);
                } else if (optionEImage.getVisibility() == View.GONE) {
                    option.setOptionNum(4);
                } else if (optionFImage.getVisibility() == View.GONE) {
                    option.setOptionNum(5);
                } else if (optionGImage.getVisibility() == View.GONE) {
                    option.setOptionNum(6);
                } else if (optionHImage.getVisibility() == View.GONE) {
                    option.setOptionNum(7);
                } else if (optionIImage.getVisibility() == View.GONE) {
                    option.setOptionNum(8);
                } else if (optionJImage.getVisibility() == View.GONE) {
                    option.setOptionNum(9);
                } else if (optionKImage.getVisibility() == View.GONE) {
                    option.setOptionNum(10);
                } else if (optionLImage.getVisibility() == View.GONE) {
                    option.setOptionNum(11);
                } else {
                    option.setOptionNum(12);
                }
                //每个选项一位:选中为'1',否则为'0'
                char[] corrects = new char[option.getOptionNum() <= 6 ? 6 : 12];
                for (int i = 0; i < (option.getOptionNum() <= 6 ? 6 : 12); i++) {
                    ImageView iv = options.get(i);
                    if (iv.isSelected()) {
                        corrects[i] = '1';
                    } else {
                        corrects[i] = '0';
                    }
                }
                option.setCorrects(new String(corrects));
            } else {
                // Same counting rule as above, but by the option rows' visibility rather than the
                // option images.
                if (layoutC.getVisibility() == View.GONE) {
                    option.setOptionNum(2);
                } else if (layoutD.getVisibility() == View.GONE) {
                    option.setOptionNum(3);
                } else if (layoutE.getVisibility() == View.GONE) {
                    option.setOptionNum(4);
                } else if (layoutF.getVisibility() == View.GONE) {
                    option.setOptionNum(5);
                } else if (layoutG.getVisibility() == View.GONE) {
                    option.setOptionNum(6);
                } else if (layoutH.getVisibility() == View.GONE) {
                    option.setOptionNum(7);
                } else if (layoutI.getVisibility() == View.GONE) {
                    option.setOptionNum(8);
                } else if (layoutJ.getVisibility() == View.GONE) {
                    option.setOptionNum(9);
                } else if (layoutK.getVisibility() == View.GONE) {
                    option.setOptionNum(10);
                } else if (layoutL.getVisibility() == View.GONE) {
                    option.setOptionNum(11);
                } else {
                    option.setOptionNum(12);
                }
                //每个选项一位:选中为'1',否则为'0'
                char[] corrects = new char[option.getOptionNum() <= 6 ? 6 : 12];
                for (int i = 0; i < (option.getOptionNum() <= 6 ? 6 : 12); i++) {
                    ImageView iv = imgs.get(i);
                    if (iv.isSelected()) {
                        corrects[i] = '1';
                    } else {
                        corrects[i] = '0';
                    }
                }
                option.setCorrects(new String(corrects));
                // One OptionItemPb per option, with seq starting at 1. A and B are always added; C
                // to L only while their row is visible. An option with non-empty text is sent as
                // SHORT_TEXT, and an empty one as the image file data<letter><num>.jpg, e.g.
                // "datac" + num + ".jpg" for C.
                OptionItemPb.Builder item = OptionItemPb.newBuilder();
                item.setSeq(1);
                item.setIsCorrect(imageA.isSelected());
                DataResourcePb.Builder dr = DataResourcePb.newBuilder();
                dr.setId(0);
                String data = "";
                if (Utils.isNoEmpty(imageAText.getText().toString())) {
                    dr.setStorageType(StorageType.SHORT_TEXT);
                    dr.setMimeType(MimeType2.MT_TEXT);
                    data = imageAText.getText().toString();
                } else {
                    dr.setStorageType(StorageType.LOCAL_FILE);
                    dr.setMimeType(MimeType2.MT_IMAGE);
                    data = "dataa" + num + ".jpg";
                }
                dr.setData(data);
                item.setDataResource(dr.build());
                option.addOptions(item.build());

                item = OptionItemPb.newBuilder();
                item.setSeq(2);
                item.setIsCorrect(imageB.isSelected());
                dr = DataResourcePb.newBuilder();
                dr.setId(0);
                data = "";
                if (Utils.isNoEmpty(imageBText.getText().toString())) {
                    dr.setStorageType(StorageType.SHORT_TEXT);
                    dr.setMimeType(MimeType2.MT_TEXT);
                    data = imageBText.getText().toString();
                } else {
                    dr.setStorageType(StorageType.LOCAL_FILE);
                    dr.setMimeType(MimeType2.MT_IMAGE);
                    data = "datab" + num + ".jpg";
                }
                dr.setData(data);
                item.setDataResource(dr.build());
                option.addOptions(item.build());

                if (layoutC.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(3);
                    item.setIsCorrect(imageC.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageCText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageCText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datac" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }

                if (layoutD.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(4);
                    item.setIsCorrect(imageD.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageDText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageDText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datad" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }
                if (layoutE.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(5);
                    item.setIsCorrect(imageE.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageEText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageEText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datae" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }
                if (layoutF.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(6);
                    item.setIsCorrect(imageF.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageFText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageFText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "dataf" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }

                if (layoutG.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(7);
                    item.setIsCorrect(imageGView.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageGText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageGText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datag" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }

                if (layoutH.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(8);
                    item.setIsCorrect(imageHView.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageHText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageHText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datah" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }

                if (layoutI.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(9);
                    item.setIsCorrect(imageIView.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageIText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageIText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datai" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }

                if (layoutJ.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(10);
                    item.setIsCorrect(imageJView.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageJText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageJText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "dataj" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }

                if (layoutK.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(11);
                    item.setIsCorrect(imageKView.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageKText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageKText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datak" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }

                if (layoutL.getVisibility() == View.VISIBLE) {
                    item = OptionItemPb.newBuilder();
                    item.setSeq(12);
                    item.setIsCorrect(imageLView.isSelected());
                    dr = DataResourcePb.newBuilder();
                    dr.setId(0);
                    data = "";
                    if (Utils.isNoEmpty(imageLText.getText().toString())) {
                        dr.setStorageType(StorageType.SHORT_TEXT);
                        dr.setMimeType(MimeType2.MT_TEXT);
                        data = imageLText.getText().toString();
                    } else {
                        dr.setStorageType(StorageType.LOCAL_FILE);
                        dr.setMimeType(MimeType2.MT_IMAGE);
                        data = "datal" + num + ".jpg";
                    }
                    dr.setData(data);
                    item.setDataResource(dr.build());
                    option.addOptions(item.build());
                }
            }
            // option1 is single-choice; option2, the only other type that reaches here, is
            // multiple-choice.
            option.setIsMult(!type.equals("option1"));
            // Precondition: scoreEdit holds a decimal int. parseInt throws NumberFormatException
            // on empty or non-numeric text.
            option.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            mContentPb.setOptionContent(option.build());
        } else if (type.equals("reply")) {//回复题
            mContentPb.setContentType(ContentType.REPLY_QUESTION);
            ReplyContentPb.Builder reply = ReplyContentPb.newBuilder();
            if (replyAnswerSwitch.isChecked()) {
                DataResourcePb.Builder dp = DataResourcePb.newBuilder();
                dp.setId(0);
                String dataStr = "";
                List<EditItem> list = richEditor2.getmDatas();
                for (int i = 0; i < list.size(); i++) {
                    EditItem data = list.get(i);
                    if (data.getType() == 0 && Utils.isNoEmpty(data.getContent())) {
                        // If the content name is still empty here, the first non-empty text item
                        // in the reply editor supplies it.
                        if (!Utils.isNoEmpty(mContentPb.getContentName())) {
                            mContentPb.setContentName(data.getContent());
                        }
                    }
                    dataStr += data.getHtml();
                }
                if (dataStr.length() <= 2000) {
                    dp.setMimeType(MimeType2.MT_H5);
                    dp.setStorageType(StorageType.SHORT_TEXT);
                    dp.setData(dataStr);
                } else {
                    try {
                        // Same 2000-char rule as the data editor, but the file is correct<num>.h5.
                        // It is attached below only when the switch is on and the answer was
                        // stored as a file.
                        File f = new File(addActPath + "/correct" + num + ".h5");
                        if (f.exists()) {
                            f.delete();
                        }
                        f.createNewFile();
                        BufferedWriter bw = new BufferedWriter(new FileWriter(f, false));
                        bw.write(dataStr);
                        bw.flush();
                        bw.close();
                        dp.setMimeType(MimeType2.MT_H5);
                        dp.setStorageType(StorageType.LOCAL_FILE);
                        dp.setData(f.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reply.setCorrect(dp.build());
            }
            // replyType 0 asks for H5 answers, 1 for images, and any other value for plain text.
            reply.setReplyType(replyType == 0 ? MimeType2.MT_H5 : replyType == 1 ? MimeType2.MT_IMAGE : MimeType2.MT_TEXT);
            // Same score precondition as for option questions.
            reply.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            mContentPb.setReplyContent(reply.build());
        } else if (type.equals("debate")) {//辩论
            mContentPb.setContentType(ContentType.DEBATE);
            DebateContentPb.Builder debate = DebateContentPb.newBuilder();
            debate.setDebateScore(Integer.parseInt(scoreEdit.getText().toString()));
            mContentPb.setDebateContent(debate.build());
        }
        actPb.setContent(mContentPb.build());
        builder.setAct(actPb.build());
        HashMap map;
        if (addType == 0) {
            map = Utils.centerToBytes(801025, builder.build().toByteArray());
        } else {
            // The plan path sends only the content, filed under chapterBean2 and the current
            // ResData id. The ActPb built above, with its status, push time, act type and public
            // type, is not part of this request.
            TCreatPlanContentReq contentReq = TCreatPlanContentReq.newBuilder()
                    .setPlanId(ResData.current.getResId())
                    .setChapterId(chapterBean2.getChapterId())
                    .setContent(mContentPb.build())
                    .build();
            map = Utils.centerToBytes(801096, contentReq.toByteArray());
        }
        // Map keys are the same file names written into the data fields above (data.h5,
        // data<num>.jpg), so renaming a file means renaming it in both places. For data and
        // debate, dataType 1 attaches data.h5 only when it was stored as a file, and dataType 2
        // attaches the image. Every other type attaches only a file-stored data.h5.
        if (type.equals("data") || type.equals("debate")) {
            if (dataType == 1 && mContentPb.getDataResource().getStorageType() == StorageType.LOCAL_FILE) {
                File f = new File(addActPath + "/data.h5");
                if (f.exists()) {
                    map.put("data.h5", f);
                }
            } else if (dataType == 2) {
                File f = new File(addActPath + "/data" + num + ".jpg");
                if (f.exists()) {
                    map.put("data" + num + ".jpg", f);
                }
            }
        } else {
            if (mContentPb.getDataResource().getStorageType() == StorageType.LOCAL_FILE) {
                File f = new File(addActPath + "/data.h5");
                if (f.exists()) {
                    map.put("data.h5", f);
                }
            }
        }

        // The answer file is sent only when the answer was longer than 2000 chars and so stored as
        // a file.
        if (type.equals("reply") && replyAnswerSwitch.isChecked() && mContentPb.getReplyContent().getCorrect().getStorageType() == StorageType.LOCAL_FILE) {
            File f = new File(addActPath + "/correct" + num + ".h5");
            if (f.exists()) {
                map.put("correct" + num + ".h5", f);
            }
        }
        // An option image is attached whenever its preview view is visible, even if that option
        // was sent as text above. The map key matches the name used in that option's data field.
        if ((type.equals("option1") || type.equals("option2")) && !optionLayoutSwitch.isChecked()) {
            File f;
            if (imageAIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/dataa" + num + ".jpg");
                f.exists();
                map.put("dataa" + num + ".jpg", f);
            }
            if (imageBIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datab" + num + ".jpg");
                f.exists();
                map.put("datab" + num + ".jpg", f);
            }
            if (imageCIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datac" + num + ".jpg");
                f.exists();
                map.put("datac" + num + ".jpg", f);
            }
            if (imageDIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datad" + num + ".jpg");
                f.exists();
                map.put("datad" + num + ".jpg", f);
            }
            if (imageEIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datae" + num + ".jpg");
                f.exists();
                map.put("datae" + num + ".jpg", f);
            }
            if (imageFIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/dataf" + num + ".jpg");
                f.exists();
                map.put("dataf" + num + ".jpg", f);
            }
            if (imageGView2.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datag" + num + ".jpg");
                f.exists();
                map.put("datag" + num + ".jpg", f);
            }
            if (imageHView2.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datah" + num + ".jpg");
                f.exists();
                map.put("datah" + num + ".jpg", f);
            }
            if (imageIView2.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datai" + num + ".jpg");
                f.exists();
                map.put("datai" + num + ".jpg", f);
            }
            if (imgjIcon.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/dataj" + num + ".jpg");
                f.exists();
                map.put("dataj" + num + ".jpg", f);
            }
            if (imgkIcon.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datak" + num + ".jpg");
                f.exists();
                map.put("datak" + num + ".jpg", f);
            }
            if (imglIcon.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datal" + num + ".jpg");
                f.exists();
                map.put("datal" + num + ".jpg", f);
            }
        }
        // The button stays disabled while the request runs. It is re-enabled only on failure, and
        // success closes the screen instead, so a second tap cannot send the same content twice.
        pushText.setEnabled(false);
        ToastUtils.showShortToast(getString(R.string.submiting));
        if (addType == 0) {
            // Each request code pairs with the response class parsed here: 801025 with
            // TCreatActRes, 801096 with TCreatPlanContentRes. View changes and finish() are posted
            // through runOnUiThread rather than run in the callback directly.
            MyHttpUtils.getInstance().request(iApp, map, TCreatActRes.class, new OnDataListener<TCreatActRes>() {
                @Override
                public void onFailed(int errorCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushText.setEnabled(true);
                        }
                    });
                    ToastUtils.showShortToast(getString(R.string.add_fail2));
                }

                @Override
                public void onSuccess(TCreatActRes data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.add_succ2));
                            finish();
                        }
                    });
                }
            });
        } else {
            MyHttpUtils.getInstance().request(iApp, map, TCreatPlanContentRes.class, new OnDataListener<TCreatPlanContentRes>() {
                @Override
                public void onFailed(int errorCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushText.setEnabled(true);
                        }
                    });
                    ToastUtils.showShortToast(getString(R.string.add_fail2));
                }

                @Override
                public void onSuccess(TCreatPlanContentRes data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(getString(R.string.add_succ2));
                            // Only the plan path clears the resource-finished flag in sys config
                            // before closing.
                            iApp.getSysConfig().setResFinish(false);
                            finish();
                        }
                    });
                }
            });
        }
    }
}
