// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: download progress in bytes
// (totalSize is -1 when the server sent no Content-Length).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
