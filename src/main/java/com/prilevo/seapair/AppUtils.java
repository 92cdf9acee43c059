/*
 * Static helpers that work through the shared AppState.activity to show toasts, open other apps,
 * store pages, links and mail composers, share text, and report device and app facts such as
 * identifiers, the signing-certificate digest, locale, model and network type. Methods that take
 * JSON first deserialize it with Gson into DownloadInfo or Option, then post the intent work to
 * the UI thread. The identifier lookups poll with sleeps and block the calling thread for up to
 * several seconds. Most methods read AppState.activity, so it must be set before they are called.
 */
package com.prilevo.seapair;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

import app.download.DownloadInfo;
import app.download.Option;
import app.state.AppState;
import strings.StringDecoder;
import app.util.DeviceUtils;
import app.util.NetworkUtil;
import app.util.RootDetector;

public class AppUtils {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * The toast is built inside a Runnable posted with runOnUiThread, so any thread may call this;
     * Toast needs a looper thread.
     */
    public static void showToast(final String msg) {
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppState.activity, msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gson parsing runs on the calling thread, and the intent choice runs later on the UI thread.
     * getPath is used as a package name. For other packages, an installed app's launch intent
     * wins. Without one, an empty URL falls back to the store intent and any other URL is opened
     * with a view intent. Every exception in the Runnable is swallowed, so a malformed URL or a
     * missing handler just does nothing.
     */
    public static void launchAppFromJson(String json) {
        final DownloadInfo info = AppState.gson.fromJson(json, DownloadInfo.class);

        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // 检测是否为当前应用
                    boolean isSelfApp = TextUtils.equals(info.getPath(), AppState.activity.getPackageName());

                    if (isSelfApp) {
                        // 如果是当前应用，直接使用 URL 跳转（不查本地包管理器）

                        if (TextUtils.isEmpty(info.getUrl())) {
                            // URL 为空：跳转商店
                            Intent intent = NetworkUtil.buildMarketIntent(AppState.activity, info.getPath(), false);
                            // buildMarketIntent can return null, and then nothing is opened and no
                            // error is shown.
                            if (intent != null) {
                                AppState.activity.startActivity(intent);
                            }
                        } else {
                            // URL 不为空：打开外部链接
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppState.activity.startActivity(intent);
                        }
                    } else {
                        // 1. 尝试启动本地应用
                        Intent launchIntent = AppState.activity.getPackageManager().getLaunchIntentForPackage(info.getPath());

                        if (launchIntent != null) {
                            // 启动成功，退出方法
                            AppState.activity.startActivity(launchIntent);
                            return;
                        }

                        // 2. 本地未安装，根据 URL 判断

                        if (TextUtils.isEmpty(info.getUrl())) {
                            // 2.1 URL 为空：跳转商店
                            Intent intent = NetworkUtil.buildMarketIntent(AppState.activity, info.getPath(), false);
                            if (intent != null) {
                                AppState.activity.startActivity(intent);
                            }
                        } else {
                            // 2.2 URL 不为空：打开外部链接
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppState.activity.startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    // 异常处理，静默失败，避免闪退
                }
            }
        });
    }

    /**
     * 判断设备是否已 root
     *
     * @return true 已 root，false 未 root
     */
    public static boolean isRoot() {
        return RootDetector.isDeviceRooted();
    }

    /**
     * 判断当前是否处于VPN状态
     *
     * @return true VPN状态，false 非VPN状态
     */
    public static boolean isVPN() {
        return DeviceUtils.isVPN();
    }

    /**
     * 判断当前是否设置了代理
     *
     * @return true 已配置代理，false 未配置
     */
    public static boolean isProxy() {
        return DeviceUtils.isProxy();
    }

    /**
     * Device ID 获取
     * @return String
     */
    public static String getDeviceId() {

        // Sources are tried in a fixed order: the polled Adjust ADID, then the stored value read
        // by pollIdfa, then the secure Android ID. Each poll can wait 30 × 100 ms, so the worst
        // case blocks about 6 seconds before the Android ID is reached.
        String adjustId = pollAdjustAdid();
        if (!TextUtils.isEmpty(adjustId)) {
            return adjustId;
        }

        String idfa = pollIdfa();
        if (!TextUtils.isEmpty(idfa)) {
            return idfa;
        }

        return getSecureAndroidId();
    }

    public static String pollIdfa() {
        // Up to 30 reads spaced 100 ms apart, about 3 seconds in total. On interrupt it stops
        // waiting and returns a single final read. If every read is empty, it returns "".
        for (int i = 0; i < 30; i++) {
            try {
                String result = getStoredIdfa();
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }

                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return getStoredIdfa();
            }
        }

        return "";
    }

    /**
     * The ADID comes from the blocking poll and may be "". Both values go under fixed keys. Any
     * exception, including JSONException from put, makes the method return null, so callers must
     * handle null.
     */
    public static String buildDeviceJson() {
        try {
            String adid = pollAdjustAdid();

            String androidId = getAndroidId();
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), adid);
            json.put(StringDecoder.decode(new byte[]{}, ""), androidId);

            return json.toString();

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    

    /**
     * Same polling pattern as pollIdfa, reading Adjust.getAdid. That value stays empty until the
     * Adjust SDK has obtained an ADID, so early calls can use the full 3 seconds.
     */
    public static String pollAdjustAdid() {
        for (int i = 0; i < 30; i++) {
            try {
                String result = Adjust.getAdid();
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }

                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }
        }

        return "";
    }

    /**
     * Android ID 获取
     *
     * @return 设备的ANDROID ID
     */
    public static String getAndroidId() {
        return getSecureAndroidId();
    }

    /**
     * Reads a Settings.Secure entry through the activity's content resolver. An empty result and
     * any thrown exception, such as a null activity, both yield a fixed fallback string in place
     * of the lookup value.
     */
    public static String getSecureAndroidId() {
        try {
            String result = Settings.Secure.getString(AppState.activity.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(result)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return result;
        } catch (Exception e){
            return StringDecoder.decode(new byte[]{}, "");
        }
    }


    /**
     * Uses App.instance rather than the activity. The default "" is what pollIdfa treats as "not
     * available yet".
     */
    private static String getStoredIdfa() {
        return DeviceUtils.getByKey(App.instance, StringDecoder.decode(new byte[]{}, ""),
                "");
    }

    /**
     * 获取设备 UTDID
     * @return
     */
    public static String getUtdid() {
        return UTDevice.getUtdid(AppState.activity);
    }

    /**
     * 获取签名 hash
     * @return
     */
    public static String getSignatureHash() {
        // Takes the first signing certificate from PackageInfo, parses it as an X.509 certificate,
        // digests its encoded bytes and Base64-encodes the digest without line wrapping. It
        // returns "" when there is no activity and null when the digest algorithm or certificate
        // encoding fails.
        Context context = AppState.activity;
        if (context == null) {
            return "";
        }
        PackageManager mPackageManager = context.getPackageManager();
        String mPackageName = context.getPackageName();

        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(mPackageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature signature = mPackageInfo.signatures[0];

        byte[] signatureBytes = signature.toByteArray();

        // get public certificate
        ByteArrayInputStream is = new ByteArrayInputStream(signatureBytes);
        CertificateFactory cf = null;
        X509Certificate c = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            c = (X509Certificate) cf.generateCertificate(is);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            return Base64.encodeToString(md.digest(c.getEncoded()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取版本名称
     * @return String
     */
    public static String getVersionName() {
        // Returns a fixed decoded constant. It is not read from PackageInfo, unlike the
        // versionName used in sendFeedbackEmail.
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * 获取应用所运行的安卓系统平台
     *
     * @return 应用所运行的安卓系统平台
     */
    public static int getSdkVersion() {

        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取app当前语言
     * @return String
     */
    public static String getLocale() {
        // Locale.toString gives the language_COUNTRY form, for example "en_US", or just "en" when
        // there is no country.
        return AppState.activity.getResources().getConfiguration().locale.toString();
    }

    /**
     * 获取机型厂商
     * @return String
     */
    public static String getManufacturer() {
        return DeviceUtils.removeNonAscii(Build.MANUFACTURER);
    }

    /**
     * 获取机型名
     * @return String
     */
    public static String getModel() {
        return DeviceUtils.removeNonAscii(Build.MODEL);
    }

    /**
     * 获取网络
     * @return String
     */
    public static String getNetworkType() {
        return DeviceUtils.getNetString(AppState.activity);
    }

    /**
     * 获取是否为调试环境
     * @return boolean
     */
    public static boolean isDebug() {
        // When isEnabled reports true, this returns false without consulting isMatchingFlag.
        // Otherwise the result mirrors isMatchingFlag.
        if (AppUtils.isEnabled()) {
            return false;
        } else {
            if (AppUtils.isMatchingFlag()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isMatchingFlag() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 把json解析给option，先分享 option.key，失败时把 option.value 复制到剪贴板并分享
     * @param json
     */
    public static void share(final String json) {
        final Option option = new Gson().fromJson(json, Option.class);
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // check share success or not before other process, to do fallback
                boolean success = ShareUtils.share(AppState.activity,
                        StringDecoder.decode(new byte[]{}, ""), option.key);
                // Only a false return from the first share triggers the fallback. The fallback
                // works on option.value, not option.key, and passes a null title.
                if (!success) {
                    ShareUtils.copyToClipboard(AppState.activity, option.value,
                            StringDecoder.decode(new byte[]{}, ""));
                    ShareUtils.share(AppState.activity, null, option.value);
                }
            }
        });
    }

    /**
     * buildMarketIntent decides whether the link is a store target. When it returns null, a fixed
     * prefix is prepended to the link and the result is opened as a view intent. Exceptions such
     * as ActivityNotFoundException are swallowed.
     */
    public static void openLink(String link) {
        // 检测目标类型
        try {
            Intent intent = NetworkUtil.buildMarketIntent(AppState.activity, link, false);

            if (intent != null) {
                // 商店链接处理
                AppState.activity.startActivity(intent);
            } else {
                // 普通网页处理
                Intent viewIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                        Uri.parse(StringDecoder.decode(new byte[]{}, "") + link));
                AppState.activity.startActivity(viewIntent);
            }
        } catch (Exception e) {
            // 异常静默处理
        }
    }

    /**
     * The subject is the app name plus the installed versionName, e.g. "MyApp 1.2.0". If the
     * package lookup fails, the version part stays "", giving "MyApp ". The body starts with
     * message and a blank line. Optional feedback follows only when it is non-empty, then the
     * invite code, maker and model, OS release, package name, version and locale, each behind a
     * fixed label. Recipient, subject and body are each URI-encoded into the mail URI.
     */
    public static void sendFeedbackEmail(Context context,
                                         String recipient,
                                         int subjectId,
                                         String message,
                                         String inviteCode,
                                         String userFeedback) {
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appName = context.getString(R.string.app_name);
        String subject = appName + " " + appVersion;

        // 拼接邮件正文：反馈内容与设备信息
        String etMessage = message+"\n\n";

        if (!TextUtils.isEmpty(userFeedback)) {
            etMessage += StringDecoder.decode(new byte[]{}, "") + userFeedback;
        }

        etMessage += StringDecoder.decode(new byte[]{}, "") + inviteCode;

        etMessage += StringDecoder.decode(new byte[]{}, "") + android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL;
        etMessage += StringDecoder.decode(new byte[]{}, "") + android.os.Build.VERSION.RELEASE;
        etMessage += StringDecoder.decode(new byte[]{}, "") + context.getPackageName();
        etMessage += StringDecoder.decode(new byte[]{}, "") + appVersion;
        etMessage += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();
        etMessage += "\n\n";


        Intent mailIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));

        mailIntent.setData(
                Uri.parse(StringDecoder.decode(new byte[]{}, "") + Uri.encode(recipient)
                        + StringDecoder.decode(new byte[]{}, "") + Uri.encode(subject) +
                        StringDecoder.decode(new byte[]{}, "") + Uri.encode(etMessage)));

        // Checking resolveActivity first avoids ActivityNotFoundException when no mail handler
        // exists; a toast is shown in that case instead.
        if (mailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(mailIntent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制文本到剪贴板
     * @param text
     * @param toastText
     */
    public static void copyToClipboard(String text, String toastText) {

        ShareUtils.copyToClipboard(AppState.activity, text, toastText);
    }

    /**
     * 打开一个网页
     * @param pageLink
     */
    public static void openUrl(String pageLink) {
        // Unlike openLink, this has no try/catch and does not hop to the UI thread. A URL with no
        // handling activity throws to the caller.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(pageLink));
        AppState.activity.startActivity(intent);
    }

    /**
     * 检查app是否安装
     * @param packageName
     */
    public static Boolean isAppInstalled(String packageName) {
        // Returns a boxed Boolean straight from DeviceUtils.checkAppInstalled.
        return DeviceUtils.checkAppInstalled(AppState.activity, packageName);
    }

    /**
     * 直接打开app
     * @param packageName
     */
    public static void openApp(final String packageName) {
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The DeviceUtils call runs inside runOnUiThread, so callers may be on any thread.
                DeviceUtils.openApp(AppState.activity, packageName);
            }
        });
    }

    /**
     * A constant true, which makes isDebug return false.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * These values are hard-coded literals, not read from PackageInfo or the device.
     */
    public static int getVersionCode() {
        return 4;
    }

    public static String getChannel() {
        return "";
    }

    public static String getOsVersion() {
        return "";
    }
}
