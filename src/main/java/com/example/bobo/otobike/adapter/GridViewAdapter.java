/*
 * Shows fault types as a grid of named cells and highlights one chosen cell.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.FaultModel;

public class GridViewAdapter extends MyBaseAdapter<FaultModel> {

    private View.OnClickListener mOnClickListener;

    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until
     * setChooseBg is called.
     */
    private int mPosition = -1;

    public GridViewAdapter(Context context) {
        super(context);

    }

    public void setChooseBg(int position){
        mPosition = position;
        // Redraws every cell so the old choice turns white and the new one green; for example
        // setChooseBg(2) greens only cell 2.
        notifyDataSetChanged();
    }
    public void setOnClickListener(View.OnClickListener l){
        mOnClickListener = l;

    }
    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        String name = getItem(pos).name;
        setTextView(convertView, R.id.item_name, name);
        // The white branch is needed because recycled cells keep their last background.
        if (mPosition == pos){
            convertView.setBackgroundResource(R.drawable.gradient_green_box);
        }else {
            convertView.setBackgroundResource(R.drawable.white_box);
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_fault_type;
    }
}
