/*
 * Loads text configuration bundled with the app, returning null when it is missing or unreadable.
 * getMetaConfig opens the installed APK as a zip and takes the first entry under the given
 * META-INF name. It reads that entry as UTF-8 and then URL-decodes it. getConfigContent reads a
 * named asset as UTF-8 text. Both methods depend on AppUtils.getContext() already holding a
 * context, and both log failures instead of throwing.
 */
package com.rallabex.sdk.base.config;

import android.content.pm.ApplicationInfo;

import com.rallabex.sdk.base.utils.AppUtils;
import com.rallabex.sdk.base.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaConfig {

    /**
     * 获取META-INF
     * @param metaFileName 相关打包文件名字
     * @return 相关打包信息
     */
    public static String getMetaConfig(String metaFileName) {
        LogUtil.e("获取meta文件夹下的相关文件");
        InputStream is = null;
        ZipFile zipfile = null;
        String responseJson = null;
        try {
            // This is a prefix match, so "META-INF/abc" would also select an entry named
            // "META-INF/abc.json" if that entry comes first.
            String path = "META-INF/"+ metaFileName;
            LogUtil.e("获取META-INF");
            // sourceDir is the path of the installed APK, which can be read as an ordinary zip
            // file.
            ApplicationInfo appinfo = AppUtils.getContext().getApplicationInfo();
            //apk包的文件路径
            String resPath = appinfo.sourceDir;
            zipfile = new ZipFile(resPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Entries are checked in zip order, so only the first entry that matches the
                // prefix is read.
                if(!entryName.startsWith(path)){
                    continue;
                }
                is = zipfile.getInputStream(entry);
                byte[] buf = new byte[1024];
                int len;
                ByteArrayOutputStream config = new ByteArrayOutputStream();
                while ((len = is.read(buf)) != -1){
                    //处理读取的数据
                    config.write(buf, 0, len);
                }
                is.close();
                LogUtil.e("获取META-INF config： "+config.toString("UTF-8"));
                // URL decoding turns '+' into spaces and %xx into bytes. A malformed escape throws
                // an exception, which is caught below, so the method returns null.
                responseJson= URLDecoder.decode(config.toString("UTF-8"), "UTF-8");
                LogUtil.e("获取META-INF： "+responseJson);
                // 只读取第一个匹配的文件
                break;
            }
            zipfile.close();
        } catch (Exception e) {
            LogUtil.e("MetaConfig date error: " + e.getMessage());
        } finally {
            try {
                if(zipfile != null){
                    zipfile.close();
                }
                if(is != null){
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.e("MetaConfig date IOError: " + e.getMessage());
            }
        }
        // This stays null when no entry matches or when any step fails.
        return responseJson;
    }

    /**
     * 获取文件内容
     * @param configName 文件名字
     * @return 文件内容
     */
    public static String getConfigContent(String configName){
        InputStream is = null;
        try {
            is = AppUtils.getContext().getAssets().open(configName);
            byte[] buf = new byte[1024];
            int len;
            ByteArrayOutputStream config = new ByteArrayOutputStream();
            while ((len = is.read(buf)) != -1){
                //处理读取的数据
                config.write(buf, 0, len);
            }
            is.close();
            return config.toString("UTF-8");
        } catch (Exception e) {
            // A missing asset and a read error both end up here, so the caller receives null.
            LogUtil.e(configName + " file dismiss or not exit！");
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
