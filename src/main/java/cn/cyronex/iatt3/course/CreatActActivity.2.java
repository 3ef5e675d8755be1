package cn.cyronex.iatt3.course;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.InjectView;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import java.io.File;

/**
 * Editor screen for an activity with up to eleven answer slots, B through L. Each slot shows
 * either an image (its *Iv view, backed by a jpg file) or text (its *Text field). Deleting a slot
 * shifts every later slot up by one and hides the last visible one, so the visible slots always
 * stay a contiguous run.
 */
public class CreatActActivity extends BaseActivity {

    @InjectView(R.id.h5_layout)
    LinearLayout h5Layout;

    /**
     * Directory for the slot images. A slot's file is addActPath + "/data" + slot letter + num +
     * ".jpg", so with num 3 slot C uses "<addActPath>/datac3.jpg".
     */
    private String addActPath;
    private int num;

    @InjectView(R.id.imgb)
    ImageView imageB;
    @InjectView(R.id.imgb_tv)
    EditText imageBText;
    @InjectView(R.id.imgb_iv)
    ImageView imageBIv;
    @InjectView(R.id.add_pic_b)
    ImageView addPicB;
    @InjectView(R.id.delete_data_b)
    ImageView deleteDataB;
    @InjectView(R.id.empty_b)
    View emptyB;
    @InjectView(R.id.layout_f)
    LinearLayout layoutF;


    @InjectView(R.id.imgc)
    ImageView imageC;
    @InjectView(R.id.imgc_tv)
    EditText imageCText;
    @InjectView(R.id.imgc_iv)
    ImageView imageCIv;
    @InjectView(R.id.add_pic_c)
    ImageView addPicC;
    @InjectView(R.id.delete_data_c)
    ImageView deleteDataC;
    @InjectView(R.id.empty_c)
    View emptyC;
    @InjectView(R.id.layout_c)
    LinearLayout layoutC;

    @InjectView(R.id.imgd)
    ImageView imageD;
    @InjectView(R.id.imgd_tv)
    EditText imageDText;
    @InjectView(R.id.imgd_iv)
    ImageView imageDIv;
    @InjectView(R.id.add_pic_d)
    ImageView addPicD;
    @InjectView(R.id.delete_data_d)
    ImageView deleteDataD;
    @InjectView(R.id.empty_d)
    View emptyD;
    @InjectView(R.id.layout_d)
    LinearLayout layoutD;

    @InjectView(R.id.imge)
    ImageView imageE;
    @InjectView(R.id.imge_tv)
    EditText imageEText;
    @InjectView(R.id.imge_iv)
    ImageView imageEIv;
    @InjectView(R.id.add_pic_e)
    ImageView addPicE;
    @InjectView(R.id.delete_data_e)
    ImageView deleteDataE;
    @InjectView(R.id.empty_e)
    View emptyE;
    @InjectView(R.id.layout_e)
    LinearLayout layoutE;

    @InjectView(R.id.imgf)
    ImageView imageF;
    @InjectView(R.id.imgf_tv)
    EditText imageFText;
    @InjectView(R.id.imgf_iv)
    ImageView imageFIv;
    @InjectView(R.id.add_pic_f)
    ImageView addPicF;
    @InjectView(R.id.delete_data_f)
    ImageView deleteDataF;
    @InjectView(R.id.empty_f)
    View emptyF;

    @InjectView(R.id.imgg)
    ImageView imageGView;
    @InjectView(R.id.imgg_tv)
    EditText imageGText;
    @InjectView(R.id.imgg_iv)
    ImageView imageGView2;
    @InjectView(R.id.add_pic_g)
    ImageView addPicG;
    @InjectView(R.id.delete_data_g)
    ImageView deleteDataG;
    @InjectView(R.id.empty_g)
    View emptyG;
    @InjectView(R.id.layout_g)
    LinearLayout layoutG;

    @InjectView(R.id.imgh)
    ImageView imageHView;
    @InjectView(R.id.imgh_tv)
    EditText imageHText;
    @InjectView(R.id.imgh_iv)
    ImageView imageHView2;
    @InjectView(R.id.add_pic_h)
    ImageView addPicH;
    @InjectView(R.id.delete_data_h)
    ImageView deleteDataH;
    @InjectView(R.id.empty_h)
    View emptyH;
    @InjectView(R.id.layout_h)
    LinearLayout layoutH;


    @InjectView(R.id.imgi)
    ImageView imageIView;
    @InjectView(R.id.imgi_iv)
    ImageView imageIView2;

