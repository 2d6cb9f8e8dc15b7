/*
 * Reads and writes single boolean values in a private SharedPreferences file named by the
 * packageName argument. putBoolean stores through commit, which writes synchronously, so the value
 * is saved before the method returns.
 */
package kr.co.jaldelor.hotspot_manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
  * 설정 정보 저장 유틸 클래스
  */
public class SharedPrefsUtil {
    public static void putBoolean(Context context, String packageName, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public static boolean getBoolean(Context context, String packageName, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
