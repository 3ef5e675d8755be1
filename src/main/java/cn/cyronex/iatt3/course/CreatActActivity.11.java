package cn.cyronex.iatt3.course;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;
import butterknife.OnClick;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;
import java.io.File;

/**
 * Form screen whose clicks all go through onViewClicked. Its choices are kept in dataType (0, 1 or
 * 2) and pushType (0, 1 or 2), and picked pictures are read as files under addActPath.
 */
public class CreatActActivity extends BaseActivity {
    @InjectView(R.id.txt_iv)
    ImageView txtIcon;
    @InjectView(R.id.txt_tv)
    TextView txtText;
    @InjectView(R.id.h5_iv)
    ImageView h5Icon;
    @InjectView(R.id.h5_tv)
    TextView h5Text;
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
    @InjectView(R.id.pic_data_icon)
    ImageView picDataIcon;
    @InjectView(R.id.data_add_pic)
    ImageView dataAddPic;
    @InjectView(R.id.score_et)
    EditText scoreEdit;
    @InjectView(R.id.layout_c)
    LinearLayout layoutC;
    @InjectView(R.id.optionC)
    ImageView optionCImage;
    @InjectView(R.id.layout_d)
    LinearLayout layoutD;
    @InjectView(R.id.optionD)
    ImageView optionDImage;
    @InjectView(R.id.layout_e)
    LinearLayout layoutE;
    @InjectView(R.id.optionE)
    ImageView optionEImage;
    @InjectView(R.id.layout_f)
    LinearLayout layoutF;
    @InjectView(R.id.optionF)
    ImageView optionFImage;
    @InjectView(R.id.layout_g)
    LinearLayout layoutG;
    @InjectView(R.id.optionG)
    ImageView optionGImage;
    @InjectView(R.id.layout_h)
    LinearLayout layoutH;
    @InjectView(R.id.optionH)
    ImageView optionHImage;
    @InjectView(R.id.layout_i)
    LinearLayout layoutI;
    @InjectView(R.id.optionI)
    ImageView optionIImage;
    @InjectView(R.id.layout_j)
    LinearLayout layoutJ;
    @InjectView(R.id.optionJ)
    ImageView optionJImage;
    @InjectView(R.id.layout_k)
    LinearLayout layoutK;
    @InjectView(R.id.optionK)
    ImageView optionKImage;
    @InjectView(R.id.layout_l)
    LinearLayout layoutL;
    @InjectView(R.id.optionL)
    ImageView optionLImage;
    @InjectView(R.id.shijian_layout)
    LinearLayout shijianLayout;
    @InjectView(R.id.push_iv1)
    ImageView pushIcon1;
    @InjectView(R.id.push_iv2)
    ImageView pushIcon2;
    @InjectView(R.id.push_iv3)
    ImageView pushIcon3;
    private String addActPath;
    private int dataType;
    private ImagePicker imagePicker;
    private int num;
    private int pushType;
    private String type2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The folder at addActPath is deleted only when Utils.isNoEmpty(type2) is false. Otherwise
        // the files stay on disk after the screen closes.
        if (!Utils.isNoEmpty(type2)) {
            Utils.deleteDir(new File(addActPath));
        }
    }

    /**
     * ButterKnife calls onViewClicked only for views whose ids are in this list. A new case in the
     * switch also needs its id added here, or it will never fire.
     */
    @OnClick({2131690091, 2131689828, 2131689666, 2131690078, 2131690081, 2131690084, 2131690089, 2131690090,
            2131690095, 2131690110, 2131690111, 2131690120, 2131690129, 2131690138, 2131690147, 2131690156, 2131690165,
            2131690173, 2131690181, 2131690189, 2131690197, 2131690205, 2131690213, 2131690214, 2131690217, 2131690219,
            2131690221, 2131690222, 2131689733, 2131689735, 2131690225, 2131690227, 2131690229, 2131690232, 2131690234,
            2131690238, 2131690240, 2131690246, 2131690118, 2131690127, 2131690136, 2131690145, 2131690154, 2131690163,
            2131690171, 2131690179, 2131690187, 2131690195, 2131690203, 2131690211, 2131690244, 2131690087})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The score changes by one per tap and stays between 1 and 100. From 1 this button
            // leaves 1 unchanged, and from 50 it gives 49.
            case R.id.score_jian:
                int score = Integer.parseInt(scoreEdit.getText().toString());
                if (score > 1) {
                    scoreEdit.setText((--score) + "");
                }
                break;
            case R.id.score_jia:
                String scoreStr = scoreEdit.getText().toString();
                score = Integer.parseInt(scoreStr);
                // The upper bound is 100, so from 99 a tap gives 100 and further taps change
                // nothing.
                if (score < 100) {
                    scoreEdit.setText((Integer.parseInt(scoreStr) + 1) + "");
                }
                break;
            case R.id.add_pic:
                hideKeyboard();
                toChoiseItemPic();
                break;

            // dataType 0 shows only the text input. Each tab case highlights its own icon and
            // label and resets the other two, so exactly one tab looks selected.
            case R.id.txt_layout:
                dataType = 0;
                txtDataEdit.setVisibility(View.VISIBLE);
                h5DataLayout.setVisibility(View.GONE);
                picDataImage.setVisibility(View.GONE);
                picDataIcon.setVisibility(View.GONE);
                dataAddPic.setVisibility(View.GONE);
                txtIcon.setImageResource(R.drawable.data_type_c);
                txtText.setTextColor(Color.parseColor("#00A2FF"));
                h5Icon.setImageResource(R.drawable.data_type_n);
                h5Text.setTextColor(Color.parseColor("#444444"));
                picIcon.setImageResource(R.drawable.data_type_n);
                pivText.setTextColor(Color.parseColor("#444444"));
                break;
            // dataType 1 shows only h5DataLayout. The text and picture panels are hidden, not
            // cleared, so their content is still there when the user switches back.
            case R.id.h5_layout:
                dataType = 1;
                txtDataEdit.setVisibility(View.GONE);
                h5DataLayout.setVisibility(View.VISIBLE);
                picDataImage.setVisibility(View.GONE);
                picDataIcon.setVisibility(View.GONE);
                dataAddPic.setVisibility(View.GONE);
                h5Icon.setImageResource(R.drawable.data_type_c);
                h5Text.setTextColor(Color.parseColor("#00A2FF"));
                txtIcon.setImageResource(R.drawable.data_type_n);
                txtText.setTextColor(Color.parseColor("#444444"));
                picIcon.setImageResource(R.drawable.data_type_n);
                pivText.setTextColor(Color.parseColor("#444444"));
                break;
            case R.id.pic_layout:
                // dataType 2 shows the add button. The preview shows only if the data picture
                // exists; otherwise the placeholder icon shows.
                dataType = 2;
                txtDataEdit.setVisibility(View.GONE);
                h5DataLayout.setVisibility(View.GONE);
                dataAddPic.setVisibility(View.VISIBLE);
                // The file name is built from num. For num 3 it is addActPath + "/data3.jpg", the
                // same path the preview and the viewer below use.
                File file = new File(addActPath + "/data" + num + ".jpg");
                if (file.exists()) {
                    picDataImage.setVisibility(View.VISIBLE);
                    // The bitmap is decoded again from disk each time this tab is chosen, so a
                    // newly picked picture shows on the next switch.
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
                break;
            case R.id.data_add_pic:
            case R.id.pic_data_icon:
                hideKeyboard();
                toChoiseDataPic();
                break;
            case R.id.pic_data_iv:
                // This returns early so the viewer is never opened on a path with no file behind
                // it.
                if (!new File(addActPath + "/data" + num + ".jpg").exists()) {
                    return;
                }
                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra("file", addActPath + "/data" + num + ".jpg");
                // The shared element transition pairs picDataImage with a view of the same
                // transition name, "sharedView", in the started activity.
                startActivity(intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this, picDataImage, "sharedView").toBundle());
                break;
            case R.id.option_jian:
                // This removes the last visible option, searching from L back to C. A and B are
                // never touched, so at least two options always remain, and the toast shows once
                // only they are left.
                if (optionLImage.getVisibility() == View.VISIBLE) {
                    // The option is deselected before it is hidden so that a hidden option does
                    // not stay marked.
                    optionLImage.setSelected(false);
                    optionLImage.setVisibility(View.GONE);
                } else if (optionKImage.getVisibility() == View.VISIBLE) {
                    optionKImage.setSelected(false);
                    optionKImage.setVisibility(View.GONE);
                } else if (optionJImage.getVisibility() == View.VISIBLE) {
                    optionJImage.setSelected(false);
                    optionJImage.setVisibility(View.GONE);
                } else if (optionIImage.getVisibility() == View.VISIBLE) {
                    optionIImage.setSelected(false);
                    optionIImage.setVisibility(View.GONE);
                } else if (optionHImage.getVisibility() == View.VISIBLE) {
                    optionHImage.setSelected(false);
                    optionHImage.setVisibility(View.GONE);
                } else if (optionGImage.getVisibility() == View.VISIBLE) {
                    optionGImage.setSelected(false);
                    optionGImage.setVisibility(View.GONE);
                } else if (optionFImage.getVisibility() == View.VISIBLE) {
                    optionFImage.setSelected(false);
                    optionFImage.setVisibility(View.GONE);
                } else if (optionEImage.getVisibility() == View.VISIBLE) {
                    optionEImage.setSelected(false);
                    optionEImage.setVisibility(View.GONE);
                } else if (optionDImage.getVisibility() == View.VISIBLE) {
                    optionDImage.setSelected(false);
                    optionDImage.setVisibility(View.GONE);
                } else if (optionCImage.getVisibility() == View.VISIBLE) {
                    optionCImage.setSelected(false);
                    optionCImage.setVisibility(View.GONE);
                } else {
                    ToastUtils.showShortToast(getString(R.string.option_less));
                }
                break;
            case R.id.option_jia:
                // This shows the first hidden option from C to L. Together with the removal above,
                // the visible options stay contiguous from A, with at most twelve (A to L).
                if (optionCImage.getVisibility() == View.GONE) {
                    optionCImage.setVisibility(View.VISIBLE);
                } else if (optionDImage.getVisibility() == View.GONE) {
                    optionDImage.setVisibility(View.VISIBLE);
                } else if (optionEImage.getVisibility() == View.GONE) {
                    optionEImage.setVisibility(View.VISIBLE);
                } else if (optionFImage.getVisibility() == View.GONE) {
                    optionFImage.setVisibility(View.VISIBLE);
                } else if (optionGImage.getVisibility() == View.GONE) {
                    optionGImage.setVisibility(View.VISIBLE);
                } else if (optionHImage.getVisibility() == View.GONE) {
                    optionHImage.setVisibility(View.VISIBLE);
                } else if (optionIImage.getVisibility() == View.GONE) {
                    optionIImage.setVisibility(View.VISIBLE);
                } else if (optionJImage.getVisibility() == View.GONE) {
                    optionJImage.setVisibility(View.VISIBLE);
                } else if (optionKImage.getVisibility() == View.GONE) {
                    optionKImage.setVisibility(View.VISIBLE);
                } else if (optionLImage.getVisibility() == View.GONE) {
                    optionLImage.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShortToast(getString(R.string.option_more));
                }
                break;
            case R.id.add_pic_a:
                hideKeyboard();
                toChoiseOptionPic("a");
                break;
            case R.id.delete_a:
                deleteOptionA();
                break;
            case R.id.add_pic_b:
                hideKeyboard();
                toChoiseOptionPic("b");
                break;
            case R.id.delete_b:
                deleteOptionB();
                break;
            case R.id.add_pic_c:
                toChoiseOptionPic("c");
                break;
            case R.id.delete_c:
                deleteOptionC();
                break;
            case R.id.add_pic_d:
                hideKeyboard();
                toChoiseOptionPic("d");
                break;
            case R.id.delete_d:
                deleteOptionD();
                break;
            case R.id.add_pic_e:
                hideKeyboard();
                toChoiseOptionPic("e");
                break;
            case R.id.delete_e:
                deleteOptionE();
                break;
            case R.id.add_pic_f:
                hideKeyboard();
                toChoiseOptionPic("f");
                break;
            case R.id.delete_f:
                deleteOptionF();
                break;
            case R.id.add_pic_g:
                hideKeyboard();
                toChoiseOptionPic("g");
                break;
            case R.id.delete_g:
                deleteOptionG();
                break;
            case R.id.add_pic_h:
                hideKeyboard();
                toChoiseOptionPic("h");
                break;
            case R.id.delete_h:
                deleteOptionH();
                break;
            case R.id.add_pic_i:
                toChoiseOptionPic("i");
                break;
            case R.id.delete_i:
                deleteOptionI();
                break;
            case R.id.add_pic_j:
                hideKeyboard();
                toChoiseOptionPic("j");
                break;
            case R.id.delete_j:
                deleteOptionJ();
                break;
            case R.id.add_pic_k:
                hideKeyboard();
                toChoiseOptionPic("k");
                break;
            case R.id.delete_k:
                deleteOptionK();
                break;
            case R.id.add_pic_l:
                hideKeyboard();
                toChoiseOptionPic("l");
                break;
            case R.id.delete_l:
                deleteOptionL();
                break;
            case R.id.add_option_layout:
                // This reveals the next option row from C to L in order, independent of the option
                // images above. Once all ten are visible it only shows the toast.
                if (layoutC.getVisibility() == View.GONE) {
                    layoutC.setVisibility(View.VISIBLE);
                } else if (layoutD.getVisibility() == View.GONE) {
                    layoutD.setVisibility(View.VISIBLE);
                } else if (layoutE.getVisibility() == View.GONE) {
                    layoutE.setVisibility(View.VISIBLE);
                } else if (layoutF.getVisibility() == View.GONE) {
                    layoutF.setVisibility(View.VISIBLE);
                } else if (layoutG.getVisibility() == View.GONE) {
                    layoutG.setVisibility(View.VISIBLE);
                } else if (layoutH.getVisibility() == View.GONE) {
                    layoutH.setVisibility(View.VISIBLE);
                } else if (layoutI.getVisibility() == View.GONE) {
                    layoutI.setVisibility(View.VISIBLE);
                } else if (layoutJ.getVisibility() == View.GONE) {
                    layoutJ.setVisibility(View.VISIBLE);
                } else if (layoutK.getVisibility() == View.GONE) {
                    layoutK.setVisibility(View.VISIBLE);
                } else if (layoutL.getVisibility() == View.GONE) {
                    layoutL.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShortToast(getString(R.string.option_more));
                }
                break;
            case R.id.add_pic2:
                hideKeyboard();
                toChoiseItemPic2();
                break;
            case R.id.reply_type_layout:
                hideKeyboard();
                showReplyTypeDialog();
                break;
            case R.id.chapter_layout:
                hideKeyboard();
                // Any exception from showChapterDialog is caught and printed, so a failure there
                // ends the click without closing the screen.
                try {
                    showChapterDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.know_layout:
                hideKeyboard();
                showKnowDialog();
                break;
            case R.id.power_layout:
                hideKeyboard();
                showPublicDialog();
                break;
            // pushType 0 shows only the first mark. shijianLayout appears only with pushType 2,
            // and each push case sets all three marks so exactly one is visible.
            case R.id.push_layout1:
                pushIcon1.setVisibility(View.VISIBLE);
                pushIcon2.setVisibility(View.GONE);
                pushIcon3.setVisibility(View.GONE);
                shijianLayout.setVisibility(View.GONE);
                pushType = 0;
                break;
            case R.id.push_layout2:
                pushIcon1.setVisibility(View.GONE);
                pushIcon2.setVisibility(View.VISIBLE);
                pushIcon3.setVisibility(View.GONE);
                shijianLayout.setVisibility(View.GONE);
                pushType = 1;
                break;
            // pushType 2 is the only choice that shows shijianLayout, which in turn opens
            // showTDialog.
            case R.id.push_layout3:
                pushIcon1.setVisibility(View.GONE);
                pushIcon2.setVisibility(View.GONE);
                pushIcon3.setVisibility(View.VISIBLE);
                shijianLayout.setVisibility(View.VISIBLE);
                pushType = 2;
                break;
            case R.id.shijian_layout:
                hideKeyboard();
                showTDialog();
                break;
            case R.id.push_tv:
                subAct();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to imagePicker so its pending request can continue after the
        // user answers. imagePicker must already be assigned when any permission result arrives.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
