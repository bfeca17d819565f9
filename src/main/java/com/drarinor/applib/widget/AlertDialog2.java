/*
 * A bottom-anchored dialog that takes all of its content and behaviour from an AlertDialogBuilder:
 * title, message, button texts and styles, an optional custom view, a click listener and a maximum
 * height. In onCreate it either uses the builder's custom view or inflates the common layout. It
 * then stretches the window across the screen at the bottom. Only for the inflated layout does it
 * look up the title, message and buttons and fill them from the builder. Button clicks go through
 * ConfirmClickListener and CancelClickListener, which dismiss the dialog and then notify the
 * builder's listener. A positive max height posts a HeightLimitRunnable that clamps the content
 * height once layout is done.
 */
package com.drarinor.applib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.applib.AppResources;
import com.drarinor.applib.util.DensityUtil;

/**
 * Quick Create AlertDialog
 */
public class AlertDialog2 extends Dialog{
    /**
     * Assigned only by bindViews, so these stay null when a custom view is used, and the getters
     * below then return null.
     */
    private Button confirmButton, cancelButton;
    private TextView titleView, messageView;
    private Window window;
    private Context context;
    /**
     * Package-private because the click listeners read it at click time; onCreate dereferences it,
     * so it must be set before the dialog is shown.
     */
    AlertDialogBuilder builder;
    /**
     * Read by HeightLimitRunnable after layout to measure and clamp the dialog height.
     */
    View contentView;
    /**
     * Leaves builder unset, so setBuilder has to be called before the dialog is shown.
     */
    public AlertDialog2(Context context){
        super(context);
        this.context = context;
    }
    /**
     * The constructor used by AlertDialogBuilder.create().
     */
    public AlertDialog2(Context context, AlertDialogBuilder builder){
        super(context);
        this.builder = builder;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title
        if(builder.getCustomView()!=null){
            contentView = builder.getCustomView();
        }else{
            contentView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.dialog_common_base, null);
        }
        this.setContentView(contentView);
        //去除边距
        window = getWindow();
        applyWindowStyle();
        // The looked-up ids belong to the common layout, so a custom view gets no automatic
        // binding or click listeners.
        if(builder.getCustomView() ==null){
            bindViews();
            bindData();
        }
        
