package com.meituan.doraemon.api.storage.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作（API 版）：在 storage.file.MCFileOperate 的基础操作之上，先检查参数与路径，
 * 把失败原因以返回类型告诉调用方，以便给 JS 不同的错误码
 */
public class MCFileOperate {

    public enum Flag {
        SUCCESS, FAILURE, PARAMS_ERROR, FILE_NO_EXIST, FILE_ALREADY_EXIST, PATH_NO_FILE, PATH_NO_DIR
    }

    public enum MkDirReturnType {
        SUCCESS, FAILURE, PARAMS_ERROR, FILE_ALREADY_EXIST
    }

    public enum WriteFileReturnType {
        SUCCESS, FAILURE, PARAMS_ERROR
    }

    public enum AppendFileReturnType {
        SUCCESS, FAILURE, PARAMS_ERROR, FILE_NO_EXIST
    }

    public enum DeleteFileReturnType {
        SUCCESS, FAILURE, PARAMS_ERROR, FILE_NO_EXIST, PATH_NO_FILE
    }

    public enum DeleteDirReturnType {
        SUCCESS, FAILURE, PARAMS_ERROR, PATH_NO_DIR
    }

    public enum MoveFileReturnType {
        SUCCESS, FAILURE, PARAMS_ERROR, FILE_NO_EXIST, PATH_NO_FILE
    }

    public enum CopyFileReturnType {
        SUCCESS, FAILURE, PARAMS_ERROR, FILE_NO_EXIST, PATH_NO_FILE
    }

    public static class ReadFileReturnType {
        private final Flag flag;
        private final int readLength;

        public ReadFileReturnType(Flag flag, int readLength) {
            this.flag = flag;
            this.readLength = readLength;
        }

        public Flag getFlag() {
            return flag;
        }

        public int getReadLength() {
            return readLength;
        }
    }

    public static class ReadDirReturnType {
        private final Flag flag;
        private final List<String> result;

        public ReadDirReturnType(Flag flag, List<String> result) {
            this.flag = flag;
            this.result = result;
        }

        public Flag getFlag() {
            return flag;
        }

        public List<String> getResult() {
            return result;
        }
    }

    public static class GetFileSizeReturnType {
        private final Flag flag;
        private final int size;

        public GetFileSizeReturnType(Flag flag, int size) {
            this.flag = flag;
            this.size = size;
        }

        public Flag getFlag() {
            return flag;
        }

        /**
         * 文件不存在或参数错误时为 -1
         */
        public int getSize() {
            return size;
        }
    }

    public static MkDirReturnType mkdir(String dirPath, boolean recursive) {
        if (dirPath == null) {
            return MkDirReturnType.PARAMS_ERROR;
        }
        if (new File(dirPath).exists()) {
            return MkDirReturnType.FILE_ALREADY_EXIST;
        }
        return com.meituan.doraemon.storage.file.MCFileOperate.mkdir(dirPath, recursive)
                ? MkDirReturnType.SUCCESS : MkDirReturnType.FAILURE;
    }

    public static ReadDirReturnType readdir(String dirPath) {
        if (dirPath == null) {
            return new ReadDirReturnType(Flag.PARAMS_ERROR, null);
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return new ReadDirReturnType(Flag.PATH_NO_DIR, null);
        }
        String[] list = dir.list();
        if (list == null) {
            return new ReadDirReturnType(Flag.FAILURE, null);
        }
        List<String> result = new ArrayList<>();
        for (String name : list) {
            result.add(name);
        }
        return new ReadDirReturnType(Flag.SUCCESS, result);
    }

    public static boolean exists(String path) {
        return com.meituan.doraemon.storage.file.MCFileOperate.exists(path);
    }

    public static GetFileSizeReturnType getFileSize(String path) {
        if (path == null) {
            return new GetFileSizeReturnType(Flag.PARAMS_ERROR, -1);
        }
        return getFileSize(new File(path));
    }

    public static GetFileSizeReturnType getFileSize(File file) {
        if (file == null) {
            return new GetFileSizeReturnType(Flag.PARAMS_ERROR, -1);
        }
        if (!file.exists()) {
            return new GetFileSizeReturnType(Flag.FILE_NO_EXIST, -1);
        }
        return new GetFileSizeReturnType(Flag.SUCCESS, com.meituan.doraemon.storage.file.MCFileOperate.getFileSize(file));
    }

