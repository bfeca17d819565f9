package com.talvalio.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.entity.MessageCategory;
import com.talvalio.ui.activity.MessageActivity;
import com.talvalio.util.PhotoCache;
import com.drarinor.applib.widget.thirdparty.BadgeView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Lists message categories. Tapping a row records an analytics event and opens MessageActivity for
 * that category.
 */
public class MessageCenterAdapter extends BaseAdapter {
    private final FinalBitmap finalBitmap;
    Activity context;
    private List<MessageCategory> mListMessage = new ArrayList<MessageCategory>();


    public MessageCenterAdapter(Activity mContext, FinalBitmap mFinalBitmap) {
        context = mContext;
        finalBitmap = mFinalBitmap;
    }


    public List<MessageCategory> getMessageList() {
        return mListMessage;
    }


    /**
     * Replaces the contents with a copy of the given list. This does not refresh the view; call
     * notifyDataSetChanged afterwards.
     */
    public void setListMessage(List<MessageCategory> tempMessageCenterList) {
        mListMessage.clear();
        mListMessage.addAll(tempMessageCenterList);
    }

    @Override
    public int getCount() {
        return mListMessage.size();
    }

    @Override
    public MessageCategory getItem(int position) {
        return mListMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_message_center_item, null, false);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }

        final MessageCategory messageCategory = mListMessage.get(position);


        // The icon loads through FinalBitmap, and the loading image is used both while loading and
        // if loading fails.
        finalBitmap.display(v.imgTypeIcon, messageCategory.getCategoryIconUrl(),
                PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading),
                PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading));

        // The badge is attached to the number view on every bind, and each holder owns its own
        // BadgeView.
        v.bvMsg.setTargetView(v.tvMessageNumber);


        // With unread messages, a level "1" category shows a red numeric badge, and counts above
        // 99 show "..." instead of a number. Other levels hide the badge and show only the
        // read-dot image. With no unread messages, both indicators are hidden.
        if (messageCategory.getCategoryUnReadNumber() > 0) {//category消息有未读
            if (messageCategory.getCategoryLevel().equals("1")) {//一级
                configBadgeView(v.bvMsg, false);
                if (messageCategory.getCategoryUnReadNumber() > 99) {
                    v.bvMsg.setText("...");
                } else {
                    v.bvMsg.setBadgeCount(messageCategory.getCategoryUnReadNumber());
                }

                v.tvMessageIsRead.setVisibility(View.GONE);
                v.tvMessageNumber.setVisibility(View.VISIBLE);
            } else {//二级
                // setUnReadViewGone also hides the dot, so it is made visible again only after
                // that call.
                setUnReadViewGone(v);
                v.tvMessageIsRead.setVisibility(View.VISIBLE);
            }
        } else {//category消息没有未读消息
            setUnReadViewGone(v);
        }

        v.tvMsgContent.setText(messageCategory.getCategoryMsgContent());
        v.tvCategoryName.setText(messageCategory.categoryName);
        v.tvMsgDate.setText(DateUtil.formatRelativeDate(messageCategory.getCategoryMsgTime(),
                messageCategory.getCategoryMsgTime()));
        v.rlTypeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按消息类型记录统计事件
                String eventName = context.getString(R.string.umeng_event_me_message_center_defalt);
                Intent intent = new Intent();
                // Picks the analytics event by category type. Type "9" and unknown types use the
                // default event. The intent always carries the type and name, and the result comes
                // back with request code 205.
                switch (messageCategory.getCategoryType()) {
                    case "6":
                        eventName = context.getString(R.string.umeng_event_me_message_center_shan_fu_order);
                        break;
                    case "1"://车辆订单详情
                        eventName = context.getString(R.string.umeng_event_me_message_center_violation_order);
                        break;
                    case "8":
                        eventName = context.getString(R.string.umeng_event_me_message_center_new_oil_card);
                        break;
                    case "7":
                        eventName = context.getString(R.string.umeng_event_me_message_center_oil_card_pay);
                        break;
                    case "9":
                        eventName = context.getString(R.string.umeng_event_me_message_center_defalt);
                        break;
                    case "A":
                        eventName = context.getString(R.string.umeng_event_me_message_center_system);
                        break;
                    case "B"://违章提醒=查违章
                        eventName = context.getString(R.string.umeng_event_me_message_center_violation);
                        break;
                    case "2":
                        eventName = context.getString(R.string.umeng_event_me_message_center_nian_shen_ban_li);
                        break;
                    case "3":
                        eventName = context.getString(R.string.umeng_event_me_message_center_huan_zheng_ban_li);
                        break;
                    case "4":
                        eventName = context.getString(R.string.umeng_event_me_message_center_bu_zheng_ban_li);
                        break;
                    case "5":
                        eventName = context.getString(R.string.umeng_event_me_message_center_fa_kuan_dai_jiao);
                        break;
                    case "10":
                        eventName = context.getString(R.string.umeng_event_me_message_center_buy_nian_card);
                        break;
                    default:
                        break;
                }
                AnalyticsHelper.recordEvent(eventName);
                intent.putExtra("categoryType", messageCategory.getCategoryType());
                intent.putExtra("categoryName", messageCategory.getCategoryName());
                intent.setClass(context, MessageActivity.class);
                context.startActivityForResult(intent, 205);
            }
        });
        return convertView;
    }

    /**
     * Clearing the text with hide-on-null set makes the badge disappear. Both indicators are also
     * hidden so a recycled row shows nothing stale.
     */
    private void setUnReadViewGone(ViewHolder v) {
        v.bvMsg.setText("");
        v.bvMsg.setHideOnNull(true);

        v.tvMessageIsRead.setVisibility(View.GONE);
        v.tvMessageNumber.setVisibility(View.GONE);
    }

    class ViewHolder {
        RelativeLayout rlTypeSelect;
        ImageView imgTypeIcon;
        ImageView tvMessageIsRead;
        TextView tvMessageNumber;
        TextView tvCategoryName;//例：系统消息
        TextView tvMsgDate;//消息时间
        ImageView ivNext;
        TextView tvMsgContent;//消息--具体形容
        BadgeView bvMsg;

        ViewHolder(View itemView) {
            rlTypeSelect = (RelativeLayout) itemView.findViewById(R.id.rl_message_type_select);
            imgTypeIcon = (ImageView) itemView.findViewById(R.id.img_type_icon);
            tvMessageIsRead = (ImageView) itemView.findViewById(R.id.tv_message_is_read);
            tvMessageNumber = (TextView) itemView.findViewById(R.id.tv_message_number);
            tvMsgDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivNext = (ImageView) itemView.findViewById(R.id.iv_next);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tv_message_content);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tv_message_title);
            bvMsg = new BadgeView(context);
        }
    }


    /**
     * Badge style: red background with radius 9 and centred text. Counts display up to 99. The
     * caller passes false so the badge stays visible while it has a count.
     */
    private void configBadgeView(BadgeView badgeView, boolean hideOnNull) {
        badgeView.setHideOnNull(hideOnNull);
        badgeView.setBadgeBackground(9, Color.parseColor("#fa3f3f"));
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMaxNumDisp(99);
    }
}
