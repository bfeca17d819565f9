package com.talvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.WelcomeActivity;
import com.talvalio.ui.fragment.Tab1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.GatewayServer;

/** Splash, the welcome pages on the first run only, and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsWelcomeOnceThenMainScreenWithTabs() throws Exception {
        GatewayServer gateway = Start.startGateway();
        try {
            Intent next = Start.launchSplash();
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            ViewPager pages = (ViewPager) welcome.findViewById(R.id.vp_welcome);
            assertEquals(4, pages.getAdapter().getCount());
            ViewGroup dots = Start.onScreen((ViewGroup) welcome.findViewById(R.id.rg_dot_welcome)); // the dots under the pages, in a row
            assertEquals(4, dots.getChildCount());
            assertEquals(dots.getChildAt(0).getTop(), dots.getChildAt(3).getTop());
            assertTrue(dots.getChildAt(3).getLeft() > dots.getChildAt(0).getRight());
            pages.setCurrentItem(3, false);
            shadowOf(Looper.getMainLooper()).idle();
            Button start = null; // the last page's start button
            for (int i = 0; i < pages.getChildCount(); i++) {
                View button = pages.getChildAt(i).findViewById(R.id.btn_start);
                start = button.getVisibility() == View.VISIBLE ? (Button) button : start;
            }
            assertEquals("立即体验", start.getText().toString());
            Start.tap(start);
            assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

            Activity main = Start.followToMain(next);
            assertTrue(main instanceof MainActivity);
            assertNotNull(((MainActivity) main).getFragment(1, Tab1Fragment.class));
            List<String> texts = Start.visibleTexts(main.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("查违章", "周边", "车务", "我的")));

            assertEquals(MainActivity.class.getName(), Start.launchSplash().getComponent().getClassName());
        } finally {
            gateway.stop();
        }
    }
}
