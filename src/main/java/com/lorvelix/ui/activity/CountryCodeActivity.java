/*
 * Shows a list of country calling codes with an alphabet side bar and a search header, loaded from
 * the bundled country/country.csv. CountryLoadTask reads the CSV rows off the main thread. In
 * onPostExecute, on the main thread, it turns each row into a Country in the countries list that
 * the adapter was built on, then refreshes the adapter. Each edit of the search field calls
 * filterCountries, which submits a CountryFilterTask to a ten-thread pool. The pool is shut down
 * when the activity is destroyed.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.entity.Country;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.CountryCodeAdapter;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.utils.AssetLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CountryCodeActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    private ImageView backView;
    private TextView titleView;
    private ListView countryList;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    List<Country> countries = new ArrayList<>();
    List<Country> filteredCountries = new ArrayList<>();
    CountryCodeAdapter countryAdapter;
    private SideBar sideBar;
    private TextView letterView;
    private View headerView;
    TextView searchTextView;
    EditText searchInput;

    /**
     * Runs the filter tasks; onDestroy calls shutdownNow, which interrupts running tasks and drops
     * queued ones.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    Handler handler = new CountryCodeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_code_activity);
        initActionBar();
        countryList = (ListView) findViewById(R.id.country_list);
        sideBar = (SideBar) findViewById(R.id.side_bar_country_code);
        letterView = (TextView) findViewById(R.id.display_zm_country_code);
        // The search layout is added as a list header, so it scrolls with the countries and
        // ListView positions count it as position 0.
        headerView = getLayoutInflater().inflate(R.layout.search_layout, null);
        countryList.addHeaderView(headerView);
        countryAdapter = new CountryCodeAdapter(countries, this,handler);
        countryList.setAdapter(countryAdapter);
        sideBar.setTextView(letterView);
        sideBar.setListView(countryList, countryAdapter);

        searchTextView = (TextView) headerView.findViewById(R.id.search_txt);
        searchInput = (EditText) headerView.findViewById(R.id.search_edit);
        searchInput.addTextChangedListener(this);
        countryList.setOnTouchListener(this);
        // Tapping the header runs ShowSearchClickListener; onTouch later swaps the input back to
        // the label.
        headerView.findViewById(R.id.search_layout).setOnClickListener(new ShowSearchClickListener(this));

        searchInput.addTextChangedListener(this);

        loadCountries();
    }

    private void initActionBar() {
        backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.country_code_title);
    }

    private void loadCountries() {
        new CountryLoadTask().execute();
    }

    /**
     * Columns are read by position into ename, cname and phoneCode (0 to 2) and numberLen (4);
     * column 3 is not read. A row with fewer than three columns gives a Country with those fields
     * unset, and a non-numeric fifth column throws NumberFormatException. Example: a five-column
     * row ending in 11 sets numberLen to 11.
     */
    private Country parseCountry(String[] args) {
        Country country = new Country();
        if (args.length >= 3) {
            country.ename = args[0];
            country.cname = args[1];
            country.phoneCode = args[2];
        }
        if (args.length >= 5 && !TextUtils.isEmpty(args[4])) {
            country.numberLen = Integer.parseInt(args[4]);
        }
        return country;
    }

    private class CountryLoadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... objects) {
            return readCountryCsv(objects);
        }

        protected Object readCountryCsv(String... urls) {
            return AssetLoader.readCsvRows(getApplicationContext(), "country/country.csv");
        }

        /**
         * Runs on the main thread, so the shared countries list is only changed there and the
         * adapter is notified right after; rows keep the file's order.
         */
        @Override
        protected void onPostExecute(Object o) {
            List<String[]> rows = (List<String[]>) o;
            countries.clear();
            for (int i = 0; i < rows.size(); i++) {
                countries.add(parseCountry(rows.get(i)));
            }
            if (countryAdapter != null)
                countryAdapter.notifyDataSetChanged();
            super.onPostExecute(o);
        }
    }


    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
        }
    }

    /**
     * Each call queues a separate task and nothing cancels earlier ones, so filters for older
     * keywords can still be running on other pool threads.
     */
    public void filterCountries(String constraint) {
        executor.submit(new CountryFilterTask(this, constraint));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        filterCountries(keyword);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchTextView.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.GONE);
        return false;
    }
}
