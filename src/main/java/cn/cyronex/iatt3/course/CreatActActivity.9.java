package cn.cyronex.iatt3.course;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.EditItem;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

public class CreatActActivity extends BaseActivity {

    /**
     * richEditor takes images from requests 6 and 101, richEditor2 from 7 and 102.
     */
    @InjectView(R.id.richEdit)
    XCRichEditor richEditor;

    @InjectView(R.id.pic_data_iv)
    ImageView picDataImage;

    @InjectView(R.id.richEdit2)
    XCRichEditor richEditor2;

    private String addActPath;

    private ImagePicker imagePicker;

    /**
     * This holds the camera output path between the launch and the result.
     */
    private String tmpPath;

    /**
     * num goes into every generated file name, so changing it between a launch and its result
     * points at another file.
     */
    private int num;

    private String optionNum2;

    /**
     * These five lists are indexed together: the same index is the same option row.
     */
    private List<TextView> imgTvs;
    private List<ImageView> imgIvs;
    private List<ImageView> addPics;
    private List<ImageView> delDatas;
    private List<View> emptys;

    @InjectView(R.id.layout_a)
    LinearLayout layoutA;
    private IatApplication iApp;

    @InjectView(R.id.pic_data_icon)
    ImageView picDataIcon;

    // 选择打开的图片方式
    private void toChoiseOptionPic(final String option) {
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
                // Without camera permission the launch happens only in havePermission, and the
                // return keeps it from starting twice.
                if (getPackageManager().checkPermission(Manifest.permission.CAMERA, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {

                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
                            // The path is kept in a field because the camera result arrives later
                            // in onActivityResult; with option "b" and num 3 it ends in
                            // "/datab3.jpg".
                            tmpPath = addActPath + "/data" + option + num + ".jpg";
                            // Request 9 reads this to know which option row gets the photo, so it
                            // must be set before the camera starts.
                            optionNum2 = option;
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(CreatActActivity.this, "cn.cyronex.iatt3.FileProvider", new File(tmpPath));
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(new File(tmpPath));
                            }
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Request code 9 is what onActivityResult matches to fill an option
                            // row.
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
                // Without storage permission the gallery opens only in havePermission, and the
                // return keeps it from opening twice.
                if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(CreatActActivity.this, new PermissionListener() {
                        @Override
                        public void havePermission() {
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
                                    // On Q and later the picked image is first copied into
                                    // addActPath under the same name and read from there; older
                                    // versions read the Uri's path directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Utils.copyExternalToInternal(CreatActActivity.this, imageUri, addActPath + "/data" + option + num + ".jpg");
                                        filePath = addActPath + "/data" + option + num + ".jpg";
                                    } else {
                                        filePath = imageUri.getPath();
                                    }
                                    // Rotation runs before compression, and compression writes
                                    // into temp, which is the file shown below.
                                    filePath = ImageCompereUtils.rotaingImageView(filePath);
                                    ImageCompereUtils.compressImg(filePath, temp);
                                    if (temp.exists()) {
                                        // 选项字母 a、b、c… 对应下标 0、1、2…
                                        int n = option.charAt(0) - 97;
                                        // The option letter must map to an index that exists in
                                        // all four view lists, or get throws.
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
                        // On Q and later the picked image is first copied into addActPath under
                        // the same name and read from there; older versions read the Uri's path
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Utils.copyExternalToInternal(CreatActActivity.this, imageUri, addActPath + "/data" + option + num + ".jpg");
                            filePath = addActPath + "/data" + option + num + ".jpg";
                        } else {
                            filePath = imageUri.getPath();
                        }
                        filePath = ImageCompereUtils.rotaingImageView(filePath);
                        ImageCompereUtils.compressImg(filePath, temp);
                        if (temp.exists()) {
                            // 选项字母 a、b、c… 对应下标 0、1、2…
                            int n = option.charAt(0) - 97;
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
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker sees every result first so its gallery callbacks can fire; the request-code
        // branches below handle the rest.
        imagePicker.onActivityResult(CreatActActivity.this, requestCode, resultCode, data);
        // Requests 6 and 7 share tmpPath; 6 adds to richEditor and 7 to richEditor2.
        if (requestCode == 6) {
            File file = new File(tmpPath);
            // A missing file means the camera wrote nothing, for example when the user backed out,
            // so nothing is added.
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            String filePath = tmpPath;
            filePath = ImageCompereUtils.rotaingImageView(filePath);
            ImageCompereUtils.compressImg(filePath, file);
            EditItem item = new EditItem();
            item.setType(1);
            item.setContent(file.getAbsolutePath());
            richEditor.addImage(item);
            return;
        }
        if (requestCode == 7) {
            File file = new File(tmpPath);
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            String filePath = tmpPath;
            filePath = ImageCompereUtils.rotaingImageView(filePath);
            ImageCompereUtils.compressImg(filePath, file);
            EditItem item = new EditItem();
            item.setType(1);
            item.setContent(file.getAbsolutePath());
            richEditor2.addImage(item);
            return;
        }
        if (requestCode == 8) {
            // Unlike the option photos this name has no option letter, so with num 3 it ends in
            // "/data3.jpg"; the result goes to picDataImage.
            File file = new File(addActPath + "/data" + num + ".jpg");
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            String filePath = addActPath + "/data" + num + ".jpg";
            filePath = ImageCompereUtils.rotaingImageView(filePath);
            ImageCompereUtils.compressImg(filePath, file);
            if (file.exists()) {
                picDataIcon.setVisibility(View.GONE);
                picDataImage.setVisibility(View.VISIBLE);
                picDataImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
            return;
        }
        if (requestCode == 9) {
            File file = new File(tmpPath);
            if (!file.exists()) {
                return;
            }
            //结转到并压缩
            String filePath = tmpPath;
            filePath = ImageCompereUtils.rotaingImageView(filePath);
            ImageCompereUtils.compressImg(filePath, file);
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
        if (requestCode == 101 || requestCode == 102) {
            if (data == null) {
                return;
            }
            // This cast expects an ArrayList of ImageItem under "extra_result_items"; a null list
            // would fail at size().
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

            for (int i = 0; i < images.size(); i++) {
                // Each picked image is copied to a file named by the current time in milliseconds
                // before it is compressed.
                File file = new File(addActPath + "/" + System.currentTimeMillis() + ".jpg");
                Utils.copyFile(images.get(i).path, file.getAbsolutePath());

                //压缩
                if (file.exists()) {
                    ImageCompereUtils.compressImg(ImageCompereUtils.rotaingImageView(file.getAbsolutePath()), file);
                }

                EditItem item = new EditItem();
                item.setType(1);
                // If the copy is missing the editor falls back to the picker's original path.
                item.setContent(file.exists() ? file.getAbsolutePath() : images.get(i).path);
                // Request 101 fills the first editor, 102 the second.
                if (requestCode == 101) {
                    richEditor.addImage(item);
                } else {
                    richEditor2.addImage(item);
                }
            }
        }
    }
}
