/*
 * Exposes static wrappers around the activity manager binder, fetched from
 * InputManagerProvider.activityManager on every call. Most methods forward their arguments
 * unchanged and let RemoteException propagate. A few choose the call form by SDK level and send
 * older releases through OldSdkCalls.call, passing the interface class, the instance, the method
 * name and the argument list that release takes. The Quietly variants swallow failures. Callers
 * must balance the paired calls: register with unregister, and start with stop for delegated shell
 * permissions.
 */
package service.wrappers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.ContentProviderHolder;
import android.app.IActivityManager;
import android.app.IProcessObserver;
import android.app.ITaskStackListener;
import android.app.IUidObserver;
import android.content.BroadcastReceiver;
import android.content.IContentProvider;
import android.content.IIntentReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.system.Os;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;

import receivers.EmptyIntentReceiver;

public class ActivityManagerWrapper {

    public static void sendBroadcast(final Intent intent, final int userId) throws RemoteException {
        // Sends with no type, permissions or options and an EmptyIntentReceiver as the result
        // target, with serialized set. The sticky argument is true exactly when the intent names
        // no component, so an implicit intent is sent sticky and an explicit one is not.
        broadcastIntent2(intent, null, new EmptyIntentReceiver(), 0, null, null, null, -1, null, true, intent.getComponent() == null, userId);
    }

    public static void broadcastIntent2(final Intent intent, final String resolvedType, final IIntentReceiver resultTo, final int resultCode, final String resultData, final Bundle resultExtras, final String[] requiredPermissions, final int appOp, final Bundle bOptions, final boolean serialized, final boolean sticky, final int userId) throws RemoteException {
        // The leading null fills the caller-thread slot of IActivityManager.broadcastIntent; every
        // other argument keeps its order.
        InputManagerProvider.activityManager.get().broadcastIntent(null, intent, resolvedType, resultTo, resultCode, resultData, resultExtras, requiredPermissions, appOp, bOptions, serialized, sticky, userId);
    }

    public static int checkPermission2(@Nullable final String permission, final int pid, final int uid) throws RemoteException {
        return InputManagerProvider.activityManager.get().checkPermission(permission, pid, uid);
    }

    public static void forceStopPackage2(final String packageName, final int userId) throws RemoteException {
        InputManagerProvider.activityManager.get().forceStopPackage(packageName, userId);
    }

    /**
     * Any Exception is discarded, so the caller cannot tell whether the package was stopped.
     */
    public static void forceStopPackageQuietly(@Nullable final String packageName, final int userId) {
        try {
            InputManagerProvider.activityManager.get().forceStopPackage(packageName, userId);
        } catch (final Exception ignored) {
        }
    }

