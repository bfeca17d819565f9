/*
 * Handles clicks on the web page's title bar. The right button either calls a page function
 * directly or opens a popup list, and back and title clicks call fixed JavaScript functions,
 * leaving the response to the page.
 */
package com.talvalio.base;

import android.view.View;

import com.talvalio.R;
import com.talvalio.common.manager.WebviewManager;

class TitleClickListener implements View.OnClickListener {

            final BaseWebViewFragment fragment;

            TitleClickListener(BaseWebViewFragment fragment){
                this.fragment = fragment;
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.ib_titleRight:
                        // One item calls its callbackMethodName; two or more refresh the adapter
                        // and then show the popup; an empty list does nothing.
                        if (fragment.titleItems.size()==1){
                            WebviewManager.runJsWithArgs(fragment.webView,
                                    fragment.titleItems.get(0).callbackMethodName);
                        } else if (fragment.titleItems.size()>1){
                            //刷新数据
                            fragment.titleListAdapter.notifyDataSetChanged();
                            //显示弹窗
                            fragment.titlePopWindow.show();
                        }
                        break;
                    case R.id.layout_back:
                        // Back is passed to the page rather than finishing the activity here.
                        WebviewManager.runJsWithArgs(fragment.webView, "cxyClickBack");
                        break;
                    case R.id.tv_title:
                        WebviewManager.runJsWithArgs(fragment.webView, "cxyClickTitleText");
                        break;

                }
            }
        }
