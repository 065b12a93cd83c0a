/*
 * Shows the phone's contacts in a sticky-header list with a letter side bar, debounced pinyin or
 * phone-number search, and views narrowed to one place or one group. setMyRepository is the one
 * refresh path. It stores the full list in contactList, has showArray pick displayList from
 * mArrayType, rebuilds the side bar and re-applies any active search. mArrayType is a
 * semicolon-separated string whose first field selects all contacts (0), a place (1) or a group
 * (2). Main-thread EventBus events and back presses change it or restart syncs, and the header
 * buttons open popups whose Message.arg1 choices start contact or group activities.
 */
package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.ContactGroupManager;
import com.daltavio.cn.ZhongyuYun.event.CallLogItemRemovedEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactArrayEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactSyncEvent;
import com.daltavio.cn.ZhongyuYun.event.ContactUpdateEvent;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.PinyinStringComparator;
import com.daltavio.cn.ZhongyuYun.util.DeviceUtils;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;
import com.daltavio.cn.ZhongyuYun.util.manager.CallRecordSyncManager;
import com.daltavio.cn.ZhongyuYun.util.manager.DialSyncManager;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArrayActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArraySelectActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.ContactListAdapter;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.SideBar;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinMatcher;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/***
 * 主页-联系人模块
 */
public class TabContactFragment extends BaseFragment {

    private String TAG = TabContactFragment.class.getSimpleName();

    private View rootView;

    private ContactListAdapter contactAdapter;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView dialogText;//弹出的名字/字母Label
    //空页面
    private View emptyLayout;
    private View layoutContainer;//正常页面
    private TextView emptyText;
    private ImageView emptyImage; //空页面图片
    private TextView jumpToSettingText;//跳转到系统Setting部分

    private PinyinStringComparator pinyinComparator;
    private CallRecordSyncManager syncManager;

    private View noOneLayout;//没有人

    /**
     * Set in onCreate and cleared by the first onResume, which schedules the delayed first load;
     * later resumes do not reload from here.
     */
    private boolean firstResume;
    /**
     * Set when the empty page sends the user to system settings, so the next onResume restarts
     * both syncs; cleared once setMyRepository receives a non-null list.
     */
    private boolean needsRefresh = false;

    private AVLoadingIndicatorView progressView;

    /**
     * contactList holds every loaded contact, while displayList is the part currently shown;
     * searchContacts scans displayList, so a search stays inside the current place or group.
     */
    private ArrayList<ContactBean> contactList;
    private ArrayList<ContactBean> displayList;
    private StickyListHeadersListView listView;
    private TextView title;

    /**
     * A null list keeps the previous contactList and only refreshes the empty state. The progress
     * view is hidden only once the manager reports loading done, and isEmptyState treats nothing
     * as empty while it is visible, so the empty page cannot appear mid-load.
     */
    private void setMyRepository(ArrayList<ContactBean> myRepository) {
        if (CallDialManager.getInstance().isContactLoaded()) {
            progressView.setVisibility(View.GONE);
        }
        if (myRepository == null) {
            updateEmptyState(contactList, false);
        } else {
            LogUtil.e("xxxx", "contact__setMyRepository___size: " + myRepository.size());
            contactList = myRepository;
            updateEmptyState(contactList, false);
            needsRefresh = false;

            showArray(mArrayType);
            setupSideBar();
            // Counts adapter rows whose item type is not 101 for the hint; for example 12 rows
            // with 2 of type 101 give "搜索 | 共有10人", and a count of 0 leaves plain "搜索".
            int size = 0;
            if (contactAdapter.getDataList() != null) {
                for (ContactBean item : contactAdapter.getDataList()) {
                    if (item.getItemType() != 101) {
                        size++;
                    }
                }
            }
            searchEdit.setHint(size != 0 ? "搜索 | 共有" + size + "人" : "搜索");
            // Re-runs the search on new data so a refresh does not drop the filter; passing true
            // also brings the soft keyboard back.
            if (searchEdit.getText().toString().length() != 0 || hasSearchMatch) {
                applySearch(true);
            }
        }
    }

