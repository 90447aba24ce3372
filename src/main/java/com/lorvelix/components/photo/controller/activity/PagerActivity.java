/*
 * Shows a swipeable full-screen pager whose pages are fragments described by a list of Bundles
 * from the launch Intent, each naming its fragment type under EXTRA_FRAGMENT_NAME.
 * ResueFragmentAdapter turns each Bundle into a fragment through a small cache and
 * FragmentFactory, and passes the Bundle in as arguments. In delete mode, the delete button moves
 * the current Bundle into mDeleteBundles and rebuilds every page. Closing the screen hands the
 * removed Bundles back to the caller as the result. Scroll-state changes are forwarded to visible
 * fragments and hide the buttons during a drag.
 */
package com.lorvelix.components.photo.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.common.widget.FragmentContioner;
import com.lorvelix.components.photo.controller.fragment.BaseFragment;
import com.lorvelix.components.photo.controller.fragment.PicFragment;
import com.lorvelix.components.photo.controller.fragment.TxtFragment;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityAnimator;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;

public class PagerActivity extends QDActivity{
    public static final String EXTRA_FRAGMENT_NAME="fragment_name";
    public static final String EXTRA_INDEX="index";
    public static final String EXTRA_BUNDLE="bundles";
    public static final String EXTRA_DELETE="delete";
    public static final String EXTRA_DATA="data";
    FragmentContioner mContioner;
    /**
     * Holds every fragment the adapter has created, so scroll events and page rebuilds can reach
     * them.
     */
    ArrayList<BaseFragment> mCacheFragments;
    ArrayList<BaseFragment> mFragments;
    ArrayList<Bundle> mBundles;
    /**
     * Created lazily on the first delete; stays null if nothing is removed.
     */
    ArrayList<Bundle> mDeleteBundles;
    View mBtnClose,mBtnDelete;
    ResueFragmentAdapter mAdapter;
    boolean isDelete=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pager_activity);
        mBtnClose=findViewById(R.id.btn_close);
        mBtnDelete=findViewById(R.id.btn_delete);
        mBtnClose.setOnClickListener(mClickListener);
        // The launch Intent must carry extras: the Bundle list, the delete flag and the starting
        // page index.
        mBundles=getIntent().getExtras().getParcelableArrayList(EXTRA_BUNDLE);
        isDelete=getIntent().getExtras().getBoolean(EXTRA_DELETE);
        int index=getIntent().getExtras().getInt(EXTRA_INDEX);
        // The delete button is only shown and wired in delete mode.
        if(isDelete){
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDelete.setOnClickListener(mClickListener);
        }else {
            mBtnDelete.setVisibility(View.GONE);
        }
        mContioner= (FragmentContioner) findViewById(R.id.fragment_container);
        mCacheFragments=new ArrayList<BaseFragment>(3);
        mFragments=new ArrayList<BaseFragment>(5);
        mAdapter=new ResueFragmentAdapter(getSupportFragmentManager());
        mContioner.setAdapter(mAdapter);
        mContioner.setScrollable(true);
        // Jumps to the starting page without a scroll animation.
        mContioner.setCurrentItem(index,false);
        mContioner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.w("scrollllll", "" + state);
                // Only fragments currently visible receive the new state.
                for(int i=0;i<mFragments.size();i++){
                    if(mFragments.get(i).isVisible()){
                        mFragments.get(i).onScrollStateChange(state);
                    }
                }
                // hide the buttons while dragging, show them again when idle
                if(state==ViewPager.SCROLL_STATE_DRAGGING){
                    if(mBtnClose!=null) {
                        mBtnClose.setVisibility(View.GONE);
                    }
                    if(isDelete&&mBtnDelete!=null){
                        mBtnDelete.setVisibility(View.GONE);
                    }
                }else if(state==ViewPager.SCROLL_STATE_IDLE){
                    if(mBtnClose!=null) {
                        mBtnClose.setVisibility(View.VISIBLE);
                    }
                    if(isDelete&&mBtnDelete!=null){
                        mBtnDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from the buttons, also runs ActivityAnimator.scaleOut.
        ActivityAnimator.scaleOut(this);
    }

    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_close:
                    // A result is set only when at least one Bundle was deleted; otherwise the
                    // caller gets no result Intent.
                    if(mDeleteBundles!=null&&mDeleteBundles.size()>0){
                        Intent intent=new Intent();
                        intent.putExtra(EXTRA_DELETE,mDeleteBundles);
                        setResult(RESULT_OK,intent);
                    }
                    finish();
                    break;
                case R.id.btn_delete:
                    if(mBundles.size()>0) {
                        if(mDeleteBundles==null){
                            mDeleteBundles=new ArrayList<Bundle>();
                        }
                        // Removes the Bundle of the page on screen, so later pages shift down by
                        // one. For example, with three pages and page 1 showing, the old page 2
                        // becomes page 1.
                        mDeleteBundles.add(mBundles.remove(mContioner.getCurrentItem()));
                    }
                    // Deleting the last page ends the screen at once and returns the removed
                    // Bundles.
                    if(mBundles.size()==0){
                        if(mDeleteBundles!=null&&mDeleteBundles.size()>0){
                            Intent intent=new Intent();
                            intent.putExtra(EXTRA_DELETE,mDeleteBundles);
                            setResult(RESULT_OK,intent);
                        }
                        finish();
                        return;
                    }
                    // The existing fragments still hold their old arguments, so they are all
                    // removed and the transaction is executed at once, before
                    // notifyDataSetChanged. The pager then calls getItem again for each position,
                    // and every page is built from the shifted Bundle list.
                    FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
                    for(int i=0;i<mFragments.size();i++){
                        ft.remove(mFragments.get(i));
                    }
                    ft.commit();
                    getSupportFragmentManager().executePendingTransactions();
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Searches the cache linearly by fragment name and takes a match out of it, so one cached
     * fragment is handed to only one page. Returns null when nothing matches or a cached fragment
     * has no arguments.
     */
    private BaseFragment getFragmentFromCache(String TAG){
        for(int i=0;i<mCacheFragments.size();i++){
            BaseFragment fragment=mCacheFragments.get(i);
            if(fragment.getArgs()!=null){
                String name=fragment.getArgs().getString(EXTRA_FRAGMENT_NAME);
                if(name!=null&&TAG.equals(name)){
                    mCacheFragments.remove(fragment);
                    return fragment;
                }
            }
        }
        return null;
    }

    public static class FragmentFactory{
        public static final String TXT_FRAGMENT="txt_fragment";
        public static final String PIC_FRAGMENT="pic_fragment";
        /**
         * Unknown names, including ones in the wrong case, return null, so every Bundle must use
         * one of these two tags. TAG must not be null.
         */
        public static BaseFragment createFragmentByName(String TAG){
            Log.w("ResueFragmentAdapter", "createFragmentByName" + TAG);
            if(TAG.equals(TXT_FRAGMENT)){
                return new TxtFragment();
            }else if(TAG.equals(PIC_FRAGMENT)){
                return new PicFragment();
            }
            return null;
        }
    }

    public class ResueFragmentAdapter extends FragmentPagerAdapter {

        public ResueFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.w("ResueFragmentAdapter","getItem"+position);
            // Position indexes straight into mBundles, so the page count and order follow that
            // list.
            Bundle bundle=mBundles.get(position);
            String name=bundle.getString(EXTRA_FRAGMENT_NAME);
            BaseFragment fragment=getFragmentFromCache(name);
            if(fragment==null) {
                fragment = FragmentFactory.createFragmentByName(name);
                // Only newly created fragments get the close button and are tracked in mFragments;
                // a cached fragment is reused as it is.
                fragment.setBtnClose(mBtnClose);
                mFragments.add(fragment);
            }
            // Arguments are set on every call, so a reused fragment shows the Bundle of its new
            // position.
            fragment.setArgs(bundle);
            return fragment;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.w("ResueFragmentAdapter","instantiateItem"+position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // There are zero pages when the Intent carried no Bundle list.
            return mBundles==null?0:mBundles.size();
        }

        // forces all pages to be rebuilt on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.w("ResueFragmentAdapter","instantiateItem"+position);
            return super.instantiateItem(container,position);
        }

    }


}
