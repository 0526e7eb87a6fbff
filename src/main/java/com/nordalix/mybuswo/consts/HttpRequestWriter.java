/*
 * Writes the request body on its own thread and then blocks for the response code, filling the
 * HttpRequest fields that sendRequest polls. The body frame is an int request id, an int length
 * and the serialized bytes, with length 0 for a null body.
 */
package com.nordalix.mybuswo.consts;

import java.io.DataOutputStream;

final class HttpRequestWriter implements Runnable {
    final HttpRequest request;

    HttpRequestWriter(HttpRequest request) {
        this.request = request;
    }

    public final void run() {
        try {
            // Relies on sendRequest having opened the connection before starting this thread.
            this.request.outputStream = new DataOutputStream(this.request.connection.getOutputStream());
            this.request.outputStream.writeInt(this.request.requestId);
            if (this.request.requestBody != null) {
                byte[] data = this.request.requestBody.toBytes();
                int dataLen = data.length;
                this.request.outputStream.writeInt(dataLen);
                if (dataLen > 0) {
                    this.request.outputStream.write(data);
                }
            } else {
                this.request.outputStream.writeInt(0);
            }
            // responseCode is stored before responseReady is raised, so the poller never sees the
            // flag with the old -1 code; any exception raises failed instead.
            this.request.responseCode = this.request.connection.getResponseCode();
            this.request.responseReady = true;
        } catch (Exception e) {
            this.request.failed = true;
        }
    }
}
