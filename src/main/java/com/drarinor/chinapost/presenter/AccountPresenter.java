/*
 * Handles login state for screens: it asks AccountManager whether a user is logged in and, if not,
 * routes to login either by broadcast in the external setup or by opening LoginActivity2 for a
 * result. The lifecycle methods are empty hooks for subclasses.
 */
package com.drarinor.chinapost.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.view.activity.LoginActivity2;

/**
 * 帐户相关Presenter
 */
public class AccountPresenter {

  public void onStart() {
  }

  public void onStop() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }

  /**
   * 确保已登陆
   * 
   * @return 是否已经登陆
   */
  public boolean ensureLoggedIn(final Context context) {
    boolean isLoggedIn = isLoggedIn();
    // Only an Activity can be sent to login; for any other Context this just returns false.
    if (!isLoggedIn && context instanceof Activity) {
      goToLogin((Activity) context);
    }
    return isLoggedIn;
  }

  public void goToLogin(final Activity context) {
    if (ExternalAppSetup.isExternal()) {
      AccountManager.sendLoginBroadcast(context, true);
    } else {
      Intent intent = new Intent(context, LoginActivity2.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The caller's onActivityResult must check request code 105. SINGLE_TOP avoids stacking a
      // second login screen when one is already on top.
      context.startActivityForResult(intent, 105);
    }
  }

  /**
   * 是否已登陆
   */
  public boolean isLoggedIn() {
    return AccountManager.isLoggedIn();
  }

  public Account getAccount() {
    return AccountManager.loadAccount();
  }
}
