package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Screen for composing a new item of H5, picture or text type, with bound option rows A through L.
 * Each row has a text box, an image view, an add-picture button and a clear button.
 */
public class CreatActActivity extends BaseActivity {

    private Dialog lDialog;
    private int addType;

    private IatApplication iApp;

    /**
     * Option images are stored here as "data" + letter + num + ".jpg". For example, option B with
     * num 3 is addActPath/datab3.jpg.
     */
    private String addActPath;       //创建作业临时路径

    private int pushType;

    private String type, type2, type3;

    @InjectView(R.id.img_back)
    ImageView backImage;             //返回

    @InjectView(R.id.h5_iv)
    ImageView h5Icon;              //H5作业选中图标

    @InjectView(R.id.h5_tv)
    TextView h5Text;              //H5作业

    @InjectView(R.id.h5_layout)
    LinearLayout h5Layout;

    @InjectView(R.id.pic_iv)
    ImageView picIcon;            //图片作业选中图标

    @InjectView(R.id.piv_tv)
    TextView pivText;            //图片作业

    @InjectView(R.id.type_layout)
    LinearLayout typeLayout;       //类型布局

    /**--------------------------------------------------------------------**/

    @InjectView(R.id.txt_layout)
    LinearLayout txtLayout;           //上方文本布局

    @InjectView(R.id.txt_iv)
    ImageView txtIcon;             //文字选中图标

    @InjectView(R.id.txt_tv)
    TextView txtText;

    @InjectView(R.id.txt_data_tv)
    EditText txtDataEdit;            //文字作业界面的文字编辑框

    @InjectView(R.id.richEdit)
    XCRichEditor richEditor;          //H5作业富文本编辑器

    @InjectView(R.id.add_pic)
    ImageView addPic;            //h5的添加图片

    @InjectView(R.id.pic_data_icon)
    ImageView picDataIcon;

    @InjectView(R.id.h5_data_wv)
    LinearLayout h5DataLayout;                 //H5作业答题区域

    /**--------------------------------------------------------------------**/

    @InjectView(R.id.pic_layout)
    LinearLayout picLayout;           //图片作业布局

    @InjectView(R.id.pic_data_iv)
    ImageView picDataImage;           //图片作业时上方图片

    /**--------------------------------------------------------------------**/

    @InjectView(R.id.add_pic2)
    ImageView addPic2;

    @InjectView(R.id.richEdit2)
    XCRichEditor richEditor2;

    /**--------------------------------------------------------------------**/
    @InjectView(R.id.com_layout)
    LinearLayout comLayout;

    /**--------------------------------------------------------------------**/

    @InjectView(R.id.option_layout)
    LinearLayout optionLayout;                 //选择题选项布局

    @InjectView(R.id.reply_layout)
    LinearLayout replyLayout;                 //回复设置布局

    @InjectView(R.id.shijian_layout)
    LinearLayout shijianLayout;                 //完成时间布局

    @InjectView(R.id.shijian)
    TextView timeTv;                 //时间

    @InjectView(R.id.option_layout_switch)
    Switch optionLayoutSwitch;

    @InjectView(R.id.option_type_layout)
    LinearLayout optionTypeLayout;         //切换选项类型

    @InjectView(R.id.option_type_line)
    View optionTypeLine;

    @InjectView(R.id.option_layout_line)
    View optionLayoutLine;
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

    @InjectView(R.id.option_jia)
    ImageView optionPlusButton;

    @InjectView(R.id.option_jian)
    ImageView optionMinusButton;

    @InjectView(R.id.option_no_data_layout)
    LinearLayout optionNoDataLayout;

    @InjectView(R.id.imga)
    ImageView imageA;

    @InjectView(R.id.imga_iv)
    ImageView imageAIv;

    @InjectView(R.id.imga_tv)
    EditText imageAText;

    @InjectView(R.id.delete_data_a)
    ImageView deleteDataA;

    @InjectView(R.id.delete_a)
    ImageView deleteA;

    @InjectView(R.id.layout_a)
    LinearLayout layoutA;

    @InjectView(R.id.optiona_line)
    View optionALine;

    @InjectView(R.id.add_pic_a)
    ImageView addPicA;

    @InjectView(R.id.empty_a)
    View emptyA;

    @InjectView(R.id.imgb)
    ImageView imageB;

