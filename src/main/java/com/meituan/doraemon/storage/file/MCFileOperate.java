/*
 * Static helpers for directories, files and text I/O on java.io.File paths, each reporting failure
 * through a return value (null, false, 0 or -1) instead of throwing. moveFile is built on copyFile
 * followed by delete, getFileList calls getFileCreateTime for each entry, and getFileSize(File)
 * and delete(File) recurse through directory trees. The path-taking overloads of getFileSize and
 * delete only null-check and hand off to the File versions. Every public method first checks
 * changeQuickRedirect and, when PatchProxy reports support, returns the result of
 * PatchProxy.accessDispatch instead of running its body. The class holds no state besides that
 * field.
 */
package com.meituan.doraemon.storage.file;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.doraemon.api.storage.file.FileInfo;
import com.meituan.doraemon.api.utils.DigestUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件操作：管理文件的创建、删除、修改和查询等
 */

public class MCFileOperate {
    /**
     * Null unless assigned elsewhere; each method's first branch consults it together with
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    ///////////////////////////File Operate///////////////////////////

    /**
     * 创建指定目录
     *
     * @param dirPath   所创建目录的路径
     * @param recursive 若为true则创建所有缺失的父目录
     * @return true 成功，
     * false 失败包含dirPath为null、目录已存在、isRecursive = false时父目录
     * 不存在和创建失败(内存、存储不足)
     * @see File#mkdirs()
     * @see File#mkdir()
     */
    public static boolean mkdir(String dirPath, boolean recursive) {

        // The boolean argument is passed to PatchProxy boxed as a Byte, 1 for true and 0 for
        // false.
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dirPath, new Byte(recursive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b7a8e5994b7740782b9f4a4640385953", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{dirPath, new Byte(recursive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b7a8e5994b7740782b9f4a4640385953");
        }

