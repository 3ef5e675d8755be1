/*
 * Form screen that builds one teaching item (data, single or multiple choice, reply or debate) and
 * either uploads it or stores it in the static lists of CreatPaperActivity. onCreate binds the
 * views, indexes the twelve option rows a to l into parallel lists, reads the intent extras and
 * calls initData, which prefills the form when an item is being edited. Pictures and long HTML are
 * kept as files under addActPath, named by option letter and num, and the same names go into the
 * protobuf data fields. The submit button runs subAct, which validates the form and then calls
 * savePaperContent or sendAct. onDestroy removes addActPath unless type2 was given.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.adapter.ChapterAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.ResChapterBean;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.course.html2.XCRichEditorAdapter;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.data.adapter.ResChapterAdapter;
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
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatActReq;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatActRes;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatPlanContentReq;
import cn.cyronex.iatt3.proto.TeacherProto.TCreatPlanContentRes;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.MyHttpUtils.OnDataListener;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.previewlibrary.ZoomMediaLoader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.feezu.liuli.timeselector.TimeSelector;
import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class CreatActActivity extends BaseActivity {

    /**
     * Holds the full-screen dialog opened last by the chapter, introduction, visibility or
     * reply-type picker. Their listeners dismiss through this field, so opening another picker
     * replaces the reference.
     */
    private Dialog lDialog;

    /**
     * Read from the addtype extra, default 0. Zero works on Course.current, picks a ChapterBean
     * and sends TCreatActReq. Any other value works on ResData.current, picks a ResChapterBean and
     * sends TCreatPlanContentReq.
     */
    private int addType;
    /**
     * Application object, cast in onCreate. It supplies the user data path, the chapter database
     * manager, the screen width used to size the picture dialogs, the request context and the
     * system config.
     */
    private IatApplication iApp;

    /**
     * Set in onCreate to the user data path plus /addAct, and created there. Every picture, .h5
     * file and copied gallery image of this screen sits directly in it, and onDestroy deletes the
     * whole directory when type2 is empty.
     */
    private String addActPath;       //创建作业临时路径
    /**
     * Starts at 1 in onCreate and is changed only by the three push rows. 0 sends AS_ACTIVE, 1
     * sends AS_DRAFT, and 2 sends AS_ACTIVE with the time in timeTv as pushTime.
     */
    private int pushType;

    /**
     * Intent extras. type picks the item kind and is compared with data, option1, option2, reply
     * and debate. type2 equal to paper routes the result to savePaperContent, and any non-empty
     * type2 skips the chapter check and keeps addActPath. type3 equal to edit makes initData
     * prefill from CreatPaperActivity.
     */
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
    XCRichEditor  richEditor2;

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
    /**
     * Checked means letters only: the optionX buttons carry the answer and no per-option content
     * is sent. Unchecked shows the content rows layoutA to layoutL, each holding text or a
     * picture.
     */
    @InjectView(R.id.option_layout_switch)
    Switch  optionLayoutSwitch;
    @InjectView(R.id.option_type_layout)
    LinearLayout optionTypeLayout;         //切换选项类型
    @InjectView(R.id.option_type_line)
    View optionTypeLine;
    @InjectView(R.id.option_layout_line)
    View optionLayoutLine;
    /**
     * The twelve letter buttons A to L of the letters-only mode, collected into options in
     * onCreate. The selected state of a button is its correct-answer mark, and the visible buttons
     * give the option count.
     */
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
    @InjectView(R.id.optionG)
    ImageView  optionGImage;
    @InjectView(R.id.optionH)
    ImageView  optionHImage;
    @InjectView(R.id.optionI)
    ImageView  optionIImage;
    @InjectView(R.id.optionJ)
    ImageView  optionJImage;
    @InjectView(R.id.optionK)
    ImageView  optionKImage;
    @InjectView(R.id.optionL)
    ImageView  optionLImage;
    @InjectView(R.id.option_jia)
    ImageView optionPlusButton;
    @InjectView(R.id.option_jian)
    ImageView optionMinusButton;
    @InjectView(R.id.option_no_data_layout)
    LinearLayout optionNoDataLayout;
    /**
     * Content row A. Each row a to l has the same set of views: a letter selector whose selected
     * state marks the answer, a picture preview, a text box, a clear-content button, a remove-row
     * button, the row layout, a divider, an add-picture button and a spacer shown beside a
     * picture.
     */
    @InjectView(R.id.imga)
    ImageView  imageA;
    @InjectView(R.id.imga_iv)
    ImageView imageAIv;
    @InjectView(R.id.imga_tv)
    EditText  imageAText;
    @InjectView(R.id.delete_data_a)
    ImageView deleteDataA;
    @InjectView(R.id.delete_a)
    ImageView deleteA;
    @InjectView(R.id.layout_a)
    LinearLayout  layoutA;
    @InjectView(R.id.optiona_line)
    View optionALine;
    @InjectView(R.id.add_pic_a)
    ImageView addPicA;
    @InjectView(R.id.empty_a)
    View emptyA;
    @InjectView(R.id.imgb)
    ImageView  imageB;
    @InjectView(R.id.imgb_iv)
    ImageView imageBIv;
    @InjectView(R.id.imgb_tv)
    EditText  imageBText;
    @InjectView(R.id.delete_data_b)
    ImageView deleteDataB;
    @InjectView(R.id.delete_b)
    ImageView deleteB;
    @InjectView(R.id.layout_b)
    LinearLayout  layoutB;
    @InjectView(R.id.optionb_line)
    View optionBLine;
    @InjectView(R.id.add_pic_b)
    ImageView addPicB;
    @InjectView(R.id.empty_b)
    View emptyB;
    @InjectView(R.id.layout_f)
    LinearLayout  layoutF;
    @InjectView(R.id.option_data_layout)
    LinearLayout optionDataLayout;
    @InjectView(R.id.add_option_layout)
    LinearLayout addOptionLayout;
    /**
     * On for reply items means richEditor2's content is sent as the reference answer. initData
     * turns it on when the edited item has saved answer items.
     */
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
    /**
     * Score for option, reply and debate items. A watcher in onCreate caps it at 100, the minus
     * button stops at 1, and the plus button stops at 100.
     */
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
    /**
     * The submit control. sendAct disables it while a request runs, and only the failure callbacks
     * enable it again.
     */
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
    ImageView  imageC;
    @InjectView(R.id.imgc_iv)
    ImageView imageCIv;
    @InjectView(R.id.imgc_tv)
    EditText  imageCText;
    @InjectView(R.id.delete_data_c)
    ImageView deleteDataC;
    @InjectView(R.id.delete_c)
    ImageView deleteC;
    @InjectView(R.id.layout_c)
    LinearLayout  layoutC;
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
    EditText  imageDText;
    @InjectView(R.id.delete_data_d)
    ImageView deleteDataD;
    @InjectView(R.id.delete_d)
    ImageView deleteD;
    @InjectView(R.id.layout_d)
    LinearLayout  layoutD;
    @InjectView(R.id.optiond_line)
    View optionDLine;
    @InjectView(R.id.add_pic_d)
    ImageView addPicD;
    @InjectView(R.id.empty_d)
    View emptyD;
    @InjectView(R.id.imge)
    ImageView  imageE;
    @InjectView(R.id.imge_iv)
    ImageView imageEIv;
    @InjectView(R.id.imge_tv)
    EditText  imageEText;
    @InjectView(R.id.delete_data_e)
    ImageView deleteDataE;
    @InjectView(R.id.delete_e)
    ImageView deleteE;
    @InjectView(R.id.layout_e)
    LinearLayout  layoutE;
    @InjectView(R.id.optione_line)
    View optionELine;
    @InjectView(R.id.add_pic_e)
    ImageView addPicE;
    @InjectView(R.id.empty_e)
    View emptyE;
    @InjectView(R.id.imgf)
    ImageView  imageF;
    @InjectView(R.id.imgf_iv)
    ImageView imageFIv;
    @InjectView(R.id.imgf_tv)
    EditText  imageFText;
    @InjectView(R.id.delete_data_f)
    ImageView deleteDataF;
    @InjectView(R.id.delete_f)
    ImageView deleteF;
    @InjectView(R.id.add_pic_f)
    ImageView addPicF;
    @InjectView(R.id.empty_f)
    View emptyF;
    @InjectView(R.id.imgg)
    ImageView  imageGView;
    @InjectView(R.id.imgg_iv)
    ImageView imageGView2;
    @InjectView(R.id.empty_g)
    View emptyG;
    @InjectView(R.id.imgg_tv)
    EditText  imageGText;
    @InjectView(R.id.add_pic_g)
    ImageView addPicG;
    @InjectView(R.id.delete_data_g)
    ImageView deleteDataG;
    @InjectView(R.id.delete_g)
    ImageView deleteG;
    @InjectView(R.id.layout_g)
    LinearLayout  layoutG;
    @InjectView(R.id.imgh)
    ImageView  imageHView;
    @InjectView(R.id.imgh_iv)
    ImageView imageHView2;
    @InjectView(R.id.empty_h)
    View emptyH;
    @InjectView(R.id.imgh_tv)
    EditText  imageHText;
    @InjectView(R.id.add_pic_h)
    ImageView addPicH;
    @InjectView(R.id.delete_data_h)
    ImageView deleteDataH;
    @InjectView(R.id.delete_h)
    ImageView deleteH;
    @InjectView(R.id.layout_h)
    LinearLayout  layoutH;
    @InjectView(R.id.imgi)
    ImageView  imageIView;
    @InjectView(R.id.imgi_iv)
    ImageView imageIView2;
    @InjectView(R.id.empty_i)
    View emptyI;
    @InjectView(R.id.imgi_tv)
    EditText  imageIText;
    @InjectView(R.id.add_pic_i)
    ImageView addPicI;
    @InjectView(R.id.data_add_pic)
    ImageView dataAddPic;
    /**
     * Read by sendAct only while allowOptionLayout is visible; otherwise the allow-option field of
     * ActPb is left unset.
     */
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
    LinearLayout  layoutI;
    @InjectView(R.id.imgj)
    ImageView  imageJView;
    @InjectView(R.id.imgj_iv)
    ImageView imgjIcon;
    @InjectView(R.id.empty_j)
    View emptyJ;
    @InjectView(R.id.imgj_tv)
    EditText  imageJText;
    @InjectView(R.id.add_pic_j)
    ImageView addPicJ;
    @InjectView(R.id.delete_data_j)
    ImageView deleteDataJ;
    @InjectView(R.id.delete_j)
    ImageView deleteJ;
    @InjectView(R.id.layout_j)
    LinearLayout  layoutJ;
    @InjectView(R.id.imgk)
    ImageView  imageKView;
    @InjectView(R.id.imgk_iv)
    ImageView imgkIcon;
    @InjectView(R.id.empty_k)
    View emptyK;
    @InjectView(R.id.imgk_tv)
    EditText  imageKText;
    @InjectView(R.id.add_pic_k)
    ImageView addPicK;
    @InjectView(R.id.delete_data_k)
    ImageView deleteDataK;
    @InjectView(R.id.delete_k)
    ImageView deleteK;
    @InjectView(R.id.layout_k)
    LinearLayout  layoutK;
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
    LinearLayout  layoutL;
    /**
     * Gallery picker used by toChoiseDataPic and toChoiseOptionPic. Its callbacks depend on
     * onActivityResult and onRequestPermissionsResult forwarding every result to it.
     */
    private ImagePicker imagePicker;
    /**
     * Parallel lists filled in onCreate in letter order, so index 0 is a and index 11 is l in each
     * of them. This list holds the letters-only buttons.
     */
    private List<ImageView> options;
    /**
     * Content row layouts. initData hides the entries from the saved option count onward.
     */
    private List<LinearLayout> layouts;
    /**
     * Letter selectors of the content rows. In rows mode their selected states become the corrects
     * string.
     */
    private List<ImageView> imgs;
    /**
     * Add-picture buttons. The row text watcher shows them while a row's text is empty.
     */
    private List<ImageView> addPics;
    /**
     * Clear-content buttons. Tapping one deletes that row's picture file and empties its text.
     */
    private List<ImageView> delDatas;

    /**
     * Row text boxes, held as TextView. onCreate gives each entry a watcher that swaps the
     * add-picture and clear buttons.
     */
    private List<TextView> imgTvs;
    /**
     * Row picture previews. sendAct attaches a row's file only while this preview is visible.
     */
    private List<ImageView> imgIvs;

    /**
     * Spacers shown beside a row's picture and hidden when the row goes back to text.
     */
    private List<View> emptys;

    /**
     * From the num extra, default 0. It is part of every file name here; for example, num 3 gives
     * data3.jpg and datab3.jpg. savePaperContent uses num - 1 as the list index in
     * CreatPaperActivity.
     */
    private int num;    //资源编号
    /**
     * Pattern yyyy-MM-dd HH:mm. The time picker bounds, the text in timeTv and the parsing of the
     * push time all use it, so all three stay in the same format.
     */
    private SimpleDateFormat ymdhm;

    /**
     * 0 plain text, 1 rich text, any other value an image; see sendAct.
     */
    private int dataType;   //数据类型 0.文字，1.h5，2.jpg

    /**
     * Changed only in showPublicDialog. sendAct turns it into the ActPb public type;
     * savePaperContent ignores it.
     */
    private int publicType;//公开设置0公开1私有

    /**
     * Set only by the save button of showKnowDialog and by its clear icon. sendAct turns a
     * non-empty value into one KnowledgePb; savePaperContent does not send it.
     */
    private String knowData;//该活动介绍
    /**
     * Letter a to l of the option whose camera capture is running under request 9.
     * onActivityResult takes its first char minus 97 as the row index.
     */
    private String optionNum2;

    /**
     * File target of the latest camera launch from startCapture or toChoiseOptionPic. Requests 6,
     * 7 and 9 read the picture back from this path.
     */
    private String tmpPath;

    /**
     * 0, 1 or 2; the reply dialog maps these to the pic_text, pic and text labels.
     */
    //回复类型
    private int replyType;  //反馈类型 0.图文，1.图片，2.文字
    /**
     * Chapter picked in showChapterDialog when addType is 0. Only chapters without children are
     * accepted, and the field stays null until a pick is made.
     */
    private ChapterBean chapterBean;
    /**
     * The same for any other addType, picked from ResData.current's chapters. The plan request in
     * sendAct also takes its chapter id from here.
     */
    private ResChapterBean chapterBean2;

    // Moves option B's content into option A, then removes option B (needs at least option C visible)
    private void deleteOptionA() {
        // Row A is never hidden itself; it is removed by shifting. B's content and mark move into
        // A, and deleteOptionB repeats the shift down the list until the last visible row is
        // cleared and hidden. Example: rows A to C, with B showing the text x. Removing A leaves A
        // with x, B with C's content, and C hidden.
        if (layoutC.getVisibility() == View.VISIBLE) {
            // B currently shows a picture, so A switches to picture mode and receives a copy of
            // datab<num>.jpg. The else branch handles a B that shows text.
            if (imageBIv.getVisibility() == View.VISIBLE) {
                imageAText.setVisibility(View.GONE);
                emptyA.setVisibility(View.VISIBLE);
                imageAIv.setVisibility(View.VISIBLE);
                // The copy happens only if B's file exists. Otherwise dataa<num>.jpg keeps its
                // previous contents, and the preview keeps its previous bitmap.
                if (new File(addActPath + "/datab" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datab" + num + ".jpg", addActPath + "/dataa" + num + ".jpg");
                    imageAIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/dataa" + num + ".jpg"));
                }
                deleteDataA.setVisibility(View.VISIBLE);
                addPicA.setVisibility(View.GONE);
            } else {
                imageAIv.setVisibility(View.GONE);
                emptyA.setVisibility(View.GONE);
                imageAText.setVisibility(View.VISIBLE);
                // B's text moves into A, and A's buttons follow it: non-empty text shows the clear
                // button, empty text shows add-picture. B's box is then emptied, and deleteOptionB
                // fills it from C.
                String text = imageBText.getText().toString();
                imageAText.setText(text);
                if (Utils.isNoEmpty(text)) {
                    deleteDataA.setVisibility(View.VISIBLE);
                    addPicA.setVisibility(View.GONE);
                    imageBText.setText("");
                } else {
                    deleteDataA.setVisibility(View.GONE);
                    addPicA.setVisibility(View.VISIBLE);
                }
            }
            // The answer mark travels with the content, so a correct B is still marked correct
            // after it becomes A.
            imageA.setSelected(imageB.isSelected());
            // Continues the shift. Each deleteOptionX calls the next one while the following row
            // is visible.
            deleteOptionB();
        } else {
            ToastUtils.showShortToast(getString(R.string.option_less));
        }
    }

    private void deleteOptionB() {
        // The same shift one row lower: C's picture or text and its mark move into B, then
        // deleteOptionC continues. B is never hidden either, so with only A and B showing,
        // removing either one only shows the option_less toast.
        if (layoutC.getVisibility() == View.VISIBLE) {
            if (imageCIv.getVisibility() == View.VISIBLE) {
                imageBText.setVisibility(View.GONE);
                emptyB.setVisibility(View.VISIBLE);
                imageBIv.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/datac" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datac" + num + ".jpg", addActPath + "/datab" + num + ".jpg");
                    imageBIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datab" + num + ".jpg"));
                }
                deleteDataB.setVisibility(View.VISIBLE);
                addPicB.setVisibility(View.GONE);
            } else {
                imageBIv.setVisibility(View.GONE);
                emptyB.setVisibility(View.GONE);
                imageBText.setVisibility(View.VISIBLE);
                String c = imageCText.getText().toString();
                imageBText.setText(c);
                if (Utils.isNoEmpty(c)) {
                    deleteDataB.setVisibility(View.VISIBLE);
                    addPicB.setVisibility(View.GONE);
                    imageCText.setText("");
                } else {
                    deleteDataB.setVisibility(View.GONE);
                    addPicB.setVisibility(View.VISIBLE);
                }
            }
            imageB.setSelected(imageC.isSelected());
            deleteOptionC();
        } else {
            ToastUtils.showShortToast(getString(R.string.option_less));
        }
    }

    private void deleteOptionC() {
        // From C onward, the row that disappears is the last visible one. If D is visible, its
        // content moves into C and the chain goes on; otherwise C is the last row and the else
        // branch clears it.
        if (layoutD.getVisibility() == View.VISIBLE) {
            if (imageDIv.getVisibility() == View.VISIBLE) {
                imageCText.setVisibility(View.GONE);
                emptyC.setVisibility(View.VISIBLE);
                imageCIv.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/datad" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datad" + num + ".jpg", addActPath + "/datac" + num + ".jpg");
                    imageCIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datac" + num + ".jpg"));
                }
                deleteDataC.setVisibility(View.VISIBLE);
                addPicC.setVisibility(View.GONE);
            } else {
                imageCIv.setVisibility(View.GONE);
                emptyC.setVisibility(View.GONE);
                imageCText.setVisibility(View.VISIBLE);
                String d = imageDText.getText().toString();
                imageCText.setText(d);
                if (Utils.isNoEmpty(d)) {
                    deleteDataC.setVisibility(View.VISIBLE);
                    addPicC.setVisibility(View.GONE);
                    imageDText.setText("");
                } else {
                    deleteDataC.setVisibility(View.GONE);
                    addPicC.setVisibility(View.VISIBLE);
                }
            }
            imageC.setSelected(imageD.isSelected());
            deleteOptionD();
        } else {
            // C is the last row. Its text, mark and datac<num>.jpg are cleared before it is hidden
            // because add_option_layout only makes a row visible again; without this, a re-added C
            // would come back holding the removed content. Example: with rows A to C, removing C
            // leaves A and B unchanged.
            imageCText.setText("");
            imageC.setSelected(false);
            File file = new File(addActPath + "/datac" + num + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            layoutC.setVisibility(View.GONE);
        }
    }

    private void deleteOptionD() {
        // D takes E's content when E is visible. Visible rows always form an unbroken run from A,
        // so checking layoutE alone tells whether D is the last row.
        if (layoutE.getVisibility() == View.VISIBLE) {
            if (imageEIv.getVisibility() == View.VISIBLE) {
                imageDText.setVisibility(View.GONE);
                emptyD.setVisibility(View.VISIBLE);
                imageDIv.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/datae" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datae" + num + ".jpg", addActPath + "/datad" + num + ".jpg");
                    imageDIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datad" + num + ".jpg"));
                }
                deleteDataD.setVisibility(View.VISIBLE);
                addPicD.setVisibility(View.GONE);
            } else {
                imageDIv.setVisibility(View.GONE);
                emptyD.setVisibility(View.GONE);
                imageDText.setVisibility(View.VISIBLE);
                String eContent = imageEText.getText().toString();
                imageDText.setText(eContent);
                if (Utils.isNoEmpty(eContent)) {
                    deleteDataD.setVisibility(View.VISIBLE);
                    addPicD.setVisibility(View.GONE);
                    imageEText.setText("");
                } else {
                    deleteDataD.setVisibility(View.GONE);
                    addPicD.setVisibility(View.VISIBLE);
                }
            }
            imageD.setSelected(imageE.isSelected());
            deleteOptionE();
        } else {
            // D was the last visible row. Its text, mark and datad<num>.jpg are cleared, so a
            // later add starts with an empty D.
            imageDText.setText("");
            imageD.setSelected(false);
            File file = new File(addActPath + "/datad" + num + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            layoutD.setVisibility(View.GONE);
        }

    }

    private void deleteOptionE() {
        // E takes F's content when F is visible; otherwise E is the last row.
        if (layoutF.getVisibility() == View.VISIBLE) {
            if (imageFIv.getVisibility() == View.VISIBLE) {
                imageEText.setVisibility(View.GONE);
                emptyE.setVisibility(View.VISIBLE);
                imageEIv.setVisibility(View.VISIBLE);
                // Here the source dataf<num>.jpg is deleted right after the copy. If G is visible,
                // deleteOptionF then writes a fresh dataf from datag; if not, F is the last row
                // and loses its file in any case.
                File f = new File(addActPath + "/dataf" + num + ".jpg");
                if (f.exists()) {
                    Utils.copyFile(addActPath + "/dataf" + num + ".jpg", addActPath + "/datae" + num + ".jpg");
                    f.delete();
                    imageEIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datae" + num + ".jpg"));
                }
                deleteDataE.setVisibility(View.VISIBLE);
                addPicE.setVisibility(View.GONE);
            } else {
                imageEIv.setVisibility(View.GONE);
                emptyE.setVisibility(View.GONE);
                imageEText.setVisibility(View.VISIBLE);
                String fs = imageFText.getText().toString();
                imageEText.setText(fs);
                if (Utils.isNoEmpty(fs)) {
                    deleteDataE.setVisibility(View.VISIBLE);
                    addPicE.setVisibility(View.GONE);
                    imageFText.setText("");
                } else {
                    deleteDataE.setVisibility(View.GONE);
                    addPicE.setVisibility(View.VISIBLE);
                }
            }
            imageE.setSelected(imageF.isSelected());
            deleteOptionF();
        } else {
            // E was the last row: it is cleared and hidden the same way as C and D.
            imageEText.setText("");
            imageE.setSelected(false);
            File et = new File(addActPath + "/datae" + num + ".jpg");
            if (et.exists()) {
                et.delete();
            }
            layoutE.setVisibility(View.GONE);
        }
    }

    private void deleteOptionF() {
        // F takes G's content. G's preview is the field imageGView2 and G's selector is
        // imageGView, a naming pattern that differs from rows A to F.
        if (layoutG.getVisibility() == View.VISIBLE) {
            if (imageGView2.getVisibility() == View.VISIBLE) {
                imageFText.setVisibility(View.GONE);
                emptyF.setVisibility(View.VISIBLE);
                imageFIv.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/datag" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datag" + num + ".jpg", addActPath + "/dataf" + num + ".jpg");
                    imageFIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/dataf" + num + ".jpg"));
                }
                deleteDataF.setVisibility(View.VISIBLE);
                addPicF.setVisibility(View.GONE);
            } else {
                imageFIv.setVisibility(View.GONE);
                emptyF.setVisibility(View.GONE);
                imageFText.setVisibility(View.VISIBLE);
                String g = imageGText.getText().toString();
                imageFText.setText(g);
                if (Utils.isNoEmpty(g)) {
                    deleteDataF.setVisibility(View.VISIBLE);
                    addPicF.setVisibility(View.GONE);
                    imageGText.setText("");
                } else {
                    deleteDataF.setVisibility(View.GONE);
                    addPicF.setVisibility(View.VISIBLE);
                }
            }
            imageF.setSelected(imageGView.isSelected());
            deleteOptionG();
        } else {
            // F was the last row. Clearing its mark matters because sendAct and savePaperContent
            // read selector states only up to the option count, so a leftover mark would reappear
            // if F were shown again.
            imageFText.setText("");
            imageF.setSelected(false);
            File ft = new File(addActPath + "/dataf" + num + ".jpg");
            if (ft.exists()) {
                ft.delete();
            }
            layoutF.setVisibility(View.GONE);
        }
    }

    private void deleteOptionG() {
        // G takes H's content, with H's preview in imageHView2 and H's selector in imageHView.
        if (layoutH.getVisibility() == View.VISIBLE) {
            if (imageHView2.getVisibility() == View.VISIBLE) {
                imageGText.setVisibility(View.GONE);
                emptyG.setVisibility(View.VISIBLE);
                imageGView2.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/datah" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datah" + num + ".jpg", addActPath + "/datag" + num + ".jpg");
                    imageGView2.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datag" + num + ".jpg"));
                }
                deleteDataG.setVisibility(View.VISIBLE);
                addPicG.setVisibility(View.GONE);
            } else {
                imageGView2.setVisibility(View.GONE);
                emptyG.setVisibility(View.GONE);
                imageGText.setVisibility(View.VISIBLE);
                String h = imageHText.getText().toString();
                imageGText.setText(h);
                if (Utils.isNoEmpty(h)) {
                    deleteDataG.setVisibility(View.VISIBLE);
                    addPicG.setVisibility(View.GONE);
                    imageHText.setText("");
                } else {
                    deleteDataG.setVisibility(View.GONE);
                    addPicG.setVisibility(View.VISIBLE);
                }
            }
            imageGView.setSelected(imageHView.isSelected());
            deleteOptionH();
        } else {
            // G was the last row. Its text, mark and datag<num>.jpg are cleared and the row is
            // hidden.
            imageGText.setText("");
            imageGView.setSelected(false);
            File file = new File(addActPath + "/datag" + num + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            layoutG.setVisibility(View.GONE);
        }
    }

    private void deleteOptionH() {
        // H takes I's content, with I's preview in imageIView2 and I's selector in imageIView.
        if (layoutI.getVisibility() == View.VISIBLE) {
            if (imageIView2.getVisibility() == View.VISIBLE) {
                imageHText.setVisibility(View.GONE);
                emptyH.setVisibility(View.VISIBLE);
                imageHView2.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/datai" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datai" + num + ".jpg", addActPath + "/datah" + num + ".jpg");
                    imageHView2.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datah" + num + ".jpg"));
                }
                deleteDataH.setVisibility(View.VISIBLE);
                addPicH.setVisibility(View.GONE);
            } else {
                imageHView2.setVisibility(View.GONE);
                emptyH.setVisibility(View.GONE);
                imageHText.setVisibility(View.VISIBLE);
                String i = imageIText.getText().toString();
                imageHText.setText(i);
                if (Utils.isNoEmpty(i)) {
                    deleteDataH.setVisibility(View.VISIBLE);
                    addPicH.setVisibility(View.GONE);
                    imageIText.setText("");
                } else {
                    deleteDataH.setVisibility(View.GONE);
                    addPicH.setVisibility(View.VISIBLE);
                }
            }
            imageHView.setSelected(imageIView.isSelected());
            deleteOptionI();
        } else {
            // H was the last row. It is emptied so a later add_option_layout shows a blank H.
            imageHText.setText("");
            imageHView.setSelected(false);
            File file = new File(addActPath + "/datah" + num + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            layoutH.setVisibility(View.GONE);
        }
    }

    private void deleteOptionI() {
        if (layoutJ.getVisibility() == View.VISIBLE) {
            if (imgjIcon.getVisibility() == View.VISIBLE) {
                imageIText.setVisibility(View.GONE);
                emptyI.setVisibility(View.VISIBLE);
                imageIView2.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/dataj" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/dataj" + num + ".jpg", addActPath + "/datai" + num + ".jpg");
                    imageIView2.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datai" + num + ".jpg"));
                }
                deleteDataI.setVisibility(View.VISIBLE);
                addPicI.setVisibility(View.GONE);
            } else {
                imageIView2.setVisibility(View.GONE);
                emptyI.setVisibility(View.GONE);
                imageIText.setVisibility(View.VISIBLE);
                String j = imageJText.getText().toString();
                imageIText.setText(j);
                if (Utils.isNoEmpty(j)) {
                    deleteDataI.setVisibility(View.VISIBLE);
                    addPicI.setVisibility(View.GONE);
                    imageJText.setText("");
                } else {
                    deleteDataI.setVisibility(View.GONE);
                    addPicI.setVisibility(View.VISIBLE);
                }
            }
            imageIView.setSelected(imageJView.isSelected());
            deleteOptionJ();
        } else {
            imageIText.setText("");
            imageIView.setSelected(false);
            File file = new File(addActPath + "/datai" + num + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            layoutI.setVisibility(View.GONE);
        }
    }

    private void deleteOptionJ() {
        // J takes K's content, reading K's preview visibility from imgkIcon.
        if (layoutK.getVisibility() == View.VISIBLE) {
            if (imgkIcon.getVisibility() == View.VISIBLE) {
                imageJText.setVisibility(View.GONE);
                emptyJ.setVisibility(View.VISIBLE);
                imgjIcon.setVisibility(View.VISIBLE);
                if (new File(addActPath + "/datak" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datak" + num + ".jpg", addActPath + "/dataj" + num + ".jpg");
                    imgjIcon.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/dataj" + num + ".jpg"));
                }
                deleteDataJ.setVisibility(View.VISIBLE);
                addPicJ.setVisibility(View.GONE);
            } else {
                imgjIcon.setVisibility(View.GONE);
                emptyJ.setVisibility(View.GONE);
                imageJText.setVisibility(View.VISIBLE);
                String k = imageKText.getText().toString();
                imageJText.setText(k);
                if (Utils.isNoEmpty(k)) {
                    deleteDataJ.setVisibility(View.VISIBLE);
                    addPicJ.setVisibility(View.GONE);
                    imageKText.setText("");
                } else {
                    deleteDataJ.setVisibility(View.GONE);
                    addPicJ.setVisibility(View.VISIBLE);
                }
            }
            imageJView.setSelected(imageKView.isSelected());
            deleteOptionK();
        } else {
            // J was the last row. It is cleared and hidden like the rows above.
            imageJText.setText("");
            imageJView.setSelected(false);
            File file = new File(addActPath + "/dataj" + num + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            layoutJ.setVisibility(View.GONE);
        }
    }

    private void deleteOptionK() {
        // K takes L's content. As with E, the source datal<num>.jpg is deleted right after the
        // copy, and deleteOptionL then hides L.
        if (layoutL.getVisibility() == View.VISIBLE) {
            if (imglIcon.getVisibility() == View.VISIBLE) {
                imageKText.setVisibility(View.GONE);
                emptyK.setVisibility(View.VISIBLE);
                imgkIcon.setVisibility(View.VISIBLE);
                File file = new File(addActPath + "/datal" + num + ".jpg");
                if (file.exists()) {
                    Utils.copyFile(addActPath + "/datal" + num + ".jpg", addActPath + "/datak" + num + ".jpg");
                    file.delete();
                    imgkIcon.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datak" + num + ".jpg"));
                }
                deleteDataK.setVisibility(View.VISIBLE);
                addPicK.setVisibility(View.GONE);
            } else {
                imgkIcon.setVisibility(View.GONE);
                emptyK.setVisibility(View.GONE);
                imageKText.setVisibility(View.VISIBLE);
                String l = imageLText.getText().toString();
                imageKText.setText(l);
                if (Utils.isNoEmpty(l)) {
                    deleteDataK.setVisibility(View.VISIBLE);
                    addPicK.setVisibility(View.GONE);
                    imageLText.setText("");
                } else {
                    deleteDataK.setVisibility(View.GONE);
                    addPicK.setVisibility(View.VISIBLE);
                }
            }
            imageKView.setSelected(imageLView.isSelected());
            deleteOptionL();
        } else {
            // K was the last row. Its text, mark and datak<num>.jpg are cleared and the row is
            // hidden.
            imageKText.setText("");
            imageKView.setSelected(false);
            File ft = new File(addActPath + "/datak" + num + ".jpg");
            if (ft.exists()) {
                ft.delete();
            }
            layoutK.setVisibility(View.GONE);
        }
    }

    private void deleteOptionL() {
        // L has no following row, so any shift that reaches L ends here. Its text, mark and
        // datal<num>.jpg are cleared and the row is hidden.
        imageLText.setText("");
        imageLView.setSelected(false);
        File l = new File(addActPath + "/datal" + num + ".jpg");
        if (l.exists()) {
            l.delete();
        }
        layoutL.setVisibility(View.GONE);
    }

    private void initData() {
        // Prefill happens only when type3 is edit. It reads the protobuf from the static
        // CreatPaperActivity.ContentPb_2 and the editor items from CreatPaperActivity.Content. The
        // letter, row, preview and clear-button handlers after this block are set up in every
        // mode.
        if (Utils.isNoEmpty(type3) && type3.equals("edit")) { //修改试题
            if (CreatPaperActivity.ContentPb_2 != null) {
                // The saved mime type picks dataType and the body view shown: MT_TEXT gives 0,
                // MT_H5 gives 1, and anything else gives 2.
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
                    // The rich items come from Content, not from the HTML in the protobuf. The
                    // editor therefore gets back the EditItem list that savePaperContent stores
                    // with setDatas.
                    richEditor.setmDatas(CreatPaperActivity.Content.getDatas());
                } else {   //图片
                    dataType = 2;
                    txtDataEdit.setVisibility(View.GONE);
                    h5DataLayout.setVisibility(View.GONE);
                    // A picture body is not rebuilt from the protobuf. data<num>.jpg must still be
                    // in addActPath, which onDestroy keeps when type2 is non-empty. If the file is
                    // gone, the add-picture icon is shown instead.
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
                    // Reply items. A non-null answer list in Content means a reference answer was
                    // saved, so the switch is turned on and richEditor2 gets those items back.
                    replyTypeLayout.setVisibility(View.VISIBLE);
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
                        // The stored MT_H5 maps back to replyType 0; the next branches map
                        // MT_IMAGE to 1 and MT_TEXT to 2. Any other stored type leaves replyType
                        // and its label unchanged.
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
                    // Option items. Saved option entries in the protobuf mean rows mode; none
                    // means letters-only mode.
                    replyTypeLayout.setVisibility(View.GONE);
                    // Rows mode: the switch is unchecked, the rows panel is shown, and the letter
                    // plus and minus buttons are hidden.
                    if (CreatPaperActivity.ContentPb_2.getOptionContent().getOptionsCount() > 0) { //有选项内容
                        optionLayoutSwitch.setChecked(false);
                        optionDataLayout.setVisibility(View.VISIBLE);
                        optionNoDataLayout.setVisibility(View.GONE);
                        optionPlusButton.setVisibility(View.GONE);
                        optionMinusButton.setVisibility(View.GONE);
                        String r = CreatPaperActivity.ContentPb_2.getOptionContent().getCorrects();
                        // Rows from the saved option count onward are hidden. Example: optionNum 4
                        // hides layouts 4 to 11 and leaves A to D.
                        for (int i = CreatPaperActivity.ContentPb_2.getOptionContent().getOptionNum(); i < layouts.size(); i++) {
                            layouts.get(i).setVisibility(View.GONE);
                        }
                        // Each '1' in the corrects string marks the row at the same index as
                        // correct. The loop stops at the end of the string or at 12. Example: 0100
                        // selects only B.
                        for (int i = 0; r != null && i < r.length() && i < 12; i++) {
                            if (r.charAt(i) == '1') {
                                imgs.get(i).setSelected(true);
                            }
                        }
                        // Saved options are matched to rows by list position, not by seq. A text
                        // option fills the row's text box; any other option loads the picture file
                        // named by the row's letter and num.
                        List<CommunalProto.OptionItemPb> urls = CreatPaperActivity.ContentPb_2.getOptionContent().getOptionsList();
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
                                // The name is data plus the row letter plus num. For example, i 2
                                // with num 3 gives datac3.jpg.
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
                        // No saved options: letters-only mode. Letter buttons from optionNum
                        // onward are hidden, and the corrects string selects among the rest as in
                        // the rows branch.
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
            // Tapping a letter toggles it. Under option1 every other letter is then cleared, which
            // makes it single choice; under option2 the letters toggle independently. Example
            // under option1: A is selected and C is tapped, so only C is selected; tapping C again
            // leaves none selected.
            final int position = i;
            options.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // The same toggle rule applies to the letter selectors of the content rows.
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
            // Tapping a row picture opens a viewer over all option pictures that exist, in a to l
            // order, starting at the tapped one. Example: only dataa, datac and datad exist and D
            // is tapped, so files is a, c, d and index is 2.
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
                    // Nothing is opened when the tapped row's own file is missing.
                    if (!new File(path).exists()) {
                        return;
                    }
                    Intent intent = new Intent(CreatActActivity.this, ImageViewActivity2.class);
                    ArrayList<String> files = new ArrayList<String>();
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
                    int index = 0;
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).equals(path)) {
                            index = i;
                        }
                    }
                    intent.putExtra("files", files);
                    intent.putExtra("index", index);
                    // The tapped preview is the shared element named sharedView in the transition
                    // to ImageViewActivity2.
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(CreatActActivity.this, imgIvs.get(position), "sharedView");
                    startActivity(intent, compat.toBundle());
                }
            });
        }
        //处理选项图片删除
        for (int i = 0; i < delDatas.size(); i++) {
            // Clear-content deletes the row's picture file and puts the row back into empty text
            // mode. Setting the text to empty also runs the row's watcher from onCreate, which
            // shows add-picture and hides this button.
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

    /**
     * 选择章节
     */
    private void showChapterDialog() {
        // Opens a full-screen chapter list. Choosing a leaf stores it in chapterBean or
        // chapterBean2 and writes its name into chapterNameText.
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.chapter_dialog, null);
        ImageView imgBack = (ImageView) root.findViewById(R.id.img_back);
        View touMingView = root.findViewById(R.id.touming_view);
        ListView chapterList = (ListView) root.findViewById(R.id.chapter_list);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        // addType 0 draws from Course.current, and any other value from ResData.current. Both
        // paths sort the same way and link parents to children before the adapter is built.
        if (addType == 0) {

            List<ChapterBean> chapters = new ArrayList<>();
            //自由创建课程+课程状态已开课+章节状态已发布，可以加入活动
            if (Course.current.getCourseType()==18000){
                // Course type 18000 offers every chapter; other course types are filtered by
                // status below.
                chapters=Course.current.getChapters(iApp.getEachDBManager());
            }
            else {
                // Filter by status. With course status 1, chapters of status 1 or 2 pass; with
                // course status 2, only status 2 passes; any other course status gives an empty
                // list.
                List<ChapterBean> allChapters = Course.current.getChapters(iApp.getEachDBManager());
                for (int i = 0; i < allChapters.size(); i++) {
                    if ((Course.current.getStatus() == 1 && (allChapters.get(i).getStatus() == 2 || allChapters.get(i).getStatus() == 1)) || (Course.current.getStatus() == 2 && allChapters.get(i).getStatus() == 2))
                        chapters.add(allChapters.get(i));
                }
            }

            // Chapters that have a depath come first, ordered by depath as a string; the rest
            // follow by creatTime, ascending. String order puts 10 before 2.
            Collections.sort(chapters, new Comparator<ChapterBean>() {
                @Override
                public int compare(ChapterBean chapterBean, ChapterBean t1) {
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && !Utils.isNoEmpty(t1.getDepath())) {
                        return -1;
                    }
                    if (!Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return 1;
                    }
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return chapterBean.getDepath().compareTo(t1.getDepath());
                    }
                    return chapterBean.getCreatTime() > t1.getCreatTime() ? 1 : (chapterBean.getCreatTime() < t1.getCreatTime() ? -1 : 0);
                }
            });
            // Every pair is checked in both directions. If i's pId is j's chapterId, i becomes j's
            // child; if j's pId is i's chapterId, j becomes i's child. The contains checks keep a
            // child from being listed twice under the same parent. The work grows with the square
            // of the chapter count.
            for (int i = 0; i < chapters.size(); i++) {
                ChapterBean chapterBean1 = chapters.get(i);
                for (int j = i + 1; j < chapters.size(); j++) {
                    ChapterBean chapterBean2 = chapters.get(j);
                    if (chapterBean1.getpId() == chapterBean2.getChapterId() && !chapterBean2.getChildren().contains(chapterBean1)) {
                        chapterBean2.getChildren().add(chapterBean1);
                        chapterBean1.setParent(chapterBean2);
                    } else if (chapterBean1.getChapterId() == chapterBean2.getpId() && !chapterBean1.getChildren().contains(chapterBean2)) {
                        chapterBean1.getChildren().add(chapterBean2);
                        chapterBean2.setParent(chapterBean1);
                    }
                }
            }
            // The adapter receives the whole flat, sorted list with the parent and child links
            // set.
            ChapterAdapter adapter2 = new ChapterAdapter(this, chapters, R.layout.chapter_item);
            chapterList.setAdapter(adapter2);
        } else {
            // Resource chapters are not filtered by status; they are sorted and linked exactly
            // like course chapters.
            List<ResChapterBean> chapters = ResData.current.getChapters(iApp.getEachDBManager());
            Collections.sort(chapters, new Comparator<ResChapterBean>() {
                @Override
                public int compare(ResChapterBean chapterBean, ResChapterBean t1) {
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && !Utils.isNoEmpty(t1.getDepath())) {
                        return -1;
                    }
                    if (!Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return 1;
                    }
                    if (Utils.isNoEmpty(chapterBean.getDepath()) && Utils.isNoEmpty(t1.getDepath())) {
                        return chapterBean.getDepath().compareTo(t1.getDepath());
                    }
                    return chapterBean.getCreatTime() > t1.getCreatTime() ? 1 : (chapterBean.getCreatTime() < t1.getCreatTime() ? -1 : 0);
                }
            });
            for (int i = 0; i < chapters.size(); i++) {
                ResChapterBean chapterBean1 = chapters.get(i);
                for (int j = i + 1; j < chapters.size(); j++) {
                    ResChapterBean chapterBean2 = chapters.get(j);
                    if (chapterBean1.getpId() == chapterBean2.getChapterId() && !chapterBean2.getChildren().contains(chapterBean1)) {
                        chapterBean2.getChildren().add(chapterBean1);
                        chapterBean1.setParent(chapterBean2);
                    } else if (chapterBean1.getChapterId() == chapterBean2.getpId() && !chapterBean1.getChildren().contains(chapterBean2)) {
                        chapterBean1.getChildren().add(chapterBean2);
                        chapterBean2.setParent(chapterBean1);
                    }
                }
            }
            ResChapterAdapter adapter2 = new ResChapterAdapter(this, chapters, R.layout.chapter_item);
            chapterList.setAdapter(adapter2);
        }
        // The see-through area around the list closes the dialog without a choice.
        touMingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });

        // Only leaves can be picked. A chapter with children shows the lower_level_create toast,
        // and the dialog stays open.
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read back from the AdapterView, so its type follows addType,
                // matching the adapter built above.
                ListView chapterList = (ListView) adapterView;
                if (addType == 0) {
                    ChapterBean chapter = (ChapterBean) chapterList.getItemAtPosition(i);
                    if (chapter.getChildren().size() > 0) {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                        return;
                    }
                    chapterNameText.setText(chapter.getChapterName());
                    chapterBean = chapter;
                    lDialog.dismiss();
                } else {
                    ResChapterBean chapter = (ResChapterBean) chapterList.getItemAtPosition(i);
                    if (chapter.getChildren().size() > 0) {
                        ToastUtils.showShortToast(getString(R.string.lower_level_create));
                        return;
                    }
                    chapterNameText.setText(chapter.getChapterName());
                    chapterBean2 = chapter;
                    lDialog.dismiss();
                }
            }
        });
        // The dialog fills the screen, uses the dialogstyle2 animation, and also closes on an
        // outside tap.
        lDialog.setContentView(root);
        lDialog.setCanceledOnTouchOutside(true);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;

        window.setAttributes(wl);
        lDialog.show();
    }

    /**
     * 添加活动介绍
     */
    private void showKnowDialog() {
        // Edits the introduction. The editor starts from knowData. Only Save copies the editor
        // text back into knowData and knowText, so leaving with the back icon drops the edits.
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.know_dialog, null);
        ImageView backView = (ImageView) root.findViewById(R.id.img_back);
        EditText editText = (EditText) root.findViewById(R.id.know_et);
        ImageView del = (ImageView) root.findViewById(R.id.del);
        TextView saveText = (TextView) root.findViewById(R.id.save);

        if (Utils.isNoEmpty(knowData))
            editText.setText(knowData);

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                knowData = editText.getText().toString();
                knowText.setText(knowData);
                lDialog.dismiss();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        // The clear icon empties knowData and the editor at once, without waiting for Save.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                knowData = "";
                editText.setText(knowData);
            }
        });

        lDialog.setContentView(root);
        lDialog.setCanceledOnTouchOutside(true);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;

        window.setAttributes(wl);
        lDialog.show();
    }

    /**
     * 选择公开课设置
     */
    private void showPublicDialog() {
        // Picks the visibility. Tapping a row changes publicType at once, and the dismiss listener
        // refreshes powerText from publicType however the dialog closes. Outside taps do not close
        // this dialog.
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.power_dialog, null);
        ImageView backView = (ImageView) root.findViewById(R.id.img_back);
        LinearLayout publicLayout = (LinearLayout) root.findViewById(R.id.public_layout);
        LinearLayout noPublicLayout = (LinearLayout) root.findViewById(R.id.nopublic_layout);
        ImageView pIv = (ImageView) root.findViewById(R.id.p_iv);
        ImageView npIv = (ImageView) root.findViewById(R.id.np_iv);

        // Shows the tick next to the current choice.
        if (publicType == 0) {
            pIv.setVisibility(View.VISIBLE);
            npIv.setVisibility(View.GONE);
        } else if (publicType == 1) {
            pIv.setVisibility(View.GONE);
            npIv.setVisibility(View.VISIBLE);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = 0;
                pIv.setVisibility(View.VISIBLE);
                npIv.setVisibility(View.GONE);
            }
        });
        noPublicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = 1;
                pIv.setVisibility(View.GONE);
                npIv.setVisibility(View.VISIBLE);
            }
        });
        lDialog.setContentView(root);
        lDialog.setCanceledOnTouchOutside(false);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;
        window.setAttributes(wl);
        // powerText shows gongkai for 0 and siyou for any other value.
        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (publicType == 0)
                    powerText.setText(getString(R.string.gongkai));
                else
                    powerText.setText(getString(R.string.siyou));
            }
        });
        lDialog.show();
    }

    /**
     * 选择回复类型
     */
    private void showReplyTypeDialog() {
        // Same pattern as showPublicDialog. Each row sets replyType immediately, and the dismiss
        // listener writes the matching label into replyTypeText.
        lDialog = new Dialog(CreatActActivity.this, R.style.Dialog_FS);
        LinearLayout root = (LinearLayout) LayoutInflater.from(CreatActActivity.this).inflate(
                R.layout.reply_type_dialog, null);
        ImageView backView = (ImageView) root.findViewById(R.id.img_back);
        LinearLayout h5Reply = (LinearLayout) root.findViewById(R.id.h5_reply);
        LinearLayout picReply = (LinearLayout) root.findViewById(R.id.pic_reply);
        LinearLayout txtReply = (LinearLayout) root.findViewById(R.id.txt_reply);
        ImageView h5Iv = (ImageView) root.findViewById(R.id.h5_iv);
        ImageView picIv = (ImageView) root.findViewById(R.id.pic_iv);
        ImageView txtIv = (ImageView) root.findViewById(R.id.txt_iv);

        if (replyType == 0) {
            h5Iv.setVisibility(View.VISIBLE);
            picIv.setVisibility(View.GONE);
            txtIv.setVisibility(View.GONE);
        } else if (replyType == 1) {
            h5Iv.setVisibility(View.GONE);
            picIv.setVisibility(View.VISIBLE);
            txtIv.setVisibility(View.GONE);
        } else if (replyType == 2) {
            h5Iv.setVisibility(View.GONE);
            picIv.setVisibility(View.GONE);
            txtIv.setVisibility(View.VISIBLE);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
            }
        });
        h5Reply.setOnClickListener(new View.OnClickListener() {//H5回复
            @Override
            public void onClick(View view) {
                replyType = 0;
                h5Iv.setVisibility(View.VISIBLE);
                picIv.setVisibility(View.GONE);
                txtIv.setVisibility(View.GONE);
            }
        });
        picReply.setOnClickListener(new View.OnClickListener() {//图片回复
            @Override
            public void onClick(View view) {
                replyType = 1;
                h5Iv.setVisibility(View.GONE);
                picIv.setVisibility(View.VISIBLE);
                txtIv.setVisibility(View.GONE);
            }
        });
        txtReply.setOnClickListener(new View.OnClickListener() {//文字回复
            @Override
            public void onClick(View view) {
                replyType = 2;
                h5Iv.setVisibility(View.GONE);
                picIv.setVisibility(View.GONE);
                txtIv.setVisibility(View.VISIBLE);
            }
        });
        lDialog.setContentView(root);
        lDialog.setCanceledOnTouchOutside(false);
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.dialogstyle2);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 9.0f;
        window.setAttributes(wl);
        // sendAct and savePaperContent later turn the same values into MT_H5, MT_IMAGE and
        // MT_TEXT.
        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (replyType == 0) {
                    replyTypeText.setText(getString(R.string.pic_text));
                } else if (replyType == 1) {
                    replyTypeText.setText(getString(R.string.pic));
                } else if (replyType == 2) {
                    replyTypeText.setText(getString(R.string.text));
                }
            }
        });
        lDialog.show();
    }

    /**
     * 选择时间
     */
    private void showTDialog() {
        // The picker range runs from now plus 300000 ms, which is 5 * 60 * 1000, to the current
        // term's end date.
        long days = DataModule.instance.getCurrTerm().getTermEndDate();
        long nowDate = System.currentTimeMillis() + 5 * 60 * 1000;
        TimeSelector t = new TimeSelector(CreatActActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked text goes straight into timeTv, and subAct later parses it with
                // ymdhm.
                timeTv.setText(time);
            }
        }, ymdhm.format(new Date(nowDate)), ymdhm.format(new Date(days)));
        t.show();

    }

    /**
     * 检查信息，是否填写完整
     */

    private void subAct() {
        // Checks run in a fixed order: body, chapter, options, reference answer, score, push time.
        // The first failure shows a toast and returns, so nothing is sent or saved. A text body
        // needs non-empty text.
        if (dataType == 0) {
            if (!Utils.isNoEmpty(txtDataEdit.getText().toString())) {
                ToastUtils.showShortToast(getString(R.string.data_null));
                return;
            }
        }
        boolean flag=false;

        // A rich body passes if any item has non-empty content. Picture items hold their file path
        // as content, so a body that holds only a picture passes too.
        if (dataType==1){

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

        // A picture body needs data<num>.jpg in addActPath, which the camera and gallery paths of
        // toChoiseDataPic write.
        if (dataType == 2) {
            if (!new File(addActPath + "/data" + num + ".jpg").exists()) {
                ToastUtils.showShortToast(getString(R.string.data_null));
                return;
            }
        }

        //检查是否选择了章节
        if (addType == 0) {
            // A chapter is required only when type2 is empty; any non-empty type2 skips this
            // check.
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

            // At least one answer must be marked: the letter buttons in letters-only mode, the row
            // selectors otherwise. Removing a letter or a row also deselects it.
            if (optionLayoutSwitch.isChecked()){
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



            // In rows mode, each visible row must have text or its picture file. Rows are checked
            // from A to L, and the first empty one stops the submit.
            if (!optionLayoutSwitch.isChecked()) {
                if (layoutA.getVisibility() == View.VISIBLE) {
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

            // A switched-on reference answer needs at least one editor item. Unlike the body
            // check, an item with empty content still passes.
            if (replyAnswerSwitch.isChecked()){
                if (richEditor2.getmDatas().size()<=0) {
                    ToastUtils.showShortToast(getString(R.string.reference_answer_null));
                    return;
                }
            }

        }

        // Data items have no score field, so only the other types need one.
        if ((type.equals("option1") || type.equals("option2") || type.equals("reply") || type.equals("debate")) && !Utils.isNoEmpty(scoreEdit.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_score));
            return;
        }
        //判断选择推送方式的正确性
        String s = timeTv.getText().toString();
        // A timed push needs a time that is set and is not the no_set placeholder; otherwise the
        // picker opens again. A set time is parsed with ymdhm and must be later than now. If
        // parsing fails, time stays 0, which counts as past and reopens the picker.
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
            if (System.currentTimeMillis() > time) {
                Toast.makeText(CreatActActivity.this, getString(R.string.push_time_less), Toast.LENGTH_SHORT).show();
                showTDialog();
                return;
            }
        }
        // Only a non-empty type2 equal to "paper" goes to savePaperContent; every other value goes to
        // sendAct.
        if (Utils.isNoEmpty(type2) && type2.equals("paper")) {
            savePaperContent();
        } else {
            sendAct();
        }
    }

    /**
     * Screen that creates an act or adds plan content from the form; sendAct builds the message and
     * sends it.
     */
    private void sendAct() {
        // Builds the ActPb from the form, wraps its ContentPb in TCreatActReq (addType 0) or in
        // TCreatPlanContentReq, collects the files the content refers to by name, and starts the
        // request.
        TCreatActReq.Builder builder = TCreatActReq.newBuilder();
        ActPb.Builder actPb = ActPb.newBuilder();
        // The allow flags are set only while their rows are visible. onCreate hides both rows for
        // any addType other than 0, so in that case they stay unset.
        if (allowOptionLayout.getVisibility() == View.VISIBLE) {
            actPb.setAllowOption(allowOptionSwitch.isChecked());
        }
        if (allowTestLayout.getVisibility() == View.VISIBLE) {
            actPb.setAllowTest(allowTestSwitch.isChecked());
        }

        // Course type 18001 sends AT_REQUIRED. Any other course type, or no current course, sends
        // AT_OUT_CLASS.
        if (Course.current != null && Course.current.getCourseType() == 18001) {
            actPb.setActType(ActType.AT_REQUIRED);
        } else {
            actPb.setActType(ActType.AT_OUT_CLASS);
        }
        actPb.setActId(0);
        if (addType == 0) {
            // The course id is held as a string on Course. If it does not parse as a long, the
            // send stops here with no toast, and the button stays enabled.
            try {
                actPb.setCourseId(Long.parseLong(Course.current.getCourseId()));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // publicType 0 is sent as 23002 and any other value as 23004.
        actPb.setPublicType(publicType == 0 ? 23002 : 23004);
        // The chapter for the current addType must already be chosen; subAct enforces this when
        // type2 is empty.
        actPb.setChapterId(addType == 0 ? chapterBean.getChapterId() : chapterBean2.getChapterId());
        // pushType 0 and 2 both send AS_ACTIVE, and only 2 adds a pushTime, parsed from timeTv in
        // milliseconds. pushType 1 sends AS_DRAFT.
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

        // The whole introduction becomes the title of a single KnowledgePb.
        if (Utils.isNoEmpty(knowData)) {
            KnowledgePb.Builder knowPb = KnowledgePb.newBuilder();
            knowPb.setId(0);
            knowPb.setTitle(knowData);
            mContentPb.addKnowledges(knowPb.build());
        }


        DataResourcePb.Builder dataPb = DataResourcePb.newBuilder();
        dataPb.setId(0);
        // The content name depends on the body kind: the text itself, the first non-empty text
        // item of the rich body, or the pic_data string for a picture.
        if (dataType == 0) {
            dataPb.setMimeType(MimeType2.MT_TEXT);
            dataPb.setStorageType(StorageType.SHORT_TEXT);
            dataPb.setData(txtDataEdit.getText().toString());
            mContentPb.setContentName(txtDataEdit.getText().toString());
        } else if (dataType == 1) {
            // Items are joined as HTML in editor order. The first text item (type 0) with content
            // names the content; if there is none, pic_txt_data is used.
            String dataStr = "";
            List<EditItem> list = richEditor.getmDatas();
            for (int i = 0; i < list.size(); i++) {
                EditItem data = list.get(i);
                if (data.getType() == 0 && Utils.isNoEmpty(data.getContent())) {
                    if (!Utils.isNoEmpty(mContentPb.getContentName())) {
                        mContentPb.setContentName(data.getContent());
                    }
                }
                dataStr += data.getHtml();
            }
            if (!Utils.isNoEmpty(mContentPb.getContentName())) {
                mContentPb.setContentName(getString(R.string.pic_txt_data));
            }
            // HTML of up to 2000 characters goes inline as SHORT_TEXT. Longer HTML is written to
            // data.h5 in addActPath, and only the file name goes into the message as LOCAL_FILE;
            // the attachment step below adds the file under that name. Example: 2500 characters
            // give the data field data.h5.
            if (dataStr.length() <= 2000) {
                dataPb.setMimeType(MimeType2.MT_H5);
                dataPb.setStorageType(StorageType.SHORT_TEXT);
                dataPb.setData(dataStr);
            } else {
                try {
                    // Any old data.h5 is removed first, and FileWriter opens with append set to
                    // false, so the file holds only this send's HTML.
                    File f = new File(addActPath + "/data.h5");
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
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
            // A picture body sends only the file name data<num>.jpg. The file itself is put into
            // the request map further down.
            dataPb.setMimeType(MimeType2.MT_IMAGE);
            dataPb.setStorageType(StorageType.LOCAL_FILE);
            dataPb.setData("data" + num + ".jpg");
            mContentPb.setContentName(getString(R.string.pic_data));
        }
        mContentPb.setDataResource(dataPb.build());
        // ContentType follows type. Option and reply types also fill their own sub-message; debate
        // fills only a score.
        if (type.equals("data")) {//资料
            mContentPb.setContentType(ContentType.DATA);
        } else if (type.equals("option1") || type.equals("option2")) {//选项题
            mContentPb.setContentType(ContentType.OPTION_QUESTION);
            OptionContentPb.Builder option = OptionContentPb.newBuilder();
            // Letters-only mode. The option count is the position of the first hidden letter from
            // C to L. option_jia and option_jian show and hide only at the end, so the visible
            // letters are always a run from A. Example: A to E visible and F hidden give 5.
            if (optionLayoutSwitch.isChecked()) {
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
                // The string is 6 characters for up to six options and 12 above that, and letters
                // beyond the count are written as 0. Example: 5 options with B correct give
                // 010000; 8 options with A and H correct give 100000010000.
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
                // Rows mode uses the same scan over the row layouts, which deleteOptionX and
                // add_option_layout keep as an unbroken run from A.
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
                // Corrects come from the row selectors in imgs, with the same length of 6 or 12.
                for (int i = 0; i < (option.getOptionNum() <= 6 ? 6 : 12); i++) {
                    ImageView iv = imgs.get(i);
                    if (iv.isSelected()) {
                        corrects[i] = '1';
                    } else {
                        corrects[i] = '0';
                    }
                }
                option.setCorrects(new String(corrects));
                // Rows A and B are always added, and C to L only while visible. Each item's seq is
                // its 1-based letter position, and isCorrect repeats the selector state already in
                // corrects.
                OptionItemPb.Builder item = OptionItemPb.newBuilder();
                item.setSeq(1);
                item.setIsCorrect(imageA.isSelected());
                DataResourcePb.Builder dr = DataResourcePb.newBuilder();
                dr.setId(0);
                String data = "";
                // Non-empty text wins, and the option is sent as SHORT_TEXT text. Otherwise it is
                // sent as the picture file name dataa<num>.jpg, which the attachment step adds
                // while A's preview is visible.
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

                // C to L repeat the A pattern with their own letter, seq and selector.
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

                // L is the twelfth and last possible option, with seq 12.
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
            // option1 sends isMult false, and option2 sends true.
            option.setIsMult(!type.equals("option1"));
            // subAct refuses an empty score and the field takes digits only, so parseInt gets a
            // decimal int.
            option.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            mContentPb.setOptionContent(option.build());
        } else if (type.equals("reply")) {//回复题
            // Reply items. While the answer switch is on, richEditor2's HTML is sent inline up to
            // 2000 characters, or above that as the file correct<num>.h5, the same rule as the
            // body.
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
                        // This file name includes num, unlike data.h5, and the attachment step
                        // below adds it under the same name.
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
            // replyType 0 sends MT_H5, 1 sends MT_IMAGE, and any other value sends MT_TEXT.
            reply.setReplyType(replyType == 0 ? MimeType2.MT_H5 : replyType == 1 ? MimeType2.MT_IMAGE : MimeType2.MT_TEXT);
            reply.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            mContentPb.setReplyContent(reply.build());
        } else if (type.equals("debate")) {//辩论
            mContentPb.setContentType(ContentType.DEBATE);
            DebateContentPb.Builder debate = DebateContentPb.newBuilder();
            // Debate items carry only a score, which subAct already required to be non-empty.
            debate.setDebateScore(Integer.parseInt(scoreEdit.getText().toString()));
            mContentPb.setDebateContent(debate.build());
        }
        // The content is built once and also reused by the plan request below.
        actPb.setContent(mContentPb.build());
        builder.setAct(actPb.build());
        HashMap map;
        // addType 0 serialises the whole TCreatActReq with its ActPb. The other path sends only
        // the plan id, the chapter id and the content, so the push, visibility, allow and act-type
        // fields built above are not part of that request. Each path passes its own request number
        // to Utils.centerToBytes, whose returned map receives the files.
        if (addType == 0) {
            map = Utils.centerToBytes(801025, builder.build().toByteArray());
        } else {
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
        // attaches the image. Every other type attaches the image for dataType 2, else only a
        // file-stored data.h5.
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
            if (dataType == 2) {
                File f = new File(addActPath + "/data" + num + ".jpg");
                if (f.exists()) {
                    map.put("data" + num + ".jpg", f);
                }
            } else if (mContentPb.getDataResource().getStorageType() == StorageType.LOCAL_FILE) {
                File f = new File(addActPath + "/data.h5");
                if (f.exists()) {
                    map.put("data.h5", f);
                }
            }
        }

        // The reference-answer file is attached only when it was stored as a file, which happens
        // when its HTML exceeded 2000 characters.
        if (type.equals("reply") && replyAnswerSwitch.isChecked() && mContentPb.getReplyContent().getCorrect().getStorageType() == StorageType.LOCAL_FILE) {
            File f = new File(addActPath + "/correct" + num + ".h5");
            if (f.exists()) {
                map.put("correct" + num + ".h5", f);
            }
        }
        // An option image is attached whenever its preview view is visible and its file exists, even if that option
        // was sent as text above. The map key matches the name used in that option's data field.
        if ((type.equals("option1") || type.equals("option2")) && !optionLayoutSwitch.isChecked()) {
            File f;
            if (imageAIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/dataa" + num + ".jpg");
                if (f.exists())
                map.put("dataa" + num + ".jpg", f);
            }
            if (imageBIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datab" + num + ".jpg");
                if (f.exists())
                map.put("datab" + num + ".jpg", f);
            }
            if (imageCIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datac" + num + ".jpg");
                if (f.exists())
                map.put("datac" + num + ".jpg", f);
            }
            if (imageDIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datad" + num + ".jpg");
                if (f.exists())
                map.put("datad" + num + ".jpg", f);
            }
            if (imageEIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datae" + num + ".jpg");
                if (f.exists())
                map.put("datae" + num + ".jpg", f);
            }
            if (imageFIv.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/dataf" + num + ".jpg");
                if (f.exists())
                map.put("dataf" + num + ".jpg", f);
            }
            if (imageGView2.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datag" + num + ".jpg");
                if (f.exists())
                map.put("datag" + num + ".jpg", f);
            }
            if (imageHView2.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datah" + num + ".jpg");
                if (f.exists())
                map.put("datah" + num + ".jpg", f);
            }
            if (imageIView2.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datai" + num + ".jpg");
                if (f.exists())
                map.put("datai" + num + ".jpg", f);
            }
            if (imgjIcon.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/dataj" + num + ".jpg");
                if (f.exists())
                map.put("dataj" + num + ".jpg", f);
            }
            if (imgkIcon.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datak" + num + ".jpg");
                if (f.exists())
                map.put("datak" + num + ".jpg", f);
            }
            if (imglIcon.getVisibility() == View.VISIBLE) {
                f = new File(addActPath + "/datal" + num + ".jpg");
                if (f.exists())
                map.put("datal" + num + ".jpg", f);
            }
        }
        // The button is disabled before the request, so a second tap cannot send the item twice.
        // Only onFailed turns it back on; onSuccess closes the screen.
        pushText.setEnabled(false);
        ToastUtils.showShortToast(getString(R.string.submiting));
        if (addType == 0) {
            // Both callbacks wrap the button change and finish in runOnUiThread. errorCode is not
            // shown; every failure gives the same add_fail2 toast.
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
                            // On success, the plan-content path also sets the system config's
                            // resFinish flag to false before closing.
                            iApp.getSysConfig().setResFinish(false);
                            finish();
                        }
                    });
                }
            });
        }
    }

    private void savePaperContent() {
        // Builds only a ContentPb, with no ActPb, push or chapter data, and puts it into
        // CreatPaperActivity.contentPbs and contents at index num - 1 instead of sending it. reply
        // and data keep their types; every other type is stored as OPTION_QUESTION.
        CommunalProto.ContentPb.Builder contentPb = CommunalProto.ContentPb.newBuilder();
        contentPb.setId(0);
        contentPb.setContentType(type.equals("reply") ? CommunalProto.ContentType.REPLY_QUESTION :
                type.equals("data") ? CommunalProto.ContentType.DATA : CommunalProto.ContentType.OPTION_QUESTION);
        CommunalProto.DataResourcePb.Builder dataResourcePb = CommunalProto.DataResourcePb.newBuilder();
        dataResourcePb.setId(0);
        // datas stays null unless the body is rich. It is handed to Content, so a later edit can
        // restore the editor items.
        List<EditItem> datas = null;
        if (dataType == 0) {
            dataResourcePb.setMimeType(CommunalProto.MimeType2.MT_TEXT);
            dataResourcePb.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
            dataResourcePb.setData(txtDataEdit.getText().toString());
            contentPb.setContentName(txtDataEdit.getText().toString());
        } else if (dataType == 1) {
            datas = richEditor.getmDatas();
            String txt = "";
            for (EditItem e : datas) {
                if (e.getType() == 0 && Utils.isNoEmpty(e.getContent()) && !Utils.isNoEmpty(contentPb.getContentName())) {
                    contentPb.setContentName(e.getContent());
                }
                txt = txt + e.getHtml();
            }
            // Same 2000-character rule as sendAct, but the overflow file is data<num>.h5, so each
            // paper item keeps its own file in addActPath.
            if ((txt.length() <= 2000)) {
                dataResourcePb.setMimeType(CommunalProto.MimeType2.MT_H5);
                dataResourcePb.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                dataResourcePb.setData(txt);
            } else {
                try {
                    File f2 = new File(addActPath + "/data" + num + ".h5");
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
            dataResourcePb.setData("data" + num + ".jpg");
            contentPb.setContentName(getString(R.string.pic_data));
        }
        contentPb.setDataResource(dataResourcePb.build());
        // Reply items. The reference answer follows the same inline-or-file rule, with the
        // overflow file correct<num>.h5. Its items are joined without choosing a content name.
        if (type.equals("reply")) {
            CommunalProto.ReplyContentPb.Builder replyContentPb = CommunalProto.ReplyContentPb.newBuilder();
            if (replyAnswerSwitch.isChecked()) {
                CommunalProto.DataResourcePb.Builder dataResourcePb2 = CommunalProto.DataResourcePb.newBuilder();
                dataResourcePb2.setId(0);
                List<EditItem> corrects = richEditor2.getmDatas();
                String txt = "";
                for (EditItem e : corrects) {
                    txt = txt + e.getHtml();
                }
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
            replyContentPb.setReplyType(replyType == 0 ? CommunalProto.MimeType2.MT_H5 :
                    replyType == 1 ? CommunalProto.MimeType2.MT_IMAGE : CommunalProto.MimeType2.MT_TEXT);
            // subAct has already refused an empty score.
            replyContentPb.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            contentPb.setReplyContent(replyContentPb.build());
        } else if (type.equals("option1") || type.equals("option2")) {
            CommunalProto.OptionContentPb.Builder optionContentPb = CommunalProto.OptionContentPb.newBuilder();
            char[] cs;
            // The option count and the corrects string are derived exactly as in sendAct,
            // including the length of 6 or 12.
            if (optionLayoutSwitch.isChecked()) {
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
                for (int i = 0; i < (optionContentPb.getOptionNum() <= 6 ? 6 : 12); i++) {
                    if (options.get(i).isSelected()) {
                        cs[i] = '1';
                    } else {
                        cs[i] = '0';
                    }
                }
                optionContentPb.setCorrects(new String(cs));
            } else {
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
                for (int i = 0; i < (optionContentPb.getOptionNum() <= 6 ? 6 : 12); i++) {
                    if (imgs.get(i).isSelected()) {
                        cs[i] = '1';
                    } else {
                        cs[i] = '0';
                    }
                }
                optionContentPb.setCorrects(new String(cs));
                CommunalProto.OptionItemPb.Builder optionItemPb = CommunalProto.OptionItemPb.newBuilder();
                optionItemPb.setSeq(1);
                optionItemPb.setIsCorrect(imageA.isSelected());
                CommunalProto.DataResourcePb.Builder dataResourcePb2 = CommunalProto.DataResourcePb.newBuilder();
                dataResourcePb2.setId(0);
                // An empty text box means the row holds a picture, so the item names
                // dataa<num>.jpg; non-empty text is sent as text. This is the same choice as in
                // sendAct with the test written the other way round.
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
            // option1 stores isMult false, and every other type reaching this branch stores true.
            optionContentPb.setIsMult(type.equals("option1") ? false : true);
            // Same score as the reply branch; subAct checked it.
            optionContentPb.setScore(Integer.parseInt(scoreEdit.getText().toString()));
            contentPb.setOptionContent(optionContentPb.build());
        }
        CommunalProto.ContentPb contentPb2 = contentPb.build();
        // In edit mode, the old entries at num - 1 are removed first, so the new ones take their
        // place. Otherwise the new ones are inserted there and the later items move one index
        // back. Example: num 3 works on index 2.
        if (Utils.isNoEmpty(type3) && type3.equals("edit")) {
            CreatPaperActivity.contentPbs.remove(num - 1);
            CreatPaperActivity.contents.remove(num - 1);
        }
        CreatPaperActivity.contentPbs.add(num - 1, contentPb2);
        // Content wraps the protobuf and keeps the editor lists. When this item is edited again,
        // initData reads getDatas and getCorrets from it, and a non-null getCorrets turns the
        // answer switch on.
        Content content = new Content(contentPb2, iApp);
        content.setDatas(datas);
        if (type.equals("reply") && replyAnswerSwitch.isChecked()) {
            content.setCorrets(richEditor2.getmDatas());
        }
        CreatPaperActivity.contents.add(num - 1, content);
        // addActPath survives this finish because type2 is non-empty on this path, so the named
        // files stay available to the paper.
        finish();
    }

    private void toChoiseDataPic() {
        // Dialog for the body picture. The camera writes straight into data<num>.jpg under request
        // 8, while the gallery path copies and compresses into the same file at once. Both
        // overwrite any earlier body picture.
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.s_pic_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView caream = (TextView) view.findViewById(R.id.caream);
        TextView pick = (TextView) view.findViewById(R.id.pick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked by package name. When it is missing, PermissonUtil
                // asks for it and runs the same launch code from havePermission.
                int permission = getPackageManager().checkPermission("android.permission.CAMERA", "cn.cyronex.iatt3");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri outPutUri;
                            // From Android N, passing a file Uri to another app raises
                            // FileUriExposedException, so a FileProvider content Uri with a read
                            // grant is used; older versions use the plain file Uri.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri
                                outPutUri = FileProvider.getUriForFile(CreatActActivity.this,
                                        "cn.cyronex.iatt3.FileProvider", new File(addActPath + "/data" + num + ".jpg"));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                outPutUri = Uri.fromFile(new File(addActPath + "/data" + num + ".jpg"));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                            startActivityForResult(intent, 8);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, "android.permission.CAMERA");
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri outPutUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        outPutUri = FileProvider.getUriForFile(CreatActActivity.this,
                                "cn.cyronex.iatt3.FileProvider", new File(addActPath + "/data" + num + ".jpg"));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        outPutUri = Uri.fromFile(new File(addActPath + "/data" + num + ".jpg"));
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                    startActivityForResult(intent, 8);
                    dialog.dismiss();
                }
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permission = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            imagePicker.startGallery(CreatActActivity.this, new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    // The target is deleted and recreated empty before it is
                                    // filled. From Android Q, the picked Uri is copied into it and
                                    // that copy is read; earlier versions read the Uri's path
                                    // directly.
                                    File file = new File(addActPath + "/data" + num + ".jpg");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String path;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Utils.copyExternalToInternal(CreatActActivity.this, imageUri, addActPath + "/data" + num + ".jpg");
                                        path = addActPath + "/data" + num + ".jpg";
                                    } else {
                                        path = imageUri.getPath();
                                    }
                                    //旋转图片并压缩图片
                                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(path), file);
                                    // The preview switches to the picture only if the file exists
                                    // after compression.
                                    if (file.exists()) {
                                        picDataIcon.setVisibility(View.GONE);
                                        picDataImage.setVisibility(View.VISIBLE);
                                        picDataImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                    }
                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    imagePicker.startGallery(CreatActActivity.this, new ImagePicker.Callback() {
                        @Override
                        public void onPickImage(Uri imageUri) {
                            File file = new File(addActPath + "/data" + num + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String path;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Utils.copyExternalToInternal(CreatActActivity.this, imageUri, addActPath + "/data" + num + ".jpg");
                                path = addActPath + "/data" + num + ".jpg";
                            } else {
                                path = imageUri.getPath();
                            }
                            //旋转图片并压缩图片
                            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(path), file);
                            if (file.exists()) {
                                picDataIcon.setVisibility(View.GONE);
                                picDataImage.setVisibility(View.VISIBLE);
                                picDataImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            }
                        }
                    });
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWin = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWin.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The dialog is centred, its width is the screen width minus 300 pixels, and its height
        // wraps the content.
        layoutParams.width = (iApp.getScreenWidth()) - 300;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWin.setAttributes(layoutParams);
        dialog.show();
    }


    /**
     * Starts the camera for an item picture under request 6 or 7. A millisecond timestamp name
     * gives each capture its own file, so earlier item pictures are kept rather than overwritten.
     * For example, 1700000000000 gives addActPath + "/1700000000000.jpg". Both requests share
     * tmpPath, the only place the file location is recorded, so a result for 6 or 7 reads whichever
     * capture was started last.
     */
    private void startCapture(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tmpPath = addActPath + "/" + System.currentTimeMillis() + ".jpg";
        Uri outPutUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            outPutUri = FileProvider.getUriForFile(CreatActActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            outPutUri = Uri.fromFile(new File(tmpPath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照或选择图片
     */
    private void toChoiseItemPic() {
        // Picture source for the rich body. The camera goes through startCapture under request 6,
        // and the gallery opens ImageGridActivity under request 101. onActivityResult adds either
        // result to richEditor.
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.s_pic_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView caream = (TextView) view.findViewById(R.id.caream);
        TextView pick = (TextView) view.findViewById(R.id.pick);
        cancel.setOnClickListener(new View.OnClickListener() {  //取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {  //拍照
            @Override
            public void onClick(View v) {
                int permission = getPackageManager().checkPermission("android.permission.CAMERA", "cn.cyronex.iatt3");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            startCapture(6);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, "android.permission.CAMERA");
                } else {
                    startCapture(6);
                    dialog.dismiss();
                }
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {  //相册
            @Override
            public void onClick(View v) {
                int permission = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(CreatActActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, 101);  // 打开图片选择
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    Intent intent = new Intent(CreatActActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 101);  // 打开图片选择
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWin = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWin.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (iApp.getScreenWidth()) - 300;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWin.setAttributes(layoutParams);
        dialog.show();

    }

    /**
     * 拍照或选择图片
     */
    private void toChoiseItemPic2() {
        // The same dialog for the reference answer. Request 7 serves the camera and 102
        // ImageGridActivity, and onActivityResult routes both to richEditor2.
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.s_pic_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView caream = (TextView) view.findViewById(R.id.caream);
        TextView pick = (TextView) view.findViewById(R.id.pick);
        cancel.setOnClickListener(new View.OnClickListener() {  //取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {  //拍照
            @Override
            public void onClick(View v) {
                int permission = getPackageManager().checkPermission("android.permission.CAMERA", "cn.cyronex.iatt3");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            startCapture(7);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, "android.permission.CAMERA");
                    return;
                }
                startCapture(7);
                dialog.dismiss();
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {  //相册
            @Override
            public void onClick(View v) {
                int permission = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(CreatActActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, 102);  // 打开图片选择
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    Intent intent = new Intent(CreatActActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 102);  // 打开图片选择
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWin = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWin.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (iApp.getScreenWidth()) - 300;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWin.setAttributes(layoutParams);
        dialog.show();

    }

    // 选择打开的图片方式
    private void toChoiseOptionPic(final String option) {
        // Picture source for one option row; option is the row letter a to l. Camera output goes
        // to data<letter><num>.jpg under request 9, with the letter saved in optionNum2. The
        // gallery result is handled inside the picker callback.
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View customView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.s_pic_dialog, null);
        TextView cancel = (TextView) customView.findViewById(R.id.cancel);
        TextView caream = (TextView) customView.findViewById(R.id.caream);
        TextView pick = (TextView) customView.findViewById(R.id.pick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {

                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
                            // tmpPath and optionNum2 must be set before the camera starts, because
                            // request 9 reads both in onActivityResult. Example: option c with num
                            // 2 targets datac2.jpg.
                            tmpPath = addActPath + "/data" + option + num + ".jpg";
                            optionNum2 = option;
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(CreatActActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(new File(tmpPath));
                            }
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent1, 9);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, Manifest.permission.CAMERA);
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
                tmpPath = addActPath + "/data" + option + num + ".jpg";
                optionNum2 = option;
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(CreatActActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(tmpPath));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 9);
                dialog.dismiss();
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            imagePicker.startGallery(CreatActActivity.this, new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    //结转到并压缩
                                    File temp = new File(addActPath + "/data" + option + num + ".jpg");
                                    // The file is recreated empty and then, from Android Q, filled
                                    // from the picked Uri and read from there; older versions read
                                    // the Uri path.
                                    if (temp.exists()) {
                                        temp.delete();
                                    }
                                    try {
                                        temp.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String filePath = "";
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Utils.copyExternalToInternal(CreatActActivity.this, imageUri, addActPath + "/data" + option + num + ".jpg");
                                        filePath = addActPath + "/data" + option + num + ".jpg";
                                    } else {
                                        filePath = imageUri.getPath();
                                    }
                                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(filePath), temp);
                                    if (temp.exists()) {
                                        // 选项字母 a、b、c… 对应下标 0、1、2…
                                        int n = option.charAt(0) - 97;
                                        // With the picture in place, the row switches to picture
                                        // mode: the preview shows the new file, the text box
                                        // hides, the clear button and spacer show, and add-picture
                                        // hides.
                                        imgIvs.get(n).setVisibility(View.VISIBLE);
                                        imgTvs.get(n).setVisibility(View.GONE);
                                        imgIvs.get(n).setImageBitmap(BitmapFactory.decodeFile(addActPath + "/data" + option + num + ".jpg"));
                                        delDatas.get(n).setVisibility(View.VISIBLE);
                                        addPics.get(n).setVisibility(View.GONE);
                                        emptys.get(n).setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                imagePicker.startGallery(CreatActActivity.this, new ImagePicker.Callback() {
                    @Override
                    public void onPickImage(Uri imageUri) {
                        //结转到并压缩
                        File temp = new File(addActPath + "/data" + option + num + ".jpg");
                        if (temp.exists()) {
                            temp.delete();
                        }
                        try {
                            temp.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String filePath = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Utils.copyExternalToInternal(CreatActActivity.this, imageUri, addActPath + "/data" + option + num + ".jpg");
                            filePath = addActPath + "/data" + option + num + ".jpg";
                        } else {
                            filePath = imageUri.getPath();
                        }
                        ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(filePath), temp);
                        if (temp.exists()) {
                            // 选项字母 a、b、c… 对应下标 0、1、2…
                            int n = option.charAt(0) - 97;
                            // Same switch to picture mode as in the permission-granted callback
                            // above.
                            imgIvs.get(n).setVisibility(View.VISIBLE);
                            imgTvs.get(n).setVisibility(View.GONE);
                            imgIvs.get(n).setImageBitmap(BitmapFactory.decodeFile(addActPath + "/data" + option + num + ".jpg"));
                            delDatas.get(n).setVisibility(View.VISIBLE);
                            addPics.get(n).setVisibility(View.GONE);
                            emptys.get(n).setVisibility(View.VISIBLE);
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.setContentView(customView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        //居中显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        //设置窗口宽度
        lp.width = iApp.getScreenWidth() - 300;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 关闭输入法键盘
     */
    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // imagePicker sees every result first, so its gallery callbacks in toChoiseDataPic and
        // toChoiseOptionPic can run. The request codes below are this screen's own.
        imagePicker.onActivityResult(CreatActActivity.this, requestCode, resultCode, data);
        // Requests 6 and 7 come from startCapture. resultCode is not checked; a missing tmpPath
        // file is what stops the handling. The picture is compressed in place and added as an
        // image item (type 1) that holds its absolute path.
        if (requestCode == 6) {
            File file = new File(tmpPath);
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(tmpPath), file);
            EditItem item = new EditItem();
            item.setType(1);
            item.setContent(file.getAbsolutePath());
            richEditor.addImage(item);
            return;
        }
        // The same handling for the reference-answer editor.
        if (requestCode == 7) {
            File file = new File(tmpPath);
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(tmpPath), file);
            EditItem item = new EditItem();
            item.setType(1);
            item.setContent(file.getAbsolutePath());
            richEditor2.addImage(item);
            return;
        }
        // Request 8 is the body picture. The camera wrote data<num>.jpg, which is compressed in
        // place and shown.
        if (requestCode == 8) {
            File file = new File(addActPath + "/data" + num + ".jpg");
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            String filePath = addActPath + "/data" + num + ".jpg";
            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(filePath), file);
            if (file.exists()) {
                picDataIcon.setVisibility(View.GONE);
                picDataImage.setVisibility(View.VISIBLE);
                picDataImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
            return;
        }
        // Request 9 is an option picture, and optionNum2 picks the row. Example: optionNum2 d
        // gives 100 - 97 = 3, the fourth row.
        if (requestCode == 9) {
            File file = new File(tmpPath);
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(tmpPath), file);
            if (file.exists()) {
                // 选项字母 a、b、c… 对应下标 0、1、2…
                int n = optionNum2.charAt(0) - 97;
                imgIvs.get(n).setVisibility(View.VISIBLE);
                imgTvs.get(n).setVisibility(View.GONE);
                imgIvs.get(n).setImageBitmap(BitmapFactory.decodeFile(tmpPath));
                delDatas.get(n).setVisibility(View.VISIBLE);
                addPics.get(n).setVisibility(View.GONE);
                emptys.get(n).setVisibility(View.VISIBLE);
            }
            return;
        }
        // ImageGridActivity results. Each picked image is copied to a new millisecond-named file
        // in addActPath and compressed there; if the copy failed, the item falls back to the
        // picked path. 101 fills richEditor and 102 fills richEditor2. Without data, nothing
        // happens.
        if (requestCode == 101 || requestCode == 102) {
            if (data == null) {
                return;
            }
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

            for (int i = 0; i < images.size(); i++) {
                File file = new File(addActPath + "/" + System.currentTimeMillis() + ".jpg");
                Utils.copyFile(images.get(i).path, file.getAbsolutePath());

                //压缩
                if (file.exists()) {
                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(file.getAbsolutePath()), file);
                }

                EditItem item = new EditItem();
                item.setType(1);
                item.setContent(file.exists() ? file.getAbsolutePath() : images.get(i).path);
                if (requestCode == 101) {
                    richEditor.addImage(item);
                } else {
                    richEditor2.addImage(item);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. ButterKnife.inject runs before the view lists are built, and the switch
        // listeners and text watchers are registered before initData, so the values initData
        // writes also update the dependent panels and buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_act_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        addType = getIntent().getIntExtra("addtype", 0);
        addActPath = iApp.getUserDataPath() + "/addAct";
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // When the push rows are hidden (addType other than 0, or course type 18001), pushType
        // stays 1 and the item is sent as AS_DRAFT.
        pushType = 1;
        // Creates the working directory that every picture and .h5 file of this screen is written
        // to.
        Utils.makeDir(addActPath);
        Intent intent = getIntent();
        options = new ArrayList<>();
        imgs = new ArrayList<>();
        imgTvs = new ArrayList<>();
        imgIvs = new ArrayList<>();
        layouts = new ArrayList<>();

        addPics = new ArrayList<>();
        delDatas = new ArrayList<>();
        emptys = new ArrayList<>();
        // The lists are filled in letter order a to l. Code throughout derives the index from the
        // letter (char minus 97) and the file name from the index, so this order must match.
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

        type = intent.getStringExtra("type");
        type2 = intent.getStringExtra("type2");
        type3 = intent.getStringExtra("type3");
        num = intent.getIntExtra("num", 0);
        // Sections shown per type: data hides options, reply and score; the option types show
        // options and score; reply shows the reply settings and score; debate shows only score.
        // Any other type leaves the layout defaults.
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
        // For any addType other than 0, the push choices, the allow rows, the group row and the
        // push divider are hidden, so pushType keeps its default.
        if (addType == 1) {
            allowTestLayout.setVisibility(View.GONE);
            allowOptionLayout.setVisibility(View.GONE);
            pushLayout1.setVisibility(View.GONE);
            pushLayout2.setVisibility(View.GONE);
            pushLayout3.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
            pushLine.setVisibility(View.GONE);
        }
        // Course type 18001 also hides the push choices.
        if (Course.current != null && Course.current.getCourseType() == 18001) {
            pushLayout1.setVisibility(View.GONE);
            pushLayout2.setVisibility(View.GONE);
            pushLayout3.setVisibility(View.GONE);
        }
        // A checked switch shows the letters-only panel and hides the rows panel with its add-row
        // button; unchecked does the reverse. The setChecked calls in initData fire this listener
        // whenever they change the state.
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
        // change keeps richEditor's last edited box and its position current as the user moves
        // between items.
        richEditor.setListener(new XCRichEditorAdapter.ComponentAdapterListener() {
            @Override
            public void change(int position, EditText editText) {
                richEditor.setLastEditText(editText);
                richEditor.setLastPosition(position);
            }

            @Override
            public void delete(int position) {
                List<EditItem> old = richEditor.getmDatas();
                // deleting the last item
                if (position == old.size() - 1) {
                    old.remove(position);
                } else {
                    // The first item is removed only when it is also the last one.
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
                    // Removes the following item, the item itself and the preceding item, highest
                    // index first so the lower indices stay valid, then inserts one text item
                    // holding both texts at position - 1. Example: text ab, picture, text cd;
                    // deleting position 1 leaves one text item abcd.
                    old.remove(position + 1);
                    old.remove(position);
                    old.remove(position - 1);
                    EditItem newEditItem = new EditItem();
                    newEditItem.setType(0);
                    newEditItem.setContent(preContent + next);
                    old.add(position - 1, newEditItem);
                }
                richEditor.notifyDataSetChanged();
            }

            @Override
            public void imgClick(int position, ImageView imageView) {
                // The viewer opens on all picture items of the editor, starting at the tapped one.
                // If a path appears twice, the last match gives the index.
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
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        CreatActActivity.this, imageView, "sharedView");
                CreatActActivity.this.startActivity(intent, options.toBundle());
            }
        });
        // The same handlers for the reference-answer editor, working on richEditor2's items.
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
                // Setting 100 runs this watcher again with 100, which is not above the cap, so it
                // stops after one extra pass. Example: typing 150 leaves 100.
                if (score.length() > 0 && Integer.parseInt(score) > 100) {
                    scoreEdit.setText("100");
                }
            }
        });
        // For each row, non-empty text hides add-picture and shows the clear button, and empty
        // text does the reverse. Typed text therefore removes the way to add a picture, so a row
        // holds either text or a picture.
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

        // Runs the prefill and attaches the tap handlers for letters, row selectors, previews and
        // clear buttons.
        initData();

        // option1 and option2 use different selector drawables for the same letters, and the
        // selected state set by the tap handlers picks the image within each selector.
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

    @Override
    protected void onDestroy() {
        // With type2 empty, every file of this screen is discarded on close. With any type2 the
        // files remain, because savePaperContent's items refer to them by name and a later edit
        // reloads data<num>.jpg and the option pictures from addActPath.
        super.onDestroy();
        if (!Utils.isNoEmpty(type2)) {
            Utils.deleteDir(new File(addActPath));
        }
    }

    @OnClick({2131690091, 2131689828, 2131689666, 2131690078, 2131690081, 2131690084, 2131690089, 2131690090,
            2131690095, 2131690110, 2131690111, 2131690120, 2131690129, 2131690138, 2131690147, 2131690156, 2131690165,
            2131690173, 2131690181, 2131690189, 2131690197, 2131690205, 2131690213, 2131690214, 2131690217, 2131690219,
            2131690221, 2131690222, 2131689733, 2131689735, 2131690225, 2131690227, 2131690229, 2131690232, 2131690234,
            2131690238, 2131690240, 2131690246, 2131690118, 2131690127, 2131690136, 2131690145, 2131690154, 2131690163,
            2131690171, 2131690179, 2131690187, 2131690195, 2131690203, 2131690211, 2131690244, 2131690087})
    public void onViewClicked(View view) {
        // ButterKnife binds this method only to the ids listed in @OnClick, so a case here whose
        // id is missing from that list never runs.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Minus stops at 1: 5 becomes 4 and 1 stays 1. An empty field is left as it is.
            case R.id.score_jian:
                if (!Utils.isNoEmpty(scoreEdit.getText().toString())) {
                    break;
                }
                int score = Integer.parseInt(scoreEdit.getText().toString());
                if (score > 1) {
                    scoreEdit.setText((--score) + "");
                }
                break;
            // Plus stops at 100: 99 becomes 100 and 100 stays. An empty field is left as it is.
            case R.id.score_jia:
                String scoreStr = scoreEdit.getText().toString();
                if (!Utils.isNoEmpty(scoreStr)) {
                    break;
                }
                score = Integer.parseInt(scoreStr);
                if (score < 100) {
                    scoreEdit.setText((Integer.parseInt(scoreStr) + 1) + "");
                }
                break;
            case R.id.add_pic:
                hideKeyboard();
                toChoiseItemPic();
                break;

            // Switching the body kind changes only dataType and which view is shown. The other
            // kinds keep their content, and only the selected kind is validated and sent.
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
            // The picture kind shows data<num>.jpg if it exists, otherwise the add-picture icon.
            case R.id.pic_layout:
                dataType = 2;
                txtDataEdit.setVisibility(View.GONE);
                h5DataLayout.setVisibility(View.GONE);
                dataAddPic.setVisibility(View.VISIBLE);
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
                break;
            case R.id.data_add_pic:
            case R.id.pic_data_icon:
                hideKeyboard();
                toChoiseDataPic();
                break;
            // Opens the single-image viewer on the body picture, and does nothing if no picture
            // has been taken yet.
            case R.id.pic_data_iv:
                if (!new File(addActPath + "/data" + num + ".jpg").exists()) {
                    return;
                }
                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra("file", addActPath + "/data" + num + ".jpg");
                startActivity(intent,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this, picDataImage, "sharedView").toBundle());
                break;
            // Removes the last visible letter, from L down to C, and deselects it so it cannot
            // count as correct. A and B always stay; with only those two left, the option_less
            // toast shows.
            case R.id.option_jian:
                if (optionLImage.getVisibility() == View.VISIBLE) {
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
            // Shows the first hidden letter from C to L, so the visible letters remain a run from
            // A. With all twelve visible, the option_more toast shows.
            case R.id.option_jia:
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
                // Each add-picture button passes its row letter, which names the file and, minus
                // 97, gives the list index.
                toChoiseOptionPic("a");
                break;
            case R.id.delete_a:
                // Each remove-row button starts the shift chain at its own row.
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
            // Shows the first hidden row from C to L. The row reappears with whatever it holds,
            // and the deleteOptionX else branches emptied it when they hid it.
            case R.id.add_option_layout:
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
                // Errors while building the chapter list are caught and printed, so the tap does
                // nothing.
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
            case R.id.push_layout1:
                // Immediate push hides the time row.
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
            case R.id.push_layout3:
                // Timed push shows the time row, and subAct then requires a time later than now.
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
                // Submit validates first; sendAct or savePaperContent runs only if every check
                // passes.
                subAct();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission results to imagePicker, which also receives the activity results
        // in onActivityResult.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
