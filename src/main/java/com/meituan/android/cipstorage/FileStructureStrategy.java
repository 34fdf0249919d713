/*
 * Builds a size-annotated tree of on-disk directories and reports it as JSON when a render segment
 * passes sampling. reportFileStructure reads the segment's map from path to depth and has
 * FileNode.scanFiles walk each path into a tree cut off at that depth. It then sums the root
 * sizes, serializes the trees with treeListToJson and passes the total and the JSON to
 * StickyHeaderHost.report. shouldCollect and getReportInterval decide whether and how often this
 * runs, using isSampled unless StickyHeaderHost.INVALID_RECT is set.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Storage-owner strategy whose report payload is the directory tree rather than a single metric.
 */
public class FileStructureStrategy extends CameraErrorListener.StrategyBase
{
    /**
     * Checked by PatchProxy at the top of each method except getOwnerName; when PatchProxy
     * supports a replacement, its result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getOwnerName()
    {
        return "storageOwner";
    }

    @Override
    public boolean shouldCollect(RenderSegment segment)
    {
        Object[] objArr = {segment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When StickyHeaderHost.INVALID_RECT is true, every segment is collected and sampling is
        // bypassed.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b4423a8c35202846be0ac3a2c364217", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b4423a8c35202846be0ac3a2c364217")).booleanValue() : StickyHeaderHost.INVALID_RECT || isSampled(segment);
    }

    @Override
    public long getReportInterval(RenderSegment renderSegment)
    {
        Object[] objArr = {renderSegment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The same flag forces a fixed interval of 20; otherwise the base strategy's interval
        // applies.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94600c8c2504cbe0c952ef8c74fd6ecc", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94600c8c2504cbe0c952ef8c74fd6ecc")).longValue() : StickyHeaderHost.INVALID_RECT ? 20L : super.getReportInterval(renderSegment);
    }

    @Override
    public void reportFileStructure(RenderSegment segment)
    {
        Object[] objArr = {segment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1da57a4bf5d32b4bceccf9f44eacb9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1da57a4bf5d32b4bceccf9f44eacb9f");
            return;
        }
        Map<String, Integer> onlineTagMap = segment.getFileDepthMap();
        List<FileNode> trees = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, Integer> entry : onlineTagMap.entrySet()) {
            String id = entry.getKey();
            int depth = entry.getValue();
            // The map value caps the tree depth for that path; scanFiles returns null when the
            // path does not resolve to an existing file, so that entry is dropped.
            FileNode node = FileNode.create(id).scanFiles(depth);
            if (node != null) {
                trees.add(node);
                // Only root sizes are summed, since each root's size already covers its subtree.
                total += node.size;
            }
        }
        String json = FileNode.treeListToJson(trees);
        // Payloads longer than 330000 characters are replaced by an empty object, so the report
        // still carries the size total without the tree.
        if (json.length() > 330000) {
            json = "{}";
        }

        StickyHeaderHost.report("cips.filestructure", "", total, Collections.emptyMap(), false, "m2", json);
    }

    private static boolean isSampled(RenderSegment segment)
    {
        Object[] objArr = {segment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "25c3907e74057eb1433321742a86cbdd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "25c3907e74057eb1433321742a86cbdd")).booleanValue();
        }
        double r = segment.getSampleRate();
        // A rate of 0 never samples and a rate of exactly 1 always does; otherwise a uniform draw
        // in [0,1) must fall below r. For example, r = 0.25 samples about one call in four, any r
        // above 1 always passes and any negative r never does.
        return !((r == 0.0d) || (r != 1.0d && !(new Random().nextDouble() < r)));
    }

    /**
     * 文件目录上报的数据结构
     */
    public static class FileNode
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the full path for a root (it is resolved through FileUtils.getFile) and only the
         * bare name for children.
         */
        public String fileName;
        /**
         * Stays null until the first addChild, and is reset to null for directories at the depth
         * cap, which drops their subtree from the JSON.
         */
        public List<FileNode> children;
        /**
         * Null for a root, so moving the cursor past the root leaves it null.
         */
        public FileNode parent;
        public long size;

