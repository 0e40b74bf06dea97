/*
 * Holds ten named int constants in the same form as the drawable table, all sharing the high half
 * 0x7f09 and rising with the name order.
 */
package com.obtenex.common;

public final class R$fraction {
  public static final int lb_browse_header_unselect_alpha = 0x7f090000;
  
  public static final int lb_browse_rows_scale = 0x7f090001;
  
  public static final int lb_focus_zoom_factor_large = 0x7f090002;
  
  public static final int lb_focus_zoom_factor_medium = 0x7f090003;
  
  public static final int lb_focus_zoom_factor_small = 0x7f090004;
  
  /**
   * Values skip 0x7f090005 here and 0x7f090007 to 0x7f090008 below, so none can be computed from a
   * neighbor.
   */
  public static final int lb_focus_zoom_factor_xsmall = 0x7f090006;
  
  public static final int lb_search_bar_speech_orb_max_level_zoom = 0x7f090009;
  
  public static final int lb_search_orb_focused_zoom = 0x7f09000a;
  
  public static final int lb_view_active_level = 0x7f09000b;
  
  public static final int lb_view_dimmed_level = 0x7f09000c;
  
  private R$fraction() {}
}
