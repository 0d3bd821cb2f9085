/*
 * Item click listener that receives the clicked view and its position index.
 */
package com.synetec.keepcarhelp.interface_result;

import android.view.View;

public interface MyItemOnClickListener {
    void onItemOnClick(View v, int pos);
}
