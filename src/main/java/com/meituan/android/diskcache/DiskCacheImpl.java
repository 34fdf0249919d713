package com.meituan.android.diskcache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The entries of a DiskCache: one file per key in the directory. An editor writes to
 * "key.tmp" and commit renames it to "key"; abort drops both, which also removes the entry.
 * Numbers are written as decimal text; a snapshot reads them back (getLength) and reads text
 * up to each newline (readString). After a commit the oldest entries go until the directory is
 * within its capacity.
 */
class DiskCacheImpl {
    private final File directory;
    private final long capacity;

    DiskCacheImpl(String dir, long capacity) {
        this.directory = new File(dir);
        this.capacity = capacity;
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
    }

    private File entryFile(String key) {
        return new File(directory, key);
    }

    private File tempFile(String key) {
        return new File(directory, key + ".tmp");
    }

    DiskCache.Editor openEditor(String key) {
        try {
            return new FileEditor(key);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    DiskCache.Snapshot openSnapshot(String key) {
        File file = entryFile(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileSnapshot(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= capacity) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= capacity) {
                break;
            }
            if (f.getName().endsWith(".tmp")) {
                continue;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
            }
        }
    }

    final class FileEditor implements DiskCache.Editor {
        private final String key;
        private final OutputStream out;
        private boolean done;

        FileEditor(String key) throws FileNotFoundException {
            this.key = key;
            this.out = new BufferedOutputStream(new FileOutputStream(tempFile(key)));
        }

        @Override
        public void writeString(String text) throws IOException {
            byte[] bytes = text.getBytes("UTF-8");
            out.write(bytes, 0, bytes.length);
        }

        @Override
        public void writeBytes(byte[] bytes, int offset, int count) throws IOException {
            out.write(bytes, offset, count);
        }

        @Override
        public void writeLong(long value) throws IOException {
            writeString(Long.toString(value));
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public synchronized void commit() throws IOException {
            if (done) {
                return;
            }
            done = true;
            out.close();
            File entry = entryFile(key);
            if (entry.exists() && !entry.delete()) {
                throw new IOException("cannot replace " + entry);
            }
            if (!tempFile(key).renameTo(entry)) {
                throw new IOException("cannot commit " + entry);
            }
            trimToSize();
        }

        @Override
        public synchronized void abort() throws IOException {
            done = true;
            try {
                out.close();
            } finally {
                tempFile(key).delete();
                entryFile(key).delete();
            }
        }

        @Override
        public synchronized void close() throws IOException {
            out.close();
            if (!done) {
                tempFile(key).delete();
            }
        }
    }

    static final class FileSnapshot implements DiskCache.Snapshot {
        private final PushbackInputStream in;

        FileSnapshot(InputStream in) {
            this.in = new PushbackInputStream(new BufferedInputStream(in), 1);
        }

        /** The decimal number at the current position (the text after it stays unread). */
        @Override
        public long getLength() throws IOException {
            StringBuilder digits = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if ((c >= '0' && c <= '9') || (c == '-' && digits.length() == 0)) {
                    digits.append((char) c);
                } else {
                    in.unread(c);
                    break;
                }
            }
            if (digits.length() == 0 || "-".equals(digits.toString())) {
                throw new IOException("expected a number");
            }
            return Long.parseLong(digits.toString());
        }

        /** The text up to the next newline, which is consumed; the rest at the end. */
        @Override
        public String readString() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                line.write(c);
            }
            if (c == -1 && line.size() == 0) {
                throw new IOException("end of entry");
            }
            return new String(line.toByteArray(), "UTF-8");
        }

        @Override
        public InputStream getInputStream() {
            return in;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
