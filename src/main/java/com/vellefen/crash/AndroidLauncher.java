/*
 * Boots a libGDX game whose ApplicationListener is a class handed back by the native method
 * getIMC, then connects that game object to Android and to PrivateSDK. onCreate gets the class
 * from native code using a random byte sequence, the APK signature and the version code, builds it
 * by reflection, registers this activity as its three listener types, reports the emulator check,
 * and then initializes libGDX and PrivateSDK. Reflective calls go through the static sdkClass and
 * sdkInstance pair, with method names mapped by NameResolver.mapMethodName, so they rely on
 * onCreate having set both. Constants come from the strings table and from decodeInt, and both are
 * filled by the static initializer before the native library loads.
 */
package com.vellefen.crash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.melsano.sdk.PrivateSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Random;

import vn.lanrovio.AppEventListener;
import vn.lanrovio.DellAccCallback;
import vn.lanrovio.DialogTextListener;
import vn.lanrovio.LoginCallback;
import vn.lanrovio.LogoutCallback;
import vn.lanrovio.PaymentCallback;
import vn.lanrovio.SDKEventListener;
import vn.lanrovio.SaveScreenShotListener;
import vn.lanrovio.VoiceRecordPermission;

public class AndroidLauncher extends AndroidApplication implements DialogTextListener, SDKEventListener, AppEventListener {
    public static boolean enabled;
    /**
     * Static reference to the activity, replaced on every onCreate. getActivity and the helper
     * classes read it, so they see the most recently created instance.
     */
    private static Activity activity;

    @Override
    public byte[] za(byte[] data, byte[] key, int mode, boolean legacyMode) {
        // Forwards to the native z unchanged.
        return z(data, key, mode, legacyMode);
    }

    @Override
    public byte[] cData(int seed, short value) {
        return cData1(seed, value);
    }

    @Override
    public byte[] dData(byte[] source, int seed, int count) {
        // The seed parameter is dropped: only source and count reach the native dData1.
        return dData1(source, count);
    }

    @Override
    public float pis(int offset, float defaultValue) {
        return pis1(offset, defaultValue);
    }

    @Override
    public void s(byte[] payload, String host, int port, int slot, int channel) {
        s1(payload, host, port, slot, channel);
    }

    @Override
    public byte[] getGSS(byte type) {
        return gss(type);
    }

    @Override
    public byte[] dp(byte[] data, int ttl, boolean persist) {
        // Passes the static activity, not this instance, as the Context for native dpi.
        return dpi(activity, data, ttl, persist);
    }

    @Override
    public void callCapcha(String username, String name) {
        PrivateSDK.callCapCha(username, name);
    }

    /**
     * Callbacks saved by the call* methods and read back by the listener classes through static
     * accessors. Each new call replaces the previous one, so only the latest caller is notified.
     */
    private DellAccCallback dellAccCallback;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private PaymentCallback paymentCallback;
    /**
     * Set in onRequestPermissionsResult to whether any requested permission came back denied.
     */
    private boolean permissionDenied;

    @Override
    public void callDellAcc(DellAccCallback callback) {
        // The callback is stored before the SDK call so that DeleteAccountListener can find it
        // when the SDK reports success.
        dellAccCallback = callback;
        PrivateSDK.callDelAcc();
    }

    @Override
    public void callLogOut(LogoutCallback callback) {
        logoutCallback = callback;
        PrivateSDK.callLogout();
    }

    @Override
    public void callLogIn(final LoginCallback callback, String username, String password) {
        // Both callLogIn overloads share this field, so LoginListener reports to whichever
        // overload ran last.
        loginCallback = callback;
        PrivateSDK.callLogin(username, password);
    }

    @Override
    public void callLogIn(final LoginCallback callback) {
        loginCallback = callback;
        PrivateSDK.callLogin();
    }

    @Override
    public void callPayment(String serverId, String charId, PaymentCallback callback) {
        paymentCallback = callback;
        PrivateSDK.callPayment(serverId, charId);
    }

