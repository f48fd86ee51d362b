/*
 * Keeps an ongoing notification with scan, pick-image and flash buttons on screen, posted as this
 * service's foreground notification or, when another context calls in, as a plain notification
 * under the same id. startNotification checks system permission, an app setting and whether the
 * service already runs before starting it. onCreate and onStartCommand then create the channel,
 * post the notification and register a receiver. The flash button sends a "NOTI_ACTION_FLASH"
 * broadcast, which the receiver turns into toggleFlash; that flips the flash and reposts.
 * onDestroy unregisters the receiver, cancels the app's notifications and leaves foreground state.
 */
package com.tools.qrcode.scan.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.barcode.qrcode.zscanner.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.common.utils.FlashUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.home.HomeViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class NotificationService extends Service {
    private static final String TAG = "NotificationService";
    /**
     * Used both as the channel id and as its user-visible name when the channel is created.
     */
    private static final String CHANNEL_ID = "QRTools";
    /**
     * startForeground and notify share this id, so a post from outside the service replaces the
     * service's notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 15;
    /**
     * Null until registerFlashReceiver runs; the null check there keeps repeated onStartCommand
     * calls from registering it again.
     */
    private MyNotificationReceiver receiver;
    private static final String ACTION_STOP_SERVICE = "stopNotificationService";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so callers can only start and stop the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The channel must exist before posting on API 26 and later, since the builder names
        // CHANNEL_ID; any failure is recorded and swallowed so creation does not crash the
        // service.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();

            }

            showNotification(this, false);

            registerFlashReceiver();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeats onCreate's steps; each tolerates a repeat, because the channel is made only if
        // absent, the receiver only if null, and the post reuses one id.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
            }
            showNotification(this, false);
            registerFlashReceiver();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            // Cancels every notification this app posted, not only NOTIFICATION_ID.
            NotificationManagerCompat.from(this).cancelAll();

            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *
     * @param context
     * @param flashOpen 是否激活状态，true-亮 否则暗
     */
    public static void showNotification(Context context, boolean flashOpen) {

        // Compact and expanded layouts need their own click bindings, because each RemoteViews
        // carries its own handlers.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        RemoteViews bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout_big);

        // From API 31 on, a PendingIntent must declare mutability; FLAG_UPDATE_CURRENT lets
        // repeated calls refresh the extras of an already existing PendingIntent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;

        // Distinct request codes 5 and 6 keep the two MainActivity PendingIntents apart even if
        // their intents differ only in extras.
        remoteViews.setOnClickPendingIntent(R.id.btn_scan,
                PendingIntent.getActivity(context, 5, MainActivity.createIntent(context, HomeViewModel.ACTION_SCAN, "NotificationBar"), flags));
        remoteViews.setOnClickPendingIntent(R.id.btn_imagepick,
                PendingIntent.getActivity(context, 6, MainActivity.createIntent(context, HomeViewModel.ACTION_PICK_IMAGE, "NotificationBar"), flags));
        // An implicit broadcast caught by the receiver that registerFlashReceiver registers inside
        // the running service.
        remoteViews.setOnClickPendingIntent(R.id.btn_flash,
                PendingIntent.getBroadcast(context, 0, new Intent().setAction("NOTI_ACTION_FLASH"), flags));

        bigRemoteViews.setOnClickPendingIntent(R.id.btn_scan,
                PendingIntent.getActivity(context, 5, MainActivity.createIntent(context, HomeViewModel.ACTION_SCAN, "NotificationBar"), flags));
        bigRemoteViews.setOnClickPendingIntent(R.id.btn_imagepick,
                PendingIntent.getActivity(context, 6, MainActivity.createIntent(context, HomeViewModel.ACTION_PICK_IMAGE, "NotificationBar"), flags));
        bigRemoteViews.setOnClickPendingIntent(R.id.btn_flash,
                PendingIntent.getBroadcast(context, 0, new Intent().setAction("NOTI_ACTION_FLASH"), flags));

        try {
            // Inside the service, flashOpen is ignored and the icon follows the real flash state;
            // for example toggleFlash passes false, yet after turning the flash on it still shows
            // the on icon.
            if (context instanceof NotificationService) {
                if (FlashUtils.isFlashOn(context)) {
                    remoteViews.setImageViewResource(R.id.iv_flash, R.drawable.ic_noti_flash_on);
                    bigRemoteViews.setImageViewResource(R.id.iv_flash, R.drawable.ic_noti_flash_on);
                } else {
                    remoteViews.setImageViewResource(R.id.iv_flash, R.drawable.ic_noti_flash_off);
                    bigRemoteViews.setImageViewResource(R.id.iv_flash, R.drawable.ic_noti_flash_off);
                }
            } else {
                remoteViews.setImageViewResource(R.id.iv_flash, flashOpen ? R.drawable.ic_noti_flash_on : R.drawable.ic_noti_flash_off);
                bigRemoteViews.setImageViewResource(R.id.iv_flash, flashOpen ? R.drawable.ic_noti_flash_on : R.drawable.ic_noti_flash_off);
            }
        } catch (Exception e) {
            // If reading the flash state throws, the icon stays as the layout defines it.
            e.printStackTrace();
        }


        Intent mainIntent = new Intent(context, MainActivity.class);
        // SINGLE_TOP brings back an existing top MainActivity instead of stacking another one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, flags);


        // setOngoing keeps the user from swiping it away; PRIORITY_MAX only counts below API 26,
        // where no channel importance applies.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_noti_small)
                .setSound(null)
                .setVibrate(null)
                .setDefaults(0)  //禁止通知震动和声音
                .setOngoing(true)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // From API 31 on, both views are set; below that, the big layout is the only content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setCustomContentView(remoteViews)
                    .setCustomBigContentView(bigRemoteViews);
        } else {
            builder.setCustomContentView(bigRemoteViews);
        }
        // Posting is deferred to the main thread, so this method returns before the notification
        // appears, whatever thread calls it.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            postNotification(context, builder);
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);//获取通知管理器对象
            NotificationChannel mNotificationChannel = mNotificationManager.getNotificationChannel(CHANNEL_ID);
            if (mNotificationChannel == null) { //频道尚未创建时才创建
                // Channel settings cannot be changed after creation, so these silent settings
                // stick for as long as the channel exists.
                mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationChannel.enableLights(false);                //不使用通知灯
                mNotificationChannel.setLightColor(Color.GREEN); //通知灯颜色
                mNotificationChannel.setShowBadge(false);   //是否在久按桌面图标时显示此渠道的通知
                // No sound or vibration, so the frequent reposts after each flash toggle stay
                // silent.
                mNotificationChannel.setSound(null, null);
                mNotificationChannel.setVibrationPattern(null);

                mNotificationChannel.enableVibration(false); //是否震动
                mNotificationChannel.enableLights(false);           //不使用通知灯
                mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); //锁屏时不显示
                //最后在notificationmanager中创建该通知渠道
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        } catch (Exception e) {
            // Failures are only printed; a later post on the missing channel then fails inside
            // postNotification's catch.
            e.printStackTrace();
        }
    }

    /**
     * Registered once per service instance and bound to its lifetime; onDestroy unregisters it.
     */
    private void registerFlashReceiver() {
        if (receiver == null) {
            receiver = new MyNotificationReceiver(() -> {
                toggleFlash();
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NOTI_ACTION_FLASH");

            // From API 34 on, runtime receivers must declare export state; the notification's
            // PendingIntent is sent with this app's identity, so it still reaches a not-exported
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    /**
     * Matches running services by this class's name; a null manager, no match or any exception
     * gives false, and a false result lets startNotification start the service.
     */
    private static boolean isServiceRunning(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Checks at most 30 running services.
            List<ActivityManager.RunningServiceInfo> list = am != null ? am.getRunningServices(30) : null;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).service.getClassName().equals(NotificationService.class.getName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the service itself may call startForeground; other contexts update the same
     * notification id through the notification manager.
     */
    private static void postNotification(Context context, NotificationCompat.Builder builder) {
        try {
            if (context instanceof NotificationService) {
                ((NotificationService) context).startForeground(NOTIFICATION_ID, builder.build());
            } else {
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are recorded to Crashlytics and not rethrown.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reposts only when the turn-on or turn-off call reports success, so a failed toggle leaves
     * the icon unchanged.
     */
    private void toggleFlash() {
        boolean result = FlashUtils.isFlashOn(this) ? FlashUtils.turnOffFlash(this) : FlashUtils.turnOnFlash(this);
        if (result) {
            showNotification(this, false);
        }
    }

    /**
     * Returns silently when notifications are disabled for the app, when the app setting is off,
     * or when the service already runs.
     */
    public static void startNotification(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        if (!AppSettings.isNotificationOpen(context)) {
            return;
        }
        if (isServiceRunning(context)) {
            return;
        }

        try {
            // On API 26 and later, the start request is made from a background thread through
            // ThreadUtils; below that it is made directly, and ContextCompat then falls back to
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ThreadUtils.runInBackground(() -> {
                    startForegroundCompat(context);
                });
            } else {
                ContextCompat.startForegroundService(context, new Intent(context, NotificationService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private static boolean startForegroundCompat(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, NotificationService.class));
        return false;
    }

    public static void stopNotification(Context context) {
        try {
            // Stopping the service leads to onDestroy, which removes the notification; failures
            // are only printed.
            context.stopService(new Intent(context, NotificationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收闪光灯状态变更广播，更新通知
     */
    public static class MyNotificationReceiver extends BroadcastReceiver {
        /**
         * May be null; onReceive then does nothing.
         */
        Runnable callback;

        public MyNotificationReceiver(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // The action is compared without case, and any other action is ignored.
            if ("NOTI_ACTION_FLASH".equalsIgnoreCase(intent.getAction())) {
                if(callback != null){
                    callback.run();
                }
            }
        }
    }

}
