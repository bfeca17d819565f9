/*
 * Shared text-change listener for the three inputs of LaissezPasserDMLActivity: on the number
 * field it keeps a leading C or W, upper-cased, followed only by digits, and for every field it
 * marks the form modified.
 */
package com.drarinor.chinapost.view.activity.cert;

import android.text.TextUtils;

import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.R;

import java.util.Locale;

class LaissezPasserNoWatcher extends EditTextCheckable.OnTextChangedListener {

    final LaissezPasserDMLActivity activity;

    LaissezPasserNoWatcher(LaissezPasserDMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable view, String text) {

        int viewId = view.getId();
        // Examples: "c12" becomes "C12", "C12a" loses its last character to "C12", and "A" becomes
        // empty; a lone "c" also passes, since the empty tail counts as digits.
        if (viewId == R.id.epo_et_laissezpasser_no && text.length() > 0){// 签注编号：以C或者W开头
            String firstChar = String.valueOf(text.charAt(0));// 获取第一个字符，看看是不是C或者W
            if ("C".equalsIgnoreCase(firstChar) || "W".equalsIgnoreCase(firstChar)) {
                CharSequence subStr =  text.subSequence(1, text.length());// 获取后面字符串部分
                if(TextUtils.isDigitsOnly(subStr)){// 确保后面的字符都是数字
                    String laissezPasserNo = text.replaceFirst(firstChar, firstChar.toUpperCase(Locale.getDefault()));// 替换成大写
                    if(!laissezPasserNo.equals(text)){
                        view.setText(laissezPasserNo);// 将大写的C或者W显示在输入框
                    }
                }else{
                    view.setText(text.subSequence(0, text.length() - 1));// 如果后面的字符串不是数字，则删除最后一个字符
                }
            }else {
                view.setText(text.subSequence(0, text.length() - 1));// 如果第一个字符不是C或者W，则删除最后一个字符
            }

            // Moves the cursor back to the end after any replacement.
            view.setSelection(view.length());
        }

        activity.markModified();//标记内容已经被修改过

        return true;
    }


}
