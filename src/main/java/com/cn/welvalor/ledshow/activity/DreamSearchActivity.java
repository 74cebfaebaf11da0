/*
 * Entry screen for dream lookup. It offers a grid of preset categories and a text box with a
 * search button. Tapping a category, pressing the button or sending the keyboard's search action
 * opens DreamSearchResultActivity with the keyword under "q". Typed input goes through
 * openSearchResult, which stops at an empty box with a toast.
 */
package com.cn.welvalor.ledshow.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.adapter.DreamCategoryAdapter;
import com.cn.welvalor.ledshow.util.ToastUtils;

public class DreamSearchActivity extends BaseNoTitleActivity {

    private ImageView searchButton;
    private EditText searchEdit;
    private GridView resultGrid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_dream;
    }

    @Override
    protected void initView() {

        searchButton = (ImageView) findViewById(R.id.imgSearch);
        searchEdit = (EditText) findViewById(R.id.edtTxtSearch);
        resultGrid = (GridView) findViewById(R.id.gridViewDream);
    }

    @Override
    protected void initListener() {
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle param = new Bundle();
                // The position indexes the adapter's static categories array directly, so the grid
                // must show that array in the same order.
                param.putString("q", DreamCategoryAdapter.categories[position]);
                startPage(DreamSearchResultActivity.class, param, false);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchResult();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action comes without a KeyEvent; an unspecified action runs
                // the search only with one, such as the Enter key. Returning false keeps the
                // editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        openSearchResult();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter gets no data here, so the categories it shows come from its own static
        // array.
        DreamCategoryAdapter adapter = new DreamCategoryAdapter();
        resultGrid.setAdapter(adapter);

    }

    @Override
    protected void onNetworkChanged(boolean isAvailable) {

    }


    private void openSearchResult() {
        // The toString result is never null, so only an empty box is rejected, and text of only
        // spaces is still sent as a query.
        String inputValue = searchEdit.getText().toString();
        // 输入框是否为空
        if (inputValue == null || "".equals(inputValue)) {
            ToastUtils.showToast(getString(R.string.input_empty));
            return;
        }
        // 打开对应的梦境内容
        Bundle param = new Bundle();
        param.putString("q",inputValue);
        startPage(DreamSearchResultActivity.class, param, false);
    }


}
