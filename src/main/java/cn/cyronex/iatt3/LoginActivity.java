/*
 * Login screen: the user picks a school from a right-hand drawer or types a center address, picks
 * or types an account, and either enters straight away or logs in against the center over HTTP.
 * The school list comes from a cached schools.json or a built-in JSON string, is grouped into
 * lettered sections by handleContact and is refreshed from the server, whose reply is cached for
 * the next opening. The account drop-down is filled from the local teacher table and refiltered on
 * every change to the account field. Network callbacks post numbered messages to MyHandler, which
 * does the navigation, dialogs, caching and list rebuilds. The drop-down only exists after the
 * account field's first layout, when init runs.
 */
package cn.cyronex.iatt3;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.adapter.ContactAdapter;
import cn.cyronex.iatt3.adapter.IdListAdapter;
import cn.cyronex.iatt3.bean.Contact;
import cn.cyronex.iatt3.bean.SchoolItem;
import cn.cyronex.iatt3.own.InputActivity;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.BaseDialogInterface;
import cn.cyronex.iatt3.utils.ContactComparator;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.LetterView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click, text and focus listener; one onClick serves four view ids, and
 * the text watcher and focus listener are registered only on the account field.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Fields marked InjectView are filled by ButterKnife.inject in onCreate and are null before
     * it.
     */
    @InjectView(R.id.et_id)
    EditText idEdit;
    @InjectView(R.id.et_pwd)
    EditText pwdEdit;
    @InjectView(R.id.login)
    Button loginButton;
    @InjectView(R.id.school_open)
    ImageView schoolOpenIcon;
    @InjectView(R.id.et_ip)
    EditText ipEdit;
    @InjectView(R.id.cancel)
    ImageView cancelIcon;
    @InjectView(R.id.search_exid)
    EditText searchEdit;
    @InjectView(R.id.search_btn)
    ImageView searchButton;
    @InjectView(R.id.contact_list)
    RecyclerView contactList;
    @InjectView(R.id.letter_view)
    LetterView letterView;
    @InjectView(R.id.id_img)
    View idImage;
    @InjectView(R.id.pwd_img)
    View pwdImage;

    @InjectView(R.id.login_top)
    DrawerLayout loginDrawer;

    /**
     * Application object that provides the local database manager and holds the chosen school id
     * and school address.
     */
    private IatApplication iApp;
    /**
     * Adapter for the account drop-down; a new one is built over the same ids list each time the
     * account text changes.
     */
    private IdListAdapter adapter;
    /**
     * Null until init runs after the first layout; both text-change paths use this null check to
     * do nothing before the drop-down exists.
     */
    private ListView idListView;
    private InputMethodManager imm;
    private ContactAdapter contactAdapter;

    //下拉界面的布局，控制显示
    private PopupWindow popWin;
    /**
     * Address of the school last picked in the drawer; a login uses it only while the address
     * field still shows that school's name.
     */
    private String ip;
    /**
     * Accounts shown in the drop-down. The same list object is handed to every new IdListAdapter,
     * so clearing and refilling it changes what the adapter shows.
     */
    private List<String> ids;

    /**
     * Account and password read from the fields on the last login click.
     */
    private String id, password;
    /**
     * MyHandler instance; the network callbacks post here and never touch views themselves.
     */
    private Handler handler;
    /**
     * Dialog offering entry without the server; a new one replaces it for each such message.
     */
    private Dialog edialog;
    /**
     * Time of the last back press in milliseconds, for the press-twice-to-exit check in onKeyUp; 0
     * means there has been no earlier press.
     */
    private long firstTime = 0;

    /**
     * Built on the first call to shenjiDialog and reused afterwards.
     */
    private Dialog sdialog;

    /**
     * Pinyin keys of the schools that passed the filter, sorted; characterList holds the distinct
     * section letters and resultList the rows the contact adapter shows, headers and schools mixed
     * in display order.
     */
    private List<String> mContactList;
    private List<String> characterList;
    private List<Contact> resultList;
    /**
     * Same input method service as imm; only onTouchEvent uses it.
     */
    private InputMethodManager manager;
    /**
     * Last school list from the server that parsed as a JSON array; it stays null until then, and
     * while it is null, typing in the search field does nothing.
     */
    private String res;


    /**
     * Replaced each time init2 or init3 rebuilds the school list, and read by the letter index
     * callbacks to scroll.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Center address resolved on the last login click.
     */
    private String ip2;
    /**
     * Name of the school picked in the drawer; comparing it with the address field text decides
     * whether the stored ip or the typed text is the address.
     */
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        // The layout must be set before ButterKnife.inject, which looks the views up in it.
        setContentView(R.layout.login_activity);
        SoftHideKeyBoardUtil.assistActivity(this);//解决软键盘回弹的方法
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        iApp = (IatApplication) getApplication();
        ids = new ArrayList<>();
        // Created before any listener below can post to it.
        handler = new MyHandler(this);

        idEdit.setOnFocusChangeListener(this);
        loginButton.setOnClickListener(this);
        schoolOpenIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        idEdit.setOnClickListener(this);
        idEdit.addTextChangedListener(this);

        pwdEdit.getRootView().setBackgroundColor(Color.WHITE);
        loginDrawer.getRootView().setBackgroundColor(Color.WHITE);

        // The account field's width is unknown until layout, so the drop-down is built on the
        // first global layout pass. The listener removes itself first so that init runs only once;
        // popWin and idListView stay null until then.
        ViewTreeObserver vto = idEdit.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                idEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = idEdit.getWidth();
                LoginActivity.this.init(width);
            }
        });
        // Opening the drawer loads the school list: the cached schools.json in the data directory
        // if it exists, otherwise the built-in JSON below. init3 then shows it and asks the server
        // for a fresh copy.
        loginDrawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                String fPath = Utils.getDataPath(LoginActivity.this) + "/schools.json";
                File file1 = new File(fPath);
                String data;
                if (file1.exists()) {
                    data = Utils.readFile(fPath);
                } else {
                    // Built-in list, used only when no cached file exists; each entry has the
                    // name, centerIp and schoolId keys that handleContact reads.
                    data = "[\n" +
                            "  {\n" +
                            "      \"name\": \"样本院校1\",\n" +
                            "      \"centerIp\": \"203.0.113.1:443\",\n" +
                            "      \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "      \"name\": \"样本院校2\",\n" +
                            "      \"centerIp\": \"203.0.113.2:8080\",\n" +
                            "      \"schoolId\": \"10110\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "      \"name\": \"样本院校3\",\n" +
                            "      \"centerIp\": \"school3.example:8080\",\n" +
                            "      \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "      \"name\": \"样本院校4\",\n" +
                            "      \"centerIp\": \"school4.example:8080\",\n" +
                            "      \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "      \"name\": \"样本院校5\",\n" +
                            "      \"centerIp\": \"school5.example:8080\",\n" +
                            "      \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "      \"name\": \"样本院校6\",\n" +
                            "      \"centerIp\": \"10.50.0.216:8080\",\n" +
                            "      \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "    \"name\": \"样本院校7\",\n" +
                            "    \"centerIp\": \"school7.example:83\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "    \"name\": \"样本院校8\",\n" +
                            "    \"centerIp\": \"school8.example:80\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "  {\n" +
                            "    \"name\": \"样本院校9\",\n" +
                            "    \"centerIp\": \"203.0.113.9:8080\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            " {\n" +
                            "    \"name\": \"样本院校10\",\n" +
                            "    \"centerIp\": \"172.16.21.70:8080\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            " {\n" +
                            "    \"name\": \"样本院校11\",\n" +
                            "    \"centerIp\": \"172.16.253.21:8080\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            " {\n" +
                            "    \"name\": \"样本院校12\",\n" +
                            "    \"centerIp\": \"10.128.20.161:8080\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "{\n" +
                            "    \"name\": \"样本院校13\",\n" +
                            "    \"centerIp\": \"203.0.113.13:8080\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "{\n" +
                            "    \"name\": \"样本院校14\",\n" +
                            "    \"centerIp\": \"10.1.169.39:8080\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "{\n" +
                            "    \"name\": \"样本院校15\",\n" +
                            "    \"centerIp\": \"203.0.113.15:8080\",\n" +
                            "    \"schoolId\": \"0\"\n" +
                            "  },\n" +
                            "{\n" +
                            "    \"name\": \"样本院校16\",\n" +
                            "    \"centerIp\": \"school16.example:8080\",\n" +
                            "    \"schoolId\": \"1\"\n" +
                            "  }\n" +
                            "]";

                }

                LoginActivity.this.init3(data);


            }
        });

        // Filters the school list by the search text, but only once a server list is in res. When
        // Utils.isNoEmpty rejects the text, the full list is rebuilt with a null filter; otherwise
        // the text itself is the filter.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = searchEdit.getText().toString();
                if (!Utils.isNoEmpty(s1)) {
                    if (res != null) {
                        init2(res, null);
                    }

                } else {
                    if (res != null) {
                        LoginActivity.this.init2(res, s1);
                    }

                }
            }
        });
    }

    /**
     * Rebuilds the school list from data, filtered by s1 (null for no filter), and opens the
     * drawer. Each call replaces the layout manager and adapter and binds the item and
     * letter-index listeners to the new ones. Picking a row stores its address in ip and its name
     * in schoolName and the address field, sets the school id on the application and closes the
     * drawer.
     */
    private void init2(String data, String s1) {
        loginDrawer.openDrawer(Gravity.RIGHT);
        handleContact(data, s1);
        layoutManager = new LinearLayoutManager(this);
        contactAdapter = new ContactAdapter(this, resultList, characterList);
        contactList.setLayoutManager(layoutManager);
        contactList.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int id) {
                // position indexes resultList, the same list the adapter was given.
                Contact contact = resultList.get(position);
                ip = contact.getSchoolIp();
                iApp.setSchoolId(contact.getId());

                ipEdit.setText(contact.getmName());
                schoolName = contact.getmName();
                loginDrawer.closeDrawer(Gravity.RIGHT);
            }
        });
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickArrow() {
                // The arrow jumps back to the first row.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void clickCharacter(String character) {
                // getScrollPosition maps a section letter to an adapter row; offset 0 puts that
                // row at the top.
                layoutManager.scrollToPositionWithOffset(contactAdapter.getScrollPosition(character), 0);
            }
        });
    }

    /**
     * Same rebuild as init2 with no filter, followed by a request for the server's list. init2
     * makes no such request, so typing a search never causes a network call.
     */
    private void init3(String data) {

        loginDrawer.openDrawer(Gravity.RIGHT);


        handleContact(data, null);
        layoutManager = new LinearLayoutManager(this);
        contactAdapter = new ContactAdapter(this, resultList, characterList);
        contactList.setLayoutManager(layoutManager);
        contactList.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int id) {
                Contact contact = resultList.get(position);
                ip = contact.getSchoolIp();
                ipEdit.setText(contact.getmName());
                iApp.setSchoolId(contact.getId());
                schoolName = contact.getmName();
                loginDrawer.closeDrawer(Gravity.RIGHT);
            }

        });
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickArrow() {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void clickCharacter(String character) {
                layoutManager.scrollToPositionWithOffset(contactAdapter.getScrollPosition(character), 0);
            }
        });
        getSchools();
    }

    /**
     * Fetches the school list from the URL in the schoolurl string resource and wraps the reply in
     * a what=3 message, so the handler does the checking, caching and display. A failure is
     * ignored and the list already shown stays.
     */
    private void getSchools() {
        String url = getString(R.string.schoolurl);
        MyHttpUtils.getInstance().get(url, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String res) {
                Message message = new Message();
                message.obj = res;
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Turns a JSON array of schools into rows for ContactAdapter. Each object whose name contains
     * s1, or every object when s1 is null, is keyed by the pinyin of its name. The keys are sorted
     * with ContactComparator, and a header row goes before the first school of each initial
     * letter. Example: sorted keys starting b, b, 9 give the rows B, school, school, #, school.
     */
    private void handleContact(String data, String s1) {
        mContactList = new ArrayList<>();
        //key是拼音，value是SchoolItem
        HashMap<String, SchoolItem> hashMap = new HashMap<>();
        // A parse error is caught and leaves the schools added before it; those are still sorted
        // and shown.
        try {
            if (Utils.isNoEmpty(data)) {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // A null s1 keeps every school; otherwise the name must contain s1 as a
                    // case-sensitive substring.
                    if (s1 == null || s1 != null && object.optString("name").contains(s1)) {
                        String a = Utils.getPingYin(object.optString("name"));
                        hashMap.put(a, new SchoolItem(object.optString("name"), object.optString("centerIp"), object.optLong("schoolId")));
                        mContactList.add(a);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 排序
        Collections.sort(mContactList, new ContactComparator());

        // 转换成List<Contact>，每个首字母只显示一次
        resultList = new ArrayList<>();
        characterList = new ArrayList<>();

        //按首字母分组，生成列表项
        for (int i = 0; i < mContactList.size(); i++) {
            String s = mContactList.get(i);
            // The section letter is the upper-cased first character of the pinyin key.
            String character = "" + s.charAt(0);
            character = character.toUpperCase(Locale.ENGLISH);

            // characterList also records which headers were already added, so each letter gets a
            // single header, emitted the first time that letter appears in sorted order.
            if (!characterList.contains(character)) {

                // For a one-character string, hashCode equals that character's code, so this tests
                // for A to Z. Digits, symbols and any other first character all fall under one
                // shared # header.
                if (character.hashCode() >= "A".hashCode() && character.hashCode() <= "Z".hashCode()) {

                    characterList.add(character);
                    // Header rows have no address and id 0; the type ordinal lets the adapter tell
                    // them apart from school rows.
                    resultList.add(new Contact(character, ContactAdapter.ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), null, 0l));

                } else {
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        resultList.add(new Contact("#", ContactAdapter.ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), null, 0l));
                    }
                }
            }
            // School row built from the map entry for this key. When two names give the same
            // pinyin, the later entry overwrote the map while the key was added twice, so both
            // rows show the later school.
            resultList.add(new Contact(hashMap.get(s).getmName(), ContactAdapter.ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(), hashMap.get(s).getSchoolIp(), hashMap.get(s).getId()));
        }
    }

    /**
     * True when s parses as a JSON array; any exception means false. It keeps server replies that
     * are not a list from overwriting the cache.
     */
    private static boolean isJsonArray(String s) {
        try {
            new JSONArray(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the account drop-down once the account field's width is known: a popup as wide as the
     * field and 70dp tall, listing every stored account at first. Choosing an entry fills the
     * account field, closes the popup and hides the keyboard; the resulting text change refilters
     * the list in afterTextChanged.
     */
    private void init(int width) {
        View view = getLayoutInflater().inflate(R.layout.login_id_layout, null);
        idListView = (ListView) view.findViewById(R.id.id_listview);
        //点击列表项时把账号填入账号输入框
        idListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes ids, the list the adapter shows.
                String text = ids.get(position);
                idEdit.setText(text);
                popWin.dismiss();
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        //初始化，获取所有的教师账号
        initData("");
        //初始化ListView适配器
        adapter = new IdListAdapter(this, ids, R.layout.login_id_item, iApp, handler);
        // initData with an empty string above matches every stored account, since the pattern
        // becomes '%%'.
        idListView.setAdapter(adapter);

        //创建下拉窗口，宽度与账号输入框一致
        popWin = new PopupWindow(view, width, Utils.dp2px(70.0f, this), true);
        //设置PopupWindow不获得焦点
        popWin.setFocusable(false);
        // The empty drawable gives the popup a background, which dismissal by touching outside
        // relies on.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow外部区域是否可触摸
        popWin.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
        //重置状态
        popWin.update();
    }

    /**
     * Appends every stored teacher account containing text to ids, using a like '%text%' query. It
     * never clears ids, so callers clear first when refiltering. A percent sign or underscore
     * typed by the user acts as a like wildcard.
     */
    private void initData(String text) {
        List<String> tempIds = new ArrayList<>();
        //获取本地数据库中匹配的老师账号
        Cursor cursor = iApp.getComDBManager().rawQuery("teacher", new String[]{"account"},
                "account like ?", new String[]{"%" + text + "%"}, null, null);
        while (cursor.moveToNext()) {
            tempIds.add(cursor.getString(0));
        }
        cursor.close();
        ids.addAll(tempIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued so none of them runs after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_open:
                loginDrawer.openDrawer(Gravity.RIGHT);
                break;
            case R.id.cancel:
                // Skips login: the task is cleared and MainActivity becomes its new root.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case R.id.login:
                //得到输入的账号和密码
                id = idEdit.getText().toString();
                // The password is read even when the branch below does not use it.
                password = pwdEdit.getText().toString();
                //得到上面显示的ip或学校名称显示的文字
                ip2 = null;
                String ipStr = ipEdit.getText().toString();
                // An empty address field stops the login here. Otherwise the address is the picked
                // school's stored ip when the field still shows that school's name, or the field
                // text itself when the user typed an address.
                if (!Utils.isNoEmpty(ipStr)) {
                    Toast.makeText(this, getString(R.string.input_center), Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isNoEmpty(schoolName) && ipStr.equals(schoolName)) {
                        ip2 = ip;
                    } else {
                        ip2 = ipEdit.getText().toString();
                    }
                    // Without an account there is nothing to look up.
                    if (!Utils.isNoEmpty(id)) {
                        Toast.makeText(this, getString(R.string.account_null), Toast.LENGTH_SHORT).show();
                    } else {
                        //现在账号和中心地址都不为空
                        Cursor cursor = iApp.getComDBManager().rawQuery(
                                "teacher", new String[]{"pwd"},
                                "account = ?", new String[]{id}, null, null);
                        //判断数据库中之前对于这个账号是否保存了密码
                        if (cursor.moveToNext() && !Utils.isNoEmpty(cursor.getString(0))) {
                            //数据库中保存了密码，不需要输入密码，直接进入主页

                            ContentValues cv = new ContentValues();
                            // This branch runs when the account has a row whose stored pwd
                            // Utils.isNoEmpty rejects, the same case in which the text watchers
                            // hide the password field. The account is marked as last login and
                            // MainActivity opens with no password and no server check.
                            cv.put("account", id);
                            //标记为最近登录的用户
                            cv.put("is_last_login", 1);
                            //更新数据
                            iApp.getComDBManager().updateTable("teacher", cv, "account = ?", new String[]{id});
                            //进入主页
                            startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            //关闭登录界面
                            finish();
                        } else {
                            //数据库中没有保存密码，需要使用输入的密码进行登录判断

                            //判断是否输入了密码
                            if (Utils.isNoEmpty(password)) {
                                // ip2 can still be empty here when it came from the picked
                                // school's stored ip.
                                if (Utils.isNoEmpty(ip2)) {
                                    //本地ip是否合法,判断本地输入的ip是不是一个IP格式
                                    if (Utils.isIP(ip2) || Utils.isIP2(ip2) || Utils.isIP3(ip2)) {
                                        ToastUtils.showShortToast(getString(R.string.logining));
                                        // The stored password goes along when the account has a
                                        // row, so a failed login can offer entry without the
                                        // server; cursor is already on that row because moveToNext
                                        // succeeded above.
                                        login(id, password, ip2, cursor.getCount() > 0 ? cursor.getString(0) : null);
                                    } else if (ip2.contains(":")) {
                                        String[] ip2s = ip2.split(":");
                                        if (ip2s.length == 2 && (Utils.isIP3(ip2s[0])) && Utils.isPort(ip2s[1])) {
                                            ToastUtils.showShortToast(getString(R.string.logining));
                                            login(id, password, ip2, cursor.getCount() > 0 ? cursor.getString(0) : null);
                                        } else {
                                            ToastUtils.showShortToast(getString(R.string.input_correct_center));
                                        }
                                    } else {
                                        ToastUtils.showShortToast(getString(R.string.input_correct_center));
                                    }
                                } else {
                                    Toast.makeText(this, getString(R.string.input_center), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, getString(R.string.input_pwd), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Closed after either branch.
                        cursor.close();
                    }
                }
                break;
            case R.id.et_id:
                // A click on the focused account field reopens the drop-down after it was
                // dismissed, as long as there are accounts to show.
                if (idEdit.hasFocus() && !popWin.isShowing() && ids.size() > 0) {
                    idEdit.setFocusable(true);
                    popWin.showAsDropDown(idImage);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the account drop-down when the account field gains focus and has matches, and
        // dismisses it when focus leaves.
        if (v.getId() == R.id.et_id) {
            if (hasFocus) {
                if (!popWin.isShowing() && ids.size() > 0) {
                    popWin.showAsDropDown(idImage);
                }
            } else {
                if (popWin != null) {
                    popWin.dismiss();
                }
            }
        }
    }

    /**
     * Handles results by what: 1 opens MainActivity, -1 and -2 show error toasts, 2 offers entry
     * without the server, 3 takes a server school list, -3 reports a school list failure, 4 opens
     * InputActivity for a password and 6 refilters accounts. The inner class still uses the outer
     * activity directly; the weak reference only decides whether a message is handled.
     */
    private class MyHandler extends Handler {
        private WeakReference<LoginActivity> activityWeakReference;

        public MyHandler(LoginActivity activity) {
            activityWeakReference = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            final LoginActivity activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    //跳转到首页
                    startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else if (msg.what == -1) {
                    //登录失败，中心登录失败
                    Toast.makeText(LoginActivity.this, getString(R.string.center_network_error), Toast.LENGTH_SHORT).show();
                } else if (msg.what == -2) {
                    //密码错误
                    Toast.makeText(LoginActivity.this, getString(R.string.account_pwd_error), Toast.LENGTH_SHORT).show();
                } else if (msg.what == 2) {
                    // The bundle carries the account, password and address of the failed attempt.
                    Bundle data = msg.getData();
                    final String id2 = data.getString("id");
                    final String pwd2 = data.getString("pwd");
                    final String ip2 = data.getString("ip");
                    // Any earlier dialog is closed and replaced so the new one acts on this
                    // attempt's values.
                    if (edialog != null) {
                        edialog.dismiss();
                        edialog = null;
                    }
                    if (edialog == null) {
                        edialog = Utils.getBaseDialog(LoginActivity.this,
                                getString(R.string.login_remind),
                                getString(R.string.center_conn_fail),
                                new BaseDialogInterface() {
                                    @Override
                                    public void onCancel() {
                                        edialog.dismiss();
                                    }

                                    @Override
                                    public void onSure() {
                                        // On confirm the account is saved as last login with the
                                        // typed password and address, the address goes to the
                                        // application and the account's data folder is created
                                        // before MainActivity opens. Unlike a successful online
                                        // login, no school id or database folder is written.
                                        ContentValues cv = new ContentValues();
                                        cv.put("account", id2);
                                        cv.put("pwd", pwd2);
                                        cv.put("school_ip", ip2);
                                        //标记为最近登录的用户
                                        cv.put("is_last_login", 1);
                                        //更新数据
                                        iApp.getComDBManager().rawInsert("teacher", cv, "account = ?", new String[]{id2});
                                        iApp.setSchoolIp(ip2);
                                        //创建对应的老师用户名下的文件夹
                                        String path = Utils.getDataPath(LoginActivity.this) + "/" + id2;
                                        Utils.makeDir(path);
                                        //进入主页
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        //关闭登录界面
                                        edialog.dismiss();
                                        LoginActivity.this.finish();
                                    }

                                });
                    }
                    edialog.show();
                } else if (msg.what == 3) {
                    // Replies that are not a JSON array are ignored, leaving res and the cached
                    // file as they were.
                    if (!isJsonArray((String) msg.obj)) {
                        return;
                    }
                    res = (String) msg.obj;
                    if (Utils.isNoEmpty(res)) {
                        String fPath = Utils.getDataPath(LoginActivity.this) + "/schools.json";
                        File file1 = new File(fPath);
                        // The cache file is replaced so the next drawer opening reads this list.
                        file1.delete();
                        Utils.writeFile(fPath, res);
                    }


                    // When the drawer is open the visible list is rebuilt from the new data,
                    // keeping the current search text as the filter.
                    if (loginDrawer.isDrawerOpen(Gravity.RIGHT)) {
                        String s1 = searchEdit.getText().toString();
                        init2(res, Utils.isNoEmpty(s1) ? s1 : null);
                    }

                } else if (msg.what == -3) {
                    ToastUtils.showShortToast(getString(R.string.school_list_fail));
                } else if (msg.what == 4) {
                    Intent intent = new Intent(LoginActivity.this, InputActivity.class);
                    intent.putExtra("state", "pwd");
                    intent.putExtra("type", 1);
                    startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else if (msg.what == 6) {
                    if (idListView != null) {
                        // Same refilter as afterTextChanged, plus dismissing the popup when no
                        // account matches.
                        ids.clear();
                        final String temp = idEdit.getText().toString();
                        initData(temp);
                        //初始化ListView适配器
                        adapter = new IdListAdapter(LoginActivity.this, ids, R.layout.login_id_item, iApp, handler);
                        idListView.setAdapter(adapter);
                        if (!popWin.isShowing() && ids.size() > 0) {
                            popWin.showAsDropDown(idImage);
                        }
                        if (ids.size() <= 0) {
                            if (popWin != null) {
                                popWin.dismiss();
                            }
                        }
                        //查询该账号保存的密码
                        Cursor cursor = iApp.getComDBManager().rawQuery("teacher", new String[]{"pwd"},
                                "account = ?", new String[]{temp}, null, null);
                        //得到数据库中保存的该用户的密码，判断密码在数据库中是否保存
                        if (cursor.moveToNext() && (cursor.getString(0) == null || TextUtils.isEmpty(cursor.getString(0)))) {
                            // The password field is hidden only when the exact typed account has a
                            // row whose stored pwd is null or empty; an unknown account, or one
                            // with a stored password, keeps it visible.
                            pwdEdit.setVisibility(View.GONE);
                            pwdImage.setVisibility(View.GONE);
                        } else {
                            pwdEdit.setVisibility(View.VISIBLE);
                            pwdImage.setVisibility(View.VISIBLE);
                        }
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Checks the account against centerAddr through MyHttpUtils.loginTest and reports the outcome
     * to the handler. pwd is the password stored locally for this account, or null when there is
     * none.
     */
    private void login(final String account, final String password, final String centerAddr, final String pwd) {
        //使用Http登录
        MyHttpUtils.getInstance().loginTest(centerAddr, account, password, iApp, new MyHttpUtils.OnListener2() {
            @Override
            public void onFailed(int res) {
                //登录失败
                handler.sendEmptyMessage(res == -1 ? -1 : -2);
                // 输入的密码与本地保存的密码一致时，弹出提示对话框
                if (pwd != null && pwd.equals(password)) {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", account);
                    bundle.putString("pwd", password);
                    bundle.putString("ip", centerAddr);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess() {
                // The account row is written through rawInsert, keyed on the account, with
                // password, address and the current school id, and marked as last login. The
                // address then goes to the application, and the data and database folders for the
                // account are created before what=1 opens MainActivity.
                ContentValues cv = new ContentValues();
                cv.put("account", account);
                cv.put("pwd", password);
                cv.put("school_ip", centerAddr);
                cv.put("school_id", iApp.getSchoolId());
                //标记为最近登录的用户
                cv.put("is_last_login", 1);
                //更新数据
                iApp.getComDBManager().rawInsert("teacher", cv, "account = ?", new String[]{account});
                iApp.setSchoolIp(centerAddr);

                //构造用于数据存放的老师文件夹
                String accountDataPath = Utils.getDataPath(LoginActivity.this) + "/" + account;
                //创建数据库对应的文件夹
                String accountDbPath = Utils.getDbPath(LoginActivity.this) + "/" + account;
                //创建文件夹
                Utils.makeDir(accountDataPath);
                Utils.makeDir(accountDbPath);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Builds a centered dialog on first use and shows it. Its cancel button closes the dialog, and
     * its confirm button opens a web page through ACTION_VIEW. Touching outside does not close it.
     */
    private void shenjiDialog() {
        if (sdialog == null) {
            sdialog = new Dialog(this, R.style.Dialog_FS);
            View dView = LayoutInflater.from(this).inflate(R.layout.shengji_dialog, null);
            TextView cancel = (TextView) dView.findViewById(R.id.cancel);
            TextView sure = (TextView) dView.findViewById(R.id.sure);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sdialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String content_url = "http://www.appvendor.example/app/Iat.html";
                    Uri content_Uri = Uri.parse(content_url);
                    intent.setData(content_Uri);
                    startActivity(intent);
                }
            });
            sdialog.setContentView(dView);
            sdialog.setCanceledOnTouchOutside(false);
            android.view.WindowManager.LayoutParams lParams = sdialog.getWindow().getAttributes();
            lParams.gravity = Gravity.CENTER;
            // The width is the application's screen width minus 300 pixels; a 1080-pixel screen
            // gives a 780-pixel dialog.
            lParams.width = iApp.getScreenWidth() - 300;
            lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            sdialog.getWindow().setAttributes(lParams);
        }
        sdialog.show();
    }

    //点击屏幕任意地方隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed end up here; on the down event the keyboard is hidden if a
        // view has focus and is attached to a window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Refilters the account drop-down on every change to the account field, once init has
        // created the list. ids is cleared and refilled from the database and a new adapter is
        // set; the popup opens when there are matches, but nothing here dismisses it when there
        // are none.
        if (idListView != null) {
            ids.clear();
            //获取匹配输入内容的教师账号
            final String temp = idEdit.getText().toString();
            initData(temp);
            //初始化ListView适配器
            adapter = new IdListAdapter(LoginActivity.this, ids, R.layout.login_id_item, iApp, handler);
            idListView.setAdapter(adapter);
            if (!popWin.isShowing() && ids.size() > 0) {
                popWin.showAsDropDown(idImage);
            }
            //查询该账号保存的密码
            Cursor cursor = iApp.getComDBManager().rawQuery("teacher", new String[]{"pwd"},
                    "account = ?", new String[]{temp}, null, null);
            //得到数据库中保存的该用户的密码，判断密码在数据库中是否保存
            if (cursor.moveToNext() && (cursor.getString(0) == null || TextUtils.isEmpty(cursor.getString(0)))) {
                // Same password-field rule as the what=6 path: hidden only for a known account
                // whose stored pwd is null or empty.
                pwdEdit.setVisibility(View.GONE);
                pwdImage.setVisibility(View.GONE);
            } else {
                pwdEdit.setVisibility(View.VISIBLE);
                pwdImage.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit. Presses at 10000 and 11500 ms exit;
        // presses at 10000 and 12500 only show the reminder again and restart the window. A first
        // press returns true, consuming it; on exit AppManager.AppExit runs, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                ToastUtils.showShortToast(getString(R.string.exit_remind));
                firstTime = secondTime;
                return true;
            } else {
                AppManager.getAppManager().AppExit(this);
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
