package cn.cyronex.iatt3.course;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class CreatActActivity extends BaseActivity {
    @InjectView(R.id.txt_data_tv)
    EditText txtDataEdit;
    @InjectView(R.id.richEdit)
    XCRichEditor richEditor;
    @InjectView(R.id.score_et)
    EditText scoreEdit;
    @InjectView(R.id.reply_answer_switch)
    Switch replyAnswerSwitch;
    @InjectView(R.id.richEdit2)
    XCRichEditor richEditor2;
    @InjectView(R.id.option_layout_switch)
    Switch optionLayoutSwitch;
    @InjectView(R.id.imga)
    ImageView imageA;
    @InjectView(R.id.imga_tv)
    EditText imageAText;
    @InjectView(R.id.imgb)
    ImageView imageB;
    @InjectView(R.id.imgb_tv)
    EditText imageBText;
    @InjectView(R.id.layout_c)
    LinearLayout layoutC;
    @InjectView(R.id.imgc)
    ImageView imageC;
    @InjectView(R.id.imgc_tv)
    EditText imageCText;
    @InjectView(R.id.layout_d)
    LinearLayout layoutD;
    @InjectView(R.id.imgd)
    ImageView imageD;
    @InjectView(R.id.imgd_tv)
    EditText imageDText;
    @InjectView(R.id.layout_e)
    LinearLayout layoutE;
    @InjectView(R.id.imge)
    ImageView imageE;
    @InjectView(R.id.imge_tv)
    EditText imageEText;
    @InjectView(R.id.layout_f)
    LinearLayout layoutF;
    @InjectView(R.id.imgf)
    ImageView imageF;
    @InjectView(R.id.imgf_tv)
    EditText imageFText;
    @InjectView(R.id.layout_g)
    LinearLayout layoutG;
    @InjectView(R.id.imgg)
    ImageView imageGView;
    @InjectView(R.id.imgg_tv)
    EditText imageGText;
    @InjectView(R.id.layout_h)
    LinearLayout layoutH;
    @InjectView(R.id.imgh)
    ImageView imageHView;
    @InjectView(R.id.imgh_tv)
    EditText imageHText;
    @InjectView(R.id.layout_i)
    LinearLayout layoutI;
    @InjectView(R.id.imgi)
    ImageView imageIView;
    @InjectView(R.id.imgi_tv)
    EditText imageIText;
    @InjectView(R.id.layout_j)
    LinearLayout layoutJ;
    @InjectView(R.id.imgj)
    ImageView imageJView;
    @InjectView(R.id.imgj_tv)
    EditText imageJText;
    @InjectView(R.id.layout_k)
    LinearLayout layoutK;
    @InjectView(R.id.imgk)
    ImageView imageKView;
    @InjectView(R.id.imgk_tv)
    EditText imageKText;
    @InjectView(R.id.layout_l)
    LinearLayout layoutL;
    @InjectView(R.id.imgl)
    ImageView imageLView;
    @InjectView(R.id.imgl_tv)
    EditText imageLText;
    @InjectView(R.id.optionC)
    ImageView optionCImage;
    @InjectView(R.id.optionD)
    ImageView optionDImage;
    @InjectView(R.id.optionE)
    ImageView optionEImage;
    @InjectView(R.id.optionF)
    ImageView optionFImage;
    @InjectView(R.id.optionG)
    ImageView optionGImage;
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
    private int num, dataType, replyType;
    private List<ImageView> imgs, options;
    private String addActPath, type, type3;
    private IatApplication iApp;

    /**
     * Builds one ContentPb from the form and stores it in CreatPaperActivity.contentPbs and
     * CreatPaperActivity.contents at index num - 1, so num is a 1-based position in the paper. The
     * type value "reply" gives a reply question and "data" gives plain data. Any other value gives
     * OPTION_QUESTION, but the option block is only filled for "option1" and "option2". The
     * activity finishes once both lists are updated.
     */
    private void subAct3() {
        CommunalProto.ContentPb.Builder contentPb = CommunalProto.ContentPb.newBuilder();
        contentPb.setId(0);
        contentPb.setContentType(type.equals("reply") ? CommunalProto.ContentType.REPLY_QUESTION :
                type.equals("data") ? CommunalProto.ContentType.DATA : CommunalProto.ContentType.OPTION_QUESTION);
        CommunalProto.DataResourcePb.Builder dataResourcePb = CommunalProto.DataResourcePb.newBuilder();
        dataResourcePb.setId(0);
        // This stays null unless dataType is 1, so Content.setDatas receives null for plain text
        // and image data.
        List<EditItem> datas = null;
        // dataType 0 is plain text, 1 is the rich editor, and any other value is an image. For
        // plain text the same string is used as both the data and the content name.
        if (dataType == 0) {
            dataResourcePb.setMimeType(CommunalProto.MimeType2.MT_TEXT);
            dataResourcePb.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            dataResourcePb.setData(txtDataEdit.getText().toString());
            contentPb.setContentName(txtDataEdit.getText().toString());
        } else if (dataType == 1) {
            datas = richEditor.getmDatas();
            String txt = "";
            for (EditItem e : datas) {
                // The content name is the first non-empty text item (type 0). Later text items are
                // skipped because the name is already set. If there is no text item, the name is
                // never set here.
                if (e.getType() == 0 && Utils.isNoEmpty(e.getContent()) && !Utils.isNoEmpty(contentPb.getContentName())) {
                    contentPb.setContentName(e.getContent());
                }
                // HTML fragments are joined in editor order with no separator.
                txt = txt + e.getHtml();
            }
            // Up to 2000 characters are sent inline as SHORT_TEXT. Longer HTML is written to
            // addActPath/data<num>.h5 and only the file name is stored; for example, num 3 gives
            // "data3.h5".
            if ((txt.length() <= 2000)) {
                dataResourcePb.setMimeType(CommunalProto.MimeType2.MT_H5);
                dataResourcePb.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                dataResourcePb.setData(txt);
            } else {
                try {
                    File f2 = new File(addActPath + "/data" + num + ".h5");
                    // Any file left from an earlier save of the same position is replaced, so each
                    // position keeps exactly one data file.
                    if (f2.exists())
                        f2.delete();
                    f2.createNewFile();
                    BufferedWriter bufWriter = new BufferedWriter(new FileWriter(f2, false));
                    bufWriter.write(txt);
                    bufWriter.flush();
                    bufWriter.close();
                    dataResourcePb.setMimeType(CommunalProto.MimeType2.MT_H5);
                    dataResourcePb.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                    dataResourcePb.setData(f2.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            dataResourcePb.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
            dataResourcePb.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            // Image data is referenced only by the file name "data" + num + ".jpg" (for example
            // "data3.jpg"). The bytes are not written here.
            dataResourcePb.setData("data" + num + ".jpg");
            contentPb.setContentName(getString(R.string.pic_data));
        }
        contentPb.setDataResource(dataResourcePb.build());
        if (type.equals("reply")) {
            CommunalProto.ReplyContentPb.Builder replyContentPb = CommunalProto.ReplyContentPb.newBuilder();
            // The correct answer is attached only when the switch is on; otherwise the reply
            // content has no correct field.
            if (replyAnswerSwitch.isChecked()) {
                CommunalProto.DataResourcePb.Builder dataResourcePb2 = CommunalProto.DataResourcePb.newBuilder();
                dataResourcePb2.setId(0);
                List<EditItem> corrects = richEditor2.getmDatas();
                String txt = "";
                for (EditItem e : corrects) {
                    txt = txt + e.getHtml();
                }
                // This uses the same 2000-character rule as the question data, but long answers go
                // to correct<num>.h5 so they do not collide with data<num>.h5.
                if ((txt.length() <= 2000)) {
                    dataResourcePb2.setMimeType(CommunalProto.MimeType2.MT_H5);
                    dataResourcePb2.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                    dataResourcePb2.setData(txt);
                } else {
                    try {
                        File f2 = new File(addActPath + "/correct" + num + ".h5");
                        if (f2.exists())
                            f2.delete();
                        f2.createNewFile();
                        BufferedWriter bufWriter = new BufferedWriter(new FileWriter(f2, false));
                        bufWriter.write(txt);
                        bufWriter.flush();
                        bufWriter.close();
                        dataResourcePb2.setMimeType(CommunalProto.MimeType2.MT_H5);
                        dataResourcePb2.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePb2.setData(f2.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                replyContentPb.setCorrect(dataResourcePb2.build());
            }
            // replyType 0 maps to MT_H5 and 1 maps to MT_IMAGE. Every other value maps to MT_TEXT.
            replyContentPb.setReplyType(replyType == 0 ? CommunalProto.MimeType2.MT_H5 :
                    replyType == 1 ? CommunalProto.MimeType2.MT_IMAGE : CommunalProto.MimeType2.MT_TEXT);
            // An empty or non-numeric score throws NumberFormatException here, before anything is
            // stored in the paper lists.
            replyContentPb.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            contentPb.setReplyContent(replyContentPb.build());
        } else if (type.equals("option1") || type.equals("option2")) {
            CommunalProto.OptionContentPb.Builder optionContentPb = CommunalProto.OptionContentPb.newBuilder();
            char[] cs;
            // When the switch is checked, only the option marks (optionC..optionL) decide the
            // count and correct answers, and no OptionItemPb is added. When it is unchecked, the
            // full option rows (layoutC..layoutL) are used and each visible row becomes an item.
            if (optionLayoutSwitch.isChecked()) {
                // The option count is the position of the first GONE mark, which assumes options
                // are hidden from the end. For example, C and D shown with E gone gives 4. If
                // nothing is gone, the count is 12.
                if (optionCImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(2);
                } else if (optionDImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(3);
                } else if (optionEImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(4);
                } else if (optionFImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(5);
                } else if (optionGImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(6);
                } else if (optionHImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(7);
                } else if (optionIImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(8);
                } else if (optionJImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(9);
                } else if (optionKImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(10);
                } else if (optionLImage.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(11);
                } else {
                    optionContentPb.setOptionNum(12);
                }
                // One '1' or '0' per option slot, marking which options are correct
                cs = new char[optionContentPb.getOptionNum() <= 6 ? 6 : 12];
                // The corrects string is 6 characters for up to 6 options and 12 otherwise. Each
                // slot is read from the options list in order, so that list needs at least 6 or 12
                // entries. For example, 4 options with A and C selected gives "101000".
                for (int i = 0; i < (optionContentPb.getOptionNum() <= 6 ? 6 : 12); i++) {
                    if (options.get(i).isSelected()) {
                        cs[i] = '1';
                    } else {
                        cs[i] = '0';
                    }
                }
                optionContentPb.setCorrects(new String(cs));
            } else {
                // This works like the mark chain above, but it checks the full option rows.
                if (layoutC.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(2);
                } else if (layoutD.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(3);
                } else if (layoutE.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(4);
                } else if (layoutF.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(5);
                } else if (layoutG.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(6);
                } else if (layoutH.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(7);
                } else if (layoutI.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(8);
                } else if (layoutJ.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(9);
                } else if (layoutK.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(10);
                } else if (layoutL.getVisibility() == View.GONE) {
                    optionContentPb.setOptionNum(11);
                } else {
                    optionContentPb.setOptionNum(12);
                }
                cs = new char[optionContentPb.getOptionNum() <= 6 ? 6 : 12];
                // This reads the imgs list, with the same 6-or-12 length rule as the marked-only
                // case.
                for (int i = 0; i < (optionContentPb.getOptionNum() <= 6 ? 6 : 12); i++) {
                    if (imgs.get(i).isSelected()) {
                        cs[i] = '1';
                    } else {
                        cs[i] = '0';
                    }
                }
                optionContentPb.setCorrects(new String(cs));
                CommunalProto.OptionItemPb.Builder optionItemPb = CommunalProto.OptionItemPb.newBuilder();
                // Seq is 1-based and follows A..L. A and B are always added; C..L are added only
                // when their row is VISIBLE.
                optionItemPb.setSeq(1);
                optionItemPb.setIsCorrect(imageA.isSelected());
                CommunalProto.DataResourcePb.Builder dataResourcePb2 = CommunalProto.DataResourcePb.newBuilder();
                dataResourcePb2.setId(0);
                // An empty option text means the option is an image, referenced as "dataa" + num +
                // ".jpg" (for example "dataa2.jpg"). Otherwise the text itself is sent as
                // SHORT_TEXT.
                if (!Utils.isNoEmpty(imageAText.getText().toString())) {
                    dataResourcePb2.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                    dataResourcePb2.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                    dataResourcePb2.setData("dataa" + num + ".jpg");
                } else {
                    dataResourcePb2.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                    dataResourcePb2.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                    dataResourcePb2.setData(imageAText.getText().toString());
                }
                optionItemPb.setDataResource(dataResourcePb2.build());
                optionContentPb.addOptions(optionItemPb.build());
                CommunalProto.OptionItemPb.Builder optionItemPb2 = CommunalProto.OptionItemPb.newBuilder();
                optionItemPb2.setSeq(2);
                optionItemPb2.setIsCorrect(imageB.isSelected());
                CommunalProto.DataResourcePb.Builder dataResourcePb3 = CommunalProto.DataResourcePb.newBuilder();
                dataResourcePb3.setId(0);
                // This follows the same rule as option A, with the file name prefix "datab".
                if (!Utils.isNoEmpty(imageBText.getText().toString())) {
                    dataResourcePb3.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                    dataResourcePb3.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                    dataResourcePb3.setData("datab" + num + ".jpg");
                } else {
                    dataResourcePb3.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                    dataResourcePb3.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                    dataResourcePb3.setData(imageBText.getText().toString());
                }
                optionItemPb2.setDataResource(dataResourcePb3.build());
                optionContentPb.addOptions(optionItemPb2.build());
                // The file names for C..L follow the same pattern, "data" + letter + num + ".jpg".
                if (layoutC.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPb3 = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPb3.setSeq(3);
                    optionItemPb3.setIsCorrect(imageC.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePb4 = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePb4.setId(0);
                    if (!Utils.isNoEmpty(imageCText.getText().toString())) {
                        dataResourcePb4.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePb4.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePb4.setData("datac" + num + ".jpg");
                    } else {
                        dataResourcePb4.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePb4.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePb4.setData(imageCText.getText().toString());
                    }
                    optionItemPb3.setDataResource(dataResourcePb4.build());
                    optionContentPb.addOptions(optionItemPb3.build());
                }
                if (layoutD.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPb4 = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPb4.setSeq(4);
                    optionItemPb4.setIsCorrect(imageD.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePb5 = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePb5.setId(0);
                    if (!Utils.isNoEmpty(imageDText.getText().toString())) {
                        dataResourcePb5.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePb5.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePb5.setData("datad" + num + ".jpg");
                    } else {
                        dataResourcePb5.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePb5.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePb5.setData(imageDText.getText().toString());
                    }
                    optionItemPb4.setDataResource(dataResourcePb5.build());
                    optionContentPb.addOptions(optionItemPb4.build());
                }
                if (layoutE.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPb5 = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPb5.setSeq(5);
                    optionItemPb5.setIsCorrect(imageE.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePb6 = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePb6.setId(0);
                    if (!Utils.isNoEmpty(imageEText.getText().toString())) {
                        dataResourcePb6.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePb6.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePb6.setData("datae" + num + ".jpg");
                    } else {
                        dataResourcePb6.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePb6.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePb6.setData(imageEText.getText().toString());
                    }
                    optionItemPb5.setDataResource(dataResourcePb6.build());
                    optionContentPb.addOptions(optionItemPb5.build());
                }
                if (layoutF.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPb6 = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPb6.setSeq(6);
                    optionItemPb6.setIsCorrect(imageF.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePb7 = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePb7.setId(0);
                    if (!Utils.isNoEmpty(imageFText.getText().toString())) {
                        dataResourcePb7.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePb7.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePb7.setData("dataf" + num + ".jpg");
                    } else {
                        dataResourcePb7.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePb7.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePb7.setData(imageFText.getText().toString());
                    }
                    optionItemPb6.setDataResource(dataResourcePb7.build());
                    optionContentPb.addOptions(optionItemPb6.build());
                }
                if (layoutG.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPbG = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPbG.setSeq(7);
                    optionItemPbG.setIsCorrect(imageGView.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePbG = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePbG.setId(0);
                    if (!Utils.isNoEmpty(imageGText.getText().toString())) {
                        dataResourcePbG.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePbG.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePbG.setData("datag" + num + ".jpg");
                    } else {
                        dataResourcePbG.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePbG.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePbG.setData(imageGText.getText().toString());
                    }
                    optionItemPbG.setDataResource(dataResourcePbG.build());
                    optionContentPb.addOptions(optionItemPbG.build());
                }
                if (layoutH.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPbH = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPbH.setSeq(8);
                    optionItemPbH.setIsCorrect(imageHView.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePbH = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePbH.setId(0);
                    if (!Utils.isNoEmpty(imageHText.getText().toString())) {
                        dataResourcePbH.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePbH.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePbH.setData("datah" + num + ".jpg");
                    } else {
                        dataResourcePbH.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePbH.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePbH.setData(imageHText.getText().toString());
                    }
                    optionItemPbH.setDataResource(dataResourcePbH.build());
                    optionContentPb.addOptions(optionItemPbH.build());
                }
                if (layoutI.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPbI = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPbI.setSeq(9);
                    optionItemPbI.setIsCorrect(imageIView.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePbI = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePbI.setId(0);
                    if (!Utils.isNoEmpty(imageIText.getText().toString())) {
                        dataResourcePbI.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePbI.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePbI.setData("datai" + num + ".jpg");
                    } else {
                        dataResourcePbI.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePbI.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePbI.setData(imageIText.getText().toString());
                    }
                    optionItemPbI.setDataResource(dataResourcePbI.build());
                    optionContentPb.addOptions(optionItemPbI.build());
                }
                if (layoutJ.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPbJ = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPbJ.setSeq(10);
                    optionItemPbJ.setIsCorrect(imageJView.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePbJ = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePbJ.setId(0);
                    if (!Utils.isNoEmpty(imageJText.getText().toString())) {
                        dataResourcePbJ.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePbJ.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePbJ.setData("dataj" + num + ".jpg");
                    } else {
                        dataResourcePbJ.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePbJ.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePbJ.setData(imageJText.getText().toString());
                    }
                    optionItemPbJ.setDataResource(dataResourcePbJ.build());
                    optionContentPb.addOptions(optionItemPbJ.build());
                }
                if (layoutK.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPbK = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPbK.setSeq(11);
                    optionItemPbK.setIsCorrect(imageKView.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePbK = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePbK.setId(0);
                    if (!Utils.isNoEmpty(imageKText.getText().toString())) {
                        dataResourcePbK.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePbK.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePbK.setData("datak" + num + ".jpg");
                    } else {
                        dataResourcePbK.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePbK.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePbK.setData(imageKText.getText().toString());
                    }
                    optionItemPbK.setDataResource(dataResourcePbK.build());
                    optionContentPb.addOptions(optionItemPbK.build());
                }
                if (layoutL.getVisibility() == View.VISIBLE) {
                    CommunalProto.OptionItemPb.Builder optionItemPbL = CommunalProto.OptionItemPb.newBuilder();
                    optionItemPbL.setSeq(12);
                    optionItemPbL.setIsCorrect(imageLView.isSelected());
                    CommunalProto.DataResourcePb.Builder dataResourcePbL = CommunalProto.DataResourcePb.newBuilder();
                    dataResourcePbL.setId(0);
                    if (!Utils.isNoEmpty(imageLText.getText().toString())) {
                        dataResourcePbL.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                        dataResourcePbL.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                        dataResourcePbL.setData("datal" + num + ".jpg");
                    } else {
                        dataResourcePbL.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                        dataResourcePbL.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                        dataResourcePbL.setData(imageLText.getText().toString());
                    }
                    optionItemPbL.setDataResource(dataResourcePbL.build());
                    optionContentPb.addOptions(optionItemPbL.build());
                }
            }
            // "option1" is single choice; "option2" allows multiple answers.
            optionContentPb.setIsMult(type.equals("option1") ? false : true);
            // This fails on an empty or non-numeric score in the same way as the reply score.
            optionContentPb.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            contentPb.setOptionContent(optionContentPb.build());
        }
        CommunalProto.ContentPb contentPb2 = contentPb.build();
        // When editing, the old entry at num - 1 is removed from both lists first, so the add
        // below replaces it instead of shifting it right. Both lists must change together so that
        // a proto and its Content stay at the same index.
        if (Utils.isNoEmpty(type3) && type3.equals("edit")) {
            CreatPaperActivity.contentPbs.remove(num - 1);
            CreatPaperActivity.contents.remove(num - 1);
        }
        CreatPaperActivity.contentPbs.add(num - 1, contentPb2);
        // The Content keeps the rich editor items alongside the built proto.
        Content content = new Content(contentPb2, iApp);
        content.setDatas(datas);
        if (type.equals("reply") && replyAnswerSwitch.isChecked()) {
            // The answer editor items are attached only when the answer switch is on, matching the
            // correct field in the proto.
            content.setCorrets(richEditor2.getmDatas());
        }
        CreatPaperActivity.contents.add(num - 1, content);
        finish();
    }
}
