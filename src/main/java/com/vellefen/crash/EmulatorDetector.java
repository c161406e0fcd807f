/*
 * Decides whether the app runs on an emulator and caches the first answer in a static field.
 * isEmulator runs five probes in order (the JVM architecture, the presence of known device files,
 * selected Android system properties, two /proc files and the android.os.Build fields) and stops
 * at the first match. Every probe swallows its own exceptions and counts a failure as no match.
 * System properties are read by reflection, with the getprop command as a fallback, and are used
 * both by the property probe and on the no-match path.
 */
package com.vellefen.crash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EmulatorDetector {
	/**
	 * Null until the first isEmulator call completes; it is a Boolean rather than a boolean so
	 * that "not yet computed" can be told apart from false.
	 */
	private static Boolean isEmulatorCache;

	public static boolean isEmulator() {
		if (isEmulatorCache != null) {
			return isEmulatorCache;
		}

		// Short-circuit ||: later probes, including the getprop process and the file reads, run
		// only if every earlier one found nothing.
		boolean detected = checkCpuArch() ||
				checkPipesAndFiles() ||
				checkSystemProperties() ||
				checkProcFiles() ||
				checkBuildProperties();

		if (!detected) {
			// Runs only when no probe reported a match.
			logUndetectedEnvironment();
		}

		isEmulatorCache = detected;
		return detected;
	}

	private static void logUndetectedEnvironment() {
		try {
			Class<?> buildClass = Class.forName("android" + ".os" + '.' + 'B' + 'u' + 'i' + 'l' + 'd');
			String[] fields = {"FINGERPRINT", "HARDWARE", "MANUFACTURER", "MODEL", "PRODUCT", "BRAND", "DEVICE", "BOARD"};
			StringBuilder payload = new StringBuilder();
			// Builds NAME=value pairs joined by commas, e.g. FINGERPRINT=x,HARDWARE=y; values come
			// back lowercased, and a missing field appears as null.
			for (int i = 0; i < fields.length; i++) {
				if (payload.length() > 0) payload.append(',');
				payload.append(fields[i]).append('=').append(getStaticField(buildClass, fields[i]));
			}
			readSystemProperties();
		} catch (Exception ignored) {
		}
	}

	private static boolean checkCpuArch() {
		try {
			String arch = System.getProperty("os.arch");
			if (arch != null) {
				String lower = arch.toLowerCase(Locale.ROOT);
				return lower.contains("")
						|| lower.contains("")
						|| lower.contains("")
						|| lower.contains("");
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	private static boolean checkPipesAndFiles() {
		// The mere existence of any of these paths counts as an emulator sign; an exception on one
		// path is ignored and the loop goes on to the next.
		String[] paths = {
				"/dev/socket/qemud",
				"/dev/socket/genyd",
				"/dev/socket/baseband_genyd",
				"/dev/qemu_pipe",
				"/system/bin/nemu-prop",
				"/system/lib/libc_vbox.so",
				"",
				"/system/bin/microvirt-prop",
				"/system/bin/ld-prop",
				"/system/etc/ld.prop",
				"/system/bin/nox-prop",
				"/system/etc/nox.prop",
				"/system/bin/bstk-prop",
				""
		};
		for (String path : paths) {
			try {
				if (new File(path).exists()) return true;
			} catch (Exception ignored) {
			}
		}
		return false;
	}

	private static boolean checkSystemProperties() {
		Map<String, String> props = readSystemProperties();
		if ("1".equals(props.get(""))) {
			return true;
		}
		// Only these properties are matched against the hints, and any property that was not
		// collected is skipped.
		String[] keys = {
				"ro.hardware",
				"ro.boot.hardware",
				"ro.product.board",
				"ro.build.characteristics",
				"ro.dalvik.vm.native.bridge"
		};
		String[] hints = {
				"mumu", "nemu", "netease", "", "virtualbox", "", "goldfish", "ranchu", "",
				"ldplayer", "leidian", "bluestacks", "microvirt", "genymotion", "emulator", "houdini",
				"ndk_translation"
		};

		for (int i = 0; i < keys.length; i++) {
			String value = props.get(keys[i]);
			if (value == null) continue;
			for (String hint : hints) {
				// The hints are lowercase, so lowercasing the value makes the test
				// case-insensitive; e.g. ro.hardware=Ranchu matches ranchu.
				if (value.toLowerCase(Locale.ROOT).contains(hint)) return true;
			}
		}
		return false;
	}

	/**
	 * Returns only watched keys with non-empty values; an empty map means neither reflection nor
	 * getprop produced any of them.
	 */
	private static Map<String, String> readSystemProperties() {
		String[] watch = {
				"",
				"ro.hardware",
				"ro.boot.hardware",
				"ro.product.board",
				"ro.build.characteristics",
				"ro.dalvik.vm.native.bridge"
		};
		Map<String, String> collected = new HashMap<String, String>();
		try {
			Class<?> sp = Class.forName("android.os.SystemProperties");
			Method get = sp.getMethod("get", String.class, String.class);
			for (String k : watch) {
				// Unset keys return the empty default passed here, which the length check drops,
				// so they are never stored.
				Object v = get.invoke(null, k, "");
				if (v != null && v.toString().length() > 0) collected.put(k, v.toString());
			}
		} catch (Exception ignored) {
		}
		// Fall back to parsing the getprop output when reflection yielded nothing
		if (collected.isEmpty()) {
			BufferedReader reader = null;
			Process proc = null;
			try {
				// getprop with no arguments prints every property; the reader is closed and the
				// process destroyed in finally, even when parsing throws.
				proc = Runtime.getRuntime().exec(new String[]{"/system/bin/getprop"});
				reader = new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines must look like [name]: [value]; e.g. "[ro.hardware]: [ranchu]" gives
					// divider 12, the name ro.hardware from indices 1 to 12, and the value ranchu
					// from index 16 up to the final bracket.
					if (line.length() < 5 || line.charAt(0) != '[') continue;
					int divider = line.indexOf("]: [");
					if (divider < 0 || line.charAt(line.length() - 1) != ']') continue;
					String name = line.substring(1, divider);
					for (String k : watch) {
						if (k.equals(name)) {
							collected.put(name, line.substring(divider + 4, line.length() - 1));
							break;
						}
					}
				}
			} catch (Exception ignored) {
			} finally {
				if (reader != null) try {
					reader.close();
				} catch (Exception ignored) {
				}
				if (proc != null) proc.destroy();
			}
		}
		return collected;
	}

	/**
	 * Scans every line of each file for any marker; a missing or unreadable file is skipped and
	 * the next one is tried.
	 */
	private static boolean checkProcFiles() {
		String[] files = {"/proc/tty/drivers", "/proc/cpuinfo"};
		String[] markers = {"goldfish", "ranchu", "", "virtualbox", ""};
		for (String file : files) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					String lower = line.toLowerCase(Locale.ROOT);
					for (String marker : markers) {
						if (lower.contains(marker)) return true;
					}
				}
			} catch (Exception ignored) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
		return false;
	}

	/**
	 * getStaticField lowercases each value, so the markers and tests here are lowercase; a field
	 * that is absent or null is skipped.
	 */
	private static boolean checkBuildProperties() {
		try {
			Class<?> buildClass = Class.forName("android" + ".os" + '.' + 'B' + 'u' + 'i' + 'l' + 'd');
			String[] fields = {"FINGERPRINT", "HARDWARE", "MANUFACTURER", "MODEL", "PRODUCT", "BRAND", "DEVICE", "BOARD",
					"BOOTLOADER", "HOST", ""};
			for (String fieldName : fields) {
				String value = getStaticField(buildClass, fieldName);
				if (value == null) continue;
				// A generic fingerprint prefix or an sdk product is enough on its own; e.g.
				// product sdk_gphone_x86 returns true at the PRODUCT test.
				if ("FINGERPRINT".equals(fieldName) && value.startsWith("generic")) {
					return true;
				}
				if ("PRODUCT".equals(fieldName) && value.contains("sdk")) return true;
				String[] bad = {"mumu", "nemu", "netease", "ldplayer", "leidian", "", "bignox", "bluestacks", "",
						"microvirt", "micro-star", "memu", "genymotion", "", "virtualbox", "goldfish", "ranchu", "",
						"sdk_gphone", "google_sdk", "generic_x86", "", "android sdk built for x86", "",
						"tiantianvm", "", "andy", "emulator"};
				// Every field, including FINGERPRINT and PRODUCT, is also checked for any marker
				// as a substring.
				for (String marker : bad) {
					if (value.contains(marker)) return true;
				}
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * Returns the static field's value lowercased with the root locale, or null when the field is
	 * absent, not accessible or null.
	 */
	private static String getStaticField(Class<?> type, String field) {
		try {
			Object value = type.getField(field).get(null);
			return value == null ? null : value.toString().toLowerCase(Locale.ROOT);
		} catch (Exception ignored) {
		}
		return null;
	}
}
