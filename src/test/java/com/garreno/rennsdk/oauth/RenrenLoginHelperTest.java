package com.garreno.rennsdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garreno.rennsdk.AccessToken;
import com.garreno.rennsdk.RennSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A Renren sign-in result handed to the app: the token is kept with the user id it carries; a cancel is told. */
@RunWith(RobolectricTestRunner.class)
public class RenrenLoginHelperTest {

    @Test
    public void signInResultKeepsTokenAndUserIdAndCancelIsTold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<String>();
        RenrenLoginHelper helper = new RenrenLoginHelper(context);
        helper.setRequestCode(7);
        helper.setListener(new RennSession.AuthListener() {
            public void onAuthSucceeded() {
                heard.add("succeeded");
            }

            public void onAuthCanceled() {
                heard.add("canceled");
            }
        });
        Intent data = new Intent().putExtra("access_token", "195355|6.3c2d.2592000.1400000000-229843111")
                .putExtra("token_type", "bearer").putExtra("expired_in", 2592000L).putExtra("scope", "read_user");
        assertTrue(helper.onActivityResult(7, Activity.RESULT_OK, data));
        assertFalse(helper.onActivityResult(7, Activity.RESULT_CANCELED, null));
        for (int i = 0; i < 100 && heard.size() < 2; i++) { // success is posted from a thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TokenStore store = TokenStore.getInstance(context);
        assertEquals("229843111", store.getString("rr_renn_uid"));
        assertEquals(AccessToken.Type.Bearer, store.getTokenType("rr_renn_tokenType"));
        assertEquals(Long.valueOf(2592000L), store.getLong("rr_renn_expiresIn"));
        assertTrue(heard.toString(), heard.contains("succeeded") && heard.contains("canceled"));
    }
}
