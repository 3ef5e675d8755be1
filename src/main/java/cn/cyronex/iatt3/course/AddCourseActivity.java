/*
 * Runs a three-step form that creates an online course, with currPage (1 to 3) tracking the step.
 * Step one takes a subject from a searchable, paged drawer list, a name and an optional icon. Step
 * two takes a description, a typed or automatic outline, and teachers looked up by account; step
 * three shows a preview and submits through addCourse. Camera or gallery output lands in temp.jpg
 * under addCoursePath, is compressed, copied to temp2.jpg and cropped back into temp.jpg, which
 * both the preview and the upload read.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.SortAdapter;
import cn.cyronex.iatt3.bean.SortBean;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.SystemModPb;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.QuickIndexBar;

import com.linchaolong.android.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class AddCourseActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.line1)
    View line1;
    @InjectView(R.id.num2)
    TextView num2;
    @InjectView(R.id.line2)
    View line2;
    @InjectView(R.id.line3)
    View line3;
    @InjectView(R.id.num3)
    TextView num3;
    @InjectView(R.id.course_info)
    TextView courseInfo;
    @InjectView(R.id.sure_info)
    TextView sureInfo;
    @InjectView(R.id.subject_name1)
    TextView subjectName1;
    @InjectView(R.id.subject_layout)
    LinearLayout subjectLayout;
    @InjectView(R.id.course_name1)
    EditText courseName1;
    @InjectView(R.id.course_icon1)
    ImageView courseIcon1;
    @InjectView(R.id.layout1)
    LinearLayout layout1;
    @InjectView(R.id.course_miaoshu2)
    EditText courseMiaoshu2;
    @InjectView(R.id.dagong_icon2)
    ImageView dagongIcon2;
    @InjectView(R.id.auto_tv2)
    TextView autoTv2;
    @InjectView(R.id.course_dagang2)
    EditText courseDagang2;
    @InjectView(R.id.add_teacher2)
    ImageView addTeacher2;
    @InjectView(R.id.teacher_layout2)
    LinearLayout teacherLayout2;
    @InjectView(R.id.layout2)
    LinearLayout layout2;
    @InjectView(R.id.course_icon3)
    ImageView courseIcon3;
    @InjectView(R.id.shuject_name3)
    TextView shujectName3;
    @InjectView(R.id.course_name3)
    TextView courseName3;
    @InjectView(R.id.course_miaoshu3)
    TextView courseMiaoshu3;
    @InjectView(R.id.auto_tv3)
    TextView autoTv3;
    @InjectView(R.id.course_dagang3)
    TextView courseDagang3;
    @InjectView(R.id.teacher_layout3)
    LinearLayout teacherLayout3;
    @InjectView(R.id.layout3)
    LinearLayout layout3;
    @InjectView(R.id.up_btn)
    TextView upBtn;
    @InjectView(R.id.down_btn)
    TextView downBtn;
    @InjectView(R.id.search_exid)
    EditText searchExid;
    @InjectView(R.id.search_btn)
    ImageView searchBtn;
    @InjectView(R.id.subject_list)
    ListView subjectList;
    @InjectView(R.id.add_layout)
    DrawerLayout addLayout;
    @InjectView(R.id.quickindexbar)
    QuickIndexBar quickindexbar;
    @InjectView(R.id.tv_hint)
    TextView tvHint;
    @InjectView(R.id.num1)
    TextView num1;
    @InjectView(R.id.bk_iv)
    ImageView bkIv;
    @InjectView(R.id.bk_tv)
    TextView bkTv;
    @InjectView(R.id.bk_layout)
    LinearLayout bkLayout;
    @InjectView(R.id.yjs_iv)
    ImageView yjsIv;
    @InjectView(R.id.yjs_tv)
    TextView yjsTv;
    @InjectView(R.id.yjs_layout2)
    LinearLayout yjsLayout2;
    private IatApplication iApp;
    /**
     * Current step, 1 to 3. onViewClicked reads it to choose which checks and moves apply and sets
     * it on every move; only down_btn with currPage 3 submits.
     */
    private int currPage;
    /**
     * Teachers added in step two, in the order found. getTeacher appends one per successful
     * lookup, so looking up the same account twice lists it twice; initDataPage3 draws these
     * entries and addCourse sends their ids.
     */
    private List<TeacherProto.TGetTeacherRes> teacherRes;
    /**
     * True (the onCreate default) means the automatic outline: addCourse sends no outline text and
     * the preview shows a fixed sample. False makes leaving step two require courseDagang2 text.
     */
    private boolean autoOutline;
    /**
     * Work directory under the user data path. It holds temp.jpg, temp2.jpg and downloaded teacher
     * heads named id.data, and onDestroy hands it to Utils.deleteDir.
     */
    private String addCoursePath;
    /**
     * Gallery picker; onActivityResult forwards results to it so that its onPickImage callback can
     * run.
     */
    private ImagePicker imagePicker;
    /**
     * Both dialogs are kept in fields so listeners and network callbacks can dismiss them; each
     * call to picDialog or addTeacherDialog replaces the stored one.
     */
    private Dialog pdialog;
    private Dialog adialog;
    @InjectView(R.id.yjs_layout)
    LinearLayout yjsLayout;
    /**
     * Label id sent by addCourse when yjsLayout is visible: 110 after onCreate or a bk_layout tap,
     * 111 after a yjs_layout2 tap.
     */
    private int dataType;
    /**
     * Subject chosen in the drawer, null until a row is tapped. Leaving step one checks it, so
     * initDataPage3 and addCourse can read its name and id.
     */
    private SortBean subjectBean;
    /**
     * afterTextChanged replaces this adapter when the search box empties, so code must go through
     * the field rather than a saved copy.
     */
    private SortAdapter adapter;
    /**
     * Next subject page to request. A new search, or closing the drawer after a search, resets it
     * to 1, and it advances only after a full page of 20 arrives.
     */
    private int subjectPage;
    /**
     * Backing list for every adapter. The search and list callbacks merge into it, and only a new
     * search or its keyboard action clears it.
     */
    private List<SortBean> subjectBeans;
    /**
     * Footer text at the bottom of the subject list. A tap loads the next page, and it is hidden
     * once a page returns fewer than 20 subjects.
     */
    private TextView load;
    /**
     * Current search term. Null or empty selects the unfiltered list (getSubjects) instead of
     * searchSubjects, and closing the drawer clears it.
     */
    private String keyWord;
    @InjectView(R.id.yjs_line)
    View yjsLine;
    /**
     * Fills the step-three preview from the step-one and step-two inputs. onViewClicked calls it
     * on each entry to step three, after the checks that make sure subjectBean is set.
     */
    private void initDataPage3(){
        // temp.jpg exists only once a picked or captured image has been processed; otherwise the
        // default course icon is shown.
        File file = new File(addCoursePath +"/temp.jpg");
        if (file.exists()){
            courseIcon3.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }else {
            courseIcon3.setImageResource(R.drawable.s_default_course_icon);
        }
        shujectName3.setText(getString(R.string.subject)+": "+subjectBean.getName());
        // Subject and name are read live from the step-one views, so edits made after going back
        // show on the next visit.
        courseName3.setText(getString(R.string.name2)+": "+courseName1.getText().toString());
        courseMiaoshu3.setText(courseMiaoshu2.getText().toString());
        // With the automatic outline the preview shows this fixed sample of chapters and sections,
        // whatever courseDagang2 holds.
        if (!autoOutline){
            courseDagang3.setText(courseDagang2.getText().toString());
        }else {
            courseDagang3.setText("第一章\n" +
                    "  第一节\n" +
                    "  第二节\n" +
                    "第二章\n" +
                    "  第二节\n" +
                    "  第二节\n" +
                    "第三章\n" +
                    "  第一节\n" +
                    "  第二节\n");
        }
        // Teacher rows are rebuilt from teacherRes on each visit; without the clear, going back
        // and forward would add the same rows again.
        teacherLayout3.removeAllViews();
        for (int i = 0;i<teacherRes.size();i++){
            TeacherProto.TGetTeacherRes res = teacherRes.get(i);
            LinearLayout teacherView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.teacher_item,null,false);
            ImageView headIv = (ImageView) teacherView.findViewById(R.id.head);
            TextView name = (TextView) teacherView.findViewById(R.id.name);
            TextView account = (TextView) teacherView.findViewById(R.id.account);
            // Only reads a head image already saved by downFile as id.data. An id of 0 or a
            // missing file keeps the item layout's own image.
            if (res.getTeacherHead().getId()>0){
                File headfile = new File(addCoursePath,res.getTeacherHead().getId()+"."+res.getTeacherHead().getData());
                if (headfile.exists()){
                    headIv.setImageBitmap(BitmapFactory.decodeFile(headfile.getAbsolutePath()));
                }
            }
            name.setText(res.getTeacherName());
            account.setText(res.getTeacherAccount());
            teacherLayout3.addView(teacherView);
        }

    }
    /**
     * Shows a camera, gallery and cancel sheet for the course icon. Both sources end by leaving a
     * compressed image in temp.jpg and then starting the crop.
     */
    private void picDialog(){
        pdialog = new Dialog(this,R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.edit_pic_dialog,null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView caream = view.findViewById(R.id.caream);
        TextView album = view.findViewById(R.id.album);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdialog.dismiss();
            }
        });
        caream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera permission is checked for this app's own package. When it is held the
                // camera starts at once; otherwise PermissonUtil asks first and havePermission
                // repeats the same launch.
                if (getPackageManager().checkPermission(Manifest.permission.CAMERA,"cn.cyronex.iatt3")== PackageManager.PERMISSION_GRANTED){
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri mImgUri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        mImgUri = FileProvider.getUriForFile(AddCourseActivity.this, "cn.cyronex.iatt3"+ ".FileProvider",
                                new File(addCoursePath +"/temp.jpg"));
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        mImgUri = Uri.fromFile(
                                new File(addCoursePath +"/temp.jpg"));
                    }
                    it.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
                    // Request code 5 makes onActivityResult compress temp.jpg and start the crop.
                    startActivityForResult(it, 5);
                    pdialog.dismiss();
                }else {
                    PermissonUtil.checkPermission(AddCourseActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {

                            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri mImgUri = null;
                            if (Build.VERSION.SDK_INT >= 24) {
                                mImgUri = FileProvider.getUriForFile(AddCourseActivity.this, "cn.cyronex.iatt3"+ ".FileProvider",
                                        new File(addCoursePath +"/temp.jpg"));
                                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                mImgUri = Uri.fromFile(
                                        new File(addCoursePath +"/temp.jpg"));
                            }
                            it.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
                            startActivityForResult(it, 5);
                            pdialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, Manifest.permission.CAMERA);
                }
            }
        });
        // The gallery branch needs WRITE_EXTERNAL_STORAGE; ImagePicker reports the choice through
        // onPickImage once onActivityResult forwards the result to it.
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,"cn.cyronex.iatt3")== PackageManager.PERMISSION_GRANTED) {

                    imagePicker.startGallery(AddCourseActivity.this, new ImagePicker.Callback() {
                        @Override
                        public void onPickImage(Uri imageUri) {
                            //设置压缩后的路径
                            File temp = new File(addCoursePath +"/temp.jpg");
                            // temp.jpg is recreated empty so the previous image is gone before the
                            // new one is written into it.
                            if (temp.exists()) {
                                temp.delete();
                            }
                            try {
                                temp.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String compressPath = "";

                            // From API 29 the picked content is first copied into temp.jpg through
                            // its Uri, so the compress step reads and writes the same file. Below
                            // that, the Uri's own path is read as a file.
                            if (Build.VERSION.SDK_INT >= 29){
                                Utils.copyExternalToInternal(AddCourseActivity.this,imageUri,addCoursePath+"/temp.jpg");
                                compressPath = addCoursePath+"/temp.jpg";
                            }else {
                                compressPath = imageUri.getPath();
                            }
                            //进行压缩
                            ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(compressPath), temp);

                            // Cropping starts only if temp.jpg is present after compression.
                            if (temp.exists()) {
                                cropIcon();
                            }
                        }
                    });
                    // Dismissed as soon as the gallery opens; the pick arrives later through the
                    // callback.
                    pdialog.dismiss();

                }else {
                    // Same pick handling as above, run only after PermissonUtil obtains the
                    // storage permission.
                    PermissonUtil.checkPermission(AddCourseActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            imagePicker.startGallery(AddCourseActivity.this, new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    //设置压缩后的路径
                                    File temp = new File(addCoursePath +"/temp.jpg");
                                    if (temp.exists()) {
                                        temp.delete();
                                    }
                                    try {
                                        temp.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String compressPath = "";

                                    if (Build.VERSION.SDK_INT >= 29){
                                        Utils.copyExternalToInternal(AddCourseActivity.this,imageUri,addCoursePath+"/temp.jpg");
                                        compressPath = addCoursePath+"/temp.jpg";
                                    }else {
                                        compressPath = imageUri.getPath();
                                    }
                                    //进行压缩
                                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(compressPath), temp);

                                    if (temp.exists()) {
                                        cropIcon();
                                    }
                                }
                            });
                            pdialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast("图片获取失败,请尝试在设置-权限中打开存储权限");
                        }
                    },Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // setCanceledOnTouchOutside(true) lets a tap outside close the sheet, with the same effect
        // as cancel.
        pdialog.setContentView(view);
        pdialog.setCanceledOnTouchOutside(true);
        pdialog.show();
    }


    /**
     * Copies temp.jpg to temp2.jpg and starts the crop, which reads temp2.jpg and writes back to
     * temp.jpg under request code 100.
     */
    private void cropIcon() {
        // The crop reads a copy, so its output can overwrite temp.jpg without writing over its own
        // input.
        String finalCropPath = addCoursePath +"/temp2.jpg";
        Utils.copyFile(addCoursePath +"/temp.jpg", finalCropPath);

        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri mImgUri;
        Uri outUri;
        // On API 24 and up, setFlags replaces the read flag added above with read plus write,
        // since the crop app writes to outUri. Below 24 only the read flag stays and plain file
        // Uris are used.
        if (Build.VERSION.SDK_INT >= 24) {
            crop.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mImgUri = FileProvider.getUriForFile(AddCourseActivity.this, "cn.cyronex.iatt3" + ".FileProvider",
                    new File(finalCropPath));
            outUri = FileProvider.getUriForFile(AddCourseActivity.this, "cn.cyronex.iatt3" + ".FileProvider", new File(addCoursePath +"/temp.jpg"));
        } else {
            mImgUri = Uri.fromFile(
                    new File(finalCropPath));
            outUri = Uri.fromFile(new File(addCoursePath +"/temp.jpg"));
        }
        crop.setDataAndType(mImgUri, "image/*");
        crop.putExtra("crop", "true");
        // Fixes the crop frame at a 16:9 aspect ratio.
        crop.putExtra("aspectX", 16);
        crop.putExtra("aspectY", 9);
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        crop.putExtra("output", outUri);
        if (Build.VERSION.SDK_INT >= 24) {
            // Putting outUri into ClipData makes the grant flags cover it as well as the data Uri.
            crop.setClipData(ClipData.newRawUri("output", outUri));
        }
        // return-data false asks for the result in the output file rather than as a bitmap in the
        // result Intent; the code 100 case then reads temp.jpg.
        crop.putExtra("return-data", false);
        crop.putExtra("scale", true);
        startActivityForResult(crop, 100);
    }

    /**
     * Handles the camera (5) and crop (100) results by looking at temp.jpg; resultCode is never
     * checked, so the file's existence decides what happens. Every result that gets past the
     * switch, the gallery's included, is then forwarded to imagePicker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                // The camera writes temp.jpg through EXTRA_OUTPUT, so the file, not the result
                // Intent, shows whether a photo exists. It is then compressed in place and cropped
                // like a gallery pick.
                File file = new File(addCoursePath +"/temp.jpg");
                if (!file.exists()){
                    // Returning here also skips forwarding the result to imagePicker at the end.
                    return;
                }
                //设置压缩后的路径
                File temp = new File(addCoursePath +"/temp.jpg");
                //进行压缩
                ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(addCoursePath +"/temp.jpg"), temp);

                cropIcon();
                break;
            case 100:
                File file2 = new File(addCoursePath +"/temp.jpg");
                // Whatever temp.jpg holds at this point, cropped or still the pre-crop image, is
                // shown as the step-one icon.
                if (file2.exists()) {

                    courseIcon1.setImageBitmap(BitmapFactory.decodeFile(file2.getAbsolutePath()));
                }
                break;

        }

        imagePicker.onActivityResult(AddCourseActivity.this, requestCode, resultCode, data);
    }
    /**
     * Asks for a teacher account. An empty entry only shows a toast, and the dialog stays open
     * until getTeacher finds a teacher and dismisses it; touches outside do not close it.
     */
    private void addTeacherDialog(){
        adialog = new Dialog(this,R.style.Dialog_FS);
        View view = LayoutInflater.from(this).inflate(R.layout.add_teacher_dialog,null);
        EditText teacherAccount = view.findViewById(R.id.teacher_account);
        TextView add = view.findViewById(R.id.add);
        TextView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adialog.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = teacherAccount.getText().toString();
                if (Utils.isNoEmpty(account)){
                    getTeacher(account);
                }else {
                    ToastUtils.showShortToast(getString(R.string.account_null));
                }
            }
        });
        adialog.setContentView(view);
        adialog.setCanceledOnTouchOutside(false);
        adialog.show();
    }
    /**
     * Builds the create-course request (code 801022) from all three steps and sends it, with
     * temp.jpg attached when that file exists.
     */
    private void addCourse(){
        TeacherProto.TAddOnlineCourseReq.Builder builder = TeacherProto.TAddOnlineCourseReq.newBuilder();
        // Outline text is sent only in manual mode; in automatic mode only the autoOutline flag
        // set below goes out.
        if (!autoOutline){
            builder.setOutline(courseDagang2.getText().toString());
        }
        for (int i = 0;i<teacherRes.size();i++){
            builder.addTeacherIds(teacherRes.get(i).getTeacherId());
        }
        File file = new File(addCoursePath +"/temp.jpg");
        if (file.exists()){
            // The icon is described by file name and length with id 0, and the same name,
            // temp.jpg, is used below as the map key for the file itself.
            CommunalProto.DataResourcePb.Builder builder1 = CommunalProto.DataResourcePb.newBuilder();
            builder1.setId(0);
            builder1.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
            builder1.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
            builder1.setData(file.getName());
            builder1.setFileLen(file.length());
            builder.setCourseIcon(builder1.build());
        }
        // The education-level label is added only when getYjsSys has made yjsLayout visible; while
        // it is hidden, dataType is not sent.
        if (yjsLayout.getVisibility() == View.VISIBLE){
            CommunalProto.LabelMPb.Builder builder1 = CommunalProto.LabelMPb.newBuilder();
            builder1.setLabelId(dataType).setStatusId(1);
            builder.addLabelPb(builder1.build());
        }
        // subjectBean is non-null here because submitting is only reachable from step three.
        HashMap<String,Object> map = Utils.centerToBytes(801022,builder.setSubjectId(subjectBean.getId())
                .setCourseName(courseName1.getText().toString()).setDescribe(courseMiaoshu2.getText().toString()).setAutoOutline(autoOutline).build()
                .toByteArray());
        if (file.exists()){
            map.put(file.getName(),file);
        }
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TAddOnlineCourseRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TAddOnlineCourseRes>() {
            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.add_course_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TAddOnlineCourseRes data) {
                // Sets the course-finish flag in the shared system config to false and shows the
                // success toast, then finishes the screen on the UI thread.
                iApp.getSysConfig().setCourseFinish(false);
                ToastUtils.showShortToast(getString(R.string.add_course_succ));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        });
    }
    /**
     * Looks up a teacher by account (code 801021). A response without hasTeacher only shows a
     * toast; a found teacher is appended to teacherRes, gets a row in step two and a head
     * download, and the add dialog closes.
     */
    private void getTeacher(String account){
        HashMap<String,Object> map = Utils.centerToBytes(801021, TeacherProto.TGetTeacherReq.newBuilder().setAccount(account)
                .build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetTeacherRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetTeacherRes>() {
            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.find_teacher_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TGetTeacherRes data) {
                if (data.getHasTeacher()){
                    // The list, the new row and the dialog are touched only inside runOnUiThread,
                    // while the not-found toast is shown straight from the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            teacherRes.add(data);
                            LinearLayout teacherView = (LinearLayout) LayoutInflater.from(AddCourseActivity.this).inflate(R.layout.teacher_item,null,false);
                            ImageView headIv = (ImageView) teacherView.findViewById(R.id.head);
                            TextView name = (TextView) teacherView.findViewById(R.id.name);
                            TextView account = (TextView) teacherView.findViewById(R.id.account);
                            // A head id above 0 is downloaded into addCoursePath as id.data, the
                            // same name initDataPage3 reads later.
                            if (data.getTeacherHead().getId()>0){
                                File file = new File(addCoursePath,data.getTeacherHead().getId()+"."+data.getTeacherHead().getData());
                                downFile(file,data.getTeacherHead().getId(),headIv);
                            }
                            name.setText(data.getTeacherName());
                            account.setText(data.getTeacherAccount());
                            teacherLayout2.addView(teacherView);
                            InputMethodManager imm = (InputMethodManager) AddCourseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden with the dialog's own window token before
                            // dismissing, because the account field lives in that window.
                            imm.hideSoftInputFromWindow(adialog.getWindow().getDecorView().getWindowToken(), 0);
                            adialog.dismiss();
                        }
                    });
                }else {
                    ToastUtils.showShortToast(getString(R.string.no_account_teacher));
                }
            }
        });
    }
    /**
     * Downloads file id (code 200002) into file. On failure the file is deleted, so initDataPage3
     * finds nothing to decode; on success the image is shown in headIV on the UI thread.
     */
    private void downFile(File file,long id,ImageView headIV){
        HashMap<String,Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build()
                .toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                file.delete();
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headIV.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }
                });
            }
        });
    }

    /**
     * ButterKnife.inject must run before any bound view is used, and the addCourse directory must
     * exist before any image or head file is written into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.add_course_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        addCoursePath = iApp.getUserDataPath()+"/addCourse";
        Utils.makeDir(addCoursePath);
        teacherRes = new ArrayList<>();
        // Defaults: automatic outline, data type 110, step one, first subject page.
        autoOutline = true;
        dataType = 110;
        currPage = 1;
        subjectPage = 1;
        subjectBeans = new ArrayList<>();
        // The adapter shares subjectBeans, so the network callbacks change the list and then only
        // notify the adapter.
        adapter = new SortAdapter(AddCourseActivity.this,subjectBeans);
        subjectList.setAdapter(adapter);
        View footView = LayoutInflater.from(this).inflate(R.layout.s_art_cou_foot,null);
        load = footView.findViewById(R.id.question_loading_tv);
        // A footer tap loads subjectPage in whichever mode is active: search while keyWord is
        // non-empty, otherwise the full list.
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load.setText(getString(R.string.loading));
                if (Utils.isNoEmpty(keyWord)){
                    searchSubjects();
                }else {
                    getSubjects();
                }
            }
        });
        // Requested at start, so the education-level row is shown or hidden without waiting for
        // any user action.
        getYjsSys();
        subjectList.addFooterView(footView);
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ListView listView = (ListView) adapterView;
                // With no header view, position i indexes subjectBeans directly. A row with an
                // empty name is not accepted, and the drawer stays open.
                subjectBean = subjectBeans.get(i);
                if (subjectBean!=null && Utils.isNoEmpty(subjectBean.getName())){
                    subjectName1.setText(subjectBean.getName());
                    addLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });
        searchExid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Mirrors search_btn. A non-empty key equal to the running keyWord is ignored, and
                // a new one clears the list and starts search page 1 with searchBtn disabled until
                // the callback. An empty key returns to the full list from page 1 without
                // clearing, so results merge with the rows already shown.
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    String key = searchExid.getText().toString();
                    if (Utils.isNoEmpty(key)){
                        if (Utils.isNoEmpty(keyWord) && keyWord.equals(key)){
                            return false;
                        }
                        searchBtn.setEnabled(false);
                        keyWord = key;
                        subjectPage = 1;
                        subjectBeans.clear();
                        adapter.notifyDataSetChanged();
                        searchSubjects();
                    }else {
                        keyWord = "";
                        subjectPage = 1;
                        load.setVisibility(View.VISIBLE);
                        getSubjects();
                    }
                }
                // Returns false on every path, so the action is never reported as consumed.
                return false;
            }
        });
        searchExid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key=searchExid.getText().toString();
                // Once the box is emptied, the list is sorted and bound to a fresh SortAdapter,
                // and the adapter field now points at that one.
                if(!Utils.isNoEmpty(key)){
                    Collections.sort(subjectBeans);
                    adapter = new SortAdapter(AddCourseActivity.this,subjectBeans);
                    subjectList.setAdapter(adapter);
                }
            }
        });
        addLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View view) {
                // keyWord is null until the first close and "" after every close, so on later
                // openings this empties the box, which in turn fires afterTextChanged and rebinds
                // the list.
                if (keyWord!=null){
                    searchExid.setText(keyWord);
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                // Closing ends any search: subjectPage returns to 1 if a search was running, and
                // keyWord is cleared. subjectBeans keeps its rows. Without a search subjectPage is
                // kept, so reopening through subject_layout fetches the next page, for example
                // page 2 after a full first page of 20.
                if (Utils.isNoEmpty(keyWord)){
                    subjectPage = 1;
                }
                keyWord = "";
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        quickindexbar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                // Shows the touched letter in tvHint and scrolls to the first subject in list
                // order whose pinyin begins with it; with no match the list stays where it is.
                quickindexbar.setBackgroundResource(R.drawable.bg_text);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(letter);
                // 跳到首字母与所选字母相同的第一项
                for (int i = 0; i < subjectBeans.size(); i++) {
                    if ((subjectBeans.get(i).pinyin.charAt(0) + "").equals(letter)) {
                        subjectList.setSelection(i);
                        break;
                    }
                }
            }

            // Passing 0 removes the index bar's background; the lint suppression covers that
            // literal resource id.
            @SuppressLint("ResourceType")
            @Override
            public void onResert() {
                tvHint.setVisibility(View.GONE);
                quickindexbar.setBackgroundResource(0);

            }
        });

    }

    /**
     * Asks the server (code 1070201) for this school's COURSE_EDUCATION_LEVEL setting. The row and
     * its divider become visible only when the first returned value is exactly "Y" and are hidden
     * otherwise; a failed request leaves them as they are.
     */
    private void getYjsSys(){
        SystemModPb.SysSetGetReq.Builder builder = SystemModPb.SysSetGetReq.newBuilder();
        builder.setSchoolId(iApp.getSchoolId()).addSetName("COURSE_EDUCATION_LEVEL");
        HashMap<String, Object> m = Utils.centerToBytes(1070201, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, m, SystemModPb.SysSetGetRes.class, new MyHttpUtils.OnDataListener<SystemModPb.SysSetGetRes>() {
            @Override
            public void onFailed(int errCode) {

            }

            @Override
            public void onSuccess(SystemModPb.SysSetGetRes data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int visible = View.GONE;
                        if (data.getSetCount()>0){
                            if (data.getSet(0).getSetValue().equals("Y")){
                                visible = View.VISIBLE;
                            }
                        }
                        yjsLayout.setVisibility(visible);
                        yjsLine.setVisibility(visible);
                    }
                });

            }
        });
    }
    /**
     * Fetches subjectPage of subjects matching keyWord with the same code 801020 as getSubjects,
     * which differs only by leaving the key out.
     */
    private void searchSubjects(){
        HashMap<String,Object> map = Utils.centerToBytes(801020, TeacherProto.TGetSubjectReq.newBuilder().setKeyWord(keyWord).
                setPage(subjectPage).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetSubjectRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetSubjectRes>() {
            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchBtn.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(TeacherProto.TGetSubjectRes data) {
                for (int i = 0;i<data.getSubjectsCount();i++){
                    TeacherProto.TSubjectPb subject = data.getSubjects(i);
                    SortBean sortBean = new SortBean(subject.getSubjectName(),subject.getSubjectId());
                    // contains relies on SortBean equality, so a subject already listed from an
                    // earlier page or mode is not added twice.
                    if (!subjectBeans.contains(sortBean)){
                        subjectBeans.add(sortBean);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is put back into SortBean's natural order after each merge, and
                        // the quick index scan takes the first match in that order.
                        Collections.sort(subjectBeans);
                        adapter.notifyDataSetChanged();
                        // A page of fewer than 20 counts as the last one: the footer hides and
                        // subjectPage stays. A full page of 20 advances subjectPage, e.g. from 1
                        // to 2, and shows load more for the next tap.
                        if (data.getSubjectsCount()<20){
                            load.setVisibility(View.GONE);
                        }else {
                            subjectPage++;
                            load.setText(getString(R.string.load_more));
                            load.setVisibility(View.VISIBLE);
                        }
                        // searchBtn is re-enabled on success and on failure, undoing the disable
                        // set by a new search.
                        searchBtn.setEnabled(true);
                    }
                });

            }
        });
    }
    /**
     * Unfiltered subject page, merged, sorted and paged by the same 20-per-page rule as
     * searchSubjects.
     */
    private void getSubjects(){
        // No keyword is set on the request, which is the only difference from searchSubjects.
        HashMap<String,Object> map = Utils.centerToBytes(801020, TeacherProto.TGetSubjectReq.newBuilder().setPage(subjectPage).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetSubjectRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetSubjectRes>() {
            @Override
            public void onFailed(int errCode) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchBtn.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(TeacherProto.TGetSubjectRes data) {
                for (int i = 0;i<data.getSubjectsCount();i++){
                    TeacherProto.TSubjectPb subject = data.getSubjects(i);
                    SortBean sortBean = new SortBean(subject.getSubjectName(),subject.getSubjectId());
                    if (!subjectBeans.contains(sortBean)){
                        subjectBeans.add(sortBean);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Collections.sort(subjectBeans);
                        adapter.notifyDataSetChanged();
                        if (data.getSubjectsCount()<20){
                            load.setVisibility(View.GONE);
                        }else {
                            subjectPage++;
                            load.setText(getString(R.string.load_more));
                            load.setVisibility(View.VISIBLE);
                        }
                        searchBtn.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Passes the whole addCourse directory, temp images and head files included, to
     * Utils.deleteDir when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.deleteDir(new File(addCoursePath));
    }

    /**
     * Every bound click id routes here. The markers num1 to num3 jump straight to a step, while
     * up_btn and down_btn move one step at a time. Each move recolors the lines and number badges,
     * swaps layout1 to layout3 with slide animations and sets currPage. Checks cover only the
     * fields of the step being left.
     */
    @OnClick({R.id.img_back, R.id.num2, R.id.num3, R.id.subject_layout, R.id.bk_layout, R.id.yjs_layout2, R.id.course_icon1, R.id.dagong_icon2, R.id.auto_tv2, R.id.add_teacher2, R.id.up_btn, R.id.down_btn, R.id.search_btn,R.id.num1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Step one can always be reached with no checks; the later markers and lines switch
            // back to their unreached look.
            case R.id.num1:
                line1.setBackgroundResource(R.color.s_color554);
                line2.setBackgroundResource(R.color.s_color554);
                num2.setBackgroundResource(R.drawable.add_cpurse_shape2);
                line3.setBackgroundResource(R.color.s_color554);
                num3.setBackgroundResource(R.drawable.add_cpurse_shape2);
                layout1.setVisibility(View.VISIBLE);
                Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
                layout1.setAnimation(animationIn);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
                layout2.setAnimation(animationOut);
                // #99444444 is #444444 with 0x99 alpha in ARGB form, so the step-one label dims
                // next to the full-color label of a reached step.
                courseInfo.setTextColor(Color.parseColor("#99444444"));
                upBtn.setVisibility(View.GONE);
                downBtn.setText(getString(R.string.next));
                // num1 clears no input; every field keeps its value for when the user moves
                // forward again.
                currPage = 1;
                break;
            case R.id.num2:
                // Checks apply only when leaving step one; from step three, num2 returns to step
                // two with no checks.
                if ((currPage == 1 && (subjectBean==null || !Utils.isNoEmpty(subjectBean.getName())))){
                    ToastUtils.showShortToast(getString(R.string.choose_subject));
                }else if ((currPage == 1 && !Utils.isNoEmpty(courseName1.getText().toString()))){
                    ToastUtils.showShortToast(getString(R.string.input_course_name));
                }else {
                    line1.setBackgroundResource(R.color.s_color4);
                    line2.setBackgroundResource(R.color.s_color4);
                    num2.setBackgroundResource(R.drawable.add_cpurse_shape);
                    line3.setBackgroundResource(R.color.s_color554);
                    num3.setBackgroundResource(R.drawable.add_cpurse_shape2);
                    layout1.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
                    layout1.setAnimation(animation);
                    layout2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.GONE);
                    Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
                    layout2.setAnimation(animation2);
                    courseInfo.setTextColor(Color.parseColor("#444444"));
                    upBtn.setVisibility(View.VISIBLE);
                    // num3 never changes upBtn's visibility, so jumping from step one straight to
                    // step three leaves upBtn hidden.
                    upBtn.setAnimation(animation2);
                    downBtn.setAnimation(animation2);
                    downBtn.setText(getString(R.string.next));
                    currPage = 2;
                }
                break;
            case R.id.num3:
                // Jumping from step one checks subject, name, description and, when autoOutline is
                // off, the typed outline, in that order; from step two only the last two; from
                // step three nothing. The first failure shows a toast, and the step stays.
                if ((currPage == 1 && (subjectBean==null || !Utils.isNoEmpty(subjectBean.getName())))){
                    ToastUtils.showShortToast(getString(R.string.choose_subject));
                }else if ((currPage == 1 && !Utils.isNoEmpty(courseName1.getText().toString()))){
                    ToastUtils.showShortToast(getString(R.string.input_course_name));
                }else if ((currPage == 1 && !Utils.isNoEmpty(courseMiaoshu2.getText().toString()))){
                    ToastUtils.showShortToast(getString(R.string.input_course_miaoshu));
                }else if ((currPage == 1 && !autoOutline && !Utils.isNoEmpty(courseDagang2.getText().toString()))){
                    ToastUtils.showShortToast(getString(R.string.input_course_dagang));
                }else if ((currPage == 2 && !Utils.isNoEmpty(courseMiaoshu2.getText().toString()))){
                    ToastUtils.showShortToast(getString(R.string.input_course_miaoshu));
                }else if ((currPage == 2 && !autoOutline && !Utils.isNoEmpty(courseDagang2.getText().toString()))){
                    ToastUtils.showShortToast(getString(R.string.input_course_dagang));
                }else {
                    line3.setBackgroundResource(R.color.s_color4);
                    num3.setBackgroundResource(R.drawable.add_cpurse_shape);
                    num2.setBackgroundResource(R.drawable.add_cpurse_shape);
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
                    layout2.setAnimation(animation);
                    layout3.setVisibility(View.VISIBLE);
                    Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
                    layout3.setAnimation(animation2);
                    sureInfo.setTextColor(Color.parseColor("#444444"));
                    downBtn.setText(getString(R.string.submit));
                    upBtn.setAnimation(animation2);
                    downBtn.setAnimation(animation2);
                    currPage = 3;
                    // The preview is filled after currPage becomes 3, on each entry to step three.
                    initDataPage3();
                }
                break;
            case R.id.subject_layout:
                // Opens the subject drawer and requests the current subjectPage of the full list
                // on every tap, merging into what is already shown.
                addLayout.openDrawer(Gravity.RIGHT);
                getSubjects();
                break;
            // bk_layout and yjs_layout2 are a two-way choice: each one sets dataType and moves the
            // checked icon and blue text onto itself.
            case R.id.bk_layout:
                dataType = 110;
                bkIv.setImageResource(R.drawable.data_type_c);
                bkTv.setTextColor(Color.parseColor("#00A2FF"));
                yjsIv.setImageResource(R.drawable.data_type_n);
                yjsTv.setTextColor(Color.parseColor("#444444"));
                break;
            case R.id.yjs_layout2:
                dataType = 111;
                yjsIv.setImageResource(R.drawable.data_type_c);
                yjsTv.setTextColor(Color.parseColor("#00A2FF"));
                bkIv.setImageResource(R.drawable.data_type_n);
                bkTv.setTextColor(Color.parseColor("#444444"));
                break;
            case R.id.course_icon1:
                picDialog();
                break;
            case R.id.dagong_icon2:
            case R.id.auto_tv2:
                // Toggles autoOutline. courseDagang2 is editable only in manual mode; its text
                // survives toggling but is sent only while manual.
                if (autoOutline){
                    dagongIcon2.setImageResource(R.drawable.stu_no_choose);
                    autoOutline = false;
                    courseDagang2.setEnabled(true);
                }else {
                    dagongIcon2.setImageResource(R.drawable.stu_choosed);
                    autoOutline = true;
                    courseDagang2.setEnabled(false);
                }
                break;
            case R.id.add_teacher2:
                addTeacherDialog();
                break;
            case R.id.up_btn:
                // Moves back one step, and on step one nothing happens. Going back from step three
                // keeps upBtn shown and puts the next label back on downBtn.
                if (currPage == 3){
                    line3.setBackgroundResource(R.color.s_color554);
                    num3.setBackgroundResource(R.drawable.add_cpurse_shape2);
                    layout2.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
                    layout2.setAnimation(animation);
                    layout3.setVisibility(View.GONE);
                    Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
                    layout3.setAnimation(animation2);
                    sureInfo.setTextColor(Color.parseColor("#99444444"));
                    downBtn.setText(getString(R.string.next));
                    currPage = 2;
                }else if (currPage == 2){
                    line1.setBackgroundResource(R.color.s_color554);
                    line2.setBackgroundResource(R.color.s_color554);
                    num2.setBackgroundResource(R.drawable.add_cpurse_shape2);
                    layout1.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
                    layout1.setAnimation(animation);
                    layout2.setVisibility(View.GONE);
                    Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
                    layout2.setAnimation(animation2);
                    courseInfo.setTextColor(Color.parseColor("#99444444"));
                    upBtn.setVisibility(View.GONE);
                    currPage = 1;
                }
                break;
            case R.id.down_btn:
                // Moves forward one step with the same checks as the markers, or submits on step
                // three; a failed check shows a toast and keeps currPage.
                if (currPage == 1){
                    if (subjectBean==null || !Utils.isNoEmpty(subjectBean.getName())){
                        ToastUtils.showShortToast(getString(R.string.choose_subject));
                    }else if (!Utils.isNoEmpty(courseName1.getText().toString())){
                        ToastUtils.showShortToast(getString(R.string.input_course_name));
                    }else {
                        line1.setBackgroundResource(R.color.s_color4);
                        line2.setBackgroundResource(R.color.s_color4);
                        num2.setBackgroundResource(R.drawable.add_cpurse_shape);
                        layout1.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
                        layout1.setAnimation(animation);
                        layout2.setVisibility(View.VISIBLE);
                        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
                        layout2.setAnimation(animation2);
                        courseInfo.setTextColor(Color.parseColor("#444444"));
                        upBtn.setVisibility(View.VISIBLE);
                        upBtn.setAnimation(animation2);
                        downBtn.setAnimation(animation2);
                        currPage = 2;
                    }
                }else if (currPage == 2){
                    // Step two can be left only with a description and, in manual mode, an
                    // outline.
                    if (!Utils.isNoEmpty(courseMiaoshu2.getText().toString())){
                        ToastUtils.showShortToast(getString(R.string.input_course_miaoshu));
                    }else if (!autoOutline && !Utils.isNoEmpty(courseDagang2.getText().toString())){
                        ToastUtils.showShortToast(getString(R.string.input_course_dagang));
                    }else {
                        line3.setBackgroundResource(R.color.s_color4);
                        num3.setBackgroundResource(R.drawable.add_cpurse_shape);
                        layout2.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
                        layout2.setAnimation(animation);
                        layout3.setVisibility(View.VISIBLE);
                        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
                        layout3.setAnimation(animation2);
                        sureInfo.setTextColor(Color.parseColor("#444444"));
                        downBtn.setText(getString(R.string.submit));
                        upBtn.setAnimation(animation2);
                        downBtn.setAnimation(animation2);
                        currPage = 3;
                        initDataPage3();
                    }
                }else {
                    // Step three can only be entered after the checks have passed, so addCourse is
                    // called directly; each tap sends a new request.
                    addCourse();
                }
                break;
            // Same logic as the keyboard search action set in onCreate; an unchanged key returns
            // early without a request.
            case R.id.search_btn:
                String key = searchExid.getText().toString();
                if (Utils.isNoEmpty(key)){
                    if (Utils.isNoEmpty(keyWord) && keyWord.equals(key)){
                        return;
                    }
                    searchBtn.setEnabled(false);
                    keyWord = key;
                    subjectPage = 1;
                    subjectBeans.clear();
                    adapter.notifyDataSetChanged();
                    searchSubjects();
                }else {
                    keyWord = "";
                    subjectPage = 1;
                    load.setVisibility(View.VISIBLE);
                    getSubjects();
                }
                break;
        }
    }
}
