/*
 * Task that calls the delete endpoint on the MS2 host inherited from BaseMessageTask and reads the
 * response as a String.
 */
package com.beltetia.client.activity.agent_information.message;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteMessageTask extends BaseMessageTask<String> {
    public DeleteMessageTask(Activity context) {
        super(context);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ap/employee/message/delete";
    }

    @Override
    public Type getResultType() {
        return new TypeToken<String>() {
        }.getType();
    }
}
