/*
 * Lists the members of a plan team, one row each, showing name, account, three flag icons and an
 * avatar, with a per-row menu whose edit and remove buttons call back to the UpdatePlanTeamAdapter
 * given to the constructor. Avatars are read from a per-user folder when present; otherwise the
 * default icon is shown and the file is downloaded. pendingHeads ties each avatar ImageView to the
 * head id it is waiting for, so a finished download is shown only if that view still belongs to
 * the same member. getView and the download callback both touch pendingHeads on the UI thread.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PlanMemberAdapter extends BaseAdapter {
    private Activity context;
    private List<TeacherProto.TPlanMemberPb> memberPbs;
    private IatApplication iApp;
    private UpdatePlanTeamAdapter callBack;
    /**
     * Keyed by the recycled avatar ImageView, valued by the head id whose download that view
     * should show; an entry is added only when a download starts and removed on rebind or when the
     * matching download finishes.
     */
    private HashMap<ImageView, Long> pendingHeads = new HashMap<ImageView, Long>();

    public interface UpdatePlanTeamAdapter {
        void edit(TeacherProto.TPlanMemberPb memberPb);

        void remove(TeacherProto.TPlanMemberPb memberPb);
    }

    public PlanMemberAdapter(Activity context, List<TeacherProto.TPlanMemberPb> memberPbs, IatApplication iApp, UpdatePlanTeamAdapter callBack) {
        this.context = context;
        this.memberPbs = memberPbs;
        this.iApp = iApp;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return memberPbs.size();
    }

    @Override
    public Object getItem(int position) {
        return memberPbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final TeacherProto.TPlanMemberPb memberPb = memberPbs.get(i);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plan_member_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.teaName.setText(memberPb.getTruename());
        holder.account.setText(memberPb.getAccount());
        // Each flag picks its enabled or disabled drawable on every bind, so a recycled row never
        // keeps a previous member's icons.
        holder.editIcon.setImageResource(memberPb.getEdit() ? R.drawable.member_edit : R.drawable.member_no_edit);
        holder.publicIcon.setImageResource(memberPb.getSetPublic() ? R.drawable.set_public : R.drawable.no_set_public);
        holder.addIcon.setImageResource(memberPb.getInvite() ? R.drawable.add_member : R.drawable.no_add_member);

        // Dropping this view's entry first discards interest in any download started for the
        // member it showed before: a view waiting on head 7, rebound to a member whose file
        // exists, has no entry left, so head 7 finishing later is ignored.
        pendingHeads.remove(holder.teaHead);
        if (memberPb.getHeadImg() != null && memberPb.getHeadImg().getId() > 0) {
            // The cached path is userDataPath/memberHead/id.data, with getData as the extension; a
            // missing head image or an id of 0 or less falls to the default icon below.
            File file = new File(iApp.getUserDataPath() + "/memberHead/" + memberPb.getHeadImg().getId() + "." + memberPb.getHeadImg().getData());
            if (file.exists()) {
                // Glide's disk cache is off, so the image comes from this file on each load.
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_tea_icon).centerCrop().placeholder(R.drawable.s_default_tea_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.teaHead);
            } else {
                Glide.with(iApp.getAppContext()).load(R.drawable.s_default_tea_icon).into(holder.teaHead);
                // The entry is recorded before downFile starts so the completion callback has
                // something to compare against.
                pendingHeads.put(holder.teaHead, memberPb.getHeadImg().getId());
                downFile(file, memberPb.getHeadImg().getId(), holder.teaHead);
            }
        } else {
            Glide.with(iApp.getAppContext()).load(R.drawable.s_default_tea_icon).into(holder.teaHead);
        }

        // Listeners are replaced on every bind so they capture this row's memberPb and holder. Each
        // bind starts with the menu closed; afterwards only these clicks change its visibility.
        holder.edit.setVisibility(View.GONE);
        holder.remove.setVisibility(View.GONE);
        holder.del.setVisibility(View.GONE);
        holder.more.setVisibility(View.VISIBLE);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.edit.setVisibility(View.VISIBLE);
                holder.remove.setVisibility(View.VISIBLE);
                holder.del.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.GONE);
            }
        });

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.edit.setVisibility(View.GONE);
                holder.remove.setVisibility(View.GONE);
                holder.del.setVisibility(View.GONE);
                holder.more.setVisibility(View.VISIBLE);
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.edit(memberPb);
            }
        });

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.remove(memberPb);
            }
        });


        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.tea_head)
        ImageView teaHead;
        @InjectView(R.id.tea_name)
        TextView teaName;
        @InjectView(R.id.look_icon)
        ImageView lookIcon;
        @InjectView(R.id.edit_icon)
        ImageView editIcon;
        @InjectView(R.id.public_icon)
        ImageView publicIcon;
        @InjectView(R.id.add_icon)
        ImageView addIcon;
        @InjectView(R.id.account)
        TextView account;
        @InjectView(R.id.edit)
        ImageView edit;
        @InjectView(R.id.remove)
        ImageView remove;
        @InjectView(R.id.del)
        ImageView del;
        @InjectView(R.id.more)
        ImageView more;
        @InjectView(R.id.item_clazz)
        LinearLayout itemClazz;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Downloads one avatar to file using a request built by Utils.centerToBytes from code 200002
     * and a FileDownload message with the head id.
     */
    private void downFile(final File file, final long headId, final ImageView imageView) {
        HashMap<String, Object> headMap = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(headId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, headMap, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // The result is handled on the UI thread, where Glide loads into views and where
                // getView also reads and writes pendingHeads.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Long pending = pendingHeads.get(imageView);
                        // The image is applied only if the view still waits for this exact id: if
                        // it was rebound to head 9 while head 7 downloaded, pending is 9 and the
                        // result for 7 is dropped; a null entry means it was rebound with no
                        // download pending.
                        if (pending == null || pending.longValue() != headId) {
                            return;
                        }
                        // Removing the entry before loading means a second completion for the same
                        // id finds nothing and returns.
                        pendingHeads.remove(imageView);
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_tea_icon).placeholder(R.drawable.s_default_tea_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });

            }

            @Override
            public void onFailed() {

            }
        });
    }

}
