/*
 * Fills the picture-text row for each system message with its title, start time, description and
 * list image, in the same slots that PictureTextAdapter uses for articles.
 */
package com.example.bobo.otobike.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.utils.ViewUtils;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.MessageModel;

/**
 * 系统消息
 */
public class PushMessageListAdapter extends MyBaseAdapter<MessageModel> {

    public PushMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateView(int pos, View convertView, boolean bOut) {
        MessageModel message = getItem(pos);
        setTextView(convertView, R.id.title, message.title);
        // starttimeStr goes into the time slot that articles fill with their publish time.
        setTextView(convertView, R.id.time, message.starttimeStr);
        setTextView(convertView, R.id.content, message.description);
        // The ImageView is looked up on every bind, and default_photo stands in while listImage
        // loads or when it is absent.
        ViewUtils.setImage(mContext, message.listImage, (ImageView) convertView.findViewById(R.id.image), R.mipmap.default_photo);
    }

    @Override
    public int getViewLayout() {
        // Same row as PictureTextAdapter: image, title, time and content.
        return R.layout.item_picture_text;
    }
}
