package com.talvalio.widget.twodimension.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvalio.R;

/**
 * 二维码内容录入：把内容作为 result 返回给调用页面（这里不解码相机画面）
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra("result", ((EditText) findViewById(R.id.et_result)).getText().toString()));
        finish();
    }
}
