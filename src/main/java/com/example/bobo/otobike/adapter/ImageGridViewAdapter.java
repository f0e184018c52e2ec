/*
 * Grid adapter that inflates item_image_grid cells and recycles convertView. Each cell shows
 * either the camera icon for the sentinel entry or the picture loaded from its url, with a
 * placeholder.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvafen.framework.utils.ViewUtils;
import com.example.bobo.otobike.R;

import java.util.ArrayList;

/**
 * Report pictures. The list is the caller's own, which it changes before notifyDataSetChanged;
 * the entry "add" shows the camera cell and every other entry is a picture url.
 */
public class ImageGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mUrls;

    public ImageGridViewAdapter(Context context, ArrayList<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the caller inserts or removes
        // entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the cell's layout params apply.
            // Recycled cells skip this step.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
        }
        // Looked up on every bind, because no view holder is cached on the cell.
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        String url = getItem(position);
        // The comparison is written on the literal, so a null entry falls to the url branch
        // instead of throwing here.
        if ("add".equals(url)) {
            image.setImageResource(android.R.drawable.ic_menu_camera);
        } else {
            // default_photo is the fallback handed to the loader. Recycled cells always get a new
            // image call, so every cell is reset per position.
            ViewUtils.setImage(mContext, url, image, R.mipmap.default_photo);
        }
        return convertView;
    }
}
