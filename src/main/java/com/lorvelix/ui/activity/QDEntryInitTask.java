/*
 * Background job that decides where the entry screen goes. For a non-guest user it auto-logs in
 * when not yet logged in, opens the IM database for that user's jid, and afterwards opens the web
 * intra page. For a guest it opens the SDK entrance instead.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.threading.Job;

class QDEntryInitTask extends Job{

  final QDEntryActivity host;
  /**
   * Written in run and read in onPostRun, so it carries the outcome from the job body to the
   * follow-up step.
   */
  boolean initSucceeded;

  QDEntryInitTask(QDEntryActivity activity) {
    this.host = activity;
  }

  @Override
  protected void run() {
    if(!CurrentUser.isGuest() && LoginEngine.getInstance().loggedIn){
      IMDBHelper.init(host.getApplicationContext(), CurrentUser.getUser().jid);
      initSucceeded = true;
    } else if(!CurrentUser.isGuest() && !LoginEngine.getInstance().loggedIn){
      // When not logged in, auto-login runs first, and the database is then opened for the same
      // user's jid.
      LoginEngine.getInstance().doAutoLogin(false);
      IMDBHelper.init(host.getApplicationContext(), CurrentUser.getUser().jid);
      initSucceeded = true;
    } else {
      initSucceeded = false;
    }
  }

  @Override
  protected void onPostRun() {
    if (initSucceeded) {
      host.openWebIntra();
    } else {
      host.openSdkEntrance();
    }
  }
}
