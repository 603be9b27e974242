package com.example.netsearch;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int loadingbig=0x7f040000;
        public static final int top_in=0x7f040001;
        public static final int top_out=0x7f040002;
    }
    public static final class attr {
        public static final int gifPath=0x7f010000;
        public static final int gifResource=0x7f010001;
        public static final int src=0x7f010002;
        public static final int delta=0x7f010003;
    }
    public static final class drawable {
        public static final int action_bar_bg=0x7f020000;
        public static final int action_bar_bg_repeat=0x7f020001;
        public static final int add=0x7f020002;
        public static final int add_normal=0x7f020003;
        public static final int add_normal_pressed=0x7f020004;
        public static final int add_pressed=0x7f020005;
        public static final int base_empty_view=0x7f020006;
        public static final int base_list_divider_drawable=0x7f020007;
        public static final int base_list_scrollbar_handle=0x7f020008;
        public static final int base_list_selector_pressed=0x7f020009;
        public static final int base_loading_large_icon=0x7f02000a;
        public static final int btn_add=0x7f02000b;
        public static final int btn_back_normal=0x7f02000c;
        public static final int btn_back_pressed=0x7f02000d;
        public static final int btn_delete=0x7f02000e;
        public static final int btn_set=0x7f02000f;
        public static final int check_in_location_input_box=0x7f020010;
        public static final int child_item_bg=0x7f020011;
        public static final int close=0x7f020012;
        public static final int demo=0x7f020013;
        public static final int demo_bg=0x7f020014;
        public static final int demo_pressed=0x7f020015;
        public static final int earth=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int icon=0x7f020018;
        public static final int input=0x7f020019;
        public static final int item=0x7f02001a;
        public static final int list_item_bg_normal=0x7f02001b;
        public static final int list_item_bg_pressed=0x7f02001c;
        public static final int list_item_divider=0x7f02001d;
        public static final int loading=0x7f02001e;
        public static final int loading_=0x7f02001f;
        public static final int main_bg=0x7f020020;
        public static final int navbackground=0x7f020021;
        public static final int normal_back=0x7f020022;
        public static final int set_bg=0x7f020023;
        public static final int set_btn=0x7f020024;
        public static final int set_btn_pressed=0x7f020025;
        public static final int setting=0x7f020026;
        public static final int setting_pressed=0x7f020027;
        public static final int start=0x7f020028;
        public static final int start_bg=0x7f020029;
        public static final int text_add=0x7f02002a;
        public static final int text_setting_bg=0x7f02002b;
        public static final int title_bg=0x7f02002c;
    }
    public static final class id {
        public static final int btn_delete=0x7f09000c;
        public static final int btn_demo=0x7f090006;
        public static final int btn_set=0x7f090005;
        public static final int et_title=0x7f09000f;
        public static final int et_url=0x7f090010;
        public static final int givi=0x7f090007;
        public static final int head=0x7f090001;
        public static final int img=0x7f090009;
        public static final int img_back=0x7f090013;
        public static final int list=0x7f090012;
        public static final int ll_center=0x7f090002;
        public static final int ll_click=0x7f090004;
        public static final int ll_name=0x7f09000e;
        public static final int ll_top=0x7f09000d;
        public static final int menu_settings=0x7f090018;
        public static final int pb_loading=0x7f090008;
        public static final int text_add=0x7f090011;
        public static final int text_error=0x7f090003;
        public static final int text_top_back=0x7f090015;
        public static final int text_top_setting=0x7f090017;
        public static final int text_top_title=0x7f090016;
        public static final int text_url=0x7f09000b;
        public static final int text_urlName=0x7f09000a;
        public static final int top_=0x7f090014;
        public static final int webView=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main_phone=0x7f030001;
        public static final int failed_load=0x7f030002;
        public static final int item_view=0x7f030003;
        public static final int setting=0x7f030004;
        public static final int settingforphone=0x7f030005;
        public static final int simplehead=0x7f030006;
        public static final int startup=0x7f030007;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int loading=0x7f050000;
        public static final int start=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int menu_settings=0x7f070002;
    }
    public static final class style {
        public static final int AnimationDialogBottom=0x7f060000;
        public static final int AppBaseTheme=0x7f060001;
        public static final int AppTheme=0x7f060002;
        public static final int EditText_normal=0x7f060004;
        public static final int NewsBigProgressBar=0x7f060003;
        public static final int dialog=0x7f060005;
    }
    public static final class styleable {
        /** Attributes that can be used with a GifView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GifView_gifPath com.example.netsearch:gifPath}</code></td><td></td></tr>
           <tr><td><code>{@link #GifView_gifResource com.example.netsearch:gifResource}</code></td><td></td></tr>
           </table>
           @see #GifView_gifPath
           @see #GifView_gifResource
         */
        public static final int[] GifView = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.example.netsearch.R.attr#gifPath}
          attribute's value can be found in the {@link #GifView} array.

          @attr name com.example.netsearch:gifPath
        */
        public static final int GifView_gifPath = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.netsearch.R.attr#gifResource}
          attribute's value can be found in the {@link #GifView} array.

          @attr name com.example.netsearch:gifResource
        */
        public static final int GifView_gifResource = 1;
        /** Attributes that can be used with a TypegifView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TypegifView_delta com.example.netsearch:delta}</code></td><td></td></tr>
           <tr><td><code>{@link #TypegifView_src com.example.netsearch:src}</code></td><td></td></tr>
           </table>
           @see #TypegifView_delta
           @see #TypegifView_src
         */
        public static final int[] TypegifView = {
            0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.example.netsearch.R.attr#delta}
          attribute's value can be found in the {@link #TypegifView} array.

          @attr name com.example.netsearch:delta
        */
        public static final int TypegifView_delta = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.netsearch.R.attr#src}
          attribute's value can be found in the {@link #TypegifView} array.

          @attr name com.example.netsearch:src
        */
        public static final int TypegifView_src = 0;
    }
}
