// Stand-in for the ad-attribution SDK's IOaidObserver (no registry serves it): only the members this project calls.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    final class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
