package com.melsano.sdk;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int alpha = 2130771980;
        public static int blink = 2130771981;
        public static int cycle_7 = 2130771994;
        public static int none = 2130772015;
        public static int pop_in = 2130772016;
        public static int pop_out = 2130772017;
        public static int rotate_spinner = 2130772018;
        public static int rotate_spinner_smooth = 2130772019;
        public static int shake = 2130772020;
        public static int slide_down_in = 2130772021;
        public static int slide_down_out = 2130772022;
        public static int slide_left_in = 2130772023;
        public static int slide_left_out = 2130772024;
        public static int slide_right_in = 2130772025;
        public static int slide_right_out = 2130772026;
        public static int slide_up_in = 2130772027;
        public static int slide_up_out = 2130772028;
        public static int top_in = 2130772029;
        public static int top_in_then_out = 2130772030;
        public static int top_out = 2130772031;
        public static int zoom_enter = 2130772032;
        public static int zoom_exit = 2130772033;
    }

    public static final class attr {
        private attr() {}

        public static int border_color = 2130903164;
        public static int border_thickness = 2130903165;
        public static int dividerWidth = 2130903483;
    }

    public static final class color {
        private color() {}

        public static int backgr = 2131034141;
        public static int black = 2131034146;
        public static int black2 = 2131034147;
        public static int blackTranparent = 2131034148;
        public static int blue = 2131034149;
        public static int border = 2131034150;
        public static int border_edittext = 2131034151;
        public static int button_close = 2131034162;
        public static int crystal = 2131034199;
        public static int darkGreen = 2131034200;
        public static int divider = 2131034243;
        public static int facebook = 2131034246;
        public static int gray = 2131034249;
        public static int graytabpayment = 2131034250;
        public static int graytabtext = 2131034251;
        public static int green = 2131034252;
        public static int green2 = 2131034253;
        public static int green3 = 2131034254;
        public static int green_disable = 2131034255;
        public static int green_pressed = 2131034256;
        public static int header = 2131034257;
        public static int red = 2131035112;
        public static int retry = 2131035113;
        public static int sdkcolor = 2131035116;
        public static int text = 2131035127;
        public static int text_link = 2131035128;
        public static int text_payment = 2131035129;
        public static int transparent = 2131035132;
        public static int white = 2131035133;
    }

    public static final class dimen {
        private dimen() {}

        public static int borderNormal = 2131099730;
        public static int buttonHeight = 2131099733;
        public static int dashboardSize = 2131099761;
        public static int explainPadding2 = 2131099815;
        public static int logoStartGame = 2131099829;
        public static int marginDialog = 2131100534;
        public static int marginNormal = 2131100535;
        public static int marginObject = 2131100536;
        public static int marginTop = 2131100537;
        public static int paddingNormal = 2131100791;
        public static int paddingRightButton = 2131100792;
        public static int paddingSmall = 2131100793;
        public static int popupWith = 2131100794;
        public static int radiusNormal = 2131100795;
        public static int statusHeght = 2131100796;
        public static int strokeNormal = 2131100797;
        public static int textSizeHeader = 2131100802;
        public static int textSizeLarge = 2131100803;
        public static int textSizeLargeX = 2131100804;
        public static int textSizeNormal = 2131100805;
        public static int textSizeSmall = 2131100806;
        public static int textSizeSmallX = 2131100807;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_button_facebook = 2131165305;
        public static int bg_button_gray = 2131165306;
        public static int bg_button_green = 2131165307;
        public static int bg_button_green_disable = 2131165308;
        public static int bg_button_green_normal = 2131165309;
        public static int bg_button_transparent = 2131165310;
        public static int bg_button_white = 2131165311;
        public static int bg_button_white_gray = 2131165312;
        public static int bg_button_white_normal = 2131165313;
        public static int bg_edittext_normal = 2131165314;
        public static int bg_header = 2131165315;
        public static int bg_retry_connect = 2131165316;
        public static int ic_back_white = 2131165380;
        public static int ic_notification = 2131165401;
        public static int ic_wifi_off_24 = 2131165403;
        public static int icon_18_square = 2131165404;
    }

    public static final class id {
        private id() {}

        public static int activitylayout = 2131296328;
        public static int btnTryAgain = 2131296372;
        public static int comp_button_img = 2131296413;
        public static int comp_parent = 2131296414;
        public static int header = 2131296509;
        public static int ivLoading = 2131296536;
        public static int keyboard = 2131296539;
        public static int layoutDialogLoading = 2131296543;
        public static int lnErr = 2131296553;
        public static int popuplayout = 2131296681;
        public static int progressBar1 = 2131296685;
        public static int rl = 2131296700;
        public static int tvDialogLoading = 2131296819;
        public static int tvError = 2131296820;
        public static int tvPadding = 2131296821;
        public static int tv_hello = 2131296822;
        public static int vLoading = 2131296829;
        public static int wv = 2131296849;
    }

    public static final class layout {
        private layout() {}

        public static int dialog_loadding = 2131492916;
        public static int dialog_payment = 2131492917;
        public static int dialog_webview = 2131492918;
        public static int layout_hello = 2131492921;
        public static int popupwindow = 2131493000;
        public static int ps_warning_button = 2131493001;
        public static int ui_header = 2131493006;
    }

    public static final class string {
        private string() {}

        public static int alert18Age = 2131820572;
        public static int cancel = 2131820594;
        public static int err_productId = 2131820647;
        public static int errorConnect = 2131820648;
        public static int iaplistempty = 2131820661;
        public static int notfoundiapitem = 2131820785;
        public static int qua_180p_ngay = 2131820792;
        public static int retry = 2131820793;
        public static int sdkVersion = 2131820794;
        public static int sessionend = 2131820799;
        public static int textviewFormatHello = 2131820810;
        public static int textviewFormatSDKVersion = 2131820811;
        public static int textviewPayment = 2131820812;
        public static int textviewProcessing = 2131820813;
        public static int toastErrorNetwork = 2131820814;
        public static int toastErrorServer = 2131820815;
        public static int toastErrorTryAgain = 2131820816;
        public static int toastMaintance = 2131820817;
    }

    public static final class style {
        private style() {}

        public static int buttonDimGreen = 2131887614;
        public static int buttonFacebook = 2131887615;
        public static int buttonGray = 2131887616;
        public static int buttonGreen = 2131887617;
        public static int buttonTransparent = 2131887618;
        public static int buttonWhite = 2131887619;
        public static int dialogAnim = 2131887629;
        public static int dialogAnimPopInOut = 2131887630;
        public static int dialogAnimSlideDownUp = 2131887631;
        public static int dialogAnimSlideLeftRight = 2131887632;
        public static int dialogAnimSlideRightLeft = 2131887633;
        public static int dialogAnimSlideUpDown = 2131887634;
        public static int editTextNormal = 2131887635;
        public static int footerContainer = 2131887636;
        public static int footerGreenText = 2131887637;
        public static int footerGreyText = 2131887638;
        public static int imageButtonNormal = 2131887639;
        public static int layoutMatch = 2131887640;
        public static int layoutMatchCrystal = 2131887641;
        public static int layoutMatchWrap = 2131887642;
        public static int layoutParent = 2131887643;
        public static int layoutParentDialog = 2131887644;
        public static int layoutWrap = 2131887645;
        public static int layoutWrapMatch = 2131887646;
        public static int listViewNormal = 2131887647;
        public static int textViewHeader = 2131887648;
        public static int textViewLarge = 2131887649;
        public static int textViewLink = 2131887650;
        public static int textViewMessage = 2131887651;
        public static int textViewNormal = 2131887652;
        public static int textViewPayment = 2131887653;
        public static int textViewPaymentBold = 2131887654;
        public static int textViewSmall = 2131887655;
        public static int textViewSmallX = 2131887656;
        public static int textViewSmallXGray = 2131887657;
        public static int text_notify = 2131887658;
        public static int viewGone = 2131887660;
        public static int viewTabPayment = 2131887661;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] HorizontalListView = {16842976, 16843049, 16843685, 2130903483};
        public static int HorizontalListView_android_divider = 1;
        public static int HorizontalListView_android_fadingEdgeLength = 0;
        public static int HorizontalListView_android_requiresFadingEdge = 2;
        public static int HorizontalListView_dividerWidth = 3;
        public static int[] roundedimageview = {2130903164, 2130903165};
        public static int roundedimageview_border_color = 0;
        public static int roundedimageview_border_thickness = 1;
    }
}
