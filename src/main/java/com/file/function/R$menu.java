/*
 * Holds the one menu resource ID constant, menu_more, as an int.
 */
package com.file.function;

public final class R$menu {
    private R$menu() {}

    public static final int menu_more = 2131623936;
}
