/*
 * Shows the signed-in teacher's profile and lets the teacher replace the head image. onCreate
 * binds the views and fills them from the application's teacher record. Tapping the head opens a
 * dialog that takes a photo with the camera or picks one from the gallery, and both paths write
 * into head3.jpg in the user data folder. That file is processed and passed to cropHead, whose
 * result returns in onActivityResult under request code 3 and goes to modifyHeadImg. modifyHeadImg
 * either uploads the file or only keeps it locally, and MyHandler finishes both paths by moving it
 * to head.jpg, updating the database and refreshing the view.
 */
package cn.cyronex.iatt3.own;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Teacher;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class OwnActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.img_back)
    ImageView backButton;//返回按钮
    @InjectView(R.id.top_layout)
    RelativeLayout topLayout;
    @InjectView(R.id.imghead)
    CircleImageView headImage; //老师头像
    @InjectView(R.id.stu_name)
    TextView nameText;  //姓名
    @InjectView(R.id.name)
    LinearLayout nameLayout;
    @InjectView(R.id.lin1)
    TextView nameLabel;
    @InjectView(R.id.tea_id)
    TextView idText;  //教师id
    @InjectView(R.id.id)
    LinearLayout idLayout;
    @InjectView(R.id.lin2)
    TextView idLabel;
    @InjectView(R.id.tea_sex)
    TextView sexText;  //教师性别
    @InjectView(R.id.sex)
    LinearLayout sexLayout;
    @InjectView(R.id.lin3)
    TextView sexLabel;
    @InjectView(R.id.stu_school)
    TextView schoolText; //学校名称
    @InjectView(R.id.school)
    LinearLayout schoolLayout;
    @InjectView(R.id.lin4)
    TextView schoolLabel;
    @InjectView(R.id.stu_company)
    TextView companyText;
    @InjectView(R.id.company)
    LinearLayout companyLayout;
    @InjectView(R.id.bot_layout)
    RelativeLayout bottomLayout;
    @InjectView(R.id.tea_nickname)
    TextView nicknameText; //教师昵称
    @InjectView(R.id.nickname)
    LinearLayout nicknameLayout;
    /**
     * Built anew on each head tap and shared with the option listeners, which dismiss it once an
     * action starts.
     */
    private Dialog edialog; //编辑头像弹窗
    private IatApplication iApp;
    /**
     * Created in onCreate before any upload can run; upload callbacks and the local-only path
     * report here with what 2 for success and -2 for failure.
     */
    private MyHandler handler;
    /**
     * Used both to start the gallery and, in onActivityResult, to receive its result, so the pick
     * callback only fires if every result is forwarded to it.
     */
    private ImagePicker imagePicker;


    private void initData() {
        // With no teacher record, every view keeps whatever its layout defines.
        if (iApp.getTeacher() != null) {
            Teacher teacher = iApp.getTeacher();
            File headImg = new File(iApp.getUserDataPath() + "/head.jpg");
            // The current image comes only from head.jpg, and the view is left unchanged if that
            // file is absent or fails to decode.
            if (headImg.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(iApp.getUserDataPath() + "/head.jpg");
                if (bitmap != null) {
                    headImage.setImageBitmap(bitmap);
                }
            }
            nameText.setText(teacher.getTruename());
            idText.setText(teacher.getAccount());
            // A sex value of 1 shows the female string; any other value, for example 0 or 2, shows
            // the male string.
            sexText.setText(getString(teacher.getSex() == 1 ? R.string.female : R.string.male));
            schoolText.setText(teacher.getSchool());
            companyText.setText(teacher.getCompany());
            nicknameText.setText(teacher.getNickname());
        }
    }

    private void modifyHeadImg() {
        // A non-empty school IP selects the server upload; otherwise the new image is only kept on
        // the device.
        if (Utils.isNoEmpty(iApp.getSchoolIp())) {
            File headImgFile = new File(iApp.getUserDataPath() + "/head3.jpg");
            // The request proto describes the head as a local-file image whose data is the file
            // name, head3.jpg, and it is wrapped by Utils.centerToBytes under the numeric code
            // 501045.
            HashMap<String, Object> map = Utils.centerToBytes(501045,
                    CommunalProto.UpdateHeadImgReq.newBuilder()
                            .setHeadData(CommunalProto.DataResourcePb.newBuilder()
                                    .setId(0)
                                    .setStorageType(CommunalProto.StorageType.LOCAL_FILE)
                                    .setMimeType(CommunalProto.MimeType2.MT_IMAGE)
                                    .setData(headImgFile.getName())
                                    .build()
                            ).build().toByteArray()
            );
            // The file itself is added under the same name the proto carries, which pairs the
            // upload with its description.
            map.put(headImgFile.getName(), headImgFile);

            // The response is parsed as UpdateRes, and both callbacks only post messages so that
            // file, database and view work happens in handleMessage.
            MyHttpUtils.getInstance().request(iApp, map, CommunalProto.UpdateRes.class, new MyHttpUtils.OnDataListener<CommunalProto.UpdateRes>() {
                @Override
                public void onFailed(int ret) {
                    handler.sendEmptyMessage(-2);
                }

                @Override
                public void onSuccess(CommunalProto.UpdateRes updateRes) {
                    // A non-zero code sends no message, so neither the success nor the failure
                    // toast appears.
                    if (updateRes.getCode() == 0) {
                        Message msg = new Message();
                        // The head id is boxed into msg.obj, and handleMessage casts it back with
                        // (long) to store it.
                        msg.obj = updateRes.getHeadId();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            });
        } else {
            // The local-only path moves head3.jpg to head.jpg itself and sends what 2 with a null
            // obj, so the handler skips the database update.
            new File(iApp.getUserDataPath() + "/head3.jpg").renameTo(new File(iApp.getUserDataPath() + "/head.jpg"));
            handler.sendEmptyMessage(2);
        }
    }




    /**
     * Copies head3.jpg to head4.jpg and starts the crop, which reads head4.jpg and writes back to
     * head3.jpg under request code 3.
     */
    private void cropHead() {
        // Keeping the crop's input and output in separate files means the crop never writes over
        // the image it is reading.
        String filePath = iApp.getUserDataPath() + "/head4.jpg";
        Utils.copyFile(iApp.getUserDataPath() + "/head3.jpg", filePath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        Uri outUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0或以上，新建URI对象
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(OwnActivity.this, "cn.cyronex.iatt3.FileProvider", new File(filePath));
            outUri = FileProvider.getUriForFile(OwnActivity.this, "cn.cyronex.iatt3.FileProvider", new File(iApp.getUserDataPath() + "/head3.jpg"));
        } else {    //Android 7.0以下，不变
            uri = Uri.fromFile(new File(filePath));
            outUri = Uri.fromFile(new File(iApp.getUserDataPath() + "/head3.jpg"));
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("s_crop", "true");
        // With return-data false, the result is expected in the output URI rather than as a bitmap
        // in the returned intent.
        intent.putExtra("return-data", false);
        // An aspect of 1 to 1 asks for a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY",1);
        intent.putExtra("output", outUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // URI grant flags apply to the intent's data and clip data, so putting outUri in the
            // ClipData extends the write grant to the output file.
            intent.setClipData(ClipData.newRawUri("output", outUri));
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The crop result arrives in onActivityResult under request code 3.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first, so its gallery callback runs before the request
        // codes below are checked.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        // Request code 5 is the camera capture, which writes into head3.jpg.
        if (requestCode == 5) {
            // Without head3.jpg, for example when the capture wrote nothing, the flow stops here.
            // resultCode is not checked on this path.
            if (!new File(iApp.getUserDataPath() + "/head3.jpg").exists()) {
                return;
            }
            // The photo is re-processed in place through ImageCompereUtils: rotaingImageView, then
            // compressImg with head3.jpg as the target.
            Bitmap bitmap = ImageCompereUtils.rotaingImageView(iApp.getUserDataPath() + "/head3.jpg");
            ImageCompereUtils.compressImg(bitmap, new File(iApp.getUserDataPath() + "/head3.jpg"));

            cropHead();

        } else if (requestCode == 3) {
            // Upload only proceeds when the crop reports RESULT_OK and its output file exists.
            if (resultCode == RESULT_OK && new File(iApp.getUserDataPath() + "/head3.jpg").exists()) {
                Bitmap bitmap = ImageCompereUtils.rotaingImageView(iApp.getUserDataPath() + "/head3.jpg");
                ImageCompereUtils.compressImg(bitmap, new File(iApp.getUserDataPath() + "/head3.jpg"));
                modifyHeadImg();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the screen without saving anything.
            case R.id.img_back:
                finish();
                break;
            case R.id.imghead:
                // Each tap inflates a fresh dialog whose three options are cancel, camera and
                // gallery.
                edialog = new Dialog(this, R.style.Dialog_FS);
                View eview = LayoutInflater.from(this).inflate(R.layout.edit_pic_dialog, null);
                TextView cancel1 = (TextView) eview.findViewById(R.id.cancel);
                TextView caream1 = (TextView) eview.findViewById(R.id.caream);
                TextView album1 = (TextView) eview.findViewById(R.id.album);
                cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edialog.dismiss();
                    }
                });
                caream1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the permission is missing, the same capture is run only after the user
                        // grants it.
                        if (getPackageManager().checkPermission("android.permission.CAMERA", "cn.cyronex.iatt3") == PackageManager.PERMISSION_GRANTED) {
                            // The capture writes its photo into head3.jpg through EXTRA_OUTPUT,
                            // and the result returns under request code 5.
                            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //Android 7.0或以上，新建URI对象
                                uri = FileProvider.getUriForFile(OwnActivity.this, "cn.cyronex.iatt3.FileProvider", new File(iApp.getUserDataPath() + "/head3.jpg"));
                                // The camera app is given read access to the content URI it is
                                // meant to fill.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {    //Android 7.0以下，不变
                                uri = Uri.fromFile(new File(iApp.getUserDataPath() + "/head3.jpg"));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, 5);
                            edialog.dismiss();
                        } else {
                            // PermissonUtil asks for CAMERA and calls havePermission once it is
                            // granted or requestPermissionFail when it is refused.
                            PermissonUtil.checkPermission(OwnActivity.this, new PermissionListener() {
                                @Override
                                public void havePermission() {
                                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //Android 7.0或以上，新建URI对象
                                        uri = FileProvider.getUriForFile(OwnActivity.this, "cn.cyronex.iatt3.FileProvider", new File(iApp.getUserDataPath() + "/head3.jpg"));
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {    //Android 7.0以下，不变
                                        uri = Uri.fromFile(new File(iApp.getUserDataPath() + "/head3.jpg"));
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);        //将文件地址传给相机
                                    startActivityForResult(intent, 5);
                                    edialog.dismiss();
                                }

                                @Override
                                public void requestPermissionFail() {
                                    // On refusal only a toast is shown, and the dialog stays open.
                                    ToastUtils.showShortToast(getString(R.string.no_creame_per));
                                }
                            }, Manifest.permission.CAMERA);
                        }
                    }


                });
                album1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery path checks WRITE_EXTERNAL_STORAGE the same way the camera
                        // path checks CAMERA.
                        if (getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3") == PackageManager.PERMISSION_GRANTED) {
                            imagePicker.startGallery(OwnActivity.this, new ImagePicker.Callback() {

                                @Override
                                public void onCropImage(final Uri imageUri) {
                                    // onCropImage only defers to the default, since cropping
                                    // inside the picker is turned off in onCreate.
                                    super.onCropImage(imageUri);

                                }

                                @Override
                                public void onPickImage(Uri imageUri) {
                                    // head3.jpg is deleted and re-created, so a leftover file from
                                    // an earlier attempt is not mixed with the new pick.
                                    File f = new File(iApp.getUserDataPath() + "/head3.jpg");
                                    if (f.exists()) {
                                        //如果存在就删除
                                        f.delete();
                                    }
                                    try {
                                        f.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String path;
                                    // From Android 10 (Q), the picked image is copied into
                                    // head3.jpg and read from there; earlier versions read it
                                    // straight from the URI's path.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Utils.copyExternalToInternal(OwnActivity.this, imageUri, iApp.getUserDataPath() + "/head3.jpg");
                                        path = iApp.getUserDataPath() + "/head3.jpg";
                                    } else {
                                        path = imageUri.getPath();
                                    }
                                    Bitmap bitmap = ImageCompereUtils.rotaingImageView(path);
                                    // The processed bitmap is written into head3.jpg before
                                    // cropHead copies that file.
                                    ImageCompereUtils.compressImg(bitmap, f);

                                    // Then the same crop as after the camera.
                                    cropHead();


                                }
                            });
                            // The dialog closes as soon as the gallery starts, before any image is
                            // picked.
                            edialog.dismiss();
                        } else {
                            // This branch repeats the gallery flow above, running it only after
                            // storage permission is granted.
                            PermissonUtil.checkPermission(OwnActivity.this, new PermissionListener() {
                                @Override
                                public void havePermission() {
                                    imagePicker.startGallery(OwnActivity.this, new ImagePicker.Callback() {

                                        @Override
                                        public void onCropImage(final Uri imageUri) {
                                            super.onCropImage(imageUri);

                                        }

                                        @Override
                                        public void onPickImage(Uri imageUri) {
                                            File f = new File(iApp.getUserDataPath() + "/head3.jpg");
                                            if (f.exists()) {
                                                //如果存在就删除
                                                f.delete();
                                            }
                                            try {
                                                f.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            String path;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                Utils.copyExternalToInternal(OwnActivity.this, imageUri, iApp.getUserDataPath() + "/head3.jpg");
                                                path = iApp.getUserDataPath() + "/head3.jpg";
                                            } else {
                                                path = imageUri.getPath();
                                            }
                                            Bitmap bitmap = ImageCompereUtils.rotaingImageView(path);
                                            ImageCompereUtils.compressImg(bitmap, f);

                                            cropHead();


                                        }
                                    });
                                    edialog.dismiss();
                                }

                                @Override
                                public void requestPermissionFail() {
                                    // The toast says the file could not be read and asks the user
                                    // to enable storage permission in settings.
                                    ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                });
                edialog.setContentView(eview);
                // Touching outside the dialog closes it, the same as the cancel option.
                edialog.setCanceledOnTouchOutside(true);
                edialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        // The layout must be set before ButterKnife.inject, which looks the views up in it.
        setContentView(R.layout.own_activity);
        getSupportActionBar().hide();

        ButterKnife.inject(this);
        // iApp must be assigned before initData and before any handler message, because both read
        // the user data path from it.
        iApp = (IatApplication) getApplication();
        backButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        handler = new MyHandler(this);
        imagePicker = new ImagePicker();
        // Cropping in the picker is turned off because every pick is cropped afterwards through
        // cropHead.
        imagePicker.setCropImage(false);
        initData();
    }

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * finished activity alive. Messages arriving after it has been collected are dropped.
     */
    private class MyHandler extends Handler {

        private WeakReference<OwnActivity> activityWeakReference;

        public MyHandler(OwnActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OwnActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            // Success path: head3.jpg becomes head.jpg, the leftover working files head2.jpg and
            // head3.jpg are removed, and the view reloads from head.jpg.
            if (msg.what == 2) {
                File headFile = new File(iApp.getUserDataPath() + "/head3.jpg");
                headFile.renameTo(new File(iApp.getUserDataPath() + "/head.jpg"));
                File headImgFile = new File(iApp.getUserDataPath() + "/head2.jpg");
                Utils.deleteDir(headImgFile);
                Utils.deleteDir(headFile);
                // Only the server path carries a head id, and it is stored in the teacher row
                // whose account equals the last teacher id.
                if (msg.obj != null) {
                    ContentValues values = new ContentValues();
                    values.put("head_img", (long) msg.obj);
                    iApp.getComDBManager().updateTable("teacher", values, "account = ?", new String[]{iApp.getLastTeaId()});
                }
                headImage.setImageBitmap(BitmapFactory.decodeFile(iApp.getUserDataPath() + "/head.jpg"));
                Toast.makeText(OwnActivity.this, getString(R.string.update_succ), Toast.LENGTH_SHORT).show();
            }
            // Failure only shows a toast and leaves head3.jpg and the displayed image as they
            // were.
            if (msg.what == -2) {
                ToastUtils.showShortToast(getString(R.string.update_fail));
            }
        }
    }


}
