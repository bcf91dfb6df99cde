package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a byte array to a file, replacing it. */
public final class FileWriter2 {
	public static final FileWriter2 INSTANCE = new FileWriter2();

	private FileWriter2() {
	}

	public boolean writeBytes(byte[] data, File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
