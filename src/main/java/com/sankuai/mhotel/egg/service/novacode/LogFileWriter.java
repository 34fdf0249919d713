/*
 * Writes code-log lines into timestamp-named .txt files under codelog_dir in the app's files
 * directory, switching to a new file at a size limit and keeping only a configured number of
 * files; log separately forwards entries to Logan. The first getInstance call builds the
 * singleton, which creates the directory and removes the legacy novalogbase directory, then
 * reopens the newest file for appending or starts a new one and prunes extras. writeLine queues
 * each line on a five-thread pool, whose task counts the line into writtenBytes and writes it
 * while under maxFileSize, otherwise rotating and requeuing it.
 */
package com.sankuai.mhotel.egg.service.novacode;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.codelog.Utils.LogConfig2;
import com.dianping.codelog.Utils.CodeLogDebug;
import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class LogFileWriter {

   public static ChangeQuickRedirect changeQuickRedirect;
   private static LogFileWriter instance;
   /**
    * Resolved once when the class loads, from the context NovaCodeLog holds at that moment. With
    * no context, the null parent leaves the bare relative path codelog_dir.
    */
   private static final File logDir = new File(NovaCodeLog.getApplicationContext() == null ? null : NovaCodeLog.getApplicationContext().getFilesDir(), "codelog_dir");
   private static final String tag = LogFileWriter.class.getSimpleName();
   private String currentFileName;
   private ExecutorService executor;
   /**
    * Counts the characters (String.length, newline excluded) of lines written to the current file
    * since initCurrentFile or the last rotation reset it. It is compared against maxFileSize.
    */
   private AtomicLong writtenBytes;
   /**
    * Shared by all pool threads and replaced by rotateFile; it is null when createWriter failed.
    */
   private BufferedWriter writer;
   /**
    * Read from LogConfig2 once at class load, so later config changes do not apply.
    */
   private static final long maxFileSize = LogConfig2.getInstance().getMaxFileSize();
   /**
    * Stored as the highest index kept in the newest-first list. For example, a configured file
    * count of 5 gives 4, so indexes 0 to 4 survive pruning.
    */
   private static final int maxFileCount = LogConfig2.getInstance().getFileCount() - 1;

   private LogFileWriter() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b639f360954edac0892d43499ffb7c2", 4611686018427387904L)) {
         PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b639f360954edac0892d43499ffb7c2");
      } else {
         this.writer = null;
         // The Runnable tasks queued by writeLine run on this pool.
         this.executor = Executors.newFixedThreadPool(5);
         if (logDir == null) {
            Log.e(tag, "LOG_DIR_PATH is not init.");
         } else {
            if (!logDir.exists()) {
               // The mkdirs result only decides which message is logged, and a failure is not
               // retried.
               Log.e(tag, logDir + (logDir.mkdirs() ? "create success." : "create fail."));
            }

            // Removes files left in the older novalogbase directory each time the singleton is
            // built.
            this.deleteLegacyDir();
            this.writtenBytes = new AtomicLong();
         }
      }
   }

   public static LogFileWriter getInstance() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e0195b8ceb63eb6ccae0dbac30e32d80", 4611686018427387904L)) {
         return (LogFileWriter)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e0195b8ceb63eb6ccae0dbac30e32d80");
      } else {
         // The class lock makes initCurrentFile run once even when several threads call
         // getInstance at the same time.
         synchronized (LogFileWriter.class) {
            if (instance == null) {
               // Loading InstanceHolder runs the private constructor exactly once. The current
               // file is opened here, after construction, not inside the constructor.
               instance = InstanceHolder.INSTANCE;
               instance.initCurrentFile();
            }
         }

         return instance;
      }
   }

   /**
    * Returns the regular, non-hidden files in logDir ordered by last-modified time, oldest first
    * or newest first. A missing or unreadable directory gives an empty list rather than null.
    */
   public List<File> listLogFiles(boolean newestFirst) {
      Object[] objArr = new Object[]{Byte.valueOf((byte)(newestFirst ? 1 : 0))};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a152e0d36fb3c9f43bf5978ab6fb9f9", 4611686018427387904L)) {
         return (List)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a152e0d36fb3c9f43bf5978ab6fb9f9");
      } else {
         ArrayList results = new ArrayList();
         File[] files = logDir == null ? null : logDir.listFiles();
         if (files == null) {
            return results;
         } else {
            // Sorted ascending by lastModified, so the newest-first branch just walks the array
            // backwards. For example, files modified at 10, 30 and 20 sort to 10, 20, 30, and
            // newestFirst returns 30, 20, 10.
            Arrays.sort(files, new LastModifiedComparator());
            int i;
            File file;
            if (newestFirst) {
               for(i = files.length - 1; i >= 0; --i) {
                  file = files[i];
                  if (this.isLogFile(file)) {
                     results.add(file);
                  }
               }
            } else {
               i = 0;

               for(int length = files.length; i < length; ++i) {
                  file = files[i];
                  if (this.isLogFile(file)) {
                     results.add(file);
                  }
               }
            }

            return results;
         }
      }
   }

   /**
    * Accepts only existing, visible regular files, so subdirectories and hidden files in logDir
    * are neither reused nor pruned.
    */
   private boolean isLogFile(File file) {
      Object[] objArr = new Object[]{file};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c4def3ef3e33bd0d1d8afda08795675", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c4def3ef3e33bd0d1d8afda08795675") : file != null && file.isFile() && !file.isHidden() && !file.isDirectory();
   }

   /**
    * Sends the entry to Logan as a JSON wrapper holding the full entry text plus its level, its
    * time (under the key timestamp) and its category. A null entry is ignored.
    */
   public void log(JSONObject obj) {
      Object[] objArr = new Object[]{obj};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd7ce5d18cacc4f3d2cd033ea2b76e51", 4611686018427387904L)) {
         PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd7ce5d18cacc4f3d2cd033ea2b76e51");
      } else if (obj != null) {
         String logStr = obj.toString();
         JSONObject logSubmitJson = new JSONObject();

         try {
            logSubmitJson.put("log", logStr);
            // getString throws if the entry lacks level, time or category, so such an entry only
            // produces a printed stack trace and is not sent.
            logSubmitJson.put("level", obj.getString("level"));
            logSubmitJson.put("timestamp", obj.getString("time"));
            logSubmitJson.put("category", obj.getString("category"));
            Logan.w(logSubmitJson.toString(), 3);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Must run before the first write, because it resets the counter, opens the writer and removes
    * files beyond the retention limit.
    */
   private void initCurrentFile() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c18897f4c43965b7a5a87dce15af10de", 4611686018427387904L)) {
         PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c18897f4c43965b7a5a87dce15af10de");
      } else {
         this.writtenBytes.set(0L);
         // Reusing the newest existing file means logging after a restart appends to that file
         // instead of starting a new one on each launch.
         File latestFile = this.findLatestFile();
         if (latestFile == null) {
            // When there are no files yet, the name is the current time followed by .txt.
            this.currentFileName = TimeUtils.currentTime() + ".txt";
         } else {
            this.currentFileName = latestFile.getName();
         }

         CodeLogDebug.d(tag, "currentFileName:" + this.currentFileName);
         this.writer = this.createWriter(this.currentFileName);
         // A zero delay prunes at once, while still inside getInstance.
         this.pruneOldFiles(0L);
      }
   }

   /**
    * Called from a pool thread when a write would reach maxFileSize, and synchronized so that only
    * one thread rotates at a time.
    */
   private synchronized boolean rotateFile() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5b39645a1f63f024fab8efd76d1160f", 4611686018427387904L)) {
         return (Boolean)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5b39645a1f63f024fab8efd76d1160f");
      } else {
         // Another task may already have rotated and reset the counter. In that case true is
         // returned, so the caller just requeues its line.
         if (this.writtenBytes.get() < maxFileSize) {
            return true;
         }

         String newFile = TimeUtils.currentTime() + ".txt";
         BufferedWriter oldWriter = this.writer;
         // The new writer is opened before the old one is closed. If createWriter fails, writer is
         // left null.
         this.writer = this.createWriter(newFile);
         if (oldWriter != null) {
            try {
               oldWriter.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         if (this.writer != null) {
            // Sleeps 800 ms inside this synchronized method before pruning, so writeLine callers
            // wait on the same lock in the meantime. The counter and file name change only after
            // pruning returns.
            if (this.pruneOldFiles(800L)) {
               this.writtenBytes.set(0L);
               this.currentFileName = newFile;
               return true;
            }

            CodeLogDebug.w(tag, "delete log file: " + this.currentFileName + " fail.");
         } else {
            CodeLogDebug.w(tag, "new log file fail.");
         }

         return false;
      }
   }

   /**
    * Only queues a task and returns, and null or empty lines are dropped. The lock covers just the
    * enqueue, not the file write.
    */
   public synchronized void writeLine(final String line) {
      Object[] objArr = new Object[]{line};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44dbd58ef182c7ec54adfedb7915bc02", 4611686018427387904L)) {
         PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44dbd58ef182c7ec54adfedb7915bc02");
      } else if (!TextUtils.isEmpty(line)) {
         this.executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
               Object[] objArr = new Object[0];
               ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
               if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ace4ebbc371879af78d3f7946e565da", 4611686018427387904L)) {
                  PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ace4ebbc371879af78d3f7946e565da");
               } else {
                  // The length is added before the limit check, so a line that brings the total to
                  // maxFileSize or beyond is not written here. For example, with a limit of 1000
                  // and 990 counted, a 20-char line makes 1010, triggers rotateFile and is
                  // requeued. On the new file the counter goes from 0 to 20 and the line is
                  // written.
                  LogFileWriter.this.writtenBytes.addAndGet((long)line.length());
                  if (LogFileWriter.this.writtenBytes.get() < LogFileWriter.maxFileSize) {
                     try {
                        LogFileWriter.this.writer.write(line + "\n");
                        LogFileWriter.this.writer.flush();
                     } catch (IOException | NullPointerException ex) {
                        Exception e = ex;
                        CodeLogDebug.w(LogFileWriter.tag, "write interupt " + e);
                        e.printStackTrace();
                     }
                  } else if (LogFileWriter.this.rotateFile()) {
                     // Requeues the line through writeLine, which adds its length again to the
                     // counter that rotation reset.
                     LogFileWriter.this.writeLine(line);
                  } else {
                     // When rotation fails, the line is dropped.
                     CodeLogDebug.w(LogFileWriter.tag, "reset fail...");
                  }

               }
            }
         });
      }
   }

   // Keeps the newest maxFileCount + 1 log files and deletes the rest.
   public boolean pruneOldFiles(long delayMsec) {
      Object[] objArr = new Object[]{delayMsec};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f6cfb7933fdd9620f873ae4ebf7314f", 4611686018427387904L)) {
         return (Boolean)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f6cfb7933fdd9620f873ae4ebf7314f");
      } else {
         // Blocks the calling thread for delayMsec before listing: 800 ms when called from
         // rotateFile and 0 when called from initCurrentFile.
         SystemClock.sleep(delayMsec);
         List files = this.listLogFiles(true);
         if (files != null && !files.isEmpty()) {
            for(int i = 0; i < files.size(); ++i) {
               // For example, with maxFileCount 4 and seven files, indexes 5 and 6, the two
               // oldest, are deleted.
               if (i > maxFileCount) {
                  File file = (File)files.get(i);
                  if (file != null) {
                     // A failed delete is only logged, and the method still returns true.
                     CodeLogDebug.w(tag, "delete " + file.getName() + " " + file.delete());
                  }
               }
            }
         }

         return true;
      }
   }

   /**
    * Creates the file if it is absent and opens it for appending as UTF-8 through a 1024-char
    * buffer. Returns null if the file cannot be created or opened.
    */
   private BufferedWriter createWriter(String fileName) {
      Object[] objArr = new Object[]{fileName};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc18978b6a8e66ee65f8e9e3aab1bfac", 4611686018427387904L)) {
         return (BufferedWriter)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc18978b6a8e66ee65f8e9e3aab1bfac");
      } else {
         BufferedWriter writerTmp = null;

         try {
            File file = new File(logDir, fileName);
            if (!file.exists()) {
               file.createNewFile();
            }

            if (file.exists()) {
               FileOutputStream out = new FileOutputStream(file, true);
               writerTmp = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"), 1024);
               CodeLogDebug.w(tag, "create new file or get latest file: " + fileName);
            } else {
               CodeLogDebug.w(tag, "file doesn't exists: " + fileName);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return writerTmp;
      }
   }

   /**
    * Returns the newest file by modification time, or null when logDir holds no log files.
    */
   private File findLatestFile() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "827c124cd7717d4a47307475262a2872", 4611686018427387904L)) {
         return (File)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "827c124cd7717d4a47307475262a2872");
      } else {
         List allLogList = this.listLogFiles(true);
         return allLogList != null && !allLogList.isEmpty() ? (File)allLogList.get(0) : null;
      }
   }

   /**
    * Deletes the plain files directly inside novalogbase, then the directory itself. File.delete
    * returns false while subdirectories remain, and that result is what is returned. No context,
    * or no readable directory, gives true.
    */
   private boolean deleteLegacyDir() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e52f04f277fdea53181ce639c05bdf14", 4611686018427387904L)) {
         return (Boolean)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e52f04f277fdea53181ce639c05bdf14");
      } else {
         Context context = NovaCodeLog.getApplicationContext();
         if (context != null) {
            try {
               File oldBaseDir = new File(context.getFilesDir(), "novalogbase");
               File[] oldFileList = oldBaseDir.listFiles();
               if (oldFileList == null) {
                  return true;
               }

               File[] oldFiles = oldFileList;
               int length = oldFileList.length;

               for(int i = 0; i < length; ++i) {
                  File oldFile = oldFiles[i];
                  if (oldFile.isFile()) {
                     oldFile.delete();
                  }
               }

               return oldBaseDir.delete();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         return true;
      }
   }

   /**
    * The static field is built when this class is first loaded, which happens in getInstance.
    */
   public static final class InstanceHolder {

      public static ChangeQuickRedirect changeQuickRedirect;
      public static final LogFileWriter INSTANCE = new LogFileWriter();
   }

   /**
    * Orders files by ascending lastModified and is used by listLogFiles through Arrays.sort. It
    * uses the raw Comparator type, so compare casts both arguments to File.
    */
   public static class LastModifiedComparator implements Comparator {

      public static ChangeQuickRedirect changeQuickRedirect;

      public LastModifiedComparator() {
      }

      @Override
      public int compare(Object file1, Object file2) {
         return this.compareModified((File)file1, (File)file2);
      }

      public int compareModified(File file1, File file2) {
         Object[] objArr = new Object[]{file1, file2};
         ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
         if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "290e58423697f1cd5979d17bb74ba490", 4611686018427387904L)) {
            return ((Integer)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "290e58423697f1cd5979d17bb74ba490")).intValue();
         } else {
            // The difference is reduced to its sign rather than cast to int, because a long
            // difference outside the int range could change sign when truncated.
            long diff = file1.lastModified() - file2.lastModified();
            if (diff > 0L) {
               return 1;
            } else {
               return diff == 0L ? 0 : -1;
            }
         }
      }
   }
}
