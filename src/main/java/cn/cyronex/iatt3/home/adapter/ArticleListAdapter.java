/*
 * Binds articles into list rows: the title, the creator nickname with the recommend count, and up
 * to three pictures. Pictures are cached as files named "<dataId>.<data>" under filePath. A file
 * that exists is loaded with Glide, and a missing one is fetched through MyHttpUtils by downFile.
 * Rows are recycled, so convert first clears each image view's tag and resets it to the loading
 * drawable. downFile then tags the view with the file it is waiting for, and a late download draws
 * only while that tag still matches.
 */
package cn.cyronex.iatt3.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.home.bean.Article;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 文章列表adapter
 */

public class ArticleListAdapter extends CommonAdapter<Article> {
    /**
     * Kept as an Activity so the download callback can use runOnUiThread.
     */
    private Activity context;
    private IatApplication iApp;
    /**
     * Folder under which convert builds every picture's file name.
     */
    private String filePath;

    public ArticleListAdapter(Activity context, List<Article> datas, int layoutId, IatApplication iApp, String filePath) {
        super(context, datas, layoutId);
        this.context = context;
        this.iApp = iApp;
        this.filePath = filePath;
    }

    /**
     * Requests the file by its data id. Meanwhile the view shows the placeholder and is tagged with
     * the file. On success the saved file is loaded on the UI thread, because Glide's into() must
     * run there, if the view still waits for that file. On failure nothing happens, so the
     * placeholder stays.
     */
    private void downFile(Article article, final File file, long id, final ImageView imageView){
        imageView.setTag(R.id.article_iv, file);
        Glide.with(iApp.getAppContext()).load(R.drawable.s_pic_loading).into(imageView);
        CommunalProto.FileDownload fd = CommunalProto.FileDownload.newBuilder()
                .setId(id)
                .build();

        // The request is the serialized FileDownload message wrapped by Utils.centerToBytes. The
        // file argument is the target that onSuccess later loads.
        HashMap<String, Object> hm = Utils.centerToBytes(200002, fd.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, hm, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // File.equals compares path names, so a separate File object built for the
                        // same path by a later bind still counts as a match.
                        if (!file.equals(imageView.getTag(R.id.article_iv))) return;
                        // DiskCacheStrategy.NONE keeps Glide from caching a copy on disk, so the
                        // downloaded file itself is the only store.
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading)
                                .placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void convert(ViewHolder holder, Article item, Context mContext) {
        TextView title = holder.getView(R.id.article_title);
        TextView nameCnt = holder.getView(R.id.article_name_recom_cnt);
        ImageView iv = holder.getView(R.id.article_iv);
        LinearLayout iv_layout = holder.getView(R.id.art_iv_layout);
        ImageView iv1 = holder.getView(R.id.article_iv1);
        ImageView iv2 = holder.getView(R.id.article_iv2);
        ImageView iv3 = holder.getView(R.id.article_iv3);
        // A recycled row may still carry another article's tags and images. Clearing the tags
        // stops a pending download from an earlier bind from drawing into this row.
        iv.setTag(R.id.article_iv, null);
        iv1.setTag(R.id.article_iv, null);
        iv2.setTag(R.id.article_iv, null);
        iv3.setTag(R.id.article_iv, null);
        Glide.with(iApp.getAppContext()).load(R.drawable.s_pic_loading).into(iv);
        Glide.with(iApp.getAppContext()).load(R.drawable.s_pic_loading).into(iv1);
        Glide.with(iApp.getAppContext()).load(R.drawable.s_pic_loading).into(iv2);
        Glide.with(iApp.getAppContext()).load(R.drawable.s_pic_loading).into(iv3);

        File file;
        long id;
        title.setText(item.getTitle());
        // Example: nickname "A" and recommend count 3 give "A", four spaces, then the
        // teacher_recommend string formatted with 3.
        nameCnt.setText(item.getCreaterNickname() + "    " + String.format(mContext.getString(R.string.teacher_recommend), item.getRecomCnt()));

        // One or two pictures show only the first one in the large view. Three or more show the
        // first three in the strip, and any beyond the third are ignored.
        if(item.getImgs().size() > 0){
            if(item.getImgs().size() < 3){
                iv_layout.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                id = item.getImgs().get(0).getDataId();
                // A data id of 0 means there is no file to fetch, so the view keeps the loading
                // drawable.
                if (id == 0) return;

                file = new File(filePath, id + "." +item.getImgs().get(0).getData());
                if(file.exists()){
                    Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).centerCrop()
                            .placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
                    return;
                }else if(item.isPicDown()) return;

                downFile(item, file, id, iv);

            }else{
                iv.setVisibility(View.GONE);
                iv_layout.setVisibility(View.VISIBLE);
                // Each strip slot is handled on its own: a zero id leaves that slot on the
                // placeholder, and a missing file starts that slot's own download.
                id = item.getImgs().get(0).getDataId();
                if (id != 0) {
                    file = new File(filePath, id + "." + item.getImgs().get(0).getData());
                    if (file.exists()) {
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).centerCrop()
                                .placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv1);
                    } else {
                        // Only this first strip slot checks isPicDown; the second and third slots
                        // start a download whenever their file is missing.
                        if (!item.isPicDown()) {
                            downFile(item, file, id, iv1);
                        }
                    }
                }
                id = item.getImgs().get(1).getDataId();
                if (id != 0) {
                    file = new File(filePath, id + "." + item.getImgs().get(1).getData());
                    if (file.exists()) {
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).centerCrop()
                                .placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv2);
                    } else {
                        downFile(item, file, id, iv2);
                    }
                }
                id = item.getImgs().get(2).getDataId();
                if (id == 0) return;

                file = new File(filePath, id + "." +item.getImgs().get(2).getData());
                if(file.exists()){
                    Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading).centerCrop()
                            .placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv3);
                    return;
                }

                downFile(item, file, id, iv3);

            }
        }else{
            // With no pictures, both image areas are hidden and the row shows text only.
            iv.setVisibility(View.GONE);
            iv_layout.setVisibility(View.GONE);
        }
    }
}
