package com.talvalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.sina.weibo.sdk.utils.LogUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.MessageActionHelper;
import com.talvalio.model.entity.Message;
import com.talvalio.model.manager.MessageManager;
import com.talvalio.ui.activity.MessageDetailPageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对消息列表页进行适配
 */

public class MessageListAdapter extends BaseAdapter {
    /**
     * The adapter keeps this one list for its whole life. setListMessage only clears and refills
     * it, so getMessageList always returns the live backing list.
     */
    private List<Message> listMessage = new ArrayList<>();
    Context context;
    private Drawable unReadDrawable;
    /**
     * While this is true, taps on the tvNext link only record the analytics event. They do not
     * mark the message read or handle it.
     */
    boolean isLoadingDataWhenClickItem = false;

    public MessageListAdapter(Context context) {
        this.context = context;
        unReadDrawable = context.getResources().getDrawable(R.drawable.img_tv_have_message_is_read);

    }

    public List<Message> getMessageList() {
        return listMessage;
    }


    /**
     * Replaces the contents but keeps any read state the user set locally. Old entries flagged as
     * needing update copy their read flag to the new entry with the same msgId. A null argument
     * leaves the list empty.
     */
    public void setListMessage(List<Message> listMessage) {
        for (Message msg : this.listMessage) {
            if (msg.isMsgNeedUpdate() && listMessage != null) {
                for (Message newMsg : listMessage) {
                    if (msg.getMsgId().equals(newMsg.getMsgId())) {
                        newMsg.setMsgIsRead(msg.getMsgIsRead());
                        // The carried-over entry stays flagged for update only if the copied state
                        // is "2".
                        newMsg.setMsgNeedUpdate("2".equals(msg.getMsgIsRead()));
                    }
                }
            }
        }
        // Clearing must wait until after the merge loop, because the loop reads the old entries.
        this.listMessage.clear();
        if (listMessage == null) {
            listMessage = new ArrayList<Message>();
        }
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // are not seen here.
        this.listMessage.addAll(listMessage);
    }

    @Override
    public int getCount() {
        return listMessage.size();
    }

    @Override
    public Message getItem(int position) {
        return listMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        LinearLayout rlListItem;
        TextView tvContent;
        TextView tvDate;
        TextView tvTitle;
        TextView tvNext;
        LinearLayout llMessageInfo;

        ViewHolder(View convertView) {
            rlListItem = (LinearLayout) convertView.findViewById(R.id.rl_message_list_item);
            tvContent = (TextView) convertView.findViewById(R.id.tv_message_content);
            tvDate = (TextView) convertView.findViewById(R.id.tv_message_date);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
            tvNext = (TextView) convertView.findViewById(R.id.tv_message_next);
            llMessageInfo = (LinearLayout) convertView.findViewById(R.id.ll_message_info);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_message_listview_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Message message = listMessage.get(position);
        viewHolder.tvContent.setText(Html.fromHtml(message.getMsgContent()));
        viewHolder.tvTitle.setText(message.getMsgBizTypeName());

        String dtStr = "";
        // Only a time longer than a bare 10-character date is parsed as "yyyy-MM-dd HH:mm:ss". A
        // shorter or unparsable value leaves the date text empty. The output pattern keeps its
        // double space and the space after the colon.
        if (message.getMsgTime().length() > 10) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(message.getMsgTime());
                dtStr = new SimpleDateFormat("yyyy-MM-dd  HH: mm").format(date);
            } catch (ParseException e) {
                LogUtil.e("", "" + e);
            }
        }
        viewHolder.tvDate.setText(Html.fromHtml(dtStr));
        viewHolder.tvNext.setText(message.getMsgDetailTip());

        // "1" means unread. setCompoundDrawables uses the drawable's bounds as given, so they are
        // set to 10dp square first. This one drawable instance is shared by every unread row.
        if ("1".equals(message.getMsgIsRead())) {
            //未读
            unReadDrawable.setBounds(0, 0,
                    DensityUtil.dip2px(context, 10.0F), DensityUtil.dip2px(context, 10.0F));
            viewHolder.tvTitle.setCompoundDrawables(null, null, unReadDrawable, null);
        } else {
            //已读
            viewHolder.tvTitle.setCompoundDrawables(null, null, null, null);
        }
        if (MessageActionHelper.isPushRoutable(message)) {
            viewHolder.tvNext.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvNext.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because rows are recycled. position and message
        // are the ones captured for this bind. The message goes to the detail page as a
        // Serializable extra.
        viewHolder.llMessageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(message.getMsgIsRead())) {
                    markTheMsgRead(position, message);
                }
                // Refreshes the list so the unread dot disappears before the next screen opens.
                MessageListAdapter.this.notifyDataSetChanged();
                Bundle args = new Bundle();
                args.putSerializable("message", message);
                Intent intent = new Intent();
                intent.putExtras(args);
                intent.setClass(context, MessageDetailPageActivity.class);
                context.startActivity(intent);
            }
        });
        viewHolder.tvNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_me_message_center_detail));
                if (!isLoadingDataWhenClickItem) {
                    if ("1".equals(message.getMsgIsRead())) {
                        markTheMsgRead(position, message);
                    }
                    MessageListAdapter.this.notifyDataSetChanged();
                    // context must be a BaseActivity, or this cast throws.
                    MessageActionHelper.handleMessage((BaseActivity) context, message);
                }
            }

        });
        return convertView;
    }


    /**
     * 将msg 标示为 已读
     */
    final void markTheMsgRead(int position, Message message) {
        getMessageList().get(position).setMsgIsRead("2");
        getMessageList().get(position).setMsgNeedUpdate(true);
        MessageManager.updateSPAfterReadAMsg(message.getMsgLevel());
    }
}
