/*
 * Keeps server-supplied page blocks in a local table keyed by position name, and turns them into
 * clickable rows on the "Mine" page. setBlocks replaces the stored record for each position, and
 * getBlocks reads one back. parseBlocksJson turns that record's JSON into a list of groups, each
 * holding rows. updateMineBlocks builds one view group per inner list and calls
 * initViewAndValueToColumn for each row. Row visibility, tip texts and badges follow the login
 * state and block fields at build time, and a group or container stays visible only while at least
 * one child is visible.
 */
package com.talvalio.model.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.dao.BlocksDao;
import com.talvalio.model.entity.Block;
import com.talvalio.model.entity.Blocks;
import com.talvalio.ui.activity.OrderListActivity;
import com.talvalio.ui.activity.usergrant.MessageCenterActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BlocksManager {

    /**
     * 获取区块数据
     *
     * @param positionName 位置标识
     */
    @Nullable
    public static Blocks getBlocks(Blocks.PositionName positionName) {
        // Matches on the position_name column value mapped from the enum. When several rows match,
        // only the first is returned; no match and any query exception both give null.
        try {
            Map<String, Object> matchValues = new HashMap<>();
            matchValues
                    .put("position_name", Blocks.getColumnPositionNameByEnum(positionName));
            List<Blocks> blocksList = BlocksDao.getInstance().queryByFields(matchValues, Blocks.class);
            if (blocksList != null && blocksList.size() > 0) {
                return blocksList.get(0);
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return null;
    }

    /**
     * blocks接口数据保存
     *
     * @param list blocks接口返回的所有区块数据
     * @return true：操作成功；false：操作失败
     */
    public static boolean setBlocks(final List<Blocks> list) {
        // Stays false for a null or empty list and when the transaction throws; only a completed
        // transaction sets it to true.
        boolean isSuccess = false;
        if (list != null && list.size() >= 1) {
            try {
                // All deletes and inserts run in one transaction, so a failure partway through
                // rolls back and leaves the previously stored blocks in place.
                isSuccess = BlocksDao.getInstance().runInTransaction(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // 以 POSITION_NAME 为唯一标识，删除数据库中已缓存的数据，并更新为服务端接口返回的数据
                        for (Blocks blocks : list) {
                            Map<String, Object> matchValues = new HashMap<>();
                            matchValues.put("position_name", blocks.getPositionName());
                            List<Blocks> blocksList =
                                    BlocksDao.getInstance().queryByFields(matchValues, Blocks.class);
                            // Deleting every stored row with the same position name before the
                            // create keeps one row per position, which suits getBlocks taking the
                            // first match. If the input list itself repeats a position name, the
                            // later entry deletes the earlier one, so the last one wins.
                            if (blocksList != null && blocksList.size() > 0) {
                                for (Blocks b : blocksList) {
                                    BlocksDao.getInstance().delete(b);
                                }
                            }
                            BlocksDao.getInstance().create(blocks);
                        }
                        return true;
                    }
                });
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
        }
        return isSuccess;
    }

    /**
     * 解析区块的json数据，构建为二维的区块数据
     *
     * @param blocksJson 待解析的数据
     * @return 二维区块数据
     */
    @Nullable
    public static List<List<Block>> parseBlocksJson(String blocksJson) {
        // Each outer list entry becomes a separate group on screen and each inner entry a row in
        // that group. Malformed JSON is logged and yields null.
        List<List<Block>> listBlocksInfo = null;
        try {
            listBlocksInfo =
                    new Gson().fromJson(blocksJson, new TypeToken<List<List<Block>>>() {
                    }.getType());
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return listBlocksInfo;
    }

    /**
     * 更新"我的"页面下的区块
     */
    public static void updateMineBlocks(final Activity activity, LinearLayout llBlockContainer) {
        // With no stored MINE record or empty JSON, the container is hidden but its old children
        // are left in place. The old views are removed and rebuilt only when JSON exists.
        Blocks blocks = getBlocks(Blocks.PositionName.MINE);
        if (blocks != null && !TextUtils.isEmpty(blocks.getBlocksJson())) {
            llBlockContainer.removeAllViews();
            final List<List<Block>> listBlocksInfo = parseBlocksJson(blocks.getBlocksJson());
            if (listBlocksInfo != null && listBlocksInfo.size() > 0) {
                for (List<Block> listBlock : listBlocksInfo) {
                    // Null or empty inner lists are skipped, so they add no group and no top
                    // margin.
                    if (listBlock != null && listBlock.size() >= 1) {
                        LayoutInflater layoutInflater = LayoutInflater.from(MainApplication.getInstance());
                        View viewContainer = layoutInflater.inflate(
                                R.layout.item_fragment_tab4_block_column_container, null);
                        LinearLayout llWholeColumn = (LinearLayout) viewContainer
                                .findViewById(R.id.ll_wholeColumn);
                        // Each group gets a 10dp top margin, converted to pixels for the device
                        // density.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, DensityUtil.dip2px(MainApplication.getInstance(), 10f), 0, 0);
                        llWholeColumn.setLayoutParams(lp);

                        for (int i = 0; i < listBlock.size(); i++) {
                            Block block = listBlock.get(i);
                            View viewColumn;
                            // Only the last row of a group is built without its divider, so a
                            // group of three rows shows lines under the first two.
                            if (i == listBlock.size() - 1) {
                                viewColumn = initViewAndValueToColumn(activity, block, false);
                            } else {
                                viewColumn = initViewAndValueToColumn(activity, block, true);
                            }

                            llWholeColumn.addView(viewColumn);
                        }

                        // A group starts hidden and is shown only if at least one row stayed
                        // visible. Rows become GONE for a logged-out user when the block's logout
                        // hide flag is "1", so a group whose rows are all hidden takes no space.
                        int childCount = llWholeColumn.getChildCount();
                        llWholeColumn.setVisibility(View.GONE);
                        for (int i = 0; i < childCount; i++) {
                            View viewRow = llWholeColumn.getChildAt(i);
                            if (viewRow.getVisibility() == View.VISIBLE) {
                                llWholeColumn.setVisibility(View.VISIBLE);
                            }
                        }
                        llBlockContainer.addView(llWholeColumn);
                    }
                }

                // The same rule applies one level up: the outer container is visible only if some
                // group is visible. Two groups that are both hidden leave the container GONE.
                int childCount = llBlockContainer.getChildCount();
                llBlockContainer.setVisibility(View.GONE);
                for (int i = 0; i < childCount; i++) {
                    View viewRow = llBlockContainer.getChildAt(i);
                    if (viewRow.getVisibility() == View.VISIBLE) {
                        llBlockContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Parsing failed or produced no groups; the container was already emptied above,
                // so it is hidden as well.
                llBlockContainer.setVisibility(View.GONE);
            }
        } else {
            llBlockContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化view并赋值
     *
     * @param block 待填充的区块数据
     * @param isShowLine 是否显示底线
     */
    @NonNull
    private static View initViewAndValueToColumn(final Activity activity, final Block block,
            boolean isShowLine) {
        // Builds one row. Texts and visibility come from the login state read at this moment, so a
        // later login or logout shows only after updateMineBlocks runs again.
        LayoutInflater layoutInflater = LayoutInflater.from(MainApplication.getInstance());
        final View contentView =
                layoutInflater.inflate(R.layout.item_fragment_tab4_block_column_content, null);
        // The click handler records the block's own analytics event when it has one. It then takes
        // at most one of three branches, in this order: order list, message center, or a web page
        // for type "url". A block matching none of them only records the event.
        contentView.findViewById(R.id.layout_wholeItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(block.getUmentEventId())) {
                    AnalyticsHelper.recordEvent(block.getUmentEventId());
                }

                if (block.isNeedGotoMyOrderActivity()) {  //我的订单
                    AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_my_order);
                    // The order list starts only when the login check returns true; the message
                    // center branch below follows the same rule.
                    if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)) {
                        Intent intent = new Intent(activity, OrderListActivity.class);
                        activity.startActivity(intent);
                    }
                } else if (block.isNeedGotoMyMessageCenterActivity()) { //我的消息
                    AnalyticsHelper.recordEventByResId(R.string.umeng_event_me_message_center);
                    if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)) {
                        MessageCenterActivity.launch(activity);
                    }
                } else if ("url".equals(block.getType())) { // 跳转到url
                    WebviewManager.openWebView(activity, block.getTargetUrl());
                }
            }
        });

        ImageView imageLeftIcon = (ImageView) contentView.findViewById(R.id.iv_leftIcon);
        TextView textViewLeftTitle = (TextView) contentView.findViewById(R.id.tv_leftTitle);
        TextView textViewRightTip = (TextView) contentView.findViewById(R.id.tv_rightTip);
        TextView textViewBadge = (TextView) contentView.findViewById(R.id.tv_badge);
        View viewDivideLine = contentView.findViewById(R.id.view_divideLine);

        // 左侧图标
        MainApplication.getFinalBitmap()
                .display(imageLeftIcon, StringUtils.toSafeString(block.getIconUrl()));
        // 左侧文字
        textViewLeftTitle.setText(Html.fromHtml(StringUtils.toSafeString(block.getLeftTitle())));
        // Logged-in users always see the row with the login tip text. Logged-out users get the
        // logout tip, and the row is hidden when the logout hide flag equals "1".
        if (UserManager.isLogined()) { // 登录
            contentView.setVisibility(View.VISIBLE);
            textViewRightTip
                    .setText(Html.fromHtml(StringUtils.toSafeString(block.getRightTipLogin())));
        } else { // 未登录
            textViewRightTip
                    .setText(Html.fromHtml(StringUtils.toSafeString(block.getRightTipLogout())));
            if ("1".equals(block.getLogoutHindFlag())) {
                contentView.setVisibility(View.GONE);
            }
        }

        // 底部分隔线
        if (isShowLine) {
            viewDivideLine.setVisibility(View.VISIBLE);
        } else {
            viewDivideLine.setVisibility(View.GONE);
        }

        // 角标
        if (block.isShowBadge()) {
            textViewBadge.setVisibility(View.VISIBLE);
            String badgeText = block.getBadgeText();
            textViewBadge.setText(badgeText);
            // A shown badge with empty text becomes a 6dp by 6dp dot with the default badge
            // background instead of a text label.
            if (TextUtils.isEmpty(badgeText)) {
                textViewBadge.setHeight(DensityUtil.dip2px(MainApplication.getInstance(), 6f));
                textViewBadge.setWidth(DensityUtil.dip2px(MainApplication.getInstance(), 6f));
                textViewBadge
                        .setBackgroundResource(R.drawable.bg_shape_item_fragment_tab4_block_badge_default);
            }
        } else {
            textViewBadge.setVisibility(View.GONE);
        }

        return contentView;
    }
}
