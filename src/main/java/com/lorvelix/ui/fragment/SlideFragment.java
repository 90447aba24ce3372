package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.utils.LogUtil;

import java.lang.reflect.Field;

public class SlideFragment extends Fragment {
    private boolean paused;
    private boolean destroyed;
    private SlideListener listener;
    protected boolean started = false;
    protected ViewGroup container;

    @Override
    public Context getContext() {
        return getMsgBaseActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
    }

    @Override
    public void onPause() {
        this.paused = true;
        super.onPause();
    }

    public MsgBaseActivity getMsgBaseActivity(){
        MsgBaseActivity ret = (MsgBaseActivity)getActivity();
        return ret == null ? null : ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the support library's child fragment manager so it is recreated on the next attach
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (listener == null || paused || destroyed) {
                return;
            }
        }
    };

    public String getTagName(){return this.getClass().getSimpleName();}

    public boolean handleBackPressed(){
        LogUtil.verbose(getClass().getSimpleName(),"onBackPressed");
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.container = null;
    }

    public static interface SlideListener {
    }
}
