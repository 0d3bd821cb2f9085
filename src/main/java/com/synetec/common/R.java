package com.synetec.common;

/**
 * 自定义的R，用于引用统一的颜色、大小等尺寸
 * */

public final class R {

	public static final class string {
		public static final int app_name = 0x7f08007f;
	}
	
	public static final class drawable {
		public static final int btn_blue = 0x7f02004d;
		public static final int btn_blue_normal = 0x7f02004e;
		public static final int btn_blue_right_angle = 0x7f02004f;
		public static final int btn_blue_right_angle_normal = 0x7f020050;
		public static final int btn_blue_right_angle_selected = 0x7f020051;
		public static final int btn_blue_selected = 0x7f020052;
		public static final int btn_orange = 0x7f020054;
		public static final int btn_orange_normal = 0x7f020055;
		public static final int btn_orange_selected = 0x7f020056;
		public static final int pub_textbox = 0x7f02009f;
		public static final int pub_textbox_bg_e5e5e5 = 0x7f0200a1;
		public static final int pub_textbox_line_a2 = 0x7f0200a2;
		public static final int pub_textbox_line_b0b0b0 = 0x7f0200a3;
		public static final int pub_textbox_line_blue = 0x7f0200a4;
		public static final int pub_textbox_width_2_line_blue = 0x7f0200a5;
	}
	
    public static final class dimen {
    	
    	public final static int textSize_A_1 = 0x7f090092;
    	public final static int textSize_A_2 = 0x7f090093;
    	public final static int textSize_B_1 = 0x7f090094;
    	public final static int textSize_B_2 = 0x7f090095;
    	public final static int textSize_C_1 = 0x7f090096;
    	public final static int textSize_C_2 = 0x7f090097;
    	
    	public final static int division_line_A_1 = 0x7f090050;
    	public final static int division_line_A_2 = 0x7f090051;
    	public final static int division_line_A_3 = 0x7f090052;
    	
    	public final static int horizontal_margin_W_1 = 0x7f090062;
    	public final static int horizontal_margin_W_2 = 0x7f090063;
    	public final static int horizontal_margin_W_3 = 0x7f090064;
    	public final static int horizontal_margin_W_4 = 0x7f090065;
    	public final static int horizontal_margin_W_5 = 0x7f090066;
    	public final static int vertical_margin_U_1 = 0x7f0900a3;
    	public final static int vertical_margin_U_2 = 0x7f0900a4;
    	public final static int vertical_margin_U_3 = 0x7f0900a5;
    	
    	public final static int height_H_1 = 0x7f09005c;
    	public final static int height_H_2 = 0x7f09005d;
    	public final static int height_H_3 = 0x7f09005e;
    	public final static int height_H_4 = 0x7f09005f;
    	public final static int height_H_7 = 0x7f090060;
    	
    	public final static int pub_radius = 0x7f090081;
    	
    }
    
    public static final class color {
    	
    	/*字体颜色*/
    	public final static int color_A_1 = 0x7f0e0023;
    	public final static int color_A_2 = 0x7f0e0025;
    	public final static int color_A_3 = 0x7f0e0027;
    	
    	public final static int color_B_1 = 0x7f0e0028;
    	public final static int color_B_2 = 0x7f0e0029;
    	public final static int color_B_3 = 0x7f0e002a;
    	
    	public final static int color_C_1 = 0x7f0e002b;
    	public final static int color_C_2 = 0x7f0e002c;
    	public final static int color_C_3 = 0x7f0e002d;
    	public final static int color_C_4 = 0x7f0e002e;
    	public final static int color_C_5 = 0x7f0e002f;
    	
    	/*按钮颜色*/
    	public final static int color_A_1_selected = 0x7f0e0024;
    	public final static int color_A_2_selected = 0x7f0e0026;
    	
    	public final static int color_white = 0x7f0e0051;
    	
    }
}
