/*
 * Shows a comment input dialog pinned to the bottom of the screen, on top of BaseCommentDialog,
 * with a length limit and a check on the shared interactive setting before publishing. The
 * constructor reads the length limit and the too-long hint from the AppEnvironment singleton.
 * onCreate binds the IME layout, the publish button and a text watcher, and updateButtonState
 * enables publishing only while the trimmed text is non-empty. onPublish either shows a prompt,
 * whose confirm listener turns the setting on and calls onPublish again, or shows a toast for
 * over-long text, or hands off to the base class. updateColors re-applies the day or night
 * resources.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.comment.BaseCommentDialog;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.ui.view.ImeFrameLayout;

public class ArticleCommentDialog extends BaseCommentDialog implements ImeFrameLayout.OnImeEventListener {
    private ImeFrameLayout imeLayout;
    private TextView publishButton;

	private Context context;
	/**
	 * Package-private so ConfirmClickListener can switch the interactive setting on through
	 * dialog.session.
	 */
	AppEnvironment session = AppEnvironment.getInstance();
	private String tooLongHint;

    public ArticleCommentDialog(Activity context, boolean showNightMask) {
        super(context, showNightMask);
        this.context = context;
		// maxLength is inherited and set here, before onCreate runs, so updateCounter and
		// onPublish see the limit from the first keystroke.
		maxLength = session.getCommentMaxLength();
		tooLongHint = session.getCommentTooLongHint();
		// Falls back to the bundled string resource when the environment gives no hint.
		if(StringUtils.isEmpty(tooLongHint)) {
			tooLongHint = context.getString(ResourceHelper.getInstance().getResId("string", "jrtt_detail_comment_too_long"));
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(ResourceHelper.getInstance().getResId("drawable", "jrtt_transparent"));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and 80 is Gravity.BOTTOM, so the window
        // spans the full width, wraps its height and sits at the bottom.
        getWindow().setLayout(-1,-2);
        getWindow().setGravity(80);
        fullScreen=false;
        imeLayout = (ImeFrameLayout) findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ime_layout"));
        imeLayout.setOnImeEventListener(this);
        publishButton = (TextView) findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_publish_btn"));
        // Night mode is read once here for the first colouring; later theme changes go through
        // updateColors, which uses the inherited nightMode.
        boolean z = AppEnvironment.getInstance().isNightMode();
        UIUtils.setViewBackground(publishButton,AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_btn_publish"), z));
        publishButton.setTextColor(getContext().getResources().getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_btn_publish_text"), z)));
        publishButton.setOnClickListener(new PublishClickListener(this));
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
		((TableLayout)findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_platform_layout"))).setStretchAllColumns(false);
        // Sets the initial state, so an empty dialog opens with publishing disabled.
        updateButtonState();
    }

    @Override
    public void onRestore(){
    	super.onRestore();
    	// Restored text may differ from what the button state last reflected, so the state is
    	// checked again.
    	updateButtonState();
    }


	/**
	 * Because the text is trimmed, input made only of spaces, such as "   ", counts as length 0
	 * and keeps the button disabled.
	 */
	final void updateButtonState() {
		boolean b = contentEdit.getText().toString().trim().length() > 0;
		publishButton.setEnabled(b);
	}

	@Override
	public void onPublish() {
    	// The interactive check comes before the length check, and confirming the prompt re-enters
    	// this method, so over-long text is still caught after confirming.
    	if (!session.isInteractiveEnabled()){
			showInteractiveDialog();
		}else {
			// Trimmed length is used, so whitespace at either end does not count toward the limit.
			if (contentEdit.getText().toString().trim().length() > maxLength) {
				UIUtils.showToast(activity, tooLongHint, Gravity.CENTER);
			}else{
				super.onPublish();
			}
		}
	}

    @Override
    public void onImeShown() {
    }

    @Override
    public void onImeHidden() {
    }

    @Override
    public void onBackKeyDuringIme() {
        // Closes the dialog when back is pressed while the keyboard is up, but only if the dialog
        // is still showing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getInstance().getResId("layout", "jrtt_article_comment_dialog");
    }

    @Override
    public int getItemLayoutId() {
        return ResourceHelper.getInstance().getResId("layout", "jrtt_article_platform_item");
    }
    
    @Override
	protected void updateCounter() {
		// Untrimmed length is used here, so the counter reflects every character typed.
		int length = contentEdit.getText().length();
		int count = maxLength - length;
		// The counter appears only once over the limit: with maxLength 500 and 503 characters it
		// shows "-3", and at 500 or fewer it is hidden.
		if (count < 0) {
			counterText.setVisibility(View.VISIBLE);
			counterText.setText(String.valueOf(count));
		} else {
			counterText.setVisibility(View.GONE);
		}
	}

    private void showInteractiveDialog() {
        // Uses the context saved in the constructor rather than the dialog's own context.
        AlertDialog.Builder builder = session.createDialogBuilder(context);

        builder.setTitle(ResourceHelper.getInstance().getResId("string", "jrtt_tip"));
        builder.setMessage(ResourceHelper.getInstance().getResId("string", "jrtt_hint_interactive_detail_comment"));
        // Declining only dismisses the prompt; accepting enables the setting and retries the
        // publish.
        builder.setNegativeButton(ResourceHelper.getInstance().getResId("string", "jrtt_disable"), new CancelClickListener(this));
        builder.setPositiveButton(ResourceHelper.getInstance().getResId("string", "jrtt_enable"), new ConfirmClickListener(this));
        builder.setCancelable(true);
        builder.show();
    }

	@Override
	protected void updateColors() {
		// Base colours are applied first, then the publish button and the edit text colours are
		// overridden with the themed resources.
		super.updateColors();
		Resources resources = getContext().getResources();
		UIUtils.setViewBackground(publishButton,AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_btn_publish"), nightMode));
		publishButton.setTextColor(resources.getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_btn_publish_text"), nightMode)));
		contentEdit.setHintTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_update_comment_dialog_hint_text"), nightMode)));
		contentEdit.setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_update_content_text"), nightMode)));
	}
}
