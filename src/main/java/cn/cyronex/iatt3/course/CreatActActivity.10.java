package cn.cyronex.iatt3.course;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditorAdapter;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.previewlibrary.ZoomMediaLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating an activity. The "type" extra chooses which sections are shown, and the two
 * rich editors hold mixed text (type 0) and image (type 1) items.
 */
public class CreatActActivity extends BaseActivity {
    @InjectView(R.id.option_layout_switch)
    Switch optionLayoutSwitch;
    @InjectView(R.id.option_no_data_layout)
    LinearLayout optionNoDataLayout;
    @InjectView(R.id.option_data_layout)
    LinearLayout optionDataLayout;
    @InjectView(R.id.add_option_layout)
    LinearLayout addOptionLayout;
    @InjectView(R.id.reply_answer_switch)
    Switch replyAnswerSwitch;
    @InjectView(R.id.reply_answer_wv)
    LinearLayout replyAnswerWv;
    @InjectView(R.id.reply_type_layout)
    LinearLayout replyTypeLayout;
    @InjectView(R.id.score_et)
    EditText scoreEdit;
    @InjectView(R.id.score_layout)
    LinearLayout scoreLayout;
    @InjectView(R.id.group_layout)
    LinearLayout groupLayout;
    @InjectView(R.id.push_layout1)
    LinearLayout pushLayout1;
    @InjectView(R.id.push_layout2)
    LinearLayout pushLayout2;

