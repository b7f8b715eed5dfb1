/*
 * Bridges plugin requests for function menus. loadFunctionList reads function groups through
 * FunctionGroupCache and hands them to the plugin callback as a JSON string. openFunctionUrl
 * rebuilds a FunctionBean from the given id, name and router URL and navigates to it with
 * FunctionRouter using the application context.
 */
package com.beltetia.client.osgiservice;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.HostService;
import com.solnorix.model.JsonParser;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.utils.AppContext;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.cache.FunctionGroupCache;
import com.beltetia.client.helper.FunctionRouter;

import java.util.List;

@PhantomService(name = "FunctionService", version = 1)
public class FunctionServiceImpl {
    @RemoteMethod(name = "loadFunctionList")
    public void loadFunctionList(long groupId, final HostService.Callback callback) {
        // The callback receives the group list serialised with an explicit List<FunctionGroupBean>
        // type, so the element type is kept. It receives null when the result is missing or
        // unsuccessful, and with a null callback the result is dropped.
        FunctionGroupCache.getInstance().loadFunctionGroups(groupId, false, new ResultCallback<List<FunctionGroupBean>>() {
            @Override
            public void onResult(Result<List<FunctionGroupBean>> result) {
                if (callback != null) {
                    if (result != null && result.success) {
                        String extra = JsonParser.getInstance().toJson(result.data, new TypeToken<List<FunctionGroupBean>>() {
                        }.getType());
                        callback.onData(extra);
                    } else {
                        callback.onData(null);
                    }
                }
            }
        });
    }

    @RemoteMethod(name = "openFunctionUrl")
    public void openFunctionUrl(long id, String name, String routerUrl) {
        // Only id, name and routerUrl are set; every other FunctionBean field keeps its default
        // when FunctionRouter reads it.
        FunctionBean function = new FunctionBean();
        function.id = id;
        function.name = name;
        function.routerUrl = routerUrl;
        FunctionRouter.navigate(AppContext.getContext(), function);
    }
}
