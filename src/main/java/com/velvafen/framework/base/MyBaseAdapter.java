package com.velvafen.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvafen.framework.network.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: each row is inflated from getViewLayout() and filled by
 * updateView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mDataList = new ArrayList<>();

    protected VolleyHelper mVolleyHelper;

    public MyBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 行布局
     */
    public abstract int getViewLayout();

    /**
     * 填充第 pos 行
     */
    public abstract void updateView(int pos, View convertView, boolean bOut);

    /**
     * Hook for subclasses that animate a row as it is shown; rows are shown as they are by
     * default.
     */
    public void processAnimation(View view, int pos) {
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int pos) {
        return mDataList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getViewLayout(), parent, false);
        }
        updateView(position, convertView, false);
        processAnimation(convertView, position);
        return convertView;
    }

    public void remove(int pos) {
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    public void clear() {
        clear(true);
    }

    /**
     * @param notify true redraws the list now; false leaves that to the next change (addDataList)
     */
    public void clear(boolean notify) {
        mDataList.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the items (none for null) and redraws the list.
     */
    public void addDataList(List<? extends T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setVolleyHelper(VolleyHelper volleyHelper) {
        mVolleyHelper = volleyHelper;
    }

    public void setTextView(View convertView, int id, String text) {
        ((TextView) convertView.findViewById(id)).setText(text);
    }
}
