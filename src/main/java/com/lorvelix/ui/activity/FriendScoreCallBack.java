/*
 * Fills the score screen from a FriendScoreResult. It shows the user's score, saves it for the
 * current user and shows the defeat percentage line. It then replaces the friends ranking list and
 * refreshes the ranking adapter.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.qdhuoxing.R;

class FriendScoreCallBack extends UICallBack {
    final MyScoreActivity activity;

    FriendScoreCallBack(MyScoreActivity myScoreActivity) {
        this.activity = myScoreActivity;
    }

    @Override
    public void onUICallBack(Object obj) {
        showScore((FriendScoreResult) obj);
    }

    public void showScore(FriendScoreResult result) {
        // A null result leaves every view and the list untouched.
        if (result != null) {
            int score;
            // A missing user_score counts as 0, and 0 is also the value that gets stored.
            if (result.user_score == null) {
                score = 0;
            } else {
                score = result.user_score.intValue();
            }
            this.activity.myScoreView.setText(String.valueOf(score));
            // Stores the shown score, as text, under the current user's jid.
            UserInfo.updateScore(CurrentUser.getUser().jid, String.valueOf(score));
            // A score of 0 makes the defeat line INVISIBLE but keeps its space. Otherwise %s in
            // the template becomes user_percent plus a percent sign; for example, 85 gives 85%.
            if (score == 0) {
                this.activity.defeatView.setVisibility(4);
            } else {
                this.activity.defeatView.setVisibility(0);
                this.activity.defeatView.setText(this.activity.getResources().getString(R.string.my_score_defeat_tips).replace("%s", result.user_percent + "%"));
            }
            // The list is cleared first so old ranks never mix with new ones; a null list leaves
            // the ranking empty.
            this.activity.friends.clear();
            if (result.list != null) {
                this.activity.friends.addAll(result.list);
            }
            // rankAdapter may still be null, so only an adapter that exists is refreshed.
            if (this.activity.rankAdapter != null) {
                this.activity.rankAdapter.notifyDataSetChanged();
            }
        }
    }
}
