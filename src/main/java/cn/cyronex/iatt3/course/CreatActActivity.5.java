package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.InjectView;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import java.io.File;
import java.text.ParseException;
import java.util.List;

/**
 * Screen for creating an activity, including option-type and reply-type items. subAct gates
 * submission on the entered data, chapter, options and push time.
 */
public class CreatActActivity extends BaseActivity {
    @InjectView(R.id.richEdit)
    XCRichEditor  richEditor;
    @InjectView(R.id.richEdit2)
    XCRichEditor  richEditor2;
    @InjectView(R.id.imga)
    ImageView  imageA;
    @InjectView(R.id.imga_tv)
    EditText  imageAText;
    @InjectView(R.id.layout_a)
    LinearLayout  layoutA;
    @InjectView(R.id.imgb)
    ImageView  imageB;
    @InjectView(R.id.imgb_tv)
    EditText  imageBText;
    @InjectView(R.id.layout_b)
    LinearLayout  layoutB;
    @InjectView(R.id.imgc)
    ImageView  imageC;
    @InjectView(R.id.imgc_tv)
    EditText  imageCText;
    @InjectView(R.id.layout_c)
    LinearLayout  layoutC;
    @InjectView(R.id.imgd)
    ImageView imageD;
    @InjectView(R.id.imgd_tv)
    EditText  imageDText;
    @InjectView(R.id.layout_d)
    LinearLayout  layoutD;
    @InjectView(R.id.imge)
    ImageView  imageE;
    @InjectView(R.id.imge_tv)
    EditText  imageEText;
    @InjectView(R.id.layout_e)
    LinearLayout  layoutE;
    @InjectView(R.id.imgf)
    ImageView  imageF;
    @InjectView(R.id.imgf_tv)
    EditText  imageFText;
    @InjectView(R.id.layout_f)
    LinearLayout  layoutF;
    @InjectView(R.id.optionA)
    ImageView  optionAImage;
    @InjectView(R.id.optionB)
    ImageView  optionBImage;
    @InjectView(R.id.optionC)
    ImageView  optionCImage;
    @InjectView(R.id.optionD)
    ImageView  optionDImage;
    @InjectView(R.id.optionE)
    ImageView  optionEImage;
    @InjectView(R.id.optionF)
    ImageView  optionFImage;
    @InjectView(R.id.imgg)
    ImageView  imageGView;
    @InjectView(R.id.imgg_tv)
    EditText  imageGText;
    @InjectView(R.id.layout_g)
    LinearLayout  layoutG;
    @InjectView(R.id.optionH)
    ImageView  optionHImage;
    @InjectView(R.id.imgh)
    ImageView  imageHView;
    @InjectView(R.id.imgh_tv)
    EditText  imageHText;
    @InjectView(R.id.layout_h)
    LinearLayout  layoutH;
    @InjectView(R.id.optionI)
    ImageView  optionIImage;
    @InjectView(R.id.imgi)
    ImageView  imageIView;
    @InjectView(R.id.option_layout_switch)
    Switch  optionLayoutSwitch;
    @InjectView(R.id.imgi_tv)
    EditText  imageIText;
    @InjectView(R.id.layout_i)
    LinearLayout  layoutI;
    @InjectView(R.id.optionJ)
    ImageView  optionJImage;
    @InjectView(R.id.imgj)
    ImageView  imageJView;
    @InjectView(R.id.imgj_tv)
    EditText  imageJText;
    @InjectView(R.id.layout_j)
    LinearLayout  layoutJ;
    @InjectView(R.id.optionK)
    ImageView  optionKImage;
    @InjectView(R.id.imgk)
    ImageView  imageKView;
    @InjectView(R.id.imgk_tv)
    EditText  imageKText;
    @InjectView(R.id.layout_k)
    LinearLayout  layoutK;
    @InjectView(R.id.optionG)
    ImageView  optionGImage;
    @InjectView(R.id.optionL)
    ImageView  optionLImage;
    @InjectView(R.id.layout_l)
    LinearLayout  layoutL;
    @InjectView(R.id.reply_answer_switch)
    Switch replyAnswerSwitch;
    @InjectView(R.id.shijian)
    TextView timeTv;

    /**
     * Selects which chapter field the chapter check uses: 0 reads chapterBean, any other value
     * reads chapterBean2.
     */
    private int addType;
    /**
     * Directory where data and option images are looked up by file name.
     */
    private String addActPath;
    private ChapterBean chapterBean;
    private ResChapterBean chapterBean2;

    /**
     * 检查信息，是否填写完整
     */

