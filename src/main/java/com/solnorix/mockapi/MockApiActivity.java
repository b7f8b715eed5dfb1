/*
 * Shows mock API entries in a list. Before base setup, a config file on external storage is parsed
 * into models. Each model whose path MockApiHostResolver already knows gets that host and is
 * marked selected. setupView then binds the same model list to a MockApiAdapter.
 */
package com.solnorix.mockapi;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.solnorix.app.BaseActivity;
import com.solnorix.commons.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class MockApiActivity extends BaseActivity {

    private ListView mockHostListView;
    private MockApiAdapter mockAdapter;
    private List<MockApiModel> mockApiModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loading happens before super.onCreate, so the model list is already filled before any
        // base-class setup runs.
        loadMockApiConfig();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mockHostListView = (ListView) findViewById(R.id.mock_host_list);
        // The adapter gets this same list instance, not a copy made here.
        mockAdapter = new MockApiAdapter(this, mockApiModels);
        mockHostListView.setAdapter(mockAdapter);
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.mockactivity;
    }

    private void loadMockApiConfig() {
        String mockFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() +
                              "/mockApi/mockApiCfg.xml";
        File mockFile = new File(mockFilePath);
        try {
            // A missing file is created empty, along with its directories, so the parse below
            // always opens an existing file.
            if (!mockFile.exists()) {
                mockFile.getParentFile().mkdirs();
                mockFile.createNewFile();
            }

            List<MockApiModel> apis = MockApiParser.parseModels(new FileInputStream(mockFile));
            // A null or empty parse result leaves the list empty, and the screen shows no rows.
            if (apis != null && !apis.isEmpty()) {
                mockApiModels.addAll(apis);
            }

            for (MockApiModel apiModel : mockApiModels) {
                if (MockApiHostResolver.getInstance().hasMockHost(apiModel.mockApiPath)) {
                    String mockHost = MockApiHostResolver.getInstance().getMockHost(apiModel.mockApiPath);
                    apiModel.mockApiHost = mockHost;
                    apiModel.apiIsSelected = true;
                }
            }
        } catch (Exception e) {
        }
    }

}
