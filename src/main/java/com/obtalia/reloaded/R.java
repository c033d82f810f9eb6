package com.obtalia.reloaded;

public final class R {
	private R() {
	}

	public static final class array {
		public static final int br_reporting_emails = 0x7f020000;

		private array() {
		}
	}

	public static final class attr {
		public static final int loadingViewStyle = 0x7f0300f1;

		/**
		 * Style for loading view button.
		 */
		public static final int loadingViewButtonStyle = 0x7f0300ef;

		/**
		 * Style for loading view progress bar.
		 */
		public static final int loadingViewProgressStyle = 0x7f0300f0;

		/**
		 * Configures the background for loading view
		 */
		public static final int lv_background = 0x7f0300fe;

		/**
		 * Gets or sets whether the control is loading or idle
		 */
		public static final int lv_isLoading = 0x7f0300ff;
		public static final int lv_loadingText = 0x7f030100;
		public static final int lv_loadingTextColor = 0x7f030101;
		public static final int lv_loadingTextSize = 0x7f030102;
		public static final int lv_overlayAlpha = 0x7f030103;
		public static final int lv_overlayMode = 0x7f030104;

		public static final int default_icon = 0x7f03007d;
		public static final int error_icon = 0x7f030098;
		public static final int lv_IdleTextAppearance = 0x7f0300fa;
		public static final int lv_LoadingTextAppearance = 0x7f0300fd;
		public static final int lv_IdleButtonText = 0x7f0300f6;
		public static final int lv_showIdleButton = 0x7f030105;
		public static final int lv_showIdleText = 0x7f030107;
		public static final int lv_showLoadingText = 0x7f030108;
		public static final int lv_IdleIcon = 0x7f0300f7;

		/**
		 * Icon's margin from the bottom
		 */
		public static final int lv_IdleIcon_marginBottom = 0x7f0300f8;
		public static final int lv_IdleText = 0x7f0300f9;
		public static final int lv_IdleTextColor = 0x7f0300fb;
		public static final int lv_IdleTextSize = 0x7f0300fc;

		public static final int lv_style = 0x7f030109;

		public static final int lv_showIdleIcon = 0x7f030106;
		public static final int lv_styles = 0x7f03010a;

		private attr() {
		}
	}

	public static final class bool {
		public static final int br_enable_email_reporting = 0x7f040003;
		public static final int br_enable_logging = 0x7f040004;

		private bool() {
		}
	}

	public static final class dimen {
		public static final int unit_10_text = 0x7f0600ca;

		public static final int unit_12 = 0x7f0600cb;
		public static final int unit_12_text = 0x7f0600cc;
		public static final int unit_16 = 0x7f0600cd;
		public static final int unit_16_text = 0x7f0600ce;
		public static final int unit_18 = 0x7f0600cf;
		public static final int unit_18_text = 0x7f0600d0;
		public static final int unit_2 = 0x7f0600d1;
		public static final int unit_20 = 0x7f0600d2;
		public static final int unit_20_text = 0x7f0600d3;
		public static final int unit_24 = 0x7f0600d4;
		public static final int unit_24_text = 0x7f0600d5;
		public static final int unit_28 = 0x7f0600d6;
		public static final int unit_28_text = 0x7f0600d7;
		public static final int unit_32 = 0x7f0600d8;
		public static final int unit_32_text = 0x7f0600d9;
		public static final int unit_36 = 0x7f0600da;
		public static final int unit_36_text = 0x7f0600db;
		public static final int unit_38 = 0x7f0600dc;
		public static final int unit_38_text = 0x7f0600dd;
		public static final int unit_4 = 0x7f0600de;
		public static final int unit_40 = 0x7f0600df;
		public static final int unit_40_text = 0x7f0600e0;
		public static final int unit_48 = 0x7f0600e1;
		public static final int unit_48_text = 0x7f0600e2;
		public static final int unit_56 = 0x7f0600e3;
		public static final int unit_56_text = 0x7f0600e4;
		public static final int unit_6 = 0x7f0600e5;
		public static final int unit_64 = 0x7f0600e6;
		public static final int unit_64_text = 0x7f0600e7;
		public static final int unit_72 = 0x7f0600e8;
		public static final int unit_72_text = 0x7f0600e9;
		public static final int unit_8 = 0x7f0600ea;
		public static final int unit_80 = 0x7f0600eb;
		public static final int unit_80_text = 0x7f0600ec;
		public static final int unit_8_text = 0x7f0600ed;
		public static final int unit_96 = 0x7f0600ee;
		public static final int unit_96_text = 0x7f0600ef;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f0700d5;

		private drawable() {
		}
	}

	public static final class id {
		public static final int progressbar = 0x7f080155;
		public static final int webview = 0x7f0801df;

		private id() {
		}
	}

	public static final class integer {
		public static final int br_app_id = 0x7f090002;

		private integer() {
		}
	}

	public static final class layout {
		public static final int activity_web = 0x7f0b001d;

