package com.drarinor.chinapost.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderLpDetail;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

/**
 * 通行证办理详情。输入参数 "order"（LpOrderDetail），"isUnpay"（未支付的预订单）
 */
public class LpHandleDetailActivity extends AppCompatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epo_activity_lp_handle_detail);
        initToolbarWithTitleRes(R.id.epo_vg_title, R.string.epo_lp_handle_detail);
        LpOrderDetail order = (LpOrderDetail) getIntent().getSerializableExtra("order");
        if (order == null) {
            finish();
            return;
        }
        StringBuilder sb = new StringBuilder();
        LpOrderLpDetail lp = order.getOrderLp();
        if (lp != null) {
            appendRow(sb, "姓名", lp.getName());
            appendRow(sb, "通行证号码", lp.getLaissezPasserNo());
            appendRow(sb, "有效期至", lp.getLaissezPasserVld());
            appendRow(sb, "出生日期", lp.getBirthday());
            appendRow(sb, "户籍", lp.getHousehold());
        }
        appendRow(sb, "签注类型", order.getLpRenewTypeName());
        if (order.isHkSelected()) {
            appendRow(sb, "香港签注", order.getHkTimesName());
        }
        if (order.isMoSelected()) {
            appendRow(sb, "澳门签注", order.getMoTimesName());
        }
        appendRow(sb, "身份证号", order.getPersonalInfoId());
        appendRow(sb, "联系电话", order.getPersonalInfoPhone());
        appendRow(sb, "配偶姓名", order.getPersonalInfoSpouse());
        appendRow(sb, "现居地址", order.getPersonalInfoAddr());
        appendRow(sb, "工作单位", order.getOrgNbr());
        appendRow(sb, "单位地址", order.getOrgNbrAddr());
        ((TextView) findViewById(R.id.epo_tv_detail)).setText(sb.toString().trim());
    }

    private static void appendRow(StringBuilder sb, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            sb.append(label).append("：").append(value).append('\n');
        }
    }
}
