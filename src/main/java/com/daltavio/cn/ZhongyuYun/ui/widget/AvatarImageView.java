/*
 * Shows a bitmap drawable cut to a centred circle, and lets the user replace it through a
 * two-button dialog that starts the camera or the gallery and then a square crop. The view's
 * context must be an Activity, because pickFromGallery, takePhoto and cropImage cast it and call
 * startActivityForResult with codes 2049, 2050 and 2051. The host must forward its results to this
 * view's onActivityResult. The cropped bitmap is shown, saved under avatarDir and passed to the
 * AfterCropListener. Style setters on the view only store values. showAvatarDialog copies them
 * onto a new PhotoPickDialog, whose own setters ignore unset values and keep their defaults.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.ContactDialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AvatarImageView extends ImageView {
    /**
     * Set by initPaths and again by each dialog listener before the camera starts. It is read back
     * when request 2049 returns, so it must still point to the file the camera wrote.
     */
    Uri originUri;
    private String cropPath;
    private File cropFile;
    /**
     * Starts empty and is filled by init. Until init runs, relative paths built from it resolve
     * against the process working directory.
     */
    private String avatarDir = "";
    private Context mContext;
    PhotoPickDialog photoPickDialog;

    /**
     * Called after a crop result arrives. The bitmap may be null when the crop extras hold no
     * "data" bitmap.
     */
    public interface AfterCropListener {
        public void onCropped(Bitmap croppedBitmap);
    }

    public AvatarImageView(Context context) {
        super(context);
        mContext = context;
        // Layout previews skip init, because it reaches CallDialManager and the file system.
        if (!isInEditMode()) {
            init();
        }
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            init();
        }
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * Public so it can be called again to rebuild avatarDir and the file paths, for example after
     * the logged-in user changes.
     */
    public void init() {
        avatarDir = "";
        // With no logged-in user, phoneNum is empty, so the folder becomes ".../Avatar/" shared by
        // all such sessions. Example: user 123 gives ".../Avatar/123".
        String phoneNum = CallDialManager.getInstance().getLoginUser() != null ? CallDialManager.getInstance().getLoginUser().getPhoneNum() : "";
        avatarDir = CommonUtils.getAppFolder(mContext) + "/Avatar/" + phoneNum;
        File dir = new File(avatarDir);
        if (!dir.exists()) {
            // The mkdirs result is ignored; a folder that cannot be created surfaces later as
            // write errors in saveCroppedBitmap.
            dir.mkdirs();
        }
        initPaths();
    }

    public void initPaths() {
        cropPath = avatarDir + "/pic_after_crop.jpg";
        cropFile = new File(cropPath);
        originUri = Uri.fromFile(new File(avatarDir, "pic_origin.jpg"));
    }

    /**
     * Never returns null. When init was skipped in edit mode, cropPath is still null here and ""
     * is returned instead. The path may name a file that does not exist yet.
     */
    public String getLocalAvatarPath() {
        if (cropPath == null) {
            cropPath = "";
        }
        return cropPath;
    }

    /**
     * Writes to the same file as cropPath, replacing any earlier crop. Compression and I/O errors
     * are only printed. The File is returned either way, so the return value does not show whether
     * the write succeeded.
     */
    public File saveCroppedBitmap(Bitmap bitmap) {
        File dir = new File(avatarDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File myCaptureFile = new File(dir, "pic_after_crop.jpg");
        FileOutputStream bos = null;
        try {
            myCaptureFile.createNewFile();
            bos = new FileOutputStream(myCaptureFile);
            // Quality 100 is the highest JPEG setting; the file size is not bounded here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when compress or flush throws.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return myCaptureFile;
    }

    /**
     * super.onDraw is not called, so scaleType and image matrix have no effect. The drawable must
     * be a BitmapDrawable or the cast below throws ClassCastException.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Before layout the size is zero, and a zero radius would ask makeCircleBitmap for a
        // zero-size bitmap.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap b = bitmapDrawable.getBitmap();
        int h = getHeight();
        int w = getWidth();
        // The circle fits the shorter side. Example: a 200x100 view gives radius 50, so translateX
        // = 100 - 50 = 50 and translateY = 0, centring the 100x100 circle.
        int radius = (w < h ? w : h) / 2;
        // A new scaled and masked bitmap is built on every draw; nothing is cached between frames.
        b = makeCircleBitmap(b, radius);
        int translateX = w / 2 - radius;
        int translateY = h / 2 - radius;

        canvas.drawBitmap(b, translateX, translateY, null);
    }

    /**
     * Centre-crops src to a square, scales it to radius*2 on each side, and masks it to a circle.
     * Example: src 300x400 with radius 50 is cut at y = (400-300)/2 = 50 to 300x300, then scaled
     * to 100x100.
     */
    public Bitmap makeCircleBitmap(Bitmap src, int radius) {
        int diameter = radius * 2;
        int w = src.getWidth(), h = src.getHeight();
        if (h > w) {
            src = Bitmap.createBitmap(src, 0, (h - w) / 2, w, w);
        } else if (h < w) {
            src = Bitmap.createBitmap(src, (w - h) / 2, 0, h, h);
        }
        // Scaling is skipped when the square already has the target size, avoiding an extra copy.
        if (src.getWidth() != diameter || src.getHeight() != diameter) {
            src = Bitmap.createScaledBitmap(src, diameter, diameter, true);
        }
        Bitmap output = Bitmap.createBitmap(src.getWidth(),
                src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The output starts fully transparent, so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(src.getWidth() / 2, src.getHeight() / 2, src.getWidth() / 2, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, so the image takes the
        // circle's shape. Anti-aliasing on the circle softens its edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return output;
    }

    /**
     * A new dialog is made on each call. Styling must be applied before it is shown, because
     * buildContentView reads the fields when onCreate first runs.
     */
    public void showAvatarDialog() {
        photoPickDialog = new PhotoPickDialog(mContext);
        photoPickDialog.setCancelable(true);
        photoPickDialog.setPhotoListener(new PhotoClickListener());
        photoPickDialog.setAlbumListener(new AlbumClickListener());
        applyDialogStyle();
        ContactDialogs.showDialogIfActive(photoPickDialog, mContext);
    }

    /**
     * Passes the view's raw style values through. The null and -1 defaults of the view fields are
     * rejected by the dialog setters, so the dialog keeps its own defaults. The exception is
     * animResId, which is copied as is and later used only when positive.
     */
    private void applyDialogStyle() {
        photoPickDialog.setDialogBackgroundColor(dialogBackgroundColor);
        photoPickDialog.setTitleColor(titleColor);
        photoPickDialog.setBtnBackGroundColor(btnBackgroundColor);
        photoPickDialog.setBtnClickedColor(btnClickedColor);
        photoPickDialog.setBtnTextColor(btnTextColor);
        photoPickDialog.setTitleLineColor(titleLineColor);
        photoPickDialog.setLineColor(lineColor);
        photoPickDialog.setTitlePaddingTopBottom(titlePaddingTopBottom);
        photoPickDialog.setBtnPaddingTopBottom(btnPaddingTopBottom);
        photoPickDialog.setTitleText(mTitle);
        photoPickDialog.setPhotoButtonText(photoButtonText);
        photoPickDialog.setChoosePicButtonText(choosePicButtonText);
        photoPickDialog.setDialogCorner(dialogCorner);
        photoPickDialog.setAnimResId(animResId);
        photoPickDialog.setTitleTextSize(titleTextSize);
        photoPickDialog.setBtnTextSize(btnTextSize);
    }


    /**
     * Builds its layout in code rather than from a resource. Each button runs its DialogInterface
     * listener with which = 0, then dismisses the dialog.
     */
    public class PhotoPickDialog extends AlertDialog {

        private TextView titleView;
        private TextView photoButton;
        private TextView choosePicButton;
        /**
         * Hides the outer view's mContext inside the dialog; showAvatarDialog passes that same
         * context to the constructor.
         */
        Context mContext;

        private final CharSequence defaultPhotoText = "拍 照";
        private final CharSequence defaultChoosePicText = "从手机相册选择";
        private final CharSequence defaultTitle = "选择头像";
        private final String defaultDialogBackgroundColor = "#FFFFFF";
        private final String defaultTitleColor = "#FF6000";
        private final String defaultBtnBackgroundColor = "#FFFFFF";
        private final String defaultBtnClickedColor = "#AAAAAA";
        private final String defaultTitleLineColor = "#FF6000";
        private final String defaultLineColor = "#EEEEEE";
        private final String defaultBtnTextColor = "#000000";
        private final int defaultTitlePadding = 10;
        private final int defaultBtnPadding = 10;
        private final int defaultDialogCorner = 5;

        private String dialogBackgroundColor = "#FFFFFF";
        private String titleColor = "#FF6000";
        String btnBackgroundColor = "#FFFFFF";
        private String btnTextColor = "#000000";
        private String titleLineColor = "#FF6000";
        private String lineColor = "#EEEEEE";
        String btnClickedColor = "#AAAAAA";
        private int titlePaddingTopBottom = 10;
        private int btnPaddingTopBottom = 10;

        private CharSequence mTitle = defaultTitle;
        private CharSequence photoButtonText = defaultPhotoText;
        private CharSequence choosePicButtonText = defaultChoosePicText;

        /**
         * The value -1 means no window animation; onCreate applies only positive ids.
         */
        private int animResId = -1;
        private int dialogCorner = 5;
        private float titleTextSize = 18;
        private float btnTextSize = 16;

        public PhotoPickDialog(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Window features must be requested before content is added, so this runs ahead of
            // super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the rounded GradientDrawable of the layout show
            // its corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            super.onCreate(savedInstanceState);

            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            float x = this.getContext().getResources().getDisplayMetrics().widthPixels;
            // The dialog takes four fifths of the screen width. Example: 1080 px wide gives 864
            // px.
            wl.width = (int) (x * 4 / 5);
            window.setAttributes(wl);
            if (animResId > 0) {
                window.setWindowAnimations(animResId);
            }

            setContentView(buildContentView());

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private View buildContentView() {
            LinearLayout mainLayout = new LinearLayout(mContext);
            mainLayout.setBackgroundColor(Color.parseColor(dialogBackgroundColor));
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            // Bottom padding equals the corner radius, so the last button stops above the rounded
            // corners. Example: 5 dp at density 3 is 15 px.
            mainLayout.setPadding(0, 0, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            dialogCorner, getResources().getDisplayMetrics()));
            GradientDrawable dialogDrawable = new GradientDrawable();
            dialogDrawable.setColor(Color.parseColor(dialogBackgroundColor));
            dialogDrawable.setCornerRadius(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            dialogCorner, getResources().getDisplayMetrics())
            );
            // setBackground exists from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                mainLayout.setBackground(dialogDrawable);
            } else {
                mainLayout.setBackgroundDrawable(dialogDrawable);
            }

            titleView = new TextView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            titleView.setLayoutParams(params);
            titleView.setText(mTitle);
            titleView.setTextColor(Color.parseColor(titleColor));
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(titleTextSize);
            // The local variable hides the field; the field holds dp and the local holds the
            // converted pixels.
            int titlePaddingTopBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    this.titlePaddingTopBottom, getResources().getDisplayMetrics());
            titleView.setPadding(0, titlePaddingTopBottom, 0, titlePaddingTopBottom);
            mainLayout.addView(titleView);

            TextView textTopLine = new TextView(mContext);
            textTopLine.setBackgroundColor(Color.parseColor(titleLineColor));
            int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1, getResources().getDisplayMetrics());
            // These 1 dp full-width params are reused for the centre line below, so both
            // separators have the same height.
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    lineHeight
            );
            textTopLine.setLayoutParams(params);
            mainLayout.addView(textTopLine);

            photoButton = new TextView(mContext);
            photoButton.setBackgroundColor(Color.parseColor(btnBackgroundColor));
            // Must run after setBackgroundColor, since the ripple wraps the current background as
            // its content.
            setViewClickedColor(photoButton);
            photoButton.setText(photoButtonText);
            photoButton.setTextSize(btnTextSize);
            photoButton.setGravity(Gravity.CENTER);
            photoButton.setTextColor(Color.parseColor(btnTextColor));
            photoButton.setOnClickListener(new PhotoButtonListener());
            int btnPaddingTopBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    this.btnPaddingTopBottom, getResources().getDisplayMetrics());
            photoButton.setPadding(0, btnPaddingTopBottom, 0, btnPaddingTopBottom);
            mainLayout.addView(photoButton);

            TextView textCenterLine = new TextView(mContext);
            textCenterLine.setBackgroundColor(Color.parseColor(lineColor));
            textCenterLine.setLayoutParams(params);
            mainLayout.addView(textCenterLine);

            choosePicButton = new TextView(mContext);
            choosePicButton.setText(choosePicButtonText);
            choosePicButton.setTextSize(btnTextSize);
            choosePicButton.setGravity(Gravity.CENTER);
            choosePicButton.setTextColor(Color.parseColor(btnTextColor));
            choosePicButton.setOnClickListener(new AlbumButtonListener());
            choosePicButton.setBackgroundColor(Color.parseColor(btnBackgroundColor));
            setViewClickedColor(choosePicButton);
            // Recomputes the same pixel value as for the photo button; both buttons get equal
            // padding.
            btnPaddingTopBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    this.btnPaddingTopBottom, getResources().getDisplayMetrics());
            choosePicButton.setPadding(0, btnPaddingTopBottom, 0, btnPaddingTopBottom);
            mainLayout.addView(choosePicButton);

            return mainLayout;
        }

        /**
         * On API 21 and up, the plain background is wrapped in a RippleDrawable tinted with
         * btnClickedColor when pressed and enabled. Older versions swap background colours on
         * touch instead.
         */
        private void setViewClickedColor(View view) {
            if (Build.VERSION.SDK_INT >= 21) {
                int[][] state = new int[1][];
                int[] colors = new int[]{Color.parseColor(btnClickedColor)};
                state[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
                ColorStateList colorStateList = new ColorStateList(state, colors);
                RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, view.getBackground(), null);
                view.setBackground(rippleDrawable);
            } else {
                view.setOnTouchListener(new PressedColorTouchListener(view));
            }
        }

        public PhotoPickDialog setPhotoListener(DialogInterface.OnClickListener listener) {
            this.photoListener = listener;
            return this;
        }

        public PhotoPickDialog setAlbumListener(DialogInterface.OnClickListener listener) {
            this.albumListener = listener;
            return this;
        }

        /**
         * Each style setter here ignores empty strings, null and non-positive numbers, so unset
         * view values leave the defaults in place.
         */
        public void setTitleColor(String titleColor) {
            if (!TextUtils.isEmpty(titleColor)) {
                this.titleColor = titleColor;
            }
        }

        public void setBtnBackGroundColor(String btnBackgroundColor) {
            if (!TextUtils.isEmpty(btnBackgroundColor)) {
                this.btnBackgroundColor = btnBackgroundColor;
            }
        }

        public void setTitleLineColor(String titleLineColor) {
            if (!TextUtils.isEmpty(titleLineColor)) {
                this.titleLineColor = titleLineColor;
            }
        }

        public void setLineColor(String lineColor) {
            if (!TextUtils.isEmpty(lineColor)) {
                this.lineColor = lineColor;
            }
        }

        public void setTitlePaddingTopBottom(int titlePaddingTopBottom) {
            if (titlePaddingTopBottom > 0) {
                this.titlePaddingTopBottom = titlePaddingTopBottom;
            }
        }

        public void setBtnPaddingTopBottom(int btnPaddingTopBottom) {
            if (btnPaddingTopBottom > 0) {
                this.btnPaddingTopBottom = btnPaddingTopBottom;
            }
        }

        public void setTitleText(CharSequence title) {
            if (!TextUtils.isEmpty(title)) {
                this.mTitle = title;
            }
        }

        public void setPhotoButtonText(CharSequence photoButtonText) {
            if (!TextUtils.isEmpty(photoButtonText)) {
                this.photoButtonText = photoButtonText;
            }
        }

        public void setChoosePicButtonText(CharSequence choosePicButtonText) {
            if (!TextUtils.isEmpty(choosePicButtonText)) {
                this.choosePicButtonText = choosePicButtonText;
            }
        }

        /**
         * Zero is accepted and gives square corners; only negative values are ignored.
         */
        public void setDialogCorner(int dialogCorner) {
            if (dialogCorner >= 0) {
                this.dialogCorner = dialogCorner;
            }
        }

        /**
         * Stored without a check; onCreate ignores values that are not positive.
         */
        public void setAnimResId(int animResId) {
            this.animResId = animResId;
        }

        public void setBtnTextColor(String textColor) {
            if (!TextUtils.isEmpty(textColor)) {
                this.btnTextColor = textColor;
            }
        }

        public void setTitleTextSize(float titleTextSize) {
            if (titleTextSize > 0) {
                this.titleTextSize = titleTextSize;
            }
        }

        public void setBtnTextSize(float btnTextSize) {
            if (btnTextSize > 0) {
                this.btnTextSize = btnTextSize;
            }
        }

        public void setDialogBackgroundColor(String dialogBackgroundColor) {
            if (!TextUtils.isEmpty(dialogBackgroundColor)) {
                this.dialogBackgroundColor = dialogBackgroundColor;
            }
        }

        public void setBtnClickedColor(String btnClickedColor) {
            if (!TextUtils.isEmpty(btnClickedColor)) {
                this.btnClickedColor = btnClickedColor;
            }
        }

        DialogInterface.OnClickListener photoListener;
        DialogInterface.OnClickListener albumListener;

        public class PhotoButtonListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.onClick(PhotoPickDialog.this, 0);
                }
                // Dismisses even when no listener is set, so a tap always closes the dialog.
                dismiss();
            }
        }

        public class AlbumButtonListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (albumListener != null) {
                    albumListener.onClick(PhotoPickDialog.this, 0);
                }
                dismiss();
            }
        }

        // Pressed-state feedback for devices without ripple support
        class PressedColorTouchListener implements View.OnTouchListener {
            private final View view;

            PressedColorTouchListener(View view) {
                this.view = view;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.parseColor(btnClickedColor));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundColor(Color.parseColor(btnBackgroundColor));
                        break;
                    default:
                        break;
                }
                return false;
            }
        }
    }

    public class PhotoClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Rebuilds the target file URI from the current avatarDir, so a later init call
            // changes where the camera writes.
            originUri = Uri.fromFile(new File(avatarDir, "pic_origin.jpg"));
            takePhoto(originUri);
        }
    }

    public class AlbumClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            originUri = Uri.fromFile(new File(avatarDir, "pic_origin.jpg"));
            pickFromGallery();
        }
    }

    final void pickFromGallery() {
        // The picked image's URI comes back as the result's data, which case 2050 reads.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) mContext).startActivityForResult(intent, 2050);
    }

    final void takePhoto(Uri uri) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to this file URI and the result
        // intent may carry no data. Case 2049 therefore reads originUri rather than the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        ((Activity) mContext).startActivityForResult(intent, 2049);
    }

    // Request codes: 2049 camera, 2050 gallery, 2051 crop
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes not listed here are ignored, so the host can forward every result to this method.
        switch (requestCode) {
            case 2049:
                if (Activity.RESULT_OK == resultCode) {
                    // The crop is started only on RESULT_OK. A cancelled camera leaves the old
                    // avatar unchanged.
                    cropImage(originUri, Uri.fromFile(cropFile));
                }
                break;
            case 2050:
                // Gallery and crop results do not check resultCode; a cancel usually returns null
                // data, and the null checks stop the flow there.
                if (data == null) {
                    break;
                }
                Uri albumUri = data.getData();
                if (albumUri != null) {
                    cropImage(albumUri, Uri.fromFile(cropFile));
                }
                break;
            case 2051:
                if (data == null || data.getExtras() == null)
                    break;
                Bundle bundle = data.getExtras();
                // The bitmap comes from the "data" extra that cropImage asks for with return-data.
                // It is small, as the crop requests 150x150 output.
                Bitmap bm = (Bitmap) bundle.getParcelable("data");
                if (bm != null) {
                    setImageBitmap(bm);
                    saveCroppedBitmap(bm);
                }
                // Called even when bm is null, so listeners must handle a null bitmap.
                if (afterCropListener != null) {
                    afterCropListener.onCropped(bm);
                }
                break;
        }
    }

    public void cropImage(Uri originUri, Uri outputUri) {
        // Asks for a 1:1 crop scaled to 150x150. The result is requested both as a file at
        // outputUri and as a bitmap in the extras; onActivityResult uses only the bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originUri, "image/*");

        intent.putExtra("crop", true);

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", true);
        ((Activity) mContext).startActivityForResult(intent, 2051);
    }

    /**
     * Listeners passed here are dropped, so click handlers set on this view never run. The dialog
     * opens only through showAvatarDialog.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    /**
     * Null strings and -1 numbers mean unset. applyDialogStyle forwards them, and the dialog
     * setters reject them.
     */
    private String titleColor;
    private String btnBackgroundColor;
    private String titleLineColor;
    private String lineColor;
    private String dialogBackgroundColor;
    private String btnTextColor;
    private String btnClickedColor;
    private int titlePaddingTopBottom = -1;
    private int btnPaddingTopBottom = -1;
    private CharSequence mTitle;
    private CharSequence photoButtonText;
    private CharSequence choosePicButtonText;
    private int dialogCorner = -1;
    private int animResId = -1;
    private float titleTextSize = -1;
    private float btnTextSize = -1;

    /**
     * The view's setters only store values. They take effect the next time showAvatarDialog builds
     * a dialog, not on a dialog already showing.
     */
    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setBtnBackgroundColor(String btnBackgroundColor) {
        this.btnBackgroundColor = btnBackgroundColor;
    }

    public void setTitleLineColor(String titleLineColor) {
        this.titleLineColor = titleLineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setTitlePaddingTopBottom(int titlePaddingTopBottom) {
        this.titlePaddingTopBottom = titlePaddingTopBottom;
    }

    public void setBtnPaddingTopBottom(int btnPaddingTopBottom) {
        this.btnPaddingTopBottom = btnPaddingTopBottom;
    }

    public void setTitleText(CharSequence title) {
        this.mTitle = title;
    }

    public void setPhotoButtonText(CharSequence photoButtonText) {
        this.photoButtonText = photoButtonText;
    }

    public void setChoosePicButtonText(CharSequence choosePicButtonText) {
        this.choosePicButtonText = choosePicButtonText;
    }

    /**
     * A negative value keeps the dialog's 5 dp default; 0 gives square corners.
     */
    public void setDialogCorner(int dialogCorner) {
        this.dialogCorner = dialogCorner;
    }

    /**
     * Only positive ids are applied; the -1 default means no window animation.
     */
    public void setAnimResId(int animResId) {
        this.animResId = animResId;
    }

    public void setBtnTextColor(String textColor) {
        this.btnTextColor = textColor;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setBtnTextSize(float textSize) {
        this.btnTextSize = textSize;
    }

    public void setDialogBackgroundColor(String dialogBackgroundColor) {
        this.dialogBackgroundColor = dialogBackgroundColor;
    }

    public void setBtnClickedColor(String btnClickedColor) {
        this.btnClickedColor = btnClickedColor;
    }

    private AfterCropListener afterCropListener;

    /**
     * Replaces any earlier listener; null stops the notifications.
     */
    public void setAfterCropListener(AfterCropListener afterCropListener) {
        this.afterCropListener = afterCropListener;
    }
}
