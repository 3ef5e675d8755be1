/*
 * Lets the user draw over an image and save the result, either back to its own file or as an
 * uploaded answer annotation. onCreate sets up drag/draw mode switching and the colour, width,
 * undo and save buttons. It then loads the image named by the "replyFile" extra and closes if the
 * image cannot be decoded. For type 0, saving overwrites that file and returns RESULT_OK at once.
 * For other types, saving writes a temporary PNG; subAnoo uploads it, copies it under the returned
 * resource id and records that id on Member.current before returning RESULT_OK. ColorBtnDrawable
 * and WidthBtnDrawable each redraw one reused bitmap as the icon for their button.
 */
package cn.cyronex.iatt3.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.Teach;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.sdk.img.ColorPickerDialog;
import cn.cyronex.sdk.img.DrawImageView;

import java.io.File;
import java.util.HashMap;

@SuppressLint("NewApi")
public class DrawImageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private DrawImageView drawImageView;
	/**
	 * Button icon side in dp; the bitmaps use dip2px of it, but their drawable bounds use it
	 * directly as pixels.
	 */
	private int SIDE_LENGTH = 60;
	private RadioGroup optNavigation = null;
	private Button colorBtn, widthBtn, undoBtn, saveBtn;
	private IatApplication iApp;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 60 dp at density 2.625 gives
	 * 157.5 + 0.5, so 158.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Expects the temporary PNG to be written already and Member.current and Act.current to be
	 * set; the save button stays disabled until one of the callbacks re-enables it.
	 */
	private void subAnoo() {
		final File pizhuFile = new File(iApp.getUserDataPath() + "/tmp2/pizhu2.png");
		Teach.ActAnswerAnnotationEditReq.Builder builder = Teach.ActAnswerAnnotationEditReq.newBuilder();
		builder.setAnswerId(Member.current.getAnswerId());
		CommunalProto.DataResourcePb.Builder builder1 = CommunalProto.DataResourcePb.newBuilder();
		builder1.setId(0l);//先传0
		builder1.setStorageType(CommunalProto.StorageType.LOCAL_FILE);//本地文件
		builder1.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
		builder1.setData(pizhuFile.getName());
		builder.setAnnotationData(builder1.build());
		Teach.ActAnswerAnnotationEditReq req = builder.build();
		HashMap<String, Object> parmas = Utils.centerToBytes(1090006, req.toByteArray());
		// The image travels as a separate map entry keyed by the same file name written into the
		// request's data field.
		parmas.put(pizhuFile.getName(), pizhuFile);
		MyHttpUtils.getInstance().request(iApp, parmas, Teach.ActAnswerAnnotationEditRes.class, new MyHttpUtils.OnDataListener<Teach.ActAnswerAnnotationEditRes>() {

			@Override
			public void onFailed(int errCode) {
				ToastUtils.showShortToast(getString(R.string.anno_fail));
				DrawImageActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						saveBtn.setEnabled(true);
					}
				});
			}

			@Override
			public void onSuccess(Teach.ActAnswerAnnotationEditRes res) {
				// A response id of 0 or less is reported as a failure and re-enables the save button.
				if (res.getDataResourceId() > 0) {
					// Keeps a copy named after the server id; for example, course 12 and id 345
					// give <userData>/12/actFile/345.png.
					final String newFile = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile" + "/" + res.getDataResourceId() + "." + "png";
					Utils.copyFile(pizhuFile.getAbsolutePath(), newFile);
					// Points the current member's annotation at the copied file by its new id and
					// "png" extension.
					Member.current.getAnno().setDataId(res.getDataResourceId());
					Member.current.getAnno().setData("png");
					DrawImageActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							saveBtn.setEnabled(true);
							ToastUtils.showShortToast(getString(R.string.anno_succ));
							// Returns the launching intent, with an empty extras bundle, as the
							// result.
							Intent intent = getIntent();
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					});
				} else {
					DrawImageActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							saveBtn.setEnabled(true);
							ToastUtils.showShortToast(getString(R.string.anno_fail));
						}
					});
				}

			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.drag_btn:
			drawImageView.setOptState(DrawImageView.OptState.DRAG);
			break;
		case R.id.draw_btn:
			drawImageView.setOptState(DrawImageView.OptState.DRAW);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getSupportActionBar().hide();
		setContentView(R.layout.draw_image_activity);
		iApp = (IatApplication) getApplication();
		this.drawImageView = (DrawImageView) findViewById(R.id.drawImageView);
		this.optNavigation = (RadioGroup) findViewById(R.id.opt_navigation);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.optNavigation.setOnCheckedChangeListener(this);
		// Called directly so the view starts in DRAW mode without waiting for a check event.
		this.onCheckedChanged(optNavigation, R.id.draw_btn);

		this.colorBtnDrawable = new ColorBtnDrawable(this);
		this.colorBtn = (Button) this.findViewById(R.id.color_btn);
		// 0xFF0000 has a zero alpha byte, but get forces alpha to 255, so the icon is opaque red.
		this.colorBtn.setCompoundDrawables(null, this.colorBtnDrawable.get(0xFF0000), null, null);
		this.colorBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				(new ColorPickerDialog(DrawImageActivity.this, new ColorPickerDialog.OnColorChangedListener() {
					public void colorChanged(int color) {
						if (color != drawImageView.getDrawingColor()) {
							drawImageView.setDrawingColor(color);
							colorBtn.setCompoundDrawables(null, colorBtnDrawable.get(color), null, null);
						}
					}
				}, drawImageView.getDrawingColor())).show();
			}
		});

		this.widthBtnDrawable = new WidthBtnDrawable(this);
		this.widthBtn = (Button) this.findViewById(R.id.width_btn);
		this.widthBtn.setCompoundDrawables(null, this.widthBtnDrawable.get(5), null, null);
		this.widthBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NumberPicker widthPicker = new NumberPicker(DrawImageActivity.this);
				widthPicker.setMinValue(1);
				widthPicker.setMaxValue(9);
				// The picker shows half the stroke width, and each change sets newVal * 2, so
				// picks 1 to 9 give strokes 2 to 18; a stroke of 10 shows as 5.
				widthPicker.setValue((int) drawImageView.getStrokeWidth() / 2);
				widthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						drawImageView.setStrokeWidth(newVal * 2);
						widthBtn.setCompoundDrawables(null, widthBtnDrawable.get(newVal), null, null);
					}
				});
				(new AlertDialog.Builder(DrawImageActivity.this)).setTitle(getString(R.string.line_wide)).setView(widthPicker).setPositiveButton(getString(R.string.sure), null).create().show();
			}
		});

		this.undoBtn = (Button) this.findViewById(R.id.undo_btn);
		this.undoBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				drawImageView.undo();
			}
		});
		this.saveBtn = (Button) this.findViewById(R.id.save_btn);
		this.saveBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {

					if (type == 0) {//附件批注
						drawImageView.saveToFile(file);
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {//答题批注
						drawImageView.saveToFile(iApp.getUserDataPath() + "/tmp2/pizhu2.png");
						ToastUtils.showShortToast(getString(R.string.submiting));
						// Disabled so a second tap cannot start another upload; subAnoo's
						// callbacks turn it back on.
						saveBtn.setEnabled(false);
						subAnoo();
					}
				} catch (Exception e) {
					e.printStackTrace();
					saveBtn.setEnabled(true);
					ToastUtils.showShortToast(getString(R.string.anno_fail));
				}
			}
		});
		// No click can reach the save listener before onCreate returns, so reading file and type
		// here still comes before any save.
		file = getIntent().getStringExtra("replyFile");
		type = getIntent().getIntExtra("type", 0);
		Bitmap bmp = null;
		// A missing file, or one BitmapFactory cannot decode, leaves bmp null; the activity then
		// shows a toast and closes.
		if (new File(file).exists()) {
			bmp = BitmapFactory.decodeFile(file);
		}
		if (bmp != null) {
			this.drawImageView.setImage(bmp);
		} else {
			Toast.makeText(DrawImageActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			DrawImageActivity.this.finish();
		}
	}

	private String file;
	private int type; // 0：附件批注; 其他：答题批注

	ColorBtnDrawable colorBtnDrawable;
	WidthBtnDrawable widthBtnDrawable;

	public class ColorBtnDrawable {
		Context context;
		Bitmap bitmap;
		Canvas canvas;
		RectF rect;
		Paint paint;

		/**
		 * For size 120 px: stroke 30, radius 30 + 1 + 15 = 46, so the arc rectangle spans 14 to
		 * 106 on both axes.
		 */
		public ColorBtnDrawable(Context context) {
			this.context = context;
			int size = dip2px(context, SIDE_LENGTH);
			int strokeWidth = size / 4;
			int radi = size / 4 + 1 + strokeWidth / 2;
			int center = size / 2;
			rect = new RectF(center - radi, center - radi, center + radi, center + radi);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}

		/**
		 * Each call clears and redraws the same bitmap, so every drawable returned earlier shows
		 * the newest colour too.
		 */
		public BitmapDrawable get(int color) {
			bitmap.eraseColor(Color.TRANSPARENT);
			paint.setColor(color);
			paint.setAlpha(255);
			// Angles start at 3 o'clock and run clockwise: the top-left and bottom-right quarters
			// are opaque, and the other two are half transparent.
			canvas.drawArc(rect, 180, 90, false, paint);
			canvas.drawArc(rect, 0, 90, false, paint);
			paint.setAlpha(127);
			canvas.drawArc(rect, 90, 90, false, paint);
			canvas.drawArc(rect, 270, 90, false, paint);
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			// Bounds span 1 to SIDE_LENGTH in pixels, so the larger bitmap is scaled into that
			// box.
			drawable.setBounds(1, 1, SIDE_LENGTH, SIDE_LENGTH);
			return drawable;
		}
	}

	public class WidthBtnDrawable {
		Context context;
		Bitmap bitmap;
		Canvas canvas;
		RectF rect;
		Paint paint;
		int size;

		public WidthBtnDrawable(Context context) {
			this.context = context;
			size = dip2px(context, SIDE_LENGTH);
			rect = new RectF(0, 0, size - 1, size - 1);
			paint = new Paint();
			paint.setAntiAlias(true);
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}

		public BitmapDrawable get(int width) {
			bitmap.eraseColor(Color.TRANSPARENT);
			paint.setARGB(127, 255, 255, 255);
			canvas.drawRect(rect, paint);
			// Width 5 gives (5 + 2) / 3 - 1 = 1, so the second bar is red; widths 1 to 9 map to
			// bars 0 to 2, so the fourth bar is never red here.
			int barSize = size - 16;
			RectF bar;
			for (int i = 0; i < 4; i++) {
				if ((width + 2) / 3 - 1 == i) { // every three width levels share one bar
					paint.setARGB(255, 255, 0, 0);
				} else {
					paint.setARGB(127, 0, 0, 0);
				}
				// Bar i starts 2 + i * barSize / 3 px down and is (i + 1) * 3 px tall; for size
				// 120, barSize is 104 and bar 3 covers 106 to 118.
				bar = new RectF(0, 2 + (i * barSize / 3), size, 2 + (i * barSize / 3) + (i + 1) * 3);
				canvas.drawRect(bar, paint);
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			drawable.setBounds(1, 1, SIDE_LENGTH, SIDE_LENGTH);
			return drawable;
		}
	}
}
