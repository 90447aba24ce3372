/*
 * Screen for users who are not logged in: it shows a tip chosen by the tab it was opened for and
 * offers register and login buttons, each of which first runs a forced-upgrade check with its own
 * callback. newInstance stores the tab index in the arguments under "tab_select", which
 * onCreateView reads back. showHxDialog builds its dialog once and reshows the same instance
 * afterwards.
 */
package com.lorvelix.ui.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.network.http.data.ForceUpgradeRequest;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

/**
 * 未登录状态下的界面
 */
public class GuestFragment extends QDFragment implements View.OnClickListener{

    private static final String TAG = GuestFragment.class.getSimpleName();

    private int tabSelect; // 前往哪一个Tab

    Dialog tohxDialog;

    public GuestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static GuestFragment newInstance(int position) {
        GuestFragment guestFragment = new GuestFragment();
        Bundle args = new Bundle();
        args.putInt("tab_select", position);
        guestFragment.setArguments(args);
        return guestFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guest, null);
        TextView guestTip = (TextView)view.findViewById(R.id.guest_login_tip_tv);
        view.findViewById(R.id.btn_reg).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without arguments tabSelect stays 0, matching no case, so the layout's default tip
        // remains.
        if (bundle != null){
            tabSelect = bundle.getInt("tab_select");
        }

        Resources resource = getResources();
        // Tabs 2, 3 and 4 pick the message, buddy and me tips; newInstance(3) shows the buddy tip.
        switch (tabSelect){
            case 2:
                guestTip.setText(resource.getText(R.string.guest_login_message_tip));
                break;
            case 3:
                guestTip.setText(resource.getText(R.string.guest_login_buddy_tip));
                break;
            case 4:
                guestTip.setText(resource.getText(R.string.guest_login_me_tip));
                break;
        }
        return view;
    }

    final void showHxDialog(){
        // Created on the first call only; later calls reshow the same dialog.
        if(tohxDialog==null){
            String title = getResources().getString(R.string.tohx_title);
            String content = getResources().getString(R.string.tohx_content);
            tohxDialog = DialogUtils.generateDialogForHx(getContext(), title, content, new HxDialogClickListener(this));
        }
        tohxDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reg:
                // Both buttons start with the same upgrade check; what follows depends on which
                // callback receives the result.
                new ForceUpgradeRequest().checkForceUpgrade(new GuestRegInfoCallback(this));
                break;
            case R.id.btn_login:
                new ForceUpgradeRequest().checkForceUpgrade(new GuestForceUpgradeCallback(this));
                break;
            default:
                break;
        }
    }
}
