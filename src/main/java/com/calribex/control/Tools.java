/*
 * Static helpers for the app: MD5 hex strings of UTF-8 text, reading a bundled text asset, a click
 * debounce, naming and installing a downloaded APK, URL checks, dp-to-pixel and screen-size
 * lookups, reading a channel tag from the installed APK, and reading the Wi-Fi MAC address. The
 * only mutable shared state is lastClickTime, which only isFastClick reads and writes. The other
 * methods are independent and keep no state between calls.
 */
package com.calribex.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Tools {

    private static final String TAG = "Tools";
    private static long lastClickTime  = 0;

    public String getPaySign(){
        return null;
    }

    /**
     * 返回md5加密后内容
     */
    public static String getMD5Str(String hexstr) {
        MessageDigest sd = null;
        try {
            // If MD5 is unavailable the process exits here, so sd is never null when digest is
            // called below.
            sd = MessageDigest.getInstance("MD5");
            sd.reset();
            sd.update(hexstr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException ex) {
            XmwLog.i("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte b[] = sd.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        // Masking with 0xFF turns each byte into 0–255 with no sign extension. Values under 16
        // give a single hex digit, so a "0" is prepended; for example, 0x0A becomes "0a". The
        // result is 32 lowercase hex characters.
        for (int i = 0; i < b.length; i++) {
            // 单个十六进制位时补前导0
            if (Integer.toHexString(0xFF & b[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & b[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & b[i]));
        }
        return md5StrBuff.toString();
    }

    /**
     * Produces the same hex as getMD5Str, but lets the exceptions reach the caller instead of
     * handling them here.
     */
    public static String EncodeMD5Hex(String hexstr) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(hexstr.getBytes("UTF-8"));
        byte[] byte1 = md.digest();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < byte1.length; i++) {
            // Each byte is split into its high and low nibbles, and forDigit always gives one
            // lowercase digit per nibble, so no padding is needed. For example, byte 0xA5 gives 10
            // then 5, which is "a5".
            buffer.append(Character.forDigit((byte1[i] & 0xF0) >> 4, 16))
                    .append(Character.forDigit(byte1[i] & 0xF, 16));
        }
        return buffer.toString();
    }

    /**
     * Reads the whole agent.bin asset into a buffer sized by available() and decodes it as UTF-8.
     * Any IOException returns an empty string.
     */
    public static String ReadAssets(Context context, int irsta) {
        try {
            InputStream in = null;
            in = context.getAssets().open("agent.bin");

            int length;
            length = in.available();
            byte[] data = new byte[length];

            in.read(data);
            in.close();
            return new String(data, "UTF-8");

        } catch (IOException e) {
            return "";
        }
    }


    /**
     * 防止按键快速点击
     **/
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        Log.i(TAG,"isFastClick---->"+(time - lastClickTime));
        // Only calls that are accepted move lastClickTime, so a burst of calls is measured from
        // its first call. For example, with the last stamp at 1000, a call at 1300 returns true
        // and leaves the stamp at 1000, and a call at 1600 returns false and sets the stamp to
        // 1600.
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getApkName(String saveUrl) {
        String[] nameString;
        String apkName = "";
        if (!saveUrl.isEmpty()) {
            nameString = saveUrl.split("/");
            apkName = nameString[nameString.length - 1];
        } else {
            apkName = "xmwupdata.apk";
        }
        return apkName;
    }

    public static void installApk(Context context,String savepath, String apkname) {
        File sdkFile = new File(savepath,apkname);
        XmwLog.i("sSavepath:"+savepath+"  apkname:"+apkname+" sdkname:"+sdkFile.toString());

        // If the file is missing, nothing is launched and the caller gets no signal.
        if (!sdkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the installer from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                Uri.parse("file://" + sdkFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean matchesUrl(CharSequence charSequence) {
        boolean rgx = true;
        try {
            // Any exception raised while matching, such as one from null input, is reported as
            // false.
            rgx = Patterns.WEB_URL.matcher(charSequence).matches();
        } catch (Exception e) {
            rgx = false;
        }
        return rgx;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Density is pixels per dp, and adding 0.5 before truncating rounds to the nearest pixel.
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWidthPx(Context context){
       return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取渠道商ID
     * @param ctx 此处习惯性的设置为activity，实际上context就可以
     * @return 如果没有获取成功，那么返回值为空
     */
    public static String getChannelFromApk(Context ctx, String channelPrefix){
        //从apk包中获取
        String channel = "";
        String fileName = ctx.getApplicationInfo().sourceDir;
        String channelPrefix1 = "META-INF/" + channelPrefix;
        ZipFile zipfile = null;
        // Opens the installed APK as a zip and keeps the first entry whose name starts with
        // "META-INF/" plus the prefix. I/O errors leave channel as "".
        try {
            zipfile = new ZipFile(fileName);

            Enumeration<?> entries = zipfile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(channelPrefix1)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The result is everything after the first "#". For example, "META-INF/chan#1001" splits
        // into two parts, and substring(14) gives "1001". A name with no "#", a name ending in
        // "#", or no matching entry returns "".
        String[] chs = channel.split("#");
        if(chs == null || chs.length < 2) {
            return "";
        } else {
            return channel.substring(chs[0].length() + 1);
        }
    }

    public static String getMac(){
        long time = System.currentTimeMillis();

        String line = "";
        String mac = null;
        try
        {
            // Reads the wlan0 address through a shell cat and keeps only the first line of output,
            // trimmed.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // 只取第一行输出
            for (; null != line;) {
                line = input.readLine();
                if(line != null)
                {
                    mac = line.trim();
                    break;
                }
            }
            input.close();
            pp.destroy();

        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // No output, an IOException, or a blank line all produce "cantget" instead of null.
        if(mac == null) mac = "cantget";
        else if(mac.equalsIgnoreCase("")) mac = "cantget";
        return mac;
    }

}
