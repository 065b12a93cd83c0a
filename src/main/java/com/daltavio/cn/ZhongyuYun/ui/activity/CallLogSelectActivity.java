/*
 * Builds the selection list from CallDialManager's call log. onCreate keeps the entries that
 * isOfType accepts in mEntries and their labels in rows, in the same order, so list position i is
 * mEntries.get(i). deleteTicked reads the ticked positions back through that mapping and passes
 * their numbers, with mType, to removeCallLogsByType. On success it returns RESULT_OK to
 * startForResult's caller and closes.
 */
package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;

import java.util.ArrayList;

/**
 * "选择通话记录": the call-log entries of the dial tab's filter (extra type, 11 to 16), of which
 * the ticked ones are deleted, those of that filter's kind only (ContactCallLogManager's delete
 * types). The dial tab drops them on the delete event.
 */
public class CallLogSelectActivity extends BaseAppCompatActivity {

    private final ArrayList<CallLogBean> mEntries = new ArrayList<>();
    private ListView mList;
    /**
     * The filter code from the start intent; deleteTicked passes this same value on, so the delete
     * acts on the kind that was listed.
     */
    private int mType;

    public static void startForResult(android.app.Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(activity, CallLogSelectActivity.class).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_array_list);
        ((TextView) findViewById(R.id.common_header_title)).setText(R.string.calllog_select_title);
        // Without the extra, type 11 lists every entry.
        mType = getIntent().getIntExtra("type", 11);
        ArrayList<String> rows = new ArrayList<>();
        for (CallLogBean entry : CallDialManager.getInstance().getCallLogBeanList()) {
            if (isOfType(entry, mType)) {
                mEntries.add(entry);
                // A nameless entry shows its number alone; a named one shows "name  number", with
                // two spaces between them.
                rows.add(TextUtils.isEmpty(entry.getName()) ? entry.getNumber() : entry.getName() + "  " + entry.getNumber());
            }
        }
        mList = (ListView) findViewById(R.id.lv_array);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        TextView delete = (TextView) findViewById(R.id.tv_array_confirm);
        delete.setText(R.string.calllog_delete);
        delete.setVisibility(android.view.View.VISIBLE);
        delete.setOnClickListener(v -> deleteTicked());
    }

    /**
     * 12 missed, 13 dialled (with the app's own calls), 14 answered, 15 strangers (no name), 16
     * the app's own calls; 11 all.
     */
    static boolean isOfType(CallLogBean entry, int type) {
        // 15 is tested before the range check because it filters by name, not by call kind.
        if (type == 15) {
            return TextUtils.isEmpty(entry.getName());
        }
        if (type < 12 || type > 16) {
            return true;
        }
        // An entry may carry its grouped calls; when it carries none, the entry itself is tested
        // as its only call.
        ArrayList<CallLogBean> calls = entry.getCallLog();
        if (calls == null || calls.isEmpty()) {
            calls = new ArrayList<>();
            calls.add(entry);
        }
        for (CallLogBean call : calls) {
            int kind = call.getType();
            // && binds tighter than ||, so each clause pairs one filter with its kinds. Example:
            // an entry with calls of kinds 1 and 21 passes 13, 14 and 16, but not 12.
            if (type == 12 && kind == 3 || type == 13 && (kind == 2 || kind == 21) || type == 14 && kind == 1
                    || type == 16 && kind == 21) {
                return true;
            }
        }
        return false;
    }

    private void deleteTicked() {
        ArrayList<String> numbers = new ArrayList<>();
        SparseBooleanArray ticked = mList.getCheckedItemPositions();
        for (int i = 0; i < mEntries.size(); i++) {
            // SparseBooleanArray.get returns false for positions never touched, so unticked rows
            // are skipped.
            if (ticked.get(i)) {
                numbers.add(mEntries.get(i).getNumber());
            }
        }
        if (numbers.isEmpty()) {
            ToastUtils.showShortToast("请选择要删除的通话记录");
            return;
        }
        if (ContactCallLogManager.getInstance().removeCallLogsByType(numbers, mType)) {
            ToastUtils.showShortToast("删除成功");
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showShortToast("删除失败");
        }
    }
}
