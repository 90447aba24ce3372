/*
 * Shows the cities under one parent region so the user can pick a hometown. The parent name and
 * any earlier choice arrive as intent extras, and the earlier choice is a nested JSON value. The
 * city list is read from a plist asset on a background task and then copied into the list the
 * adapter already holds. buildCityJson and parseHierarchy use the same parent/sub JSON shape. When
 * a started screen returns successfully, its "sel_value" is passed back to this screen's caller.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.entity.City;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.CityAdapter;
import com.lorvelix.utils.AssetLoader;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表
 */
public class EditHometownActivity extends QDActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	/**
	 * The adapter holds this same list instance, so the load task fills it in place instead of
	 * replacing it.
	 */
	List<City> cities = new ArrayList<>();
	String selectedValue;
	private String parentName;
	private CityAdapter cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_code_activity);
		// If an extra is absent, selectedValue or parentName stays null; parseHierarchy then
		// returns null for the adapter.
		if (getIntent() != null) {
			selectedValue = getIntent().getStringExtra("value");
			parentName = getIntent().getStringExtra("parent");
		}
		initViews();

		listView = (ListView) findViewById(R.id.country_list);
		// The adapter is built while the list is still empty, and its rows fill in after the
		// background load.
		cityAdapter = new CityAdapter(this, cities, parseHierarchy(selectedValue));
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new HometownItemClickListener(this));
		findViewById(R.id.side_bar_country_code).setVisibility(View.GONE);
		// Loading starts only after cityAdapter is assigned, so onPostExecute can notify it.
		startLoading();
	}

	private void initViews() {
		backButton = (ImageView)findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.actionbar_title);
		titleView.setText(R.string.edit_hometown_title);
	}

	private void startLoading() {
		new CityLoadTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Walks the "sub" chain and collects each "name". For example {"name":"A","sub":{"name":"B"}}
	 * gives [A, B], and a level without "name" adds "". It returns null for empty input or
	 * malformed JSON.
	 */
	private List<String> parseHierarchy(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr))
			return null;
		try {
			List<String> result = new ArrayList<>();
			JSONObject obj = new JSONObject(jsonStr);
			do {
				String name = obj.optString("name");
				result.add(name);
				obj = obj.optJSONObject("sub");
			} while (obj != null);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For example, parentName "P" and cityName "C" give {"name":"P","sub":{"name":"C"}}. On a
	 * JSONException it returns null instead of a partly built object.
	 */
	final JSONObject buildCityJson(String cityName) {
		JSONObject targetObj = null;
		try {
			JSONObject cityNode = new JSONObject();
			cityNode.put("name", cityName);
			targetObj = new JSONObject();
			targetObj.put("name", parentName);
			targetObj.put("sub", cityNode);
		} catch (JSONException e) {
			e.printStackTrace();
			targetObj = null;
		}
		return targetObj;
	}

	/**
	 * doInBackground runs on a worker thread; onPostExecute runs back on the UI thread, where
	 * touching the list and adapter is allowed.
	 */
	private class CityLoadTask extends AsyncTask<String, Integer, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return loadCities(params);
		}

		protected Object loadCities(String... params) {
			List<City> _cities = AssetLoader.loadCities(EditHometownActivity.this, "city.plist", parentName);
			return _cities;
		}

		@Override
		protected void onPostExecute(Object o) {
			// The cast holds because loadCities is the only producer of this result and returns a
			// List<City>.
			List<City> _cities = (List<City>)o;
			// Clear-then-addAll keeps the list reference shared with the adapter, so
			// notifyDataSetChanged shows the new rows.
			cities.clear();
			cities.addAll(_cities);
			if (cityAdapter != null)
				cityAdapter.notifyDataSetChanged();
			super.onPostExecute(o);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_back:
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.verbose("EditHometownActivity", "requestCode:" + requestCode + "resultCode:" + resultCode);
		// Only a successful result is forwarded, unchanged, under the same "sel_value" key; on any
		// other result code this screen stays open.
		if (resultCode == RESULT_OK) {
			String value = data.getStringExtra("sel_value");
			Intent intent = new Intent();
			intent.putExtra("sel_value", value);
			setResult(RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