    @Nullable
    public static IContentProvider getContentProviderExternal(@Nullable final String name, final int userId, @Nullable final IBinder token, @Nullable final String tag) throws RemoteException {
        final IActivityManager activityManager = InputManagerProvider.activityManager.get();
        // From Q the call takes a tag. Older releases reach the three-argument form through
        // OldSdkCalls.call, and tag is unused there. Either way a null holder yields null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            final ContentProviderHolder holder = activityManager.getContentProviderExternal(name, userId, token, tag);
            return holder == null ? null : holder.provider;
        } else {
            final ContentProviderHolder holder = (ContentProviderHolder) OldSdkCalls.call(IActivityManager.class, activityManager, "getContentProviderExternal", name, userId, token);
            return holder == null ? null : holder.provider;
        }
    }

    @RequiresApi(29)
    public static List<String> getDelegatedShellPermissions2() throws RemoteException {
        return InputManagerProvider.activityManager.get().getDelegatedShellPermissions();
    }

    @RequiresApi(31)
    public static ActivityTaskManager.RootTaskInfo getFocusedRootTaskInfo2() throws RemoteException {
        return InputManagerProvider.activityManager.get().getFocusedRootTaskInfo();
    }

    @SuppressLint("UnsafeOptInUsageError")
    public static int getUidProcessState2(final String packageName, final int uid, final String callingPackage) throws RemoteException {
        // The service is queried with the uid that PackageUids.getPackageUid derives from
        // packageName, flags 0 and uid, not with the uid argument directly.
        return InputManagerProvider.activityManager.get().getUidProcessState(PackageUids.getPackageUid(packageName, 0L, uid), callingPackage);
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses2() throws RemoteException {
        return InputManagerProvider.activityManager.get().getRunningAppProcesses();
    }

    public static List<ActivityManager.RunningTaskInfo> getTasks2(final int numTasks) throws RemoteException {
        // From P, getTasks takes only the count. Earlier releases use a two-argument form with 0
        // as the second argument, called through OldSdkCalls.call and cast back to the task list.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ?
                InputManagerProvider.activityManager.get().getTasks(numTasks) :
                //noinspection deprecation
                (List<ActivityManager.RunningTaskInfo>) OldSdkCalls.call(IActivityManager.class, InputManagerProvider.activityManager.get(), "getTasks", numTasks, 0);
    }

    public static void registerProcessObserver2(@Nullable final IProcessObserver observer) throws RemoteException {
        InputManagerProvider.activityManager.get().registerProcessObserver(observer);
    }

    public static Intent registerReceiver2(final String callerPackage, final String callerFeatureId, final String receiverId, final BroadcastReceiver receiver, final IntentFilter filter, final String permission, final int userId, final int flags) throws RemoteException {
        // A fresh binder stub wraps the receiver on each call; a null receiver is passed on as
        // null.
        final IIntentReceiver rec = receiver != null ? new IIntentReceiver.Stub() {
            @Override
            public void performReceive(final Intent intent, final int resultCode, final String data, final Bundle extras, final boolean ordered, final boolean sticky, final int sendingUser) throws RemoteException {
                // Only the intent reaches onReceive, and the Context is null. The result code,
                // data, extras and the ordered, sticky and user values are dropped, so the
                // receiver must not rely on its Context.
                receiver.onReceive(null, intent);
            }
        } : null;
        // S and later pass receiverId. R uses the feature-aware form without receiverId through
        // OldSdkCalls.call. Earlier releases call registerReceiver, which also leaves out
        // callerFeatureId.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return InputManagerProvider.activityManager.get().registerReceiverWithFeature(null, callerPackage, callerFeatureId, receiverId, rec, filter, permission, userId, flags);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            return (Intent) OldSdkCalls.call(IActivityManager.class, InputManagerProvider.activityManager.get(), "registerReceiverWithFeature", null, callerPackage, callerFeatureId, rec, filter, permission, userId, flags);
        } else {
            //noinspection deprecation
            return InputManagerProvider.activityManager.get().registerReceiver(null, callerPackage, rec, filter, permission, userId, flags);
        }
    }

    public static void registerTaskStackListener2(@NonNull final ITaskStackListener listener) throws RemoteException {
        InputManagerProvider.activityManager.get().registerTaskStackListener(listener);
    }

    public static void registerUidObserver2(@Nullable final IUidObserver observer, final int which, final int cutpoint, @Nullable final String callingPackage) throws RemoteException {
        InputManagerProvider.activityManager.get().registerUidObserver(observer, which, cutpoint, callingPackage);
    }

    public static void removeContentProviderExternal2(@Nullable final String name, @Nullable final IBinder token) throws RemoteException {
        InputManagerProvider.activityManager.get().removeContentProviderExternal(name, token);
    }

    public static void startActivityAsShell(@Nullable final Intent intent, @Nullable final String resolvedType, final int userId) throws RemoteException {
        // The shell package is named as caller only under the shell uid; any other uid passes
        // null. The other nulls and zeros leave the result target, request code, flags, profiler
        // info and options unset.
        InputManagerProvider.activityManager.get().startActivityAsUser(
                null,
                // 2000 is the shell uid
                Os.getuid() == 2000 ? "com.android.shell" : null,
                intent,
                resolvedType,
                null,
                null,
                0,
                0,
                null,
                null,
                userId
        );
    }

    public static void startActivityAsShellQuietly(@NonNull final Intent intent, @Nullable final String resolvedType, final int userId) {
        // Catches Throwable, so Errors as well as exceptions are swallowed and the caller gets no
        // sign of failure.
        try {
            startActivityAsShell(intent, resolvedType, userId);
        } catch (final Throwable ignored) {
        }
    }

    @RequiresApi(29)
    public static void startDelegatedShellPermissions(final int userId, final String[] permissions) throws RemoteException {
        // Pair each call with stopDelegatedShellPermissions; getDelegatedShellPermissions2 reads
        // back the delegated list.
        InputManagerProvider.activityManager.get().startDelegateShellPermissionIdentity(userId, permissions);
    }

    @RequiresApi(29)
    public static void stopDelegatedShellPermissions() throws RemoteException {
        InputManagerProvider.activityManager.get().stopDelegateShellPermissionIdentity();
    }

    public static void unregisterProcessObserver2(@Nullable final IProcessObserver observer) throws RemoteException {
        InputManagerProvider.activityManager.get().unregisterProcessObserver(observer);
    }

    /**
     * Takes a binder receiver, not a BroadcastReceiver. The stub built inside registerReceiver2 is
     * not returned, so the caller must pass a receiver it created and kept.
     */
    public static void unregisterReceiver2(final IIntentReceiver receiver) throws RemoteException {
        InputManagerProvider.activityManager.get().unregisterReceiver(receiver);
    }

    public static void unregisterTaskStackListener2(@NonNull final ITaskStackListener listener) throws RemoteException {
        InputManagerProvider.activityManager.get().unregisterTaskStackListener(listener);
    }

    public static void unregisterUidObserver2(@Nullable final IUidObserver observer) throws RemoteException {
        InputManagerProvider.activityManager.get().unregisterUidObserver(observer);
    }

}
