/*
 * Runs local integrity checks on the running app and packs the outcome into a Result and into
 * request headers. evaluate calls five checks in a fixed order: signing digest, declared
 * Application class, hook traces, debugger state and root files. It appends a reason code for each
 * failed check and logs the joined codes when any exist. buildSecurityHeaders turns a Result into
 * "1"/"0" flags plus the comma-joined reasons. The signature and entry checks turn any error into
 * false (invalid), while a failed maps read counts as nothing found.
 */
package security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 提供应用安全基础检测：签名、入口、Hook 框架、调试器与 Root 环境。
 */
public final class SecurityGuard {
    /**
     * The constructor is private, so checks always go through this single instance.
     */
    public static final SecurityGuard INSTANCE = new SecurityGuard();

    public final static class Result {
        private final boolean signatureValid;
        private final boolean applicationValid;
        private final boolean hookDetected;
        private final boolean rootDetected;
        private final boolean debuggerAttached;
        /**
         * Holds the reason codes in the order evaluate added them. Both equals and hashCode
         * include this list, so two results with the same flags but differently ordered reasons
         * are not equal.
         */
        private final List reasons;

        public Result(boolean signatureValid, boolean applicationValid, boolean hookDetected, boolean rootDetected, boolean debuggerAttached, List reasons) {
            this.signatureValid = signatureValid;
            this.applicationValid = applicationValid;
            this.hookDetected = hookDetected;
            this.rootDetected = rootDetected;
            this.debuggerAttached = debuggerAttached;
            this.reasons = reasons;
        }

        public final boolean getApplicationValid() {
            return applicationValid;
        }

        public final boolean isRisky() {
            // Returns true if the signature or entry check failed, a hook was found or a debugger
            // is attached. rootDetected is not an input here, so a rooted device alone yields
            // false.
            if (signatureValid && applicationValid && !hookDetected && !debuggerAttached) return false;
            return true;
        }

        public final boolean isDebuggerAttached() {
            return debuggerAttached;
        }

        public final boolean isHookDetected() {
            return hookDetected;
        }

