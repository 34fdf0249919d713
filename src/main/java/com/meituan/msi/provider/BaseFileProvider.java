package com.meituan.msi.provider;

import com.meituan.msi.MsiApp;
import com.meituan.msi.util.file.FileDirUtils;

import java.io.File;

/**
 * 容器文件目录的默认实现：MSI 根目录（msifile:// 的根）下 usr（持久文件）与 temp（临时文件）两个目录，
 * 目录路径以分隔符结尾；容器只需实现把自己的路径转成真实路径（getRealPath）
 */
public abstract class BaseFileProvider implements FileProvider2 {

    private static final String TEMP_DIR = "temp";
    private static final String USR_DIR = "usr";

    @Override
    public File getMiniAppDir() {
        String root = MsiApp.getRootDir();
        return root == null ? null : ensureDir(new File(root));
    }

    @Override
    public String getTmpDir() {
        return subDir(TEMP_DIR);
    }

    @Override
    public String getUsrDir() {
        return subDir(USR_DIR);
    }

    /**
     * 临时目录里的文件在容器里的路径，如 "a.jpg" 为 msifile://temp/a.jpg
     */
    @Override
    public String getContainerTmpFile(String fileName) {
        return FileDirUtils.MSI_PATH_PREFIX + TEMP_DIR + "/" + fileName;
    }

    @Override
    public String getTempFileName(String fileName, int maxFileNum) {
        return "tmp_" + fileName;
    }

    @Override
    public boolean canRead(String path) {
        String realPath = getRealPath(path);
        return realPath != null && new File(realPath).canRead();
    }

    /**
     * 只能写 usr 与 temp 目录下的文件
     */
    @Override
    public boolean canWrite(String path) {
        String realPath = getRealPath(path);
        String usrDir = getUsrDir();
        String tmpDir = getTmpDir();
        return realPath != null && ((usrDir != null && realPath.startsWith(usrDir)) || (tmpDir != null && realPath.startsWith(tmpDir)));
    }

    private String subDir(String name) {
        File root = getMiniAppDir();
        return root == null ? null : ensureDir(new File(root, name)).getAbsolutePath() + File.separator;
    }

    private static File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
