package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.ui.activity.PersonalizedActivity;
import com.lorvelix.ui.activity.PrivacyActivity;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.view.MyGridLayout;

/**
 * Opens the screen of the tapped Me grid cell; the order follows MeFragment.menuTextIds
 * (profile, personalise, privacy, settings, version update, advice).
 */
class MeGridItemClickListener implements MyGridLayout.OnGridItemClickListener {
    final MeFragment fragment;

    MeGridItemClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int index) {
        switch (index) {
            case 0:
                fragment.openProfile();
                return;
            case 1:
                open(PersonalizedActivity.class);
                return;
            case 2:
                open(PrivacyActivity.class);
                return;
            case 3:
                open(SettingActivity.class);
                return;
            case 4:
                // The login config reply carries the latest version ("lv") and its notes.
                LoginEngine.getInstance().loginCurrentUser(new MeVersionCallback(fragment));
                return;
            case 5:
                // Advice is a page of the app's web server, titled as feedback.
                Intent advice = new Intent(fragment.getActivity(), QDWebViewActivity.class);
                advice.putExtra("url", ServerUrls.getServerUrl() + "feedback.html");
                advice.putExtra("title", fragment.getString(R.string.feedback_title));
                fragment.startActivity(advice);
                return;
            default:
        }
    }

    private void open(Class<?> cls) {
        fragment.startActivity(new Intent(fragment.getActivity(), cls));
        fragment.getActivity().overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }
}
