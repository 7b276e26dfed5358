/*
 * An unbound Android service: onCreate builds a k object from the application context, configures
 * it, registers a LocationReceiver on it and then starts it, and onDestroy stops it. Each
 * BDLocation that the receiver passes back reaches broadcastLocation. That method sends a
 * LocalBroadcastManager intent with action ACTION_LOCATION, whose EXTRA_LOCATION string joins two
 * values read from the location. Listeners must register with LocalBroadcastManager rather than
 * the global broadcast system to get it.
 */
package com.ralnobex.official.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.k;
import com.baidu.location.o;
import com.baidu.location.q;

public class LocationService extends Service{
    // 广播常量
    public static String ACTION_LOCATION = "BDLocation_Action";
    // 广播携带的位置文字：两段地址拼在一起
    public static final String EXTRA_LOCATION = "location";

    public k locationClient;
    public LocationReceiver locationReceiver;

    /**
     * 收到新位置时发出本地广播
     * @param location BDLocation 位置参数
     */
    public void broadcastLocation(BDLocation location){
        // A null location is dropped without any broadcast.
        if (location != null){
            Intent intent = new Intent();
            intent.setAction(ACTION_LOCATION);
            intent.putExtra(EXTRA_LOCATION, location.h() + location.i());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so results leave this service only by broadcast.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 创建定位客户端
        locationClient = new k(getApplicationContext());
        o option = new o();
        option.a(q.Hight_Accuracy); // 高精度
        option.a("gcj02"); // 国测局坐标
        option.a(5000);
        option.a(true);
        option.b("all");
        locationClient.a(option);

        // 注册接收器
        locationReceiver = new LocationReceiver(this);
        locationClient.b(locationReceiver);

        // 启动定位客户端
        locationClient.b();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止客户端
        locationClient.c();
    }
}
