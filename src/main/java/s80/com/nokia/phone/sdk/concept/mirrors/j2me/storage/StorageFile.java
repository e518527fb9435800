/*
 * Caches one RandomAccessMemory per path in a shared table, so every open of the same name returns
 * the same object and the same cursor. A missing file, or one whose load gives no data, starts
 * empty.
 */
package s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage;

import java.io.File;
import java.util.Hashtable;

import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;

/**
 * The device side of the record store files: each file opened is held in
 * memory under its name until the simulator saves it.
 */
public class StorageFile {

	private static Hashtable files = new Hashtable();

	/**
	 * Opens a record store file, loading it the first time.
	 * @param name The path of the file.
	 */
	public static synchronized RandomAccessMemory open(String name) {
		RandomAccessMemory file = (RandomAccessMemory) files.get(name);
		if (file == null) {
			File f = new File(name);
			byte[] data = f.exists() ? ResourceLoader.loadResourceFromFile(f) : null;
			file = new RandomAccessMemory(name, data == null ? new byte[0] : data);
			files.put(name, file);
		}
		return file;
	}

	/**
	 * @return the open files by name.
	 */
	public static synchronized Hashtable getAllFiles() {
		// The live table is returned, not a copy, so callers see and change the open files
		// directly.
		return files;
	}
}
