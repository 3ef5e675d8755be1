/*
 * Shows the members of Course.current in a list: teachers and assistants in a fixed header, and
 * filtered students in the rows below. onCreate loads every member once into allMembers. It fills
 * members with the students for the current view, hands that list to the adapter, and builds the
 * header from allMembers. Afterwards onResume and the tab clicks clear members and refill it from
 * the same snapshot according to curType, then notify the adapter. Head pictures are read from a
 * per-member file under the user data path, or downloaded there first when the file is missing.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.adapter.MemberListAdapter;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.member_list)
    ListView memberList;
    @InjectView(R.id.curr_stu)
    TextView currStu;
    @InjectView(R.id.history_stu)
    TextView historyStu;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.stu_layout)
    LinearLayout stuLayout;

    private MemberListAdapter adapter;

    /**
     * Students currently shown in the rows. It is only cleared and refilled in place, so the same
     * list object is used for the whole life of the activity.
     */
    private List<Member> members;
    /**
     * 0 means the current-students view and 1 the history view. Only the tab clicks change it
     * after onCreate, and onResume reads it to rebuild the same view.
     */
    private int curType;
    /**
     * Snapshot of every member of the course, loaded once in onCreate. All later filtering works
     * on it, so onResume does not read the database again.
     */
    private List<Member> allMembers;
    private IatApplication iApp;

    /**
     * Requests file fileId from the server (request code 200002, wrapped by Utils.centerToBytes)
     * and saves it to file. That is the same path initHead checked, so the next build of the
     * header finds it cached. On failure nothing is done, and headImg keeps whatever it already
     * shows.
     */
    private void downFile(final File file, long fileId, final ImageView headImg) {
        CommunalProto.FileDownload request = CommunalProto.FileDownload.newBuilder()
                .setId(fileId)
                .build();

        // 200002: file download request
        HashMap<String, Object> paramMap = Utils.centerToBytes(200002, request.toByteArray());

        MyHttpUtils.getInstance().downFile(iApp, paramMap, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                // runOnUiThread moves the Glide call onto the main thread, which Glide requires
                // for into().
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Glide's disk cache is off because the saved file is itself the cache.
                        // This path uses the loading picture as placeholder and error image and
                        // does no centerCrop, unlike the branch for files that already exist.
                        Glide.with(iApp.getAppContext())
                                .load(file).error(R.drawable.s_pic_loading)
                                .placeholder(R.drawable.s_pic_loading)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(headImg);
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Builds one vertical group: a teacher title and the teacher rows, then an assistant title and
     * the assistant rows, then a student title. The group is added as the list header.
     */
    private void initHead(List<Member> mems) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        LinearLayout headGroup = new LinearLayout(this);
        headGroup.setOrientation(LinearLayout.VERTICAL);
        headGroup.setLayoutParams(lp);
        // Counts the teacher rows. The count later decides where the assistant title is inserted.
        int tcount = 0;
        for (int i = 0; i < mems.size(); i++) {
            // 19000: teacher
            if (mems.get(i).getRole() == 19000) {
                final Member member = mems.get(i);
                tcount++;
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.s_member_item, null);
                final ImageView headImg = (ImageView) item.findViewById(R.id.member_img);
                ImageView goFow = (ImageView) item.findViewById(R.id.go_fow);
                TextView name = (TextView) item.findViewById(R.id.member_name);
                TextView nickname = (TextView) item.findViewById(R.id.member_nickname);
                // Teacher rows hide the go_fow arrow. Assistant rows below keep it.
                goFow.setVisibility(View.GONE);
                name.setText(member.getTruename());
                if (Utils.isNoEmpty(member.getNickname())) {
                    nickname.setText(member.getNickname());
                }
                // Only members whose head data has a positive id get a picture load. Others keep
                // the item layout's image as it is.
                if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                    // The path is userDataPath/memberHead/<dataId>.<data>, so getData() serves as
                    // the file extension. For example, id 42 with data "png" gives
                    // .../memberHead/42.png.
                    final File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                    if (file.exists()) {// 判断这个文件存在不存在
                        Glide.with(iApp.getAppContext())
                                .load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                                .placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(headImg);
                    } else {
                        downFile(file, member.getHeadData().getDataId(), headImg);
                    }
                }
                headGroup.addView(item);
            }// end if
        }// end for

        if (tcount > 0) {
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView teaTitle = new TextView(this);
            teaTitle.setPadding(25, 25, 25, 25);
            teaTitle.setTextSize(16);
            teaTitle.setBackgroundResource(R.color.back_ground);
            teaTitle.setText(getString(R.string.teacher));
            teaTitle.setLayoutParams(titleParams);
            // Inserted at index 0 after the teacher rows were appended, so the title sits above
            // them.
            headGroup.addView(teaTitle, 0);
        }

        // Assistant rows are appended after the teacher rows and before any title for them exists.
        int tacount = 0;
        for (int i = 0; i < mems.size(); i++) {
            // 19001: teaching assistant
            if (mems.get(i).getRole() == 19001) {
                final Member member = mems.get(i);
                tacount++;
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.s_member_item, null);
                final ImageView headImg = (ImageView) item.findViewById(R.id.member_img);
                TextView name = (TextView) item.findViewById(R.id.member_name);
                TextView nickname = (TextView) item.findViewById(R.id.member_nickname);
                name.setText(member.getTruename());
                if (Utils.isNoEmpty(member.getNickname())) {
                    nickname.setText(member.getNickname());
                }
                if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                    final File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                    if (file.exists()) {// 判断这个文件存在不存在
                        Glide.with(iApp.getAppContext())
                                .load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                                .placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(headImg);
                    } else {
                        downFile(file, member.getHeadData().getDataId(), headImg);
                    }
                }
                headGroup.addView(item);
            }// end if
        }// end for

        if (tacount > 0) {
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView teaTitle = new TextView(this);
            teaTitle.setPadding(25, 25, 25, 25);
            teaTitle.setTextSize(16);
            teaTitle.setBackgroundResource(R.color.back_ground);
            teaTitle.setText(getString(R.string.zhujiao));
            teaTitle.setLayoutParams(titleParams);
            // With 2 teachers, the group holds the title at index 0 and the teachers at 1 and 2,
            // and the assistants start at 3. Inserting at tcount + 1 = 3 puts this title just
            // above the first assistant. With no teachers, the assistants start at 0.
            if (tcount > 0) {
                headGroup.addView(teaTitle, tcount + 1);
            } else {
                headGroup.addView(teaTitle, 0);
            }
        }

        // Tests the filtered members field, not mems. The student title appears only if the list
        // has students when this runs, and it stays even if a later tab change empties the list.
        if (members.size() > 0) {
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView stuTitle = new TextView(this);
            stuTitle.setPadding(25, 25, 25, 25);
            stuTitle.setTextSize(16);
            stuTitle.setBackgroundResource(R.color.back_ground);
            stuTitle.setText(getString(R.string.student));
            stuTitle.setLayoutParams(titleParams);
            headGroup.addView(stuTitle);
        }
        // The whole group becomes one list header, so list position 0 is the header and the
        // adapter's rows start at position 1.
        memberList.addHeaderView(headGroup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.member_list_activity);
        // Must run before stuLayout, line or any other injected view is used below.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        members = new ArrayList<Member>();
        curType = 0;
        // Course.current must already be set when this screen opens. Its members are read through
        // the application's database manager.
        allMembers = Course.current.getMembers(iApp.getEachDBManager());
        // 18001: course type with current/history student tabs
        if (Course.current.getCourseType() == 18001) {
            // Only this course type shows the tabs and divider, and the list starts on current
            // students.
            stuLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            for (int i = 0; i < allMembers.size(); i++) {
                // 19002: student, 20301: current member
                if (allMembers.get(i).getRole() == 19002
                        && allMembers.get(i).getStatus() == 20301) {
                    members.add(allMembers.get(i));
                }//end if
            }
        } else {
            // Other course types have no tabs and list every student whatever their status.
            stuLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            for (int i = 0; i < allMembers.size(); i++) {
                if (allMembers.get(i).getRole() == 19002) {
                    members.add(allMembers.get(i));
                }//end if
            }
        }
        adapter = new MemberListAdapter(MemberListActivity.this, members, R.layout.s_member_item, iApp);
        memberList.setAdapter(adapter);
        // Gets every member, not members, because the header needs the teachers and assistants
        // that members never holds.
        initHead(allMembers);
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                ListView listView = (ListView) parent;
                // Tapping the header yields no item, so Member.current becomes null and nothing
                // opens. For a row, the member is passed in the static Member.current, not in the
                // intent.
                Member.current = (Member) listView.getItemAtPosition(position);
                if (Member.current == null)
                    return;

                Intent intent;
                // Picks the detail screen with the same course type test that decides whether the
                // tabs are shown.
                if (Course.current.getCourseType() == 18001) {
                    intent = new Intent(MemberListActivity.this, MemberCountActivity2.class);
                } else {
                    intent = new Intent(MemberListActivity.this, MemberCountActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the rows for the active view each time the screen comes back. For curType 0,
        // the status test is skipped when the course type is not 18001, which matches onCreate's
        // unfiltered branch.
        members.clear();
        if (curType == 0) {
            for (int i = 0; i < allMembers.size(); i++) {
                if (allMembers.get(i).getRole() == 19002
                        && (allMembers.get(i).getStatus() == 20301 || Course.current.getCourseType() != 18001)) {
                    members.add(allMembers.get(i));
                }//end if
            }
        } else {
            for (int i = 0; i < allMembers.size(); i++) {
                // 20305: former member
                if (allMembers.get(i).getRole() == 19002
                        && allMembers.get(i).getStatus() == 20305) {
                    members.add(allMembers.get(i));
                }//end if
            }
        }
        // The list was changed in place, so the adapter has to be told to redraw.
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.img_back, R.id.curr_stu, R.id.history_stu})
    public void onViewClicked(View view) {
        // Every bound clickable view arrives here, and the view id alone decides the action.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The chosen tab gets the filled background and white text, and the other tab the
            // plain one. The rows are then refiltered to status 20301 with no course type check,
            // since the tabs are visible only for type 18001.
            case R.id.curr_stu:
                curType = 0;
                currStu.setBackgroundResource(R.drawable.s_course_btn_left_c);
                currStu.setTextColor(Color.WHITE);
                historyStu.setBackgroundResource(R.drawable.s_course_btn_right_n);
                historyStu.setTextColor(Color.BLACK);
                members.clear();
                for (int i = 0; i < allMembers.size(); i++) {
                    if (allMembers.get(i).getRole() == 19002
                            && allMembers.get(i).getStatus() == 20301) {
                        members.add(allMembers.get(i));
                    }//end if
                }
                adapter.notifyDataSetChanged();
                break;
            // Mirrors the current tab: it swaps the tab styles and keeps only students with status
            // 20305.
            case R.id.history_stu:
                curType = 1;
                currStu.setBackgroundResource(R.drawable.s_course_btn_left_n);
                currStu.setTextColor(Color.BLACK);
                historyStu.setBackgroundResource(R.drawable.s_course_btn_right_c);
                historyStu.setTextColor(Color.WHITE);
                members.clear();
                for (int i = 0; i < allMembers.size(); i++) {
                    if (allMembers.get(i).getRole() == 19002
                            && allMembers.get(i).getStatus() == 20305) {
                        members.add(allMembers.get(i));
                    }//end if
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
