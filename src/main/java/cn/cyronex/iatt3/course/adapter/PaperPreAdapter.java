/*
 * Shows a paper's content items (plain material, choice questions and reply questions) as rows of
 * a ListView, with their answers shown optionally. getView reuses a row's ViewHolder through the
 * tag key R.id.type1. It then fills the type label and number, picks one of three data views by
 * MIME type, lays out up to twelve option slots and sets up the answer area last. Locally stored
 * content is read from files under addPath whose names come from the one-based row number and the
 * option letter, such as data3.jpg or datab3.jpg for the third row. Because rows are recycled,
 * each branch sets the visibility, text and image of the views it owns instead of relying on
 * layout defaults.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaperPreAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because it is also the starting point of the shared-element scene
     * transition to the image viewer.
     */
    private Activity context;
    /**
     * Kept exactly as passed. getCount, getItem and getView read it directly, so row i shows
     * contentPbs.get(i).
     */
    private List<CommunalProto.ContentPb> contentPbs;
    /**
     * Base directory for the local files. Every path is built as addPath, then "/", then a name
     * derived from the row position.
     */
    private String addPath;
    /**
     * When false, neither the choice letters nor the reply answer are shown.
     */
    private boolean showAnswer;
    /**
     * The list that the WebView touch listeners tell to stop or resume intercepting touch events.
     */
    private ListView listView;

    public PaperPreAdapter(Activity context, List<CommunalProto.ContentPb> contentPbList, String _addPath, boolean _showAnswer, ListView _listView) {
        this.context = context;
        contentPbs = contentPbList;
        addPath = _addPath;
        showAnswer = _showAnswer;
        listView = _listView;
    }

    /**
     * Turns a correctness mask into option letters: a '1' at index i marks letter 'A' + i. For
     * "0101" the result is "BD". Only the first 12 characters are read, matching the twelve
     * option slots A to L. Null or empty input gives no letters.
     */
    public String getCorrectsAbc(String corrects) {
        // Thirteen slots: up to twelve letters plus the zero written after the loop. Only the
        // first j characters are used for the result.
        char[] letters = new char[13];
        int j = 0;
        // The i < 12 cap keeps j at most 12, so the write to letters[j] below stays inside the array.
        for (int i = 0; corrects != null && i < corrects.length() && i < 12; i++) {
            if (corrects.charAt(i) == '1') {
                // 65 is 'A', so index 0 gives 'A' and index 11 gives 'L'.
                letters[j] = (char) (65 + i);
                j++;
            }
        }
        // This zero lies outside the returned range, because the String is built from indices 0 to
        // j-1 only.
        letters[j] = 0;
        return new String(letters, 0, j);
    }

    /**
     * Widget references for one inflated paper_pre_item row. A holder is created once per inflated
     * view and reused afterwards through the view's tag.
     */
    static class ViewHolder {
        @InjectView(R.id.type)
        TextView type;
        @InjectView(R.id.num)
        TextView num;
        @InjectView(R.id.correct_tv)
        TextView correctTv;

        @InjectView(R.id.data_wv)
        WebView dataWv;
        @InjectView(R.id.data_text)
        TextView dataTv;
        @InjectView(R.id.data_iv)
        ImageView dataIv;

        @InjectView(R.id.tva_tv)
        TextView tvaTv;
        @InjectView(R.id.tva_iv)
        ImageView tvaIv;
        @InjectView(R.id.layout_a)
        RelativeLayout layoutA;
        @InjectView(R.id.tvb_tv)
        TextView tvbTv;
        @InjectView(R.id.tvb_iv)
        ImageView tvbIv;
        @InjectView(R.id.layout_b)
        RelativeLayout layoutB;
        @InjectView(R.id.tvc_tv)
        TextView tvcTv;
        @InjectView(R.id.tvc_iv)
        ImageView tvcIv;
        @InjectView(R.id.layout_c)
        RelativeLayout layoutC;
        @InjectView(R.id.tvd_tv)
        TextView tvdTv;
        @InjectView(R.id.tvd_iv)
        ImageView tvdIv;
        @InjectView(R.id.layout_d)
        RelativeLayout layoutD;
        @InjectView(R.id.tve_tv)
        TextView tveTv;
        @InjectView(R.id.tve_iv)
        ImageView tveIv;
        @InjectView(R.id.layout_e)
        RelativeLayout layoutE;
        @InjectView(R.id.tvf_tv)
        TextView tvfTv;
        @InjectView(R.id.tvf_iv)
        ImageView tvfIv;
        @InjectView(R.id.layout_f)
        RelativeLayout layoutF;
        @InjectView(R.id.tvg_tv)
        TextView tvgTv;
        @InjectView(R.id.tvg_iv)
        ImageView tvgIv;
        @InjectView(R.id.layout_g)
        RelativeLayout layoutG;
        @InjectView(R.id.tvh_tv)
        TextView tvhTv;
        @InjectView(R.id.tvh_iv)
        ImageView tvhIv;
        @InjectView(R.id.layout_h)
        RelativeLayout layoutH;
        @InjectView(R.id.tvi_tv)
        TextView tviTv;
        @InjectView(R.id.tvi_iv)
        ImageView tviIv;
        @InjectView(R.id.layout_i)
        RelativeLayout layoutI;
        @InjectView(R.id.tvj_tv)
        TextView tvjTv;
        @InjectView(R.id.tvj_iv)
        ImageView tvjIv;
        @InjectView(R.id.layout_j)
        RelativeLayout layoutJ;
        @InjectView(R.id.tvk_tv)
        TextView tvkTv;
        @InjectView(R.id.tvk_iv)
        ImageView tvkIv;
        @InjectView(R.id.layout_k)
        RelativeLayout layoutK;
        @InjectView(R.id.tvl_tv)
        TextView tvlTv;
        @InjectView(R.id.tvl_iv)
        ImageView tvlIv;
        @InjectView(R.id.layout_l)
        RelativeLayout layoutL;

        @InjectView(R.id.option_data)
        LinearLayout optionData;
        @InjectView(R.id.option_correct)
        LinearLayout optionCorrect;

        @InjectView(R.id.correct_wv)
        WebView correctWv;

        @InjectView(R.id.reply_correct)
        LinearLayout replyCorrect;

        @InjectView(R.id.content_layout)
        LinearLayout contentLayout;

        /**
         * The inject call fills every annotated field; getView reads only holders that were built
         * here.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public int getCount() {
        return contentPbs.size();
    }

    @Override
    public Object getItem(int position) {
        return contentPbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final copy of position so that the click listener below can rebuild this row's option
        // file names.
        final int pos = position;
        View view = convertView;
        CommunalProto.ContentPb dataBean = contentPbs.get(position);
        ViewHolder holder = null;
        // A row is inflated only when there is no view to recycle. The holder is stored under the
        // resource id key R.id.type1, and the same key must be used to read it back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.paper_pre_item, null, false);
            holder = new ViewHolder(view);
            view.setTag(R.id.type1, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.type1);
        }
        // Background and text color are set on every bind, so all rows, recycled or not, get the
        // same label style.
        holder.type.setBackgroundResource(R.drawable.act_type_option);
        holder.type.setTextColor(Color.parseColor("#EE737F"));
        // Label choice: a choice question gets the mult or only string according to its isMult
        // flag, a reply question gets the reply string, and every other type gets the data string.
        holder.type.setText(dataBean.getContentType() == CommunalProto.ContentType.OPTION_QUESTION ?
                (dataBean.getOptionContent().getIsMult() ? context.getString(R.string.mult) : context.getString(R.string.only)) :
                dataBean.getContentType() == CommunalProto.ContentType.REPLY_QUESTION ?
                        context.getString(R.string.reply) : context.getString(R.string.data));
        // The number is one-based: position 0 prints "1、 ".
        holder.num.setText((position + 1) + "、 ");
        // Cleared here so a recycled row never shows the previous row's answer letters. Only the
        // choice branch with showAnswer writes it again.
        holder.correctTv.setText("");
        // While a gesture on the data WebView is in progress, the ListView is told not to
        // intercept it, so pinches and drags reach the WebView. On ACTION_UP interception is
        // allowed again. A new listener replaces the old one on every bind.
        holder.dataWv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listView.requestDisallowInterceptTouchEvent(false);
                } else {
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                return false;//返回false,事件继续响应;
            }
        });
        // H5 content: zoom is enabled with the on-screen zoom buttons hidden. The markup is then
        // loaded either from the row's local .h5 file or from the inline data string.
        if (dataBean.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_H5) {
            holder.dataTv.setVisibility(View.GONE);
            holder.dataIv.setVisibility(View.GONE);
            holder.dataWv.setVisibility(View.VISIBLE);
            WebSettings settings = holder.dataWv.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);

            if (dataBean.getDataResource().getStorageType() == CommunalProto.StorageType.LOCAL_FILE) {
                // The file name uses the one-based row number, so position 2 reads addPath +
                // "/data3.h5". It is loaded only when the file exists and is not empty.
                File h5File = new File(addPath + "/data" + (position + 1) + ".h5");
                if (h5File.exists() && h5File.length() > 0) {
                    holder.dataWv.loadDataWithBaseURL(null, Utils.readH5File(h5File.getAbsolutePath()), "text/html", "UTF-8", null);
                }
            } else {
                // Inline markup is loaded with the h5_head string resource placed before it.
                holder.dataWv.loadDataWithBaseURL(null,
                        context.getString(R.string.h5_head) + dataBean.getDataResource().getData(), "text/html", "UTF-8", null);
            }
        } else if (dataBean.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_TEXT) {
            holder.dataTv.setVisibility(View.VISIBLE);
            holder.dataIv.setVisibility(View.GONE);
            holder.dataWv.setVisibility(View.GONE);
            holder.dataTv.setText(dataBean.getDataResource().getData());
        } else {
            // Any MIME type other than H5 and TEXT is treated as an image read from the row's
            // dataN.jpg file. The inline data string is not used in this case.
            holder.dataTv.setVisibility(View.GONE);
            holder.dataIv.setVisibility(View.VISIBLE);
            holder.dataWv.setVisibility(View.GONE);

            File imageFile = new File(addPath + "/data" + (position + 1) + ".jpg");
            // Cleared first, so a missing or empty file leaves the view blank instead of showing
            // the previous row's picture.
            holder.dataIv.setImageBitmap(null);

            if (imageFile.exists() && imageFile.length() > 0) {
                holder.dataIv.setImageBitmap(BitmapFactory.decodeFile(addPath + "/data" + (position + 1) + ".jpg"));
            }
        }
        // Choice question: the option answer area is shown and the reply area hidden. Whether the
        // letters stay visible is decided by showAnswer after the options are laid out.
        if(dataBean.getContentType() == CommunalProto.ContentType.OPTION_QUESTION) {
            holder.optionCorrect.setVisibility(View.VISIBLE);
            holder.replyCorrect.setVisibility(View.GONE);

            // With no options the whole option block is hidden. Otherwise the twelve slots are
            // gathered into three parallel lists, so index i refers to letter 'A' + i in the
            // layouts, text views and image views alike.
            if (dataBean.getOptionContent().getOptionsCount() > 0) {
                holder.optionData.setVisibility(View.VISIBLE);
                List<RelativeLayout> Layouts = new ArrayList<>();
                Layouts.add(holder.layoutA);
                Layouts.add(holder.layoutB);
                Layouts.add(holder.layoutC);
                Layouts.add(holder.layoutD);
                Layouts.add(holder.layoutE);
                Layouts.add(holder.layoutF);
                Layouts.add(holder.layoutG);
                Layouts.add(holder.layoutH);
                Layouts.add(holder.layoutI);
                Layouts.add(holder.layoutJ);
                Layouts.add(holder.layoutK);
                Layouts.add(holder.layoutL);
                List<TextView> tvs = new ArrayList<>();
                tvs.add(holder.tvaTv);
                tvs.add(holder.tvbTv);
                tvs.add(holder.tvcTv);
                tvs.add(holder.tvdTv);
                tvs.add(holder.tveTv);
                tvs.add(holder.tvfTv);
                tvs.add(holder.tvgTv);
                tvs.add(holder.tvhTv);
                tvs.add(holder.tviTv);
                tvs.add(holder.tvjTv);
                tvs.add(holder.tvkTv);
                tvs.add(holder.tvlTv);
                List<ImageView> iivs = new ArrayList<>();
                iivs.add(holder.tvaIv);
                iivs.add(holder.tvbIv);
                iivs.add(holder.tvcIv);
                iivs.add(holder.tvdIv);
                iivs.add(holder.tveIv);
                iivs.add(holder.tvfIv);
                iivs.add(holder.tvgIv);
                iivs.add(holder.tvhIv);
                iivs.add(holder.tviIv);
                iivs.add(holder.tvjIv);
                iivs.add(holder.tvkIv);
                iivs.add(holder.tvlIv);
                // All twelve slots are hidden first and then only the first getOptionsCount() are
                // shown, so slots left over from a recycled row stay hidden. For example, with 4
                // options, A to D are shown and E to L are gone.
                for (int i = 0; i < Layouts.size(); i++) {
                    Layouts.get(i).setVisibility(View.GONE);
                }
                for (int i = 0; i < dataBean.getOptionContent().getOptionsCount(); i++) {
                    Layouts.get(i).setVisibility(View.VISIBLE);
                    CommunalProto.OptionItemPb item = dataBean.getOptionContent().getOptions(i);
                    // Text options show their data string. Any other MIME type uses an image file
                    // named after the option letter and the row.
                    if (item.getDataResource().getMimeType() == CommunalProto.MimeType2.MT_TEXT) {
                        tvs.get(i).setVisibility(View.VISIBLE);
                        iivs.get(i).setVisibility(View.GONE);
                        tvs.get(i).setText(item.getDataResource().getData());
                    } else {
                        tvs.get(i).setVisibility(View.GONE);
                        iivs.get(i).setVisibility(View.VISIBLE);
                        String path1 = "";
                        // The name is the letter for index i followed by the one-based row number:
                        // i = 1 at position 2 gives datab3.jpg. The chain covers indices 0 to 11.
                        if (i == 0) {
                            path1 = addPath + "/dataa" + (position + 1) + ".jpg";
                        } else if (i == 1) {
                            path1 = addPath + "/datab" + (position + 1) + ".jpg";
                        } else if (i == 2) {
                            path1 = addPath + "/datac" + (position + 1) + ".jpg";
                        } else if (i == 3) {
                            path1 = addPath + "/datad" + (position + 1) + ".jpg";
                        } else if (i == 4) {
                            path1 = addPath + "/datae" + (position + 1) + ".jpg";
                        } else if (i == 5) {
                            path1 = addPath + "/dataf" + (position + 1) + ".jpg";
                        } else if (i == 6) {
                            path1 = addPath + "/datag" + (position + 1) + ".jpg";
                        } else if (i == 7) {
                            path1 = addPath + "/datah" + (position + 1) + ".jpg";
                        } else if (i == 8) {
                            path1 = addPath + "/datai" + (position + 1) + ".jpg";
                        } else if (i == 9) {
                            path1 = addPath + "/dataj" + (position + 1) + ".jpg";
                        } else if (i == 10) {
                            path1 = addPath + "/datak" + (position + 1) + ".jpg";
                        } else if (i == 11) {
                            path1 = addPath + "/datal" + (position + 1) + ".jpg";
                        }
                        // Final copies so that the anonymous click listener can capture them.
                        final String path = path1;
                        File imageFile = new File(path);
                        final List<ImageView> finalIivs = iivs;
                        final int finalI = i;
                        // The picture and click handler are cleared before the existence check, so
                        // a recycled slot never keeps a stale image or opens another row's images.
                        iivs.get(i).setImageBitmap(null);
                        iivs.get(i).setOnClickListener(null);
                        // Only slots whose file exists get a bitmap and become clickable.
                        if (imageFile.exists()) {
                            iivs.get(i).setImageBitmap(BitmapFactory.decodeFile(path));
                            iivs.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // On click, this collects the row's option images in letter
                                    // order from A to L, keeping only files that exist, and opens
                                    // the viewer at the clicked one.
                                    Intent intent = new Intent(context, ImageViewActivity2.class);
                                    ArrayList<String> files = new ArrayList<>();
                                    File optionImage = new File(addPath + "/dataa" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/dataa" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datab" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datab" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datac" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datac" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datad" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datad" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datae" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datae" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/dataf" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/dataf" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datag" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datag" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datah" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datah" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datai" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datai" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/dataj" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/dataj" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datak" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datak" + (pos + 1) + ".jpg");
                                    }
                                    optionImage = new File(addPath + "/datal" + (pos + 1) + ".jpg");
                                    if(optionImage.exists()){
                                        files.add(addPath + "/datal" + (pos + 1) + ".jpg");
                                    }
                                    // Finds the clicked path in files. For example, if only A and
                                    // C have images in row 3, files is [dataa3.jpg, datac3.jpg]
                                    // and clicking C gives 1. It stays 0 if the path is not found.
                                    int pos1 = 0;
                                    for(int i = 0; i < files.size(); i++){
                                        if(files.get(i).equals(path)){
                                            pos1 = i;
                                        }
                                    }
                                    // The image list and start index are passed as the extras
                                    // "files" and "index". The clicked image view is the shared
                                    // element named "sharedView" for the transition.
                                    intent.putExtra("files", files);
                                    intent.putExtra("index", pos1);
                                    ActivityOptionsCompat options = ActivityOptionsCompat.
                                            makeSceneTransitionAnimation(context, finalIivs.get(finalI), "sharedView");
                                    context.startActivity(intent, options.toBundle());
                                }
                            });
                        }
                    }
                }
            } else {
                holder.optionData.setVisibility(View.GONE);
            }
            if (showAnswer) {
                holder.optionCorrect.setVisibility(View.VISIBLE);
                // The letters come from the corrects mask through getCorrectsAbc, so "0110" shows
                // "BC".
                holder.correctTv.setText(getCorrectsAbc(dataBean.getOptionContent().getCorrects()));
            } else {
                holder.optionCorrect.setVisibility(View.GONE);
            }
        } else if(dataBean.getContentType() == CommunalProto.ContentType.REPLY_QUESTION){
            holder.optionData.setVisibility(View.GONE);
            holder.optionCorrect.setVisibility(View.GONE);
            if(dataBean.getReplyContent().hasCorrect() && showAnswer){
                holder.replyCorrect.setVisibility(View.VISIBLE);
                // Same touch handling as the data WebView, so the answer can be zoomed and
                // scrolled inside the list.
                holder.correctWv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            listView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            listView.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;//返回false,事件继续响应;
                    }
                });
                WebSettings settings = holder.correctWv.getSettings();
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setDisplayZoomControls(false);

                // A local answer is read from the row's correctN.h5 file (one-based N) and loaded
                // only if the file is not empty. Otherwise the correct answer's data string is
                // loaded after the h5_head prefix.
                if(dataBean.getReplyContent().getCorrect().getStorageType() == CommunalProto.StorageType.LOCAL_FILE){
                    File correctFile = new File(addPath + "/correct" + (position + 1) + ".h5");
                    if(correctFile.exists() && correctFile.length() > 0 ){
                        holder.correctWv.loadDataWithBaseURL(null, Utils.readH5File(correctFile.getAbsolutePath()), "text/html", "UTF-8", null);
                    }
                }else{
                    holder.correctWv.loadDataWithBaseURL(null, context.getString(R.string.h5_head)
                            + dataBean.getReplyContent().getCorrect().getData(), "text/html", "UTF-8", null);
                }
            }else{
                holder.replyCorrect.setVisibility(View.GONE);
            }
        }else{
            // Any other content type shows only the label, the number and the data area; all
            // option and answer areas are hidden.
            holder.optionData.setVisibility(View.GONE);
            holder.optionCorrect.setVisibility(View.GONE);
            holder.replyCorrect.setVisibility(View.GONE);
        }
        // The returned view carries its holder tag, so it is ready to be reused.
        return view;
    }
}
