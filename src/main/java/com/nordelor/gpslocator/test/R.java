package com.nordelor.gpslocator.test;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050001;
        public static final int ga_debug=0x7f050000;
        public static final int ga_dryRun=0x7f050002;
        public static final int ga_reportUncaughtExceptions=0x7f050003;
    }
    public static final class color {
        public static final int black=0x7f070000;
        public static final int blue=0x7f070003;
        public static final int error_message=0x7f070004;
        public static final int red=0x7f070002;
        public static final int white=0x7f070001;
    }
    public static final class drawable {
        public static final int ajax_loader=0x7f020000;
        public static final int btmshape=0x7f020001;
        public static final int buttonbg=0x7f020002;
        public static final int entertrakingcode=0x7f020003;
        public static final int facebook=0x7f020004;
        public static final int faq=0x7f020005;
        public static final int genielogo=0x7f020006;
        public static final int gradiantbg=0x7f020007;
        public static final int gtrack=0x7f020008;
        public static final int help=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int icon_location=0x7f02000b;
        public static final int info=0x7f02000c;
        public static final int landingicon_36x36=0x7f02000d;
        public static final int lockicon=0x7f02000e;
        public static final int logo=0x7f02000f;
        public static final int mail=0x7f020010;
        public static final int map=0x7f020011;
        public static final int media=0x7f020012;
        public static final int okbtn=0x7f020013;
        public static final int phoneicon=0x7f020014;
        public static final int safety=0x7f020015;
        public static final int searchicon=0x7f020016;
        public static final int sectionbtn=0x7f020017;
        public static final int share=0x7f020018;
        public static final int startservicebtn=0x7f020019;
        public static final int stopservicebtn=0x7f02001a;
        public static final int trakingcode=0x7f02001b;
        public static final int twitter=0x7f02001c;
        public static final int view=0x7f02001d;
    }
    public static final class id {
        public static final int billing_supported=0x7f080003;
        public static final int button1=0x7f08000d;
        public static final int button10=0x7f080014;
        public static final int button11=0x7f080019;
        public static final int button2=0x7f08000a;
        public static final int button3=0x7f08000c;
        public static final int button4=0x7f080010;
        public static final int button5=0x7f080012;
        public static final int button6=0x7f08001e;
        public static final int button8=0x7f080013;
        public static final int button9=0x7f08000e;
        public static final int buy_button=0x7f080005;
        public static final int editText1=0x7f08001a;
        public static final int email_link_tv=0x7f080011;
        public static final int imageView1=0x7f080002;
        public static final int imageView2=0x7f08000b;
        public static final int imageView3=0x7f08001f;
        public static final int imageView4=0x7f080020;
        public static final int imageView5=0x7f080021;
        public static final int item_choices=0x7f080004;
        public static final int log=0x7f080007;
        public static final int message=0x7f080008;
        public static final int owned_items=0x7f080006;
        public static final int relativeLayout2=0x7f080016;
        public static final int root_ll=0x7f080009;
        public static final int rowTextView=0x7f080000;
        public static final int scrollView1=0x7f080001;
        public static final int textView1=0x7f08000f;
        public static final int textView2=0x7f08001c;
        public static final int textView3=0x7f08001b;
        public static final int textView4=0x7f08001d;
        public static final int textView5=0x7f080015;
        public static final int textView6=0x7f080017;
        public static final int textView7=0x7f080018;
        public static final int webview=0x7f080022;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f060000;
    }
    public static final class layout {
        public static final int billing_item_row=0x7f030000;
        public static final int billing_main=0x7f030001;
        public static final int billing_not_supported=0x7f030002;
        public static final int home=0x7f030003;
        public static final int main=0x7f030004;
        public static final int newhome=0x7f030005;
        public static final int webview=0x7f030006;
    }
    public static final class string {
        public static final int active_subscription_alarm_not_set=0x7f040035;
        public static final int active_subscription_alarm_set=0x7f040034;
        public static final int android_test_canceled=0x7f040028;
        public static final int android_test_item_unavailable=0x7f04002a;
        public static final int android_test_purchased=0x7f040029;
        public static final int android_test_refunded=0x7f04002b;
        public static final int app_name=0x7f040004;
        public static final int billing_not_supported_message=0x7f04001a;
        public static final int billing_not_supported_title=0x7f040019;
        public static final int buy=0x7f040022;
        public static final int cannot_connect_message=0x7f04001e;
        public static final int cannot_connect_title=0x7f04001d;
        public static final int com_nordelor_gpslocator_Home=0x7f040001;
        public static final int com_nordelor_gpslocator_Main=0x7f040002;
        public static final int com_nordelor_gpslocator_NewHome=0x7f040003;
        public static final int email=0x7f040013;
        public static final int exit_app=0x7f040012;
        public static final int exit_genie_confirm=0x7f04002d;
        public static final int exit_genie_title=0x7f04002c;
        public static final int exit_no=0x7f04002f;
        public static final int exit_yes=0x7f04002e;
        public static final int fg=0x7f04000f;
        public static final int ga_trackingId=0x7f040000;
        public static final int nordelor_corporation=0x7f040006;
        public static final int nordelor_locator_service=0x7f040005;
        public static final int nordelor_locator_service_is=0x7f040008;
        public static final int help=0x7f040014;
        public static final int help_url=0x7f040021;
        public static final int items_for_sale=0x7f040024;
        public static final int items_you_own=0x7f040025;
        public static final int learn_more=0x7f040020;
        public static final int new_token_id=0x7f04000b;
        public static final int not_running=0x7f04000a;
        public static final int ok=0x7f04000c;
        public static final int profile_failed=0x7f04000e;
        public static final int profile_success=0x7f04000d;
        public static final int recent_transactions=0x7f040026;
        public static final int restoring_transactions=0x7f04001f;
        public static final int running=0x7f040009;
        public static final int select_item=0x7f040023;
        public static final int server_problem=0x7f040015;
        public static final int shareBody=0x7f040018;
        public static final int shareSubject=0x7f040016;
        public static final int shareTitle=0x7f040017;
        public static final int start_service=0x7f040010;
        public static final int status=0x7f040007;
        public static final int stop_service=0x7f040011;
        public static final int subs_exit_no=0x7f040033;
        public static final int subs_exit_yes=0x7f040032;
        public static final int subs_genie_confirm=0x7f040031;
        public static final int subs_genie_title=0x7f040030;
        public static final int subscription_monthly=0x7f040027;
        public static final int subscriptions_not_supported_message=0x7f04001c;
        public static final int subscriptions_not_supported_title=0x7f04001b;
        public static final int token_not_configured=0x7f040036;
        public static final int validating_code=0x7f040037;
        public static final int validating_subs_server_title=0x7f040038;
    }
}
