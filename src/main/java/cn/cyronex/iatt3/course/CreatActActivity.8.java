package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import java.io.File;
import java.io.IOException;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

/**
 * Screen for creating an activity, offering three picture dialogs. Results return under request
 * codes 8 (data picture from the camera), 6 and 7 (item pictures from the camera) and 101 and 102
 * (item pictures from the image grid).
 */
public class CreatActActivity extends BaseActivity {
    @InjectView(R.id.layout_a)
    LinearLayout layoutA;
    @InjectView(R.id.pic_data_iv)
    ImageView picDataImage;
    @InjectView(R.id.pic_data_icon)
    ImageView picDataIcon;
    @InjectView(R.id.h5_layout)
    LinearLayout h5Layout;
    private ImagePicker imagePicker;
    /**
     * Base directory for every captured or picked file. It must be set before any dialog opens, or
     * the paths become "null/…".
     */
    private String addActPath;

    /**
     * Holds the camera output path because the capture result does not carry the path back. Each
     * camera tap overwrites it, so only the latest capture is remembered.
     */
    private String tmpPath;
    private IatApplication iApp;
    /**
     * Selects the file name data<num>.jpg. For example, num = 2 gives addActPath + "/data2.jpg".
     * Camera and gallery share this name, so a new picture for the same num replaces the old one.
     */
    private int num;


    /**
     * Dialog for the data picture. The camera writes straight to data<num>.jpg under request 8.
     * The gallery result is rotated, compressed into that file and previewed here, with no
     * activity result involved.
     */
    private void toChoiseDataPic() {
        // The dialog is tied to the activity that AppManager reports as current, not necessarily
        // this one.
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
                // checkPermission returns 0 (PERMISSION_GRANTED) when held. Any other value goes
                // through the runtime request first.
                int permission = getPackageManager().checkPermission("android.permission.CAMERA", "cn.cyronex.iatt3");
                if (permission != 0) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri outPutUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri
                                outPutUri = FileProvider.getUriForFile(CreatActActivity.this,
                                        "cn.cyronex.iatt3.FileProvider", new File(addActPath + "/data" + num + ".jpg"));
                                // Grants read access on the content URI to the app that handles
                                // the capture intent.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                outPutUri = Uri.fromFile(new File(addActPath + "/data" + num + ".jpg"));
                            }
                            // With EXTRA_OUTPUT set, the camera saves the full image to this file.
                            // The result handler for request 8 has to read it from the same
                            // data<num>.jpg path.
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
                if (permission != 0) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            imagePicker.startGallery(CreatActActivity.this, new ImagePicker.Callback() {
                                @Override
                                public void onPickImage(Uri imageUri) {
                                    // Deleting and recreating the file leaves an empty target for
                                    // compression. A failed createNewFile is only logged.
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
                                    // From Android Q (API 29), the picked URI's path is not used
                                    // as a file path. The content is copied into data<num>.jpg
                                    // first, so the rotation source and the compression target are
                                    // then the same file. Below Q, imageUri.getPath() is read
                                    // directly as a file path.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Utils.copyExternalToInternal(CreatActActivity.this, imageUri, addActPath + "/data" + num + ".jpg");
                                        path = addActPath + "/data" + num + ".jpg";
                                    } else {
                                        path = imageUri.getPath();
                                    }
                                    //旋转图片并压缩图片
                                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(path), file);
                                    // The preview switches from the placeholder icon to the image
                                    // only when the target file exists after compression.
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
                            // Shown when the storage permission request is refused.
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
        // A tap outside the dialog dismisses it, the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWin = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWin.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Dialog width is the screen width minus 300. For example, 1080 gives a dialog 780 wide,
        // centered.
        layoutParams.width = (iApp.getScreenWidth()) - 300;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWin.setAttributes(layoutParams);
        dialog.show();
    }


    /**
     * 拍照或选择图片
     */
    private void toChoiseItemPic() {
        // Item picture dialog. The camera writes to a timestamped file recorded in tmpPath under
        // request 6. The gallery opens ImageGridActivity under request 101.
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
                if (permission != 0) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A millisecond timestamp name gives each capture its own file, so
                            // earlier item pictures are kept rather than overwritten. For example,
                            // 1700000000000 gives addActPath + "/1700000000000.jpg".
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
                            // onActivityResult must pair request 6 with tmpPath, because that is
                            // the only place the file location is recorded.
                            startActivityForResult(intent, 6);
                            dialog.dismiss();
                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_creame_per));
                        }
                    }, "android.permission.CAMERA");
                } else {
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
                    startActivityForResult(intent, 6);
                    dialog.dismiss();
                }
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {  //相册
            @Override
            public void onClick(View v) {
                int permission = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3");
                if (permission != 0) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            // The chosen images return in onActivityResult under request 101.
                            Intent intent = new Intent(CreatActActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, 101);  // 打开图片选择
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
        // Second item picture dialog. It matches toChoiseItemPic except for the request codes: 7
        // for the camera and 102 for the gallery. These codes let the result handler tell the two
        // targets apart.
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
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Shares tmpPath with toChoiseItemPic. A result for 6 or 7 reads whichever capture
                // was started last.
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
                startActivityForResult(intent, 7);
                dialog.dismiss();
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {  //相册
            @Override
            public void onClick(View v) {
                int permission = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "cn.cyronex.iatt3");
                if (permission != 0) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent = new Intent(CreatActActivity.this, ImageGridActivity.class);
                            // The chosen images return under request 102, separate from 101, so
                            // they can go to a different place than toChoiseItemPic's.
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
}
