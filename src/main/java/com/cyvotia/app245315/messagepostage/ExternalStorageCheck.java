/*
 * Checks once, when the class loads, whether Context declares getExternalFilesDir. The result
 * decides how MessagePostageActivity builds its capture file path.
 */
package com.cyvotia.app245315.messagepostage;

public final class ExternalStorageCheck {

	private static boolean externalDirAvailable;

	static {
		try {
			Class<?> contextClass = Class.forName("android.content.Context");
			contextClass.getDeclaredMethod("getExternalFilesDir",
					new Class[] { String.class });
			externalDirAvailable = true;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
		}
	}
	
	public static boolean isExternalDirAvailable(){
		return externalDirAvailable;
	}
	
}
