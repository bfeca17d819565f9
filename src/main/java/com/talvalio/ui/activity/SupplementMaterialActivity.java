package com.talvalio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.google.gson.Gson;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.Constants;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.http.HttpClientManager;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.BaseResponse;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 补充办理违章所需的资料，保存到服务器
 */
public class SupplementMaterialActivity extends BaseActivity implements View.OnClickListener {

    private String id;
    private List<AddOrderMaterial> materials;
    private final List<TextView> inputs = new ArrayList<TextView>();
    private boolean continueOrder;
    /** the photo material being uploaded (UploadPhotoActivity) */
    private AddOrderMaterial photoMaterial;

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
            TextView input = isPhoto(material) ? new Button(this) : new EditText(this);
            input.setHint(material.tip);
            input.setText(isPhoto(material) ? material.tip : material.value);
            input.setTag(material);
            if (isPhoto(material)) {
                input.setOnClickListener(this);
            }
            container.addView(input);
            inputs.add(input);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            for (int i = 0; i < materials.size(); i++) {
                AddOrderMaterial material = materials.get(i);
                material.value = inputs.get(i) instanceof EditText ? inputs.get(i).getText().toString().trim() : StringUtils.toSafeString(material.value);
                if ((material.isRequire() || material.value.length() > 0)
                        && (material.value.length() < material.getMin() || material.value.length() > material.getMax())) {
                    ToastUtils.showToast(material.tip);
                    return;
                }
            }
            new SupplementSaveTask(this).execute();
        } else if (v.getTag() instanceof AddOrderMaterial) {
            photoMaterial = (AddOrderMaterial) v.getTag();
            UploadPhotoActivity.ImageData image = new UploadPhotoActivity.ImageData();
            image.pageType = UploadPhotoActivity.PageType.FIRST;
            image.pictureType = photoMaterial.isXszHomePage() ? HttpClientManager.PictureType.XING_SHI_ZHENG_SHOU_YE
                    : photoMaterial.isXszSecondPage() ? HttpClientManager.PictureType.XING_SHI_ZHENG_FU_YE
                    : photoMaterial.isJszHomePage() ? HttpClientManager.PictureType.JIA_SHI_ZHENG_SHOU_YE : HttpClientManager.PictureType.JIA_SHI_ZHENG_FU_YE;
            image.defaultImageResouceId = photoMaterial.isXszSecondPage() ? R.drawable.img_common_xing_shi_zheng_fu_ye : R.drawable.img_common_xing_shi_zheng_shou_ye;
            image.imageURL = StringUtils.toSafeString(photoMaterial.value);
            image.addText = photoMaterial.tip;
            UploadPhotoActivity.DataHelper dataHelper = new UploadPhotoActivity.DataHelper();
            dataHelper.imageDatas = new ArrayList<UploadPhotoActivity.ImageData>(Collections.singletonList(image));
            dataHelper.title = photoMaterial.tip;
            UploadPhotoActivity.start(this, dataHelper);
        } else {
            AlertDialogHelper.showCustomDialog(this, null, getString(R.string.activity_supplement_material_exit_prompt),
                    getString(R.string.cancel), getString(R.string.ok), null, new SupplementExitClickListener(this), true, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 214 && data != null && data.hasExtra(Constants.IntentExtraKeys.dataHelperKey)) {
            UploadPhotoActivity.DataHelper dataHelper = (UploadPhotoActivity.DataHelper) data.getSerializableExtra(Constants.IntentExtraKeys.dataHelperKey);
            photoMaterial.value = dataHelper.imageDatas.get(0).imageURL;
        }
    }

    /** a material that is a photo of the driving or vehicle licence */
    private static boolean isPhoto(AddOrderMaterial material) {
        return material.isXszHomePage() || material.isXszSecondPage() || material.isJszHomePage() || material.isJszSecondPage();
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
            activity.handler.postDelayed(() -> { // 继续办理：先显示"资料已保存，继续办理"，再打开订单确认
                if (activity.continueOrder) {
                    OrderConfirmActivity.start(activity, activity.id, (List) activity.getIntent().getSerializableExtra("violations"));
                }
                activity.setResult(RESULT_OK);
                activity.finish();
            }, activity.continueOrder ? 1000 : 0);
        }
    }
}
