/*
 * Runs the doctor search screen on top of BaseListActivity. Typing schedules a suggestion lookup
 * 800 ms later through SearchHandler. Pressing Enter, tapping a history or suggestion row, or
 * getting no suggestions starts DoctorSearchTask, whose pages flow through the base class paging.
 * Searched keywords are kept in SharedPreferences as one "#"-joined string, newest first and at
 * most maxHistory entries. historyListView shows them, and listMode switches that same list to
 * suggestions.
 */
package com.talvetor.palmHospital.search;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.doctors.DoctorHomeActivity2;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.DoctorSearchEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_search_doctor)
public class SearchDoctorActivity extends
        BaseListActivity<DoctorSearchEntity> implements
        View.OnClickListener {
    /**
     * Assigned only after super.onCreate returns, so the base class's first doSearch call sees
     * null and runs no search on opening.
     */
    EditText searchEdit;
    @InjectView(R.id.btnCancle)
    private TextView cancelButton;
    @InjectView(R.id.listview_history)
    ListView historyListView;
    HistoryAdapter historyAdapter;
    View historyFooter;
    private Button clearButton;
    @Inject
    ServerApi mStub;
    /**
     * Shared by reference with HistoryAdapter, so it is only cleared and refilled, never replaced.
     */
    List<String> historyList;
    int listMode;// 1:历史，2:联想
    TextView recordNumView;
    private SharedPreferences prefs;
    String keyword;
    private final String shareName = "com.talvetor.palmHospital.search.SearchActivity.SHARE_NAME";
    private final String shareKey = "com.talvetor.palmHospital.search.SearchActivity.SHARE_KEY";
    private final int maxHistory = 4;// 搜索历史最大长度
    /**
     * The keyword searched when the box is empty, for example by a later load more; it is updated
     * on every edit and on history taps.
     */
    String lastKeyword = "";
    Handler handler = new SearchHandler(this);
    /**
     * Turned off only around a programmatic setText from a history tap, so that edit schedules no
     * suggestion lookup.
     */
    boolean autoSearch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate builds the list and calls doSearch; searchEdit is still null here, so
        // that call does nothing.
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(shareName, MODE_PRIVATE);
        searchEdit = (EditText) findViewById(R.id.editSearch);
        initHistoryViews();
        bindListeners();
    }

    private void initHistoryViews() {
        historyFooter = LayoutInflater.from(this)
                .inflate(R.layout.search_history_clear_foot, null);
        historyListView.addFooterView(historyFooter);
        clearButton = (Button) historyFooter.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        historyList = new ArrayList<String>();

        historyAdapter = new HistoryAdapter(this, this, historyList);
        historyListView.setAdapter(historyAdapter);

        loadHistory();
    }

    private void bindListeners() {
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        cancelButton.setOnClickListener(this);
        historyListView
                .setOnItemClickListener(new HistoryItemClickListener(this));
    }

    protected void loadSuggestions(String keyword) {
        new SuggestionTask(this, this, false, keyword).execute();// 关键字联想
    }

    /**
     * Empty keywords are ignored. Otherwise the history list is hidden and autoSearch is turned
     * back on, since a history tap switched it off before its setText.
     */
    final void searchDoctors(String keyword) {
        if (keyword.length() > 0) {
            historyListView.setVisibility(View.GONE);
            new DoctorSearchTask(this, this, keyword).execute();
            autoSearch = true;
        }
    }

    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.search_doct_list_head, null);
        recordNumView = (TextView) view.findViewById(R.id.tv_search_record_num);
        return view;
    }

    @Override
    protected void handleItemClick(ListView listView, View view, int position,
            long id) {
        // Subtracts one for the header row at position 0 to index items.
        DoctorSearchEntity entity = items.get(position - 1);
        startActivity(DoctorHomeActivity2.newIntent(this, entity.getId(), entity.getDeptId(), 0));
    }

    @Override
    protected BaseListAdapter<DoctorSearchEntity> createAdapter(
            List<DoctorSearchEntity> items) {
        // Runs inside attachAdapter after the load-more footer is added, so this result-clear
        // footer comes after it.
        View view = LayoutInflater.from(this).inflate(
                R.layout.search_result_clear_foot, null);
        getListView().addFooterView(view);
        Button btn = (Button) view.findViewById(R.id.btn_result_clear);
        btn.setOnClickListener(this);
        return new DoctorListAdapter(this, items);
    }

    @Override
    protected void doSearch(Activity activity) {
        // An empty box falls back to lastKeyword, so load more and refresh keep paging the last
        // search.
        if (searchEdit != null) {
            String key = searchEdit.getText().toString().trim();
            if (key.equals("")) {
                searchDoctors(lastKeyword);
            }else{
                searchDoctors(key);
            }
        }
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.doctor_null);
    }

    /**
     * Rewrites the stored string from the list's stored entries, joined by "#" as saveHistory
     * writes them; typed input that is only shown stays unsaved.
     */
    protected void removeHistory(int index) {
        historyList.remove(index);
        // Example: stored "a#b" with historyList [a, b, typed]; removing index 0 leaves [b,
        // typed], and only "b" is written back.
        List<String> stored = Arrays.asList(prefs.getString(shareKey, "").split("#"));
        String historyStr = "";
        for (String history : historyList) {
            if (stored.contains(history)) {
                historyStr += (historyStr.length() == 0 ? "" : "#") + history;
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(shareKey, historyStr);
        editor.commit();

        // With no entries left, the clear button footer is removed as well.
        if (historyList.size() == 0) {
            historyListView.removeFooterView(historyFooter);
        }

        historyAdapter.notifyDataSetChanged();
    }

    private void clearHistory() {
        SharedPreferences.Editor editor = prefs.edit();
        // Clears every key in this preferences file; shareKey is the only key written here.
        editor.clear();
        editor.commit();
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        historyListView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the history list from the stored string, skipping empty pieces such as the single
     * "" that splitting an empty string yields. The trimmed box text is added at the end when it
     * is not blank and not already stored. With nothing to show, historyList and its visibility
     * are left as they were.
     */
    protected void loadHistory() {
        SharedPreferences prefs = getSharedPreferences(shareName, MODE_PRIVATE);
        String shareStr = prefs.getString(shareKey, "");
        List<String> shareStrList = Arrays.asList(shareStr.split("#"));
        String keywordStr = searchEdit.getEditableText().toString().trim();
        List<String> keywordList = new ArrayList<String>();
        boolean hasContain = false;

        for (String str : shareStrList) {
            if (!str.equals("")) {
                keywordList.add(str);
                if (keywordStr.equals(str)) {
                    hasContain = true;
                }
            }
        }

        if (!hasContain && keywordStr.length() != 0) {
            keywordList.add(keywordStr);
        }
        if (keywordList.size() > 0) {
            listMode = 1;
            historyList.clear();
            historyList.addAll(keywordList);
            historyAdapter.notifyDataSetChanged();

            // Removing the footer before adding it again leaves exactly one clear-button footer,
            // whether or not SuggestionTask or removeHistory took it off.
            if (historyFooter != null) {
                historyListView.removeFooterView(historyFooter);
                historyListView.addFooterView(historyFooter);
            }

            historyListView.setVisibility(View.VISIBLE);
        }

    }

    final void saveHistory(String keyword) {

        List<String> histories = Arrays.asList(prefs.getString(shareKey, "")
                .split("#"));
        String historyStr = "";
        // Example: stored "a#b#c#d" and keyword "c" give "c#a#b#d"; the keyword moves to the front
        // without being duplicated.
        if (histories.contains(keyword)) {
            for (int i = 0; i < histories.size(); i++) {
                String history = histories.get(i);
                if (!history.equals(keyword)) {
                    historyStr += "#" + history;
                }
            }
        } else {
            // Example: stored "a#b#c#d" is full at 4, so for "e" only three are kept and "e#a#b#c"
            // is written. The first save of "e" writes "e#", and the next split drops that
            // trailing empty piece.
            int maxLimit = maxHistory;
            if (histories.size() == maxLimit) {
                maxLimit = maxLimit - 1;
            } else {
                maxLimit = histories.size();
            }
            for (int i = 0; i < maxLimit; i++) {
                String history = histories.get(i);
                if (!history.equals(keyword)) {
                    historyStr += "#" + history;
                }
            }
        }
        historyStr = keyword + historyStr;// 最新搜索的放在队头
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(shareKey, historyStr);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancle:
                finish();
                break;
            case R.id.btn_clear:
                clearHistory();
                break;
            // Hides the results and shows the history again only when the search box is empty.
            case R.id.btn_result_clear:
                getRefreshView().setVisibility(View.GONE);
                String keyword = searchEdit.getText().toString().trim();
                if (keyword.equals("")) {
                    loadHistory();
                }
                break;
        }

    }
}