    /**
     * Expected forms are "0", "1;<place>" and "2;<groupId>;<groupName>"; for example "2;5;家人"
     * shows the members of group 5 under the title "家人". An empty type keeps the full list and
     * leaves the header untouched.
     */
    private void showArray(String type) {
        displayList = contactList;
        if (!TextUtils.isEmpty(type)) {
            String[] typeArray = type.split(";");

            // Reset here so only a group view sets a member count; onMenuClick relies on
            // groupCount == 0 to offer the empty-group menu.
            groupCount = -1;
            noOneLayout.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            switch (Integer.parseInt(typeArray[0])) {
                case 0://所有联系人
                    displayList = contactList;
                    if (contactList == null || contactList.size() == 0) {
                        // No contacts means nothing to group, so the left button is hidden but
                        // still occupies its space.
                        leftButton.setVisibility(View.INVISIBLE);
                    }
                    title.setText(mActivity.getResources().getText(R.string.m_contact));
                    break;
                case 1://地区
                    displayList = filterByPlace(typeArray[1]);
                    title.setText(typeArray[1]);
                    // onMenuClick has no action for place views, so the add button is hidden
                    // there.
                    rightButton.setVisibility(View.INVISIBLE);
                    break;
                case 2://分组
                    // Group members come from ContactGroupManager by id rather than being filtered
                    // out of contactList.
                    displayList = ContactGroupManager.getInstance().loadGroupMembers(Integer.parseInt(typeArray[1]));
                    groupCount = displayList.size();
                    if (groupCount == 0) {
                        noOneLayout.setVisibility(View.VISIBLE);
                    }
                    title.setText(typeArray[2]);
                    break;
            }
        }
        // The adapter always receives displayList, including an empty group or place result.
        contactAdapter.setData(displayList, false);
    }

    /**
     * Returns the id from the second field in a group view and -1 otherwise; shareGroup,
     * openBatchEdit and openSelectGroup treat -1 as not being in a group view.
     */
    private int getGroupId() {
        if (!TextUtils.isEmpty(mArrayType)) {
            String[] typeArray = mArrayType.split(";");
            if (Integer.parseInt(typeArray[0]) == 2) {
                return Integer.parseInt(typeArray[1]);
            }
        }
        return -1;
    }

    /**
     * Returns the third field, the group's display name, in a group view and null otherwise.
     */
    private String getGroupName() {
        if (!TextUtils.isEmpty(mArrayType)) {
            String[] typeArray = mArrayType.split(";");
            if (Integer.parseInt(typeArray[0]) == 2) {
                return typeArray[2];
            }
        }
        return null;
    }

    /**
     * Keeps contacts whose place list contains the exact string; "北京" matches only an entry equal
     * to "北京". An empty place returns an empty list, not every contact.
     */
    private ArrayList<ContactBean> filterByPlace(String filterPlace) {
        ArrayList<ContactBean> filterArray = new ArrayList<ContactBean>();
        if (!TextUtils.isEmpty(filterPlace)) {
            for (ContactBean contaObject : contactList) {
                if (contaObject.getPlaceList().contains(filterPlace)) {
                    filterArray.add(contaObject);
                }
            }
        }
        return filterArray;
    }

