/*
 * Stores a Request's fields in one file in the cache directory, named by getFileName. It maps the
 * Request checks onto file work: isAvailable saves, isReady loads, getSize reports the file's
 * length, and refresh deletes the file when the entry is removed. The File is built once and kept,
 * so getFileName is read only on the first getFile call.
 */
package com.cyvotia.app245315.cache.store;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.cache.Request;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements Request {

	private File file;
	
	public final File getFile(Context context){
		
		// After the first call the stored path is reused, even if getFileName or the cache
		// directory would now give a different one.
		if(this.file == null){
			
			File baseDir = new File(SystemManager.getInstance().getStorageComponent().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
			
			this.file = new File(baseDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		
		return this.file;
		
	}
	
	@Override
	public final long getSize(Context context) {
		long size = 0;

		File f = getFile(context);
		if(f != null && f.exists()){
			size = f.length();
		}

		return size;
	}
	
	@Override
	public boolean refresh(Context context, boolean onRemove) {
		
		if(onRemove){
			
			File f = getFile(context);
			
			if(f != null && f.exists()){
				LoggingModule.getLogger().info("Deleting file " + f.getAbsolutePath() + " in onRemove()");
				// The result is false when the delete fails. When nothing is removed, or there is
				// no file, the method returns true.
				return f.delete();
			}			
			
		}
		
		return true;
		
	}
	
	@Override
	public final boolean isAvailable(Context context) {
		boolean saved = false;

		try {
			// Any exception from save is reported and turned into false, so callers only ever see
			// the boolean.
			saved = save(context);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return saved;
	}

	@Override
	public final boolean isReady(Context context) {
		boolean loaded = false;
		try {
			loaded = load(context);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return loaded;
	}
	
	@Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException {
		
		return new FileOutputStream(getFile(context));
	}
	
	@Override
	protected final InputStream openInput(Context context) throws FileNotFoundException {
		return new FileInputStream(getFile(context));
	}
	
	public abstract String getFileName();

}
