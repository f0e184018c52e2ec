/*
 * Fills an item_picture_text row for each article with its title, publish time, description and
 * list picture. PushMessageListAdapter reuses the same row layout.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.utils.ViewUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.NavigatorModel;

/**
 * Article list with a picture, title, publish time and description per row.
 */
public class PictureTextAdapter extends MyBaseAdapter<NavigatorModel> {

    public PictureTextAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        NavigatorModel article = getItem(pos);
        setTextView(convertView, R.id.title, article.title);
        // publishedTimeString is displayed as the model gives it, with no date formatting here.
        setTextView(convertView, R.id.time, article.publishedTimeString);
        setTextView(convertView, R.id.content, article.description);
        // The ImageView is looked up on every bind. listImage is loaded into it, with
        // default_photo as the fallback image.
        ViewUtils.setImage(mContext, article.listImage, (ImageView) convertView.findViewById(R.id.image), R.mipmap.default_photo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.item_picture_text;
    }
}
