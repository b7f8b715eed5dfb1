/*
 * Shared helpers for activities: toasts through ToastHelper, and closing on an outside touch. The
 * outside-touch helper uses the public API from HONEYCOMB on and looks up the same method on
 * Window by reflection below that.
 */
package com.solnorix.app;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.solnorix.widget.toast.ToastHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 普通的和公用的帮助方法
 */
public abstract class BaseUtilsActivity extends FragmentActivity {

  protected void showToast(CharSequence text) {
    // Null or empty text shows nothing; the resource-id overload has no such check.
    if (!TextUtils.isEmpty(text)) {
      ToastHelper.getInstance().show(text);
    }
  }

  protected void showToast(int resId) {
    ToastHelper.getInstance().show(resId);
  }

  protected void setCloseOnTouchOutside(boolean close) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setFinishOnTouchOutside(close);
    } else {
      // Looks up Window.setCloseOnTouchOutside(boolean) by reflection; any lookup or invoke
      // failure is printed and ignored, leaving the window's behaviour unchanged.
      try {
        Class clazz = Class.forName("android.view.Window");
        Method method = clazz.getMethod("setCloseOnTouchOutside", boolean.class);
        method.invoke(getWindow(), close);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }
}
