/*
 * Shows the text stored under EXTRA_TXT in the bundle given through setArgs, using the same layout
 * as TxtDialog. If a close button was set before the view was created, tapping the text toggles
 * that button. When the fragment is shown again after being hidden, it rereads the text, so a
 * bundle swapped in while hidden takes effect.
 */
package com.lorvelix.components.photo.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class TxtFragment extends BaseFragment {
    public static final String EXTRA_TXT = "txt";

    private TextView tvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_txt, container, false);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        // Without a bundle, the layout's own text stays.
        if (mBundle != null) {
            tvContent.setText(mBundle.getString(EXTRA_TXT));
        }
        // The close button must be set before onCreateView. If it is set later, the toggle is not
        // attached until the view is created again.
        if (mBtnClose != null) {
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // INVISIBLE also counts as not visible here, so a tap makes the button
                    // VISIBLE.
                    if(mBtnClose.getVisibility() == View.VISIBLE){
                        mBtnClose.setVisibility(View.GONE);
                    } else {
                        mBtnClose.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible, from the bundle held at that moment.
        if (!hidden) {
            if (mBundle != null) {
                tvContent.setText(mBundle.getString(EXTRA_TXT));
            }
        }
    }

}
