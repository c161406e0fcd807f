/*
 * Static entry point that a host activity drives: the constructor stores the activity and
 * listeners in static fields and starts SDK init, and the host forwards activity results, pause,
 * resume and destroy. loadConfig fetches a JSON config from two encoded locations, with the last
 * good copy as fallback. parseConfig picks the entry for this package and build, sets the API base
 * URL and SdkConfig, then starts install tracking and the warning-button state fetch. Login,
 * payment and account calls check the network and post runnables to the UI thread, while logout
 * signs out on an io thread, may refresh the token and retry, and clears the stored session. The
 * UI, session and receiver methods read the static mActivity, so a PrivateSDK must be constructed
 * before them.
 */
package com.melsano.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.ui.PSWarningButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebLoginDialog;
import unnamed.SelectCharTracker;
import unnamed.LoadingDialog;
import unnamed.PaymentOpenTracker;
import unnamed.SdkInitTask;
import unnamed.NetworkUtils;
import unnamed.ApiUrls;
import unnamed.Is18Fetcher;
import unnamed.LoginRunnable;
import unnamed.LoginClickListener;
import unnamed.FinishClickListener;
import unnamed.DeleteAccountRunnable;
import unnamed.AccountRunnable;
import unnamed.SdkConfig;
import unnamed.OpenWebDialogRunnable;
import unnamed.ShowAccountDialogRunnable;
import unnamed.ToastUtil;
import unnamed.ApiUtils;
import unnamed.PushTokenRegisterTask;
import unnamed.InstallTrackingTask;
import unnamed.PaymentButtonTask;
import unnamed.FinishTutorialTask;
import unnamed.LevelUpTask;
import unnamed.CreateCharTask;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public class PrivateSDK {
  // Base64 text decoded in loadConfig into the primary config location; CONFIG_URL1 is decoded the
  // same way and tried second.
  private static final String CONFIG_URL = "aHR0cHM6Ly9jZG4uZ2FtZWdhdGUudm4vc2RrL2NvbmZpZy9jb25maWcuanNvbg==";
  private static final String CONFIG_URL1 = "aHR0cHM6Ly9wdWItOGU2YTZjOGQ1NjhiNDQ1ZmE3ZmNiYWQ1ZGRlNWYwZjAucjIuZGV2L3Nkay9jb25maWcucHJvcGVydGllcw==";
  // A no-argument Handler binds to the Looper of the thread that first initializes this class.
  static Handler handler = new Handler();
  // Holds the receivers that registerBroadCast registered, so unregistAllBroadcast can undo them
  // all on destroy.
  static List<BroadcastReceiver> listReceiver = new ArrayList<>();
  // Set by each constructor call, so every static method works on the most recently constructed
  // activity.
  public static Activity mActivity;
  // Combined with SdkConfig.is18 in isAddButton to decide whether the warning button is shown.
  public static boolean is18 = false;
  public static final int REQUEST_DRAW_OVERLAY = 12;
  // Matched in onActivityResult, where a RESULT_OK reply adds the warning button.
  private static final int OVERLAY_PERMISSION_REQ_CODE = 1236;
  public static final int NOTIFICATION_PERMISSION_REQ_CODE = 1238; // Android 13+
  // The listeners are static, so a second instance replaces the callbacks of the first.
  public static PSDKEventListener.OnLoginListener onLoginListener;
  private static PSDKEventListener.OnLogoutListener onLogoutListener;
  public static PSDKEventListener.OnPaymentListener onPaymentListener;
  public static PSDKEventListener.OnDelAccListener onDelAccListener;
  private static PSWarningButton sdkButton;
  // Set by callLogout and cleared by an 800 ms timer or by the sign-out reply, so taps inside that
  // window start only one sign-out.
  private static boolean isPendingLogout = false;
  // Request code whose result onActivityResult treats as a Google sign-in intent.
  public static int RC_SIGN_IN = 1013;
  int count = 0;

  public PrivateSDK(
    Activity activity,
    PSDKEventListener.OnLoginListener onLoginListener,
    PSDKEventListener.OnLogoutListener onLogoutListener,
    PSDKEventListener.OnPaymentListener onPaymentListener,
    PSDKEventListener.OnDelAccListener onDelAccListener
  ){
    mActivity = activity;
    this.onLoginListener = onLoginListener;
    this.onLogoutListener = onLogoutListener;
    this.onPaymentListener = onPaymentListener;
    this.onDelAccListener = onDelAccListener;
    // runOnUiThread runs SdkInitTask at once when the constructor is called on the UI thread, and
    // queues it otherwise.
    this.vInitSDK();
    this.repairPlayService();
  }

  // The host activity must forward its results here, and other request codes are ignored. A
  // sign-in result is dropped when no WebLoginDialog is open.
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        addSDKButton();
      }
    } else if (requestCode == RC_SIGN_IN){
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      WebLoginDialog loginDialog = WebLoginDialog.instance;
      if(loginDialog != null) {
        try {
          // getResult throws ApiException when sign-in failed; its status code is then shown in a
          // long toast on the dialog's activity.
          GoogleSignInAccount account = task.getResult(ApiException.class);
          loginDialog.loginWithOther(account.getIdToken());
        } catch (ApiException e) {
          ToastUtil.showLongToast(loginDialog.activity, "signInResult:failed code=" + e.getStatusCode());
        }
      }
    }
  }

  public static void vInitGoogleBillingStart(Activity activity){
  }

  // Each value is stored as its String.valueOf text, so a null value becomes "null" and nested
  // values their toString; keys that put rejects are skipped.
  private static JSONObject bundleToJSON(Bundle bundle) {
    JSONObject json = new JSONObject();
    for (String key : bundle.keySet()) {
      try {
        json.put(key, String.valueOf(bundle.get(key)));
      } catch (JSONException ignored) {
      }
    }
    return json;
  }

  // Bundle.getString returns null for values that are not Strings, so such keys map to null.
  private static Map<String, Object> bundleToMap(Bundle bundle) {
    HashMap<String, Object> map = new HashMap<>();
    for (String key : bundle.keySet()) {
      map.put(key, bundle.getString(key));
    }
    return map;
  }

  // Runs on the io thread, because loadConfig sets no observeOn. Among entries whose package_name
  // equals this app's package, an "android" entry wins at once. Otherwise the first entry with no
  // platform is kept. Entries for other platforms are ignored. Any exception, including a missing
  // package_name, drops the whole config with a log: URLs stay unchanged and nothing is cached.
  private void parseConfig(String jsonString) {
    try {
      String key = mActivity.getPackageName();
      JSONArray configArray = new JSONArray(jsonString);
      JSONObject matchedConfig = null;
      for (int i = 0; i < configArray.length(); i++) {
        JSONObject config = configArray.getJSONObject(i);
        // Example: entries for this package with platform "", "ios" and "Android" in that order
        // select the third, because the match ignores case; without it the first would be kept.
        if (config.getString("package_name").equals(key)) {
          String configPlatform = config.optString("platform", "");
          if ("android".equalsIgnoreCase(configPlatform)) {
            matchedConfig = config;
            break;
          }
          // The null check keeps the first platform-less entry instead of the last one.
          if (configPlatform.isEmpty() && matchedConfig == null) {
            matchedConfig = config;
          }
        }
      }

      // With no entry for this package, the method returns before URLs, SdkConfig, cache or
      // tracking are touched.
      if (matchedConfig == null) {
        return;
      }

      String endpoint = resolveConfigEndpoint(matchedConfig, getAppBuildVersion());
      // baseUrl must be assigned before initUrls, which builds the other API URLs from it.
      ApiUrls.baseUrl = endpoint;
      ApiUrls.initUrls();

      Properties props = toConfigProperties(matchedConfig);
      // Overwrites the endpoint copied from JSON, so SdkConfig sees the build-specific override
      // when one applied.
      props.setProperty("endpoint", endpoint);
      SdkConfig.loadConfig(props);

      // The comparison only selects the log line and changes no behaviour.
      if (endpoint.equals("https://id.provider.example")) {
        Log.d("PRIVATESDK", "PRODUCTION ENVIROMENT");
      } else {
        Log.d("PRIVATESDK", "SANDBOX ENVIROMENT");
      }

      // Lưu cache config để dùng lại nếu không lấy được config từ server
      ApiUtils.putPref(mActivity, "config_json", jsonString);

      this.vInitFacebook();
      // These follow-up steps run on the io thread with the new URLs already in place;
      // trackingInstall fires only once per process.
      trackingInstall();
      vGetWarningButtonState();
    } catch (Exception e) {
      Log.e("PrivateSDK", "Failed to parse config", e);
    }
  }


  // Three sources are chained: the first location, then the second, then the cached text of a
  // previously parsed config. Each HTTP attempt gets ten seconds, and a slow one counts as a
  // failure.
  public void loadConfig() {
    String url1 = new String(Base64.decode(CONFIG_URL, Base64.DEFAULT), StandardCharsets.UTF_8);
    String url2 = new String(Base64.decode(CONFIG_URL1, Base64.DEFAULT), StandardCharsets.UTF_8);

    // If httpGet returns null, fromCallable signals an error, which also moves on to the next
    // source.
    Observable.fromCallable(() -> ApiUtils.httpGet(url1))
      .timeout(10, TimeUnit.SECONDS)
      .onErrorResumeNext(e -> { // Nếu url1 lỗi, thử url2
        Log.e("PrivateSDK", "Failed to load config from URL 1, trying URL 2");
        return Observable.fromCallable(() -> ApiUtils.httpGet(url2))
        .timeout(10, TimeUnit.SECONDS);
      })
      .onErrorResumeNext(e ->
         {
             // Nếu cả url1, url2 đều lỗi
             // trả về cache nếu có, không thì error
             Log.e("PrivateSDK", "Failed to load config from URL 2, trying local cache");
             // An empty cached string counts as missing, leaving the error path.
             String cache = ApiUtils.getPref(mActivity, "config_json");
             if (cache != null && !TextUtils.isEmpty(cache)) {
                 return Observable.just(cache);
             }
             return Observable.error(new Exception("No local config cache"));
         })
      .subscribeOn(Schedulers.io())
      .subscribe(
        this::parseConfig,
        e -> {
          e.printStackTrace();
          // Reached only when all three sources fail; parseConfig catches its own exceptions.
          Log.e("PrivateSDK", "Failed to load config from all sources");
        });
  }


  // Only status 1 with a non-empty access_token stores the token. A refreshResult of 1 marks a
  // call coming from the logout path, which is then retried; without a new token, that logout
  // clears the local session anyway.
  private static void handleRefreshTokenResult(int refreshResult, JSONObject json) {
      if (json.optInt("status", -1) == 1) {
          String accessToken = json.optString("access_token");
          if (!TextUtils.isEmpty(accessToken)) {
              // Only the access token is replaced; the stored refresh token stays as it was.
              ApiUtils.putPref(mActivity, "ps_access_token", accessToken);
              if (refreshResult == 1) {
                  // The pending-logout guard was cleared before vGetRefreshToken started, so this
                  // retry is not blocked by it.
                  callLogout();
              }
              return;
          }
      }
      if (refreshResult == 1) {
          logout(onLogoutListener);
      }
  }

  public static Class<?> getMainClass() {
    // Returns null before any PrivateSDK has been constructed.
    return mActivity != null ? mActivity.getClass() : null;
  }

  // Below API 33 nothing happens; on 33 and up the answer arrives in the activity's permission
  // callback with request code 1238.
  public static void requestNotificationPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (mActivity != null && ContextCompat.checkSelfPermission(
          mActivity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATION_PERMISSION_REQ_CODE);
      }
    }
  }
  // postForm returns the reply directly, as in the Rx chains, so the request blocks the calling
  // thread; only PushTokenRegisterTask is moved to the UI thread.
  public static void vRegisterPushToken() {
    String url = ApiUrls.notificationUrl;
    Activity context = mActivity;
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    params.put("app_id", SdkConfig.appId);
    params.put("device_os", "0");
    // The push token is read from prefs, so it must have been stored under ps_push_token before
    // this call.
    params.put("push_token", ApiUtils.getPref(context, "ps_push_token"));
    JSONObject json = ApiUtils.postForm(url,ApiUtils.signParams(params));
    mActivity.runOnUiThread(new PushTokenRegisterTask(json));
  }

