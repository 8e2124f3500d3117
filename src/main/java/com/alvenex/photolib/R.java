package com.alvenex.photolib;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int crop_button = 2131165358;
        public static final int demo1 = 2131165364;
        public static final int demo2 = 2131165365;
        public static final int ic_border_all_white_24dp = 2131165395;
        public static final int ic_content_white_24dp = 2131165401;
        public static final int ic_flip_horizontal_white_24dp = 2131165406;
        public static final int ic_flip_vertical_white_24dp = 2131165407;
        public static final int ic_launcher_background = 2131165420;
        public static final int ic_rotate_right_white_24dp = 2131165432;
        public static final int right = 2131165487;
        public static final int selector_check_box = 2131165488;

        private drawable() {
        }
    }

    public static final class attr {
        public static final int aspectRatioX = 2130903093;
        public static final int aspectRatioY = 2130903094;
        public static final int fixAspectRatio = 2130903424;
        public static final int guidelines = 2130903463;
        public static final int imageResource = 2130903499;

        private attr() {
        }
    }

    public static final class id {
        public static final int CropOverlayView = 2131230724;
        public static final int ImageView_image = 2131230728;
        public static final int activity_playground = 2131230797;
        public static final int btn_border = 2131230829;
        public static final int btn_cancel = 2131230830;
        public static final int btn_flip_horizontal = 2131230832;
        public static final int btn_flip_vertical = 2131230833;
        public static final int btn_replace = 2131230834;
        public static final int btn_rotate = 2131230835;
        public static final int common_top_bar = 2131230901;
        public static final int imageccrop_close = 2131231068;
        public static final int imageccrop_ok = 2131231069;
        public static final int imgcrop1 = 2131231072;
        public static final int imgcrop2 = 2131231073;
        public static final int imgcrop3 = 2131231074;
        public static final int imgcrop4 = 2131231075;
        public static final int imgcrop5 = 2131231076;
        public static final int imgcrop6 = 2131231077;
        public static final int imgcrop7 = 2131231078;
        public static final int imgcrop8 = 2131231079;
        public static final int imgcrop9 = 2131231080;
        public static final int imgcrop_cropmageView = 2131231081;
        public static final int imgcrop_modes = 2131231082;
        public static final int off = 2131231243;
        public static final int on = 2131231244;
        public static final int onTouch = 2131231245;
        public static final int puzzle = 2131231276;
        public static final int puzzle_list = 2131231277;
        public static final int puzzle_view = 2131231278;
        public static final int save = 2131231308;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_playground = 2131427396;
        public static final int crop_image00 = 2131427417;
        public static final int image_crop = 2131427446;
        public static final int item_puzzle = 2131427451;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755035;

        private string() {
        }
    }

    public static final class styleable {
        public static final int CropImageView_aspectRatioX = 0;
        public static final int CropImageView_aspectRatioY = 1;
        public static final int CropImageView_cropAspectRatioX = 2;
        public static final int CropImageView_cropAspectRatioY = 3;
        public static final int CropImageView_cropAutoZoomEnabled = 4;
        public static final int CropImageView_cropBackgroundColor = 5;
        public static final int CropImageView_cropBorderCornerColor = 6;
        public static final int CropImageView_cropBorderCornerLength = 7;
        public static final int CropImageView_cropBorderCornerOffset = 8;
        public static final int CropImageView_cropBorderCornerThickness = 9;
        public static final int CropImageView_cropBorderLineColor = 10;
        public static final int CropImageView_cropBorderLineThickness = 11;
        public static final int CropImageView_cropFixAspectRatio = 12;
        public static final int CropImageView_cropFlipHorizontally = 13;
        public static final int CropImageView_cropFlipVertically = 14;
        public static final int CropImageView_cropGuidelines = 15;
        public static final int CropImageView_cropGuidelinesColor = 16;
        public static final int CropImageView_cropGuidelinesThickness = 17;
        public static final int CropImageView_cropInitialCropWindowPaddingRatio = 18;
        public static final int CropImageView_cropMaxCropResultHeightPX = 19;
        public static final int CropImageView_cropMaxCropResultWidthPX = 20;
        public static final int CropImageView_cropMaxZoom = 21;
        public static final int CropImageView_cropMinCropResultHeightPX = 22;
        public static final int CropImageView_cropMinCropResultWidthPX = 23;
        public static final int CropImageView_cropMinCropWindowHeight = 24;
        public static final int CropImageView_cropMinCropWindowWidth = 25;
        public static final int CropImageView_cropMultiTouchEnabled = 26;
        public static final int CropImageView_cropSaveBitmapToInstanceState = 27;
        public static final int CropImageView_cropScaleType = 28;
        public static final int CropImageView_cropShape = 29;
        public static final int CropImageView_cropShowCropOverlay = 30;
        public static final int CropImageView_cropShowProgressBar = 31;
        public static final int CropImageView_cropSnapRadius = 32;
        public static final int CropImageView_cropTouchRadius = 33;
        public static final int CropImageView_fixAspectRatio = 34;
        public static final int CropImageView_guidelines = 35;
        public static final int CropImageView_imageResource = 36;
        public static final int[] CropImageView = {2130903093, 2130903094, 2130903295, 2130903296, 2130903297, 2130903298,
                2130903299, 2130903300, 2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903306,
                2130903307, 2130903308, 2130903309, 2130903310, 2130903311, 2130903312, 2130903313, 2130903314,
                2130903315, 2130903316, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322,
                2130903323, 2130903324, 2130903325, 2130903326, 2130903424, 2130903463, 2130903499};

        private styleable() {
        }
    }
}
