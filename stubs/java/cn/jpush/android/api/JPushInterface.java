// Stand-in for the JPush Android SDK (not served by any registry): keeps the alias, tags and stopped
// state it is given and sends nothing. Push messages reach the app as a broadcast to its JpushReceiver.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static String alias;
    public static Set<String> tags;
    public static boolean stopped;

    public static void setDebugMode(boolean debug) {
        System.out.println("[JPush] setDebugMode " + debug);
    }

    public static void init(Context context) {
        System.out.println("[JPush] init");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        System.out.println("[JPush] setAlias " + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags;
        System.out.println("[JPush] setTags " + tags);
    }

    public static void resumePush(Context context) {
        stopped = false;
        System.out.println("[JPush] resumePush");
    }

    public static void stopPush(Context context) {
        stopped = true;
        System.out.println("[JPush] stopPush");
    }
}
