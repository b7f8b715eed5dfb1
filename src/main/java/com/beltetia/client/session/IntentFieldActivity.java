/*
 * Carries values between activities by reflection. A subclass declares fields, and each field's
 * name becomes an Intent extra key. startActivityForResult and finishForResult copy the fields
 * into an intent through addCurrentData. onActivityResult and parseIntentData copy matching extras
 * back into the fields. The random requestCode links a launch to its result, so the same instance
 * has to handle both.
 */
package com.beltetia.client.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Random;

/**
 * intent的意图 获取返回值的类
 */
public class IntentFieldActivity {
    public int requestCode;

    public IntentFieldActivity() {
        // A random value from 1 to 1000. Two instances can get the same value, and then each would
        // accept the other's result.
        requestCode = new Random().nextInt(1000) + 1;
    }

    public void startActivityForResult(Activity activity, Intent intent) {
        addCurrentData(intent);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param target 被结束的Activity
     */
    public void finishForResult(Activity target, int result, Intent intent) {
        // Data is attached only for RESULT_OK. Any other result finishes the activity without
        // calling setResult.
        if (result == Activity.RESULT_OK) {
            if (intent == null) {
                intent = new Intent();
            }
            addCurrentData(intent);
            target.setResult(result, intent);
        }
        target.finish();
    }

    private void addCurrentData(Intent intent) {
        // getDeclaredFields reads only the runtime class. Fields declared in superclasses are not
        // sent, and that includes requestCode when this class is subclassed.
        Field[] fields = this.getClass().getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return;
        }
        for (Field field : fields) {
            try {
                Class<?> clazz = field.getType();
                String key = field.getName();
                if (clazz == null || TextUtils.isEmpty(key)) {
                    continue;
                }
                field.setAccessible(true);
                // Booleans and numbers, primitive or boxed, are sent as primitives under the
                // field's name. For example, an int field count holding 3 becomes the extra
                // "count" with value 3.
                if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
                    intent.putExtra(key, field.getBoolean(this));
                } else if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
                    intent.putExtra(key, field.getInt(this));
                } else if (long.class.equals(clazz) || Long.class.equals(clazz)) {
                    intent.putExtra(key, field.getLong(this));
                } else if (float.class.equals(clazz) || Float.class.equals(clazz)) {
                    intent.putExtra(key, field.getFloat(this));
                } else if (double.class.equals(clazz) || Double.class.equals(clazz)) {
                    intent.putExtra(key, field.getDouble(this));
                } else if (String[].class.equals(clazz)) {
                    String[] sValue = (String[]) field.get(this);
                    // A String[] field is added even when it is null.
                    intent.putExtra(key, sValue);
                } else {
                    Object objValue = field.get(this);
                    // Null objects are skipped, and so are objects that are neither Serializable
                    // nor Parcelable. An object that is both is sent as Serializable.
                    if (objValue != null) {
                        if (String.class.equals(clazz)) {
                            intent.putExtra(key, String.valueOf(objValue));
                        } else if (objValue instanceof Serializable) {
                            intent.putExtra(key, (Serializable) objValue);
                        } else if (objValue instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) objValue);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fills the fields and returns true only when the request code matches and the result is
        // OK. Otherwise the fields are left as they were.
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK) {
            parseIntentData(data);
            return true;
        }
        return false;
    }

    public void parseIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        Field[] fields = this.getClass().getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return;
        }
        for (Field field : fields) {
            try {
                Class<?> clazz = field.getType();
                String key = field.getName();
                // A field with no matching extra keeps its current value, so the 0 and false
                // defaults below never apply to missing keys.
                if (clazz == null || TextUtils.isEmpty(key) || !intent.hasExtra(key)) {
                    continue;
                }
                field.setAccessible(true);
                if (String.class.equals(clazz)) {
                    field.set(this, intent.getStringExtra(key));
                } else if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
                    field.set(this, intent.getBooleanExtra(key, false));
                } else if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
                    field.set(this, intent.getIntExtra(key, 0));
                } else if (long.class.equals(clazz) || Long.class.equals(clazz)) {
                    field.set(this, intent.getLongExtra(key, 0));
                } else if (float.class.equals(clazz) || Float.class.equals(clazz)) {
                    field.set(this, intent.getFloatExtra(key, 0));
                } else if (double.class.equals(clazz) || Double.class.equals(clazz)) {
                    field.set(this, intent.getDoubleExtra(key, 0));
                } else if (String[].class.equals(clazz)) {
                    field.set(this, intent.getStringArrayExtra(key));
                } else {
                    Object objValue = field.get(this);
                    // The field's current value or its declared type decides how the extra is
                    // read, so a null field of a Serializable type is still filled.
                    if (objValue instanceof Serializable || Serializable.class.isAssignableFrom(clazz)) {
                        field.set(this, intent.getSerializableExtra(key));
                    } else if (objValue instanceof Parcelable || Parcelable.class.isAssignableFrom(clazz)) {
                        field.set(this, intent.getParcelableExtra(key));
                    }
                }
            } catch (Exception e) {
                // A failure on one field is logged, and the loop goes on with the next field.
                e.printStackTrace();
            }
        }
    }
}
