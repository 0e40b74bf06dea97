/*
 * Declares four raw resource IDs, numbered consecutively from 2131820544 in name order.
 */
package com.file.function;

public final class R$raw {
    private R$raw() {}

    public static final int lb_voice_failure = 2131820544;

    public static final int lb_voice_no_input = 2131820545;

    public static final int lb_voice_open = 2131820546;

    public static final int lb_voice_success = 2131820547;
}
