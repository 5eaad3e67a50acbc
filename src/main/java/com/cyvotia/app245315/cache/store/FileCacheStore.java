package com.cyvotia.app245315.cache.store;

import android.content.Context;

import com.cyvotia.app245315.cache.Cache;
import com.cyvotia.app245315.cache.Request;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.util.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stores the {@link MapSerializable} entries of a {@link Cache} in a single file,
 * one encoded line per entry, gzip compressed by default.
 * 
 * A failed load purges the cache file as it is possibly corrupt, while saving
 * a previous store file that was moved to a temp file is restored on errors
 * 
 *
 */
public abstract class FileCacheStore {
	
	/**
	 * load and save both follow this flag. A plain file read through GZIPInputStream fails and is
	 * purged as corrupt.
	 */
	private boolean compressed = true;

	
	public abstract File getDirectory(Context context);
	
	private String fileName;
	/**
	 * Written unescaped between encoded parts, so encoded class names, keys and values must not
	 * contain these characters.
	 */
	private final String entrySeparator = "|";
	private final String keyValueSeparator = ":";
	private final String fieldSeparator = ",";
	
	public FileCacheStore(String fileName){
		this.fileName = fileName;
		
	}
	
	/**
	 * Empties the cache first, so a missing, empty or unreadable file leaves it empty. Each line
	 * holds an encoded class name, '|', then comma-separated encoded key:value pairs.
	 */
	public final void load(Context context, Cache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		InputStream fis = null;
		boolean corrupted = false;
		
		cache.clear();
		
		String localFilePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
		File file = new File(localFilePath);
		if(!file.exists() || file.length() <= 0){
			return;
		}	
		
		try {
			MapSerializable mapSerializable;			
			
			
			fis = new FileInputStream(file);
			if(this.compressed){
				fis = new GZIPInputStream(fis);
			}
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			
			String line = br.readLine();
			Map fields = new HashMap();
			
			// Reading stops at the first blank line. Anything after it is ignored.
			while(line != null && line.trim().length() > 0){		 
			
				fields.clear();
				
				String[] lineFields = line.split("\\" + this.entrySeparator);
				 
				String className = new String(StringCodec.decodeToBytes(lineFields[0]));		
				// Each stored class needs a public no-arg constructor and must implement both
				// MapSerializable and Request, or the line fails as corrupt.
				mapSerializable = (MapSerializable)Class.forName(className).newInstance();
				
				// An entry with no fields is saved as its class name and the separator alone.
				String[] keyValuePairs = lineFields.length > 1 ? lineFields[1].split("\\" + this.fieldSeparator) : new String[0];
				
				if(keyValuePairs.length > 0){
					
					for(int i = 0; i < keyValuePairs.length; i++){
						
						// -1 keeps the empty value that save writes for a null or empty field.
						String[] pair = keyValuePairs[i].split("\\" + this.keyValueSeparator, -1);
						fields.put(new String(StringCodec.decodeToBytes(pair[0])), new String(StringCodec.decodeToBytes(pair[1])));
						
					}
					
					mapSerializable.fromMap(fields);
					
				}
				
				cache.put(((Request)mapSerializable).getKey(), (Request)mapSerializable);
				
				line = br.readLine();
		 
			}
			
			 
		} catch (Exception e) {
			corrupted = true;
			// Rethrows the original exception unwrapped, checked or not. The finally block then
			// deletes the file.
			throw sneakyThrow(e);
		} finally {
			if(fis != null) fis.close();
			//if the error was a corrupt load we need to purge the cache file
			if(corrupted){
				LoggingModule.getLogger().error("Possible cache file corruption, purging cache");
				file.delete();
			}
		}		
		
	}
	
    /**
     * synchronized so concurrent saves on one store do not interleave writes to the same file.
     */
    public synchronized final void save(Context context, Cache cache) throws IOException {
    	OutputStream fos = null;
    	File localFile = null;
    	File tempFile = null;
    	IOException ex = null;
    	
    	// Keys are read up front. Keys that cache.get maps to null are skipped.
    	Set keys = cache.getKeys();
		Iterator iterator = keys.iterator();
		StringBuilder line = new StringBuilder();		
		
    	String localFilePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
    	String tempFilePath  = localFilePath + "_tmp";
    	try{	
    
    		Map fields = null;
    	
    		localFile = new File(localFilePath);
    		// The old file is renamed to the temp path, after a leftover temp file is deleted.
    		if(localFile.exists()){
    			
    			tempFile  = new File(tempFilePath);
    			if(tempFile.exists()){
    				
    				if(!tempFile.delete()){
    					throw new IOException("Could not delete temp file [" + tempFilePath + "]");
    				}
    			}
    			if(!localFile.renameTo(tempFile)){
    				throw new IOException("Could not rename store file [" + localFilePath + "] to temp file [" + tempFilePath + "]");
    			}
    	
    		}
    		
    		
	         fos = new FileOutputStream(localFile);
	         if(this.compressed){
	        	 fos = new GZIPOutputStream(fos);
	         }
	         
	         //loop over cache entries
	         while(iterator.hasNext()){
	        	 
	        	 MapSerializable cacheable = (MapSerializable)cache.get(iterator.next());
	        	 
	        	 if(cacheable != null && cacheable instanceof MapSerializable){
	        		 	
        			
        			fields = cacheable.toMap();
        			
        			Set fieldSet = fields.keySet();
        			
        			// The full class name is stored so load can recreate the entry with
        			// Class.forName.
        			line.append(StringCodec.encodeToString(cacheable.getClass().getName().getBytes()));
        			
        			line.append(this.entrySeparator);
							
							Iterator fieldIterator = fieldSet.iterator();
							
							int i = 0;
							while(fieldIterator.hasNext()){
								String fieldName = (String)fieldIterator.next();
								if(i > 0 ){
									line.append(this.fieldSeparator);
								}
								
								String value = (String)fields.get(fieldName);
								line.append(StringCodec.encodeToString(fieldName.getBytes()));
								line.append(this.keyValueSeparator);
								if(value != null){
									line.append(StringCodec.encodeToString(value.getBytes()));
								}
								
								i++;
							}
						
						fos.write(line.toString().getBytes());
						fos.write(System.getProperty("line.separator").getBytes());
	        		 
	        		 
	        	 }
				 
				 // Cleared per entry, skipped ones included, so text never carries into the next
				 // line.
				 line.delete(0, line.length());
	        	 
	         }
	         
	         fos.flush();
	         
	         
		} catch (IOException e) {
			
			ex = e;
		} finally {
			
			// Restores the old file if writing failed and the new file is partial (opened) or gone.
			// The temp file is deleted afterwards in every case.
			if(ex != null){
				//put the previous store file back in place
				if(tempFile != null && localFile != null){
					if(tempFile.exists() && (fos != null || !localFile.exists())){
						tempFile.renameTo(localFile);
					}
				}
			}
			
			// Closing writes the gzip trailer. A file left unclosed cannot be read back by load.
			if(fos != null) fos.close();
			
			if(tempFile != null && tempFile.exists()){
				tempFile.delete();
			}
			
			// The IOException is rethrown only after cleanup has run.
			if(ex != null){
				throw ex;
			}
			
		}
    }

	/**
	 * Lets load rethrow a checked exception from a catch of Exception without declaring or
	 * wrapping it. The unchecked cast keeps the original type.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		throw (T) e;
	}
    
}
