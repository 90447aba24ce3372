package com.lorvelix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lorvelix.qdhuoxing.R;

public class SelectPicQualityFragment extends Fragment {

    private RadioGroup qualityGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_pic_quality, container, false);
        qualityGroup = (RadioGroup) view.findViewById(R.id.rg);
        view.setOnClickListener(new EmptyClickListener(this));

        return view;
    }


    public void setQuality(byte quality) {
        switch (quality) {
            case 0:
                qualityGroup.check(R.id.btn_orignal);
                break;
            case 1:
                qualityGroup.check(R.id.btn_heigh);
                break;
            case 2:
                qualityGroup.check(R.id.btn_low);
                break;
        }
    }

    public byte getQuality() {
        int id = qualityGroup.getCheckedRadioButtonId();
        byte quality = 0;
        switch (id) {
            case R.id.btn_orignal:
                quality = 0;
                break;
            case R.id.btn_heigh:
                quality = 1;
                break;
            case R.id.btn_low:
                quality = 2;
                break;
        }
        return quality;
    }

}
