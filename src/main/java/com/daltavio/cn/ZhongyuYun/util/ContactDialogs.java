/*
 * Builds and shows the app's confirm, input, update and popup-menu dialogs, and turns button taps
 * into results. Each show method wires its buttons to listener objects such as
 * ConfirmClickListener, and those listeners call back into the package-private on...Click methods
 * here. Those methods either act directly, through ContactCallLogManager or ContactGroupManager
 * with EventBus events, or report to the caller's Handler.Callback with a code in Message.arg1.
 * Confirm-style dialogs report 2 for the positive button and 1 for the negative one. Popup entries
 * report codes from 10 to 16, and clearing history reports 72. Most dialog builders return without
 * showing anything when the activity is finishing.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.event.CallLogItemRemovedEvent;
import com.daltavio.cn.ZhongyuYun.event.GroupRenamedEvent;
import com.daltavio.cn.ZhongyuYun.calls.ContactCallLogManager;
import com.daltavio.cn.ZhongyuYun.calls.ContactGroupManager;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArrayActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArraySelectActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.LoginActivity;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.ConfirmDialog.AlertDialogBuilder;
import com.daltavio.cn.ZhongyuYun.ui.widget.InputDialog.InputDialogBuilder;
import com.daltavio.cn.ZhongyuYun.ui.widget.ViewDialog.ViewDialogBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ContactDialogs {

    public static void showConfirm(BaseAppCompatActivity activity, String tip, Handler.Callback callback) {
        showConfirmWithTitle(activity, tip, "取消", "确定", callback);
    }

    public static void showConfirmWithTitle(Activity activity, String tip, String title, String confirm, Handler.Callback callback) {
        showConfirmFull(activity, "提示", tip, "取消", "确定", callback);
    }

    /**
     * A null or finishing activity shows nothing, so the callback can never fire for a dialog that
     * was never shown.
     */
    public static void showConfirmFull(Activity activity, String title, String tip, String leftBtn, String rightBtn, Handler.Callback callback) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity)
                    .setTitle(title)
                    .setCancelable(true)
                    .setMessage(tip);
            // The negative button delivers arg1 = 1 (CancelClickListener), the positive one 2.
            builder.setNegativeText(leftBtn).setNegativeListener(CancelClickListener.create(callback));
            builder.setPositiveText(rightBtn).setPositiveListener(ConfirmClickListener.create(callback))
            .create().show();
        }
    }

    /**
     * Handles the positive button of showConfirmFull. A fresh Message with only arg1 = 2 goes
     * straight to handleMessage on the thread that handled the click. The dialog is not dismissed
     * here.
     */
    static void onConfirmClick(Handler.Callback callback, Dialog dialog, View v) {
        if(callback != null){
            Message message = new Message();
            message.arg1 = 2;
            callback.handleMessage(message);
        }
    }

    /**
     * Counterpart of onConfirmClick for the negative button, with the same synchronous delivery
     * and arg1 = 1. A null callback makes the click do nothing here.
     */
    static void onCancelClick(Handler.Callback callback, Dialog dialog, View v) {
        if(callback != null){
            Message message = new Message();
            message.arg1 = 1;
            callback.handleMessage(message);
        }
    }

    /**
     * activity must be non-null. The caller's view is embedded by ViewDialogBuilder, and the
     * dialog is built non-cancelable, so it closes only through its buttons.
     */
    public static void showViewDialog(BaseAppCompatActivity activity, View view, String leftStr, String rightStr,
                                      Handler.Callback callback) {
        if (!activity.isFinishing()) {
            ViewDialogBuilder viewBuilder = new ViewDialogBuilder(activity, view)
                    .setCancelable(false);
            // The default 取消/确定 labels are used only when both labels are empty. If just one is
            // empty, for example leftStr null and rightStr "OK", only the positive button is set
            // up.
            if (TextUtils.isEmpty(leftStr) && TextUtils.isEmpty(rightStr)) {
                leftStr = "取消";
                rightStr = "确定";
            }
            if (!TextUtils.isEmpty(leftStr)) {
                viewBuilder.setNegativeText(leftStr).setNegativeListener(ViewCancelClickListener.of(callback));
            }
            if (!TextUtils.isEmpty(rightStr)) {
                viewBuilder.setPositiveText(rightStr).setPositiveListener(ViewConfirmClickListener.of(callback));
            }
            viewBuilder.create().show();
        }
    }

    /**
     * Handles the positive button of showViewDialog. It sends arg1 = 2, the same code as the plain
     * confirm dialog, so one callback can serve both kinds.
     */
    static void onViewConfirmClick(Handler.Callback callback, Dialog dialog, View v) {
        if(callback != null){
            Message message = new Message();
            message.arg1 = 2;
            callback.handleMessage(message);
        }
    }

    /**
     * Handles the negative button of showViewDialog, reporting arg1 = 1.
     */
    static void onViewCancelClick(Handler.Callback callback, Dialog dialog, View v) {
        if(callback != null){
            Message message = new Message();
            message.arg1 = 1;
            callback.handleMessage(message);
        }
    }

    /**
     * Returns early on a null or finishing activity. The dialog uses the simpleDialog style and
     * the dialog_update_view layout, which must contain the title, content, tv_left and tv_right
     * views.
     */
    public static void showUpdateDialog(BaseAppCompatActivity activity, String content, String version, Handler.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //新建dialog实例，其他new都行
        final Dialog dialog = new Dialog(activity, R.style.simpleDialog);
        //加载自定义布局
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_update_view, null);
        //标题
        TextView titleV = (TextView) view.findViewById(R.id.title);
        // For example, version "2.3.1" gives the title 最新版本v2.3.1 更新内容, and a null version prints
        // as "null".
        titleV.setText("最新版本v" + version + " 更新内容");
        //文本
        TextView contentV = (TextView) view.findViewById(R.id.content);
        contentV.setText(content);
        //不更新
        view.findViewById(R.id.tv_left).setOnClickListener(UpdateCancelClickListener.of(dialog, callback));
        //点击更新
        view.findViewById(R.id.tv_right).setOnClickListener(UpdateConfirmClickListener.of(dialog, callback));

        // Only outside touches are blocked here. A plain Dialog stays cancelable by the back key
        // by default, and that path closes it without any callback message.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Dismisses first, so the dialog is already closing when the callback reacts, then reports
     * arg1 = 2. Unlike the confirm handlers above, this one needs a non-null dialog.
     */
    static void onUpdateConfirmClick(Dialog dialog, Handler.Callback callback, View v) {
        dialog.dismiss();
        if(callback != null){
            Message message = new Message();
            message.arg1 = 2;
            callback.handleMessage(message);
        }
    }

    /**
     * Same order as onUpdateConfirmClick, but reports arg1 = 1 for the left (no update) button.
     */
    static void onUpdateCancelClick(Dialog dialog, Handler.Callback callback, View v) {
        dialog.dismiss();
        if(callback != null){
            Message message = new Message();
            message.arg1 = 1;
            callback.handleMessage(message);
        }
    }

    /**
     * activity must be non-null. Only the positive button gets a listener here; 取消 is given text
     * only.
     */
    public static void showTrialLoginPrompt(BaseAppCompatActivity activity) {
        if (!activity.isFinishing()) {
            new AlertDialogBuilder(activity)
                    .setTitle("提示")
                    .setCancelable(true)
                    .setMessage("现在是体验状态，是否需要登录？")
                    .setNegativeText("取消").setPositiveText("确定").setPositiveListener(OpenLoginClickListener.of(activity))
                    .create().show();
        }
    }

    /**
     * Opens LoginActivity through the base activity's openActivity. It does not dismiss the dialog
     * itself.
     */
    static void openLoginActivity(BaseAppCompatActivity activity, Dialog dialog, View v) {
        activity.openActivity(LoginActivity.class);
    }

    /**
     * context must be an Activity, because it is cast for the finishing check. For the message, a
     * non-empty contactName wins; otherwise the phones are joined, so ["123","456"] gives 123、456、
     * with a trailing separator. Null phones leave an empty message.
     */
    public static void showDeleteContactDialog(Context context, String contactName, ArrayList<String> phones, int position,
                                               int contactId, boolean isDelContact) {
        String tip = "";
        if (!TextUtils.isEmpty(contactName)) {
            tip = "你确认要删除" + contactName + "联系人吗?";
        } else {
            String numbers = null;
            if (phones != null) {
                if (phones.size() == 1) {
                    numbers = phones.get(0);
                } else if (phones.size() > 1) {
                    StringBuffer sb = new StringBuffer();
                    for (String s : phones) {
                        sb.append(s).append("、");
                    }
                    numbers = sb.toString();
                }
                // An empty list leaves numbers null, so the text reads "...与null联系人吗?".
                tip = "你确认要清除与" + numbers + "联系人吗?";
            }
        }

        if (!((Activity) context).isFinishing()) {
            new AlertDialogBuilder(context)
                    .setTitle("提示")
                    .setCancelable(true)
                    .setMessage(tip)
                    .setNegativeText("取消").setPositiveText("确定").setPositiveListener(DeleteContactClickListener.of(isDelContact, context, contactId, position,
                    phones))
                    .create().show();
        }
    }

    /**
     * isDelContact deletes the whole contact contactId. Otherwise only the first phone in the
     * list is removed. The event code is 11 for a contact and 12 for a phone, posted only when the
     * manager reports success.
     */
    static void onDeleteContactClick(boolean isDelContact, Context context, int contactId, int position,
                                     ArrayList phones, Dialog dialog, View v) {
        // Both branches cast context to Activity for the manager call. The posted event carries
        // the list position passed in when the dialog was built.
        if (isDelContact) {
            boolean deleted = ContactCallLogManager.getInstance().deleteContact((Activity) context, contactId);
            if (deleted) {
                EventBus.getDefault().post(new CallLogItemRemovedEvent(position, 11));
            }
        } else {
            // When the list is non-null it must hold at least one entry, because get(0) is read
            // without a size check. A null list skips deletion and posts nothing.
            if (phones != null) {
                boolean deleted = ContactCallLogManager.getInstance().deleteContactPhone((Activity) context, contactId, (String)
                        phones.get(0));
                if (deleted) {
                    EventBus.getDefault().post(new CallLogItemRemovedEvent(position, 12));
                }
            }
        }
    }

    /**
     * Same as the callback variant but with no callback, so success only shows the toast.
     */
    public static void showClearHistoryDialog(Context context, String contactName, ArrayList<String> phones) {
        showClearHistoryDialogWithCallback(context, contactName, phones, null);
    }

    /**
     * Builds the message the same way as showDeleteContactDialog: contactName if present,
     * otherwise the joined phones with a trailing 、, otherwise an empty message when phones is
     * null. context must be an Activity.
     */
    public static void showClearHistoryDialogWithCallback(Context context, String contactName, ArrayList<String> phones,
                                                          Handler.Callback callback) {
        String tip = "";
        if (!TextUtils.isEmpty(contactName)) {
            tip = "你确认要清除与" + contactName + "的通话记录吗?";
        } else {
            String numbers = null;
            if (phones != null) {
                if (phones.size() == 1) {
                    numbers = phones.get(0);
                } else if (phones.size() > 1) {
                    StringBuffer sb = new StringBuffer();
                    for (String s : phones) {
                        sb.append(s).append("、");
                    }
                    numbers = sb.toString();
                }
                tip = "你确认要清除与" + numbers + "的通话记录吗?";
            }
        }

        if (!((Activity) context).isFinishing()) {
            new AlertDialogBuilder(context)
                    .setTitle("提示")
                    .setCancelable(true)
                    .setMessage(tip)
                    .setNegativeText("取消").setPositiveText("确定").setPositiveListener(ClearHistoryClickListener.create(phones, callback))
                    .create().show();
        }
    }

    /**
     * The outcome depends only on removeCallLogs for the captured list. Only success sends
     * callback code 72; failure shows just the toast.
     */
    static void onClearHistoryClick(ArrayList phones, Handler.Callback callback, Dialog dialog, View v) {
        if (ContactCallLogManager.getInstance().removeCallLogs(phones)) {
            ToastUtils.showShortToast("清除成功");
            sendCallbackMessage(callback, 72);
        } else {
            ToastUtils.showShortToast("清除失败");
        }
    }

    /**
     * Uses the activity's array_new title. The dialog is non-cancelable, and no listener is
     * attached to its negative button here.
     */
    public static void showNewArrayDialog(ContactArrayActivity activity) {
        if (!activity.isFinishing()) {
            InputDialogBuilder inputDialogBuilder = new InputDialogBuilder(activity)
                    .setTitle(activity.getResources().getString(R.string.array_new))
                    .setCancelable(false)
                    .setHint("请输入组名");

            inputDialogBuilder.setNegativeText("取消"); //取消
            inputDialogBuilder.setPositiveText("确定").setPositiveListener(NewArrayClickListener.create(activity)) //确定
                    .create().show();
        }
    }

    /**
     * The typed name is read from the clicked view's tag, so the tag must be set. An empty name
     * only shows a toast and keeps the dialog open.
     */
    static void onNewArrayClick(ContactArrayActivity activity, Dialog dialog, View v) {
        String name = v.getTag().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("没有组名");
        } else {
            // A duplicate name hides the keyboard and shows a toast but leaves the dialog up for
            // another try. A new name opens ContactArraySelectActivity with that name, then
            // dismisses the dialog.
            boolean contains = activity.containsArrayName(name);
            if (contains) {
                TextSpans.hideSoftInput(activity, v);
                ToastUtils.showShortToastById(R.string.array_create_already_have);
            } else {
                ContactArraySelectActivity.start(activity, name);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }


    /**
     * Prefills the input with oldName so the user edits the current name. The positive listener
     * captures oldName and groupId for onRenameArrayClick.
     */
    public static void showRenameArrayDialog(BaseAppCompatActivity activity, int groupId, String oldName) {
        if (!activity.isFinishing()) {
            new InputDialogBuilder(activity)
                    .setTitle(activity.getResources().getString(R.string.array_rename))
                    .setCancelable(false)
                    .setText(oldName)
                    .setHint("请输入组名")
                    .setNegativeText("取消").setNegativeListener(EditNameCancelClickListener.create(activity)) //取消
                    .setPositiveText("确定").setPositiveListener(RenameArrayClickListener.create(oldName, activity, groupId))
                    .create().show();
        }
    }

    /**
     * Only hides the soft keyboard for v; dismissal is left to the dialog.
     */
    static void onRenameCancelClick(BaseAppCompatActivity activity, Dialog dialog, View v) {
        TextSpans.hideSoftInput(activity, v);
    }

    /**
     * Checks run in this order: empty name, unchanged name, name already taken, then the actual
     * rename. Only the last step touches the group store.
     */
    static void onRenameArrayClick(String oldName, BaseAppCompatActivity activity, int groupId,
                                   Dialog dialog, View v) {
        String name = v.getTag().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("没有组名");
        } else if (!TextUtils.isEmpty(oldName) && TextUtils.equals(name, oldName)) {
            //没有改名的情况
            ToastUtils.showShortToast("修改成功");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            // findGroupIdByName returns -1 when no group has the name. Any other id means the name
            // is taken, and the dialog stays open.
            long id = ContactGroupManager.getInstance().findGroupIdByName(name);
            if (id != -1) {
                ToastUtils.showShortToastById(R.string.array_create_already_have);
            } else {
                TextSpans.hideSoftInput(activity, v);
                boolean isRename = ContactGroupManager.getInstance().renameGroup(groupId, name);
                if (isRename) {
                    // Builds the GroupRenamedEvent payload from groupId and the new name. For
                    // example, groupId 7 and name Family give 2;7;Family;.
                    String event = "2;" + groupId + ";" + name + ";";
                    EventBus.getDefault().post(new GroupRenamedEvent(event));
                    ToastUtils.showShortToast("修改成功");
                } else {
                    ToastUtils.showShortToast("重命名不成功");
                }
                // The dialog is dismissed whether or not renameGroup succeeded; only the toast
                // differs.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * The input is prefilled only for a non-empty name. The positive listener captures the
     * original name so an unchanged entry can be detected.
     */
    public static void showEditNameDialog(BaseAppCompatActivity activity, String name, Handler.Callback callback) {
        if (!activity.isFinishing()) {
            InputDialogBuilder builder = new InputDialogBuilder(activity)
                    .setTitle("编辑姓名")
                    .setCancelable(false)
                    .setHint(activity.getResources().getString(R.string.input_name));

            builder.setNegativeText("取消").setNegativeListener(RenameCancelClickListener.create(activity)); //取消
            builder.setPositiveText("确定").setPositiveListener(EditNameConfirmClickListener.create(name, callback));
            if (!TextUtils.isEmpty(name)) {
                builder.setText(name);
            }
            builder.create().show();
        }
    }

    static void onEditNameCancelClick(BaseAppCompatActivity activity, Dialog dialog, View v) {
        TextSpans.hideSoftInput(activity, v);
    }

    /**
     * Reads the new name from v's tag. An empty value shows a toast and keeps the dialog open, and
     * an unchanged name just closes it. A changed name goes to the callback in message.obj, with
     * arg1 left at 0, before the dialog is dismissed.
     */
    static void onEditNameConfirmClick(String name, Handler.Callback callback, Dialog dialog, View v) {
        String newName = v.getTag().toString();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showShortToast("请输入你的姓名");
        } else {
            if (TextUtils.equals(name, newName)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                if (callback != null) {
                    Message message = new Message();
                    message.obj = newName;
                    callback.handleMessage(message);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Shows the dialog only for a non-null Activity context that is not finishing; any other
     * context type leaves it hidden.
     */
    public static void showDialogIfActive(Dialog dialog, Context context) {
        if (dialog != null && context != null) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * The popup wraps its content and is created focusable. Each of the six entries dismisses it
     * and reports a code in arg1: dail_all_calls 11, dail_call_miss 12, dail_call_out 13,
     * dail_call_in 14, dail_call_unknow 15, dail_call_cache 16.
     */
    public static void showCallLogPopup(Context context, View parent, Handler.Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dailframent_popup_window, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //全部通话
        view.findViewById(R.id.dail_all_calls).setOnClickListener(AllCallsClickListener.create(window, callback));

        //未接通话
        view.findViewById(R.id.dail_call_miss).setOnClickListener(CallMissClickListener.create(window, callback));

        //呼出通话
        view.findViewById(R.id.dail_call_out).setOnClickListener(CallOutClickListener.create(window, callback));

        //呼入通话
        view.findViewById(R.id.dail_call_in).setOnClickListener(CallInClickListener.create(window, callback));

        //未知来电
        view.findViewById(R.id.dail_call_unknow).setOnClickListener(CallUnknownClickListener.create(window, callback));

        //缓存电话
        view.findViewById(R.id.dail_call_cache).setOnClickListener(CallCacheClickListener.create(window, callback));

        showPopupAsDropDown(context, window, parent, true);
    }

    /**
     * Each popup handler dismisses before reporting, so the callback runs with the popup already
     * closed.
     */
    static void onAllCallsClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 11);
    }

    static void onCallMissClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 12);
    }

    static void onCallOutClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 13);
    }

    static void onCallInClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 14);
    }

    static void onCallUnknownClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 15);
    }

    static void onCallCacheClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 16);
    }

    /**
     * 一个item
     *
     * @param context
     * @param parent
     * @param callback
     */
    public static void showArrayItemPopup(Context context, final View parent, Handler.Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_array_one_item, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.ly_one).setOnClickListener(OneItemClickListener.create(window, callback));

        showPopupAsDropDown(context, window, parent, true);
    }

    /**
     * The single entry reports 10, the same code as the first entry of the two-item and three-item
     * menus.
     */
    static void onOneItemClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 10);
    }

    /**
     * 二个item
     *
     * @param context
     * @param parent
     * @param callback
     */
    public static void showArrayTwoItemPopup(Context context, final View parent, Handler.Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_array_two_item, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //新建
        view.findViewById(R.id.ly_top).setOnClickListener(TwoItemTopClickListener.create(window, callback));
        //删除
        view.findViewById(R.id.ly_bottom).setOnClickListener(TwoItemBottomClickListener.create(window, callback));
        showPopupAsDropDown(context, window, parent, true);
    }

    static void onTwoItemTopClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 10);
    }

    /**
     * The bottom entry reports 11, one above the top entry's 10.
     */
    static void onTwoItemBottomClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 11);
    }

    /**
     * 三个item
     *
     * @param context
     * @param parent
     * @param callback
     * @param isContact
     */
    public static void showArrayThreeItemPopup(Context context, final View parent, Handler.Callback callback,
                                               boolean isContact) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_array_three_item, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.ly_top).setOnClickListener(ThreeItemTopClickListener.create(window, callback));

        view.findViewById(R.id.ly_bottom).setOnClickListener(ThreeItemBottomClickListener.of(window, callback));

        // When isContact is true, the middle entry and its divider line1 are hidden, leaving top
        // (10) and bottom (11). The middle listener is still attached, but a gone view receives no
        // clicks.
        View lyTwo = view.findViewById(R.id.ly_two);
        if (isContact) {
            View line1View = view.findViewById(R.id.line1);
            line1View.setVisibility(View.GONE);
            lyTwo.setVisibility(View.GONE);
        }
        lyTwo.setOnClickListener(ThreeItemMiddleClickListener.of(window, callback));

        showPopupAsDropDown(context, window, parent, true);
    }

    static void onThreeItemTopClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 10);
    }

    static void onThreeItemBottomClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 11);
    }

    /**
     * The middle entry's code is 12, so callers see 10, 12 and 11 from top to bottom.
     */
    static void onThreeItemMiddleClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 12);
    }

    /**
     * Reuses the two-item layout with the add icon and text. With hasGroup, the bottom entry is
     * hidden and gets no listener, and the top entry gets the radius_dialog_white_selector
     * background. Without it, the bottom entry becomes the delete entry and reports 11.
     */
    public static void showArrayAddPopup(Context context, final View parent, Handler.Callback callback, boolean hasGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_array_two_item, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View ly_top = view.findViewById(R.id.ly_top);
        TextView newTv = (TextView) view.findViewById(R.id.tv_new);
        ImageView newImg = (ImageView) view.findViewById(R.id.img_new);
        newImg.setImageResource(R.mipmap.contact_array_add_add);
        newTv.setText(context.getResources().getString(R.string.contact_add_new));
        //新建
        ly_top.setOnClickListener(AddNewClickListener.of(window, callback));

        View ly_bottom = view.findViewById(R.id.ly_bottom);
        if (hasGroup) {
            ly_top.setBackgroundResource(R.drawable.radius_dialog_white_selector);
            ly_bottom.setVisibility(View.GONE);
        } else {
            TextView deleteTv = (TextView) view.findViewById(R.id.tv_delete);
            deleteTv.setText(context.getResources().getString(R.string.contact_add_delete));
            //删除
            ly_bottom.setOnClickListener(AddDeleteClickListener.of(window, callback));
        }

        showPopupAsDropDown(context, window, parent, true);
    }

    /**
     * The top entry of the add menu reports code 10.
     */
    static void onAddNewClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 10);
    }

    static void onAddDeleteClick(PopupWindow window, Handler.Callback callback, View v) {
        window.dismiss();
        sendCallbackMessage(callback, 11);
    }

    /**
     * Shared setup for every popup: touchable, a touch interceptor from PopupTouchListener, a
     * transparent background, an animation, then a drop-down below parent. parent must already be
     * laid out, because its screen position and size are read.
     */
    private static void showPopupAsDropDown(Context context, PopupWindow window, final View parent, final boolean callLog) {
        window.setTouchable(true);
        window.setTouchInterceptor(PopupTouchListener.getInstance());
        window.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_color));
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        Rect anchorRect =
                new Rect(location[0], location[1], location[0] + parent.getWidth(), location[1]
                        + parent.getHeight());
        // Every caller in this class passes true, so the call_log_popwin_anim_style animation is
        // used; Animation_Dialog applies only for false.
        int animation = callLog ? R.style.call_log_popwin_anim_style : android.R.style.Animation_Dialog;
        window.setAnimationStyle(animation);

        // showAsDropDown places the popup below parent, aligned to its bottom-left corner.
        window.showAsDropDown(parent);
    }

    /**
     * Returning false leaves each touch unconsumed, so the popup's normal touch handling still
     * runs.
     */
    static boolean onPopupTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Shares a group's members as text ("name number" a line) through the system's share menu.
     */
    public static void shareGroup(Activity activity, int groupId, String groupName) {
        // Starts with the group name, then adds one line per member. For example, group Work with
        // member Li holding 111 and 222 gives Work, a newline, then Li 111 222.
        StringBuilder text = new StringBuilder(groupName);
        for (ContactBean member : ContactGroupManager.getInstance().loadGroupMembers(groupId)) {
            text.append('\n').append(member.getDisplayName());
            for (String phone : member.getPhoneNumList()) {
                text.append(' ').append(phone);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // If no app can take the ACTION_SEND intent, startActivity throws
        // ActivityNotFoundException, and the catch turns it into a toast.
        try {
            activity.startActivity(Intent.createChooser(intent, "分享分组"));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("没有可以分享的应用");
        }
    }

    /**
     * Sets only arg1 and calls handleMessage directly, not through a Handler, so the callback runs
     * synchronously on the caller's thread. Its boolean result is ignored, and a null callback is
     * skipped.
     */
    private static void sendCallbackMessage(Handler.Callback callback, int arg) {
        if(callback != null){
            Message message = new Message();
            message.arg1 = arg;
            callback.handleMessage(message);
        }
    }
}
