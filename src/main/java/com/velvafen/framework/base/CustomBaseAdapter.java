/*
 * Adapter base that can show one optional header view at position 0 ahead of the rows in
 * mDataList, which moves every data position down by one while a header is set. Row views are
 * inflated from getViewLayout, filled by updateView and then passed to processAnimation.
 */
package com.velvafen.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.framework.annotation.CoderClassDesc;

@CoderClassDesc(author = "framework_dev", date = "2015-12-28", desc = "列表带headerView适配器的基类")
public abstract class CustomBaseAdapter<T> extends MyBaseAdapter {

    private View mHeaderView;

    public CustomBaseAdapter(Context context) {
        super(context);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mHeaderView != null && position == 0) {
            return mHeaderView;
        }
        // A recycled header must not be reused as a row, so a fresh row layout is inflated in its
        // place.
        if (convertView == null || mHeaderView == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(getViewLayout(), null);
        }

        updateView(position, convertView, false);
        processAnimation(convertView, position);
        return convertView;
    }

    @Override
    public int getCount() {
        // For example, 5 rows plus a header give a count of 6.
        return mHeaderView == null ? mDataList.size() : mDataList.size() + 1;
    }

    @Override
    public T getItem(int pos) {
        if (mHeaderView != null) {
            if (pos == 0) {
                return null;
            }
            // With a header, adapter position 3 maps to data index 2.
            return (T)mDataList.get(pos - 1);
        }
        if (mDataList != null && pos < mDataList.size()) {
            return (T)mDataList.get(pos);
        }
        return null;
    }

    @Override
    public void remove(int pos) {
        if (mHeaderView != null) {
            // With a header, adapter position pos removes data index pos - 1.
            if (mDataList != null && mDataList.size() >= pos) {
                mDataList.remove(pos - 1);
                notifyDataSetChanged();
            }
        } else {
            if (mDataList != null && mDataList.size() > pos) {
                mDataList.remove(pos);
                notifyDataSetChanged();
            }
        }

    }
}
