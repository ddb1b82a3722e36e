package com.alvelor.base;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files of the game: its resources copied out of the APK, and the space left to hold them.
 */
public class LocationUtils {
	/** Told of the copy's progress, 0 to 100. */
	public interface CopyStatus {
		void OnCopyProgressChanged(int nProgress);
	}

	/** Written into the destination once a copy is whole, holding the versionCode it came from. */
	private static final String VERSION_FILE = ".version";

	/** The file's text, or "" when it can't be read. */
	public static String getStringFromFile(String strPath) {
		try {
			return new String(readAll(new FileInputStream(strPath)), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Extracts the APK's assets under each of the folders in strFlags into strDestDir. The copy is
	 * skipped when strDestDir already holds the copy of this versionCode. Gives false when the
	 * copy fails.
	 */
	public static boolean CopyAssets(String strApkPath, String strDestDir, String[] strFlags, int nVersionCode,
			CopyStatus status) {
		File versionFile = new File(strDestDir, VERSION_FILE);
		if (getStringFromFile(versionFile.getPath()).equals(String.valueOf(nVersionCode))) {
			status.OnCopyProgressChanged(100);
			return true;
		}

		ZipFile apk = null;
		try {
			apk = new ZipFile(strApkPath);
			List<ZipEntry> entries = new ArrayList<ZipEntry>();
			for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				for (String strFlag : strFlags) {
					if (!entry.isDirectory() && !strFlag.equals("")
							&& entry.getName().startsWith("assets/" + strFlag + "/")) {
						entries.add(entry);
						break;
					}
				}
			}

			status.OnCopyProgressChanged(0);
			for (int i = 0; i < entries.size(); i++) {
				ZipEntry entry = entries.get(i);
				File dest = new File(strDestDir, entry.getName().substring("assets/".length()));
				dest.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(dest);
				try {
					out.write(readAll(apk.getInputStream(entry)));
				} finally {
					out.close();
				}
				status.OnCopyProgressChanged((i + 1) * 100 / entries.size());
			}

			versionFile.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(versionFile);
			try {
				out.write(String.valueOf(nVersionCode).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			status.OnCopyProgressChanged(100);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (apk != null) {
				try {
					apk.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static long getAvailableExternalMemorySize() {
		return getAvailableSize(Environment.getExternalStorageDirectory());
	}

	public static long getAvailableInternalMemorySize() {
		return getAvailableSize(Environment.getDataDirectory());
	}

	private static long getAvailableSize(File path) {
		StatFs stat = new StatFs(path.getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/** All that the stream holds; the stream is closed. */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
