/*
 * Previews the paper being put together by listing CreatPaperActivity.contentPbs through
 * PaperPreAdapter, with answers shown or hidden. The answer switch sets showAnswer and builds a
 * fresh adapter on the same static list, because the flag is handed to the adapter only through
 * its constructor. Answers start shown. The back image and the edit button both close the screen.
 */
package cn.cyronex.iatt3.course;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.adapter.PaperPreAdapter;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

public class PaperPreActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.paper_name)
    TextView paperName;
    @InjectView(R.id.num_score)
    TextView numScore;
    @InjectView(R.id.edit_btn)
    TextView editBtn;
    @InjectView(R.id.answer_switch)
    Switch answerSwitch;
    @InjectView(R.id.act_list)
    ListView actList;

    private PaperPreAdapter adapter;
    private String addActPath;
    /**
     * Starts true and changes only in the switch listener. It is read only when an adapter is
     * built.
     */
    private boolean showAnswer;
    private IatApplication iApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_pre_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        // Folder under the user data path that the adapter gets for added act files, e.g.
        // /u/addAct for user data path /u.
        addActPath = iApp.getUserDataPath() + "/addAct";
        showAnswer = true;
        // The rows come from CreatPaperActivity's static contentPbs field, so the screen shows
        // whatever that list holds when the adapter is made.
        adapter = new PaperPreAdapter(this, CreatPaperActivity.contentPbs, addActPath, showAnswer, actList);
        actList.setAdapter(adapter);
        answerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    showAnswer = true;
                } else {
                    showAnswer = false;
                }
                // Replacing the whole adapter is how a new showAnswer value reaches the rows.
                adapter = new PaperPreAdapter(PaperPreActivity.this, CreatPaperActivity.contentPbs, addActPath, showAnswer, actList);
                actList.setAdapter(adapter);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.edit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            // Edit falls through to the same finish() as back, so both leave the preview.
            case R.id.edit_btn:
                finish();
                break;
        }
    }
}