        public final List getReasons() {
            return reasons;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Result)) {
                return false;
            }
            Result other = (Result) o;
            if (signatureValid != other.signatureValid) {
                return false;
            }
            if (applicationValid != other.applicationValid) {
                return false;
            }
            if (hookDetected != other.hookDetected) {
                return false;
            }
            if (rootDetected != other.rootDetected) {
                return false;
            }
            if (debuggerAttached != other.debuggerAttached) {
                return false;
            }
            if (!Objects.equals(reasons, other.reasons)) {
                return false;
            }
            return true;
        }

        public final boolean isRootDetected() {
            return rootDetected;
        }

        public final boolean isSignatureValid() {
            return signatureValid;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination over the five flags and then the reasons list,
            // covering the same fields that equals compares.
            return ((((Boolean.hashCode(signatureValid) * 31 + Boolean.hashCode(applicationValid)) * 31
                    + Boolean.hashCode(hookDetected)) * 31 + Boolean.hashCode(rootDetected)) * 31
                    + Boolean.hashCode(debuggerAttached)) * 31 + reasons.hashCode();
        }

        @Override
        public String toString() {
            return "Result(signatureValid=" + signatureValid + ", applicationValid=" + applicationValid
                    + ", hookDetected=" + hookDetected + ", rootDetected=" + rootDetected + ", debuggerAttached="
                    + debuggerAttached + ", reasons=" + reasons + ")";
        }
    }

    private SecurityGuard() {}

    private String toFlag(boolean value) {
        // Header values use the strings "1" and "0" rather than true/false.
        if (value) {
            return "1";
        } else {
            return "0";
        }
    }

    public static final HashMap buildSecurityHeaders(Result result) {
        HashMap headers = new HashMap();
        // A null result still produces a map, holding only the checked flag set to "0", so callers
        // never receive null.
        if (result == null) {
            headers.put("x-app-security-checked", "0");
            return headers;
        } else {
            headers.put("x-app-security-checked", "1");
            SecurityGuard guard = SecurityGuard.INSTANCE;
            headers.put("x-app-signature-valid", guard.toFlag(result.isSignatureValid()));
            headers.put("x-app-entry-valid", guard.toFlag(result.getApplicationValid()));
            headers.put("x-app-hook-detected", guard.toFlag(result.isHookDetected()));
            headers.put("x-app-root-detected", guard.toFlag(result.isRootDetected()));
            headers.put("x-app-debugger-attached", guard.toFlag(result.isDebuggerAttached()));
            // An all-clear result joins to an empty string; a hook plus a debugger gives
            // "hook_framework,debugger_attached".
            headers.put("x-app-security-risk", TextUtils.join(",", result.getReasons()));
            return headers;
        }
    }

    // 读取签名证书摘要，兼容 API 28 以下与新版本签名历史结构
    private List readSigningDigests(Context context) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo == null) return Collections.emptyList();
            // On API 28 and later, several signers means the current APK signers are used. A
            // single signer means the rotation history is used, so a digest from any certificate
            // in that lineage can match.
            if (signingInfo.hasMultipleSigners()) {
                signatures = signingInfo.getApkContentsSigners();
            } else {
                signatures = signingInfo.getSigningCertificateHistory();
            }
        } else {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
            if (signatures == null) return Collections.emptyList();
        }
        List digests = new ArrayList(signatures.length);
        for (int index = 0; index < signatures.length; index++) {
            Signature signature = signatures[index];
            // A fresh instance per signature keeps each hash separate. SHA-256 yields 32 bytes,
            // which become 64 hex characters.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(signature.toByteArray());
            // 摘要转为大写十六进制字符串
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(toHex(b));
            }
            digests.add(hex.toString());
        }
        return digests;
    }

    private static CharSequence toHex(byte b) {
        // %02X pads each byte to two uppercase digits, so 0x0A becomes "0A" and never "A".
        String format = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
        return format;
    }

    private boolean isClassPresent(String name) {
        try {
            // Passing false for initialize loads the class without running its static
            // initializers. Any Throwable, including ClassNotFoundException or a linkage error,
            // counts as absent.
            Class.forName(name, false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Throwable error) {
            return false;
        }
    }

    // 扫描内存映射，检测 Frida/Xposed 等注入痕迹
    private boolean scanProcMaps() {
        boolean found = false;
        try {
            // Each line of this file describes one memory mapping of the current process, usually
            // with the path of the mapped file, so a loaded library shows up by name.
            File maps = new File("/proc/self/maps");
            InputStreamReader mapsReader = new InputStreamReader(new FileInputStream(maps), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(mapsReader, 8192);
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    Locale locale = Locale.US;
                    // Lowercasing with Locale.US makes the match case-insensitive whatever the
                    // device locale is.
                    String lower = line.toLowerCase(locale);
                    if (lower.contains("frida")) {
                        found = true;
                    } else if (lower.contains("xposed")) {
                        found = true;
                    } else if (lower.contains("lsposed")) {
                        found = true;
                    } else if (lower.contains("substrate")) {
                        found = true;
                    }
                    // Reading stops at the first matching line.
                    if(found) break;
                }
            } catch (Throwable error) {
                // The reader is closed before rethrowing, and any close failure is attached as
                // suppressed, as try-with-resources would do. The outer catch then turns the error
                // into false.
                try {
                    bufferedReader.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            bufferedReader.close();
            return found;
        } catch (Throwable error) {
            // Any failure opening or reading the maps file reports no injection found.
            return false;
        }
    }

    // 校验 Application 类名是否为预期入口
    private boolean checkApplicationEntry(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            String expected = "com.alvevel.yueduying.app.AppContext";
            // An exact string comparison. Objects.equals tolerates a null className, which simply
            // fails the match.
            return Objects.equals(applicationInfo.className, expected);
        } catch (Throwable error) {
            Log.w("AppSecurityGuard", "application entry check failed", error);
            return false;
        }
    }

    // 判断是否已连接或正在等待调试器
    private boolean isDebuggerAttached() {
        // waitingForDebugger also covers the window in which the process is paused for a debugger
        // that has not attached yet.
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    // 检测常见 Hook 框架残留痕迹
    private boolean detectHookFramework() {
        String[] signatures = new String[]{
                "de.robv.android.xposed.XposedBridge",
                "de.robv.android.xposed.XposedHelpers",
                "org.lsposed.lspd.nativebridge.NativeAPI",
                "com.saurik.substrate.MS$2",
                "re.frida.server.Frida",
                "com.android.internal.os.ZygoteInit"
        };
        for (String name : signatures) {
            if (INSTANCE.isClassPresent(name) && !Objects.equals(name, "com.android.internal.os.ZygoteInit")) {
                return true;
            }
        }
        // The current thread's stack is checked next, so a matching class in the call chain that
        // reached this method is caught even when the class lookup found nothing.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            Locale locale = Locale.US;
            String lower = className.toLowerCase(locale);
            if (lower.contains("xposed")
                    || lower.contains("lsposed")
                    || lower.contains("substrate")
                    || lower.contains("frida")) {
                return true;
            }
        }
        // The maps scan runs only when both the class check and the stack check found nothing,
        // since each earlier match returns immediately.
        return scanProcMaps();
    }

    // 识别 Root 相关文件
    private boolean detectRootBinaries() {
        String[] paths = new String[]{
                "/system/bin/su",
                "/system/xbin/su",
                "/sbin/su",
                "/su/bin/su",
                "/system/app/Superuser.apk",
                "/system/bin/magisk",
                "/sbin/magisk"
        };
        for (String path : paths) {
            // Only existence is tested; the first path found returns true without checking the
            // rest.
            if (new File(path).exists()) return true;
        }
        return false;
    }

    // 签名核对，确认当前安装包来源可信
    private boolean verifySignature(Context context) {
        try {
            List digests = readSigningDigests(context);
            // An empty list, such as when no signing info is returned, counts as a mismatch.
            if (digests != null && digests.isEmpty()) return false;
            Iterator iterator = digests.iterator();
            while(iterator.hasNext()) {
                String digest = (String)iterator.next();
                // Case-insensitive comparison against one expected digest; a single matching
                // certificate anywhere in the list is enough.
                if(digest.equalsIgnoreCase("4B4B6E1097EAC9522D04BC31C76F9D734AA2733B773A0EB51225CF0450D35225")) return true;
            }
            return false;
        } catch (Throwable error) {
            // Any lookup or hashing error is logged and treated the same as a mismatch.
            Log.w("AppSecurityGuard", "signature check failed", error);
            return false;
        }
    }

    public final Result evaluate(Context context) {
        // Each of the five checks runs whatever the earlier ones returned, so reasons can hold
        // several codes. An invalid signature plus a debugger gives signature_mismatch then
        // debugger_attached.
        List reasons = new ArrayList();
        boolean signatureValid = verifySignature(context);
        if (!signatureValid) reasons.add("signature_mismatch");
        boolean applicationValid = checkApplicationEntry(context);
        if (!applicationValid) reasons.add("application_entry_mismatch");
        boolean hookDetected = detectHookFramework();
        if (hookDetected) reasons.add("hook_framework");
        boolean debuggerAttached = isDebuggerAttached();
        if (debuggerAttached) reasons.add("debugger_attached");
        boolean rootDetected = detectRootBinaries();
        if (rootDetected) reasons.add("root_environment");
        Result result = new Result(signatureValid, applicationValid, hookDetected, rootDetected, debuggerAttached, reasons);
        if (!result.getReasons().isEmpty()) {
            Log.w("AppSecurityGuard", "security risk: " + TextUtils.join(",", result.getReasons()));
        }
        return result;
    }
}
