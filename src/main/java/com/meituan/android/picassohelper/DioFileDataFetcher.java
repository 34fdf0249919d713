package com.meituan.android.picassohelper;

import com.bumptech.glide.Priority;
import com.meituan.dio.easy.DioFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 dio 文件（普通文件或 dio 包内条目）读出图片数据流
 */
public class DioFileDataFetcher implements com.squareup.picasso.load.data.a_2<InputStream> {

    private final DioFile file;
    private InputStream stream;

    public DioFileDataFetcher(DioFile file) {
        this.file = file;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        stream = file.getInputStream();
        return stream;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
            stream = null;
        }
    }

    @Override
    public String getId() {
        return file.getPath();
    }

    @Override
    public void cancel() {
    }
}
