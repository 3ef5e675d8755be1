/*
 * Binds each view field of MemberCountActivity2 by looking up a required view in source through
 * the Finder and casting it to the field's type, and it makes seven of those views forward their
 * clicks to the activity's onViewClicked. inject must run after the activity's layout is set,
 * which onCreate does by calling setContentView before ButterKnife.inject. reset sets all sixteen
 * bound fields back to null.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 成员统计活动2视图注入器
 */
public class MemberCountActivity2$$ViewInjector {
    /**
     * Each findRequiredView call passes a description naming the field, and the handler method
     * where one is wired, to be used in the error when the id is absent from source. The cast that
     * follows assumes the layout declares that id with the matching widget type.
     */
    public static void inject(ButterKnife.Finder finder, final MemberCountActivity2 target, Object source) {
        View view;
        // The found view is kept in the local view so the same instance can be stored in the field
        // and also given a click listener.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView) view;
        // The listener passes the clicked view itself, so onViewClicked can choose its action by
        // view id. The other six listeners below work the same way.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.memberImg = (ImageView) finder.findRequiredView(source, R.id.member_img, "field 'memberImg'");
        target.memberName = (TextView) finder.findRequiredView(source, R.id.member_name, "field 'memberName'");
        target.memberAccount = (TextView) finder.findRequiredView(source, R.id.member_account, "field 'memberAccount'");
        target.lessonStart = (TextView) finder.findRequiredView(source, R.id.lesson_start, "field 'lessonStart'");
        view = finder.findRequiredView(source, R.id.set_jieye, "field 'setJieye' and method 'onViewClicked'");
        target.setJieye = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The icon and its clickable container are bound separately because a successful removal
        // in optMember disables yichuLayout and swaps only the yichuIv image.
        target.yichuIv = (ImageView) finder.findRequiredView(source, R.id.yichu_iv, "field 'yichuIv'");
        view = finder.findRequiredView(source, R.id.yichu, "field 'yichu' and method 'onViewClicked'");
        target.yichuLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dianzan, "field 'dianzan' and method 'onViewClicked'");
        target.praiseLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only the raw chart is bound here; initView later wraps it in a LineChartManager and
        // configures its axes.
        target.chart = (LineChart) finder.findRequiredView(source, R.id.chart, "field 'chart'");
        target.scoreTv = (TextView) finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
        view = finder.findRequiredView(source, R.id.score_layout, "field 'scoreLayout' and method 'onViewClicked'");
        target.scoreLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.questionTv = (TextView) finder.findRequiredView(source, R.id.question_tv, "field 'questionTv'");
        view = finder.findRequiredView(source, R.id.question_layout, "field 'questionLayout' and method 'onViewClicked'");
        target.questionLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.test_detail, "field 'testDetail' and method 'onViewClicked'");
        target.testDetail = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // testLayout is bound without a listener and serves as the container to which
        // addContentView appends one row per test.
        target.testLayout = (LinearLayout) finder.findRequiredView(source, R.id.test_layout, "field 'testLayout'");
    }

    /**
     * Only the fields are cleared; the click listeners that inject set on the views are not
     * removed here.
     */
    public static void reset(MemberCountActivity2 target) {
        target.imgBack = null;
        target.memberImg = null;
        target.memberName = null;
        target.memberAccount = null;
        target.lessonStart = null;
        target.setJieye = null;
        target.yichuIv = null;
        target.yichuLayout = null;
        target.praiseLayout = null;
        target.chart = null;
        target.scoreTv = null;
        target.scoreLayout = null;
        target.questionTv = null;
        target.questionLayout = null;
        target.testDetail = null;
        target.testLayout = null;
    }
}
