package com.drarinor.cxystatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarinor.cxystatistics.behavior.BehaviorReporter;
import com.drarinor.cxystatistics.config.AppContextProvider;
import com.drarinor.cxystatistics.database.dao.DbAccessor;
import com.drarinor.cxystatistics.database.entity.UserBehavior;
import com.drarinor.cxystatistics.upload.UploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class BehaviorUploadTest {

    private final StatsServer server = new StatsServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void recordBatch(String appId) throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication(), appId, "5.2.0", "test", "talvalio");
        DbAccessor.getInstance().clearTable(UserBehavior.class);
        for (int i = 0; i < UploadTask.batchSize; i++) {
            BehaviorReporter.record("page", "click", "home", String.valueOf(i));
        }
    }

    private void upload() throws Exception {
        new UploadTask().execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UploadTask.uploading);
    }

    @Test
    public void recordStoresBehaviors() throws Exception {
        recordBatch("cxy");
        assertEquals(UploadTask.batchSize, DbAccessor.getInstance().queryAll(UserBehavior.class).size());
    }

    @Test
    public void fullBatchIsUploadedAndRemoved() throws Exception {
        recordBatch("cxy");
        upload();
        assertEquals(UploadTask.batchSize, server.behaviors.size());
        assertEquals("cxy", server.behaviors.get(0).get("appId").getAsString());
        assertEquals("click", server.behaviors.get(0).get("action").getAsString());
        assertEquals(0, DbAccessor.getInstance().queryAll(UserBehavior.class).size());
    }

    @Test
    public void batchStaysStoredWhenServerIsUnreachable() throws Exception {
        recordBatch("");
        server.stop();
        upload();
        assertEquals(0, server.behaviors.size());
        assertEquals(UploadTask.batchSize, DbAccessor.getInstance().queryAll(UserBehavior.class).size());
    }
}