    /**
     * Base alphabet for the side bar; sort letters outside it are dropped by buildLetterIndex.
     */
    public static final String[] LETTERS = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"
    };

    /**
     * Builds the side bar entries: base letters that occur in data, plus "#", sorted with the
     * comparator, then "搜" put in front. For example base A–Z and data {"B","A","B","?"} mark A
     * and B (duplicates and the unknown "?" change nothing), then "#" is added, the three are
     * sorted and "搜" is prepended.
     */
    public static String[] buildLetterIndex(String[] base, String[] data, PinyinStringComparator comparator) {
        Map<String, Boolean> initMap = new HashMap<String, Boolean>();
        List<String> result = new LinkedList<String>();

        for (String c : base) {
            if (!initMap.containsKey(c)) {
                initMap.put(c, false);
            }
        }
        for (String c1 : data) {
            if (initMap.containsKey(c1)) {
                initMap.put(c1, true);
            }
        }
        // HashMap iteration order is arbitrary, so the later sort is what gives the letters their
        // order.
        for (Map.Entry<String, Boolean> entry : initMap.entrySet()) {
            if (entry.getValue().equals(true)) {
                result.add(entry.getKey());
            }
        }
        result.add("#");// 添加一个#做所有联系人的索引
        Collections.sort(result, comparator);
        result.add(0, "搜");// 排序之后再插到首位，以免影响排序
        return result.toArray(new String[]{});

    }

    private TextWatcher mTextWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_contact_main, null);
        // Finds every view and creates the adapter; setMyRepository and the event handlers
        // dereference these fields.
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so the @Subscribe handlers keep receiving events
        // while the view is recreated.
        EventBus.getDefault().register(this);
        syncManager = CallRecordSyncManager.getInstance();
        pinyinComparator = new PinyinStringComparator();//拼音比较器
        firstResume = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i("xxxx", "TabContactFragment_______onViewCreated");
        if (!CallDialManager.getInstance().isStartByLaunchActivity()) {
            syncManager.startSync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 重新返回Activity，看是否需要更新Adapters
     */
    private void refreshOnResume() {
        // The first load is posted 200 ms after the first resume instead of running in
        // onCreateView; clearing the flag keeps later resumes from scheduling it again.
        if (firstResume) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initListData();
                }
            }, 200);
            firstResume = false;
        }
        // Showing the progress view makes isEmptyState false, so the list container replaces the
        // empty page while the contact and dial syncs run.
        if (needsRefresh) {
            progressView.setVisibility(View.VISIBLE);
            updateEmptyState(contactList, false);
            syncManager.startSync();
            DialSyncManager.getInstance().startSync();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible again it reloads only if nothing has been loaded yet.
        if (!hidden) {
            reloadIfEmpty();
        }
    }

    /**
     * 初始化ListView数据
     */
    final void initListData() {
        LogUtil.i("xxxx", "contact__firstInitListViewData");
        // A null list from the manager leaves contactList as it is and only updates the empty
        // state.
        setMyRepository(CallDialManager.getInstance().getContactBeanList());
    }

    /**
     * 表示这条Contact数据hold 的条目被删掉
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallLogItemRemovedEvent mEvent) {
        // Only type 11 removes an item, and only when pos is inside the adapter list. If the list
        // becomes empty, the view switches back to all contacts and keeps the current
        // contactList.
        if (contactAdapter != null && contactAdapter.getDataList() != null) {
            // The size check keeps remove inside the list; a position at or past the end leaves
            // the adapter untouched.
            if (contactAdapter.getDataList().size() > mEvent.getPos()) {
                if (mEvent.getType() == 11) {
                    contactAdapter.getDataList().remove(mEvent.getPos());
                }
                if (contactAdapter.getDataList().size() == 0) {
                    // With no rows left the view falls back to all contacts, redrawn from the
                    // existing contactList.
                    mArrayType = "0";
                    setMyRepository(contactList);
                } else {
                    // Handing the same list back makes the adapter redraw after the removal.
                    contactAdapter.setData(contactAdapter.getDataList(), false);
                }
            }
        }
    }

    /**
     * 收到联系人更新消息，全体刷新或局部刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent contactEvent) {
        if (contactEvent != null) {
            // A null list in the event reloads only when nothing is loaded; otherwise the fresh
            // list is read from the manager, not from the event.
            if (contactEvent.getContactBeanList() == null) {
                reloadIfEmpty();
            } else {
                setMyRepository(CallDialManager.getInstance().getContactBeanList());
            }
        }
    }

    /**
     * 最新通讯录同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactSyncEvent mEvent) {
        if (mEvent != null) {
            if (mEvent.isSyncNeeded()) {
                syncManager.startSync();
            }
        }
    }

    /**
     * Parsed by showArray, getGroupId, getGroupName, onBackPressed and onMenuClick; the first
     * field must be an integer or Integer.parseInt throws.
     */
    private String mArrayType = "0"; // 0 全部联系人  1 地区 2 分组

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ContactArrayEvent mEvent) {
        if (mEvent != null) {
            // Stored before setMyRepository so showArray applies the new type; the existing
            // contactList is redrawn without reloading.
            mArrayType = mEvent.getArrayType();
            LogUtil.e("xxxx", "BusContactArrayEvent_________mArrayType: " + mArrayType);
            setMyRepository(contactList);
        }
    }

    private void reloadIfEmpty() {
        // Both null and an empty list count as nothing loaded.
        if (contactList == null || contactList.size() == 0) {
            setMyRepository(CallDialManager.getInstance().getContactBeanList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactUpdateEvent event) {
        if (event != null) {
            if (event.isUpdate()) {
                // Only type 411 with the update flag set restarts the call record sync; other
                // types are ignored.
                switch (event.getType()) {
                    case 411:
                        CallRecordSyncManager.getInstance().startSync();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        // In a place or group view back returns to all contacts and consumes the press; for "1;北京"
        // this sets mArrayType to "0" and redraws. The all-contacts view, an empty type or an
        // unknown first field defer to the base class.
        boolean topActivity = false;
        if (!TextUtils.isEmpty(mArrayType)) {
            String[] typeArray = mArrayType.split(";");

            // Cleared as in showArray, which setMyRepository calls again below.
            groupCount = -1;
            switch (Integer.parseInt(typeArray[0])) {
                case 0://所有联系人
                    topActivity = true;
                    break;
                case 1://地区
                    topActivity = false;
                case 2://分组
                    topActivity = false;
                    break;
                default:
                    topActivity = true;
                    break;
            }
        } else {
            topActivity = true;
        }

        if (topActivity) {
            return super.onBackPressed();
        } else {
            mArrayType = "0";
            setMyRepository(contactList);
            return true;
        }
    }

    private void init() {
        initView();
    }

    /**
     * -1 outside group views; in a group view it holds the member count, and 0 selects the
     * empty-group variant of the menu.
     */
    private int groupCount = -1;

    private void initView() {
        title = (TextView) rootView.findViewById(R.id.common_header_title);
        title.setText(mActivity.getResources().getText(R.string.m_contact));
        leftButton = (ImageView) rootView.findViewById(R.id.common_header_left);
        leftButton.setImageResource(R.mipmap.contact_btu_select);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this::onGroupClick);

        rightButton = (ImageView) rootView.findViewById(R.id.common_header_right);
        rightButton.setImageResource(R.mipmap.contact_btu_add);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this::onMenuClick);

        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        progressView = (AVLoadingIndicatorView) rootView.findViewById(R.id.progress);
        layoutContainer = rootView.findViewById(R.id.layoutContainer);
        emptyText = (TextView) rootView.findViewById(R.id.empty_view_tv);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_img);
        jumpToSettingText = (TextView) emptyLayout.findViewById(R.id.jump_to_setting);
        jumpToSettingText.setOnClickListener(this::onAddClick);

        noOneLayout = rootView.findViewById(R.id.array_no_one);
        Button btu = (Button) noOneLayout.findViewById(R.id.no_one_btu);
        btu.setOnClickListener(this::onSelectClick);

        clearButton = (ImageView) rootView.findViewById(R.id.ivClearText);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.lv_contacts);
        listView.setVerticalScrollBarEnabled(false);

        // Falls back to a new empty list with the progress view showing, so the adapter never gets
        // null and the empty page stays hidden until loading ends.
        contactList = CallDialManager.getInstance().getContactBeanList();
        if (contactList == null || contactList.size() == 0) {
            contactList = new ArrayList<ContactBean>();
            progressView.setVisibility(View.VISIBLE);
        }
        contactAdapter = new ContactListAdapter(getActivity(), contactList, listView);
        listView.setAdapter(contactAdapter);
    }

    /**
     * Passes the current mArrayType so the chooser knows the active view; the analytics event is
     * recorded even when contactList is null.
     */
    final void onGroupClick(View source) {
        if (contactList != null) {
            Bundle data = new Bundle();
            data.putString("EXTRA_CONTACT_ARRAY_TYPE", mArrayType);
            mActivity.openActivityFromLeftToRight(ContactArrayActivity.class, data);
        }
        MobclickAgent.onEvent(mActivity, "CONTACT_GROUP_CLICK");
    }

    /**
     * The menu depends on the view: all contacts gets the add popup, flagged when there are no
     * contacts; a group gets the three-item popup, flagged when it has no members; a place view
     * shows nothing.
     */
    final void onMenuClick(View source) {
        if (!TextUtils.isEmpty(mArrayType)) {
            switch (Integer.parseInt(mArrayType.split(";")[0])) {
                case 0: // all people
                    ContactDialogs.showArrayAddPopup(mActivity, rightButton, this::handleAddResult,
                            contactList == null || contactList.size() == 0);
                    break;
                case 1:
                    break;
                case 2: // groups
                    ContactDialogs.showArrayThreeItemPopup(mActivity, rightButton, this::handleSelectResult,
                            groupCount == 0);
                    break;
            }
        }
        MobclickAgent.onEvent(mActivity, "CONTACT_MENU_CLICK");
    }

    /**
     * arg1 10 opens the system insert screen and 11 opens contact selection; other values are
     * ignored, and true is returned for every message.
     */
    final boolean handleAddResult(Message message) {
        switch (message.arg1) {
            case 10: // new contact
                startInsertContact();
                break;
            case 11:
                openSelectContact();
                break;
        }
        return true;
    }

    /**
     * arg1 10 selects group members, 11 shares the group and 12 opens batch editing; each target
     * checks for a group view itself.
     */
    final boolean handleSelectResult(Message message) {
        switch (message.arg1) {
            case 10:
                openSelectGroup();
                break;
            case 11: // share group
                shareGroup();
                break;
            case 12:
                openBatchEdit();
                break;
        }
        return true;
    }

    /**
     * Marks needsRefresh after opening settings so returning to this screen triggers a resync in
     * refreshOnResume.
     */
    final void onAddClick(View source) {
        DeviceUtils.openSettings(mActivity);
        needsRefresh = true;
    }

    final void onSelectClick(View source) {
        openSelectGroup();
    }

    /**
     * Opens the system new-contact editor with an empty phone field, using request code 11.
     */
    private void startInsertContact() {
        Intent newContactIntent = new Intent(Intent.ACTION_INSERT);
        newContactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        newContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, "");
        startActivityForResult(newContactIntent, 11);
    }

    private void openSelectContact() {
        ContactArraySelectActivity.start(mActivity, 411);
    }

    /**
     * Shares only in a group view, where both an id and a name are present.
     */
    private void shareGroup() {
        int groupId = getGroupId();
        String groupName = getGroupName();
        if (groupId != -1 && groupName != null) {
            ContactDialogs.shareGroup(mActivity, getGroupId(), groupName);
        }
    }

    /**
     * Same as openSelectGroup but passes 403 instead of 402, and does nothing outside a group
     * view.
     */
    private void openBatchEdit() {
        int groupId = getGroupId();
        if (groupId != -1) {
            ContactArraySelectActivity.startWithGroup(mActivity, groupId, 403);
        }
    }

    private void openSelectGroup() {
        int groupId = getGroupId();
        if (groupId != -1) {
            ContactArraySelectActivity.startWithGroup(mActivity, groupId, 402);
        }
    }

    /**
     * 创建右侧字母栏
     */
    private void setupSideBar() {
        // The side bar is looked up once and reused on later refreshes.
        if (sideBar == null) {
            sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        }
        // Visibility follows the full contactList, not displayList, so it stays visible in an
        // empty group view.
        if (contactList != null && contactList.size() > 0) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.INVISIBLE);
        }
        if (contactList != null) {
            List<String> contactLetter = new ArrayList<String>();
            for (int i = 0; i < contactList.size(); i++) {
                contactLetter.add(contactList.get(i).sortLetters);
            }
            // The index is built from every contact's sortLetters, so in place and group views it
            // still lists letters from the whole contact list.
            String letters[] = buildLetterIndex(LETTERS, contactLetter.toArray(new String[]{}), pinyinComparator);
            sideBar.setTextView(dialogText);
            sideBar.setData(letters);
            sideBar.setOnTouchingLetterChangedListener(this::scrollToSection);
            clearButton.setOnClickListener(this::clearSearch);

            // setupSideBar runs on every setMyRepository, so the guard registers the search
            // watcher only once.
            if (mTextWatcher == null) {
                mTextWatcher = new MyTextWatcher();
                searchEdit.addTextChangedListener(mTextWatcher);
            }
        }
    }

    /**
     * Uses the first character of the touched entry; the adapter position is shifted by its header
     * count, and -1 scrolls to the top.
     */
    final void scrollToSection(String section) {
        int position = contactAdapter.getPositionForSection(section.charAt(0));
        if (position != -1) {
            listView.smoothScrollToPosition(position + contactAdapter.getHeaderCount());
        } else {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Search started by typing passes false, so the soft keyboard is not forced open again.
     */
    class SearchRunnable implements Runnable {

        @Override
        public void run() {
            applySearch(false);
        }

    }

    /**
     * Set only by name matches in searchContacts and cleared when the text is emptied;
     * setMyRepository uses it to re-run the search after a refresh.
     */
    private boolean hasSearchMatch = false;
    SearchRunnable searchRunnable = new SearchRunnable();

    class MyTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable e) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Debounces typing: each change cancels the pending search and reposts it, so typing
            // "zhang" quickly runs one search 500 ms after the last key.
            rootView.removeCallbacks(searchRunnable);
            rootView.postDelayed(searchRunnable, 500);
        }

    }

    final void clearSearch(View source) {
        // The watcher reacts to this change too, so the debounced search restores the unfiltered
        // view.
        searchEdit.setText("");
    }

    private ImageView clearButton;
    private EditText searchEdit;
    private SideBar sideBar;

    /**
     * Non-empty text filters displayList and shows the result; empty text clears the match
     * keywords on every contact and redraws the current view. Either way the list scrolls back to
     * the top.
     */
    private void applySearch(boolean isStartifyEnable) {
        String text = searchEdit.getText().toString();
        if ("".equals(text)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (text.length() > 0) {
            ArrayList<ContactBean> contactFilterList = (ArrayList<ContactBean>) searchContacts(text);
            // Passing true keeps the list container visible and shows the no-result text instead
            // of the empty page.
            updateEmptyState(contactFilterList, true);
            contactAdapter.setData(contactFilterList, true);

            if (isStartifyEnable) {
                searchEdit.setFocusable(true);
                TextSpans.showSoftInput(mActivity, searchEdit);
            }
            MobclickAgent.onEvent(mActivity, "CONTACT_SEARCH_CLICK");
        } else {
            hasSearchMatch = false;
            for (ContactBean contact : contactList) {
                contact.clearMatchKeywords();
            }
            // showArray rebuilds displayList for the current type, undoing the search result in
            // the adapter.
            showArray(mArrayType);
            updateEmptyState(contactList, false);
        }

        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * The list counts as empty only once loading is over, since a visible progress view forces
     * false.
     */
    private boolean isEmptyState(List<ContactBean> list) {
        return progressView.getVisibility() == View.GONE && (list == null || list.size() <= 0);
    }

    /**
     * Empty and not searching shows the empty page; empty while searching keeps the container,
     * shows the no-result text and hides the no-member layout; every other case shows the
     * container alone.
     */
    private void updateEmptyState(List<ContactBean> list, boolean isSearch) {
        boolean isEmpty = isEmptyState(list);
        if (isEmpty && !isSearch) {
            emptyLayout.setVisibility(View.VISIBLE);
            layoutContainer.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.VISIBLE);
        }

        if (isEmpty && isSearch) {
            emptyText.setVisibility(View.VISIBLE);
            if (noOneLayout.getVisibility() == View.VISIBLE) {
                noOneLayout.setVisibility(View.GONE);
            }
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Each contact is added at most once: a pinyin name match wins and sets search type 92 with
     * the matcher's keyword, otherwise the first phone number containing the query sets type 93
     * with the query itself; for example "138" matches a contact whose number contains "138".
     */
    private List<ContactBean> searchContacts(String query) {
        List<ContactBean> contactFilterList = new ArrayList<ContactBean>();

        for (ContactBean contact : displayList) {
            PinyinSearchUnit namePinyinSearchUnit = contact.getNamePinyinSearchUnit();
            // Only a name match sets hasSearchMatch; contacts found by phone number leave it as it
            // was.
            if (true == PinyinMatcher.matches(namePinyinSearchUnit, query)) {
                hasSearchMatch = true;
                contact.setMatchKeywords(namePinyinSearchUnit.getMatchKeyword().toString());
                contact.setSearchType(92);
                contactFilterList.add(contact);
            } else {
                // break stops at the first matching number so a contact with two matching numbers
                // is not added twice.
                for (String phone : contact.getPhoneNumList()) {
                    if (phone.contains(query)) {
                        contact.setMatchKeywords(query);
                        contact.setSearchType(93);
                        contactFilterList.add(contact);
                        break;
                    }
                }
            }
        }
        return contactFilterList;
    }
}
