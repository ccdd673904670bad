/*
 * Resolves the SDK's on-disk folders and does small file reads, writes, copies and cache lookups
 * in them. Most folder getters build on one of three roots: getBaseDir (private app storage),
 * getBaseCacheDir (a folder in the external or internal cache) or the context cache dir. Most of
 * them create the folder on first call and ignore whether mkdirs succeeded. Cache lookups hash a
 * key with HashUtil and resolve the result inside one of these folders. The stream helpers close
 * the streams they are handed.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.constants.Constants;
import com.qq.e.comm.plugin.core.PluginRuntime;
import com.qq.e.comm.util.GDTLogger;

import stringcodec.runtime.internal.decoding.support.PrimaryStringDecoder;
import stringcodec.runtime.internal.decoding.support.SecondaryStringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCacheUtils {

  /**
   * Log tag shared by the log calls in getExistingCacheFile and getValidCacheFile.
   */
  public static final String TAG = SecondaryStringDecoder.decode(new byte[]{}, 2);

  /**
   * 获取基础缓存目录下的缓存子目录
   */
  public static File getCacheSubDir() {
    // The subfolder is created on first use, but the mkdirs result is ignored, so the returned
    // path may still be missing if creation failed.
    File baseCacheDir = getBaseCacheDir();
    File cacheDir = baseCacheDir == null ? null
        : new File(baseCacheDir, PrimaryStringDecoder.decode(new byte[]{}, 156));
    if (cacheDir != null && !cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * 获取APP缓存目录， 默认的基础目录是context.getCacheDir()
   *
   * @param context base context
   * @return Cache Dir
   */
  public static File getContextCacheDir(Context context) {
    // The folder is resolved from the application context rather than the passed context, so
    // context must be non-null.
    File cacheDir = new File(context.getApplicationContext().getCacheDir(),
        SecondaryStringDecoder.decode(new byte[]{}, 28));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * 在key后拼接插件路径的哈希值
   *
   * @param key 缓存key
   * @return 拼接后的key
   */
  public static String appendSuffix(String key) {

    // A null or empty key comes back unchanged, as it does when the plugin path is empty.
    // Otherwise, for key "a" and plugin path P, the result is "a", then a separator, then hash(P).
    // The separator is the same decoded string used as the patch-file suffix in getValidCacheFile,
    // and it is left out when P already ends with a certain suffix.
    if (!TextUtils.isEmpty(key)) {
      String pluginPath = PluginRuntime.getInstance().getPluginManager().getPluginPath();
      if (!TextUtils.isEmpty(pluginPath)) {
        boolean endsWith = pluginPath.endsWith(PrimaryStringDecoder.decode(new byte[]{}, 242));
        key = key + (endsWith ? "" : SecondaryStringDecoder.decode(new byte[]{}, 188))
            + HashUtil.hash(pluginPath);
      }
    }
    return key;
  }

  public static void deleteRecursively(File f) {
    // Works depth-first, so each folder's children are deleted before the folder itself. Delete
    // results are ignored, so one child that fails to delete leaves its parent folders in place.
    if (f != null && f.isDirectory()) {
      for (File file : f.listFiles()) {
        if (file.isDirectory()) {
          deleteRecursively(file);
        } else {
          file.delete();
        }
      }
      f.delete();
    }
  }

  /**
   * Any exception from close is swallowed, so this can run in finally blocks, and null is a no-op.
   */
  public static void closeQuietly(InputStream is) {
    try {
      if (is != null) {
        is.close();
      }
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Same contract as the InputStream overload: null is ignored and close errors are swallowed.
   */
  public static void closeQuietly(OutputStream out) {
    try {
      if (out != null) {
        out.close();
      }
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * move文件
   *
   * @param src 源文件
   * @param des 目标文件
   * @return 是否move成功
   */
  public static boolean moveFile(File src, File des) {
    // Rename is tried first. If it fails, the bytes are copied instead, and in that case the
    // source file stays on disk. A missing source or a null argument returns false.
    if (src != null && des != null && src.exists()) {
      if (!src.renameTo(des)) {
        try {
          return copyStreamToFile(new FileInputStream(src), des);
        } catch (IOException e) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * 输出字符到文件
   *
   * @param src 源文件
   * @param cnt 写入cnt到src
   * @return 写入是否成功
   */
  public static boolean writeString(File src, String cnt) {
    // Null or empty content returns false without opening the file. Otherwise the file is
    // truncated and fully replaced with the content, encoded in Constants.CHARSET.
    if (src != null && !TextUtils.isEmpty(cnt)) {
      try {
        FileOutputStream fos = new FileOutputStream(src);
        fos.write(cnt.getBytes(Constants.CHARSET));
        fos.flush();
        fos.close();
        return true;
      } catch (IOException e) {
        // ignore
      }
    }
    return false;
  }

  /**
   * 从输入流获取内容 output
   *
   * @param is         输入流
   * @param outputFile 输出文件
   * @return 是否能从 stream 到src成功
   */
  public static boolean copyStreamToFile(InputStream is, File outputFile) {
    // Both streams are closed in finally on every path inside this check, so the caller's input
    // stream is consumed and closed even on failure. A null input stream or file returns false
    // without closing anything.
    if (is != null && outputFile != null) {
      FileOutputStream os = null;
      try {
        File parentDir = outputFile.getParentFile();
        // The parent folder is created if needed. If it cannot be made, nothing is written and the
        // method returns false.
        if (parentDir == null || parentDir.exists() || parentDir.mkdirs()) {
          os = new FileOutputStream(outputFile);
          byte[] buffer = new byte[16 * 1024];
          int read;
          // Copies in 16 KiB chunks until read returns zero or -1, the end of the stream.
          while ((read = is.read(buffer)) > 0) {
            os.write(buffer, 0, read);
          }
          return true;
        }
      } catch (Throwable e) {
        GDTLogger.d(String.format(PrimaryStringDecoder.decode(new byte[]{}, 42), outputFile.getAbsolutePath()));
      } finally {
        FileCacheUtils.closeQuietly(is);
        FileCacheUtils.closeQuietly(os);
      }
    }
    return false;
  }


  /**
   * 获取目录的size
   */
  public static long getDirSize(File dir) {
    // Adds up file lengths recursively, and folders contribute nothing themselves. For example, a
    // folder holding a 10-byte file and a subfolder with a 5-byte file gives 15. A null or
    // non-folder argument gives 0.
    long size = 0;
    if (dir != null && dir.isDirectory()) {
      for (File file : dir.listFiles()) {
        size += file.isDirectory() ? getDirSize(file) : file.length();
      }
    }
    return size;
  }

  /**
   * Unlike most getters here, this does not create the folder.
   */
  public static File getPluginCacheDir() {
    return new File(PluginRuntime.getInstance().getContext().getCacheDir(), PrimaryStringDecoder.decode(new byte[]{}, 70));
  }

  /**
   * Same pattern as getContextCacheDir, under a different subfolder of the application cache.
   */
  public static File getTmpCacheDir(Context context) {
    File cacheDir = new File(context.getApplicationContext().getCacheDir(),
        SecondaryStringDecoder.decode(new byte[]{}, 55));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * 获取缓存中的文件，文件存在时更新其修改时间
   *
   * @return File
   */
  public static File getExistingCacheFile(String key) {
    // Returns the File even when it does not exist, so callers also get the path to write to. It
    // returns null only for an empty key, a missing cache folder, or an exception. A hit refreshes
    // the last-modified time.
    File resultFile = null;
    try {
      File cacheDir = getCacheSubDir();
      if (!TextUtils.isEmpty(key) && cacheDir != null && cacheDir.exists()) {
        resultFile = new File(cacheDir, key);
        if (resultFile.exists()) {
          resultFile.setLastModified(System.currentTimeMillis());
        }
      }
    } catch (Exception e) {
      LogUtil.e(TAG, PrimaryStringDecoder.decode(new byte[]{}, 40), e);
    }
    return resultFile;
  }

  public static File getExternalOrInternalCacheDir() {
    // getExternalCacheDir can return null, for example when external storage is unavailable; the
    // internal cache dir is then used.
    File file = PluginRuntime.getInstance().getContext().getApplicationContext().getExternalCacheDir();
    File externalCacheDir = PluginRuntime.getInstance().getContext().getApplicationContext().getCacheDir();
    if (file != null) {
      externalCacheDir = file;
    }
    return externalCacheDir;
  }

  /**
   * A hit requires two files in the patch folder, named h+suffix and h, where h is
   * toCacheKey(key). If the suffixed file is missing, the result is null. If the suffixed file
   * exists without the data file, the suffixed file is deleted and null is returned. On a hit,
   * both files get fresh modification times and the data file is returned.
   */
  public static File getValidCacheFile(String key) {
    File cacheDataFile = null;
    try {
      File patchDir = getPatchDir();
      if (patchDir == null) {
        return null;
      }
      String storeKey = toCacheKey(key);
      if (TextUtils.isEmpty(storeKey)) {
        return null;
      }
      File patchFile = new File(patchDir, storeKey + SecondaryStringDecoder.decode(new byte[]{}, 188));
      cacheDataFile = new File(patchDir, storeKey);

      if (!patchFile.exists()) {
        return null;
      }
      if (!cacheDataFile.exists()) {
        // 当patch数据存在的时候，源数据不存在，需要将patch数据删除
        patchFile.delete();
        return null;
      }

      cacheDataFile.setLastModified(System.currentTimeMillis());
      patchFile.setLastModified(System.currentTimeMillis());
      LogUtil.d(TAG, PrimaryStringDecoder.decode(new byte[]{}, 24), new Object[]{cacheDataFile.getName()});
    } catch (Exception e) {
      LogUtil.e(TAG, SecondaryStringDecoder.decode(new byte[]{}, 24), e);
      return null;
    }
    return cacheDataFile;
  }

  /**
   * The buffer is sized from available() and filled with a single read, then decoded with
   * Constants.CHARSET. A missing file or an IOException gives null.
   */
  public static String readFileToString(File sourceFile) {
    String result = null;
    if (sourceFile != null && sourceFile.exists()) {
      FileInputStream fileInputStream = null;
      try {
        fileInputStream = new FileInputStream(sourceFile);
        byte[] fileContent = new byte[fileInputStream.available()];
        fileInputStream.read(fileContent);
        result = new String(fileContent, Constants.CHARSET);
      } catch (IOException e) {
      } finally {
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (IOException e) {
          }
        }
      }
    }
    return result;
  }

  public static File getBaseCacheDir() {

    // Parent of the cache, temp, patch and apk subfolders, so all of them follow the
    // external-or-internal choice.
    File cacheDir = new File(getExternalOrInternalCacheDir(), PrimaryStringDecoder.decode(new byte[]{}, 241));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static String toCacheKey(String key) {

    // Hashes the key the same way as toStoreKey, so one key maps to one name in both the patch and
    // resource folders.
    return HashUtil.hash(key);
  }

  /**
   * 获取apk私有区文件路径
   */
  public static File getPrivateDir() {

    // getDir already creates the folder, so mkdirs on the copied path is normally a no-op.
    File dir = PluginRuntime.getInstance().getContext().getDir(SecondaryStringDecoder.decode(new byte[]{}, 59), Context.MODE_PRIVATE);
    File privateDir = new File(dir.getAbsolutePath());
    privateDir.mkdirs();
    return privateDir;
  }

  /**
   * 获取资源缓存目录
   */
  public static File getResourceDir() {
    // Sits under private app storage rather than a cache folder, unlike getFileByKey's sibling
    // lookups.
    File cacheDir = new File(getBaseDir(), SecondaryStringDecoder.decode(new byte[]{}, 200));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static String toStoreKey(String key) {

    return HashUtil.hash(key);
  }

  /**
   * 获取指定缓存文件
   */
  public static File getFileByKey(String key) {
    // The returned file may not exist yet. Null is returned only when the hashed key is empty.
    File resourceDir = getResourceDir();
    if (resourceDir != null) {

      String storeKey = toStoreKey(key);

      if (!TextUtils.isEmpty(storeKey)) {
        return new File(resourceDir, storeKey);
      }
    }
    return null;
  }

  public static File getTempSubDir() {
    // Same pattern as getCacheSubDir, with a different subfolder name.
    File baseCacheDir = getBaseCacheDir();
    File tmpCacheDir = baseCacheDir == null ? null
        : new File(baseCacheDir, SecondaryStringDecoder.decode(new byte[]{}, 153));
    if (tmpCacheDir != null && !tmpCacheDir.exists()) {
      tmpCacheDir.mkdirs();
    }
    return tmpCacheDir;
  }

  public static File getMetaFile(String fileName) {
    // Treats getPluginFile(fileName) as a folder and points at a fixed name inside it; nothing is
    // created.
    return new File(FileCacheUtils.getPluginFile(fileName).getAbsolutePath() + File.separator
        + PrimaryStringDecoder.decode(new byte[]{}, 98));
  }

  public static File getTempDir() {
    // Sits in the context cache dir, not in getBaseCacheDir like getTempSubDir.
    File dir = new File(PluginRuntime.getInstance().getContext().getCacheDir(), PrimaryStringDecoder.decode(new byte[]{}, 231));
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  public static File getFileInTempDir(String fileName) {
    // Resolves fileName under getPluginDir, not under getTempDir.
    return new File(getPluginDir() + File.separator + fileName);
  }

  public static File getPluginDir() {
    // The path is built as a string and is not created here.
    return new File(getBaseDir().getAbsolutePath() + File.separator
        + PrimaryStringDecoder.decode(new byte[]{}, 143));
  }

  public static File getPluginFile(String fileName) {
    return new File(getBaseDir().getAbsolutePath() + File.separator + fileName);
  }

  public static File getBaseDir() {
    // getDir creates this private folder if it is absent; getPluginDir, getPluginFile and
    // getResourceDir all build on it.
    return PluginRuntime.getInstance().getContext()
        .getDir(SecondaryStringDecoder.decode(new byte[]{}, 81), Context.MODE_PRIVATE);
  }

  public static File getImageCacheDir() {

    // Image and video caches live directly in the context cache dir.
    File cacheDir = new File(PluginRuntime.getInstance().getContext().getCacheDir(), PrimaryStringDecoder.decode(new byte[]{}, 90));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static File getVideoCacheDir() {

    File cacheDir = new File(PluginRuntime.getInstance().getContext().getCacheDir(), PrimaryStringDecoder.decode(new byte[]{}, 165));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static File getPatchDir() {
    File baseCacheDir = getBaseCacheDir();
    // Holds the paired data and suffix files that getValidCacheFile checks.
    File patchDir = baseCacheDir == null ? null : new File(baseCacheDir, SecondaryStringDecoder.decode(new byte[]{}, 38));
    if (patchDir != null && !patchDir.exists()) {
      patchDir.mkdirs();
    }
    return patchDir;
  }

  public static File getApkDir() {
    File baseCacheDir = getBaseCacheDir();
    // Same lazy-create pattern as getPatchDir, for a separate subfolder.
    File apkCacheDir = baseCacheDir == null ? null : new File(baseCacheDir, SecondaryStringDecoder.decode(new byte[]{}, 105));
    if (apkCacheDir != null && !apkCacheDir.exists()) {
      apkCacheDir.mkdirs();
    }
    return apkCacheDir;
  }
}