    @Override
    public void trackingCreateChar(String serverId, String serverName, String charId, String charName) {
        PrivateSDK.trackingEventCreateChar(serverId, serverName, charId, charName);
    }

    @Override
    public void trackingFinishTutorial(String serverId, String serverName) {
        PrivateSDK.trackingEventFinishTutorial(serverId, serverName);
    }

    @Override
    public void trackingLevelUp(String serverId, String serverName, String charId, String charName, String newLevel) {
        PrivateSDK.trackingEventLevelUp(serverId, serverName, charId, charName, newLevel);
    }

    @Override
    public void trackingOpenPayment(String serverId, String serverName, String charId, String charName, String charLevel) {
        PrivateSDK.trackingEventOpenPayment(serverId, serverName, charId, charName, charLevel);
    }

    @Override
    public void trackingSelectChar(String serverId, String serverName, String charId, String charName, String charLevel) {
        PrivateSDK.trackingEventSelectChar(serverId, serverName, charId, charName, charLevel);
    }

    @Override
    public boolean isMinimize() {
        return false;
    }

    @Override
    public void enableSandbox() {
    }

    /**
     * Set only after initialize succeeds in onCreate. The lifecycle forwards check for null
     * because onCreate can return early or throw before this point.
     */
    private PrivateSDK privateSdk;
    private final int appCode = decodeInt(7888, 3302658075055738138L);
    private AlertDialog inputDialog;
    /**
     * Filled by the static initializer. Callers index it at fixed positions, so the number and
     * order of entries must stay the same.
     */
    private static final String[] strings;
    /**
     * XOR keys that decodeInt uses. It has 18 entries, the same length as integerCache, so one
     * index selects both.
     */
    private static final long[] longKeys;
    /**
     * Memo for decodeInt: an entry stays null until its index is first requested.
     */
    private static final Integer[] integerCache;
    /**
     * Holds one permission name, strings[30]. findDeniedPermission and the permission request
     * paths use this list.
     */
    private String[] permissions = new String[]{
            strings[30]
    };
    private AlertDialog permissionDialog;
    /**
     * Set by requestRecordPermission only when a request is actually sent. It is read by
     * onRequestPermissionsResult and PermissionDeniedClickListener.
     */
    private VoiceRecordPermission voiceRecordPermission;
    public static native byte[] sp(String file);

    private void resetSdk() {
        prepare();
        invokeSdkVoid(strings[11]);
    }

    /**
     * The guard makes this do nothing when getIMC returned null or the constructor failed. It can
     * run many times, because RefreshRunnable and every insets dispatch call it through
     * triggerStartSdk.
     */
    private void startSdk() {
        if (sdkClass != null && sdkInstance != null) {
            invokeSdkVoid(strings[8]);
        }
    }

    /**
     * Below the decoded SDK level no listener is registered, so startSdk is then reached only
     * through the RefreshRunnable posted in onCreate.
     */
    private void setupWindowInsets() {
        if (Build.VERSION.SDK_INT < decodeInt(23296, 1394231166911645910L)) return;
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
    }

