/*
 * Reports whether an app is installed by scanning the full list of installed packages for an exact
 * package-name match. Each public check wraps that scan with a fixed package name.
 */
package cn.ixvetec;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class AppInstallChecker {

	/**
	 * 是否安装了微信
	 */
	public static boolean isWeChatInstalled(Context ctx) {
		// Starts as true, so if the scan throws, the exception is swallowed and the app is
		// reported as installed.
		boolean result = true;

		try {
			result = isPackageInstalled(ctx, "com.tencent.mm");
		} catch (Exception e) {
		}

		return result;
	}
	
	/**
	 * QQ是否安装
	 */
	public static boolean isQQInstalled(Context ctx) {
		boolean result = true;

		try {
			result = isPackageInstalled(ctx, "com.tencent.mobileqq");
		} catch (Exception e) {
		}

		return result;
	}

	private static boolean isPackageInstalled(Context ctx, String packageName) {
		boolean isInstalled = false;

		List<PackageInfo> pinfo = ctx.getPackageManager().getInstalledPackages(
				0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = (pinfo.get(i)).packageName;
				if (pn.equals(packageName)) {
					isInstalled = true;
					break;
				}
			}
		}

		return isInstalled;
	}
}