		private layout() {
		}
	}

	public static final class raw {
		public static final int sslcakeystore = 0x7f0e0001;

		private raw() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f0f0028;
		public static final int selnenia_bugreport_report = 0x7f0f002a;
		public static final int selnenia_eyetracking_log_bulk = 0x7f0f002b;
		public static final int selnenia_eyetracking_register = 0x7f0f002c;
		public static final int selnenia_eyetracking_shared_prefs = 0x7f0f002d;
		public static final int selnenia_push_get_registration_settings = 0x7f0f002e;
		public static final int selnenia_push_get_registration_settings_https = 0x7f0f002f;
		public static final int selnenia_push_register = 0x7f0f0030;
		public static final int selnenia_push_register_https = 0x7f0f0031;
		public static final int selnenia_push_unregister = 0x7f0f0032;
		public static final int selnenia_push_unregister_https = 0x7f0f0033;
		public static final int selnenia_push_update_registration_settings = 0x7f0f0034;
		public static final int selnenia_push_update_registration_settings_https = 0x7f0f0035;
		public static final int selnenia_tracker_register = 0x7f0f0036;
		public static final int br_crash_dialog_message_default = 0x7f0f0037;
		public static final int br_crash_dialog_message_reporting = 0x7f0f0038;
		public static final int br_crash_dialog_negative_button_reporting = 0x7f0f0039;
		public static final int br_crash_dialog_positive_button_default = 0x7f0f003a;
		public static final int br_crash_dialog_positive_button_reporting = 0x7f0f003b;
		public static final int br_crash_dialog_title_default = 0x7f0f003c;
		public static final int br_crash_dialog_title_reporting = 0x7f0f003d;
		public static final int br_report_email_subject = 0x7f0f003e;
		public static final int error_register_gcm = 0x7f0f008e;
		public static final int eula_diag_accept_ar = 0x7f0f008f;
		public static final int eula_diag_accept_en = 0x7f0f0090;
		public static final int eula_diag_desc_ar = 0x7f0f0091;
		public static final int eula_diag_desc_en = 0x7f0f0092;
		public static final int eula_diag_reject_ar = 0x7f0f0093;
		public static final int eula_diag_reject_en = 0x7f0f0094;
		public static final int eula_diag_title_ar = 0x7f0f0095;
		public static final int eula_diag_title_en = 0x7f0f0096;
		public static final int txt_gcm_registered = 0x7f0f0145;

		private string() {
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f100005;
		public static final int AppTheme = 0x7f100006;
		public static final int LoadingViewStyle = 0x7f1000b0;

		private style() {
		}
	}

	public static final class styleable {
		public static final int[] LazyImage = { 0x7f03007d, 0x7f030098 };
		public static final int LazyImage_default_icon = 0;
		public static final int LazyImage_error_icon = 1;
		public static final int[] LoadingView = { 0x7f0300ef, 0x7f0300f0,
				0x7f0300f1, 0x7f0300f6, 0x7f0300f7, 0x7f0300f8, 0x7f0300f9,
				0x7f0300fa, 0x7f0300fb, 0x7f0300fc, 0x7f0300fd, 0x7f0300fe,
				0x7f0300ff, 0x7f030100, 0x7f030101, 0x7f030102, 0x7f030103,
				0x7f030104, 0x7f030105, 0x7f030106, 0x7f030107, 0x7f030108,
				0x7f030109, 0x7f03010a };
		public static final int LoadingView_lv_IdleIcon_marginBottom = 5;
		public static final int LoadingView_loadingViewButtonStyle = 0;
		public static final int LoadingView_loadingViewProgressStyle = 1;
		public static final int LoadingView_loadingViewStyle = 2;
		public static final int LoadingView_lv_IdleButtonText = 3;
		public static final int LoadingView_lv_IdleIcon = 4;
		public static final int LoadingView_lv_IdleText = 6;
		public static final int LoadingView_lv_IdleTextAppearance = 7;
		public static final int LoadingView_lv_IdleTextColor = 8;
		public static final int LoadingView_lv_IdleTextSize = 9;
		public static final int LoadingView_lv_LoadingTextAppearance = 10;
		public static final int LoadingView_lv_background = 11;
		public static final int LoadingView_lv_isLoading = 12;
		public static final int LoadingView_lv_loadingText = 13;
		public static final int LoadingView_lv_loadingTextColor = 14;
		public static final int LoadingView_lv_loadingTextSize = 15;
		public static final int LoadingView_lv_overlayAlpha = 16;
		public static final int LoadingView_lv_overlayMode = 17;
		public static final int LoadingView_lv_showIdleButton = 18;
		public static final int LoadingView_lv_showIdleIcon = 19;
		public static final int LoadingView_lv_showIdleText = 20;
		public static final int LoadingView_lv_showLoadingText = 21;
		public static final int LoadingView_lv_style=22;
		public static final int LoadingView_lv_styles = 23;

		private styleable() {
		}
	}
}
