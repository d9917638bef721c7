package apps.company.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

public class FileUtility{
			   
	public static final String TAG="FILE UTILITY";
			
	/**
	 * luu tru noi dung vao trong file txt
	 * @param Context context
	 * @param String FileName: ten file luu tru (tu nhien cout khi fileName chua co ".txt" ==> fileName +" .txt")
	 * @param String noiDung : noi dung luu tru
	 */
	public void SaveContentFile(Context context,String fileName,String noiDung)
	{		
				// Uses contains rather than endsWith, so a name like "a.txt.bak" gets no suffix
				// added.
				if(!fileName.contains(".txt"))fileName+=".txt";
				
				// Failures are only printed, so the caller cannot tell the write did not happen.
				try {
					 	// MODE_PRIVATE replaces any existing content instead of appending.
					 	FileOutputStream outPut=context.openFileOutput(fileName, Context.MODE_PRIVATE);
					 	byte[] epmang=noiDung.getBytes();
					 	try {
					 		outPut.write(epmang);
					 	} finally {
					 		outPut.close();
					 	}
					 						
				} catch (Exception e) { e.printStackTrace();}					
      
	} 
	
	/**
	 * Doc noi dung trong file ky hieu dang ".txt"
	 * @param Context context
	 * @param String FileName: ten file luu tru (tu nhien cout khi fileName chua co ".txt" ==> fileName +" .txt" )
	 */
	public String LoadContentFile(Context context,String fileName)
	{			
		String content="";
		if(!fileName.contains(".txt"))fileName+=".txt";
		try	{ 
					FileInputStream inPut=context.openFileInput(fileName);
					BufferedReader bf = new BufferedReader(new InputStreamReader(inPut));					 
					try {
						 String c;
						while(true)
						{
							c=bf.readLine();
							if(c==null)break;
							// Line breaks are dropped, so lines come back joined with no
							// separator.
							content+=c;
					
						}
					} catch (IOException e) 	{e.printStackTrace();}					
					bf.close();
				} catch (IOException e) {e.printStackTrace();	}
	 
		// A missing or unreadable file yields an empty string, never null.
		return content;		
	}
	
	/**
	 * Check string str null or ""
	 * @param  String str 
	 * @return Boolean
	 */
	
	public static Boolean checkStringNotNull(String str)
	{			
		
		if(str== null)return false;
		if(str.equals(null))return false;
		if(str.length()<1)return false;
		return true;		
	}
	
	/**
	 * Check string str null or "" , use instance checkStringNotNull(str,int k)
	 * @param  String str , int k
	 * @return Boolean
	 */

	public static Boolean checkStringNotNull(String str,int k)
	{			
		
		if(str== null)return false;
		if(str.equals(null))return false;
		// k is the minimum length, so a k of zero or less accepts "".
		if(str.length()<k)return false;
		return true;		
	}
	/**
	 * Tao thu muc khong ton tai
	 */
	public static boolean  createDirIfNotExists(String PATH_APP) 
	{
		   // True means the directory already existed; false means it was missing and creation was
		   // attempted.
		   boolean ret = true;
		  Log.e(TAG,"TAO THU MUC"); 
		   File file = new File(PATH_APP);
		 
		   if (!file.exists()) 
		  {
		   file.mkdirs();
		   ret = false;
		  }
		  return ret;
	}
	
	
	/**
	 * Luu tru file vao the nho 
	 */
	public void saveContentFileToSdCard(String content,String path_folder,String file_name)
	{
		try
		{
			final File path = new File(path_folder);

			if (!path.exists())
				path.mkdirs();

			File myFile = new File(path, file_name);
			if(!myFile.exists())myFile.createNewFile();
			
			// Overwrites the whole file on every call.
			FileOutputStream fos=new FileOutputStream(myFile);			
			try {
				fos.write(content.getBytes());
			} finally {
				fos.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Doc file tu the nho va tra ve string noi dung
	 */
	public String getContentFileFromSdcard(String path_file , String file_name){
			
	File file = new File(path_file,file_name);
    StringBuilder text = new StringBuilder();
 
    try {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
 
        while ((line = br.readLine()) != null) {
            text.append(line);
            // Unlike LoadContentFile, every line including the last gets a trailing newline.
            text.append('\n');
         }
        br.close();
    }
    catch (IOException e) {
    	e.printStackTrace();
    	// Also covers a missing file, since FileNotFoundException is an IOException.
    	return "";
    }
    return  text.toString();
}

	
	public static Boolean checkListNull(Collection<?> a)
	{
		// Returns the exact opposite of checkListNotNull for every input.
		if(a==null)return true;
		if(a.equals(null))return true;
		if(a.size() == 0) return true;
		return false;
	}
	
	
	/**
	 * Check list not null and not empty
	 * @param Collection a
	 * @return boolean
	 */
	
	public static Boolean checkListNotNull(Collection<?> a)
	{
		if(a==null)return false;
		if(a.equals(null))return false;
		if(a.size() == 0) return false;
		return true;
	}

}
