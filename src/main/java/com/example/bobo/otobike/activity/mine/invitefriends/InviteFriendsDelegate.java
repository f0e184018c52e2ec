/*
 * Shows an invitation text and, when the share view is tapped, passes that text to a system
 * chooser of apps that accept plain text. The views are bound through the BindView annotations, so
 * initWidget has nothing to do. No server request is made, so request and updateViewDelegate are
 * empty.
 */
package com.example.bobo.otobike.activity.mine.invitefriends;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.annotation.BindView;
import com.velvafen.framework.network.RequestHelper;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;

/**
 * 邀请好友: shares the invitation text through the apps the system offers.
 */
public class InviteFriendsDelegate extends MasterViewDelegate {

    @BindView(id = R.id.invite_text)
    private TextView invite_text;

    @BindView(id = R.id.share, click = true)
    private TextView share;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {
        setTitle("邀请好友");
        setBackAction();
    }

    @Override
    public void widgetClick(View v) {
        // Only the share view is handled; any other clicked view is ignored.
        if (v.getId() == R.id.share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Reads the TextView at tap time, so whatever it currently displays is what gets
            // shared.
            intent.putExtra(Intent.EXTRA_TEXT, invite_text.getText().toString());
            // createChooser shows the app picker on every tap instead of reusing a remembered
            // default app.
            getActivity().startActivity(Intent.createChooser(intent, "邀请好友"));
        }
    }

    @Override
    public void request() {

    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        return true;
    }
}
