/*
 * Shows a course's shared files as a folder list you can move through, opens documents, images and
 * videos on tap, and deletes entries after a long press. getData fetches the course's items, and
 * initData fills the static list behind the adapter and stores that root level as the bottom entry
 * of lists, a stack whose index 0 is the level on screen. Tapping a type 38100 item pushes its
 * children onto the stack, and the back button pops one level. Documents and images are cached
 * under the user data path in diskdata and are downloaded on first use behind a modal loading
 * dialog.
 */
package cn.cyronex.iatt3.course.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.FileDisplayActivity;
import cn.cyronex.iatt3.course.ReaderActivity;
import cn.cyronex.iatt3.course.VidoePreViewActivity;
import cn.cyronex.iatt3.course.adapter.DataListAdapter;
import cn.cyronex.iatt3.course.bean.DataItem;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DiskFragment extends Fragment {
    private IatApplication iApp;
    /**
     * Loading dialog used by both downFile paths; each callback dismisses it only while it is
     * showing, so closing it twice does no harm.
     */
    private Dialog qdialog;
    /**
     * Confirm-delete dialog, kept in a field so that delData's success callback can close it; when
     * deletion fails it stays open behind the toast.
     */
    private Dialog ddialog;
    @InjectView(R.id.back_layout)
    LinearLayout backLayout;
    @InjectView(R.id.data_list)
    ListView dataList;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * Items on screen. The adapter is built over this list, so each change to it is followed by
     * sort and notifyDataSetChanged.
     */
    public static List<DataItem> list;
    /**
     * Stack of folder levels: index 0 is the level on screen and the last entry is the root from
     * initData. For example, the root followed by opening folder A gives [A's items, root].
     */
    public static List<List<DataItem>> lists;
    /**
     * Created only when the first response arrives, so it is null until then.
     */
    public static DataListAdapter dataAdapter;
    /**
     * Id of the open folder: 0 at the root, the folder's file id after entering it, and the first
     * restored item's dir id after going back.
     */
    public static long pId;

    /**
     * Asks the server, with request code 801015, to delete the entry, sending its file id in the
     * request's dir id field. On success the item leaves the screen and the stored level; on
     * failure only a toast is shown.
     */
    private void delData(final DataItem dataItem) {
        TeacherProto.TDeleteDataReq.Builder builder = TeacherProto.TDeleteDataReq.newBuilder();
        builder.setDirId(dataItem.getFileId());
        HashMap<String, Object> map = Utils.centerToBytes(801015, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TDeleteDataRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TDeleteDataRes>() {
            @Override
            public void onSuccess(TeacherProto.TDeleteDataRes requestCall) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.remove(dataItem);
                        // Also removes the first entry of the current stored level with the same
                        // file id, so that coming back to this level from a subfolder does not
                        // bring the item back.
                        for (int i = 0; i < lists.get(0).size(); i++) {
                            if (lists.get(0).get(i).getFileId() == dataItem.getFileId()) {
                                lists.get(0).remove(i);
                                break;
                            }
                        }
                        if (ddialog != null) {
                            ddialog.dismiss();
                        }
                        sort();
                        dataAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(iApp.getString(R.string.opt_fail));
            }
        });
    }

    /**
     * Builds the confirmation for a long-pressed item. Close only dismisses it, while delete calls
     * delData and leaves the dialog open until the deletion succeeds.
     */
    private void delDialog(final DataItem dataItem) {
        ddialog = new Dialog(getContext(), R.style.Dialog_FS);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.delete_data_dialog, null);
        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView close = (TextView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ddialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delData(dataItem);
            }
        });
        ddialog.setContentView(view);
        ddialog.setCanceledOnTouchOutside(false);
        ddialog.show();
    }

    /**
     * Downloads a document into the cache file with request code 200002 and the given id, then
     * opens it the way the click handler opens a cached one: names ending in doc, docx, xls, ppt
     * or pdf go to ReaderActivity with type 1, and anything else goes to FileDisplayActivity.
     */
    private void downFile(final File file, final long id, final DataItem dataItem) {
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(id);
        HashMap<String, Object> map = Utils.centerToBytes(200002, builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        // Opens the file only if the download really left it on disk; otherwise
                        // the dialog just closes.
                        if (file.exists()) {
                            String data = dataItem.getDataId().getData();
                            if (data.endsWith("doc") || data.endsWith("docx") || data.endsWith("xls") || data.endsWith("ppt") || data.endsWith("pdf")) {
                                Intent intent = new Intent(getContext(), ReaderActivity.class);
                                intent.putExtra("path", file.getAbsolutePath());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            } else {
                                FileDisplayActivity.show(getContext(), file.getAbsolutePath(), 1);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                // The partial file must go, because the click handler treats any existing cache
                // file as complete and would open it instead of downloading again. This runs
                // before the UI post, so it happens even without an activity.
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        ToastUtils.showShortToast(iApp.getString(R.string.data_get_fail));
                    }
                });
            }
        });
    }

    /**
     * Image variant: downloads by the item's data id and opens ImageViewActivity with the cache
     * path, built again from the same pattern the click handler uses.
     */
    private void downFile(final File file, final DataItem dataItem) {
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(dataItem.getDataId().getDataId());
        HashMap<String, Object> map = Utils.centerToBytes(200002, builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        if (file.exists()) {
                            Intent intent = new Intent(getContext(), ImageViewActivity.class);
                            intent.putExtra("file", iApp.getUserDataPath() + "/diskdata/" + dataItem.getDataId().getDataId() + "." + dataItem.getDataId().getData());
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qdialog != null && qdialog.isShowing()) {
                            qdialog.dismiss();
                        }
                        ToastUtils.showShortToast(iApp.getString(R.string.data_get_fail));
                    }
                });
            }
        });
    }

    /** Runs the action on the UI thread while the fragment has its activity; once that has gone, does nothing. */
    private void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApp = (IatApplication) getContext().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = inflater.inflate(R.layout.disk_fragment, container, false);
        ButterKnife.inject(this, view);
        // The static list state is reset for each new view, so items and folder levels from an
        // earlier view are not carried over.
        list = new ArrayList<>();
        lists = new ArrayList<>();
        pId = 0;
        Utils.makeDir(iApp.getUserDataPath() + "/diskdata");
        // No adapter is set until data arrives, so the empty view shows until then.
        dataList.setEmptyView(emptyView);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                DataItem dataItem = (DataItem) ((ListView) parent).getItemAtPosition(position);
                // A type 38100 item is opened by pushing its children at index 0 of lists and
                // copying them into the displayed list, so later edits to list leave the stored
                // level intact.
                if (dataItem.getType() == 38100) {
                    if (dataItem.getItems() != null) {
                        pId = dataItem.getFileId();
                        lists.add(0, dataItem.getItems());
                        list.clear();
                        list.addAll(dataItem.getItems());
                        sort();
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.dir_no_data));
                    }
                } else {
                    // Other items are handled by mime type: 3 opens as a document and 2 as an
                    // image, 4 and 5 go to video preview by id without a local file, and any other
                    // value does nothing.
                    if (dataItem.getDataId().getMimeType() == 3) {
                        // The cache name is the data id, a dot, then getData(); for example, id 57
                        // with "pdf" gives diskdata/57.pdf. An existing file is opened directly,
                        // and a missing one is downloaded first.
                        File file = new File(iApp.getUserDataPath() + "/diskdata/" + dataItem.getDataId().getDataId() + "." + dataItem.getDataId().getData());
                        if (file.exists()) {
                            String data = dataItem.getDataId().getData();
                            if (data.endsWith("doc") || data.endsWith("docx") || data.endsWith("xls") || data.endsWith("ppt") || data.endsWith("pdf")) {
                                Intent intent = new Intent(getContext(), ReaderActivity.class);
                                intent.putExtra("path", file.getAbsolutePath());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            } else {
                                FileDisplayActivity.show(getContext(), file.getAbsolutePath(), 1);
                            }
                        } else {
                            // The dialog is created first so that the download callbacks find
                            // qdialog set when they dismiss it.
                            loadDialog();
                            downFile(file, dataItem.getDataId().getDataId(), dataItem);
                        }
                    } else if (dataItem.getDataId().getMimeType() == 2) {
                        File file = new File(iApp.getUserDataPath() + "/diskdata/" + dataItem.getDataId().getDataId() + "." + dataItem.getDataId().getData());
                        Intent intent;
                        if (!file.exists()) {
                            loadDialog();
                            downFile(file, dataItem);
                        } else {
                            intent = new Intent(getContext(), ImageViewActivity.class);
                            intent.putExtra("file", iApp.getUserDataPath() + "/diskdata/" + dataItem.getDataId().getDataId() + "." + dataItem.getDataId().getData());
                            startActivity(intent);
                        }
                    } else if (dataItem.getDataId().getMimeType() == 5 || dataItem.getDataId().getMimeType() == 4) {
                        Intent intent = new Intent(getContext(), VidoePreViewActivity.class);
                        intent.putExtra("id", dataItem.getDataId().getDataId());
                        startActivity(intent);
                    }
                }
            }
        });

        // Returning true consumes the long press, so a normal item click does not fire as well.
        dataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DataItem dataItem = (DataItem) parent.getItemAtPosition(position);
                if (dataItem != null) {
                    delDialog(dataItem);
                }
                return true;
            }
        });
        // Loading starts only after the listeners are in place; initData attaches the adapter
        // later.
        getData();
        return view;
    }

    /**
     * Modal loading dialog; back and outside touches cannot cancel it, so only the end of the
     * download (success or failure) closes it.
     */
    private void loadDialog() {
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.load_dialog, null);
        qdialog.setContentView(view);
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = qdialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = Utils.dp2px(200, getContext());
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(layoutParams);
        qdialog.show();
    }

    /**
     * Sends the current course id with request code 801035 and passes the response to initData; a
     * failed request only shows a toast.
     */
    private void getData() {
        TeacherProto.TGetCourseDiskDatatReq.Builder builder = TeacherProto.TGetCourseDiskDatatReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> map = Utils.centerToBytes(801035, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetCourseDiskDatatRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseDiskDatatRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetCourseDiskDatatRes tGetCourseDiskDatatRes) {
                initData(tGetCourseDiskDatatRes);
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(iApp.getString(R.string.data_get_fail));
            }
        });
    }

    /**
     * Rebuilds the root level. Each response entry becomes one DataItem, added both to the
     * displayed list and to a separate root list, so clearing list during navigation keeps the
     * stored root.
     */
    private void initData(TeacherProto.TGetCourseDiskDatatRes tGetCourseDiskDatatRes) {
        list.clear();
        lists.clear();
        List<DataItem> dataItems = new ArrayList<>();
        for (int i = 0; i < tGetCourseDiskDatatRes.getDatasCount(); i++) {
            DataItem dataItem = new DataItem(tGetCourseDiskDatatRes.getDatas(i));
            list.add(dataItem);
            dataItems.add(dataItem);
        }
        // After this, lists holds exactly one level, the root, so back does nothing until a folder
        // is entered.
        lists.add(dataItems);
        sort();
        if (lists.size() > 0) {
            // Only creating the adapter is posted to the UI thread; list and lists are filled
            // directly in this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataAdapter = new DataListAdapter(getContext(), list, R.layout.s_course_data_item);
                    dataList.setAdapter(dataAdapter);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * Sorts the shared list in place. Equal types give 0, a type 38100 first argument gives -1,
     * and every other pair gives 1. Callers notify the adapter afterwards.
     */
    public static void sort() {
        Collections.sort(list, new Comparator<DataItem>() {
            @Override
            public int compare(DataItem o1, DataItem o2) {
                return (o1.getType() == o2.getType()) ? 0 : ((o1.getType() == 38100) ? -1 : 1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected view references along with the view.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        // Acts only when a folder level sits above the root. At the root, and before data loads
        // while lists is empty, it does nothing, so dataAdapter is not touched while null.
        if (lists.size() > 1) {
            lists.remove(0);
            list.clear();
            list.addAll(lists.get(0));
            // For example, going back from [A's items, root] leaves [root], fills list from the
            // root, and sets pId to the first root item's dir id.
            pId = list.get(0).getDirId();
            sort();
            dataAdapter.notifyDataSetChanged();
        }
    }
}
