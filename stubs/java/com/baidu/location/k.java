// Stand-in for the location SDK's client (it needs a device and a server): b() starts and
// hands one fix to each registered listener on the main thread, c() stops (no further fixes).
// The fix's address comes from the system property "ekb.location": the two address parts
// separated by a comma, e.g. "浙江省杭州市,西湖区文三路"; unset, it is "本地,未知位置".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class k {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<d> listeners = new ArrayList<d>();
	private boolean started;

	public k(Context context) {
	}

	public void a(o option) {
	}

	public void b(d listener) {
		listeners.add(listener);
	}

	public void b() {
		started = true;
		String[] parts = System.getProperty("ekb.location", "本地,未知位置").split(",", 2);
		final BDLocation location = new BDLocation(parts[0], parts.length > 1 ? parts[1] : "");
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (d listener : new ArrayList<d>(listeners)) {
					if (!started)
						return;
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void c() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
