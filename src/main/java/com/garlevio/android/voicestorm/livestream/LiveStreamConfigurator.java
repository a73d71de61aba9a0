/*
 * Turns a start-live-stream response into a streaming configuration, then into a stream that can
 * be played. createConfiguration fills in the host, port, context name, buffer time, stream name,
 * licence key, a parameter string and the app's package name. createStream wraps the configuration
 * in a connection and a stream. No state is kept between calls, so callers pass the result of
 * createConfiguration to createStream.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;

public class LiveStreamConfigurator {
    
    public static R5Configuration createConfiguration(@NonNull Context context, @NonNull DsApiStartLiveStream startInfo) {
        // The port falls back to 8554 when the ports map has no "rtsp" key; a map of rtsp to 9000
        // gives 9000. The map itself must not be null.
        int port = 8554; // default port
        if (startInfo.ports.containsKey("rtsp")) {
            port = startInfo.ports.get("rtsp");
        }
        
        R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP, startInfo.host, port, startInfo.contextName);

        config.setBufferTime(startInfo.bufferTimeSeconds);
        config.setStreamName(startInfo.streamName);
        config.setLicenseKey(startInfo.licenseKey);
        config.setParameters(buildParameters(startInfo));
        
        // The bundle ID is set only when package info is found; otherwise it is not set here.
        PackageInfo info = AccountPersister.getPackageInfo(context);
        if (info != null) {
            config.setBundleID(info.packageName);
        }
        
        return config;
    }
    
    @NonNull
    private static String buildParameters(@NonNull DsApiStartLiveStream startInfo) {
        // For token "abc" and stream "s1" the result is
        // "token=abc;stream=s1;activitySource=Android". A null field is appended as the text
        // "null".
        StringBuilder params = new StringBuilder();
        params.append("token=");
        params.append(startInfo.token);
        params.append(";");
        
        params.append("stream=");
        params.append(startInfo.streamName);
        params.append(";activitySource=Android");
        
        return params.toString();
    }
    
    public static R5Stream createStream(@NonNull R5Configuration configuration) {
        R5Connection connection = new R5Connection(configuration);
        R5Stream stream = new R5Stream(connection);
        stream.setLogLevel(R5Stream.LOG_LEVEL_INFO);
        return stream;
    }
}
