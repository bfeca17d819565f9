/*
 * Shows one text field under a toolbar titled from the "title" extra, prefilled from the "text"
 * extra, with a save button on the right. Saving returns the trimmed text under "text" with result
 * code 1010 and closes the screen.
 */
package com.drarinor.chinapost.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.AppResources.IdRes;
import com.drarinor.chinapost.AppResources.LayoutRes;
import com.drarinor.chinapost.AppResources.StringRes2;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

/**
 * <pre>
 *     带标题栏的简单输入。支持确定
 *     输入相关参数
 *     {@link #readTitle()}
 *     返回参数
 *
 *     new Intent().putExtra("text", inputField.getText()..)
 *     setResult(1010,intent)
 * </pre>
 */

public class SimpleInputActivity extends AppCompatBaseActivity {

    /**
     * Set only by readTitle; stays null when the intent has no "text" extra.
     */
    private String initialText;
    private EditTextCheckable inputField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Besides returning the title, this fills initialText, so it must run before the field is
        // filled below.
        String title = readTitle();

        attachHost(this, title);
        setContentView(LayoutRes.epo_activity_simpleinput);

        initToolbarWithTitle(IdRes.epo_vg_title, title);

        TextView tvRight = (TextView) findViewById(IdRes.epo_tv_right);
        // Clears the drawables so the right-hand toolbar view shows only the save label.
        tvRight.setCompoundDrawables(null, null, null, null);
        tvRight.setText(StringRes2.epo_save);
        tvRight.setVisibility(View.VISIBLE);
        inputField = (EditTextCheckable) findViewById(IdRes.epo_et);
        inputField.setText(initialText);
        // The cursor goes after the prefilled text, e.g. position 5 for "hello".
        inputField.setSelection(inputField.length());

        // The keyboard opens on entry and the window resizes around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * <pre>
     *     读取输入的参数：
     *     "text" 初始文本，"title" 标题
     * </pre>
     *
     * @return 标题，没有时为null
     */
    private String readTitle() {
        String title = null;
        Intent intent = getIntent();
        if (intent.hasExtra("text")) {
            initialText = intent.getStringExtra("text");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        return title;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.epo_tv_right) {
            submitResult();
        } else {
            // Every other click goes to the base class handling.
            super.onClick(v);
        }
    }

    /**
     * 输出返回值
     */
    private void submitResult() {
        Intent data = new Intent();
        // Trimmed before returning, so "  abc " comes back as "abc".
        String text = inputField.getText().toString().trim();
        data.putExtra("text", text);
        setResult(1010, data);
        finish();
    }
}
