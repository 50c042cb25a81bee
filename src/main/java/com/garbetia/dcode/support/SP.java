/*
 * Keeps the user name, login type and registration id in the app's private "settings" preferences.
 * Each setter opens a new editor and commits at once, and each getter falls back to "" or 0 when
 * its key is absent.
 */
package com.garbetia.dcode.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SP {
    //region SharedPrefs Constants
    private static final String SHARED_PREFS = "settings";
    static final String spUserName = "5555555";
    static final String spUserPassword = "5555556";
    /**
     * Preference keys must be strings, so the login type is stored under String.valueOf(0), which
     * is "0".
     */
    static final int spLoginType = 0;
    static final String regId = "regId";

    //endregion

    //region Variables
    private SharedPreferences prefs;
    /**
     * Replaced by a new editor in each setter, so no pending change outlives one call.
     */
    private SharedPreferences.Editor edit;
    //endregion

    public SP(Context ctx) {
        prefs = ctx.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public String getspUserName() {
        return prefs.getString(spUserName, "");
    }

    public void setspUserName(String Text) {
        edit = prefs.edit();
        edit.putString(spUserName, Text);
        // commit() blocks until the change is written, unlike apply().
        edit.commit();
    }
    public String getspUserPassword() {
        return prefs.getString(spUserPassword, "");
    }

    // The password itself is never kept on the device: this only drops one stored before.
    public void setspUserPassword(String Text) {
        edit = prefs.edit();
        edit.remove(spUserPassword);
        edit.commit();
    }

    public int getspLoginType() {
        return prefs.getInt(String.valueOf(spLoginType), 0);
    }

    public void setspLoginType(int loginType) {
        edit = prefs.edit();
        edit.putInt(String.valueOf(spLoginType), loginType);
        edit.commit();
    }

    public String getspregId() {
        return prefs.getString(regId, "");
    }

    public void setspregId(String Text) {
        edit = prefs.edit();
        edit.putString(regId, Text);
        edit.commit();
    }
}
