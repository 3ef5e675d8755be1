/*
 * Shows three durations passed in the launching Intent, read as milliseconds, as average, maximum
 * and minimum, both as text and as a three-bar chart. onCreate reads the extras and writes each
 * into its TextView in the largest unit that fits. It then calls initBarChat, which converts them
 * to seconds and passes them to setBarChart. setBarChart sets up axes, marker and legend, then
 * calls setBarChartData to attach the bars. Bars sit at x = 0, 1 and 2 in avg, max, min order, and
 * the x-axis label list uses that same order, so both must change together.
 */
package cn.cyronex.iatt3.course;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.MPChartMarkerView;
import cn.cyronex.iatt3.course.view.MyValueFormatter;
import cn.cyronex.iatt3.course.view.StringAxisValueFormatter;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataCountActActivity extends BaseActivity {


    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.bar_chat)
    BarChart barChat;
    @InjectView(R.id.avg)
    TextView avgText;
    @InjectView(R.id.max)
    TextView maxText;
    @InjectView(R.id.min)
    TextView minText;

    /**
     * Raw extras in milliseconds; a missing extra reads as 0, which skips that TextView and draws
     * a zero-height bar.
     */
    private int avgTime, maxTime, minTime;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.data_count_act_activity);
        // Must follow setContentView because the generated injector looks up the five views in the
        // inflated layout and fails on a missing id.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        avgTime = getIntent().getIntExtra("avg",0);
        maxTime = getIntent().getIntExtra("max", 0);
        minTime = getIntent().getIntExtra("min", 0);
        // Integer division means any value under 1000 ms, or a negative one, sets no text. The
        // unit ladder tests whole seconds: 7,200,000 ms is 7200 s, which fails the 60 and 3600
        // tests and lands in the hour branch as "2.00h".
        if(avgTime/1000>0){
            if (avgTime/1000<60){
                // s
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                // The division is done in float, so 1500 ms gives "1.50s". Each branch's
                // threshold keeps the value at 1 or more, so the ".00" pattern never prints a bare
                // leading dot.
                String p=decimalFormat.format(avgTime/1000f);//format 返回的是字符串
                avgText.setText(getString(R.string.avg_use_time)+":"+p+"s");
            }else if (avgTime/1000< 60 * 60){
                // m
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                // Example: 90500 ms gives 90.5 s, then 1.508, shown as "1.51m".
                String p=decimalFormat.format(avgTime/1000f/60);//format 返回的是字符串
                avgText.setText(getString(R.string.avg_use_time)+":"+p+"m");
            }else if (avgTime/1000< 60 * 60 * 24){
                // h
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(avgTime/1000f/3600);//format 返回的是字符串
                avgText.setText(getString(R.string.avg_use_time)+":"+p+"h");
            }else {
                // d
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(avgTime/1000f/86400);//format 返回的是字符串
                avgText.setText(getString(R.string.avg_use_time)+":"+p+"d");
            }
        }
        // Same ladder and thresholds as the average, writing into maxText with the max label; the
        // min block below repeats it for minText.
        if(maxTime/1000>0){
            if (maxTime/1000<60){
                // s
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(maxTime/1000f);//format 返回的是字符串
                maxText.setText(getString(R.string.max_use_time)+":"+p+"s");
            }else if (maxTime/1000< 60 * 60){
                // m
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(maxTime/1000f/60);//format 返回的是字符串
                maxText.setText(getString(R.string.max_use_time)+":"+p+"m");
            }else if (maxTime/1000< 60 * 60 * 24){
                // h
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(maxTime/1000f/3600);//format 返回的是字符串
                maxText.setText(getString(R.string.max_use_time)+":"+p+"h");
            }else {
                // d
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(maxTime/1000f/86400);//format 返回的是字符串
                maxText.setText(getString(R.string.max_use_time)+":"+p+"d");
            }
        }
        if(minTime/1000>0){
            if (minTime/1000<60){
                // s
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(minTime/1000f);//format 返回的是字符串
                minText.setText(getString(R.string.min_use_time)+":"+p+"s");
            }else if (minTime/1000< 60 * 60){
                // m
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(minTime/1000f/60);//format 返回的是字符串
                minText.setText(getString(R.string.min_use_time)+":"+p+"m");
            }else if (minTime/1000< 60 * 60 * 24){
                // h
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(minTime/1000f/3600);//format 返回的是字符串
                minText.setText(getString(R.string.min_use_time)+":"+p+"h");
            }else {
                // d
                DecimalFormat decimalFormat=new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p=decimalFormat.format(minTime/1000f/86400);//format 返回的是字符串
                minText.setText(getString(R.string.min_use_time)+":"+p+"d");
            }
        }
        initBarChat();
    }

    /**
     * Builds two parallel lists in avg, max, min order. The strings use integer division and drop
     * the fraction, so 1500 ms gives "1". The floats are cast before dividing and keep it, so 1500
     * ms gives 1.5, and bar heights are in fractional seconds.
     */
    private void initBarChat() {
        List<String> bars = new ArrayList<>();
        bars.add(""+avgTime/1000);
        bars.add(""+maxTime/1000);
        bars.add(""+minTime/1000);
        List<Float> values = new ArrayList<>();
        values.add((float)avgTime/1000);
        values.add((float)maxTime/1000);
        values.add((float)minTime/1000);
        // Empty dataset label, x-axis text size 12 and a fixed light blue, so this call never
        // takes setBarChartData's null-colour fallback.
        setBarChart(barChat,bars,values,"",12,Color.rgb(108, 176, 223));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Hides the action bar again whenever the activity returns to the foreground, not only on
        // creation.
        super.onResume();
        getSupportActionBar().hide();
    }

    /**
     * Turns values into entries at x = index. It then either updates the chart's first dataset in
     * place or, on a chart with no data yet, creates one dataset with the given label and colour.
     */
    private void setBarChartData(BarChart mChart, List<Float> values,  String label,Integer color) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (int i = 0; i < values.size(); ++i) {
            yVals.add(new BarEntry(i, values.get(i)));
        }
        // On the update path only the entries change: the existing dataset keeps its colour, label
        // and formatter, and the label and color arguments are ignored.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) mChart.getData().getDataSetByIndex(0)).setValues(yVals);
            mChart.getData().notifyDataChanged();
        } else {
            BarDataSet lineDataSet = new BarDataSet(yVals, label);
            // A null colour falls back to the R.color.bar resource.
            lineDataSet.setColor(color==null?ContextCompat.getColor(mChart.getContext(), R.color.bar):color);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10);
            // Bars take 0.9 of the one-unit spacing between x positions, leaving a 0.1 gap.
            data.setBarWidth(.9f);
            data.setValueFormatter(new MyValueFormatter());
            mChart.setData(data);
        }
    }
    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
    /**
     * label is the dataset label and xTextSize is the x-axis text size.
     */
    public void setBarChart(BarChart barChart, List<String> xs, List<Float> yValues, String label, float xTextSize, Integer lineColor) {
        barChart.getDescription().setEnabled(false);// 关闭描述

        // =============X轴================
        barChart.setPinchZoom(true);
        // Marker built from a layout; the chart shows it over a bar the user highlights.
        IMarker mv = new MPChartMarkerView(barChart.getContext(), R.layout.custom_marker_view);
        barChart.setMarker(mv);

        StringAxisValueFormatter format2 = new StringAxisValueFormatter(xs);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1

        List<String> names = new ArrayList<>();
        names.add(getString(R.string.avg));
        names.add(getString(R.string.max2));
        names.add(getString(R.string.min));
        // The x-axis text comes from these string resources in avg, max, min order, matching entry
        // indices 0, 1 and 2, not from the xs strings.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(names));
        xAxis.setTextSize(xTextSize);
        // One label per bar; with granularity 1 the three labels fall on x = 0, 1 and 2.
        xAxis.setLabelCount(xs.size());
        // =============Y轴================
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setAxisMinimum(0f);//无论什么情况，都让Y轴0点归位
        // Only the left axis is drawn, with its labels outside the chart area.
        barChart.getAxisRight().setEnabled(false);
        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        // With a zero form size the legend shows no colour square next to its label.
        legend.setFormSize(0);// 设置Legend图例的大小
        legend.setTextSize(16f);
        // Data is attached after axis and legend setup and before fitting and animation, which act
        // on the attached data.
        setBarChartData(barChart, yValues, label, lineColor);
        barChart.setExtraBottomOffset(10);//底部额外偏移
        barChart.setExtraTopOffset(30);//顶部额外偏移
        // Pads the x range by half a bar width on each side so the outer bars are not clipped.
        barChart.setFitBars(true);
        // Animates x over 1500 ms and y over 2500 ms.
        barChart.animateXY(1500, 2500);

    }
}