        public static FileNode create(String file)
        {
            Object[] objArr = {file};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "74938736e6e52c615c8d30d8c18f0f54", 4611686018427387904L)) {
                return (FileNode) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "74938736e6e52c615c8d30d8c18f0f54");
            }
            FileNode node = new FileNode();
            node.fileName = file;
            return node;
        }

        public FileNode scanFiles(final int maxDepth)
        {
            Object[] objArr = {new Integer(maxDepth)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eae8a6ac8f5bef4e16be3bfb0b83bc37", 4611686018427387904L)) {
                return (FileNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eae8a6ac8f5bef4e16be3bfb0b83bc37");
            }
            File root = FileUtils.getFile(fileName);
            if (root == null || !root.exists()) {
                return null;
            }
            // One-element array so the anonymous visitor can move this shared cursor between
            // calls.
            final FileNode[] current = {null};
            FileUtils.walk(root, new FileUtils.FileVisitor()
            {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFile(File f)
                {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[] {f}, this, changeQuickRedirect2, false, "196e3b1883d7c9e2c99176d2147655c7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] {f}, this, changeQuickRedirect2, false, "196e3b1883d7c9e2c99176d2147655c7");
                    } else {
                        // The first callback binds the cursor to this root node; each later one
                        // appends a child under the cursor and moves the cursor down to it.
                        current[0] = current[0] == null ? FileNode.this : current[0].addChild(f.getName());
                    }
                }

                @Override
                public void onDirectory(File directory, long size, int depth, String type)
                {
                    Object[] objArr2 = {directory, Long.valueOf(size), Integer.valueOf(depth), type};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "e8ac5f8b22928bed6f567fe2a2e8bbec", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "e8ac5f8b22928bed6f567fe2a2e8bbec");
                        return;
                    }
                    // At the cap the children collected so far are discarded, but the size passed
                    // in is still kept below.
                    if (depth == maxDepth) {
                        current[0].children = null;
                    }
                    current[0].size = size;
                    // Only this step moves the cursor back up, so the tree's shape depends on walk
                    // pairing each directory's onFile with a later onDirectory.
                    current[0] = current[0].parent;
                }
            });
            return this;
        }

        public FileNode addChild(String name)
        {
            Object[] objArr = {name};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84c95b12830fabb0e20275b6d965febb", 4611686018427387904L)) {
                return (FileNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84c95b12830fabb0e20275b6d965febb");
            }
            FileNode newChild = create(name);
            newChild.parent = this;
            // The list is created lazily so that nodes with no children serialize without a
            // "files" key.
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(newChild);
            // Returns the new node so the visitor can make it the cursor.
            return newChild;
        }

        public JSONObject toJson()
        {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71d481a9193e31a6fd4d0f46a92958af", 4611686018427387904L)) {
                return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71d481a9193e31a6fd4d0f46a92958af");
            }
            try {
                JSONObject json = new JSONObject();
                json.put("name", fileName);
                json.put("size", size);
                // Recurses into each child; leaves and nodes cut at the depth cap have no "files"
                // array.
                if (children != null) {
                    JSONArray childArray = new JSONArray();
                    for (FileNode node : children) {
                        childArray.put(node.toJson());
                    }
                    json.put("files", childArray);
                }
                return json;
            } catch (Throwable e) {
                // Any failure during serialization yields null, which treeListToJson treats as a
                // tree to skip.
                return null;
            }
        }

        public static String treeListToJson(List<FileNode> trees)
        {
            Object[] objArr = {trees};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6258675d94be0c578ff98c37860ef04b", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6258675d94be0c578ff98c37860ef04b");
            }
            JSONArray fileArray = new JSONArray();
            // A null list still yields {"files":[]}.
            if (trees != null) {
                for (FileNode node : trees) {
                    if (node.toJson() != null) {
                        fileArray.put(node.toJson());
                    }
                }
            }
            JSONObject root = new JSONObject();
            try {
                // Failures here are ignored, so the result falls back to an empty object string.
                root.putOpt("files", fileArray);
            } catch (Throwable e) {
            }
            return root.toString();
        }
    }
}
