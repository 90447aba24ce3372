/*
 * Provides the GIF tab of the emoji panel: a horizontally scrolling grid of themes, three rows
 * high, plus add, collection and history entries. Theme data arrives through EmojiStateManager as
 * JSON. It is parsed with Gson, saved under "SavedThemes" and copied into the themes list that
 * GifGridAdapter also holds. The grid is refreshed by posting message 1 to GifHandler. Taps on
 * themes, collection and history are passed to the OnGifClassClick callback as a position and a
 * theme. Long-pressing a type 1 theme offers deletion through GifManager, then removes it from the
 * list and refreshes the grid.
 */
package com.lorvelix.ui.view.gif;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.emo.EmojiStateManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.GetThemesRes;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GifSearchActivity;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GifEmoView extends  LinearLayout implements EmojiStateManager.EmojiStateListener{
	
	private RecyclerView mGifGridView;
	
	private RelativeLayout mRelativeLayout;
	
	Context mContext;
	
	private GifGridAdapter mAdapter;
	
	/**
	 * Shared by reference with mAdapter, so it is only cleared, filled or trimmed in place; being
	 * set here, it is never null.
	 */
	ArrayList<QdThemes> themes = new ArrayList<QdThemes>();
	
	OnGifClassClick mCallBack;
	
	/**
	 * Held in a field so the dialog's own button listeners can dismiss it.
	 */
	Dialog mDelDialog;
	
	public interface OnGifClassClick {
		void onGifClassClick(int position,QdThemes theme);
	}
	
	/**
	 * Created during construction, so its messages run on the looper of the thread that builds the
	 * view, whichever thread sends them.
	 */
	GifHandler mHandler = new GifHandler(this);
	
	static class GifHandler extends Handler{
		
		/**
		 * A weak reference, so queued messages do not keep a discarded view alive; if the view is
		 * gone, the message is dropped.
		 */
		WeakReference<GifEmoView> reference;

		public GifHandler(GifEmoView view) {
			reference = new WeakReference<GifEmoView>(view);
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(reference.get() != null){
					reference.get().updateGrid();
				}
				break;

			default:
				break;
			}
		}
		
		
	}
	protected void updateGrid() {
		// Refreshes whenever the list exists, including when it is empty.
		if(themes!=null){
			// A full refresh is used because the list is either replaced wholesale or has one
			// object removed without its index being reported.
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Every constructor calls initUI after super, so the view tree and listeners are built the
	 * same way from code or from XML.
	 */
	public GifEmoView(Context context) {
		super(context);
		mContext = context;
		initUI();
	}

	public GifEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	public GifEmoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initUI();
	}
	
	/**
	 * One listener serves all three entries: the touched view's id picks its button and label, and
	 * an unknown id leaves both null so nothing is dimmed.
	 */
	private OnTouchListener mOnTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Button btn = null;
			TextView txt = null;
			switch (v.getId()) {
			case R.id.add:
				btn = (Button) v.findViewById(R.id.add_btn);
				txt = (TextView) v.findViewById(R.id.add_text);
				break;
			case R.id.collection:
				btn = (Button) v.findViewById(R.id.collection_btn);
				txt = (TextView) v.findViewById(R.id.textView2);
				break;
			case R.id.history:
				btn = (Button) v.findViewById(R.id.history_btn);
				txt = (TextView) v.findViewById(R.id.textView1);
				break;

			default:
				break;
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(btn != null){
					btn.setAlpha(0.5f);
				}
				if(txt!=null){
					txt.setAlpha(0.5f);
				}
			}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				if(btn != null){
					btn.setAlpha(1f);
				}
				if(txt!=null){
					txt.setAlpha(1f);
				}
			}	
			// Returning false lets the click listeners still fire after the dimming.
			return false;
		}
	};

	private void initUI() {
		// Inflated without a parent and then added as this view's child.
		mRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.gif_emo_layout, null);
		this.addView(mRelativeLayout);
		
		mGifGridView = (RecyclerView) mRelativeLayout.findViewById(R.id.gif_gridView);
		
		//add
		LinearLayout add = (LinearLayout) mRelativeLayout.findViewById(R.id.add);
		add.setOnTouchListener(mOnTouchListener);
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From a single chat it passes type 0 with the jid, and from a group chat type 1
				// with the group id as a string; from any other context the search screen opens
				// with no extras.
				Intent intent = new Intent(mContext,GifSearchActivity.class);
				if(mContext instanceof SingleMsgActivity){
					intent.putExtra("type", 0);
					intent.putExtra("id", ((SingleMsgActivity)mContext).getJid());
				}else if(mContext instanceof GroupMsgActivity){
					intent.putExtra("type", 1);
					intent.putExtra("id", String.valueOf(((GroupMsgActivity)mContext).getGroupId()));
				}
				mContext.startActivity(intent);
				// The slide-up transition is applied only when the context is a QDActivity.
				if(mContext instanceof QDActivity){
					((QDActivity)mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.blank_anim);
				}
			}
		});
		
		//collection
		LinearLayout collection = (LinearLayout) mRelativeLayout.findViewById(R.id.collection);
		collection.setOnTouchListener(mOnTouchListener);
		collection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position -1 with a null theme marks the collection entry, apart from real grid
				// indices, which start at 0.
				mCallBack.onGifClassClick(-1,null);
			}
		});
		
		//history
		LinearLayout history = (LinearLayout) mRelativeLayout.findViewById(R.id.history);
		history.setOnTouchListener(mOnTouchListener);
		history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position -2 with a null theme marks the history entry.
				mCallBack.onGifClassClick(-2,null);
			}
		});
		
		// With HORIZONTAL orientation the span count of 3 gives three rows that scroll sideways.
		StaggeredGridLayoutManager layoutManager3 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
		mGifGridView.setLayoutManager(layoutManager3);
		mAdapter = new GifGridAdapter(mContext,themes);
		mGifGridView.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(new GifGridAdapter.OnItemClickLitener()
		{	
			@Override
			public void onItemLongClick(View view, int position)
			{
				final int i = position;
				final QdThemes theme = themes.get(i);
				// Only type 1 themes can be deleted; a long press on any other type does nothing.
				if(theme.getType()==1){
					// The prompt is the del_theme string, then the theme name, then a closing
					// quote and question mark.
					String desc = mContext.getString(R.string.del_theme)+theme.getName()+"\"?";
					mDelDialog = DialogUtils.generateDialog(mContext, desc, new OnClickListener() {
						@Override
						public void onClick(View v) {
							GifManager.getInstance().removeTheme(theme, new ResultCallback() {
								@Override
								public void onResp(Object data) {
									// Removes the theme object captured at long press. The refresh is
									// posted through the handler as message 1.
									themes.remove(theme);
									mHandler.sendEmptyMessage(1);
								}
								@Override
								public void onError(Object data) {
									
								}
								@Override
								public void onCancel() {
									
								}
							});
							// Closes the dialog as soon as the removal is requested, without
							// waiting for a reply; onError and onCancel leave the list and grid
							// untouched.
							mDelDialog.dismiss();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDelDialog.dismiss();
						}
					});
					mDelDialog.show();
				}
			}
			
			@Override
			public void onItemClick(View view, int position)
			{
				if(mCallBack!=null){
					// The adapter reports the layout position, which indexes themes directly
					// because both share one list.
					mCallBack.onGifClassClick(position,themes.get(position));
				}
			}
		});
		
		// Registers for theme data at construction; setVisibility and onDestroy are the only
		// places shown that unregister it.
		EmojiStateManager.getInstance().addListener(GifEmoView.this);
	}
	
	//Stop listening for theme updates once the view is shown with themes loaded
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		// Nothing in this class registers the view again, so theme data sent after this point does
		// not reach it.
		if (visibility == VISIBLE && themes != null && !themes.isEmpty())
		{
			EmojiStateManager.getInstance().removeListener(GifEmoView.this);
		}
	}
	
	public void onResume()
	{
		
	}
	
	//Method of destroy this component
	public void onDestroy()
	{
		// Resets the manager's loaded flag before unregistering this view.
		EmojiStateManager.getInstance().setEmojiLoaded(false);
		EmojiStateManager.getInstance().removeListener(this);
		
	}
	
	public void setOnGifClassClick(OnGifClassClick callBack){
		mCallBack = callBack;
		
	}

	@Override
	public void onEmojiStateUpdate(Object data) {
		// Null data is ignored and the current themes stay as they are.
		if (data != null) {
			// 解析数据并填充数据
			Gson gson = new Gson();
			
			// Parses data.toString(), so any object whose string form is the themes JSON is
			// accepted.
			GetThemesRes getThemesRes = gson.fromJson(data.toString(), GetThemesRes.class);
			
			// The raw JSON is saved before the list is replaced.
			GifSettings.getInstance().addSetting("SavedThemes", data
					.toString());
			// Cleared and refilled in place rather than reassigned, so mAdapter keeps the same
			// list instance.
			themes.clear();
			themes.addAll(getThemesRes.getThemes());
			// The refresh goes through the handler, so the adapter is notified on the handler's
			// thread even if this update arrives on another.
			mHandler.sendEmptyMessage(1);
		}
	}
}
