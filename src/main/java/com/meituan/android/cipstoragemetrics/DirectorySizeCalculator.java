/*
 * Builds a tree of FileInfo nodes showing how the bytes under a directory are spread, with sizes
 * in megabytes rounded to two decimals. scanDirectory creates a root node, and walkDirectory
 * drives Files.walkFileTree with a visitor that keeps one cursor node. The cursor steps into a new
 * child when a directory is entered and returns to its parent when the directory is left. Each
 * regular file's bytes are added to the cursor and to every ancestor. Files and directories below
 * the small-file threshold are not kept as nodes; they are pooled into their parent's tally, which
 * becomes an "others" child once the pool reaches the threshold.
 */
package com.meituan.android.cipstoragemetrics;

import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DirectorySizeCalculator {

    /**
     * Redirect handle that the static guarded methods of this class pass to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the root node for dirPath, with smallFileTheshHold in megabytes. A null path, or one
     * with no file name such as a filesystem root, yields an empty unnamed node with zero sizes,
     * and no walk runs. The walk's first preVisitDirectory is for dirPath itself, so the returned
     * root holds a child with the same name, and the contents are built under that child. If that
     * child ends up below the threshold, it is pooled back into the root instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static DirectorySizeCalculator.FileInfo scanDirectory(Path dirPath, double smallFileTheshHold) {
        Object[] objects = new Object[]{dirPath, new Double(smallFileTheshHold)};
        ChangeQuickRedirect changeQuickRedirect = DirectorySizeCalculator.changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, the arguments boxed in
        // objects go to accessDispatch, and its result replaces the body below; the same guard
        // recurs in many methods of this file.
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "db100073e9985b345044893603ef2914", 4611686018427387904L)) {
            return (DirectorySizeCalculator.FileInfo) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "db100073e9985b345044893603ef2914");
        } else {
            DirectorySizeCalculator.FileInfo root = null;
            if (dirPath != null && dirPath.getFileName() != null) {
                // The root starts at zero; its originSize and size grow only through addOriginSize
                // calls that propagate up from the files found during the walk.
                root = new DirectorySizeCalculator.FileInfo(dirPath.getFileName().toString(), 0.0D, 0L);
                walkDirectory(dirPath, root, smallFileTheshHold);
                return root;
            } else {
                return new FileInfo("", 0, 0);
            }
        }
    }

    /**
     * Fills rootInfo by a depth-first walk of dirPath; Files.walkFileTree with no options does not
     * follow symbolic links. An IOException escaping the walk is printed and swallowed, so
     * rootInfo keeps whatever was added before the failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void walkDirectory(Path dirPath, FileInfo rootInfo, double smallFileThreshHold) {

        Object[] objects = new Object[]{dirPath, rootInfo, new Double(smallFileThreshHold)};
        ChangeQuickRedirect changeQuickRedirect = DirectorySizeCalculator.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "ea296820d00a5876193f021c455f6d5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "ea296820d00a5876193f021c455f6d5b");
        } else {
            try {
                Files.walkFileTree(dirPath, new FileVisitor() {
                    // Instance-level handle that the visitor's own guarded methods pass to
                    // PatchProxy.
                    public ChangeQuickRedirect changeQuickRedirect;
                    // Cursor for the directory being walked. A single pointer is enough because
                    // the walk is depth-first: enterDirectory moves it down and leaveDirectory
                    // moves it back to the parent.
                    private FileInfo currentNode = rootInfo;

                    @Override
                    public FileVisitResult preVisitDirectory(Object path, BasicFileAttributes attrs) throws IOException {
                        return this.enterDirectory((Path) path, attrs);
                    }

                    @Override
                    public FileVisitResult visitFile(Object path, BasicFileAttributes attrs) throws IOException {
                        return this.visitRegularFile((Path) path, attrs);
                    }

                    @Override
                    public FileVisitResult visitFileFailed(Object file, IOException exc) throws IOException {
                        return this.logVisitFailure((Path) file, exc);
                    }

                    @Override
                    public FileVisitResult postVisitDirectory(Object path, IOException exc) throws IOException {
                        FileVisitResult result = this.leaveDirectory((Path) path, exc);

                        return result;
                    }

                    // Creates a zero-size node for the entered directory, links it under the
                    // cursor and makes it the new cursor, so the entries visited next attach to
                    // it. The node is added before its size is known, because that size is final
                    // only once leaveDirectory runs.
                    public FileVisitResult enterDirectory(Path path, BasicFileAttributes attrs) {
                        Object[] objects = new Object[]{path, attrs};
                        ChangeQuickRedirect fileVisitorChangeQuickRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, fileVisitorChangeQuickRedirect, false, "dbb4b0d380c715761becdb4a3478cb79", 4611686018427387904L)) {
                            return (FileVisitResult) PatchProxy.accessDispatch(objects, this, fileVisitorChangeQuickRedirect, false, "dbb4b0d380c715761becdb4a3478cb79");
                        } else {

                            if (path != null && path.getFileName() != null) {
                                FileInfo fileInfo = new FileInfo(path.getFileName().toString(), 0, 0);
                                this.currentNode.addFile(fileInfo);
                                this.currentNode = fileInfo;
                                return FileVisitResult.CONTINUE;
                            }
                            return FileVisitResult.CONTINUE;
                        }
                    }

                    public FileVisitResult visitRegularFile(Path path, BasicFileAttributes attrs) {
                        Object[] objects = new Object[]{path, attrs};
                        ChangeQuickRedirect fileVisitorChangeQuickRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, fileVisitorChangeQuickRedirect, false, "0e4e2dc84e5c5d71e3446c055d3a5bee", 4611686018427387904L)) {
                            return (FileVisitResult) PatchProxy.accessDispatch(objects, this, fileVisitorChangeQuickRedirect, false, "0e4e2dc84e5c5d71e3446c055d3a5bee");
                        } else {
                            // Files whose size rounds to fewer megabytes than the threshold are
                            // pooled into the cursor's small-file tally instead of becoming nodes;
                            // a size exactly at the threshold becomes a node. Example with a
                            // threshold of 1.0: a 524288-byte file rounds to 0.5 and is pooled,
                            // while a 2097152-byte file becomes a 2.0 node.
                            if (path != null && path.getFileName() != null) {
                                long originSize = attrs.size();
                                double fileSize = roundMegabytes(originSize);
                                if (fileSize < smallFileThreshHold) {
                                    addToSmallFiles(this.currentNode, originSize, smallFileThreshHold);
                                } else {
                                    FileInfo fileInfo = new FileInfo(path.getFileName().toString(), fileSize, originSize);
                                    this.currentNode.addFile(fileInfo);
                                }

                                // Runs for pooled and kept files alike and climbs the parent
                                // chain, so the cursor and all its ancestors include these bytes.
                                // A new file node already carries its bytes from its constructor,
                                // and addFile does not add them upward, so nothing is counted
                                // twice.
                                this.currentNode.addOriginSize(originSize);
                                return FileVisitResult.CONTINUE;
                            } else {
                                return FileVisitResult.CONTINUE;
                            }
                        }
                    }

                    // An entry that cannot be read is printed to standard error and skipped,
                    // adding no bytes, and the walk continues.
                    public FileVisitResult logVisitFailure(Path file, IOException exc) {
                        Object[] objects = new Object[]{file, exc};
                        ChangeQuickRedirect fileVisitorChangeQuickRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, fileVisitorChangeQuickRedirect, false, "00e8af644e48e098c99c743b7321b45d", 4611686018427387904L)) {
                            return (FileVisitResult) PatchProxy.accessDispatch(objects, this, fileVisitorChangeQuickRedirect, false, "00e8af644e48e098c99c743b7321b45d");
                        } else {
                            System.err.println(exc);
                            return FileVisitResult.CONTINUE;
                        }
                    }

                    // Runs after every entry of a directory has been visited, so the cursor's size
                    // is final here. The cursor steps back to the parent first, because the
                    // pooling and removal below act on the parent.
                    public FileVisitResult leaveDirectory(Path dir, IOException exc) {
                        Object[] objects = new Object[]{dir, exc};
                        ChangeQuickRedirect fileVisitorChangeQuickRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, fileVisitorChangeQuickRedirect, false, "ed63d04296c60900a50ed79f86234190", 4611686018427387904L)) {
                            return (FileVisitResult) PatchProxy.accessDispatch(objects, this, fileVisitorChangeQuickRedirect, false, "ed63d04296c60900a50ed79f86234190");
                        } else {
                            FileInfo gc = null;
                            // A directory below the threshold is dropped together with its whole
                            // subtree, and its bytes go into the parent's small-file tally, which
                            // may create or grow the parent's others entry. Its bytes already
                            // reached the parent through addOriginSize, so only the tally and the
                            // others entry change.
                            if (this.currentNode.getSize() < smallFileThreshHold) {
                                gc = this.currentNode;
                            }

                            this.currentNode = this.currentNode.getParent();
                            if (gc != null) {
                                addToSmallFiles(this.currentNode, gc.getOriginSize(), smallFileThreshHold);
                                // Removal matches by identity, since FileInfo does not override
                                // equals. It runs after addToSmallFiles, whose scan looks only for
                                // the marked entry and so is unaffected by gc still being listed.
                                this.currentNode.getFiles().remove(gc);
                            }

                            return FileVisitResult.CONTINUE;
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Counts a small file into the folder's "others" entry, creating that entry once the small files reach the threshold.
    private static void addToSmallFiles(FileInfo currentNode, long originSize, double smallFileThreshHold) {
        Object[] objects = new Object[]{currentNode, new Long(originSize), new Double(smallFileThreshHold)};
        ChangeQuickRedirect changeQuickRedirect = DirectorySizeCalculator.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "20cf288ffd5d4dec8a65f24e7af47120", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "20cf288ffd5d4dec8a65f24e7af47120");
        } else {
            // At most one others entry exists per folder, since one is created only when this scan
            // finds none.
            boolean hasOtherInfo = false;

            if (currentNode.getFiles() != null) {
                Iterator iterator = currentNode.getFiles().iterator();

                while (iterator.hasNext()) {
                    FileInfo fileInfo = (FileInfo) iterator.next();
                    // The entry is found by its marker, not by name. Its bytes go through
                    // addOriginSizeForCurrentFolder because the ancestors already receive them
                    // from addOriginSize in the caller.
                    if (fileInfo.smallFilesEntry) {
                        hasOtherInfo = true;
                        fileInfo.addOriginSizeForCurrentFolder(originSize);
                        break;
                    }
                }
            }

            // The tally counts every pooled byte, including those pooled before the others entry
            // existed; until then, those bytes appear only in the folder's own size and not as any
            // child.
            currentNode.addSmallFileSize(originSize);
            // The entry is created once the rounded tally reaches the threshold, and it starts
            // with the whole tally; from then on, the loop above keeps its originSize equal to the
            // tally. Example with threshold 1.0 and files of 629146 bytes (0.6 each): the second
            // file brings the tally to 1.2, so an others entry of 1.2 is added; a third file grows
            // it to 1.8.
            if (!hasOtherInfo && roundMegabytes((double) currentNode.getSmallFileSize()) >= smallFileThreshHold) {
                FileInfo info = new FileInfo("others", roundMegabytes((double) currentNode.getSmallFileSize()), currentNode.getSmallFileSize());
                info.smallFilesEntry = true;
                currentNode.addFile(info);
            }
        }
    }

    /**
     * Converts bytes to megabytes of 1048576 bytes, rounded half up to two decimals by scaling by
     * 100 before Math.round and dividing after. Example: 1572864 bytes gives 150 and then 1.5;
     * 5000 bytes gives about 0.48 before rounding, hence 0.0.
     */
    private static double roundMegabytes(double bytes) {
        Object[] objects = new Object[]{new Double(bytes)};
        ChangeQuickRedirect changeQuickRedirect = DirectorySizeCalculator.changeQuickRedirect;
        return PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "020e2ec90ea34e361befe1bcfce700c5", 4611686018427387904L) ? (Double) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "020e2ec90ea34e361befe1bcfce700c5") : (double) Math.round(bytes * 100.0D / 1048576.0D) / 100.0D;
    }

    /**
     * Tree node for a directory, a kept file or an others entry. The add methods recompute size
     * from originSize, but the constructor stores both as given without checking that they agree.
     */
    @Keep
    public static class FileInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String name;
        /**
         * MB
         */
        private double size = 0;

        /**
         * Exact byte count from which size is derived. The transient fields are left out by
         * serializers that honor the modifier, leaving name, size and files.
         */
        private transient long originSize = 0;

        /**
         * Bytes of this folder's small files and small subdirectories pooled by addToSmallFiles;
         * held apart from originSize, which includes everything.
         */
        private transient long smallFileSize = 0;

        /**
         * Marks the others entry so that addToSmallFiles finds it by this flag rather than by
         * name.
         */
        private transient boolean smallFilesEntry = false;

        /**
         * Children in insertion order; stays null until the first addFile, so readers must handle
         * null.
         */
        private List<FileInfo> files;

        /**
         * Back-link set by addFile and followed by addOriginSize and leaveDirectory; null on the
         * root.
         */
        private transient FileInfo parent;

        public FileInfo(String name, double size, long originSize) {
            Object[] objects = new Object[]{name, new Double(size), new Long(originSize)};
            ChangeQuickRedirect changeQuickRedirect = FileInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "40c95d96c8198608626fdbf36cb35057", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "40c95d96c8198608626fdbf36cb35057");
            } else {
                this.name = name;
                this.size = size;
                this.originSize = originSize;
            }
        }

        /**
         * Appends the child and points its parent at this node; the child's bytes are not added
         * here, because the walk adds them separately through addOriginSize.
         */
        public void addFile(FileInfo fileInfo) {
            Object[] objects = new Object[]{fileInfo};
            ChangeQuickRedirect changeQuickRedirect = FileInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "69069661adca8cc72e02cb278d3243b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "69069661adca8cc72e02cb278d3243b2");
            } else {
                if (files == null) {
                    files = new ArrayList();
                }
                files.add(fileInfo);
                fileInfo.setParent(this);
            }
        }

        /**
         * Adds increase to this node and then, recursively, to each ancestor, recomputing each
         * rounded size; the recursion depth equals the node's depth in the tree.
         */
        public void addOriginSize(long increase) {
            Object[] objects = new Object[]{new Long(increase)};
            ChangeQuickRedirect changeQuickRedirect = FileInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9ec460021bb46d30aac23088a9b7be74", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9ec460021bb46d30aac23088a9b7be74");
            } else {
                originSize += increase;
                size = roundMegabytes(originSize);
                if (parent != null) {
                    parent.addOriginSize(increase);
                }
            }
        }

        /**
         * Like addOriginSize but stops at this node; used for the others entry, whose bytes the
         * ancestors already hold.
         */
        public void addOriginSizeForCurrentFolder(long increase) {
            Object[] objects = new Object[]{new Long(increase)};
            ChangeQuickRedirect changeQuickRedirect = FileInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "03cc9005c60daa76826a510a22fe70be", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "03cc9005c60daa76826a510a22fe70be");
            } else {
                originSize += increase;
                size = roundMegabytes(originSize);
            }
        }

        /**
         * Grows only the pooled tally; originSize and size are left untouched.
         */
        public void addSmallFileSize(long increase) {
            Object[] objects = new Object[]{new Long(increase)};
            ChangeQuickRedirect changeQuickRedirect = FileInfo.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9a5c61a171ac280bad5163e3f46dd82e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9a5c61a171ac280bad5163e3f46dd82e");
            } else {
                smallFileSize += increase;
            }

        }

        public String getName() {
            return name;
        }

        public double getSize() {
            return size;
        }

        public long getOriginSize() {
            return originSize;
        }

        public long getSmallFileSize() {
            return smallFileSize;
        }

        public List<FileInfo> getFiles() {
            return this.files;
        }

        public FileInfo getParent() {
            return parent;
        }

        public void setParent(FileInfo parent) {
            this.parent = parent;
        }
    }
}