//region sdk internal
  private void vInitSDK() {
    mActivity.runOnUiThread(new SdkInitTask(this));
  }

  private void vInitFacebook() {
  }

  // Shows the loading dialog on the caller's thread. refreshResult is passed through unchanged,
  // and 1 triggers the logout retry.
  private static void vGetRefreshToken(final int refreshResult) {
    LoadingDialog.showLoading(mActivity, false, mActivity.getString(R.string.textviewProcessing));
    Observable.fromCallable(() -> {
      String url = ApiUrls.refreshTokenUrl;
      Activity activity = mActivity;
      LinkedHashMap<String, String> params = new LinkedHashMap<>();
      params.put("app_id", SdkConfig.appId);
      // The LinkedHashMap keeps app_id before refresh_token in the order signParams sees.
      params.put("refresh_token", ApiUtils.getPref(activity, "ps_refresh_token"));
      return ApiUtils.postForm(url, ApiUtils.signParams(params));
    })
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .doOnTerminate(() -> LoadingDialog.dismissLoading())
    .subscribe(
      json -> {
        handleRefreshTokenResult(refreshResult, json);
      },
      err -> {
        Log.e("PrivateSDK", "Refresh token failed", err);
        // A failed request is handled as a reply without a new token.
        handleRefreshTokenResult(refreshResult, new JSONObject());
      }
    );
  }

  private void vGetWarningButtonState() {
    new Thread(new Is18Fetcher()).start();
  }

  // SdkConfig.is18 of -1 hides the button even when is18 is true. Example: is18 true with
  // SdkConfig.is18 0 gives true, and with -1 gives false.
  private static boolean isAddButton(){
    if(SdkConfig.is18 == -1){
      return false;
    }else{
      return is18 || SdkConfig.is18 == 1;
    }
  }

  private static void removeSDKButton() {
    // Any exception is swallowed, for example when the button is not attached.
    try {
      if (sdkButton != null && mActivity != null) {
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeViewImmediate(sdkButton);
      }
    } catch(Exception exception) {

    }
  }

  public static void addSDKButton() {
    try {
      if (isAddButton()) {
        if (mActivity == null || mActivity.isFinishing()) return;

        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        // The activity's WindowManager with TYPE_APPLICATION places the button as an app window
        // above the activity content.
        int type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // NOT_FOCUSABLE leaves key and input focus with the game window, and WATCH_OUTSIDE_TOUCH
        // lets the button receive ACTION_OUTSIDE for touches elsewhere.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
          | WindowManager.LayoutParams.FLAG_FULLSCREEN
          | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT,
          type,
          flags,
          PixelFormat.TRANSLUCENT
        );
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, and the saved
        // values restore the button's last position.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = PSWarningButton.savedX;
        layoutParams.y = PSWarningButton.savedY;

        // The first call creates the view; later calls reuse it and re-add it only when detached,
        // rebinding it to the current activity, because adding an attached view again throws.
        if(sdkButton == null){
          sdkButton = new PSWarningButton(mActivity, windowManager, layoutParams);
          windowManager.addView(sdkButton, layoutParams);
          return;
        } else if(!sdkButton.isAttachedToWindow()) {
          sdkButton.activity = mActivity;
          sdkButton.windowManager = windowManager;
          sdkButton.layoutParams = layoutParams;
          windowManager.addView(sdkButton, layoutParams);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void callOtp(){
    // As in the other call methods, the network check comes first and the work then goes through
    // runOnUiThread.
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      mActivity.runOnUiThread(new OpenWebDialogRunnable());
    } else {
      ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.toastErrorNetwork));
    }
  }

  // Empty or null ids show an alert and stop. The alerts are built on the calling thread, unlike
  // the payment task, which is posted to the UI thread.
  public static void callPayment(String serverId, String charId) {
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      if(TextUtils.isEmpty(serverId)){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage("ServerId parameter can not be empty or null. Please check!!!");
        alertDialog.setPositiveButton(android.R.string.ok, null);
        alertDialog.create().show();
        return;
      }
      if(TextUtils.isEmpty(charId)){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage("CharId parameter can not be empty or null. Please check!!!");
        alertDialog.setPositiveButton(android.R.string.ok, null);
        alertDialog.create().show();
        return;
      }
      mActivity.runOnUiThread(new PaymentButtonTask(serverId, charId));
    } else {
      ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.toastErrorNetwork));
    }
  }

  public static void callLogin(){
    callLogin(null, null);
  }

  public static void callLogin(String userName, String password){
    // logout(null) clears the stored token, user id and cookies without notifying the logout
    // listener, so each login starts from an empty local session.
    logout(null);
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      mActivity.runOnUiThread(new LoginRunnable(userName, password));
      return;
    }
    // Without network, a non-cancelable dialog offers retry through LoginClickListener with the
    // same credentials, or cancel through FinishClickListener.
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
    alertDialog.setMessage(mActivity.getString(R.string.errorConnect));
    alertDialog.setNegativeButton(mActivity.getString(R.string.retry), new LoginClickListener(userName, password));
    alertDialog.setPositiveButton(mActivity.getString(R.string.cancel), new FinishClickListener());
    alertDialog.setCancelable(false);
    alertDialog.show();
  }

  // Example: taps at 0 and 500 ms start one sign-out, and a tap at 900 ms starts another, because
  // the timer clears the guard at 800 ms even while a request is still running. Without network
  // only a toast is shown and no session is cleared.
  public static void callLogout() {
    if(isPendingLogout) {
      return;
    }
    isPendingLogout = true;
    Observable.timer(pendingTime, TimeUnit.MILLISECONDS)
      .subscribe(v -> isPendingLogout = false);
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      Observable.fromCallable(() -> {
        String url = ApiUrls.signOutUrl;
        LinkedHashMap<String, String> params = ApiUtils.buildAuthParams(mActivity);
        return ApiUtils.postForm(url, ApiUtils.signParams(params));
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnTerminate(() -> LoadingDialog.dismissLoading())
      .subscribe(
        json -> {
          // A status of 2 sends the logout through a token refresh with refreshResult 1; any other
          // reply or an error clears the local session and notifies the listener.
          if (json.optInt("status", -1) == 2) {
            isPendingLogout = false;
            vGetRefreshToken(1);
          } else {
            isPendingLogout = false;
            logout(onLogoutListener);
          }
        },
        err -> {
          isPendingLogout = false;
          logout(onLogoutListener);
        }
      );
    } else {
      ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.toastErrorNetwork));
    }
  }

  // Length in milliseconds of the pending-logout window; it is not final.
  static int pendingTime = 800;


  // Token and user id are overwritten with empty strings rather than removed, and the stored
  // refresh token is left untouched; a null listener makes the logout silent.
  private static void logout(PSDKEventListener.OnLogoutListener onLogoutListener){
    ApiUtils.putPref(mActivity, "ps_access_token", "");
    ApiUtils.putPref(mActivity, "ps_user_id", "");
    CookieManager.getInstance().removeAllCookie();
    if(onLogoutListener != null){
      onLogoutListener.onLogoutSuccessful();
    }
  }

  // Clears only the local session and makes no sign-out request.
  public static void logoutSession(){
    logout(onLogoutListener);
  }

  public static void callCapCha(String username, String name){
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      mActivity.runOnUiThread(new AccountRunnable(username, name));
    } else {
      ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.toastErrorNetwork));
    }
  }

  public static void callDelAcc(){
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      mActivity.runOnUiThread(new DeleteAccountRunnable());
    } else {
      ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.toastErrorNetwork));
    }
  }

  public static void callReviewAcc(){
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      mActivity.runOnUiThread(new ShowAccountDialogRunnable());
    } else {
      ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.toastErrorNetwork));
    }
  }


  private void repairPlayService(){
  }

  public static void setAppId(String appId) {
    // Sent as app_id in the push-token and refresh-token requests.
    SdkConfig.appId = appId;
  }

  // A static flag, so a second successful config parse does not start install tracking again.
  private static boolean isPerformTrackingInstall = false;
  private static void trackingInstall(){
    if(!isPerformTrackingInstall) {
      isPerformTrackingInstall = true;
      new Thread(new InstallTrackingTask()).start();
    }
  }

  public static void trackingEventCreateChar(String serverId, String serverName, String charId, String charName){
    // Each tracking call starts its own thread, so the order in which events are sent is not
    // fixed.
    new Thread(new CreateCharTask(serverId, serverName, charId, charName)).start();
  }

  public static void trackingEventLevelUp(String serverId, String serverName, String charId, String charName, String level){
    new Thread(new LevelUpTask( serverId, serverName, charId, charName, level)).start();
  }

  public static void trackingEventFinishTutorial(String serverId, String serverName){
    new Thread(new FinishTutorialTask( serverId, serverName)).start();
  }

  public static void trackingEventSelectChar(String serverId, String serverName, String charId, String charName, String level){
    new Thread(new SelectCharTracker( serverId, serverName, charId, charName, level)).start();
  }

  public static void trackingEventOpenPayment(String serverId, String serverName, String charId, String charName, String level){
    new Thread(new PaymentOpenTracker( serverId, serverName, charId, charName, level)).start();
  }

  public static void trackingEventWithData(String eventName, Bundle bundle){
    try{
      // Exceptions from Firebase are swallowed here, while trackingEvent lets them reach the
      // caller.
      PSApp.getFirebaseTracking().logEvent(eventName, bundle);
    }catch(Exception ignored){}
  }
  public static void trackingEvent(String eventName){
    PSApp.getFirebaseTracking().logEvent(eventName, null);
  }

  public static void recordException(Throwable t){
    try{
      // Each Crashlytics helper swallows exceptions, so reporting never interrupts the caller.
      PSApp.getFirebaseCrashlytics().recordException(t);
    }catch(Exception ignored){}
  }
  public static void crashlyticsLog(String message) {
    try{
      PSApp.getFirebaseCrashlytics().log(message);
    }catch(Exception ignored){}
  }
  public static void setCrashlyticsCustomKey(String key, String value){
    try{
      PSApp.getFirebaseCrashlytics().setCustomKey(key,value);
    }catch(Exception ignored){}
  }

  public static void setCrashlyticsUserId(String userId) {
    try{
      PSApp.getFirebaseCrashlytics().setUserId(userId);
    }catch(Exception ignored){}
  }

  public static void registerBroadCast(BroadcastReceiver receiver, IntentFilter filter) {
    try {
      mActivity.registerReceiver(receiver, filter);
      // The receiver is listed only after registerReceiver succeeded.
      listReceiver.add(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void unregistBroadcast(BroadcastReceiver messageReceiver) {
    listReceiver.remove(messageReceiver);
    // Unregistering a receiver that is not registered throws IllegalArgumentException, which
    // reaches the caller here.
    mActivity.unregisterReceiver(messageReceiver);
  }

  public void unregistAllBroadcast() {
    try {
      for (int i = 0; i < listReceiver.size(); i++) {
        mActivity.unregisterReceiver(listReceiver.get(i));
      }
      // The clear runs only after every unregister succeeded, and an exception leaves the list
      // unchanged.
      listReceiver.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onDestroy(){
    try {
      // Dismissing the web login dialog before the activity goes keeps its window from outliving
      // the activity.
      if(WebLoginDialog.webDialog != null && WebLoginDialog.webDialog.isShowing()) {
        WebLoginDialog.webDialog.dismiss();
      }
    } catch (Exception e) {
    }
    unregistAllBroadcast();
  }

  public void onPause() {
    if(sdkButton != null) {
      // The button is hidden rather than removed, so onResume can show it again at the same
      // position.
      sdkButton.setHidden(true);
    }
  }

  public void onResume() {
    if(sdkButton != null) {
      sdkButton.setHidden(false);
    }
  }


  // Only scalar values are copied as text. Example: app_id 12 becomes "12", while null values,
  // nested objects and arrays such as endpoint_overrides are dropped.
  private static Properties toConfigProperties(JSONObject json) throws JSONException {
    Properties props = new Properties();
    Iterator<String> it = json.keys();
    while (it.hasNext()) {
      String key = it.next();
      Object value = json.get(key);
      if (value != JSONObject.NULL && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
        props.setProperty(key, String.valueOf(value));
      }
    }
    return props;
  }

  // The first override with platform android (any case), an integer build_version equal to the
  // app's version code and a non-empty trimmed endpoint wins. Example: for build 105, an override
  // with build_version 105 and endpoint " B " yields "B"; a quoted "105" is a String and is
  // skipped.
  private static String resolveConfigEndpoint(JSONObject matchedConfig, long buildVersion) throws JSONException {
    // getString throws when endpoint is missing, and parseConfig then drops the whole config.
    String defaultEndpoint = matchedConfig.getString("endpoint");
    JSONArray overrides = matchedConfig.optJSONArray("endpoint_overrides");
    // A negative buildVersion, returned when the version cannot be read, always keeps the default
    // endpoint.
    if (overrides == null || buildVersion < 0) {
      return defaultEndpoint;
    }
    for (int i = 0; i < overrides.length(); i++) {
      JSONObject override = overrides.optJSONObject(i);
      if (override == null || !"android".equalsIgnoreCase(override.optString("platform", ""))) {
        continue;
      }
      Object overrideVersion = override.opt("build_version");
      if (!(overrideVersion instanceof Integer || overrideVersion instanceof Long)) {
        continue;
      }
      if (((Number) overrideVersion).longValue() != buildVersion) {
        continue;
      }
      Object overrideEndpoint = override.opt("endpoint");
      if (overrideEndpoint instanceof String) {
        String endpoint = ((String) overrideEndpoint).trim();
        if (!endpoint.isEmpty()) {
          return endpoint;
        }
      }
    }
    return defaultEndpoint;
  }

  private static long getAppBuildVersion() {
    try {
      PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
      // From API 28 the long version code also carries the major version in its high 32 bits;
      // older releases only have the int versionCode.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return packageInfo.getLongVersionCode();
      }
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w("PrivateSDK", "Unable to read app versionCode, using default endpoint", e);
      return -1;
    }
  }
}
