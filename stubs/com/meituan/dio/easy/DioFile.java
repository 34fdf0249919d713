// Stand-in for com.meituan.dio (the maker's packed-file library, not served): a plain file, or an entry inside a ".dio" package (read here as a zip archive).
package com.meituan.dio.easy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 路径形如 "/x/base.dio/comps/view.js" 时，"/x/base.dio" 是包文件，"comps/view.js" 是包内条目；
 * 磁盘上真实存在的路径总按普通文件处理。
 */
public class DioFile {
    private static final String DIO_SUFFIX = ".dio";

    private final String path;

    public DioFile(String path) {
        this.path = path == null ? "" : path;
    }

    public DioFile(String parent, String child) {
        this(join(parent, child));
    }

    public DioFile(DioFile parent, String child) {
        this(join(parent == null ? null : parent.getPath(), child));
    }

    public DioFile(File file) {
        this(file == null ? null : file.getPath());
    }

    private static String join(String parent, String child) {
        if (parent == null || parent.isEmpty()) {
            return child;
        }
        if (child == null || child.isEmpty()) {
            return parent;
        }
        return parent.endsWith("/") || child.startsWith("/") ? parent + child : parent + "/" + child;
    }

    public String getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return new File(path).getAbsolutePath();
    }

    public String getName() {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf('/');
        return slash < 0 ? p : p.substring(slash + 1);
    }

    public boolean exists() {
        if (new File(path).exists()) {
            return true;
        }
        String[] split = splitPackage();
        if (split == null) {
            return false;
        }
        return split[1].isEmpty() || entry(split) != null || !childNames(split).isEmpty();
    }

    public boolean isFile() {
        File file = new File(path);
        if (file.exists()) {
            return file.isFile();
        }
        String[] split = splitPackage();
        if (split == null || split[1].isEmpty()) {
            return false;
        }
        ZipEntry entry = entry(split);
        return entry != null && !entry.isDirectory();
    }

    public boolean isDirectory() {
        File file = new File(path);
        if (file.exists()) {
            return file.isDirectory();
        }
        return exists() && !isFile();
    }

    public long length() {
        File file = new File(path);
        if (file.exists()) {
            return file.length();
        }
        String[] split = splitPackage();
        ZipEntry entry = split == null ? null : entry(split);
        return entry == null ? 0 : entry.getSize();
    }

    public DioFile[] listFiles() {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return new DioFile[0];
            }
            DioFile[] result = new DioFile[files.length];
            for (int i = 0; i < files.length; i++) {
                result[i] = new DioFile(files[i]);
            }
            return result;
        }
        String[] split = splitPackage();
        if (split == null) {
            return new DioFile[0];
        }
        List<DioFile> result = new ArrayList<>();
        for (String name : childNames(split)) {
            result.add(new DioFile(this, name));
        }
        return result.toArray(new DioFile[0]);
    }

    public InputStream getInputStream() throws IOException {
        File file = new File(path);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        String[] split = splitPackage();
        if (split == null || split[1].isEmpty()) {
            throw new IOException("not a file: " + path);
        }
        final ZipFile zip = new ZipFile(split[0]);
        ZipEntry entry = zip.getEntry(split[1]);
        if (entry == null || entry.isDirectory()) {
            zip.close();
            throw new IOException("no entry: " + path);
        }
        return new java.io.FilterInputStream(zip.getInputStream(entry)) {
            @Override
            public void close() throws IOException {
                super.close();
                zip.close();
            }
        };
    }

    /**
     * 把内容写到 target（包内条目会被解出来）
     */
    public void copyTo(File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /** 拆成 {包文件路径, 包内条目路径}；路径不在 .dio 包内时返回 null */
    private String[] splitPackage() {
        int from = 0;
        while (true) {
            int idx = path.indexOf(DIO_SUFFIX, from);
            if (idx < 0) {
                return null;
            }
            int end = idx + DIO_SUFFIX.length();
            if (end == path.length() || path.charAt(end) == '/') {
                String pkg = path.substring(0, end);
                if (new File(pkg).isFile()) {
                    String inner = end == path.length() ? "" : path.substring(end + 1);
                    return new String[]{pkg, inner};
                }
            }
            from = end;
        }
    }

    private static ZipEntry entry(String[] split) {
        try (ZipFile zip = new ZipFile(split[0])) {
            ZipEntry entry = zip.getEntry(split[1]);
            return entry != null ? entry : zip.getEntry(split[1] + "/");
        } catch (IOException e) {
            return null;
        }
    }

    private static Set<String> childNames(String[] split) {
        Set<String> names = new LinkedHashSet<>();
        String prefix = split[1].isEmpty() || split[1].endsWith("/") ? split[1] : split[1] + "/";
        try (ZipFile zip = new ZipFile(split[0])) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix) && name.length() > prefix.length()) {
                    String rest = name.substring(prefix.length());
                    int slash = rest.indexOf('/');
                    names.add(slash < 0 ? rest : rest.substring(0, slash));
                }
            }
        } catch (IOException e) {
            // 包文件读不了时当作没有子项
        }
        return names;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DioFile && ((DioFile) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
