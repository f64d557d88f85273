/*
 * Holds the bound accounts for the whole app. They live in a HashMap from uid to BindUser, loaded
 * from UserKeyStore in onCreate, along with the current user, whose uid the store also remembers.
 * Each change writes through to UserKeyStore and then sends a broadcast under a
 * "com.wp.android.wekey." action so screens can react. Device model and device id are read once at
 * start, and their getters return "" in place of null.
 */
package com.wp.android.wekey;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.db.UserKeyStore;

import java.util.HashMap;

public class WeKeyApplication extends Application {
    private HashMap<String, BindUser> userMap;
    private BindUser currentUser;
    private String osRelease;
    private String model;
    private String deviceId;

    public final HashMap<String, BindUser> getUsers() {
        return userMap;
    }

    /**
     * The new user becomes current and replaces any map entry with the same uid. The store's saved
     * current uid is not changed here.
     */
    public final void addUser(BindUser user) {
        this.currentUser = user;
        userMap.put(user.getUid(), user);
        UserKeyStore.getInstance(getBaseContext()).saveUser(user);
        Intent intent = new Intent();
        intent.setAction("com.wp.android.wekey.adduser");
        sendBroadcast(intent);
    }

    /**
     * Requires a current user whose uid is in the map. Both the map entry and currentUser are
     * updated in case they are different objects.
     */
    public final void updateSnValid(String sn) {
        userMap.get(currentUser.getUid()).setSnValide(sn);
        currentUser.setSnValide(sn);
        UserKeyStore.getInstance(getBaseContext()).updateUserKey(currentUser);
        Intent intent = new Intent();
        intent.setAction("com.wp.android.wekey.updatesnvalide");
        sendBroadcast(intent);
    }
    
    /**
     * Clears the current user in memory and saves an empty current uid; the account itself stays
     * in the map and the store.
     */
    public final void clearCurrentUser() {
        currentUser = null;
        UserKeyStore.getInstance(getBaseContext()).saveCurrentUid("");    
    }

    /**
     * The uid must already be in the map. Its entry is updated with copyFrom, so references held
     * elsewhere see the new fields, and the uid is saved as the current one.
     */
    public final void changeUser(BindUser user) {
        currentUser = user;
        userMap.get(user.getUid()).copyFrom(user);
        UserKeyStore.getInstance(getBaseContext()).updateUserKey(user);
        UserKeyStore.getInstance(getBaseContext()).saveCurrentUid(currentUser.getUid());
        Intent intent = new Intent();
        intent.setAction("com.wp.android.wekey.changeuser");
        sendBroadcast(intent);
    }

    public final BindUser getCurrentUser() {
        return currentUser;
    }

    public final void updateUser(BindUser user) {
        // An unknown uid is neither added nor stored, but the broadcast carrying the user is still
        // sent.
        if(userMap.get(user.getUid()) != null) {
            userMap.get(user.getUid()).copyFrom(user);
            UserKeyStore.getInstance(getBaseContext()).updateUserKey(user);
        }
        Intent intent = new Intent();
        intent.setAction("com.wp.android.wekey.updateuser");
        intent.putExtra("updateuser", user);
        sendBroadcast(intent);
    }
    
    public final String getDeviceToken() {
        return deviceId == null ? "" : deviceId;
    }

    /**
     * currentUser is left as it is.
     */
    public final void unbindUser(BindUser user) {
        userMap.remove(user.getUid());
        UserKeyStore.getInstance(getBaseContext()).deleteUser(user.getUid());
        Intent intent = new Intent();
        intent.setAction("com.wp.android.wekey.unbinduser");
        intent.putExtra("unbinduser", user);
        sendBroadcast(intent);
    }

    public final String getModel() {
        return model == null ? "" : model;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        osRelease = android.os.Build.VERSION.RELEASE;
        model = android.os.Build.MODEL;
        // getDeviceId can return null. getDeviceToken returns "" in that case.
        deviceId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        userMap = UserKeyStore.getInstance(getBaseContext()).loadAllUsers();
        // If the saved current uid is not in the map, currentUser starts as null.
        currentUser = userMap.get(UserKeyStore.getInstance(getBaseContext()).getCurrentUid());
    }
}
