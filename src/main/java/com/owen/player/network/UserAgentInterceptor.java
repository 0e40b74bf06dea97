package com.owen.player.network;

import OooOOO0.o000000;
import OooOOO0.o00oO0o;
import OooOOO0.o0O0O00;

import java.io.IOException;

/**
 * Every request that passes through is rebuilt with this one fixed User-Agent string, whatever
 * device actually sends it.
 */
public class UserAgentInterceptor implements o00oO0o {

    @Override
    public o000000 OooO00o(o00oO0o.OooO00o chain) throws IOException {
        o0O0O00.OooO00o builder = chain.request().OooO0oo();
        builder.OooOO0("User-Agent");
        builder.OooO00o("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 10; VOG-AL00 Build/HUAWEIVOG-AL00)");
        return chain.OooO0OO(builder.OooO0O0());
    }

}