    @InjectView(R.id.imgb_iv)
    ImageView imageBIv;

    @InjectView(R.id.imgb_tv)
    EditText imageBText;

    @InjectView(R.id.delete_data_b)
    ImageView deleteDataB;

    @InjectView(R.id.delete_b)
    ImageView deleteB;

    @InjectView(R.id.layout_b)
    LinearLayout layoutB;

    @InjectView(R.id.optionb_line)
    View optionBLine;

    @InjectView(R.id.add_pic_b)
    ImageView addPicB;

    @InjectView(R.id.empty_b)
    View emptyB;

    @InjectView(R.id.layout_f)
    LinearLayout layoutF;

    @InjectView(R.id.option_data_layout)
    LinearLayout optionDataLayout;

    @InjectView(R.id.add_option_layout)
    LinearLayout addOptionLayout;

    @InjectView(R.id.reply_answer_switch)
    Switch replyAnswerSwitch;

    @InjectView(R.id.reply_answer_layout)
    LinearLayout replyAnswerLayout;

    @InjectView(R.id.option_answer_line)
    View optionAnswerLine;
    @InjectView(R.id.reply_answer_wv)
    LinearLayout replyAnswerWv;

    @InjectView(R.id.reply_type_tv)
    TextView replyTypeText;

    @InjectView(R.id.reply_type_layout)
    LinearLayout replyTypeLayout;
    @InjectView(R.id.score_jian)
    TextView scoreMinusText;

    @InjectView(R.id.score_et)
    EditText scoreEdit;

    @InjectView(R.id.score_jia)
    TextView scorePlusText;

    @InjectView(R.id.score_layout)
    LinearLayout scoreLayout;
    @InjectView(R.id.chapter_name_tv)
    TextView chapterNameText;

    @InjectView(R.id.chapter_layout)
    LinearLayout chapterLayout;

    @InjectView(R.id.know_tv)
    TextView knowText;

    @InjectView(R.id.know_layout)
    LinearLayout knowLayout;

    @InjectView(R.id.power_tv)
    TextView powerText;

    @InjectView(R.id.power_layout)
    LinearLayout powerLayout;

    @InjectView(R.id.group_switch)
    Switch groupSwitch;

    @InjectView(R.id.group_layout)
    LinearLayout groupLayout;

    @InjectView(R.id.push_tv)
    TextView pushText;

    @InjectView(R.id.push_iv1)
    ImageView pushIcon1;

    @InjectView(R.id.push_layout1)
    LinearLayout pushLayout1;

    @InjectView(R.id.push_iv2)
    ImageView pushIcon2;

    @InjectView(R.id.push_layout2)
    LinearLayout pushLayout2;

    @InjectView(R.id.push_iv3)
    ImageView pushIcon3;

    @InjectView(R.id.push_layout3)
    LinearLayout pushLayout3;

    @InjectView(R.id.imgc)
    ImageView imageC;

    @InjectView(R.id.imgc_iv)
    ImageView imageCIv;

    @InjectView(R.id.imgc_tv)
    EditText imageCText;

    @InjectView(R.id.delete_data_c)
    ImageView deleteDataC;

    @InjectView(R.id.delete_c)
    ImageView deleteC;

    @InjectView(R.id.layout_c)
    LinearLayout layoutC;

    @InjectView(R.id.optionc_line)
    View optionCLine;

    @InjectView(R.id.add_pic_c)
    ImageView addPicC;

    @InjectView(R.id.empty_c)
    View emptyC;

    @InjectView(R.id.imgd)
    ImageView imageD;

    @InjectView(R.id.imgd_iv)
    ImageView imageDIv;

    @InjectView(R.id.imgd_tv)
    EditText imageDText;

    @InjectView(R.id.delete_data_d)
    ImageView deleteDataD;

    @InjectView(R.id.delete_d)
    ImageView deleteD;

    @InjectView(R.id.layout_d)
    LinearLayout layoutD;

    @InjectView(R.id.optiond_line)
    View optionDLine;

    @InjectView(R.id.add_pic_d)
    ImageView addPicD;

    @InjectView(R.id.empty_d)
    View emptyD;

    @InjectView(R.id.imge)
    ImageView imageE;

    @InjectView(R.id.imge_iv)
    ImageView imageEIv;

