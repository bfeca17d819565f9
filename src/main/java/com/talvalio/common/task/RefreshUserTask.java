package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.manager.UserManager;

/**
 * 从服务器刷新已登录用户的资料，存库后发出用户信息变更事件（100013）
 */
public class RefreshUserTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        if (!UserManager.isLogined()) {
            return false;
        }
        User user = UserManager.getUser();
        User netUser = UserNetManager.getUserInfo(user.getAccountId());
        if (netUser == null) {
            return false;
        }
        user.setName(netUser.getName());
        user.setImage(netUser.getImage());
        user.setHasPassword(netUser.getHasPassword());
        user.setPhone(netUser.getPhone());
        user.setLocation(netUser.getLocation());
        user.setSex(netUser.getSex());
        user.setBirthday(netUser.getBirthday());
        user.setComment(netUser.getComment());
        return UserManager.saveUser(user);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            EventBusUtils.postEvent(new MyEvent("100013"), false);
        }
    }
}