        if (dirPath == null) {
            return false;
        }
        File file = new File(dirPath);
        // Any existing path, directory or file, gives false, so the result distinguishes "created
        // now" from "already there".
        if(file.exists()) {
            return false;
        }
        // mkdirs creates missing parents; mkdir fails when the parent directory does not exist.
        if(recursive) {
            return file.mkdirs();
        } else {
            return file.mkdir();
        }
    }

    /**
     * dirPath下的文件和目录
     *
     * @param dirPath 待遍历查询的路径
     * @return null，dirPath为null、不是文件夹或文件夹为空
     * @see File#list()
     */

    public static List<String> readdir(String dirPath) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dirPath}, null, changeQuickRedirect, true, "497c9e76e404a7232ab4f1e246150f36", 4611686018427387904L)){
            return (List<String>)PatchProxy.accessDispatch(new Object[]{dirPath}, null, changeQuickRedirect, true, "497c9e76e404a7232ab4f1e246150f36");
        }

        if (dirPath == null) {
            return null;
        }
        File file = new File(dirPath);
        if(file.isDirectory()) {
            String[] list = file.list();
            // An empty directory also yields null rather than an empty list; the returned list is
            // fixed-size and backed by the array from File.list.
            if(list != null && list.length > 0) {
                return Arrays.asList(list);
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 创建文件
     *
     * @param path 创建文件的路径
     * @return 所创建的文件，该文件可能存在也可能不存在，若为null则表示主动方调用异常、创建失败
     * @see File#createNewFile()
     */

    public static File createFile(String path) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "5822d195de6d42c864c8cee6d672d20b", 4611686018427387904L)){
            return (File)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "5822d195de6d42c864c8cee6d672d20b");
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // An existing path is returned as is, even when it is a directory.
        if (file.exists()) {
            return file;
        } else {
            //创建失败
            if (file.getParentFile() != null && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                return null;
            }
            boolean isCreate;
            try {
                isCreate = file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            // createNewFile returns false when the file appeared after the exists check, which is
            // reported here as null.
            return isCreate ? file : null;
        }
    }

    /**
     * 获取文件列表
     *
     * @param dirPath 待遍历查询的路径
     * @return null，dirPath为null或不存在
     */
    public static List<FileInfo> getFileList(String dirPath) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dirPath}, null, changeQuickRedirect, true, "5e3469ce2e5e1eac2dab13750ddf8c14", 4611686018427387904L)){
            return (List<FileInfo>)PatchProxy.accessDispatch(new Object[]{dirPath}, null, changeQuickRedirect, true, "5e3469ce2e5e1eac2dab13750ddf8c14");
        }

        if (dirPath == null) {
            return null;
        }
        File file = new File(dirPath);
        // For an existing path that is not a directory, listFiles returns null and the method
        // returns null at the check below.
        if(file.exists()) {
            List<FileInfo> fileInfoList = new ArrayList<>();
            File fileArray[] = file.listFiles();
            if (fileArray == null) {
                return null;
            }
            for(File subFile : fileArray) {
                FileInfo fileInfo = new FileInfo();
                // Only the entry's name is stored, not its full path.
                fileInfo.filePath = subFile.getName();
                fileInfo.size = (int)subFile.length();
                // Milliseconds are turned into whole seconds by integer division, so a value of
                // 5500 ms is stored as "5".
                fileInfo.createTime = String.valueOf(getFileCreateTime(subFile.getAbsolutePath()) / 1000);
                fileInfoList.add((fileInfo));
            }
            return fileInfoList;
        } else {
            return null;
        }
    }

    /**
     * 获取文件创建时间
     *
     * @param path 文件路径
     * @return 0 创建时间
     */
    public static long getFileCreateTime(String path) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "bcbec0b8e8b3186d9871e110d5c33c89", 4611686018427387904L)){
            return (long)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "bcbec0b8e8b3186d9871e110d5c33c89");
        }

        if (path == null) {
            return 0;
        }

        // java.nio.file is only available from API level 26; older devices and any exception here
        // fall back to the last-modified time.
        if(Build.VERSION.SDK_INT >= 26) {
            try {
                Path p = Paths.get(path);
                // NOFOLLOW_LINKS reads the attributes of a symbolic link itself rather than of its
                // target.
                BasicFileAttributes attr = Files.readAttributes(p, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
                return attr.creationTime().toMillis();
            } catch (Exception ignore) {

            }
        }
        // File.lastModified returns 0 when the file does not exist or cannot be read.
        return new File(path).lastModified();
    }

    /**
     * 获取文件大小，若为文件夹则包含子文件
     *
     * @param path 文件路径
     * @return 0 大小
     */
    public static int getFileSize(String path) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "8c391c2a63cde35ad61c08e40d4d485b", 4611686018427387904L)){
            return (int)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "8c391c2a63cde35ad61c08e40d4d485b");
        }

        if (path == null) {
            return 0;
        }

        return getFileSize(new File(path));
    }

    /**
     * 获取文件大小，若为文件夹则包含子文件
     *
     * @param file 文件
     * @return 0 大小
     */
    public static int getFileSize(File file) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "f346550b6061c737df67d8568088a532", 4611686018427387904L)){
            return (int)PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "f346550b6061c737df67d8568088a532");
        }

        if (file == null) {
            return 0;
        }

        // A regular file contributes its byte length cast to int.
        if (file.isFile()) {
            return (int) file.length();
        }
        // A directory's size is the sum of the recursive sizes of its entries; an empty or
        // unreadable directory gives 0, as does a path that is neither file nor directory.
        if (file.isDirectory()) {
            int count = 0;
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    count += getFileSize(f);
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * 文件或目录是否存在
     *
     * @param path 文件路径
     * @return true 存在，false 不存在
     * @see File#exists()
     */

    public static boolean exists(String path) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "28d1b7581e3b65daf8e48764d65f2b03", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "28d1b7581e3b65daf8e48764d65f2b03");
        }

        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 将指定文件移到另一个位置
     *
     * @param sourcePath 被移动的文件
     * @param descPath   移动后的文件
     * @return true  移动成功，false 读写失败或参数为null
     * @see MCFileOperate#copyFile(String, String)
     * @see File#delete()
     */
    public static boolean moveFile(String sourcePath, String descPath) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{sourcePath, descPath}, null, changeQuickRedirect, true, "4009aaf6867d5952ebbcef392cf9d189", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{sourcePath, descPath}, null, changeQuickRedirect, true, "4009aaf6867d5952ebbcef392cf9d189");
        }

        if (sourcePath == null || descPath == null) {
            return false;
        }

        File descFile = new File(descPath);
        // Parent directories are created here because copyFile refuses a destination whose parent
        // is missing; the mkdirs result is not checked, so a failure shows up as a false copy.
        if (descFile.getParentFile() != null && !descFile.getParentFile().exists()) {
            descFile.getParentFile().mkdirs();
        }
        boolean isCopy = copyFile(sourcePath, descPath);
        if (isCopy) {
            // The source is removed only after a successful copy; the delete result is ignored, so
            // true can be returned while the source still exists.
            delete(sourcePath);
        }
        return isCopy;
    }

    /**
     * 复制文件
     *
     * @param sourcePath 被复制的的文件
     * @param descPath   复制后的文件
     * @return true  复制成功，false 读写失败、参数为null或descPath的父目录不存在
     * @see BufferedInputStream#read(byte[], int, int)
     * @see BufferedOutputStream#write(byte[], int, int)
     */

    public static boolean  copyFile(String sourcePath, String descPath) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{sourcePath, descPath}, null, changeQuickRedirect, true, "24b4663e087d9cc74a2be0f9ba4146f3", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{sourcePath, descPath}, null, changeQuickRedirect, true, "24b4663e087d9cc74a2be0f9ba4146f3");
        }

        if (sourcePath == null || descPath == null) {
            return false;
        }

        File sourceFile = new File(sourcePath);
        // isFile is already false for a missing path, so this check also covers a source that does
        // not exist.
        if (!sourceFile.isFile()) {
            //源文件不存在或不是文件
            return false;
        }
        if (!sourceFile.exists()) {
            //源文件不存在
            return false;
        }
        File descFile = new File(descPath);
        if (descFile.getParentFile() != null && !descFile.getParentFile().exists()) {
            //目标文件的父目录不存在
            return false;
        }
        try {
            // Canonical paths catch two spellings of the same file, such as "dir/../a.txt" and
            // "a.txt"; without this, the delete below would remove the source before it is read.
            if (sourceFile.getCanonicalFile().equals(descFile.getCanonicalFile())) {
                //源文件与目标文件相同
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // An existing destination is deleted first; a non-empty directory at descPath cannot be
        // deleted, so the copy stops with false.
        boolean isSuccess = !descFile.exists() || descFile.delete();
        if (!isSuccess) {
            //旧文件删除失败
            return false;
        }
        try {
            isSuccess = descFile.createNewFile();
        } catch (IOException ignore) {
        }
        if (!isSuccess) {
            //新文件创建失败
            return false;
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(sourceFile));
            bos = new BufferedOutputStream(new FileOutputStream(descFile));
            // Bytes are copied in 4096-byte chunks until read returns -1 at end of file.
            byte[] buf = new byte[4096];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // Flushing pushes the last buffered chunk to the file before the streams are closed.
            bos.flush();
        } catch (Exception e) {
            //复制失败
            return false;
        } finally {
            // Each stream is closed in its own try so an error closing the input does not skip
            // closing the output.
            try {
                if (bis != null) {
                    bis.close();
                }

            } catch (IOException ignore) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ignore) {
            }
        }
        return true;
    }

    ///////////////////////////File Operate///////////////////////////

    ///////////////////////////IO Operate///////////////////////////

    /**
     * 读文件
     *
     * @param path     文件路径
     * @param encoding 文件编码,用于字节转换成字符，如GBK、UTF-8
     * @param chars    接收缓冲区
     * @return 读取的字符个数
     * 其中0表示参数为null或缓冲区为空，-1表示文件不存在、无法读取或读取出错。
     * @see BufferedReader#read(char[], int, int)
     */

    public static int readFile(String path, String encoding, char[] chars) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path, encoding, chars}, null, changeQuickRedirect, true, "069a60b02a9a2b78187648add63cb469", 4611686018427387904L)){
            return (int)PatchProxy.accessDispatch(new Object[]{path, encoding, chars}, null, changeQuickRedirect, true, "069a60b02a9a2b78187648add63cb469");
        }

        // Bad arguments give 0, kept apart from -1, which means the file was missing, unreadable
        // or failed while reading.
        if (path == null || chars == null || chars.length == 0 || encoding == null) {
            return 0;
        }
        int num = 0;
        File file = new File(path);
        Reader reader = null;
        try {
            if (!file.exists()) {
                return -1;
            }
            file.setWritable(true);
            if (!file.canRead()) {
                return -1;
            }
            // An unknown encoding name raises UnsupportedEncodingException, an IOException, so it
            // also gives -1.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
            int count;
            // Each read fills chars from offset num; the loop stops at end of file or when the
            // buffer is full, so a 10-char buffer on a 25-char file returns 10, a 4-char file
            // returns 4 and an empty file returns 0.
            while ((count = reader.read(chars, num, chars.length - num)) != -1) {
                num += count;
                if (num == chars.length) {
                    break;
                }
            }
            return num;
        } catch (IOException ignore) {
            return -1;
        } catch (IndexOutOfBoundsException ignore) {
            return -1;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * 写文件尾端
     *
     * @param path     文件路径
     * @param data     写入缓冲区
     * @param encoding 文件编码
     * @return true 写入成功，false 参数为null、文件不存在、权限不足、空间不足或写入出错
     * @see Writer#append(CharSequence)
     */
    public static boolean appendFile(String path, String data, String encoding) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path, data, encoding}, null, changeQuickRedirect, true, "b7533195b1856531d3104a3e17e658f4", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{path, data, encoding}, null, changeQuickRedirect, true, "b7533195b1856531d3104a3e17e658f4");
        }

        if (path == null || data == null || encoding == null) {
            return false;
        }
        File file = new File(path);
        Writer writer = null;
        try {
            // Unlike writeFile, appending never creates the file; a missing file gives false.
            if (!file.exists()) {
                return false;
            }
            file.setWritable(true);
            if (!file.canWrite()) {
                return false;
            }
            // The partition must have at least data.length() plus 4096 free, so appending 1000
            // characters needs 5096 available.
            if(file.getUsableSpace() < data.length() + 4096) {
                return false;
            }
            // The true flag opens the stream in append mode, keeping the existing contents.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), encoding);
            writer.append(data);
            writer.flush();
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignore) {
            }
        }
        return true;
    }

    /**
     * 重写文件
     *
     * @param path     文件路径
     * @param data     待写入内容
     * @param encoding 文件编码,用于字节转换成字符，如GBK、UTF-8
     * @return true 重写成功，false 参数为null、文件无法创建、权限不足、空间不足或写入出错
     * @see BufferedWriter#write(String)
     */

    public static boolean writeFile(String path, String data, String encoding) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path, data, encoding}, null, changeQuickRedirect, true, "9255844b8059924ec0d46ff28fa9038e", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{path, data, encoding}, null, changeQuickRedirect, true, "9255844b8059924ec0d46ff28fa9038e");
        }

        if (path == null || data == null || encoding == null) {
            return false;
        }
        File file = new File(path);
        BufferedWriter writer = null;
        try {
            // A missing file is created, but only in an existing parent directory; otherwise
            // createNewFile throws and the method returns false.
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
            file.setWritable(true);
            if (!file.canWrite()) {
                return false;
            }
            // Same free-space rule as appendFile: the data's character count plus 4096 must be
            // available.
            if(file.getUsableSpace() < data.length() + 4096) {
                return false;
            }
            // The false flag truncates the file, so the old contents are replaced entirely.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), encoding));
            writer.write(data);
            writer.flush();
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignore) {
            }
        }
        return true;
    }

    /**
     * 删除文件
     *
     * @param path 要删除的文件
     * @return true 文件已被删除，false 参数为null、不是文件或删除失败
     * @see MCFileOperate#delete(String) 如果path是文件夹请用此方法
     */

    public static boolean deleteFile(String path) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "217ba82b4615a727f2cc4fa9054c62bb", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "217ba82b4615a727f2cc4fa9054c62bb");
        }

        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory path gives false, and delete(String) handles
        // directories.
        return file.isFile() && file.exists() && file.delete();
    }

    /**
     * 删除文件或文件夹
     *
     * @param path 指定路径的文件，或文件夹及其下的资源都删除
     * @return true 成功删除返回true，参数为null、有进程占其不删除返回false
     * @see MCFileOperate#deleteFile(String) 如果path是文件请用此方法
     * @see File#delete()
     */
    public static boolean delete(String path) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "9d3debae9418675b2c0cafef6dd66856", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "9d3debae9418675b2c0cafef6dd66856");
        }

        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * 删除文件或文件夹
     *
     * @param pPath 指定文件，或文件夹及其下的资源都删除
     * @return true 成功删除返回true，参数为null、有进程占其不删除返回false
     * @see MCFileOperate#deleteFile(String) 如果path是文件请用此方法
     * @see File#delete()
     */

    public static boolean delete(File pPath) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{pPath}, null, changeQuickRedirect, true, "eb731aa03bce377b297126cd45afd50a", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{pPath}, null, changeQuickRedirect, true, "eb731aa03bce377b297126cd45afd50a");
        }

        if (pPath == null) {
            return false;
        } else if (pPath.isFile()) {
            return pPath.delete();
        } else if (pPath.isDirectory()) {
            // Children are removed first because File.delete fails on a non-empty directory;
            // failures on individual children are ignored, and the final delete of this directory
            // decides the result.
            String[] fileList = pPath.list();
            if (fileList != null && fileList.length > 0) {
                File[] files = pPath.listFiles();
                for (File file : files) {
                    delete(file);
                }
            }
            return pPath.delete();
        } else {
            return false;
        }
    }

    /**
     * 删除文件夹
     *
     * @param dirPath   指定文件夹
     * @param recursive 是否递归删除子文件夹，若为false则父文件夹必须为空
     * @return true 成功删除指定父文件夹，false 参数为null或父文件夹无法删除(有进程占据、含子文件夹但isRecursive为false、拒绝访问)
     * @see File#delete()
     */

    public static boolean deleteDir(String dirPath, boolean recursive) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dirPath, new Byte(recursive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "6e4893bc80609408fa7dff9a07554f6a", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{dirPath, new Byte(recursive ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "6e4893bc80609408fa7dff9a07554f6a");
        }

        if (dirPath == null) {
            return false;
        }
        File file = new File(dirPath);
        // A regular file or missing path is refused here, so this never deletes a plain file.
        if (!file.isDirectory()) {
            return false;
        }
        // Recursive mode removes the whole tree via delete(File); otherwise File.delete succeeds
        // only on an empty directory.
        if (recursive) {
            return delete(file);
        } else {
            return file.delete();
        }
    }

    /**
     * 计算文件签名
     *
     * @param filePath  文件路径
     * @param algorithm 算法
     * @return null为主动方调用出错(空指针异常)，若算法输入错误则此处也会返回null
     */

    public static String getFileDigestAlgorithm(String filePath, String algorithm) {

        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{filePath, algorithm}, null, changeQuickRedirect, true, "4331df52206ab149f476de10507490a8", 4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[]{filePath, algorithm}, null, changeQuickRedirect, true, "4331df52206ab149f476de10507490a8");
        }

        if (filePath == null) {
            return null;
        }
        String signature = null;
        File file = new File(filePath);
        // A missing file leaves signature null.
        if (file.exists()) {
            // Names are matched exactly, so only lowercase "md5" and "sha1" are recognized and any
            // other name, such as "MD5", returns null.
            switch (algorithm) {
                case "md5":
                    try {
                        signature = DigestUtils.getFileMD5(file);
                    } catch (IOException e) {
                        //不记录错误
                    }
                    break;
                case "sha1":
                    signature = DigestUtils.getFileSHA1(file);
                    break;
            }
        }
        return signature;
    }

}