    @InjectView(R.id.imge_tv)
    EditText imageEText;

    @InjectView(R.id.delete_data_e)
    ImageView deleteDataE;

    @InjectView(R.id.delete_e)
    ImageView deleteE;

    @InjectView(R.id.layout_e)
    LinearLayout layoutE;

    @InjectView(R.id.optione_line)
    View optionELine;

    @InjectView(R.id.add_pic_e)
    ImageView addPicE;

    @InjectView(R.id.empty_e)
    View emptyE;

    @InjectView(R.id.imgf)
    ImageView imageF;

    @InjectView(R.id.imgf_iv)
    ImageView imageFIv;

    @InjectView(R.id.imgf_tv)
    EditText imageFText;

    @InjectView(R.id.delete_data_f)
    ImageView deleteDataF;

    @InjectView(R.id.delete_f)
    ImageView deleteF;

    @InjectView(R.id.add_pic_f)
    ImageView addPicF;

    @InjectView(R.id.empty_f)
    View emptyF;

    @InjectView(R.id.imgg)
    ImageView imageGView;

    @InjectView(R.id.imgg_iv)
    ImageView imageGView2;

    @InjectView(R.id.empty_g)
    View emptyG;

    @InjectView(R.id.imgg_tv)
    EditText imageGText;

    @InjectView(R.id.add_pic_g)
    ImageView addPicG;

    @InjectView(R.id.delete_data_g)
    ImageView deleteDataG;

    @InjectView(R.id.delete_g)
    ImageView deleteG;

    @InjectView(R.id.layout_g)
    LinearLayout layoutG;

    @InjectView(R.id.imgh)
    ImageView imageHView;

    @InjectView(R.id.imgh_iv)
    ImageView imageHView2;

    @InjectView(R.id.empty_h)
    View emptyH;

    @InjectView(R.id.imgh_tv)
    EditText imageHText;

    @InjectView(R.id.add_pic_h)
    ImageView addPicH;

    @InjectView(R.id.delete_data_h)
    ImageView deleteDataH;

    @InjectView(R.id.delete_h)
    ImageView deleteH;

    @InjectView(R.id.layout_h)
    LinearLayout layoutH;

    @InjectView(R.id.imgi)
    ImageView imageIView;

    @InjectView(R.id.imgi_iv)
    ImageView imageIView2;

    @InjectView(R.id.empty_i)
    View emptyI;

    @InjectView(R.id.imgi_tv)
    EditText imageIText;

    @InjectView(R.id.add_pic_i)
    ImageView addPicI;

    @InjectView(R.id.data_add_pic)
    ImageView dataAddPic;

    @InjectView(R.id.allow_option_switch)
    Switch allowOptionSwitch;

    @InjectView(R.id.allow_option_layout)
    LinearLayout allowOptionLayout;

    @InjectView(R.id.allow_test_switch)
    Switch allowTestSwitch;

    @InjectView(R.id.allow_test_layout)
    LinearLayout allowTestLayout;

    @InjectView(R.id.push_line)
    View pushLine;

    @InjectView(R.id.delete_data_i)
    ImageView deleteDataI;

    @InjectView(R.id.delete_i)
    ImageView deleteI;

    @InjectView(R.id.layout_i)
    LinearLayout layoutI;

    @InjectView(R.id.imgj)
    ImageView imageJView;

    @InjectView(R.id.imgj_iv)
    ImageView imgjIcon;

    @InjectView(R.id.empty_j)
    View emptyJ;

    @InjectView(R.id.imgj_tv)
    EditText imageJText;

    @InjectView(R.id.add_pic_j)
    ImageView addPicJ;

    @InjectView(R.id.delete_data_j)
    ImageView deleteDataJ;

    @InjectView(R.id.delete_j)
    ImageView deleteJ;

    @InjectView(R.id.layout_j)
    LinearLayout layoutJ;

    @InjectView(R.id.imgk)
    ImageView imageKView;

    @InjectView(R.id.imgk_iv)
    ImageView imgkIcon;

    @InjectView(R.id.empty_k)
    View emptyK;

    @InjectView(R.id.imgk_tv)
    EditText imageKText;

    @InjectView(R.id.add_pic_k)
    ImageView addPicK;

    @InjectView(R.id.delete_data_k)
    ImageView deleteDataK;

    @InjectView(R.id.delete_k)
    ImageView deleteK;

