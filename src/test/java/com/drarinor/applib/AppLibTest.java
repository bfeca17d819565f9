package com.drarinor.applib;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarinor.applib.global.AppConfig;
import com.drarinor.applib.helper.TipManager;
import com.drarinor.applib.util.CacheManager;
import com.drarinor.applib.util.CrashHandler;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.ImageCache;
import com.drarinor.applib.util.gzip.GzipUtil;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.applib.widget.thirdparty.pinyin.PinYin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLibTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppConfig.setProvider(new AppConfig.Provider() {
            @Override
            public Application getApplication() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void dialogShowsItsTextsAndCallsTheListener() {
        final View[] confirmed = new View[1];
        AlertDialog2 dialog = new AlertDialog2.AlertDialogBuilder(activity).setTitle("提示")
                .setMessage("确定删除该车辆吗？").setListener(new AlertDialog2.OnDialogButtonListener() {
                    @Override
                    public void onConfirm(View v) {
                        confirmed[0] = v;
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                }).create();
        dialog.show();

        assertEquals("提示", ((TextView) dialog.findViewById(AppResources.IdRes.tv_title)).getText().toString());
        assertEquals("确定删除该车辆吗？", dialog.getMessageView().getText().toString());
        assertEquals("确定", dialog.getConfirmButton().getText().toString());
        assertEquals("取消", dialog.getCancelButton().getText().toString());
        dialog.getConfirmButton().performClick();
        assertFalse(dialog.isShowing());
        assertSame(dialog.getConfirmButton(), confirmed[0]);
    }

    @Test
    public void editTextChecksEmptyInputAndCountsChineseTwice() {
        EditTextCheckable editText = new EditTextCheckable(activity);
        editText.setText("粤B12345");
        assertFalse(editText.validateWithMessage("请输入车牌号", -1));
        editText.setText("  ");
        assertTrue(editText.validateWithMessage("请输入车牌号", -1));
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

        editText.setMaxLength(5);
        editText.configureMaxLength(true, editText);
        editText.setText("张三ab");
        assertEquals("张三a", editText.getText().toString());
    }

    @Test
    public void tipShowsAndDismissesWithItsCallback() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final boolean[] dismissed = new boolean[1];
        ViewGroup tip = TipManager.showTip(activity, container, 0, "网络不给力", "请检查网络设置", "重试",
                () -> dismissed[0] = true);

        assertTrue(TipManager.showing);
        assertEquals("网络不给力", ((TextView) tip.findViewById(AppResources.IdRes.tv_extra_ui_title)).getText().toString());
        tip.findViewById(AppResources.IdRes.btn_extra_ui).performClick();
        assertTrue(dismissed[0]);
        assertFalse(TipManager.showing);
        assertNull(container.findViewById(Integer.MAX_VALUE));
    }

    @Test
    public void imageCacheReloadsFromDiskAndFileCacheCopies() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ImageCache.putBitmap(bitmap, "car.png");
        assertTrue(ImageCache.isCached("car.png"));
        ImageCache.clearMemoryCache();
        Bitmap loaded = ImageCache.loadBitmap("car.png");
        assertEquals(8, loaded.getWidth());
        assertNull(ImageCache.loadBitmap("missing.png"));

        String dir = CacheManager.getInstance().ensureTxtDir();
        File source = new File(dir, "a.txt");
        Files.write(source.toPath(), "违章".getBytes(StandardCharsets.UTF_8));
        assertTrue(CacheManager.copyFile(source.getPath(), dir + "b/b.txt", true));
        assertEquals("违章", new String(Files.readAllBytes(new File(dir, "b/b.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(CacheManager.copyFile(dir + "none.txt", dir + "c.txt", true));
    }

    @Test
    public void datesAreParsedFormattedAndCompared() {
        assertEquals("2026-12-10", DateUtil.formatToDate("2026-12-10 08:30:00"));
        assertEquals("2026/12/10 08:30", DateUtil.formatToMinute("2026-12-10 08:30:00"));
        Date date = DateUtil.parseDate("2026-12-05", DateUtil.FORMAT_DATE);
        assertEquals("5", DateUtil.getDayString(date));
        assertEquals("周六", DateUtil.getWeekdayShort(date));
        assertEquals(3, DateUtil.daysBetween(DateUtil.addDays(date, 3), date));
        assertEquals("今天", DateUtil.formatRelativeDate(DateUtil.formatDate(new Date(), DateUtil.FORMAT_DATE), "-"));
        assertEquals(0L, DateUtil.parseTimeMillis("not a date"));
    }

    @Test
    public void gzipRoundTrip() throws Exception {
        byte[] data = "{\"command\":\"违章查询\"}".getBytes(StandardCharsets.UTF_8);
        byte[] zipped = GzipUtil.compress(data);
        assertEquals((byte) 0x1f, zipped[0]);
        assertArrayEquals(data, GzipUtil.decompress(zipped));
    }

    @Test
    public void pinyinUsesNameAndPlaceReadings() {
        assertEquals("shantianfang", PinYin.toPinyin("单田芳", PinYin.PinYinType.PERSON_NAME));
        assertEquals("chongqing", PinYin.toPinyin("重庆", PinYin.PinYinType.PLACE_NAME));
        assertEquals("zhongqing", PinYin.toPinyin("重庆"));
        assertEquals("a1beijing", PinYin.toPinyin("A1北京"));
    }

    @Test
    public void crashHandlerWritesItsLog() throws Exception {
        final Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        CrashHandler.install();
        RuntimeException crash = new RuntimeException("boom in test");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, passedOn[0]);
        File[] logs = new File(Environment.getExternalStorageDirectory(), "talvalio/crash_log").listFiles();
        assertNotNull(logs);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("boom in test"));
    }
}
