/*
 * A ProgressDialog with a full-window custom layout that shows either a spinner or a finished view
 * under a message. The factory methods store the message in initStr, and onCreate applies it after
 * inflating the layout. updateContent, changeToProgressing and changeToFinish use views found in
 * onCreate, so they work only after the dialog has been created, for example by showing it.
 */
package com.lorvelix.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class QdProgressDialog extends ProgressDialog{
	private ProgressBar mProgressBar;
	private TextView mTv;
	/**
	 * Message held until onCreate can put it into the text view.
	 */
	private String initStr;
	private View mFinishView;
	
	public QdProgressDialog(Context context) {
		super(context);
	}
	public QdProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		mProgressBar =(ProgressBar) findViewById(R.id.loading_progress);
		mTv = (TextView)findViewById(R.id.progress_tv);
		mFinishView = findViewById(R.id.finish_progress);
		mTv.setText(initStr);
		setCancelable(true);
        // Called after setContentView so the window fills the screen, with its content centred.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
	}
	
	public void updateContent(String str) {
		mTv.setText(str);
	}
	public void changeToProgressing(){
		mProgressBar.setVisibility(View.VISIBLE);
		mFinishView.setVisibility(View.GONE);
	}
	public void changeToFinish() {
		mFinishView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	/**
	 * Resolves the string resource at creation time, so the dialog keeps that text until
	 * updateContent changes it.
	 */
	public  static QdProgressDialog createLoadingDialog(Context context, int id) {
		QdProgressDialog progressDialog = new QdProgressDialog(context);
		progressDialog.initStr = context.getResources().getString(id);
		return progressDialog;
	}
	public  static QdProgressDialog createLoadingDialog(Context context, String content) {
		QdProgressDialog progressDialog = new QdProgressDialog(context);
		progressDialog.initStr = content;
		return progressDialog;
	}
}
