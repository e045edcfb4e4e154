package com.mivorio.dev649829.app733119;

import java.util.HashMap;
import java.util.Map;

final class Analytics$1 implements com.flurry.android.b {
    Analytics$1() {
    }

    /**
     * Records package_name as a standalone value first, then sends app_launch carrying the same
     * name.
     */
    @Override // com.flurry.android.b
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev649829.app733119");
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev649829.app733119");
        com.flurry.android.a.a("app_launch", params);
    }
}