    @InjectView(R.id.layout_k)
    LinearLayout layoutK;

    @InjectView(R.id.imgl)
    ImageView imageLView;

    @InjectView(R.id.imgl_iv)
    ImageView imglIcon;

    @InjectView(R.id.empty_l)
    View emptyL;

    @InjectView(R.id.imgl_tv)
    EditText imageLText;

    @InjectView(R.id.add_pic_l)
    ImageView addPicL;

    @InjectView(R.id.delete_data_l)
    ImageView deleteDataL;

    @InjectView(R.id.delete_l)
    ImageView deleteL;

    @InjectView(R.id.layout_l)
    LinearLayout layoutL;
    private ImagePicker imagePicker;



    private List<ImageView> options;
    private List<LinearLayout> layouts;
    private List<ImageView> imgs;
    private List<ImageView> addPics;
    private List<ImageView> delDatas;
    private List<TextView> imgTvs;
    private List<ImageView> imgIvs;
    private List<View> emptys;
    /**
     * Shared suffix in every option image file name, so the copy in deleteOptionA only finds files
     * written with the same num.
     */
    private int num;

    private SimpleDateFormat ymdhm;
    private int dataType;
    private int publicType;

    private String knowData;
    private String optionNum2;

    private String tmpPath;
    private int replyType;

    private ChapterBean chapterBean;

    private ResChapterBean chapterBean2;

    // Moves option B's content into option A, then removes option B (needs at least option C visible)
    private void deleteOptionA() {
        // Removing A is allowed only while option C is visible, so at least two options remain
        // afterwards. With only A and B showing, the option_less toast is shown and nothing
        // changes.
        if (layoutC.getVisibility() == View.VISIBLE) {
            // B's image view being visible is what marks B as an image option. A is switched to
            // the same mode before B's content moves in.
            if (imageBIv.getVisibility() == View.VISIBLE) {
                // In image mode the text box is hidden and emptyA and the image view are shown.
                // The text branch below does the reverse, so only one of the two modes shows at a
                // time.
                imageAText.setVisibility(View.GONE);
                emptyA.setVisibility(View.VISIBLE);
                imageAIv.setVisibility(View.VISIBLE);
                // If B's image file is missing, A's image view keeps whatever bitmap it already
                // had, because setImageBitmap is skipped.
                if (new File(addActPath + "/datab" + num + ".jpg").exists()) {
                    // The copy must come first because the decode below reads A's file, not B's.
                    // Swapping the two lines would show A's old image.
                    Utils.copyFile(addActPath + "/datab" + num + ".jpg", addActPath + "/dataa" + num + ".jpg");
                    imageAIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/dataa" + num + ".jpg"));
                }
                // A now holds content, so its clear button is shown and its add-picture button
                // hidden. Every branch here shows exactly one of the two.
                deleteDataA.setVisibility(View.VISIBLE);
                addPicA.setVisibility(View.GONE);
            } else {
                // Text mode: the image parts are hidden and the text box is shown.
                imageAIv.setVisibility(View.GONE);
                emptyA.setVisibility(View.GONE);
                imageAText.setVisibility(View.VISIBLE);
                // B's text is read before anything clears it, so A receives it unchanged.
                String text = imageBText.getText().toString();
                imageAText.setText(text);
                // Content is judged by Utils.isNoEmpty on the copied text. An empty string puts A
                // back into its add-picture state.
                if (Utils.isNoEmpty(text)) {
                    deleteDataA.setVisibility(View.VISIBLE);
                    addPicA.setVisibility(View.GONE);
                    // B's text box is cleared only after A has taken the text and only when it was
                    // non-empty.
                    imageBText.setText("");
                } else {
                    // Nothing was moved, so A shows the add-picture button instead of the clear
                    // button.
                    deleteDataA.setVisibility(View.GONE);
                    addPicA.setVisibility(View.VISIBLE);
                }
            }
            // B's selected state is read before deleteOptionB runs, so A keeps the choice exactly
            // as it was on B.
            imageA.setSelected(imageB.isSelected());
            // Slot B is removed only after its text, image and selection have been copied into A.
            // Moving this call earlier would copy an already-removed B.
            deleteOptionB();
        } else {
            ToastUtils.showShortToast(getString(R.string.option_less));
        }
    }

}
