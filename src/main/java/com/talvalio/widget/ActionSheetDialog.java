package com.talvalio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalio.R;

/**
 * 从底部弹出的选项菜单
 */
public class ActionSheetDialog {
    //对话框
    Dialog dialog;
    //选项布局
    private LinearLayout contentLayout;

    public interface ItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView cancelView = new TextView(context);
        cancelView.setText(R.string.cancel);
        cancelView.setOnClickListener(new DialogDismissListener(this));
        contentLayout.addView(cancelView);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(contentLayout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimBottom);
    }

    public ActionSheetDialog addSheetItem(String text, ItemClickListener listener) {
        TextView itemView = new TextView(contentLayout.getContext());
        itemView.setText(text);
        itemView.setOnClickListener(new ActionSheetItemClickListener(this, listener, contentLayout.getChildCount() - 1));
        contentLayout.addView(itemView, contentLayout.getChildCount() - 1);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
