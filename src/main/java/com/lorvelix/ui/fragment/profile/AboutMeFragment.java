/*
 * Shows the profile of the user whose jid arrives in the fragment arguments, and switches to an
 * editable "about me" view when that jid is the signed-in user's. onCreateView works out isSelf
 * first and then requests the UserInfo. The request is repeated on every onResume, and each
 * success rebuilds the screen through fillInfo. fillInfo fills the text rows, hides or
 * placeholders empty ones depending on isSelf, and rebuilds the tag strip through
 * createLabelViews, whose returned names become the labels list that addLabel checks and sends
 * back to the server. Clicks route to the edit activity, a lazily built QR code dialog or the
 * intimacy screen.
 */
package com.lorvelix.ui.fragment.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.UserRequester;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.data.result.AppErrorResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.EditInfoListActivity;
import com.lorvelix.ui.activity.IntimacyActivity;
import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.tools.LabelHelper;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdWrapView;
import com.lorvelix.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeFragment extends QDFragment implements View.OnClickListener{
	private static final String TAG = AboutMeFragment.class.getSimpleName();

	/**
	 * Root of the inflated layout; fillInfo writes into it whenever a user request succeeds.
	 */
	View rootView;
	/**
	 * Latest user loaded by loadUserInfo; it stays null until the first success, and fillInfo does
	 * nothing while it is null.
	 */
	UserInfo userInfo;
    /**
     * Jid of the profile being shown, read from the "jid" argument; it stays null when no
     * arguments were supplied.
     */
    String jid;
    /**
     * True only when jid equals the current user's jid; it decides between edit affordances and
     * the visitor view.
     */
    boolean isSelf = false;
	private ImageView publishButton;
    /**
     * Kept so fillInfo can still inflate tag views when called from the asynchronous request
     * callback.
     */
    private LayoutInflater inflater;
    Handler handler = new Handler();
    Dialog qrcodeDialog = null;
    Dialog menuDialog;
    Dialog confirmDialog;
    Dialog inputDialog;
    String inputText = "";

	public AboutMeFragment() {
		super();
	}
    /**
     * Reads the target jid before onCreateView runs, because onCreateView compares it with the
     * current user.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jid = getArguments().getString("jid");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_about_me, container, false);
        // Saved for later tag inflation in fillInfo, which runs outside this method.
        this.inflater = inflater;
		publishButton = (ImageView)rootView.findViewById(R.id.publish_black);
		// Hidden until fillInfo confirms this is the user's own profile, since only then is
		// editing offered.
		publishButton.setVisibility(View.INVISIBLE);
		publishButton.setOnClickListener(this);
        // Calling equals on the current user's jid means a null jid simply yields false, so the
        // fragment treats it as a visitor view.
        if (CurrentUser.getUser().jid.equals(jid)) {
            isSelf = true;
        }
		// isSelf must already be set here, because fillInfo reads it when the response arrives.
		loadUserInfo();
		return rootView;
	}

    /**
     * Fetches the user through UserRequester and renders it with fillInfo on success; onCreateView
     * and onResume both call it, so the first display triggers two requests.
     */
    private void loadUserInfo() {
        UserRequester.getInstance().getUser(jid, 1, new UserRequester.MRequesterCallback<UserInfo,AppErrorResult>(){
            @Override
            public void onSuccess(UserInfo info) {
                userInfo = info;
                // The response can arrive after the fragment is detached, and fillInfo needs
                // resources and an activity, so rendering is skipped then; userInfo is still
                // updated.
                if (isAdded()) {
                    fillInfo(rootView);
                }
            }

            // Errors are ignored, so the screen keeps whatever the last successful load drew.
            @Override
            public void onError(AppErrorResult result) {

            }
        });
    }

	/**
	 * Reloads on every return to the screen, so edits made in EditInfoListActivity appear without
	 * extra wiring.
	 */
	@Override
	public void onResume() {
        super.onResume();
        loadUserInfo();
	}

	/**
	 * Single click handler shared by the publish button and the rows that fillInfo wires to this
	 * fragment.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_black:
			Intent i = new Intent();
			i.setClass(getActivity(), EditInfoListActivity.class);
			startActivity(i);
			break;
        // Visitors open the QR dialog from the nickname row; for the owner that row is hidden in
        // fillInfo anyway.
        case R.id.nick_layout:
            if (isSelf) return;
            showQrcodeDialog();
            break;
            // Only the owner opens the QR dialog from the jid row; visitors use the jid row's long
            // press, which is wired in fillInfo.
            case R.id.jid_layout:
                if (!isSelf) return;
                showQrcodeDialog();
                break;
            // The listener for this view is attached only in the visitor branch of fillInfo, so
            // this case is reached only for other users.
            case R.id.card_info_num:
                Intent intent = new Intent(getActivity(), IntimacyActivity.class);
                intent.putExtra("jid", jid);
                startActivity(intent);
                break;
		}
	}

    /**
     * The dialog is built once and reused, so it keeps the userInfo that was current the first
     * time it was opened.
     */
    private void showQrcodeDialog() {
        if(qrcodeDialog==null)
            qrcodeDialog = DialogUtils.generateQrcodeActDialog(getActivity(), userInfo, new QrcodeDialogListener(this));
        if(!qrcodeDialog.isShowing())
            qrcodeDialog.show();
    }

	/**
	 * Rebuilds the whole profile from userInfo. Each optional row shows its value; when the value
	 * is empty, the row is hidden for visitors or filled with a grey "blank" placeholder for the
	 * owner. The final isSelf branch then sets the owner-only or visitor-only sections.
	 */
	private void fillInfo(View infoLayout) {
        if (userInfo == null) return;
        View allinfoLayout = infoLayout.findViewById(R.id.all_info_layout);

		((TextView)infoLayout.findViewById(R.id.card_info_nick)).setText(userInfo.nickname);
        View nLayout = infoLayout.findViewById(R.id.nick_layout);
        nLayout.setOnClickListener(this);
        View aLayout = infoLayout.findViewById(R.id.alias_layout);
        // The alias row is shown only when an alias exists, whoever is viewing.
        if (!TextUtils.isEmpty(userInfo.alias)) {
            ((TextView)infoLayout.findViewById(R.id.card_info_alias)).setText(userInfo.alias);
            aLayout.setVisibility(View.VISIBLE);
        } else {
            aLayout.setVisibility(View.GONE);
        }
		
        View distanceLayout = infoLayout.findViewById(R.id.distance_layout);
        View position_layout = infoLayout.findViewById(R.id.rela_layout);
		View info_layout = infoLayout.findViewById(R.id.detail_info_layout);
        View v_layout = infoLayout.findViewById(R.id.vocation_layout);
        View rs_layout = infoLayout.findViewById(R.id.rela_ship_layout);
        View bio_layout = infoLayout.findViewById(R.id.bio_layout);
        View company_layout = infoLayout.findViewById(R.id.company_layout);
        View school_layout = infoLayout.findViewById(R.id.school_layout);
        View hometown_layout = infoLayout.findViewById(R.id.hometown_layout);
        tagView  = (QdWrapView) infoLayout.findViewById(R.id.tag_view);
        ImageView qrcodeView = (ImageView)infoLayout.findViewById(R.id.about_me_pr_code);

        // userid
        View jidLayout = infoLayout.findViewById(R.id.jid_layout);
        jidLayout.setOnClickListener(this);
        jidLayout.setOnLongClickListener(new JidLongClickListener(this));
        ((TextView) infoLayout.findViewById(R.id.card_info_jid)).setText(jid);

		
		((TextView)infoLayout.findViewById(R.id.card_info_astro)).setText(DateUtils.getAstro(userInfo.birthday));
		((TextView)infoLayout.findViewById(R.id.card_info_age)).setText(DateUtils.getAge(userInfo.birthday)+"岁");
        final TextView bioTextView = ((TextView)infoLayout.findViewById(R.id.card_info_bio));
        bioTextView.setText(userInfo.bio);
        bioTextView.setTextColor(getResources().getColor(R.color.color_dialog_item_us));
        // The displayed text is checked after setText, so null and "" fields are handled the same
        // way. The same pattern repeats for relationship, vocation, company, school and hometown.
        if (TextUtils.isEmpty(bioTextView.getText())) {
            if (!isSelf) {
                bio_layout.setVisibility(View.GONE);
            } else {
                bioTextView.setText(R.string.info_blank);
                bioTextView.setTextColor(getResources().getColor(R.color.color_b6b6b6));
                bio_layout.setVisibility(View.VISIBLE);
            }
        }

        final TextView relaShipTextView  = ((TextView)infoLayout.findViewById(R.id.card_info_rela_ship));
        relaShipTextView.setText(userInfo.relationship);
        relaShipTextView.setTextColor(getResources().getColor(R.color.color_dialog_item_us));
        if (TextUtils.isEmpty(relaShipTextView.getText())) {
            if (!isSelf) {
                rs_layout.setVisibility(View.GONE);
            } else {
                relaShipTextView.setText(R.string.info_blank);
                relaShipTextView.setTextColor(getResources().getColor(R.color.color_b6b6b6));
                rs_layout.setVisibility(View.VISIBLE);
            }
        }

        final TextView vocationTextView = ((TextView)infoLayout.findViewById(R.id.card_info_vocation));
        vocationTextView.setText(userInfo.vocation);
        vocationTextView.setTextColor(getResources().getColor(R.color.color_dialog_item_us));
        if (TextUtils.isEmpty(vocationTextView.getText())) {
            if (!isSelf) {
                v_layout.setVisibility(View.GONE);
            } else {
                vocationTextView.setText(R.string.info_blank);
                vocationTextView.setTextColor(getResources().getColor(R.color.color_b6b6b6));
                v_layout.setVisibility(View.VISIBLE);
            }
        }

        final TextView companyTextView = ((TextView)infoLayout.findViewById(R.id.card_info_company));
        companyTextView.setText(userInfo.company);
        companyTextView.setTextColor(getResources().getColor(R.color.color_dialog_item_us));
        if (TextUtils.isEmpty(companyTextView.getText())) {
            if (!isSelf) {
                company_layout.setVisibility(View.GONE);
            } else {
                companyTextView.setText(R.string.info_blank);
                companyTextView.setTextColor(getResources().getColor(R.color.color_b6b6b6));
                company_layout.setVisibility(View.VISIBLE);
            }
        }

        final TextView schoolTextView = ((TextView)infoLayout.findViewById(R.id.card_info_school));
        schoolTextView.setText(userInfo.education);
        schoolTextView.setTextColor(getResources().getColor(R.color.color_dialog_item_us));
        if (TextUtils.isEmpty(schoolTextView.getText())) {
            if (!isSelf) {
                school_layout.setVisibility(View.GONE);
            } else {
                schoolTextView.setText(R.string.info_blank);
                schoolTextView.setTextColor(getResources().getColor(R.color.color_b6b6b6));
                school_layout.setVisibility(View.VISIBLE);
            }
        }

        final TextView hometownTextView = ((TextView)infoLayout.findViewById(R.id.card_info_hometown));
        // The hometown is stored as JSON, not plain text, so it is parsed before display.
        hometownTextView.setTextColor(getResources().getColor(R.color.color_dialog_item_us));

        try {
            if (!TextUtils.isEmpty(userInfo.hometown)) {
                // Expected shape: an object with "name" and a "sub" string that is itself JSON.
                // For example {"name":"A","sub":"{\"name\":\"B\"}"} displays as "A B".
                JSONObject obj = new JSONObject(userInfo.hometown);
                String city = obj.optString("name");
                String country = obj.optString("sub");
                // optString returns "" rather than null for a missing key, so a missing "sub"
                // is caught by the empty check and skips the nested parse.
                if (!TextUtils.isEmpty(country)) {
                    // If "sub" is not valid JSON, the exception skips the display below and goes
                    // to the catch.
                    JSONObject ctyObj = new JSONObject(country);
                    if (ctyObj != null) {
                        country = ctyObj.optString("name");
                    }
                }
                // With a missing "sub" this gives the city followed by a trailing space.
                hometownTextView.setText(city + " " + country);
            } else {
                hometownTextView.setText("");
            }

        } catch (JSONException e) {
            // A single space is not empty, so the following empty check does not hide the row or
            // placeholder it.
            hometownTextView.setText(" ");
        }

        if (TextUtils.isEmpty(hometownTextView.getText())) {
            if (!isSelf) {
                hometown_layout.setVisibility(View.GONE);
            } else {
                hometownTextView.setText(R.string.info_blank);
                hometownTextView.setTextColor(getResources().getColor(R.color.color_b6b6b6));
                hometown_layout.setVisibility(View.VISIBLE);
            }
        }

		View divider = infoLayout.findViewById(R.id.divider_vis);
        // createLabelViews clears the tag strip before adding views, so repeated fillInfo calls do
        // not stack tags; its result replaces labels with the server's current set.
        labels = createLabelViews(userInfo.lables, inflater, tagView);

        // For the owner this re-shows every optional row, overriding any hiding done above, and
        // shows the QR code and edit button while hiding the distance and contacts sections.
        if (isSelf) {
			distanceLayout.setVisibility(View.GONE);
			position_layout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
            nLayout.setVisibility(View.GONE);
            qrcodeView.setVisibility(View.VISIBLE);
			publishButton.setVisibility(View.VISIBLE);
            bio_layout.setVisibility(View.VISIBLE);
            rs_layout.setVisibility(View.VISIBLE);
            v_layout.setVisibility(View.VISIBLE);
            company_layout.setVisibility(View.VISIBLE);
            school_layout.setVisibility(View.VISIBLE);
            hometown_layout.setVisibility(View.VISIBLE);
        } else {
			((TextView) infoLayout.findViewById(R.id.card_info_distance)).setText(LabelHelper.getDistanceText(userInfo.position));
			String updateTime = LabelHelper.getFormattedTime(getActivity(), userInfo.position);
			((TextView) infoLayout.findViewById(R.id.card_info_distance_update_time)).setText(updateTime);
			distanceLayout.setVisibility(View.VISIBLE);
			TextView rela = (TextView) infoLayout.findViewById(R.id.card_info_rela);
            TextView numView = ((TextView)infoLayout.findViewById(R.id.card_info_num));

            numView.setOnClickListener(this);
			// The string's "*" is replaced by the common-contact count; for example, a count of 3
			// puts "3" where "*" was. A literal fallback is used if the fragment is not attached.
			rela.setText((isAdded() ? getString(R.string.com_contact):"和你有*个通讯录朋友").replace("*", String.valueOf(userInfo.com_contact)));
            numView.setText(String.valueOf(userInfo.com_contact));

			TextView titleView = (TextView) infoLayout.findViewById(R.id.title_about_who);
			// Only "f" selects the "she" title; any other value, null included, gets "he".
			if ("f".equals(userInfo.gender))
				titleView.setText(R.string.about_she);
			else
				titleView.setText(R.string.about_he);

			position_layout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
		info_layout.setVisibility(View.VISIBLE);
		allinfoLayout.setVisibility(View.VISIBLE);
	}

    //jid longclick
    Dialog listDialog;

    /**
     * Builds a new list dialog on every call, unlike the cached QR dialog; the hint is a template
     * string with "*" replaced by the jid, and the copy listener receives both.
     */
    final void showJidMenu(final String jid) {
        final String hint = getResources().getString(R.string.my_profile_jid_str).replace("*", jid);
        List<String> jidMenuItems = Arrays.asList(getActivity().getResources().getStringArray(R.array.msg_menus_text3));
        listDialog = DialogUtils.generateListDialog(getActivity(), jidMenuItems, hint, new CopyItemClickListener(this, jid, hint));
        listDialog.show();
    }

    //tag addtag
    List<String> labels = new ArrayList<String>();
    Dialog duplicateTagDialog;

    /**
     * Local tags come from the last createLabelViews result. A new name is appended, and the
     * entire list is sent to updateLabels; an exact duplicate only shows a notice dialog and
     * changes nothing.
     */
    private void addLabel(String label) {
        for (int i = 0; i < labels.size(); i++) {
            // compareTo returning 0 means an exact string match, so names differing only in case
            // count as different tags.
            if (label.compareTo(labels.get(i)) == 0) {
                // Created once and reused for later duplicate attempts.
                if (duplicateTagDialog == null) {
                    duplicateTagDialog = DialogUtils.generateDialog(getActivity(),R.string.send_ugc_tag_duplicate,new DuplicateTagDialogListener(this));
                }
                duplicateTagDialog.show();
                return;
            }
        }
        // The list is changed before the server call, so it already holds the new tag while the
        // request is in flight.
        labels.add(label);
        UserRequester.getInstance().updateLabels(labels, new AboutMeLabelListener(this));
    }

    /**
     * Tag strip from the current layout, assigned in fillInfo before createLabelViews runs.
     */
    QdWrapView tagView = null;

    /**
     * Parses labelStr as a JSON array of objects and adds one tag view per element's "name",
     * returning those names in order. For the owner it then appends an "add tag" button.
     */
    public List<String> createLabelViews(String labelStr, LayoutInflater inflater, QdWrapView tagView) {
        List<String> labelList = new ArrayList<String>();
        // Clearing first lets fillInfo call this on every reload without duplicating views.
        tagView.removeAllViews();
        if (!TextUtils.isEmpty(labelStr)) {
            try {
                JSONArray arr = new JSONArray(labelStr);
                for (int i = 0; i < arr.length(); i ++) {
                    JSONObject labelObject = arr.optJSONObject(i);
                    View labelLayout = inflater.inflate(R.layout.label_item_big, null);

                    View label1Layout = labelLayout.findViewById(R.id.label_item_layout1);
                    TextView labelView1 = (TextView) labelLayout.findViewById(R.id.label1);
                    labelView1.setText(labelObject.optString("name"));
                    label1Layout.setBackgroundResource(LabelHelper.getLabelBackground(labelObject.optString("name")));

                    tagView.addView(labelLayout);
                    labelList.add(labelObject.optString("name"));

                    // The element's index is kept on the view so listeners can tell which tag was
                    // chosen.
                    labelLayout.setTag(i);

                    // The delete prompt's %s is replaced by the tag text, with a literal fallback
                    // when the fragment is not attached.
                    String deleteTagHint = String.format(isAdded() ? getString(R.string.send_ugc_detele_tag):"确定删除\"%s\"吗", labelView1.getText());
                    labelLayout.setOnLongClickListener(new TagLongClickListener(this, deleteTagHint));
                }

            } catch (JSONException e) {
                // A malformed string is only logged; tags added before the error stay, and the
                // returned list holds only their names.
                e.printStackTrace();
            }
        }

        // The add button is appended after the parsed tags, so it always comes last; visitors
        // never get it.
        if (isSelf) {
            // add tag
            View labelLayout = inflater.inflate(R.layout.label_item_big, null);
            View label1Layout = labelLayout.findViewById(R.id.label_item_layout1);
            TextView labelView1 = (TextView) labelLayout.findViewById(R.id.label1);

            ImageView addImage = (ImageView) labelLayout.findViewById(R.id.add_new_tag_black);
            addImage.setVisibility(View.VISIBLE);
            labelView1.setText(R.string.send_ugc_add_new_tag);
            label1Layout.setBackgroundResource(R.drawable.global_label_bg_add);
            this.tagView.addView(labelLayout);
            label1Layout.setOnClickListener(new AddTagClickListener(this));
        }
        return labelList;
    }

}
