package com.vellefen.crash;

public final class R {
	private R() {}

	public static final class string {
		private string() {}
		public static int app_name = 2131820574;
		public static int com_google_firebase_crashlytics_mapping_file_id = 2131820599;
		public static int default_web_client_id = 2131820646;
		public static int gcm_defaultSenderId = 2131820655;
		public static int google_api_key = 2131820656;
		public static int google_app_id = 2131820657;
		public static int google_crash_reporting_api_key = 2131820658;
		public static int google_storage_bucket = 2131820659;
		public static int project_id = 2131820791;
		public static int text_accept = 2131820803;
		public static int text_ask_permission = 2131820804;
		public static int text_cancel = 2131820805;
		public static int text_error_graphic = 2131820806;
		public static int text_exit = 2131820807;
		public static int text_permission_content = 2131820808;
		public static int text_permission_title = 2131820809;
	}

	public static final class mipmap {
		private mipmap() {}
		public static int ic_launcher = 2131623936;
		public static int ic_launcher_background = 2131623937;
		public static int ic_launcher_foreground = 2131623938;
		public static int ic_launcher_round = 2131623939;
	}

	public static final class drawable {
		private drawable() {}
		public static int ic_launcher_background = 2131165392;
	}

	public static final class color {
		private color() {}
		public static int ic_launcher_background = 2131034260;
	}

	public static final class integer {
		private integer() {}
		public static int google_play_services_version = 2131361800;
	}

	public static final class style {
		private style() {}
		public static int GdxTheme = 2131886382;
	}
}