    @InjectView(R.id.imga)
    ImageView imageA;
    @InjectView(R.id.imga_iv)
    ImageView imageAIv;
    @InjectView(R.id.imga_tv)
    EditText imageAText;
    @InjectView(R.id.delete_data_a)
    ImageView deleteDataA;
    @InjectView(R.id.layout_a)
    LinearLayout layoutA;
    @InjectView(R.id.imgb)
    ImageView imageB;
    @InjectView(R.id.imgb_iv)
    ImageView imageBIv;
    @InjectView(R.id.imgb_tv)
    EditText imageBText;
    @InjectView(R.id.delete_data_b)
    ImageView deleteDataB;
    @InjectView(R.id.layout_b)
    LinearLayout layoutB;
    @InjectView(R.id.imgc)
    ImageView imageC;
    @InjectView(R.id.imgc_iv)
    ImageView imageCIv;
    @InjectView(R.id.imgc_tv)
    EditText imageCText;
    @InjectView(R.id.delete_data_c)
    ImageView deleteDataC;
    @InjectView(R.id.layout_c)
    LinearLayout layoutC;
    @InjectView(R.id.imgd)
    ImageView imageD;
    @InjectView(R.id.imgd_iv)
    ImageView imageDIv;
    @InjectView(R.id.imgd_tv)
    EditText imageDText;
    @InjectView(R.id.delete_data_d)
    ImageView deleteDataD;
    @InjectView(R.id.layout_d)
    LinearLayout layoutD;
    @InjectView(R.id.imge)
    ImageView imageE;
    @InjectView(R.id.imge_iv)
    ImageView imageEIv;
    @InjectView(R.id.imge_tv)
    EditText imageEText;
    @InjectView(R.id.delete_data_e)
    ImageView deleteDataE;
    @InjectView(R.id.layout_e)
    LinearLayout layoutE;
    @InjectView(R.id.imgf)
    ImageView imageF;
    @InjectView(R.id.imgf_iv)
    ImageView imageFIv;
    @InjectView(R.id.imgf_tv)
    EditText imageFText;
    @InjectView(R.id.delete_data_f)
    ImageView deleteDataF;
    @InjectView(R.id.layout_f)
    LinearLayout layoutF;
    @InjectView(R.id.optionH)
    ImageView optionHImage;
    @InjectView(R.id.optionI)
    ImageView optionIImage;
    @InjectView(R.id.optionA)
    ImageView optionAImage;
    @InjectView(R.id.optionB)
    ImageView optionBImage;
    @InjectView(R.id.optionC)
    ImageView optionCImage;
    @InjectView(R.id.optionD)
    ImageView optionDImage;
    @InjectView(R.id.optionE)
    ImageView optionEImage;
    @InjectView(R.id.optionF)
    ImageView optionFImage;
    private String addActPath;
    private List<ImageView> addPics;
    private List<ImageView> delDatas;
    private int num;
    private int addType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_act_activity);
        // Injection has to follow setContentView, because the bound views are looked up in the
        // layout that was just inflated.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // The zoom preview loader is set up here, before anything on this screen can open an image
        // preview.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        // Without an "addtype" extra this is 0, and the addType == 1 branches below are skipped.
        addType = getIntent().getIntExtra("addtype", 0);
        addActPath = iApp.getUserDataPath() + "/addAct";
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        pushType = 1;
        // The addAct folder under the user data path is created at startup, so later work can
        // treat it as existing.
        Utils.makeDir(addActPath);
        Intent intent = getIntent();
        // These lists run in parallel by option letter: index 0 is A and index 11 is L in every
        // list. The text watchers below look up imgTvs, addPics and delDatas by the same index, so
        // all the lists must keep the same length and order.
        options = new ArrayList<>();
        imgs = new ArrayList<>();
        imgTvs = new ArrayList<>();
        imgIvs = new ArrayList<>();
        layouts = new ArrayList<>();

        addPics = new ArrayList<>();
        delDatas = new ArrayList<>();
        emptys = new ArrayList<>();
        options.add(optionAImage);
        options.add(optionBImage);
        options.add(optionCImage);
        options.add(optionDImage);
        options.add(optionEImage);
        options.add(optionFImage);
        options.add(optionGImage);
        options.add(optionHImage);
        options.add(optionIImage);
        options.add(optionJImage);
        options.add(optionKImage);
        options.add(optionLImage);
        imgs.add(imageA);
        imgs.add(imageB);
        imgs.add(imageC);
        imgs.add(imageD);
        imgs.add(imageE);
        imgs.add(imageF);
        imgs.add(imageGView);
        imgs.add(imageHView);
        imgs.add(imageIView);
        imgs.add(imageJView);
        imgs.add(imageKView);
        imgs.add(imageLView);
        imgTvs.add(imageAText);
        imgTvs.add(imageBText);
        imgTvs.add(imageCText);
        imgTvs.add(imageDText);
        imgTvs.add(imageEText);
        imgTvs.add(imageFText);
        imgTvs.add(imageGText);
        imgTvs.add(imageHText);
        imgTvs.add(imageIText);
        imgTvs.add(imageJText);
        imgTvs.add(imageKText);
        imgTvs.add(imageLText);

        imgIvs.add(imageAIv);
        imgIvs.add(imageBIv);
        imgIvs.add(imageCIv);
        imgIvs.add(imageDIv);
        imgIvs.add(imageEIv);
        imgIvs.add(imageFIv);
        imgIvs.add(imageGView2);
        imgIvs.add(imageHView2);
        imgIvs.add(imageIView2);
        imgIvs.add(imgjIcon);
        imgIvs.add(imgkIcon);
        imgIvs.add(imglIcon);


        layouts.add(layoutA);
        layouts.add(layoutB);
        layouts.add(layoutC);
        layouts.add(layoutD);
        layouts.add(layoutE);
        layouts.add(layoutF);
        layouts.add(layoutG);
        layouts.add(layoutH);
        layouts.add(layoutI);
        layouts.add(layoutJ);
        layouts.add(layoutK);
        layouts.add(layoutL);

        addPics.add(addPicA);
        addPics.add(addPicB);
        addPics.add(addPicC);
        addPics.add(addPicD);
        addPics.add(addPicE);
        addPics.add(addPicF);
        addPics.add(addPicG);
        addPics.add(addPicH);
        addPics.add(addPicI);
        addPics.add(addPicJ);
        addPics.add(addPicK);
        addPics.add(addPicL);
        delDatas.add(deleteDataA);
        delDatas.add(deleteDataB);
        delDatas.add(deleteDataC);
        delDatas.add(deleteDataD);
        delDatas.add(deleteDataE);
        delDatas.add(deleteDataF);
        delDatas.add(deleteDataG);
        delDatas.add(deleteDataH);
        delDatas.add(deleteDataI);
        delDatas.add(deleteDataJ);
        delDatas.add(deleteDataK);
        delDatas.add(deleteDataL);
        emptys.add(emptyA);
        emptys.add(emptyB);
        emptys.add(emptyC);
        emptys.add(emptyD);
        emptys.add(emptyE);
        emptys.add(emptyF);
        emptys.add(emptyG);
        emptys.add(emptyH);
        emptys.add(emptyI);
        emptys.add(emptyJ);
        emptys.add(emptyK);
        emptys.add(emptyL);

        // type has equals called on it directly below, so the starting intent is expected to carry
        // a "type" extra.
        type = intent.getStringExtra("type");
        type2 = intent.getStringExtra("type2");
        type3 = intent.getStringExtra("type3");
        num = intent.getIntExtra("num", 0);
        // Only "data", "option1", "option2", "reply" and "debate" are handled. Any other value
        // leaves these sections as the layout inflated them.
        if (type.equals("data")) {
            optionLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
        } else if (type.equals("option1") || type.equals("option2")) {
            optionLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
        } else if (type.equals("reply")) {
            optionLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.VISIBLE);
            replyTypeLayout.setVisibility(View.VISIBLE);
        } else if (type.equals("debate")) {
            optionLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);

            scoreLayout.setVisibility(View.VISIBLE);
        }
        // isNoEmpty runs first, so a missing type2 skips this check instead of reaching equals.
        if (Utils.isNoEmpty(type2) && type2.equals("paper")) {
            comLayout.setVisibility(View.GONE);
        }
        if (addType == 1) {
            if (Course.current != null && Course.current.getCourseType() == 18001) {
                pushLayout1.setVisibility(View.GONE);
                pushLayout2.setVisibility(View.GONE);
                pushLayout3.setVisibility(View.GONE);
                allowOptionLayout.setVisibility(View.VISIBLE);
                if (type.equals("option1") || type.equals("option2") || type.equals("reply")) {
                    allowTestLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if (addType == 1) {
            allowTestLayout.setVisibility(View.GONE);
            allowOptionLayout.setVisibility(View.GONE);
            pushLayout1.setVisibility(View.GONE);
            pushLayout2.setVisibility(View.GONE);
            pushLayout3.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
            pushLine.setVisibility(View.GONE);
        }
        // Course type 18001 hides the three push rows whatever addType is.
        if (Course.current != null && Course.current.getCourseType() == 18001) {
            pushLayout1.setVisibility(View.GONE);
            pushLayout2.setVisibility(View.GONE);
            pushLayout3.setVisibility(View.GONE);
        }
        // Checked shows the no-data view and hides both the option data and the add-option row.
        // Unchecked reverses all three.
        optionLayoutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    optionDataLayout.setVisibility(View.GONE);
                    optionNoDataLayout.setVisibility(View.VISIBLE);
                    addOptionLayout.setVisibility(View.GONE);
                } else {
                    optionDataLayout.setVisibility(View.VISIBLE);
                    optionNoDataLayout.setVisibility(View.GONE);
                    addOptionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        replyAnswerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                replyAnswerWv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The listener records the last text field that changed and its adapter position on the
        // editor.
        richEditor.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int position, EditText editText) {
                richEditor.setLastEditText(editText);
                richEditor.setLastPosition(position);
            }

            // A delete of the last item just removes it. A delete of position 0 that is not also
            // the last item changes nothing. Otherwise the items at position-1, position and
            // position+1 become one text item. Its content joins the neighbouring contents that
            // are text, and a neighbour that is not text adds "". For example, [text "ab", image,
            // text "cd"] with position 1 becomes [text "abcd"].
            @Override
            public void delete(int position) {
                List<EditItem> old = richEditor.getmDatas();
                // deleting the last item
                if (position == old.size() - 1) {
                    old.remove(position);
                } else {
                    // This early return also skips notifyDataSetChanged, so the list stays as it
                    // was.
                    if (position <= 0) {
                        return;
                    }
                    // merge the text items around the removed one into a single text item (type 0)
                    String preContent = "";
                    String next = "";
                    if (position > 0 && old.get(position - 1).getType() == 0) {
                        preContent = old.get(position - 1).getContent();
                    }
                    if (position < old.size() - 1 && old.get(position + 1).getType() == 0) {
                        next = old.get(position + 1).getContent();
                    }
                    // Removing from the highest index down keeps the lower indices in place.
                    // Removing position-1 first would shift the other two items down by one.
                    old.remove(position + 1);
                    old.remove(position);
                    old.remove(position - 1);
                    EditItem newEditItem = new EditItem();
                    newEditItem.setType(0);
                    newEditItem.setContent(preContent + next);
                    // The merged item takes the slot of the first removed one, so anything after
                    // it keeps its relative order.
                    old.add(position - 1, newEditItem);
                }
                richEditor.notifyDataSetChanged();
            }

            // files lists the content of every image item in editor order, and index points at the
            // tapped item's content within it. If the same content appears twice, the last match
            // wins. If nothing matches, index stays 0. For example, with [text, image p1, text,
            // image p2] and position 3, files is [p1, p2] and index is 1.
            @Override
            public void imgClick(int position, ImageView imageView) {
                Intent intent = new Intent(CreatActActivity.this, ImageViewActivity2.class);
                ArrayList<String> files = new ArrayList<>();
                // collect the image items (type 1)
                for (int i = 0; i < richEditor.getmDatas().size(); i++) {
                    if (richEditor.getmDatas().get(i).getType() == 1) {
                        files.add(richEditor.getmDatas().get(i).getContent());
                    }
                }
                int index = 0;
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).equals(richEditor.getmDatas().get(position).getContent())) {
                        index = i;
                    }
                }
                intent.putExtra("files", files);
                intent.putExtra("index", index);
                // "sharedView" is the shared element name for the scene transition, so the opened
                // screen has to use the same transition name for the animation to link the two
                // views.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        CreatActActivity.this, imageView, "sharedView");
                CreatActActivity.this.startActivity(intent, options.toBundle());
            }
        });
        // This listener matches the one on richEditor, but it reads and writes richEditor2's own
        // items.
        richEditor2.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int position, EditText editText) {
                richEditor2.setLastEditText(editText);
                richEditor2.setLastPosition(position);
            }

            @Override
            public void delete(int position) {
                List<EditItem> old = richEditor2.getmDatas();
                // deleting the last item
                if (position == old.size() - 1) {
                    old.remove(position);
                } else {
                    if (position <= 0) {
                        return;
                    }
                    // merge the text items around the removed one into a single text item (type 0)
                    String preContent = "";
                    String next = "";
                    if (position > 0 && old.get(position - 1).getType() == 0) {
                        preContent = old.get(position - 1).getContent();
                    }
                    if (position < old.size() - 1 && old.get(position + 1).getType() == 0) {
                        next = old.get(position + 1).getContent();
                    }
                    old.remove(position + 1);
                    old.remove(position);
                    old.remove(position - 1);
                    EditItem newEditItem = new EditItem();
                    newEditItem.setType(0);
                    newEditItem.setContent(preContent + next);
                    old.add(position - 1, newEditItem);
                }
                richEditor2.notifyDataSetChanged();
            }

            @Override
            public void imgClick(int position, ImageView imageView) {
                Intent intent = new Intent(CreatActActivity.this, ImageViewActivity2.class);
                ArrayList<String> files = new ArrayList<>();
                // collect the image items (type 1)
                for (int i = 0; i < richEditor2.getmDatas().size(); i++) {
                    if (richEditor2.getmDatas().get(i).getType() == 1) {
                        files.add(richEditor2.getmDatas().get(i).getContent());
                    }
                }
                int index = 0;
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).equals(richEditor2.getmDatas().get(position).getContent())) {
                        index = i;
                    }
                }
                intent.putExtra("files", files);
                intent.putExtra("index", index);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        CreatActActivity.this, imageView, "sharedView");
                CreatActActivity.this.startActivity(intent, options.toBundle());
            }
        });
        scoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep the score at most 100
                String score = scoreEdit.getText().toString();
                // Entries above 100 are replaced with "100", for example "150" becomes "100".
                // setText runs this watcher again, and it stops there because 100 is not above
                // 100. An empty field is left untouched.
                if (score.length() > 0 && Integer.parseInt(score) > 100) {
                    scoreEdit.setText("100");
                }
            }
        });
        // index is copied into a final local so that each watcher keeps its own option slot.
        for (int i = 0; i < imgTvs.size(); i++) {
            final int index = i;
            imgTvs.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Once an option has text, its add-picture button is hidden and its delete
                    // button is shown. Clearing the text swaps them back.
                    if (Utils.isNoEmpty(imgTvs.get(index).getText().toString())) {
                        addPics.get(index).setVisibility(View.GONE);
                        delDatas.get(index).setVisibility(View.VISIBLE);
                    } else {
                        addPics.get(index).setVisibility(View.VISIBLE);
                        delDatas.get(index).setVisibility(View.GONE);
                    }
                }
            });
        }

        initData();

        // "option1" uses the checkbox_*_selector drawables and "option2" the *_selector4 set. Both
        // the header option images and each row's image are set. Other types keep the layout's
        // images.
        if (type.equals("option1")) {
            optionAImage.setImageResource(R.drawable.checkbox_a_selector);
            optionBImage.setImageResource(R.drawable.checkbox_b_selector);
            optionCImage.setImageResource(R.drawable.checkbox_c_selector);
            optionDImage.setImageResource(R.drawable.checkbox_d_selector);
            optionEImage.setImageResource(R.drawable.checkbox_e_selector);
            optionFImage.setImageResource(R.drawable.checkbox_f_selector);
            optionGImage.setImageResource(R.drawable.checkbox_g_selector);
            optionHImage.setImageResource(R.drawable.checkbox_h_selector);
            optionIImage.setImageResource(R.drawable.checkbox_i_selector);
            optionJImage.setImageResource(R.drawable.checkbox_j_selector);
            optionKImage.setImageResource(R.drawable.checkbox_k_selector);
            optionLImage.setImageResource(R.drawable.checkbox_l_selector);
            imageA.setImageResource(R.drawable.checkbox_a_selector);
            imageB.setImageResource(R.drawable.checkbox_b_selector);
            imageC.setImageResource(R.drawable.checkbox_c_selector);
            imageD.setImageResource(R.drawable.checkbox_d_selector);
            imageE.setImageResource(R.drawable.checkbox_e_selector);
            imageF.setImageResource(R.drawable.checkbox_f_selector);
            imageGView.setImageResource(R.drawable.checkbox_g_selector);
            imageHView.setImageResource(R.drawable.checkbox_h_selector);
            imageIView.setImageResource(R.drawable.checkbox_i_selector);
            imageJView.setImageResource(R.drawable.checkbox_j_selector);
            imageKView.setImageResource(R.drawable.checkbox_k_selector);
            imageLView.setImageResource(R.drawable.checkbox_l_selector);

        } else if (type.equals("option2")) {
            optionAImage.setImageResource(R.drawable.checkbox_a_selector4);
            optionBImage.setImageResource(R.drawable.checkbox_b_selector4);
            optionCImage.setImageResource(R.drawable.checkbox_c_selector4);
            optionDImage.setImageResource(R.drawable.checkbox_d_selector4);
            optionEImage.setImageResource(R.drawable.checkbox_e_selector4);
            optionFImage.setImageResource(R.drawable.checkbox_f_selector4);
            optionGImage.setImageResource(R.drawable.checkbox_g_selector4);
            optionHImage.setImageResource(R.drawable.checkbox_h_selector4);
            optionIImage.setImageResource(R.drawable.checkbox_i_selector4);
            optionJImage.setImageResource(R.drawable.checkbox_j_selector4);
            optionKImage.setImageResource(R.drawable.checkbox_k_selector4);
            optionLImage.setImageResource(R.drawable.checkbox_l_selector4);
            imageA.setImageResource(R.drawable.checkbox_a_selector4);
            imageB.setImageResource(R.drawable.checkbox_b_selector4);
            imageC.setImageResource(R.drawable.checkbox_c_selector4);
            imageD.setImageResource(R.drawable.checkbox_d_selector4);
            imageE.setImageResource(R.drawable.checkbox_e_selector4);
            imageF.setImageResource(R.drawable.checkbox_f_selector4);
            imageGView.setImageResource(R.drawable.checkbox_g_selector4);
            imageHView.setImageResource(R.drawable.checkbox_h_selector4);
            imageIView.setImageResource(R.drawable.checkbox_i_selector4);
            imageJView.setImageResource(R.drawable.checkbox_j_selector4);
            imageKView.setImageResource(R.drawable.checkbox_k_selector4);
            imageLView.setImageResource(R.drawable.checkbox_l_selector4);
        }

    }
}
