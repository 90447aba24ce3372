/*
 * Reacts when a bottom emoji tab in the message view is triggered, acting by the kind of emoji.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.model.GifKind;
import com.lorvelix.ui.filter.LoginPrompt;
import com.lorvelix.ui.view.MsgCommonView;

class EmojiLoadDataListener implements MsgCommonView.OnRegisterBottomEmojiLoadDataListener {

    final MsgCommonFragment fragment;

    EmojiLoadDataListener(MsgCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegistedTriger(GifKind kind) {
        switch (kind) {
            case GIF:
                // For GIF emoji, the fragment's activity is passed to
                // LoginPrompt.requestIfLoggedIn and no panel is refreshed here.
                LoginPrompt.requestIfLoggedIn(fragment.getActivity());
                break;
            case DIY:
                // 刷新diy表情
                fragment.msgCommonView.updateDiyEmoGradView();
                break;
            // Other kinds need no action.
            default:
                break;
        }
    }
}
