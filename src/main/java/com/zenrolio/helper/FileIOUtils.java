/*
 * Static file helpers. One reads the API provider key from an encrypted asset, and the other saves
 * a bitmap as a JPEG in an app folder on external storage and registers it with MediaStore. The
 * key path runs through loadProviderKey, readEncryptedAsset and decryptAes in that order.
 */
package com.zenrolio.helper;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrolio.biryanirecipes.Constants;
import com.zenrolio.biryanirecipes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileIOUtils {
	
	public static String loadProviderKey(Context context) {
		return readEncryptedAsset(context,"provider");
	}
	
	// Reads an AES-encrypted text asset; returns "" on any failure
	private static String readEncryptedAsset(Context context,String file){
	    String text = "";
	    // The key text is built from two parts, and decryptAes accepts it only if its ASCII form
	    // is exactly 16 bytes, the size of an AES-128 key.
	    String key = Constants.encodedLabel+ context.getResources().getString(R.string.image);
	    
	    try {
	        InputStream is = context.getAssets().open(file+".txt");
	        // available() is taken as the whole asset size, and a single read fills the buffer.
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        text = decryptAes(key,buffer);
	    } catch (IOException e) {
	        Log.e("File", "File read failed: " + e.toString());
	    } catch (Exception e) {
	        Log.e("File", e.toString());
	    }
	    return text;
	}
	
	private static String decryptAes(String secret, byte[] inputBytes) throws GeneralSecurityException {
	    // A key of any other length makes decryption return "" instead of throwing.
	    byte[] key = secret.getBytes(Charset.forName("US-ASCII"));
	    if (key.length != 16) {
	        return"";
	    }
	    SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	    // The cipher mode, padding and IV set here must match the ones used to encrypt the asset.
	    cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
	    // doFinal throws on bad padding or the wrong key; readEncryptedAsset catches that and
	    // returns "".
	    byte[] out = cipher.doFinal(inputBytes);
	    return new String(out, Charset.forName("US-ASCII"));
	}
	
	// Returns 1 if saved, 2 if the file already exists, 0 on failure
	public static int saveJpeg(Context context, Bitmap jpegImageData, String dataPath) {
		// dataPath is a file name without an extension; for example, "abc" becomes abc.jpeg in the
		// Constants.appName folder of external storage. An existing file is never overwritten.
		int saveFlag = 0;
            File mediaFile = null;
            try {
                String imageDIR = Constants.appName;
                File mediaStorageDir  = new File(Environment.getExternalStorageDirectory(), imageDIR);
                if (!mediaStorageDir.exists()) {
                    // If the folder cannot be made, opening the stream below fails and the method
                    // returns 0.
                    mediaStorageDir.mkdirs();
                }
                mediaFile = new File(mediaStorageDir.getAbsolutePath(), dataPath+".jpeg");
                
                if(!mediaFile.exists()) {
	            	FileOutputStream fos = new FileOutputStream(mediaFile);
	            	try {
	            		// 100 is the highest JPEG quality setting.
	            		jpegImageData.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            		fos.flush();
	            	} finally {
	            		// Closes the stream even when compress or flush throws.
	            		fos.close();
	            	}
	                
	                // Registers the file so that gallery apps list it; this runs only after the
	                // file is fully written.
	                addImageToMediaStore(mediaFile.getAbsolutePath(), context);
	                saveFlag = 1;
                }else {
                	saveFlag = 2;
                }
            }  catch (IOException e) {
            	// Removes a partly written file, so a retry does not find it and return 2.
            	if(mediaFile.exists()) {
            		mediaFile.delete();
            	}
                Log.e("File", "File write failed: " + e.toString());
            } catch (Exception e) {
            	if(mediaFile.exists()) {
            		mediaFile.delete();
            	}
                Log.e("File", e.toString());
            }
		return saveFlag;
	}
	
	private static void addImageToMediaStore(String imagePath,Context context) {
		ContentValues values = new ContentValues();
		// DATA carries the absolute path of a file already on disk; the insert records that path
		// in MediaStore.
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put( MediaStore.MediaColumns.DATA, imagePath );
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