    public static ReadFileReturnType readFile(String path, String encoding, char[] chars) {
        if (path == null || encoding == null || chars == null) {
            return new ReadFileReturnType(Flag.PARAMS_ERROR, 0);
        }
        if (!new File(path).isFile()) {
            return new ReadFileReturnType(Flag.FILE_NO_EXIST, 0);
        }
        if (chars.length == 0) {
            return new ReadFileReturnType(Flag.SUCCESS, 0);
        }
        int length = com.meituan.doraemon.storage.file.MCFileOperate.readFile(path, encoding, chars);
        return length < 0 ? new ReadFileReturnType(Flag.FAILURE, 0) : new ReadFileReturnType(Flag.SUCCESS, length);
    }

    public static WriteFileReturnType writeFile(String path, String data, String encoding) {
        if (path == null || data == null || encoding == null) {
            return WriteFileReturnType.PARAMS_ERROR;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return com.meituan.doraemon.storage.file.MCFileOperate.writeFile(path, data, encoding)
                ? WriteFileReturnType.SUCCESS : WriteFileReturnType.FAILURE;
    }

    public static AppendFileReturnType appendFile(String path, String data, String encoding) {
        if (path == null || data == null || encoding == null) {
            return AppendFileReturnType.PARAMS_ERROR;
        }
        if (!new File(path).isFile()) {
            return AppendFileReturnType.FILE_NO_EXIST;
        }
        return com.meituan.doraemon.storage.file.MCFileOperate.appendFile(path, data, encoding)
                ? AppendFileReturnType.SUCCESS : AppendFileReturnType.FAILURE;
    }

    public static DeleteFileReturnType deleteFile(String path) {
        if (path == null) {
            return DeleteFileReturnType.PARAMS_ERROR;
        }
        File file = new File(path);
        if (!file.exists()) {
            return DeleteFileReturnType.FILE_NO_EXIST;
        }
        if (!file.isFile()) {
            return DeleteFileReturnType.PATH_NO_FILE;
        }
        return com.meituan.doraemon.storage.file.MCFileOperate.deleteFile(path)
                ? DeleteFileReturnType.SUCCESS : DeleteFileReturnType.FAILURE;
    }

    public static DeleteDirReturnType deleteDir(String dirPath, boolean recursive) {
        if (dirPath == null) {
            return DeleteDirReturnType.PARAMS_ERROR;
        }
        if (!new File(dirPath).isDirectory()) {
            return DeleteDirReturnType.PATH_NO_DIR;
        }
        return com.meituan.doraemon.storage.file.MCFileOperate.deleteDir(dirPath, recursive)
                ? DeleteDirReturnType.SUCCESS : DeleteDirReturnType.FAILURE;
    }

    public static MoveFileReturnType moveFile(String sourcePath, String descPath) {
        if (sourcePath == null || descPath == null) {
            return MoveFileReturnType.PARAMS_ERROR;
        }
        File source = new File(sourcePath);
        if (!source.exists()) {
            return MoveFileReturnType.FILE_NO_EXIST;
        }
        if (!source.isFile()) {
            return MoveFileReturnType.PATH_NO_FILE;
        }
        return com.meituan.doraemon.storage.file.MCFileOperate.moveFile(sourcePath, descPath)
                ? MoveFileReturnType.SUCCESS : MoveFileReturnType.FAILURE;
    }

    public static CopyFileReturnType copyFile(String sourcePath, String descPath) {
        if (sourcePath == null || descPath == null) {
            return CopyFileReturnType.PARAMS_ERROR;
        }
        File source = new File(sourcePath);
        if (!source.exists()) {
            return CopyFileReturnType.FILE_NO_EXIST;
        }
        if (!source.isFile()) {
            return CopyFileReturnType.PATH_NO_FILE;
        }
        File parent = new File(descPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return com.meituan.doraemon.storage.file.MCFileOperate.copyFile(sourcePath, descPath)
                ? CopyFileReturnType.SUCCESS : CopyFileReturnType.FAILURE;
    }
}
