/*
 * Backs FilePersistable with a private file of the given name in the app's internal files
 * directory, opened through Context. getFile builds the same path as a File.
 */
package com.cyvotia.app245315.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

	private String fileName;
	
	public InternalStoragePersistable(String fileName){
		this.fileName = fileName;
	}
	
	@Override
	protected final OutputStream openOutput(Context context)
			throws FileNotFoundException {
		
		// MODE_PRIVATE replaces any existing content of the file.
		return context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInput(Context context)
			throws FileNotFoundException {
		return context.openFileInput(this.fileName);
	}
	
	public final File getFile(Context context){
		return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
	}

}
