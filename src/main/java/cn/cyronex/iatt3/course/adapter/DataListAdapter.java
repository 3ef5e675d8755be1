/*
 * Binds one DataItem to each row of a file list. Directory entries get a folder icon and no time.
 * Other entries get an icon chosen by MIME type, or by file extension for documents, plus their
 * creation time. Times are formatted with a per-adapter SimpleDateFormat.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.DataItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DataListAdapter extends CommonAdapter<DataItem> {

    /**
     * One formatter is built per adapter and reused for every row. It renders epoch milliseconds
     * as yyyy-MM-dd.
     */
    private SimpleDateFormat ymd;

    public DataListAdapter(Context context, List<DataItem> datas, int layoutId) {
        super(context, datas, layoutId);
        this.ymd = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void convert(ViewHolder holder, DataItem item, Context context) {
        ImageView iconView = (ImageView) holder.getView(R.id.data_icon);
        TextView nameView = (TextView) holder.getView(R.id.data_name);
        TextView timeView = (TextView) holder.getView(R.id.time);
        // 38100: directory entry
        if(item.getType() == 38100){
            iconView.setImageResource(R.drawable.data_dir);
            nameView.setText(item.getTitle());
            // The time text is overwritten with an empty string, so no earlier value stays visible
            // on a directory row.
            timeView.setText("");
        }else{
            nameView.setText(item.getTitle());
            // The icon is cleared first. Any MIME type not handled below, or a document with no
            // matching extension, then leaves the icon empty rather than showing a stale one.
            iconView.setImageDrawable(null);
            // mime types: 3 documents, 2 images, 4/5 audio and video
            if(item.getDataId().getMimeType() == 3){
                // endsWith is case-sensitive, so "REPORT.PDF" matches nothing. A document that
                // matches no extension shows no icon.
                if(item.getTitle().endsWith("doc") || item.getTitle().endsWith("docx")){
                    iconView.setImageResource(R.drawable.data_word);
                }else if(item.getTitle().endsWith("xls") || item.getTitle().endsWith("xlsx")){
                    iconView.setImageResource(R.drawable.data_excel);
                }else if(item.getTitle().endsWith("ppt") || item.getTitle().endsWith("pptx")){
                    iconView.setImageResource(R.drawable.data_ppt);
                }else if(item.getTitle().endsWith("pdf")){
                    iconView.setImageResource(R.drawable.data_pdf);
                }
            }else if(item.getDataId().getMimeType() == 2){
                iconView.setImageResource(R.drawable.data_pic);
            }else if(item.getDataId().getMimeType() == 5 || item.getDataId().getMimeType() == 4){
                iconView.setImageResource(R.drawable.data_video);
            }
            // Zero or negative times show empty text. A positive value is taken as epoch
            // milliseconds and shown as a date such as 2024-03-05.
            timeView.setText(item.getTime() > 0 ? ymd.format(new Date(item.getTime())) : "");
        }
    }
}
