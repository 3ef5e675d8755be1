/*
 * OkHttp request body that uploads a file in small segments and reports the running total of bytes
 * sent to a listener after each segment. The length comes from the file size, and the media type
 * is parsed from the string given at construction.
 */
package cn.cyronex.iatt3.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileProgressRequestBody extends RequestBody {
    public interface ProgressListener {
        void transferred(long num);
    }

    protected File file;
    protected ProgressListener listener;

    protected String contentType;
    protected FileProgressRequestBody() {
    };
    public FileProgressRequestBody(File file, String contentType, ProgressListener listener){
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    public static final int SEGMENT_SIZE = 2048;

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            // For a 5000-byte file with full reads, the listener sees 2048, 4096, then 5000. Reads
            // may return fewer bytes, so the totals need not be multiples of 2048.
            for (long readCount; (readCount = source.read(sink.buffer(), SEGMENT_SIZE)) != -1; ) {
                //使用flush刷新会使缓冲区的剩余字节全部写出 也就是完全发送 tcp缓冲区不会缓冲数据包 这样可以获取实际的传送百分比
                sink.flush();
                total += readCount;
                listener.transferred(total);
            }
        } finally {
            Util.closeQuietly(source);
        }
    }
}
