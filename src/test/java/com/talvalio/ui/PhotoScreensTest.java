package com.talvalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talvalio.Start.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.Start;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.AddOrderMaterial;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.CropPicture.CircleCutActivity;
import com.talvalio.ui.CropPicture.RectangleActivity;
import com.talvalio.ui.activity.EditCarActivity;
import com.talvalio.ui.activity.GetHeadImageActivity;
import com.talvalio.ui.activity.MyInfoActivity;
import com.talvalio.ui.activity.OrderConfirmActivity;
import com.talvalio.ui.activity.PickAndCropPhotoActivity;
import com.talvalio.ui.activity.SupplementMaterialActivity;
import com.talvalio.ui.activity.UploadPhotoActivity;
import com.talvalio.ui.activity.UploadXingShiZhengActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.ui.activity.camera.CustomizeCameraActivity;
import com.talvalio.ui.activity.camera.HeadImageCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.GatewayServer;

/** Supplementary materials and the licence photo of a car (SEED: 粤B cars need the owner's name and a photo of the vehicle licence, 粤B12345 has two violations); my info's avatar from album or camera. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    private GatewayServer server;
    private Car car;

    @Before
    public void setUp() throws Exception {
        server = Start.startGateway();
        Start.signUp(server, "13900139006", "secret1");
        car = Start.addCar("粤B12345", ""); // as AddCarActivity adds it (its screen is tested elsewhere)
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the result of a finished screen given back to the screen that started it */
    private static void giveBack(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** a photo in the phone's storage, as the album gives it */
    private static File photo(Bitmap.CompressFormat format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "photo." + format.name().toLowerCase());
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }
    private ViolationListActivity openViolationList() throws Exception {
        final Activity main = Start.mainScreen();
        await(() -> main.findViewById(R.id.ll_wholeItem) != null && main.findViewById(R.id.ll_wholeItem).hasOnClickListeners());
        Start.click(main.findViewById(R.id.ll_wholeItem));
        return Start.next(main, ViolationListActivity.class);
    }

    private EditCarActivity openEditCar() throws Exception {
        ViolationListActivity list = openViolationList();
        Start.click(list.findViewById(R.id.tv_carDetail));
        final EditCarActivity edit = Start.next(list, EditCarActivity.class);
        await(() -> edit.findViewById(R.id.tv_titleRight).getVisibility() == View.VISIBLE);
        return edit;
    }

    private List<AddOrderMaterial> materials() {
        return OrderNetManager.parseRequirementList(OrderNetManager.getCarRequirement(car.getCarId()));
    }

    @Test
    public void carNeedingMaterialsIsSuppliedWithALicencePhoto() throws Exception {
        final ViolationListActivity list = openViolationList();
        await(() -> list.findViewById(R.id.tv_chooseKoufen) != null && list.findViewById(R.id.tv_chooseKoufen).isShown());
        Start.tap(list.findViewById(R.id.btn_pay)); // its two violations: the materials are asked first
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_message) != null); // past the loading dialog
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("办理部分违章需要补充资料", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("继续办理", ((TextView) ask.findViewById(R.id.bt_ok)).getText().toString());
        Start.tap(ask.findViewById(R.id.bt_ok));
        final SupplementMaterialActivity supplement = Start.next(list, SupplementMaterialActivity.class);
        LinearLayout rows = (LinearLayout) supplement.findViewById(R.id.ll_materials);
        for (int i = 0; i < rows.getChildCount(); i++) { // one under the other: the name, the phone, the photo
            assertEquals(rows.getWidth(), Start.onScreen(rows.getChildAt(i)).getWidth());
        }
        ((EditText) rows.getChildAt(0)).setText("张三");
        assertEquals("行驶证正本照片", ((TextView) rows.getChildAt(2)).getText().toString());
        Start.tap(rows.getChildAt(2));
        final UploadPhotoActivity upload = Start.next(supplement, UploadPhotoActivity.class);
        assertEquals("行驶证正本照片", ((TextView) upload.findViewById(R.id.tv_addFirst)).getText().toString());
        Start.tap(upload.findViewById(R.id.tv_addFirst));
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(PickAndCropPhotoActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(upload).receiveResult(pick, 24, new Intent().putExtra("cropImagePath", photo(Bitmap.CompressFormat.PNG).getPath()));
        Start.click(upload.findViewById(R.id.btn_upload));
        await(() -> server.app.pictures.size() == 1 && upload.getString(R.string.common_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        Start.click(upload.findViewById(R.id.ib_back));
        giveBack(supplement, upload);
        Start.click(supplement.findViewById(R.id.btn_save));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Start.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("资料已保存，继续办理"));
        assertNull(shadowOf(supplement).peekNextStartedActivity()); // seen before the order confirmation opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(supplement::isFinishing);
        assertEquals("张三", materials().get(0).value);
        assertEquals(server.app.pictures.keySet().iterator().next(), materials().get(2).value);
        assertFalse(OrderManager.isNeedMaterials(materials()));
        final OrderConfirmActivity confirm = Start.next(supplement, OrderConfirmActivity.class); // the order goes on
        assertEquals(car.getCarId(), confirm.getIntent().getStringExtra("carId"));
        assertEquals(supplement.getIntent().getSerializableExtra("violations"), confirm.getIntent().getSerializableExtra("shouldPayViolations"));
        await(() -> "￥390".equals(((TextView) confirm.findViewById(R.id.tv_total)).getText().toString())
                && ((RecyclerView) confirm.findViewById(R.id.rv_paytype_list)).getAdapter().getItemCount() == 5);
    }

    /** a photo of the album, cropped, set on the licence screen through its add row of this label */
    private static void addLicencePhoto(UploadXingShiZhengActivity upload, int addId, String label) throws Exception {
        assertEquals(label, ((TextView) upload.findViewById(addId)).getText().toString());
        Start.tap(upload.findViewById(addId));
        PickAndCropPhotoActivity pick = Start.next(upload, PickAndCropPhotoActivity.class);
        Start.click(pick.findViewById(R.id.bt_gallary));
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(Bitmap.CompressFormat.JPEG))));
        final RectangleActivity crop = Start.next(pick, RectangleActivity.class);
        Start.click(crop.findViewById(R.id.tv_save));
        await(crop::isFinishing);
        giveBack(pick, crop);
        giveBack(upload, pick);
        shadowOf(Looper.getMainLooper()).idle(); // the screen laid out again with the photo
    }

    @Test
    public void licencePhotosOfTheCarAreCroppedAndUploaded() throws Exception {
        EditCarActivity edit = openEditCar();
        Start.click(edit.findViewById(R.id.rl_car_certification));
        final UploadXingShiZhengActivity upload = Start.next(edit, UploadXingShiZhengActivity.class);
        addLicencePhoto(upload, R.id.tv_addFirst, "添加首页照片");
        addLicencePhoto(upload, R.id.tv_addSecond, "添加副页照片"); // the back, added below the front one
        assertEquals("立即上传", ((TextView) upload.findViewById(R.id.btn_upload)).getText().toString());
        Start.tap(upload.findViewById(R.id.btn_upload));
        await(() -> CarManager.getCar(car.getCarId()).getVehicleLicenseSecondImgURL() != null);
        assertEquals(upload.getString(R.string.common_upload_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.app.pictures.get(CarManager.getCar(car.getCarId()).getVehicleLicenseFirstImgURL()).length > 0);
        assertTrue(server.app.pictures.get(CarManager.getCar(car.getCarId()).getVehicleLicenseSecondImgURL()).length > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // then the button deletes what was uploaded
        assertEquals(upload.getString(R.string.activity_upload_xing_shi_zheng_delete), ((TextView) upload.findViewById(R.id.btn_upload)).getText().toString());
        assertTrue(upload.findViewById(R.id.btn_upload).isEnabled());
    }

    @Test
    public void requiredMaterialLeftEmptyIsNotSaved() throws Exception {
        EditCarActivity edit = openEditCar();
        Start.click(edit.findViewById(R.id.tv_titleRight));
        SupplementMaterialActivity supplement = Start.next(edit, SupplementMaterialActivity.class);
        Start.click(supplement.findViewById(R.id.btn_save));
        assertEquals("车主姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(supplement.isFinishing());
        assertTrue(OrderManager.isNeedMaterials(materials()));
    }

    /** main screen, "我的" tab, the avatar: my info, then its choice of camera or album */
    private MyInfoActivity openMyInfo() throws Exception {
        final Activity main = Start.mainScreen();
        Start.click(main.findViewById(R.id.rb_tab4));
        await(() -> main.findViewById(R.id.iv_head) != null && main.findViewById(R.id.iv_head).isShown());
        Start.click(main.findViewById(R.id.iv_head));
        return Start.next(main, MyInfoActivity.class);
    }

    /** back from my info once the avatar is uploaded: saved with the user (updateUserInfo headImgUrl) */
    private void assertAvatarSaved(MyInfoActivity info) throws Exception {
        await(() -> server.app.pictures.size() == 1);
        for (int i = 0; i < 50; i++) { // back is refused while the upload is still answering
            ShadowToast.reset();
            Start.click(info.findViewById(R.id.ib_back));
            shadowOf(Looper.getMainLooper()).idle();
            if (!info.getString(R.string.head_uploading_tip).equals(ShadowToast.getTextOfLatestToast())) {
                break;
            }
        }
        await(info::isFinishing);
        String url = server.app.pictures.keySet().iterator().next();
        assertEquals(url, UserNetManager.getUserInfo(UserManager.getUser().getAccountId()).getImage());
        assertEquals(url, UserManager.getUser().getImage());
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a dense screen, whose crop circle still fits the view
    public void avatarFromAlbumIsCroppedUploadedAndSaved() throws Exception {
        MyInfoActivity info = openMyInfo();
        Start.click(info.findViewById(R.id.my_info_head));
        GetHeadImageActivity choose = Start.next(info, GetHeadImageActivity.class);
        Start.click(choose.findViewById(R.id.bt_gallary));
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(Bitmap.CompressFormat.PNG))));
        final CircleCutActivity crop = Start.next(choose, CircleCutActivity.class);
        Start.click(crop.findViewById(R.id.tv_save));
        await(crop::isFinishing);
        giveBack(choose, crop);
        assertEquals(203, shadowOf(choose).getResultCode());
        giveBack(info, choose);
        assertAvatarSaved(info);
    }

    @Test
    public void avatarFromCameraIsUploadedAndSaved() throws Exception {
        MyInfoActivity info = openMyInfo();
        Start.click(info.findViewById(R.id.my_info_head));
        GetHeadImageActivity choose = Start.next(info, GetHeadImageActivity.class);
        Start.click(choose.findViewById(R.id.bt_camera));
        Intent camera = shadowOf(choose).getNextStartedActivity();
        assertEquals(HeadImageCameraActivity.class.getName(), camera.getComponent().getClassName());
        // what the camera screen answers (HeadImageResultCallback): the picture taken, as JPEG bytes
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap taken = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        taken.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(choose).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("fileData", jpeg.toByteArray()));
        giveBack(info, choose);
        assertAvatarSaved(info);
    }

    /** the camera screen of the phone's camera: its preview laid out, retake hides the confirm buttons, its cancel stays on screen and closes it */
    private static void useCamera(Activity camera, int closeId) throws Exception {
        assertEquals(1, ((FrameLayout) camera.findViewById(R.id.layout_preview1)).getChildCount());
        Start.click(camera.findViewById(R.id.bt_retake));
        assertEquals(View.GONE, camera.findViewById(R.id.layout_confirm).getVisibility());
        Start.tap(camera.findViewById(closeId)); // still on screen
        assertTrue(camera.isFinishing());
    }

    @Test
    public void licencePhotoCameraOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        EditCarActivity edit = openEditCar();
        Start.click(edit.findViewById(R.id.rl_car_certification));
        UploadXingShiZhengActivity upload = Start.next(edit, UploadXingShiZhengActivity.class);
        Start.click(upload.findViewById(R.id.tv_addFirst));
        PickAndCropPhotoActivity pick = Start.next(upload, PickAndCropPhotoActivity.class);
        Start.click(pick.findViewById(R.id.bt_camera));
        useCamera(Start.next(pick, CustomizeCameraActivity.class), R.id.bt_cancel);
    }

    @Test
    public void avatarCameraOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        MyInfoActivity info = openMyInfo();
        Start.click(info.findViewById(R.id.my_info_head));
        GetHeadImageActivity choose = Start.next(info, GetHeadImageActivity.class);
        Start.click(choose.findViewById(R.id.bt_camera));
        useCamera(Start.next(choose, HeadImageCameraActivity.class), R.id.tv_cancel);
    }

    @Test
    public void sexChosenInMyInfoIsSaved() throws Exception {
        MyInfoActivity info = openMyInfo();
        Start.click(info.findViewById(R.id.layout_sex));
        Start.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_woman));
        Start.click(info.findViewById(R.id.ib_back));
        await(info::isFinishing);
        assertEquals("女", UserNetManager.getUserInfo(UserManager.getUser().getAccountId()).getSex());
    }
}
