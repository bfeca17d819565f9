package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.base.BaseActivity;

/**
 * 单行文字输入（如昵称，最多32字节），保存后以 text 返回
 */
public class SimpleInputActivity extends BaseActivity implements View.OnClickListener {

    EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_simple_input);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.et_input);
        inputEdit.setText(getIntent().getStringExtra("text"));
        inputEdit.addTextChangedListener(new ByteLengthTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            setResult(RESULT_OK, new Intent().putExtra("text", inputEdit.getText().toString().trim()));
        }
        finish();
    }

    @Override
    public void initView() {
    }
}
