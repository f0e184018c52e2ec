/*
 * Lists account items as name and value pairs taken from two-element string arrays, coloring the
 * value by whether it reads 未绑定.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;

public class AccountManagmentAdapter extends MyBaseAdapter<String[]> {
    private View.OnClickListener mOnClickListener;
    /**
     * Kept for reading color resources in updateView.
     */
    private Context context;
    public AccountManagmentAdapter(Context context) {
        super(context);
        this.context = context;
    }
    public void setOnClickListener(View.OnClickListener l){
        mOnClickListener = l;

    }
    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        String[] item = getItem(pos);
        setTextView(convertView, R.id.item_name, item[0]);
        TextView value = (TextView) convertView.findViewById(R.id.value);
        // item[1] must be non-null here; 未绑定 gets the theme color and any other value the title
        // color, and both branches set a color because a recycled row keeps the last one set.
        if (item[1].equals("未绑定")) {
            value.setTextColor(context.getResources().getColor(R.color.theme_color));
        }else{
            value.setTextColor(context.getResources().getColor(R.color.textColor_actionsheet_title));

        }
        setTextView(convertView, R.id.value, item[1]);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_account_managment;
    }
}
