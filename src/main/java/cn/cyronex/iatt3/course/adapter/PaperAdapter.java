/*
 * List adapter that shows a paper of questions, one Content per row. Each row gets a type label, a
 * 1-based number, a question body (HTML, text or image), up to twelve choice options, and an
 * answer section controlled by showAnswer. Body, option and answer files are kept under lessonPath
 * as dataId.data. Missing files are fetched through MyHttpUtils.downFile and shown on the UI
 * thread when they arrive. Content and Option carry a down flag that is set before a fetch and
 * cleared on either outcome, so rebinding the same row while a request is running does not start
 * another. setShowAnswer only stores the flag, so rows change on their next getView.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Option;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.MyWebView2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PaperAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read string resources, post download results with runOnUiThread, and
     * start the image viewer.
     */
    private Activity context;
    /**
     * Backs getCount and getItem. The constructor keeps the caller's list reference, so changes
     * made through it appear once the list is redrawn.
     */
    private List<Content> contents;
    /**
     * Directory that every downloaded or bundled file path is built under.
     */
    private String lessonPath;
    private boolean showAnswer;
    /**
     * Supplies the application context for Glide, the database manager used to read options, and
     * the context passed to the downloader.
     */
    private IatApplication iApp;

    public PaperAdapter(Activity context, List<Content> contents, String lessonPath, boolean showAnswer, IatApplication iApp) {
        this.context = context;
        this.contents = contents;
        this.lessonPath = lessonPath;
        this.showAnswer = showAnswer;
        this.iApp = iApp;
    }

    /**
     * Builds a FileDownload protobuf carrying dataId and wraps it with Utils.centerToBytes under
     * the constant 200002. MyHttpUtils then writes the reply into file. On success Glide loads the
     * file into imageView on the UI thread. Disk caching is off because the file itself is the
     * persistent copy. On failure the file is deleted so the existence check in getView triggers a
     * new attempt on the next bind.
     */
    private void downFile(final Content content, final File file, long dataId, final ImageView imageView) {
        final HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // Cleared before the UI post, so a bind that runs meanwhile finds the file on disk
                // and decodes it directly instead of waiting.
                content.setDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Uses the application context, so Glide ties the request to the
                        // application lifecycle rather than to the activity.
                        Glide.with(iApp.getAppContext()).
                                load(file).
                                error(R.drawable.s_pic_loading).
                                placeholder(R.drawable.s_pic_loading).
                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {
                // Runs on the downloader's callback thread and touches only the file and the flag,
                // never a view.
                file.delete();
                content.setDown(false);
            }
        });
    }

    /**
     * Same flow as the Content overload, but it tracks the in-flight state on the Option, which is
     * used for option images.
     */
    private void downFile(final Option option, final File file, long dataId, final ImageView imageView) {
        final HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                option.setDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Glide.with(iApp.getAppContext()).
                                load(file).
                                error(R.drawable.s_pic_loading).
                                placeholder(R.drawable.s_pic_loading).
                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {
                file.delete();
                option.setDown(false);
            }
        });
    }

    /**
     * Variant with no down flag, used for answer images. Each bind that finds the answer file
     * missing calls this again.
     */
    private void downFile(final File file, long dataId, final ImageView imageView) {
        final HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext()).
                                load(file).
                                error(R.drawable.s_pic_loading).
                                placeholder(R.drawable.s_pic_loading).
                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {
                file.delete();
            }
        });
    }

    /**
     * Fetches an HTML file and renders its text in webView. The content's down flag is cleared on
     * both outcomes; on failure the partial file is deleted so a later bind fetches it again.
     */
    private void downHtml(final Content content, final File file, long dataId, final WebView webView) {
        // The request body is built the same way as in downFile. Only the success step differs:
        // the file is read as text and rendered as HTML.
        final HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                    }
                });
            }

            @Override
            public void onFailed() {
                file.delete();
                content.setDown(false);
            }
        });
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int i) {
        return contents.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids follow positions and change whenever
        // contents is reordered.
        return i;
    }

    /**
     * Reuses the row's ViewHolder, which is stored under the keyed tag R.id.type1. It then resets
     * every part the row can show: type label, number, body, options and answer. Each branch sets
     * visibility explicitly because a recycled row still carries the state of the question it
     * showed before.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        View v = view;
        final Content content = contents.get(i);
        if (view == null) {
            // Inflates without attaching to a parent. The list attaches the returned view itself.
            v = LayoutInflater.from(context).inflate(R.layout.paper_pre_item, null, false);
            vh = new ViewHolder(v);
            v.setTag(R.id.type1, vh);
        } else {
            vh = (ViewHolder) view.getTag(R.id.type1);
        }
        // Re-applied on every bind because recycled rows may come back with any earlier styling.
        vh.typeText.setBackgroundResource(R.drawable.act_type_option);
        vh.typeText.setTextColor(Color.parseColor("#EE737F"));
        // 24002: reply question, anything else is labelled as a single or multiple choice
        if (content.getType() == 24002)
            vh.typeText.setText(context.getString(R.string.reply));
        else vh.typeText.setText(content.getAllowMult() == 1 ? context.getString(R.string.mult) : context.getString(R.string.only));

        // Numbering is 1-based: position 4 shows "5、 ".
        vh.numberText.setText((i + 1) + "、 ");

        // mime type 6: html, 1: text, 2: image
        if (content.getData().getMimeType() == 6) {
            vh.dataWebView.setVisibility(View.VISIBLE);
            vh.dataText.setVisibility(View.GONE);
            vh.dataImage.setVisibility(View.GONE);
            // storage type 25000: content is kept in a file under the lesson path
            if (content.getData().getStorageType() == 25000) {
                // Path is lessonPath/dataId.data. For example, lessonPath "/x", dataId 17 and data
                // "html" give "/x/17.html".
                File curFile = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                // A fetch is needed if the file is missing or empty, or a fetch is already
                // running. Only the first case starts downHtml. While down is true nothing is
                // loaded here, and downHtml's callback fills the web view.
                if (!curFile.exists() || curFile.length() <= 0 || content.isDown()) {
                    if (!content.isDown()) {
                        content.setDown(true);
                        downHtml(content, curFile, content.getData().getDataId(), vh.dataWebView);
                    }
                } else {
                    vh.dataWebView.loadDataWithBaseURL(null, Utils.readH5File(curFile.getAbsolutePath()), "text/html", "UTF-8", null);
                }
            } else {
                // Inline HTML is prefixed with the h5_head string resource before it is rendered.
                vh.dataWebView.loadDataWithBaseURL(null, context.getString(R.string.h5_head) + content.getData().getData(), "text/html", "UTF-8", null);
            }
        } else if (content.getData().getMimeType() == 1) {
            vh.dataWebView.setVisibility(View.GONE);
            vh.dataText.setVisibility(View.VISIBLE);
            vh.dataImage.setVisibility(View.GONE);
            // replaceFirst drops only the first newline wherever it occurs. "\nABC" becomes "ABC",
            // and "A\nB\nC" becomes "AB\nC".
            vh.dataText.setText(content.getData().getData().replaceFirst("\n", ""));
        } else if (content.getData().getMimeType() == 2) {
            vh.dataWebView.setVisibility(View.GONE);
            vh.dataText.setVisibility(View.GONE);
            vh.dataImage.setVisibility(View.VISIBLE);
            File curFile = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
            // A zero-length file counts as missing, so a file that is still empty mid-download is
            // not decoded. decodeFile runs synchronously on the UI thread.
            if (curFile.exists() && curFile.length() > 0) {
                vh.dataImage.setImageBitmap(BitmapFactory.decodeFile(curFile.getAbsolutePath()));
            } else {
                if (!content.isDown()) {
                    content.setDown(true);
                    downFile(content, curFile, content.getData().getDataId(), vh.dataImage);
                }
            }
        }

        // 24001: choice question
        if (content.getType() == 24001) {
            vh.optionCorrectLayout.setVisibility(View.VISIBLE);
            vh.replyCorrectLayout.setVisibility(View.GONE);
            // Options are read from the database through the application's DB manager. When there
            // are none, the whole option area is hidden.
            if (content.getOptions(iApp.getEachDBManager()).size() > 0) {
                vh.optionDataLayout.setVisibility(View.VISIBLE);

                // The layouts, texts and images lists are index-aligned, so option j uses slot
                // letter A+j. There are only twelve slots, so more than twelve options would make
                // layouts.get(j) throw.
                final List<RelativeLayout> layouts = new ArrayList<>();
                layouts.add(vh.optionALayout);
                layouts.add(vh.optionBLayout);
                layouts.add(vh.optionCLayout);
                layouts.add(vh.optionDLayout);
                layouts.add(vh.optionELayout);
                layouts.add(vh.optionFLayout);
                layouts.add(vh.optionGLayout);
                layouts.add(vh.optionHLayout);
                layouts.add(vh.optionILayout);
                layouts.add(vh.optionJLayout);
                layouts.add(vh.optionKLayout);
                layouts.add(vh.optionLLayout);

                final List<TextView> texts = new ArrayList<>();
                texts.add(vh.optionAText);
                texts.add(vh.optionBText);
                texts.add(vh.optionCText);
                texts.add(vh.optionDText);
                texts.add(vh.optionEText);
                texts.add(vh.optionFText);
                texts.add(vh.optionGText);
                texts.add(vh.optionHText);
                texts.add(vh.optionIText);
                texts.add(vh.optionJText);
                texts.add(vh.optionKText);
                texts.add(vh.optionLText);

                final List<ImageView> images = new ArrayList<>();
                images.add(vh.optionAImage);
                images.add(vh.optionBImage);
                images.add(vh.optionCImage);
                images.add(vh.optionDImage);
                images.add(vh.optionEImage);
                images.add(vh.optionFImage);
                images.add(vh.optionGImage);
                images.add(vh.optionHImage);
                images.add(vh.optionIImage);
                images.add(vh.optionJImage);
                images.add(vh.optionKImage);
                images.add(vh.optionLImage);

                final List<Option> options = content.getOptions(iApp.getEachDBManager());
                // Hides the unused slots first. With 4 options, slots E to L are hidden and A to D
                // are shown by the next loop.
                for (int j = options.size(); j < layouts.size(); j++) {
                    layouts.get(j).setVisibility(View.GONE);
                }
                for (int j = 0; j < options.size(); j++) {
                    layouts.get(j).setVisibility(View.VISIBLE);
                    final Option option = options.get(j);
                    if (option.getData().getMimeType() == 1) {
                        texts.get(j).setVisibility(View.VISIBLE);
                        images.get(j).setVisibility(View.GONE);
                        texts.get(j).setText(option.getData().getData());
                    } else if (option.getData().getMimeType() == 2) {
                        texts.get(j).setVisibility(View.GONE);
                        images.get(j).setVisibility(View.VISIBLE);
                        final String imagePath = lessonPath + "/" + option.getData().getDataId() + "." + option.getData().getData();
                        // Unlike the question body, an option image counts as present if the file
                        // merely exists, even with zero length.
                        if (new File(imagePath).exists()) {
                            images.get(j).setImageBitmap(BitmapFactory.decodeFile(imagePath));
                            // Copied into a final local so the click listener can name the tapped
                            // image as the shared transition view.
                            final int index = j;
                            images.get(j).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, ImageViewActivity2.class);
                                    ArrayList<String> list = new ArrayList<>();
                                    // Collects every option image file that exists on disk, in
                                    // option order, so the viewer can page through all of them.
                                    for (int i = 0; i < options.size(); i++) {
                                        Option option = options.get(i);
                                        if (option.getData().getMimeType() == 2) {
                                            if (new File(lessonPath + "/" + option.getData().getDataId() + "." + option.getData().getData()).exists()) {
                                                list.add(lessonPath + "/" + option.getData().getDataId() + "." + option.getData().getData());
                                            }
                                        }
                                    }

                                    // Finds the tapped image's position in that list. For options
                                    // [text, img1, img2] with both files present, the list is [p1,
                                    // p2], and tapping img2 gives index 1. If nothing matches,
                                    // index stays 0.
                                    int i = 0;
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).equals(imagePath)) {
                                            i = j;
                                        }
                                    }
                                    // The viewer receives the path list under "files" and the
                                    // start position under "index".
                                    intent.putExtra("files", list);
                                    intent.putExtra("index", i);
                                    // Shared-element transition named "sharedView". The target
                                    // activity must use the same transition name for the animation
                                    // to connect.
                                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat
                                            .makeSceneTransitionAnimation(
                                                    context,
                                                    images.get(index),
                                                    "sharedView"
                                            );
                                    context.startActivity(intent, activityOptions.toBundle());
                                }
                            });

                        } else {
                            // The flag stops repeated binds from starting parallel downloads of
                            // the same option image.
                            if (!option.isDown()) {
                                option.setDown(true);
                                downFile(option, new File(imagePath), option.getData().getDataId(), images.get(j));
                            }
                        }
                    }
                }
            } else {
                vh.optionDataLayout.setVisibility(View.GONE);
            }

            // This decides the final visibility of the answer letters, overriding the VISIBLE set
            // at the start of the choice branch.
            if (showAnswer) {
                vh.optionCorrectLayout.setVisibility(View.VISIBLE);
                vh.correctLabel.setText(content.getCorrectsAbc());
            } else {
                vh.optionCorrectLayout.setVisibility(View.GONE);
            }
        } else {
            // Non-choice questions hide both option areas. The answer shows only when a correct
            // value exists, its data is non-empty, and showAnswer is true.
            vh.optionCorrectLayout.setVisibility(View.GONE);
            vh.optionDataLayout.setVisibility(View.GONE);
            if (content.getCorrect() != null && Utils.isNoEmpty(content.getCorrect().getData()) && showAnswer) {
                if (content.getCorrect().getMimeType() == 6) {
                    vh.correctWebView.setVisibility(View.VISIBLE);
                    vh.correctText.setVisibility(View.GONE);
                    vh.correctImage.setVisibility(View.GONE);
                    vh.replyCorrectLayout.setVisibility(View.VISIBLE);
                    // An answer stored as a file is loaded only if it is already on disk with
                    // content. This branch starts no fetch.
                    if (content.getCorrect().getStorageType() == 25000) {
                        File curFile = new File(lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData());
                        if (curFile.exists() && curFile.length() > 0) {
                            vh.correctWebView.loadDataWithBaseURL(null, Utils.readH5File(curFile.getAbsolutePath()), "text/html", "UTF-8", null);
                        }
                    } else {
                        vh.correctWebView.loadDataWithBaseURL(null, context.getString(R.string.h5_head) + content.getCorrect().getData(), "text/html", "UTF-8", null);
                    }
                } else if (content.getCorrect().getMimeType() == 1) {
                    vh.correctWebView.setVisibility(View.GONE);
                    vh.correctText.setVisibility(View.VISIBLE);
                    vh.correctImage.setVisibility(View.GONE);
                    vh.correctText.setText(content.getCorrect().getData());
                } else if (content.getCorrect().getMimeType() == 2) {
                    vh.correctWebView.setVisibility(View.GONE);
                    vh.correctText.setVisibility(View.GONE);
                    vh.correctImage.setVisibility(View.VISIBLE);
                    File curFile = new File(lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData());
                    if (curFile.exists() && curFile.length() > 0) {
                        vh.correctImage.setImageBitmap(BitmapFactory.decodeFile(curFile.getAbsolutePath()));
                    } else {
                        // Uses the flagless download, so nothing here tracks whether a request for
                        // this file is already running.
                        downFile(curFile, content.getCorrect().getDataId(), vh.correctImage);
                    }
                }
            } else {
                vh.replyCorrectLayout.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * Only stores the value; visible rows change the next time getView runs for them.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * Views of one paper_pre_item row. The holder is created once per inflated view and stored on
     * it under R.id.type1.
     */
    static class ViewHolder {
        @InjectView(R.id.type)
        TextView typeText;
        @InjectView(R.id.num)
        TextView numberText;
        @InjectView(R.id.correct_tv)
        TextView correctLabel;
        @InjectView(R.id.content_layout)
        LinearLayout contentLayout;

        @InjectView(R.id.data_wv)
        MyWebView2 dataWebView;
        @InjectView(R.id.data_text)
        TextView dataText;
        @InjectView(R.id.data_iv)
        ImageView dataImage;

        @InjectView(R.id.tva_tv)
        TextView optionAText;
        @InjectView(R.id.tva_iv)
        ImageView optionAImage;
        @InjectView(R.id.layout_a)
        RelativeLayout optionALayout;

        @InjectView(R.id.tvb_tv)
        TextView optionBText;
        @InjectView(R.id.tvb_iv)
        ImageView optionBImage;
        @InjectView(R.id.layout_b)
        RelativeLayout optionBLayout;

        @InjectView(R.id.tvc_tv)
        TextView optionCText;
        @InjectView(R.id.tvc_iv)
        ImageView optionCImage;
        @InjectView(R.id.layout_c)
        RelativeLayout optionCLayout;

        @InjectView(R.id.tvd_tv)
        TextView optionDText;
        @InjectView(R.id.tvd_iv)
        ImageView optionDImage;
        @InjectView(R.id.layout_d)
        RelativeLayout optionDLayout;

        @InjectView(R.id.tve_tv)
        TextView optionEText;
        @InjectView(R.id.tve_iv)
        ImageView optionEImage;
        @InjectView(R.id.layout_e)
        RelativeLayout optionELayout;

        @InjectView(R.id.tvf_tv)
        TextView optionFText;
        @InjectView(R.id.tvf_iv)
        ImageView optionFImage;
        @InjectView(R.id.layout_f)
        RelativeLayout optionFLayout;

        @InjectView(R.id.tvg_tv)
        TextView optionGText;
        @InjectView(R.id.tvg_iv)
        ImageView optionGImage;
        @InjectView(R.id.layout_g)
        RelativeLayout optionGLayout;

        @InjectView(R.id.tvh_tv)
        TextView optionHText;
        @InjectView(R.id.tvh_iv)
        ImageView optionHImage;
        @InjectView(R.id.layout_h)
        RelativeLayout optionHLayout;

        @InjectView(R.id.tvi_tv)
        TextView optionIText;
        @InjectView(R.id.tvi_iv)
        ImageView optionIImage;
        @InjectView(R.id.layout_i)
        RelativeLayout optionILayout;

        @InjectView(R.id.tvj_tv)
        TextView optionJText;
        @InjectView(R.id.tvj_iv)
        ImageView optionJImage;
        @InjectView(R.id.layout_j)
        RelativeLayout optionJLayout;

        @InjectView(R.id.tvk_tv)
        TextView optionKText;
        @InjectView(R.id.tvk_iv)
        ImageView optionKImage;
        @InjectView(R.id.layout_k)
        RelativeLayout optionKLayout;

        @InjectView(R.id.tvl_tv)
        TextView optionLText;
        @InjectView(R.id.tvl_iv)
        ImageView optionLImage;
        @InjectView(R.id.layout_l)
        RelativeLayout optionLLayout;

        @InjectView(R.id.option_data)
        LinearLayout optionDataLayout;
        @InjectView(R.id.option_correct)
        LinearLayout optionCorrectLayout;

        @InjectView(R.id.correct_wv)
        MyWebView2 correctWebView;
        @InjectView(R.id.correct_text)
        TextView correctText;
        @InjectView(R.id.correct_iv)
        PhotoView correctImage;
        @InjectView(R.id.reply_correct)
        LinearLayout replyCorrectLayout;

        /**
         * Fills the annotated fields from view. A missing id throws, so the layout must contain
         * every injected id.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
