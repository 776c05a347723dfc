/*
 * Wraps the app's private storage for string files and SharedPreferences, resolving everything
 * through the Context given to the constructor. Text is written and read as bytes in the platform
 * default charset. save and saveToSDCard both write into the app files directory, while
 * readFromSDCard falls back to the external storage root when the file is absent there. The
 * preference helpers store typed values, read them back, and delete a whole named preference file.
 */
package com.calribex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class FileService {

    private Context context;

    public FileService(Context context){
        this.context = context;
    }

    /**
     * 向本地文件写数据
     * @param filename 文件名称
     * @param content 待写内容
     * @throws IOException
     */
    public void save(String filename , String content) throws IOException
    {
        //此方法有两个参数，第一个参数为文件名称，不能包含路径分隔符“/”
        //如果文件不存在，Android会自动创建它
        //第二个参数是文件的操作模式，有MODE_PRIVATE、MODE_APPEND、MODE_WORLD_READABLE和MODE_WORLD_WRITEABLE。
        //其中MODE_PRIVATE表示私有的、覆盖原内容，MODE_APPEND表示在原文件后面追加内容
        FileOutputStream fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
        // The stream is closed in finally so a failed write still releases it, while the
        // IOException still propagates to the caller.
        try {
            fileOutputStream.write(content.getBytes());
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * 存数据到应用私有目录（SDCard上的文件其他应用可读）
     */
    public void saveToSDCard(String filename,String content) {
        // The file goes to getFilesDir(), not external storage; errors are printed and swallowed,
        // so the caller cannot tell whether the write succeeded.
        File file = new File(context.getFilesDir(), filename);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(content.getBytes());
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 读数据从应用私有目录，没有时读旧版本存在SDCard的文件
     */
    public String readFromSDCard(String filename) {
        File file = new File(context.getFilesDir(), filename);
        // Lookup order is the private files directory first, then the external storage root under
        // the same name; null is returned if neither exists.
        if(!file.exists()){
            file = new File(Environment.getExternalStorageDirectory(), filename);
        }
        if(!file.exists()){
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int len = 0;
            // Reads in 1024-byte chunks, so a 2500-byte file takes three reads (1024, 1024, 452)
            // before read returns -1.
            byte[] buffer = new byte[1024];
            while ( (len = fileInputStream.read(buffer)) != -1){
                arrayOutputStream.write(buffer, 0, len);
            }
            byte[] data = arrayOutputStream.toByteArray();
            arrayOutputStream.close();
            fileInputStream.close();
            if(data == null){
                return null;
            }
            return new String(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an I/O error, so a null result means either no file was found or the
        // read failed.
        return null;
    }

    /**
     * 保存参数到SharePreference文件中
     */
    public boolean saveSharePreference(String filename,Map<String, Object> params) {
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Iterator<Entry<String, Object>> iterator = params.entrySet().iterator();
        while(iterator.hasNext()){
            Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();

            // Only Boolean, Integer, Float, Long and String values are stored; any other type,
            // including null and Double, is skipped without notice.
            if(value instanceof Boolean){
                editor.putBoolean(key, (Boolean)value);
            }
            else if(value instanceof Integer){
                editor.putInt(key, (Integer)value);
            }
            else if(value instanceof Float){
                editor.putFloat(key, (Float)value);
            }
            else if(value instanceof Long){
                editor.putLong(key, (Long)value);
            }
            else if(value instanceof String){
                editor.putString(key, (String)value);
            }
            else{
                continue;
            }
        }
        // commit writes all accepted entries together and returns false if persisting fails; keys
        // already in the file but absent from params are kept.
        return editor.commit();
    }

    /**
     * 从sp中获取键值对
     */
    public Map<String, ?> getSharePreference(String filename){
        SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Returns every stored key with its typed value; a filename with no saved preferences
        // yields an empty map.
        return sp.getAll();
    }

    /**
     * 删除sharePreference文件
     * @param filename sharePreference文件名称
     * @return 文件不存在或者删除失败,则返回false
     */
    public boolean delSharedFile(String filename){
        // The path is built by hand from the package name, and no suffix is added, so filename
        // must include the .xml extension Android gives preference files.
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs/" + filename);
        if(file.exists()){
            return file.delete();
        }else{
            return false;
        }
    }

}
