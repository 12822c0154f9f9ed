/*
 * Persists four boolean settings. Each setting lives in its own private preferences file, whose
 * name is the same as its key. The store field is looked up again on every call, so there is no
 * state beyond the context. When nothing is saved yet, sound and history default to true, and
 * vibrate and copy default to false.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingStore {
    Context context;
    SharedPreferences store;

    /**
     * The context is kept for the preference lookups in every getter and setter, so it must be one
     * that can open shared preferences.
     */
    public SettingStore(Context context) {
        this.context=context;
    }

    public void setSound(boolean check){
        store=context.getSharedPreferences("sound",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=store.edit();
        editor.putBoolean("sound",check);
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // getter called straight after sees the new value.
        editor.apply();
    }
    public boolean getSound(){
        store=context.getSharedPreferences("sound",Context.MODE_PRIVATE);
        return store.getBoolean("sound",true);
    }

    public void setVibrate(boolean check){
        store=context.getSharedPreferences("vibrate",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=store.edit();
        editor.putBoolean("vibrate",check);
        editor.apply();
    }
    public boolean getVibrate(){
        store=context.getSharedPreferences("vibrate",Context.MODE_PRIVATE);
        return store.getBoolean("vibrate",false);
    }

    public void setHistory(boolean check){
        store=context.getSharedPreferences("history",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=store.edit();
        editor.putBoolean("history",check);
        editor.apply();
    }
    public boolean getHistory(){
        store=context.getSharedPreferences("history",Context.MODE_PRIVATE);
        return store.getBoolean("history",true);
    }

    public void setCopy(boolean check){
        store=context.getSharedPreferences("copy",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=store.edit();
        editor.putBoolean("copy",check);
        editor.apply();
    }
    public boolean getCopy(){
        store=context.getSharedPreferences("copy",Context.MODE_PRIVATE);
        return store.getBoolean("copy",false);
    }
}
