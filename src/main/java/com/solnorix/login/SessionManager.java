/*
 * Keeps the current login Session in memory and, as DES-encrypted JSON, in a private
 * SharedPreferences file, with partner data stored separately. getSession loads lazily from disk,
 * and setSession writes through and decides whether partner data is replaced. clearSession wipes
 * the whole file.
 */
package com.solnorix.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.encrypt.DESUtils;
import com.solnorix.login.model.Session;
import com.solnorix.model.JsonHelper;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.text.StringUtils;

public class SessionManager {

    private static final class SessionManagerHolder {
        private static final SessionManager instance = new SessionManager();
    }

    public static SessionManager getInstance() {
        return SessionManagerHolder.instance;
    }

    private static final String PRFS_SESSION = "prfs_session";
    private static final String KEY_SESSION = "key_session";
    private static final String KEY_PARTNER_DATA = "key_partner_data";

    private Session session;
    private SharedPreferences prefs;

    /**
     * Opens the preferences up front, since every save, load and clear uses prefs directly.
     */
    private SessionManager() {
        getPrefs();
    }

    /**
     * Never returns null. With nothing stored or an unreadable entry it returns a fresh Session,
     * which is not cached, so the next call tries loading again.
     */
    public synchronized Session getSession() {
        if (session == null) {
            session = loadSessionFromPrefs();
        }
        return session == null ? new Session() : session;
    }

    /**
     * Old and new user ids default to -1 when missing, and empty partnerData is ignored only when
     * they match. Going from 42 to 42 with empty data keeps what is stored, while going from 42 to
     * 7 writes null and drops the old user's data.
     */
    public synchronized void setSession(Session session) {
        long oldId = -1;
        if (this.session != null && this.session.getUser() != null) {
            oldId = this.session.getUser().getId();
        }

        long newId = -1;
        if (session != null && session.getUser() != null) {
            newId = session.getUser().getId();
        }

        this.session = session;

        // A null session changes only the copy in memory; the stored entry stays as it was.
        saveSessionToPrefs(session);
        String partnerData;
        if (session == null) {
            partnerData = null;
        } else {
            partnerData = session.partnerData;
        }

        if (oldId == newId) {
            if (StringUtils.isNotEmpty(partnerData)) { // 相同用户时，partnerData 为空则保留已保存的数据
                savePartnerData(partnerData);
            }
        } else {// 用户变化，partnerData 以解析数据为准
            savePartnerData(partnerData);
        }
    }

    public boolean isLoggedIn() {
        Session session = getSession();
        return session != null && session.getId() > 0 && !TextUtils.isEmpty(session.getToken());
    }

    /**
     * Clears the whole preferences file, so the partner data goes too.
     */
    public synchronized void clearSession() {
        session = null;

        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    private void saveSessionToPrefs(Session session) {
        if (session != null) {
            String json = JsonHelper.getInstance().toJson(session, new TypeToken<Session>() {
            }.getType());
            try {
                // An encryption failure is only logged, and the previously stored session stays in
                // place.
                String saved = DESUtils.encryptString(json, DESUtils.getKey(AppContext.getInstance()));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_SESSION, saved);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void savePartnerData(String partnerData) {
        String result = null;
        if (StringUtils.isNotEmpty(partnerData)) {
            try {
                result = DESUtils.encryptString(partnerData, DESUtils.getKey(AppContext.getInstance()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty input or an encryption failure writes null for the key.
        prefs.edit().putString(KEY_PARTNER_DATA, result).apply();
    }

    private Session loadSessionFromPrefs() {
        Session session = null;
        if (prefs.contains(KEY_SESSION)) {
            String saved = prefs.getString(KEY_SESSION, null);
            try {
                // A decrypt or parse failure is logged and yields null, which getSession turns
                // into an empty Session.
                String json = DESUtils.decryptString(saved, DESUtils.getKey(AppContext.getInstance()));
                session = (Session) JsonHelper.getInstance().fromJson(json, new TypeToken<Session>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return session;
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppContext.getInstance().getSharedPreferences(PRFS_SESSION, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
