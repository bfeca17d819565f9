/*
 * Each time it runs, shows the user's image in the owner's head image view through the owner's
 * image loader, passing both the default and the current head bitmap.
 */
package com.talvalio.ui.fragment;

import com.talvalio.model.User;

/**
 * Description 加载用户头像
 */
class AvatarLoadTask implements Runnable {
    final MineFragment owner;
    final User user;

    AvatarLoadTask(MineFragment owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        owner.imageLoader.display(owner.headImage, user.getImage(), owner.defaultHeadBitmap, owner.headBitmap);
    }
}
