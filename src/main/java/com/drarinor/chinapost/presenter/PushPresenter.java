/*
 * Wraps push setup for the app: it binds a user to a channel through PushRegistrar, runs startup
 * initialization, and forwards message display to the PushReceiver given at construction. It also
 * records in preferences whether the device id has been added as a push tag.
 */
package com.drarinor.chinapost.presenter;

import android.content.Context;

import com.drarinor.chinapost.bean.PushCustomContent;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.init.PushRegistrar;
import com.drarinor.chinapost.biz.init.StartupInitializer;
import com.drarinor.chinapost.view.receiver.PushReceiver;

import java.util.List;

public class PushPresenter extends AccountPresenter {

  private PushRegistrar pushManager = new PushRegistrar();
  private final PushReceiver receiver;

  public PushPresenter(PushReceiver callback) {
    this.receiver = callback;
  }

  public void bindPushUser(final String googleCode, final String userId) {
    pushManager.bindChannel( googleCode,userId);
  }

  public void onDestroyView() {
  }

  public void showPushMessage(final Context context, final PushCustomContent pushContent,
      final String alert) {
    // The alert text is not used; the page always opens with false and null.
    receiver.openCarPage(context, pushContent, false, null);
  }

  public void startPushService(final Context context) {
    new StartupInitializer().initialize(context);
  }

  public void addPushTags(final List<String> tags) {
    for (String tag : tags) {
      // A null list or a null tag throws here. The flag is only ever set true, never reset.
      if (tag.equals(AccountManager.getDeviceId())) {
        PreferenceKeys.putValue("baidu_push_tag_added", true);
      }
    }
  }
}
