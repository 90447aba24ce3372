/*
 * Lighter base activity with the same portrait lock, hidden action bar, black status bar tint and
 * TCAgent pause/resume calls, but no notifier subscriptions. It keeps one instance each of a
 * Toast, a progress dialog and an inflated alert dialog, reusing and updating them in place rather
 * than creating new ones per call. onDestroy dismisses the dialogs, then drops every cached view
 * reference.
 */
package com.lorvelix.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.LogUtil;
import com.systembar.tint.TintManager;
import com.tendcloud.tenddata.TCAgent;

public abstract class QDBaseActivity extends FragmentActivity {
	private static final String QDTAG = QDBaseActivity.class.getSimpleName();
	protected String TAG = this.getClass().getSimpleName();

	protected boolean isMain = false;

	protected QdProgressDialog mProgressDialog;
	protected TintManager mTintManager;
	AlertDialog mAlertDialog;
	private View mAlertView;
	/**
	 * Created lazily by the showToast overloads and reused, so a new message replaces the text of
	 * a visible toast instead of queuing another.
	 */
	private Toast mToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActionBar() != null)
			getActionBar().hide();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initTintManager();
	}

	private void initTintManager() {
		mTintManager = new TintManager(this);
		mTintManager.setTintEnabled(true);
		mTintManager.setTintColor(0xFF000000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.verbose(QDTAG, "onActivityResult:" + requestCode);
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed before their references are dropped, so no window outlives the
		// activity.
		dismissProgressDialog();
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		mProgressDialog = null;
		mToast = null;
		mAlertView = null;
		mAlertDialog = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	/**
	 * Unlike the one-argument int overload, this one does not filter negative ids.
	 */
	public void showToast(int infoID, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(infoID);
		mToast.setDuration(duration);
		mToast.show();
	}

	/**
	 * Negative ids are skipped; valid ones always show with LENGTH_LONG.
	 */
	public void showToast(int infoID) {
		if (infoID >= 0) {
			if (mToast == null) {
				mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			mToast.setText(infoID);
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}
	}

	public void showToast(CharSequence info, int duration) {
		// TextUtils.isEmpty is true for null as well as for "", so both are skipped.
		if (!TextUtils.isEmpty(info)) {
			if (mToast == null) {
				mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			mToast.setText(info);
			mToast.setDuration(duration);
			mToast.show();
		}
	}

	public void showToast(CharSequence info) {
		if (!TextUtils.isEmpty(info)) {
			if (mToast == null) {
				mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			mToast.setText(info);
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}
	}

	/**
	 * Reuses a live dialog by changing its text, so repeated calls never stack dialogs; the dialog
	 * is returned so callers can attach listeners.
	 */
	protected Dialog showProgressDialog(int resourceId) {
		if (mProgressDialog == null) {
			mProgressDialog = QdProgressDialog.createLoadingDialog(this, this.getString(resourceId));
		} else {
			mProgressDialog.updateContent(getResources().getString(resourceId));
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	protected Dialog showProgressDialog(String content) {
		if (mProgressDialog == null) {
			mProgressDialog = QdProgressDialog.createLoadingDialog(this, content);
		} else {
			mProgressDialog.updateContent(content);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * Only a showing dialog is released; a hidden instance stays and is reused by the next
	 * showProgressDialog.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * The view and dialog are inflated and wired only on first use; later calls only swap the
	 * message text.
	 */
	protected void showAlertDialog(int resourceId) {
		if (mAlertDialog == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			mAlertView = inflater.inflate(R.layout.global_alert_dialog, null);
			mAlertDialog = new AlertDialog.Builder(this).setView(mAlertView).create();
			Button confirm = (Button) mAlertView.findViewById(R.id.confirm);
			confirm.setOnClickListener(new QDAlertDialogClickListener(this));
		}
		// The text is set on every call, including the first, so the shown message always matches
		// resourceId.
		TextView alertContent = (TextView) mAlertView.findViewById(R.id.alert_content);
		alertContent.setText(resourceId);
		if (mAlertDialog != null) {
			mAlertDialog.show();
		}
	}
}
