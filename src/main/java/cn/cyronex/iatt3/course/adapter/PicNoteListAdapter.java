/*
 * Shows one lesson's screenshots as grid cells: a thumbnail from a local file, a selection icon
 * and an overlay that marks selected items. Selection state lives in each DataResource's selected
 * flag. showSelect only controls whether the selection icon is visible, and it is set through the
 * constructor or setShowSelect by the owner. Toggling a cell's selection icon flips its item's
 * flag and posts a handler message, and the handler then redraws the whole grid.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataResource;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class PicNoteListAdapter extends BaseAdapter {
    private List<DataResource> dataResources;
    private boolean showSelect;
    private Context context;
    private String lessonPath;
    /**
     * Every message, whatever its what value, refreshes this grid. Posting it puts the refresh
     * after the click handler that sent it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
        }
    };
    /**
     * dataResources is held as given. Flags changed here are seen by anyone else holding the same
     * DataResource objects, and the reverse is also true.
     */
    public PicNoteListAdapter(Context context, List<DataResource> dataResources, boolean showSelect, String lessonPath) {
        this.context = context;
        this.dataResources = dataResources;
        this.showSelect = showSelect;
        this.lessonPath = lessonPath;
    }

    @Override
    public int getCount() {
        return dataResources.size();
    }

    @Override
    public Object getItem(int position) {
        return dataResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DataResource dataResource = dataResources.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Rows are recycled through the holder in the view tag, so every branch below must set
            // each view's state in full.
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_note_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same path scheme as the viewer's file list; if the file is absent, any pending load is
        // cleared and the placeholder is shown.
        File file = new File(lessonPath + "/" + dataResource.getDataId() + "." + dataResource.getData());
        if (file.exists()) {
            // DiskCacheStrategy.NONE writes no disk cache, so each load is decoded from the local
            // file. The loading drawable stands in both while loading and on error.
            Glide.with(context)
                    .load(file)
                    .error(R.drawable.s_pic_loading)
                    .placeholder(R.drawable.s_pic_loading)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(holder.dataImg);
        } else {
            Glide.clear(holder.dataImg);
            holder.dataImg.setImageResource(R.drawable.s_pic_loading);
        }

        // The icon's visibility comes from showSelect alone. Its image is then decided by the
        // selected flag just below, whatever the mode.
        if (showSelect) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon.setImageResource(R.drawable.pic_no_choose);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // A selected item shows the chosen icon and the dataImg2 overlay. Both are reset in the
        // else branch because recycled cells may still show a previous item's selection.
        if (dataResource.isSelected()) {
            holder.selectedIcon.setImageResource(R.drawable.pic_no_choosed);
            holder.dataImg2.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.pic_no_choose);
            holder.dataImg2.setVisibility(View.GONE);
        }

        // A new listener is bound on every redraw so that it captures this position's DataResource
        // rather than one from a recycled cell.
        holder.selectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataResource.setSelected(!dataResource.isSelected());
                handler.sendEmptyMessage(1);
            }
        });

        return convertView;
    }

    /**
     * Changes only the field. The caller must then trigger a redraw, as PicListAdapter does with
     * notifyDataSetChanged.
     */
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /**
     * Holds the three cell views, stored as the row tag and filled by ButterKnife.inject.
     */
    static class ViewHolder {
        @InjectView(R.id.data_img)
        ImageView dataImg;
        @InjectView(R.id.data_img2)
        View dataImg2;
        @InjectView(R.id.selected_icon)
        ImageView selectedIcon;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
