/*
 * Shows the resource data list from DataModule in a fragment, with an empty-state layout and an
 * add button whose action depends on stored app settings. onCreateView binds the views and builds
 * the adapter. Tapping a row stores that row in ResData.current and opens ResDataActivity. refresh
 * redraws the existing adapter, and refresh2 builds a new adapter from DataModule.
 */
package cn.cyronex.iatt3.data;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.data.adapter.ResDataAdapter;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

public class DataFragment extends Fragment {

    private IatApplication iApp;
    private ResDataAdapter adapter;
    public static DataFragment current;
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.add_subject)
    TextView addSubjectView;
    @InjectView(R.id.res_list)
    ListView resListView;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cached because onViewClicked reads the school address and the
        // last saved id and password from it.
        iApp = (IatApplication) getContext().getApplicationContext();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View view = inflater.inflate(R.layout.data_fragment, container, false);
        ButterKnife.inject(this, view);
        adapter = new ResDataAdapter(getContext(), DataModule.instance.getResDatas(), R.layout.res_data_item);
        resListView.setAdapter(adapter);
        resListView.setEmptyView(emptyView);
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item reaches ResDataActivity through the static ResData.current, not
                // through the intent, so it has to be set before startActivity.
                ResData.current = (ResData) ((ListView) parent).getItemAtPosition(position);
                Intent intent = new Intent(getContext(), ResDataActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the view fields, so refresh2 would hit a null resListView until onCreateView
        // binds the views again.
        ButterKnife.reset(this);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.add_subject)
    public void onViewClicked() {
        // A missing school address is reported before missing login details. The add screen opens
        // only when Utils.isNoEmpty accepts the address, the id and the password.
        if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
            ToastUtils.showShortToast(getString(R.string.no_add_subject));
        } else if (!Utils.isNoEmpty(iApp.getLastTeaId()) || !Utils.isNoEmpty(iApp.getLastTeaPwd())) {
            ToastUtils.showShortToast(getString(R.string.no_login));
        } else {
            startActivity(new Intent(getContext(), AddResDataActivity.class));
        }
    }

    public void refresh() {
        // The null check lets refresh be called before onCreateView has built the adapter, and in
        // that case it does nothing.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void refresh2() {
        adapter=new ResDataAdapter(getContext(),DataModule.instance.getResDatas(),R.layout.res_data_item);
        resListView.setAdapter(adapter);
        resListView.setEmptyView(emptyView);
    }
}
