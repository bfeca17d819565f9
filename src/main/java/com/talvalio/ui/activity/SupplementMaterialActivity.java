package com.talvalio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.google.gson.Gson;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.BaseResponse;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 补充办理违章所需的资料，保存到服务器
 */
public class SupplementMaterialActivity extends BaseActivity implements View.OnClickListener {

    private String id;
    private List<AddOrderMaterial> materials;
    private final List<EditText> inputs = new ArrayList<EditText>();
    private boolean continueOrder;

    public static void start(Activity activity, String id, List materials, List violations) {
        Intent intent = new Intent(activity, SupplementMaterialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("materials", new Gson().toJson(materials));
        intent.putExtra("violations", (Serializable) violations);
        activity.startActivityForResult(intent, 116);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_edit_car_supplement_material));
        setContentView(R.layout.activity_supplement_material);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_edit_car_supplement_material);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        continueOrder = getIntent().getSerializableExtra("violations") != null;
        materials = new Gson().fromJson(getIntent().getStringExtra("materials"), new AddOrderMaterialListToken(this).getType());
        if (materials == null) {
            materials = new ArrayList<AddOrderMaterial>();
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_materials);
        for (AddOrderMaterial material : materials) {
            EditText input = new EditText(this);
            input.setHint(material.tip);
            input.setText(material.value);
            container.addView(input);
            inputs.add(input);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            for (int i = 0; i < materials.size(); i++) {
                materials.get(i).value = inputs.get(i).getText().toString();
            }
            new SupplementSaveTask(this).execute();
        } else {
            AlertDialogHelper.showCustomDialog(this, null, getString(R.string.activity_supplement_material_exit_prompt),
                    getString(R.string.cancel), getString(R.string.ok), null, new SupplementExitClickListener(this), true, true);
        }
    }

    @Override
    public void initView() {
    }

    static class SupplementSaveTask extends AsyncTask<Void, Void, Boolean> {
        final WeakReference<SupplementMaterialActivity> activityRef;

        SupplementSaveTask(SupplementMaterialActivity activity) {
            activityRef = new WeakReference<SupplementMaterialActivity>(activity);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            SupplementMaterialActivity activity = activityRef.get();
            try {
                BaseResponse response = OrderNetManager.updateCarRequirement(activity.id, activity.materials);
                return "1000".equals(response.getCode());
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            SupplementMaterialActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!success) {
                ToastUtils.showToast(R.string.network_ungelivable);
                return;
            }
            activity.handler.post(activity.continueOrder ? new SaveSuccessToastRunnable(this) : new SaveSuccessRunnable(this));
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }
}