    private void subAct() {
        // Checks run in a fixed order, and the first failure shows one toast and returns, so
        // nothing is submitted. Each data type has its own rule: 0 needs text, 1 needs rich-editor
        // content, 2 needs an image file.
        if (dataType == 0) {
            if (!Utils.isNoEmpty(txtDataEdit.getText().toString())) {
                ToastUtils.showShortToast(getString(R.string.data_null));
                return;
            }
        }
        boolean flag=false;

        if (dataType==1){

            // An editor with no items, or whose items all have empty content, counts as no data.
            if(richEditor.getmDatas().size()>0) {
                List<EditItem> items = richEditor.getmDatas();
                for (int i = 0; i < items.size(); i++) {
                    if (Utils.isNoEmpty(items.get(i).getContent())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag){
                    ToastUtils.showShortToast(getString(R.string.data_null));
                    return;
                }
            }else {
                ToastUtils.showShortToast(getString(R.string.data_null));
                return;
            }

        }

        if (dataType == 2) {
            // The image is found only by its file name, built from addActPath and num. For
            // example, num 3 gives addActPath + "/data3.jpg".
            if (!new File(addActPath + "/data" + num + ".jpg").exists()) {
                ToastUtils.showShortToast(getString(R.string.data_null));
                return;
            }
        }

        //检查是否选择了章节
        if (addType == 0) {
            // A chapter is required only when type2 is empty; a non-empty type2 skips this check.
            if (chapterBean == null && !Utils.isNoEmpty(type2)) {
                ToastUtils.showShortToast(getString(R.string.choose_creat_act_chapter));
                return;
            }
        } else {
            if (chapterBean2 == null && !Utils.isNoEmpty(type2)) {
                ToastUtils.showShortToast(getString(R.string.choose_creat_act_chapter));
                return;
            }
        }
        //检测选项图片或文字是否填写
        if (type.equals("option1")||type.equals("option2")) {

            if (optionLayoutSwitch.isChecked()){
                // With the switch on, the correct answer is read from the option*Image views; with
                // it off, from the image*View views. At least one of the twelve must be selected.
                if (!optionAImage.isSelected()&&!optionBImage.isSelected()&&!optionCImage.isSelected()&&!optionDImage.isSelected()&&!optionEImage.isSelected()&&!optionFImage.isSelected()&&!optionGImage.isSelected()&&!optionHImage.isSelected()&&!optionIImage.isSelected()&&!optionJImage.isSelected()&&!optionKImage.isSelected()&&!optionLImage.isSelected()){
                    ToastUtils.showShortToast(getString(R.string.correct_null));
                    return;
                }
            }else {
                if (!imageA.isSelected()&&!imageB.isSelected()&&!imageC.isSelected()&&!imageD.isSelected()&&!imageE.isSelected()&&!imageF.isSelected()&&!imageGView.isSelected()&&!imageHView.isSelected()&&!imageIView.isSelected()&&!imageJView.isSelected()&&!imageKView.isSelected()&&!imageLView.isSelected()){
                    ToastUtils.showShortToast(getString(R.string.correct_null));
                    return;
                }
            }



            // This per-option content check runs only when the switch is off. Options whose layout
            // is not VISIBLE are skipped, so hidden options may stay empty.
            if (!optionLayoutSwitch.isChecked()) {
                if (layoutA.getVisibility() == View.VISIBLE) {
                    // An option passes if it has either text or an image file. The option image
                    // name adds the option letter before num, so option a with num 3 is
                    // "/dataa3.jpg".
                    if (!Utils.isNoEmpty(imageAText.getText().toString()) && !new File(addActPath + "/dataa" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutB.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageBText.getText().toString()) && !new File(addActPath + "/datab" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutC.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageCText.getText().toString()) && !new File(addActPath + "/datac" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutD.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageDText.getText().toString()) && !new File(addActPath + "/datad" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutE.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageEText.getText().toString()) && !new File(addActPath + "/datae" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutF.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageFText.getText().toString()) && !new File(addActPath + "/dataf" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutG.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageGText.getText().toString()) && !new File(addActPath + "/datag" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutH.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageHText.getText().toString()) && !new File(addActPath + "/datah" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutI.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageIText.getText().toString()) && !new File(addActPath + "/datai" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutJ.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageJText.getText().toString()) && !new File(addActPath + "/dataj" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutK.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageKText.getText().toString()) && !new File(addActPath + "/datak" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
                if (layoutL.getVisibility() == View.VISIBLE) {
                    if (!Utils.isNoEmpty(imageLText.getText().toString()) && !new File(addActPath + "/datal" + num + ".jpg").exists()) {
                        ToastUtils.showShortToast(getString(R.string.option_data_null));
                        return;
                    }
                }
            }
        }
        //                        检测问答题的参考答案
        if (type.equals("reply")) {

            if (replyAnswerSwitch.isChecked()){
                // With the answer switch on, only the item count is checked: one item is enough,
                // whatever its content.
                if (richEditor2.getmDatas().size()<=0) {
                    ToastUtils.showShortToast(getString(R.string.reference_answer_null));
                    return;
                }
            }

        }

        //判断选择推送方式的正确性
        String s = timeTv.getText().toString();
        // Push type 2 needs a chosen time. Empty text and the R.string.no_set placeholder both
        // count as not set, so the dialog opens and nothing is submitted.
        if (pushType == 2 && (!Utils.isNoEmpty(s) || s.equals(getString(R.string.no_set)))) {
            ToastUtils.showShortToast(getString(R.string.set_push_time));
            //弹出日期对话框
            showTDialog();
            return;
        } else if (pushType == 2) {
            //计算出选择的时间
            long time = 0;
            try {
                time = ymdhm.parse(s).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If the text cannot be parsed, time stays 0, so the check below treats it as a past
            // time. It then reopens the dialog rather than submitting.
            if (System.currentTimeMillis() > time) {
                Toast.makeText(CreatActActivity.this, getString(R.string.push_time_less), Toast.LENGTH_SHORT).show();
                showTDialog();
                return;
            }
        }
        // Only a non-empty type2 equal to "paper" goes to subAct3; every other value goes to
        // subAct2.
        if (Utils.isNoEmpty(type2) && type2.equals("paper")) {
            subAct3();
        } else {
            subAct2();
        }
    }


}
