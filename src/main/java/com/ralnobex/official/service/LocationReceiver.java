/*
 * Hands each BDLocation it receives through onReceiveLocation to the LocationService given at
 * construction, which sends it on as a local broadcast.
 */
package com.ralnobex.official.service;

import com.baidu.location.BDLocation;
import com.baidu.location.d;

// 把定位回调转交给 LocationService
public class LocationReceiver implements d {
    final LocationService service;

    public LocationReceiver(LocationService service) {
        this.service = service;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        this.service.broadcastLocation(bdLocation);
    }
}
