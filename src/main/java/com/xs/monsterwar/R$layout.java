/*
 * Layout resource handles with values 0x7f030000 through 0x7f030008, one each. They are numbered
 * in sorted name order, although main holds the highest value and is declared first.
 */
package com.xs.monsterwar;

public final class R$layout {
	public static final int main = 0x7f030008;
	public static final int adview = 0x7f030000;

	public static final int dm_featureview_layout = 0x7f030001;
	public static final int dm_featureview_layout_small = 0x7f030004;
	public static final int dm_featureview_layout_icon = 0x7f030003;
	public static final int dm_featureview_layout2 = 0x7f030002;
	public static final int dm_fullscreen_layout = 0x7f030005;

	public static final int dm_moregames_layout = 0x7f030006;
	public static final int dm_moregames_layout_pro = 0x7f030007;
}
