/*
 * Calls the owning MineFragment's refreshUser each time it is run.
 */
package com.talvalio.ui.fragment;

/**
 * Description 刷新用户信息
 */
class UserInfoRefresher implements Runnable {

    final MineFragment owner;

    UserInfoRefresher(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshUser();
    }
}
