/*
 * Keeps the regular push messages from the app config and posts them as notifications. loadPush
 * replaces the message list and sets OptionPush's mutex. showPush filters messages by condition,
 * picks the one after the last index stored in the cache, and records that index, the time and the
 * id. notify builds the launch intent and the notification that OptionPush also uses, and returns
 * the time stamped into both.
 */
package com.tellelor.sdk.adboost.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.SelfConstant;
import com.tellelor.sdk.adboost.utils.EventUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The regular push: the app config's cfg.push {"mutex": 1 to skip the optional push after this
 * one, "messages": [{"id", "title", "content", "condition"}]}. Each showPush posts the next message
 * whose condition holds; tapping it opens the game with push_intent_click and push_time.
 */
public class Push {

    private static final Push instance = new Push();
    private List<JSONObject> messages = new ArrayList<JSONObject>();

    public static Push getInstance() {
        return instance;
    }

    public void loadPush(String json) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            // An empty string parses as an empty object, so mutex becomes false and the list ends
            // up empty.
            JSONObject push = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            OptionPush.getInstance().mutex = push.optInt("mutex") == 1;
            JSONArray array = push.optJSONArray("messages");
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws on an entry that is not an object; the catch then keeps the
                // messages read up to that point.
                list.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        // This runs after the catch, so a malformed config still replaces the old list with
        // whatever was read.
        messages = list;
    }

    private List<JSONObject> available() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject message : messages) {
            if (ConditionUtils.app(message.optString("condition"), "push", null, null)) {
                list.add(message);
            }
        }
        return list;
    }

    public boolean hasPush() {
        return SelfConstant.pushEnable && !available().isEmpty();
    }

    public static void showPush(Context context) {
        List<JSONObject> list = instance.available();
        if (!SelfConstant.pushEnable || list.isEmpty()) {
            return;
        }
        // Takes the available messages in turn. The stored default of -1 gives 0, and with 3
        // available and last index 2 the next is (2+1)%3 = 0. The index counts positions in the
        // filtered list, so a change in which conditions hold shifts which message comes next.
        int index = (AppStart.cache.getInt(SelfConstant.APP_LAST_PUSH_INDEX, -1) + 1) % list.size();
        JSONObject message = list.get(index);
        long time = notify(context, 1, message.optString("title"), message.optString("content"));
        AppStart.cache.putInt(SelfConstant.APP_LAST_PUSH_INDEX, index);
        AppStart.cache.putLong(SelfConstant.APP_LAST_PUSH_TIME, time);
        AppStart.cache.putString(SelfConstant.APP_LAST_PUSH_ID, message.optString("id"));
        EventUtils.eventPush(1);
    }

    /**
     * Posts a notification that opens the game; returns its push_time.
     */
    public static long notify(Context context, int id, String title, String text) {
        long time = System.currentTimeMillis();
        // Falls back to an ACTION_MAIN intent limited to this package when the app has no launch
        // intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_intent_click", true);
        intent.putExtra("push_time", time);
        // The request code is the notification id, so each push kind keeps its own pending intent.
        // FLAG_UPDATE_CURRENT refreshes the extras, push_time included, on every post.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification must have a channel, and creating an existing channel
            // again is allowed.
            manager.createNotificationChannel(new NotificationChannel("tellelor_push",
                    context.getString(R.string.tellelor_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "tellelor_push");
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the system default icon when the app declares none.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(time);
        manager.notify(id, builder.build());
        return time;
    }
}
