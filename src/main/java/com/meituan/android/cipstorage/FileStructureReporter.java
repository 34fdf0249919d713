/*
 * Builds a size tree for each configured storage path and reports it as one JSON metric when
 * debugging is on or the run is sampled. reportFileStructure reads a path-to-depth map from
 * FileStrategies, scans each path with FileNode.scanFiles, adds up the root sizes and sends the
 * serialized tree. scanFiles keeps a cursor node and moves it with parent links: it steps down on
 * onVisitFile and back up on onVisitEntry.
 */
package com.meituan.android.cipstorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileStructureReporter extends UploadResult.StorageHook {
    @Override
    public boolean shouldReport(FileStrategies fileStrategies) {
        // The debug flag bypasses sampling, so every call reports while it is set.
        return DebugFlags.debugEnabled || isSampled(fileStrategies);
    }

    @Override
    public void reportFileStructure(FileStrategies fileStrategies) {
        Map<String, Integer> file2depth = fileStrategies.getFileMap();
        List<FileNode> files = new ArrayList<>();
        long totalSize = 0;
        for (Map.Entry<String, Integer> e : file2depth.entrySet()) {
            String name = e.getKey();
            int depth = e.getValue();
            // A path that does not resolve or does not exist yields null; it is left out of both
            // the tree and totalSize.
            FileNode fileNode = FileNode.create(name).scanFiles(depth);
            if (fileNode != null) {
                files.add(fileNode);
                totalSize += fileNode.size;
            }
        }

        String json = FileNode.toJsonString(files);
        // Output longer than 330,000 characters is replaced by an empty object, but totalSize is
        // still reported.
        if (json.length() > 330 * 1000L) {
            json = "{}";
        }

        DebugFlags.report("cips.filestructure", "", totalSize, Collections.emptyMap(), false, "m2", json);
    }

    private static boolean isSampled(FileStrategies fileStrategies) {
        final double sampleRate = fileStrategies.getSampleRate();
        // Rates of exactly 0 and 1 return without drawing a random number. For 0.25, a call passes
        // only when nextDouble is below 0.25, which is about one call in four.
        if (sampleRate == 0) {
            return false;
        }
        if (sampleRate == 1) {
            return true;
        }

        Random rand = new Random();
        return rand.nextDouble() < sampleRate;
    }

    @Override
    public String getOwnerName() {
        return "storageOwner";
    }

    public static class FileNode {
        public long size;
        public String name;
        public FileNode parent;
        public List<FileNode> children;

        public static FileNode create(String name) {
            FileNode ret = new FileNode();
            ret.name = name;
            return ret;
        }

        public FileNode addChild(String name) {
            final FileNode child = FileNode.create(name);
            // The parent link is what lets onVisitEntry move the cursor back up after a child is
            // finished.
            child.parent = this;
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(child);
            return child;
        }

        public FileNode scanFiles(final int maxDepth) {
            File file = StorageFiles.getFile(name);
            if (file == null || !file.exists()) {
                return null;
            }

            // node currently being filled while the directory tree is walked
            final FileNode[] topNode = {null};

            StorageFiles.visitFiles(file, new StorageFiles.FileVisitor2() {
                @Override
                public void onVisitFile(File f) {
                    // The first visit binds the cursor to this node instead of adding a child, so
                    // the scanned path becomes the root itself.
                    if (topNode[0] == null) {
                        topNode[0] = FileNode.this;
                    } else {
                        topNode[0] = topNode[0].addChild(f.getName());
                    }
                }

                @Override
                public void onVisitEntry(File f, long size, int level, String name) {
                    // entries at the configured depth keep only their total size
                    if (level == maxDepth) {
                        topNode[0].children = null;
                    }
                    // The root's size set here is the value reportFileStructure adds into
                    // totalSize.
                    topNode[0].size = size;
                    // After the root's own entry, the cursor becomes the root's parent, which is
                    // null for a node made by create.
                    topNode[0] = topNode[0].parent;
                }
            });
            return this;
        }

        public JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("name", name);
                obj.put("size", size);

                if (children != null) {
                    JSONArray ary = new JSONArray();
                    for (FileNode c : children) {
                        // If a child's serialization fails, the null it returns is put into the
                        // array as it is.
                        ary.put(c.toJson());
                    }
                    obj.put("files", ary);
                }
                return obj;
            } catch (Throwable e) {
                return null;
            }
        }

        public static String toJsonString(List<FileNode> nodes) {
            JSONArray ary = new JSONArray();
            if (nodes != null) {
                for (FileNode n : nodes) {
                    // toJson is built twice per node; nodes whose serialization threw are skipped.
                    if (n.toJson() != null) {
                        ary.put(n.toJson());
                    }
                }
            }
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("files", ary);
            } catch (Throwable ignored) {
            }
            // The result has the shape {"files":[{"name":…,"size":…,"files":[…]}]}, with "files"
            // present only on nodes that kept children.
            return obj.toString();
        }
    }
}