        //限制对话框最大高度 
        int maxHeight = builder.getMaxHeight();
        // The default of -1 means no limit. Posting defers the check until the view has been laid
        // out, when getHeight() reports a real size instead of 0.
        if(maxHeight>0){
            contentView.post(new HeightLimitRunnable(this, maxHeight));
        }
    }

    /**
     * Called after setContentView. The width is the full screen width in pixels from DensityUtil,
     * and a transparent background leaves only the layout's own drawing visible.
     */
    private void applyWindowStyle() {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtil.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(AppResources.Style.DialogAnimBottom);
    }

    private void bindViews(){
        titleView = (TextView)findViewById(AppResources.IdRes.tv_title);
        messageView = (TextView)findViewById(AppResources.IdRes.tv_msg);
        confirmButton = (Button)findViewById(AppResources.IdRes.btn_confirm);
        cancelButton = (Button)findViewById(AppResources.IdRes.btn_cancel);
    }
    private void bindData(){
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the view instead of
        // showing a blank line.
        if(TextUtils.isEmpty(builder.getTitle())){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setText(builder.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        // Lets a long message scroll inside the TextView.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        if(TextUtils.isEmpty(builder.getMessage())) {
            messageView.setVisibility(View.GONE);
        }else{
            messageView.setText(builder.getMessage());
            messageView.setVisibility(View.VISIBLE);
        }

        // The builder presets this text from a string resource, so the button shows unless the
        // text is set to null or "".
        if(TextUtils.isEmpty(builder.getCancelText())){
            cancelButton.setVisibility(View.GONE);
        }else{
            cancelButton.setText(builder.getCancelText());
            cancelButton.setVisibility(View.VISIBLE);
        }
        // -1 is the "unset" marker, and as an ARGB int it equals opaque white, so that colour
        // leaves the layout's colour in place.
        if(builder.getCancelStyle().textColor!=-1){
            cancelButton.setTextColor(builder.cancelStyle.textColor);
        }
        // Interpreted in sp; zero or negative keeps the layout size, e.g. 16 gives 16sp.
        float cancelTextSize = builder.getCancelStyle().textSize;
        if(cancelTextSize>0){
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        }
        if(TextUtils.isEmpty(builder.getConfirmText())){
            confirmButton.setVisibility(View.GONE);
        }else{
            confirmButton.setText(builder.getConfirmText());
            confirmButton.setVisibility(View.VISIBLE);
        }

        if(builder.getConfirmStyle().textColor!=-1){
            confirmButton.setTextColor(builder.getConfirmStyle().textColor);
        }
        float confirmTextSize = builder.getConfirmStyle().textSize;
        if(confirmTextSize>0){
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmTextSize);
        }
        // Attached even when a button is hidden. Each listener dismisses first and then calls the
        // builder's listener.
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

    }
    public AlertDialogBuilder getBuilder() {
        return builder;
    }

    /**
     * The click listeners read builder when clicked, so replacing it after onCreate changes which
     * listener is notified but not the texts already bound.
     */
    public void setBuilder(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    public TextView getMessageView(){
        return messageView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /**
     * Collects dialog settings through chainable setters; create() hands this same object to the
     * dialog, which reads it during onCreate.
     */
    public static class AlertDialogBuilder{
        private View customView;
        private Context context;
        private OnDialogButtonListener listener;
        private DialogButtonStyle confirmStyle = new DialogButtonStyle();
        private DialogButtonStyle cancelStyle = new DialogButtonStyle();
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        /**
         * In pixels, compared against the content view's getHeight(); -1 or 0 means no limit.
         */
        private int maxHeight = -1;


        /**
         * Presets the confirm and cancel labels so both buttons appear by default.
         */
        public AlertDialogBuilder(Context context) {
            this.context = context;
            confirmText = this.context.getString(AppResources.StringRes2.ok);
            cancelText = this.context.getString(AppResources.StringRes2.cancel);
        }

        public View getCustomView() {
            return customView;
        }

        public AlertDialogBuilder setCustomView(View contentView) {
            this.customView = contentView;
            return this;
        }

        /**
         * Inflates immediately with the builder's context and no parent view.
         */
        public AlertDialogBuilder setCustomView(int resId) {
            View contentView = LayoutInflater.from(this.context).inflate(resId, null);
            this.customView = contentView;
            return this;
        }

        public OnDialogButtonListener getListener() {
            return listener;
        }

        public AlertDialogBuilder setListener(OnDialogButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * Resolves the string immediately through the builder's context.
         */
        public AlertDialogBuilder setMessage(int strId){
            this.message = context.getString(strId);
            return this;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public AlertDialogBuilder setConfirmText(String operateText) {
            this.confirmText = operateText;
            return this;
        }

        public AlertDialogBuilder setConfirmText(int textId) {
            this.confirmText = context.getString(textId);
            return this;
        }

        public AlertDialogBuilder setConfirmStyle(DialogButtonStyle confirmStyle) {
            this.confirmStyle = confirmStyle;
            return this;
        }
        public AlertDialogBuilder setCancelStyle(DialogButtonStyle cancelStyle) {
            this.cancelStyle = cancelStyle;
            return this;
        }

        public String getCancelText() {
            return cancelText;
        }

        public AlertDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }
        public AlertDialogBuilder setCancelText(int textId) {
            this.cancelText = context.getString(textId);
            return this;
        }

        public DialogButtonStyle getConfirmStyle() {
            return confirmStyle;
        }

        public DialogButtonStyle getCancelStyle() {
            return cancelStyle;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        /**
         * Returns void, so unlike the other setters it cannot be chained.
         */
        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        /**
         * Builds but does not show the dialog; each call makes a new dialog sharing this builder.
         */
        public AlertDialog2 create(){
            AlertDialog2 dialog = new AlertDialog2(context,this);
            return dialog;
        }

    }
    /**
     * Both values default to -1, which bindData treats as "keep the layout's own style".
     */
    public static class DialogButtonStyle{
        int textColor = -1;//-1表示使用对话框默认style
        float textSize = -1;

        public DialogButtonStyle(){}

        public DialogButtonStyle(int textColor, float textSize) {
            this.textColor = textColor;
            this.textSize = textSize;
        }
    }
    /**
     * Called after the dialog has been dismissed, with the clicked button as the view.
     */
    public interface OnDialogButtonListener {
        /**
         * 点击对话框中的确认按钮
         *
         * @param v
         */
        void onConfirm(View v);


        /**
         * 点击对话框中的取消按钮
         *
         * @param v
         */
        void onCancel(View v);

    }
}
