/*
 * Shows each law shortcut tag as a centered, clickable TextView in a RecyclerView and opens the
 * law list for the tapped tag. Rows are built in code rather than inflated, the bind step sets
 * each row's text from the tag's name, and the holder's click handler reads the tag at the
 * holder's current adapter position.
 */
package com.talvalio.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.model.LawTagSy;
import com.talvalio.ui.activity.LawListActivity;

import java.util.List;

/**
 * 首页法规快捷查询适配器
 */
public class Tab1LawShortcutAdapter extends RecyclerView.Adapter {

    final Activity               activity;
    /**
     * Held by reference, so changes the caller makes to this list appear only after the caller
     * notifies the adapter.
     */
    final List<LawTagSy> shortcuts;

    public Tab1LawShortcutAdapter(Activity activity, List<LawTagSy> shortcuts) {
        this.activity = activity;
        this.shortcuts = shortcuts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout resource is used; the whole row is this one view, which the bind step casts
        // back from itemView.
        TextView tv = new TextView(activity);
        tv.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                ));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColor(activity,R.color.text_black_deep));
        tv.setTextSize(14);
        tv.setBackgroundResource(R.drawable.btn_selector_common_tran);

        return new Vh(tv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LawTagSy tag = shortcuts.get(position);

        TextView tv = (TextView) holder.itemView;
        tv.setText(tag.getName());

    }

    @Override
    public int getItemCount() {
        return shortcuts.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        public Vh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than a captured value, so a recycled
                    // holder opens the tag it currently shows.
                    LawTagSy tag = shortcuts.get(getAdapterPosition());
                    Intent intent = new Intent(activity, LawListActivity.class);
                    intent.putExtra("tag", tag.getTag());
                    // Started for a result with request code 217, so the reply goes to the hosting
                    // activity's onActivityResult under that code.
                    activity.startActivityForResult(intent, 217);
                }
            });
        }
    }

}