    private void prepare() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that any later uncaught exception goes through UiCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new UiCrashHandler(this));
        // Must be set before getVersionCode(activity) below and before any listener callback that
        // uses getActivity.
        activity = this;
        setupWindowInsets();

        try {
            // sdkClass is set even when it is null. In that case the method returns before
            // initialize, and startSdk then does nothing.
            Class<?> clazz = getIMC(this, randomBytes(), getSignature(this), getVersionCode(activity));
            sdkClass = clazz;
            if (clazz == null) return;
            // The returned class needs a public no-argument constructor.
            sdkInstance = clazz.getDeclaredConstructor().newInstance();
            Class[] appListenerTypes = {AppEventListener.class};
            // Each setter is looked up by a stored name mapped together with its parameter types,
            // then called with this activity as the listener.
            Method setAppListener = clazz.getMethod(NameResolver.mapMethodName(strings[21], clazz, appListenerTypes), appListenerTypes);
            setAppListener.invoke(sdkInstance, this);
            Class[] sdkListenerTypes = {SDKEventListener.class};
            Method setSdkListener = clazz.getMethod(NameResolver.mapMethodName(strings[6], clazz, sdkListenerTypes), sdkListenerTypes);
            setSdkListener.invoke(sdkInstance, this);
            Class[] dialogListenerTypes = {DialogTextListener.class};
            Method setDialogListener = clazz.getMethod(NameResolver.mapMethodName(strings[3], clazz, dialogListenerTypes), dialogListenerTypes);
            setDialogListener.invoke(sdkInstance, this);
            Class[] emulatorTypes = {boolean.class};
            Method setEmulator = clazz.getMethod(NameResolver.mapMethodName(strings[9], clazz, emulatorTypes), emulatorTypes);
            setEmulator.invoke(sdkInstance, EmulatorDetector.isEmulator());

            // The instance must implement ApplicationListener. If it does not, a
            // ClassCastException goes to the catch below and libGDX is never initialized.
            ApplicationListener listener = (ApplicationListener) sdkInstance;

            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.useWakelock = true;
            config.useImmersiveMode = true;

            // When the restored bundle holds true under strings[28], the game object receives
            // false through the method named by strings[19], and setup stops without initialize or
            // PrivateSDK.
            if (savedInstanceState != null && savedInstanceState.getBoolean(strings[28])) {
                Class[] runningTypes = {boolean.class};
                Method isAppRunning = clazz.getMethod(NameResolver.mapMethodName(strings[19], clazz, runningTypes), runningTypes);
                isAppRunning.invoke(sdkInstance, false);
                return;
            }

            initialize(listener, config);
            // Posting to the decor view runs startSdk after the current UI pass, once the view is
            // attached.
            getWindow().getDecorView().post(new RefreshRunnable(this));
            // Each listener adapter keeps this launcher so it can read back the callback stored by
            // the matching call* method.
            privateSdk = new PrivateSDK(
                    this,
                    new LoginListener(this),
                    new LogoutListener(this),
                    new PaymentListener(this),
                    new DeleteAccountListener(this)
            );
            permissions = new String[]{strings[30]};
            // Handles the launch intent, so content opened with the app reaches the game object on
            // first start.
            handleIntent(getIntent());
        } catch (Exception e) {
            // Any failure is reported and swallowed. The activity keeps whatever state it reached
            // before the failure.
            PrivateSDK.recordException(e);
        }
    }

    @SuppressWarnings("all")
    private static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= decodeInt(23296, 1394231166911645910L)) {
                return (int) packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns the bytes of the first signing certificate. It returns null when there are none or
     * when any exception occurs, and getIMC then receives that null.
     */
    private static byte[] getSignature(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), decodeInt(25311, 4394143751813738772L));
            if (pi.signatures != null && pi.signatures.length > 0) {
                return pi.signatures[0].toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public native byte[] dpi(Context context, byte[] data, int key, boolean legacyMode);

    public native byte[] cData1(int number, short currency);

    public native byte[] dData1(byte[] instance, int currency);

    public native float pis1(int type, float defaultVal);

    public native void s1(byte[] hostBuffer, String pathBuffer, int port, int requestId, int connectionId);

    public native byte[] gss(byte type);

    public native byte[] z(byte[] input, byte[] key, int index, boolean decryptMode);

    /**
     * The class that onCreate instantiates. A null result stops startup before libGDX is
     * initialized.
     */
    public static native Class getIMC(Context context, byte[] seed, byte[] signature, int versionCode);

    /**
     * Copies the content into memory in chunks whose size comes from decodeInt. Any exception
     * gives null, including the NullPointerException thrown when openInputStream returns null.
     */
    private byte[] readBytes(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()
        ) {
            byte[] chunk = new byte[decodeInt(19374, 3519234593173444732L)];
            int len;
            while ((len = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, len);
            }
            byte[] data = buffer.toByteArray();
            buffer.close();
            inputStream.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Decodes the string table and the integer key table, then loads the native library.
    static {
        try {
            // Strings table: the first chunk is 4 chars long, and each later chunk's length is the
            // char just before it. Each char is XORed with one of seven keys chosen by its
            // position modulo 7.
            String decodedStrings = "";
            strings = new String[32];
            int limit = decodedStrings.length();
            int start = 0;
            int i = 0;
            int part = 4;
            boolean lastBlock = false;
            // After the first source runs out, the loop switches once to a second source whose
            // first chunk is 31 chars long, and it stops when that source runs out.
            while (true) {
                String chunk = decodedStrings.substring(start, start += part);
                char[] buffer = chunk.toCharArray();
                for (int k = 0, bufferLen = buffer.length; k < bufferLen; k++) {
                    int key;
                    switch (k % 7) {
                        case 0:
                            key = 26;
                            break;
                        case 1:
                            key = 69;
                            break;
                        case 2:
                            key = 9;
                            break;
                        case 3:
                            key = 124;
                            break;
                        case 4:
                            key = 71;
                            break;
                        case 5:
                            key = 12;
                            break;
                        default:
                            key = 7;
                            break;
                    }
                    buffer[k] ^= key;
                }
                strings[i++] = new String(buffer).intern();
                if (start < limit) {
                    // Each following chunk is prefixed by its length.
                    part = decodedStrings.charAt(start++);
                } else if (!lastBlock) {
                    lastBlock = true;
                    decodedStrings = "";
                    limit = decodedStrings.length();
                    part = 31;
                    start = 0;
                } else {
                    break;
                }
            }

            // Longs table: each 8-char group is turned into bytes, packed big-endian and XORed
            // with a fixed mask.
            String decodedLongs = "";
            longKeys = new long[18];
            limit = decodedLongs.length();
            start = 0;
            i = 0;
            lastBlock = false;
            while (true) {
                byte[] chunk = decodedLongs.substring(start, start += 8).getBytes("");
                // chunk[0] is not masked with 0xFF, but the shift by 56 pushes its sign-extension
                // bits out of the long.
                long value = (
                        ((long) chunk[0]) << 56 |
                                ((long) chunk[1] & 0xFF) << 48 |
                                ((long) chunk[2] & 0xFF) << 40 |
                                ((long) chunk[3] & 0xFF) << 32 |
                                ((long) chunk[4] & 0xFF) << 24 |
                                ((long) chunk[5] & 0xFF) << 16 |
                                ((long) chunk[6] & 0xFF) << 8 |
                                ((long) chunk[7] & 0xFF)
                );
                longKeys[i++] = 0x6651_D4F1_1B34_22A7L ^ value;
                if (start >= limit) {
                    if (lastBlock) {
                        break;
                    }
                    lastBlock = true;
                    decodedLongs = "";
                    limit = decodedLongs.length();
                    start = 0;
                }
            }

            integerCache = new Integer[18];
            // Loaded last, so the native methods cannot run until both tables are ready.
            System.loadLibrary(strings[0]);
        } catch (Throwable thrown) {
            // The Throwable is rethrown unwrapped. The JVM still wraps a non-Error in
            // ExceptionInInitializerError because this is class initialization.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave without a throws clause. The declared
     * return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Any failure, including a missing method or a result that is not a Short, gives -1.
     */
    private static short invokeShortMethod(String methodName) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = sdkClass.getMethod(NameResolver.mapMethodName(methodName, sdkClass, parameterTypes), parameterTypes);
            Object result = method.invoke(sdkInstance);
            return (short) result;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * At or above a decoded SDK level, a missing permission shows the permission dialog and
     * returns. The dialog is built once and then reused. If all permissions are granted, the
     * method named by strings[26] is called. Below that level, strings[16] is called instead.
     */
    private void checkRecordPermission() {
        if (Build.VERSION.SDK_INT >= decodeInt(31302, 6470070945942251932L)) {
            prepare();
            if (findDeniedPermission(activity, permissions) != null) {
                if (permissionDialog == null) {
                    activity.runOnUiThread(new PermissionDialogRunnable(this));
                    return;
                } else {
                    activity.runOnUiThread(permissionDialog::show);
                    return;
                }
            }
            invokeSdkVoid(strings[26]);
            return;
        }
        invokeSdkVoid(strings[16]);
    }

    /**
     * Accepts only the actions strings[13] and strings[14]. Reflection failures are printed and
     * swallowed, and unreadable content prints strings[4] to stderr.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        intent.getType();
        if (strings[13].equals(action) || strings[14].equals(action)) {
            Uri uri = null;
            // For strings[23] the Uri comes from the extra strings[10]. Otherwise it comes from
            // the intent data.
            if (strings[23].equals(action)) {
                uri = intent.getParcelableExtra(strings[10]);
            } else {
                uri = intent.getData();
            }
            if (uri != null) {
                byte[] data = readBytes(uri);
                if (data != null) {
                    try {
                        Class[] parameterTypes = {byte[].class};
                        // The content bytes go to the game object's one-argument byte[] method
                        // named by strings[31].
                        Method method = sdkClass.getMethod(NameResolver.mapMethodName(strings[31], sdkClass, parameterTypes), parameterTypes);
                        method.invoke(sdkInstance, new Object[]{data});
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                System.err.println(strings[4]);
            }
        }
    }

    /**
     * Static so that the static reflective helpers can reach the SDK object. Both hold whatever
     * the last onCreate produced.
     */
    private static Class sdkClass;

    private static Object sdkInstance;

    /**
     * Static entry point for RefreshRunnable and WindowInsetsListener.
     */
    static void triggerStartSdk(AndroidLauncher launcher) {
        launcher.startSdk();
    }

    // Resolves and caches an obfuscated integer constant.
    private static int decodeInt(int mask, long seed) {
        // The index is mask ^ (seed & 0x7FFF) ^ 0x53DA and must fall in 0..17, otherwise the array
        // access throws. For example, mask 0x53DB with a seed whose low 15 bits are 0 selects
        // index 1. The first call caches (int)(seed ^ longKeys[index]), and later calls that reach
        // the same index return that cached value whatever seed they pass.
        int seedPart = (int) (0x7FFFL & seed);
        int index = mask ^ seedPart ^ 0x53DA;
        if (integerCache[index] == null) {
            integerCache[index] = (int) (seed ^ longKeys[index]);
        }
        return integerCache[index];
    }

    /**
     * Unlike invokeShortMethod, every failure is rethrown wrapped in a RuntimeException. This
     * includes a null sdkClass, which produces a NullPointerException inside the try.
     */
    private static void invokeSdkVoid(String methodName) {
        try {
            Class[] parameterTypes = new Class[0];
            Method method = sdkClass.getMethod(NameResolver.mapMethodName(methodName, sdkClass, parameterTypes), parameterTypes);
            method.invoke(sdkInstance);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the seed passed to getIMC. Its length, bounds, mask and fold threshold all come from
     * decodeInt, and the length must be at least 2. The first two bytes are random. Each later
     * byte is the sum of the previous two plus a random offset minus 3, masked and then lowered by
     * 0x100 when it exceeds the threshold.
     */
    public static byte[] randomBytes() {
        int length = decodeInt(13109, 4393876741355200741L);
        byte[] buffer = new byte[length];
        Random rnd = new Random();
        buffer[0] = (byte) rnd.nextInt(decodeInt(25500, 476798495495565383L));
        buffer[1] = (byte) rnd.nextInt(decodeInt(19209, 2991789393175615706L));
        for (int i = 2; i < length; i++) {
            int p = buffer[i - 1] + buffer[i - 2] + (rnd.nextInt(decodeInt(6393, 548143869593733933L)) - 3);
            p &= decodeInt(18898, 8734212941814602252L);
            if (p > decodeInt(3304, 6098280830319746873L))
                p -= 0x100;
            buffer[i] = (byte) p;
        }
        return buffer;
    }

    /**
     * Returns the first permission that is not granted. It returns null when all are granted, when
     * the array is empty, or when either argument is null, and callers treat null as granted.
     */
    public static String findDeniedPermission(Context context, String[] permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return permission;
                }
            }
        }
        return null;
    }

    static Activity getActivity() {
        return activity;
    }

    static AlertDialog getInputDialog(AndroidLauncher launcher) {
        return launcher.inputDialog;
    }

    /**
     * Returns the dialog so a caller can store and use it in one expression.
     */
    static AlertDialog setInputDialog(AndroidLauncher launcher, AlertDialog dialog) {
        launcher.inputDialog = dialog;
        return dialog;
    }

    static AlertDialog getPermissionDialog(AndroidLauncher launcher) {
        return launcher.permissionDialog;
    }

    static AlertDialog setPermissionDialog(AndroidLauncher launcher, AlertDialog dialog) {
        launcher.permissionDialog = dialog;
        return dialog;
    }

    static DellAccCallback getDellAccCallback(AndroidLauncher launcher) {
        return launcher.dellAccCallback;
    }

    static LoginCallback getLoginCallback(AndroidLauncher launcher) {
        return launcher.loginCallback;
    }

    static LogoutCallback getLogoutCallback(AndroidLauncher launcher) {
        return launcher.logoutCallback;
    }

    static VoiceRecordPermission getPermissionDeniedCallback(AndroidLauncher launcher) {
        return launcher.voiceRecordPermission;
    }

    static String[] getPermissions(AndroidLauncher launcher) {
        return launcher.permissions;
    }

    @Override
    protected void onResume() {
        // Lifecycle events are forwarded to PrivateSDK before super, and are skipped when onCreate
        // never created it.
        if (privateSdk != null)
            privateSdk.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks a saved state so that a later onCreate can detect it was restored.
        outState.putBoolean(strings[7], true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        if (privateSdk != null)
            privateSdk.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (privateSdk != null)
            privateSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent before it is handled.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only 0x785, the code PermissionRequestClickListener sends, is handled. i ends at the
        // first denied index. An empty grantResults, which Android delivers for an interrupted
        // request, counts as all granted and calls onGranted.
        if (requestCode == 0x785) {
            permissionDenied = false;
            int i = 0;
            for (int len = grantResults.length; i < len; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true;
                    break;
                }
            }
            if (permissionDenied) {
                // If Android would still show a rationale, nothing more happens. Otherwise the
                // settings screen for this package opens through action strings[22] and Uri scheme
                // strings[24].
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, this.permissions[i]))
                    return;
                Intent intent = new Intent();
                intent.setAction(strings[22]);
                intent.setData(Uri.fromParts(strings[24], getPackageName(), null));
                startActivity(intent);
            } else {
                if (voiceRecordPermission != null)
                    voiceRecordPermission.onGranted();
            }
        }
    }

    @Override
    public void requestRecordPermission(VoiceRecordPermission voiceRecordPermission) {
        // The callback is stored only when a request is actually sent. Otherwise onGranted runs at
        // once, on the calling thread.
        if (Build.VERSION.SDK_INT >= decodeInt(8215, 6087501044890432463L) && findDeniedPermission(activity, permissions) != null) {
            this.voiceRecordPermission = voiceRecordPermission;
            ActivityCompat.requestPermissions(activity, permissions, decodeInt(2352, 5285181891607681767L));
            return;
        }
        prepare();
        voiceRecordPermission.onGranted();
    }

    @Override
    public boolean isRecordPermissionAllowed() {
        // Checks only strings[15]. When it is missing, checkRecordPermission runs as a side effect
        // and false is returned.
        boolean hasPermission = findDeniedPermission(activity, new String[]{strings[15]}) == null;
        if (!hasPermission) checkRecordPermission();
        return hasPermission;
    }

    @Override
    public boolean isInputText(boolean isDesktop) {
        return false;
    }

    @Override
    public int getSafeAreaInsetsMargin() {
        // Returns the larger of the left and right cutout insets, for example 80 for left 80 and
        // right 0. It returns 0 below the decoded SDK level, without insets or a cutout, or on any
        // exception.
        if (Build.VERSION.SDK_INT < decodeInt(28194, 8868859919794421239L)) return 0;
        try {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            if (insets == null) return 0;
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout == null) return 0;
            return Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int showAlert(String title, String text) {
        // The dialog is posted to the UI thread, so -1 comes back before the user has seen it.
        runOnUiThread(new MessageDialogRunnable(this, title, text));

        return -1;
    }

    @Override
    public void show(Input.TextInputListener listener, String title, String text, String hint) {
        // Posted through the libGDX handler. The arguments follow the constructor order: initial
        // text, title, hint.
        handler.post(new TextInputDialogRunnable(this,
                text,
                title,
                hint,
                listener));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super so that classes in secondary dex files load before onCreate.
        MultiDex.install(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (privateSdk != null)
            privateSdk.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public byte[] sp0(String path) {
        return sp(path);
    }

    @Override
    public String InAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The review request's result is ignored. The method then goes on to open the store page
        // itself.
        request.addOnCompleteListener(task -> {
        });
        String packageName = activity.getApplicationInfo().packageName;
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        Uri uri = Uri.parse(strings[12] + packageName + strings[2]);
        Intent intent = new Intent(strings[17]).setData(uri);
        // Returns null when an activity handles the strings[17] intent. Otherwise it launches
        // nothing and returns strings[1] + package + strings[27] for the caller to use.
        if (intent.resolveActivity(pm) != null) {
            startActivity(intent);
            return null;
        }
        return strings[1] + packageName + strings[27];
    }

    @Override
    public boolean isFromStore() {
        String installer = null;
        try {
            if (Build.VERSION.SDK_INT >= decodeInt(17922, 585791783640700383L)) {
                installer = AndroidLauncher.getActivity().getPackageManager().getInstallSourceInfo(AndroidLauncher.getActivity().getPackageName()).getInstallingPackageName();
            } else {
                installer = AndroidLauncher.getActivity().getPackageManager().getInstallerPackageName(AndroidLauncher.getActivity().getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when the installer matches one of two stored names. A null installer, from an
        // error or an unknown source, gives false.
        return TextUtils.equals(installer, strings[5]) || TextUtils.equals(installer, strings[25]);
    }

    @Override
    public void saveScreenShot(String name, SaveScreenShotListener listener) {
        // The file under strings[20] must already be written, because it is copied into MediaStore
        // and then deleted in the finally block, whether or not the copy succeeded.
        FileHandle fileHandle = Gdx.files.external(strings[20] + name);
        try {
            MediaStore.Images.Media.insertImage(
                    AndroidLauncher.getActivity().getContentResolver(),
                    fileHandle.file().getAbsolutePath(), fileHandle.file().getName(), null);
            AndroidLauncher.getActivity().sendBroadcast(new Intent(strings[29], Uri.fromFile(fileHandle.file())));
            listener.onCompleted();
        } catch (Exception e) {
            listener.onFailed();
        } finally {
            if (fileHandle != null)
                fileHandle.delete();
        }
    }

    @Override
    public void restartApp() {
        try {

            Intent mStartActivity = new Intent(activity, AndroidLauncher.class);
            int mPendingIntentId = decodeInt(4005, 1798707149872749692L);
            // The PendingIntent flags are chosen by a decoded SDK level, and the relaunch is
            // scheduled 100 ms ahead.
            PendingIntent mPendingIntent = PendingIntent.getActivity(activity, mPendingIntentId, mStartActivity, (Build.VERSION.SDK_INT >= decodeInt(31302, 6470070945942251932L)) ? decodeInt(27179, 5251853290037033463L) : decodeInt(4522, 2034522030347993717L));
            AlarmManager mgr = (AlarmManager) activity.getSystemService(strings[18]);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100L, mPendingIntent);

        } catch (Exception ignored) {

        }
        // Exits even when scheduling failed, because errors above are ignored.
        System.exit(0);
    }
}
