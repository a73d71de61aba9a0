/*
 * Describes the fixed set of servers the debug screen can switch between; each subclass only fills
 * in a display suffix, a login URL and a domain. DebugViewModel keys them by domain, shows the
 * suffix in the list and uses the login URL as the app name.
 */
package com.garlevio.android.voicestorm.debug;

public abstract class ServerEnvironment {
	String suffix;
	String loginUrl;
	/**
	 * The map key in DebugViewModel, so a second environment with the same domain would replace
	 * the earlier entry.
	 */
	String domain;

	public static class DstbEnvironment extends ServerEnvironment {
		public DstbEnvironment() {
			suffix = ".dstb";
			loginUrl = "https://login.staging.example/v1";
			domain = "staging.example";
		}
	}

	public static class BizEnvironment extends ServerEnvironment {
		public BizEnvironment() {
			suffix = ".biz";
			loginUrl = "https://login.preview.example/v1";
			domain = "preview.example";
		}
	}

	public static class DsinitechEnvironment extends ServerEnvironment {
		public DsinitechEnvironment() {
			suffix = ".dsinitech";
			loginUrl = "https://login.integration.example/v1";
			domain = "integration.example";
		}
	}

	public static class DsinEnvironment extends ServerEnvironment {
		public DsinEnvironment() {
			suffix = ".dsin";
			loginUrl = "https://login.internal.example/v1";
			domain = "internal.example";
		}
	}

	public static class ProductionEnvironment extends ServerEnvironment {
		public ProductionEnvironment() {
			suffix = "production";
			loginUrl = "https://login.prod.example/v1";
			domain = "prod.example";
		}
	}
}