    /**
     * Removes slot B by pulling C into B, and through the chain of calls D into C, and so on. B
     * itself is never hidden.
     */
    private void deleteOptionB() {
        // Only the next layout is checked. This relies on the visible slots being contiguous, so a
        // hidden C means nothing after it is visible either.
        if (layoutC.getVisibility() == View.VISIBLE) {
            // Whether C holds an image is judged by its view's visibility, not by whether the file
            // exists.
            if (imageCIv.getVisibility() == View.VISIBLE) {
                imageBText.setVisibility(View.GONE);
                emptyB.setVisibility(View.VISIBLE);
                imageBIv.setVisibility(View.VISIBLE);
                // Copying C's file onto B's name must happen before deleteOptionC runs, because
                // that call overwrites or deletes datac. C's file is left in place here, and the
                // chain below replaces or removes it.
                if (new File(addActPath + "/datac" + num + ".jpg").exists()) {
                    Utils.copyFile(addActPath + "/datac" + num + ".jpg", addActPath + "/datab" + num + ".jpg");
                    // The bitmap is decoded from B's own copy, so the view keeps working after
                    // datac is gone.
                    imageBIv.setImageBitmap(BitmapFactory.decodeFile(addActPath + "/datab" + num + ".jpg"));
                }
                deleteDataB.setVisibility(View.VISIBLE);
                addPicB.setVisibility(View.GONE);
            } else {
                imageBIv.setVisibility(View.GONE);
                emptyB.setVisibility(View.GONE);
                imageBText.setVisibility(View.VISIBLE);
                // Text slot: B takes C's text even when it is empty. In that case the add-picture
                // button comes back instead of the delete button.
                String c = imageCText.getText().toString();
                imageBText.setText(c);
                if (Utils.isNoEmpty(c)) {
                    deleteDataB.setVisibility(View.VISIBLE);
                    addPicB.setVisibility(View.GONE);
                    // C's text is cleared only when it held something. The next step in the chain
                    // fills or empties it anyway.
                    imageCText.setText("");
                } else {
                    deleteDataB.setVisibility(View.GONE);
                    addPicB.setVisibility(View.VISIBLE);
                }
            }
            // The selected state travels with the content, so the marked option stays with the
            // option that moved.
            imageB.setSelected(imageC.isSelected());
            // Must run after C has been read. The recursive call overwrites C with D, or clears C
            // if it was the last slot.
            deleteOptionC();
        } else {
            // When C is hidden, B is the last remaining slot, and it is kept rather than deleted.
            ToastUtils.showShortToast(getString(R.string.option_less));
        }
    }

    /**
     * Same shift as deleteOptionB, one slot later. Unlike B, slot C is cleared and hidden when it
     * is the last visible slot.
     */
    private void deleteOptionC() {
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
            // C is the last visible slot here, so its text, selection and image file are wiped
            // before hiding it. This leaves it empty if it is shown again.
            imageCText.setText("");
            imageC.setSelected(false);
            File file = new File(addActPath + "/datac" + num + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            // Hiding C makes B the new end of the run, which the contiguity check in deleteOptionB
            // depends on.
            layoutC.setVisibility(View.GONE);
        }
    }

    private void deleteOptionD() {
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
        if (layoutF.getVisibility() == View.VISIBLE) {
            if (imageFIv.getVisibility() == View.VISIBLE) {
                imageEText.setVisibility(View.GONE);
                emptyE.setVisibility(View.VISIBLE);
                imageEIv.setVisibility(View.VISIBLE);
                // Here the source file is deleted right after the copy. This is safe because
                // deleteOptionF either writes a new dataf from G or removes dataf itself.
                File f = new File(addActPath + "/dataf" + num + ".jpg");
                if (f.exists()) {
                    Utils.copyFile(addActPath + "/dataf" + num + ".jpg", addActPath + "/datae" + num + ".jpg");
                    // The delete comes after the copy and before the decode, which reads only the
                    // datae copy.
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
            // Continues the shift. Each method reads its successor before calling the next method,
            // which overwrites that successor.
            deleteOptionF();
        } else {
            imageEText.setText("");
            imageE.setSelected(false);
            // E is the last visible slot; its image file is removed so a stale picture does not
            // reappear for this slot.
            File et = new File(addActPath + "/datae" + num + ".jpg");
            if (et.exists()) {
                et.delete();
            }
            layoutE.setVisibility(View.GONE);
        }
    }

    private void deleteOptionF() {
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
            // Slot G's views are named imageGView and imageGView2 rather than imageG and imageGIv.
            // imageGView carries the selected state.
            imageF.setSelected(imageGView.isSelected());
            deleteOptionG();
        } else {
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
        if (layoutH.getVisibility() == View.VISIBLE) {
            // imageHView2 is H's picture view. Its visibility decides between copying an image and
            // copying text.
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
            // imgjIcon is slot J's picture view; it stands in the role the *Iv fields play for
            // earlier slots.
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
        if (layoutL.getVisibility() == View.VISIBLE) {
            if (imglIcon.getVisibility() == View.VISIBLE) {
                imageKText.setVisibility(View.GONE);
                emptyK.setVisibility(View.VISIBLE);
                imgkIcon.setVisibility(View.VISIBLE);
                // As in deleteOptionE, the source file is removed after copying. deleteOptionL,
                // called below, would delete datal in any case.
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
            // Always ends the chain when L was visible. L has already been copied into K, so only
            // clearing remains.
            deleteOptionL();
        } else {
            imageKText.setText("");
            imageKView.setSelected(false);
            File ft = new File(addActPath + "/datak" + num + ".jpg");
            if (ft.exists()) {
                ft.delete();
            }
            layoutK.setVisibility(View.GONE);
        }
    }

    /**
     * L is the final slot and has no successor, so deleting it always clears its text, selection
     * and file, then hides it. It is called only after L's content has been moved into K.
     */
    private void deleteOptionL() {
        imageLText.setText("");
        imageLView.setSelected(false);
        // Deleting the file keeps a later re-shown L from picking up the previous image from disk.
        File l = new File(addActPath + "/datal" + num + ".jpg");
        if (l.exists()) {
            l.delete();
        }
        layoutL.setVisibility(View.GONE);
    }
}
