/*
 * Shows the signed credit cards for one order and lets the user pay with a card, add a card or
 * swipe to delete one. Cards come from the launching Intent and are wrapped as CardItem rows, with
 * one add row appended last. A confirmed deletion starts task 10: runInBackground calls
 * cancelSign, and onTaskResult removes the matching row. Result codes 1017, 1019 and 1020 from
 * child screens, or a 4001 error, are passed to the caller and close this screen.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.Constants;
import com.talvalio.common.manager.CardUtils;
import com.talvalio.http.network.BocomNetManager;
import com.talvalio.model.CreditCard;
import com.talvalio.util.AppUtils2;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已签约信用卡列表
 */

public class SignedCreditCardListActivity extends AsyncTaskHost {

    /**
     * 删除卡片的请求类型
     */
    private static final int DELETE_CARD_REQUEST = 10;

    /**
     * Read from the amountKey extra and passed unchanged to the add-card and verify screens. It
     * must be 0 or more.
     */
    int businessType;

    String orderId;

    /**
     * Shared with the adapter and the listeners. It holds card rows first, then one add row whose
     * card is null.
     */
    List<CardItem> cardItems;

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_jh_credit_card_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_signed_credit_card_list);
        setPageInfo(this, title);
        setContentView(R.layout.activity_signed_credit_card_list);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        cardListView = (SwipeMenuRecyclerView) findViewById(R.id.rcv_card_list);
        initCardList();
    }

    /**
     * 初始化卡片列表
     */
    private void initCardList() {
        Intent intent = getIntent();
        // A missing extra yields -1, which fails the check below and closes the screen.
        businessType = intent.getIntExtra(Constants.IntentExtraKeys.amountKey, -1);
        if (businessType < 0) {
            ToastUtils.showToast("");
            finish();
            return;
        }
        if (!intent.hasExtra("orderId")) {
            ToastUtils.showToast("");
            finish();
            return;
        }

        orderId = intent.getStringExtra("orderId");

        cardItems = new ArrayList<>();

        // Unlike the checks above, a missing card list both finishes the screen and throws, so the
        // exception leaves onCreate.
        if (!intent.hasExtra("creditCardList")) {
            finish();
            throw new IllegalArgumentException("缺少必须入参：已签约信用卡列表");
        }

        @SuppressWarnings("unchecked")
        List<CreditCard> items = (List<CreditCard>) intent.getSerializableExtra("creditCardList");

        // A null list still gives a screen that shows only the add row.
        if (items != null) {
            for (CreditCard card : items) {
                cardItems.add(new CardItem(card, CardItem.TYPE_CARD));
            }
        }
        // The add row goes last, so card positions follow the Intent's order. onBindViewHolder
        // never reads the add row's null card, because that row gets an AddCardViewHolder.
        cardItems.add(new CardItem(null, CardItem.TYPE_ADD));

        cardListView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        cardListView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        cardListView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画。

        // The adapter holds this same list object, so removals in onTaskResult appear once
        // notifyItemRemoved is called.
        adapter = new CardListAdapter(cardItems);
        cardListView.setSwipeMenuCreator(new CardSwipeMenuCreator(this));
        cardListView.setSwipeMenuItemClickListener(new CardMenuItemClickListener(this));
        cardListView.setAdapter(adapter);

    }

    @Override
    public boolean handleBackKey(KeyEvent keyEvent) {
        finish();
        return true;
    }

    public void onClick(View v) {
        if (AppUtils2.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_back:
                handleBackKey(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected Object runInBackground(int type, Object[] args) throws NormalException {
        if (type == DELETE_CARD_REQUEST) {
            // args[0] is the card id that DeleteConfirmListener supplied. The value cancelSign
            // returns becomes result in onTaskResult.
            return BocomNetManager.cancelSign((String) args[0]);
        }
        return super.runInBackground(type, args);
    }

    @Override
    protected void onTaskResult(int type, Object[] args, Object result) throws NormalException {
        super.onTaskResult(type, args, result);
        if (type == DELETE_CARD_REQUEST) {
            // The result is treated as the deleted card's id. If it is empty, the list stays as it
            // is.
            String cardId = String.valueOf(result);
            if (TextUtils.isEmpty(cardId)) {
                return;
            }
            int index = -1;
            // A linear search by card id removes the first match, and nothing changes if none
            // matches. For example, with rows [A, B, add] and result B, index is 1, and the add
            // row then moves up to position 1.
            for (int i = 0; i < cardItems.size(); i++) {
                CardItem cardItem = cardItems.get(i);
                // 添加卡片的条目没有卡信息
                if (cardItem != null && cardItem.card != null && cardId.equals(cardItem.card.getCardId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                cardItems.remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    protected void onTaskError(int type, Object[] args, Exception ex) {
        super.onTaskError(type, args, ex);
        // Error code 4001 ends this screen with result 1020, the same code that onActivityResult
        // passes up from child screens. Other errors get only the base handling.
        if (ex instanceof NormalException && "4001".equals(((NormalException) ex).getErrCode())) {
            setResult(1020);
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code matters here; the request code (209 or 212) and the data are
        // ignored. Results 1017, 1019 and 1020 go unchanged to the caller and this screen closes,
        // while any other result leaves the list open.
        if(resultCode == 1020){
            setResult(resultCode);
            finish();
        }else if (resultCode == 1019 || resultCode == 1017){
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 卡片列表的Adapter。
     */
    private CardListAdapter adapter;

    /**
     * 侧滑删除可用。
     */
    private SwipeMenuRecyclerView cardListView;

    /**
     * Renders CardItem rows. Each row's viewType chooses both the layout and the holder: TYPE_CARD
     * gets the card layout and a CardViewHolder, and every other type gets the add layout and an
     * AddCardViewHolder.
     */
    class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<CardItem> items;

        public CardListAdapter(List<CardItem> list) {
            items = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
        }

        public View onCreateContentView(ViewGroup parent, int viewType) {
            int layoutId = R.layout.item_signed_credit_card_list_adapter;
            if (viewType != CardItem.TYPE_CARD) {
                layoutId = R.layout.item_signed_credit_card_list_adapter_add;
            }
           return LayoutInflater.from(SignedCreditCardListActivity.this).inflate(layoutId, parent, false);
        }

        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            if (viewType == CardItem.TYPE_CARD) {
                return new CardViewHolder(realContentView);
            } else {
                return new AddCardViewHolder(realContentView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only card rows are bound, since the add row has fixed content. The card number is
            // shown through CardUtils.maskCardNumber.
            if (holder instanceof CardViewHolder) {
                String maskedCardNumber = CardUtils.maskCardNumber(items.get(position).card.getCardNo());
                ((CardViewHolder) holder).cardNoView.setText(maskedCardNumber);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

    }

    /**
     * 卡片条目的ViewHolder。
     */
    class CardViewHolder extends RecyclerView.ViewHolder {

        /**
         * 卡号
         */
        TextView cardNoView;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardNoView = (TextView) itemView.findViewById(R.id.tv_card_no);
            // Each holder gets one listener, which looks up the card when tapped, so recycled
            // holders still resolve the right card.
            itemView.setOnClickListener(new CardClickListener(this, SignedCreditCardListActivity.this));
        }

    }

    /**
     * Holder for the trailing add row. A tap on its text view opens the add-card screen.
     */
    class AddCardViewHolder extends RecyclerView.ViewHolder {

        public AddCardViewHolder(View itemView) {
            super(itemView);
            TextView addCardView = (TextView) itemView.findViewById(R.id.tv_add_card);
            addCardView.setOnClickListener(new AddCardClickListener(this, SignedCreditCardListActivity.this));
        }

    }

    /**
     * Pairs a card with its row type. The add row carries a null card, which the delete search in
     * onTaskResult skips.
     */
    class CardItem {

        /**
         * CardSwipeMenuCreator compares its menu argument against this value before adding the
         * delete item.
         */
        public static final int TYPE_CARD = 1;

        public static final int TYPE_ADD = 2;

        CreditCard card;

        int viewType;

        public CardItem(CreditCard card, int viewType) {
            this.card = card;
            this.viewType = viewType;
        }
    }
}
