/*
 * Holds integer IDs of fraction resources under the top bytes 0x7f08, as ten consecutive entries
 * from 0x0000 to 0x0009. Code passes an ID to Resources.getFraction(id, base, pbase) to read the
 * stored value, since each int is an identifier, not the fraction itself.
 */
package com.dravevel.mvvm;

public final class R$fraction {
  public static final int lb_browse_header_unselect_alpha = 0x7f080000;
  public static final int lb_browse_rows_scale = 0x7f080001;
  public static final int lb_focus_zoom_factor_large = 0x7f080002;
  public static final int lb_focus_zoom_factor_medium = 0x7f080003;
  public static final int lb_focus_zoom_factor_small = 0x7f080004;
  public static final int lb_focus_zoom_factor_xsmall = 0x7f080005;
  public static final int lb_search_bar_speech_orb_max_level_zoom = 0x7f080006;
  public static final int lb_search_orb_focused_zoom = 0x7f080007;
  public static final int lb_view_active_level = 0x7f080008;
  public static final int lb_view_dimmed_level = 0x7f080009;
}
