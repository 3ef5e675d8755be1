/*
 * Shows lesson sign-in state as an expandable list. Each group in stus is one list of
 * LessonSignStu. getGroupView labels group 0 with no_sign, group 1 with late_zao_tui and any later
 * group with signed, and adds a member count and an expand arrow. getChildView looks up each
 * student's Member, loads the head image through the same tag-guarded download as downFile, and
 * fills the name, account, sign time and type. A tap either toggles the row's check and tells
 * SignCallBack whether any row in any group is now checked, or, when selection is off, asks the
 * callback to show a dialog for that one member. setCanSelect only changes the flag: checkbox
 * visibility follows it when rows are bound again, while tap handlers read it at tap time.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.LessonSignStu;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StudentSignListAdapter extends BaseExpandableListAdapter {
    /**
     * The outer index is the group position. getChild and getChildrenCount treat a null inner list
     * as having no children.
     */
    private List<List<LessonSignStu>> stus;
    private Activity context;
    private IatApplication iApp;
    SimpleDateFormat dateFormat;
    private SignCallBack callBack;
    private boolean canSelect;//是否可以选择

    public StudentSignListAdapter(List<List<LessonSignStu>> stus, Activity context, IatApplication iApp, SignCallBack callBack) {
        this.stus = stus;
        this.context = context;
        this.iApp = iApp;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.callBack = callBack;
    }

    /**
     * showSet is called after a tap leaves at least one row checked and dissSet when none is.
     * showDialog gets a one-element list holding the tapped member's id.
     */
    public interface SignCallBack {
        void dissSet();

        void showSet();

        void showDialog(List<Long> memberIds);
    }

    /**
     * Downloads the head file, then loads it into imageView on the UI thread only if the view's
     * R.id.stu_head tag still equals saveFile. On failure nothing happens, so the default icon set
     * at bind stays.
     */
    private void downFile(final File saveFile, long dataId, final ImageView imageView) {
        HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());

        MyHttpUtils.getInstance().downFile(iApp, map, saveFile, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!saveFile.equals(imageView.getTag(R.id.stu_head))) {
                            return;
                        }
                        Glide.with(iApp.getAppContext()).load(saveFile).error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return stus.get(groupPosition) != null ? stus.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final LessonSignStu lessonSignStu = stus.get(groupPosition).get(childPosition);

        final SViewHolder holder;
        if (convertView == null) {
            // The item is inflated without a parent, and the holder is kept in the view tag for
            // reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.student_item, null, false);
            holder = new SViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SViewHolder) convertView.getTag();
        }

        Member member = Course.current.getMember(lessonSignStu.getMemberId(),iApp.getEachDBManager());
        // Clearing the tag makes a download still pending for this view's previous row fail its
        // check in downFile.
        holder.stuHead.setTag(R.id.stu_head, null);


        if (member != null && member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
            // The file name is the data id plus getData() as the extension, under memberHead in
            // the user data path.
            File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
            if (file.exists()) {
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop().placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.stuHead);
            } else {
                // The holder's ImageView is captured now, and the image is loaded into it when the
                // download ends, unless the row has been bound to another head since.
                holder.stuHead.setTag(R.id.stu_head, file);
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).into(holder.stuHead);
                downFile(file, member.getHeadData().getDataId(), holder.stuHead);
            }
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_stu_icon).into(holder.stuHead);
        }

        // Text, checkbox and click handling are set only when the member is known; for an unknown
        // member they are cleared and the row takes no taps.
        if (member != null) {

            holder.studentName.setText(member.getTruename());
            holder.studentId.setText(member.getAccount());
            // The sign time is in epoch milliseconds, and 0 or less shows "--".
            if (lessonSignStu.getOnceSign() > 0) {
                String s = dateFormat.format(new Date(lessonSignStu.getOnceSign()));
                // The first 10 characters of the formatted value are the yyyy-MM-dd part, so
                // substring(10) keeps the space and HH:mm, for example " 08:05".
                holder.signinTime.setText(s.substring(10));
            } else {
                holder.signinTime.setText("--");
            }
            holder.signinType.setText(lessonSignStu.getSignType(context));
            // The checkbox is set from the model's check flag, so a recycled row shows this
            // student's state and not the previous one's.
            holder.signinCheckBox.setChecked(lessonSignStu.isCheck());
            if (canSelect) {
                holder.signinCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.signinCheckBox.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so it captures this row's lessonSignStu and
            // holder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示批量设置窗口
                    if (canSelect) {
                        // The view and the model are flipped together, so the state survives when
                        // the row is rebound.
                        if (holder.signinCheckBox.isChecked()) {
                            holder.signinCheckBox.setChecked(false);
                            lessonSignStu.setCheck(false);
                        } else {
                            holder.signinCheckBox.setChecked(true);
                            lessonSignStu.setCheck(true);
                        }
                        boolean isShowSet = false;
                        // The break leaves only the inner loop, so the remaining groups are still
                        // scanned, which doesn't change the result.
                        for (int i = 0; i < stus.size(); i++) {
                            List<LessonSignStu> list = stus.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).isCheck()) {
                                    isShowSet = true;
                                    break;
                                }
                            }
                        }
                        if (isShowSet) {
                            callBack.showSet();
                        } else {
                            callBack.dissSet();
                        }
                    } else {
                        // Outside selection mode a tap passes only this member's id to the dialog
                        // callback.
                        List<Long> lessonId = new ArrayList<>();
                        lessonId.add(lessonSignStu.getMemberId());
                        callBack.showDialog(lessonId);
                    }
                }
            });
        } else {
            holder.studentName.setText("");
            holder.studentId.setText("");
            holder.signinTime.setText("--");
            holder.signinType.setText("");
            holder.signinCheckBox.setVisibility(View.GONE);
            // Removing the listener keeps a recycled row from acting for the member it showed
            // before.
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return stus.get(groupPosition) != null ? stus.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stus.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return stus.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Holder for a group header, filled by ButterKnife from the sign_stu_item layout.
     */
    class GViewHolder {
        @InjectView(R.id.type1)
        TextView statusText;
        @InjectView(R.id.num)
        TextView numText;
        @InjectView(R.id.type2)
        ImageView arrowIcon;

        GViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }


    /**
     * Holder for a student row, filled by ButterKnife from the student_item layout.
     */
    class SViewHolder {
        @InjectView(R.id.stu_head)
        ImageView stuHead;
        @InjectView(R.id.student_name)
        TextView studentName;
        @InjectView(R.id.student_id)
        TextView studentId;
        @InjectView(R.id.signinType)
        TextView signinType;
        @InjectView(R.id.signinTime)
        TextView signinTime;
        @InjectView(R.id.signinCb)
        CheckBox signinCheckBox;


        SViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_stu_item, null, false);
            holder = new GViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GViewHolder) convertView.getTag();
        }

        // The label depends only on the group position: 0, 1, and everything after.
        if (groupPosition == 0) {
            holder.statusText.setTextColor(Color.RED);
            holder.statusText.setText(context.getString(R.string.no_sign));
        } else if (groupPosition == 1) {
            holder.statusText.setTextColor(Color.parseColor("#FF8208"));
            holder.statusText.setText(context.getString(R.string.late_zao_tui));
        } else {
            holder.statusText.setTextColor(Color.parseColor("#0B44C5"));
            holder.statusText.setText(context.getString(R.string.signed));
        }

        // The count is the group's list size followed by a fixed suffix.
        holder.numText.setText(stus.get(groupPosition).size() + "人");

        // The arrow shows s_shouqi while the group is open and s_zhankai while it is closed.
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.s_shouqi);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.s_zhankai);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; taps are handled by the click listener set on each row
        // view.
        return false;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    /**
     * Does not rebind rows; the caller must refresh the list for checkbox visibility to change.
     */
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
