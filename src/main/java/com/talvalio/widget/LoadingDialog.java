/*
 * Builder for a custom alert dialog with an optional title, message, input field, custom view and
 * up to two buttons. build must be called first, because it inflates the layout, creates the
 * Dialog and hides every part. The setters then fill in text and record which parts were used.
 * show calls refreshViews, which makes those parts visible, picks button backgrounds for a single
 * or paired layout, and supplies a default title and confirm button when none were given. The
 * companion button listeners dismiss the dialog after running the caller's callback.
 */
package com.talvalio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalio.R;

public class LoadingDialog {
    //对话框上下文
    private Context context;
    //对话框
    Dialog dialog;
    //请求显示
    private Display display;
    //显示标题
    private boolean hasTitle = false;
    //显示消息
    private boolean hasMessage = false;
    //显示返回值
    private boolean hasInput = false;
    //自定义布局
    private boolean hasCustomView = false;
    //正面文字
    private boolean hasPositive = false;
    //背面文字
    private boolean hasNegative = false;
    //标题框
    private TextView titleView;
    //结果输入框
    private EditText inputView;
    //内容
    private TextView messageView;
    //按钮组
    private Button positiveButton, negativeButton;
    //底部margin
    private ImageView bottomMarginView;
    //分割线
    private ImageView lineView;
    //框布局
    private LinearLayout contentLayout, groupLayout;

    public LoadingDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so build can size the dialog from the display width.
        display = windowManager.getDefaultDisplay();
    }

    public LoadingDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        // Every optional part starts hidden; refreshViews makes the used ones visible when show is
        // called.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        inputView = (EditText) view.findViewById(R.id.edittxt_result);
        inputView.setVisibility(View.GONE);
        groupLayout = (LinearLayout) view.findViewById(R.id.dialog_Group);
        groupLayout.setVisibility(View.GONE);
        bottomMarginView = (ImageView) view.findViewById(R.id.dialog_marBottom);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        lineView = (ImageView) view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);

        // 修改Custom Dialog的样式，并添加内容
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Right after this, the background is sized to 85% of the display width with wrapped
        // height, e.g. 918 pixels on a display 1080 pixels wide.
        dialog.setContentView(view);

        // 调整dialog背景大小
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public LoadingDialog setTitle(String title) {
        hasTitle = true;
        // An empty title gets default text. The text is set now, but the view stays hidden until
        // show.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }


    public LoadingDialog setInputText(String title) {
        hasInput = true;
        // An empty value sets a default hint and leaves the field empty; any other value prefills
        // the field as editable text.
        if ("".equals(title)) {
            inputView.setHint("内容");
        } else {
            inputView.setText(title);
        }
        return this;
    }

    public String getInputText(){
        // Returns what the user typed; this is valid only after build.
        return inputView.getText().toString();
    }

    public LoadingDialog setMessage(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    public LoadingDialog setCustomView(View customview) {
        hasCustomView = true;
        // A null view clears the flag, so the group stays hidden even if an earlier call added a
        // view. Non-null views are appended, so repeated calls stack several views in the group.
        if (customview == null) {
            hasCustomView = false;
        } else {
            groupLayout.addView(customview, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return this;
    }


    public LoadingDialog setCancelable(boolean cancel) {
        // Goes straight to the Dialog, so build must come first.
        dialog.setCancelable(cancel);
        return this;
    }

    public LoadingDialog setPositiveButton(String text,
                                           final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }

        // The wrapper runs the caller's listener and then dismisses the dialog, so callers do not
        // have to dismiss it themselves.
        positiveButton.setOnClickListener(new PositiveButtonListener(this, listener));
        return this;
    }

    public LoadingDialog setNegativeButton(String text,
                                           final View.OnClickListener listener) {
        hasNegative = true;

        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }

        negativeButton.setOnClickListener(new NegativeButtonListener(this, listener));
        return this;
    }

    private void refreshViews() {
        // With neither a title nor a message set, a default title is shown.
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasInput) {
            inputView.setVisibility(View.VISIBLE);
        }

        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        if (hasCustomView) {
            groupLayout.setVisibility(View.VISIBLE);
            // A shown custom view group replaces the bottom spacer.
            bottomMarginView.setVisibility(View.GONE);
        }

        // With no buttons set, the positive button becomes a lone confirm button whose only action
        // is to dismiss.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new DefaultDismissListener(this));
        }

        // Two buttons get left and right backgrounds with the divider line between them; a single
        // button gets the single-button background.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

            lineView.setVisibility(View.VISIBLE);
        }

        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // Visibility is applied only here, so setter calls made after show do not take effect
        // until show runs again.
        refreshViews();
        dialog.show();
    }


    /**
     * 关闭对话框
     */
    public void dismiss(){
        // dialog stays null until build, so this does nothing before then.
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
