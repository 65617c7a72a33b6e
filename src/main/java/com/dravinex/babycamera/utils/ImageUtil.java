/*
 * Decodes images scaled down by power-of-two sampling, crops and saves camera photos as JPEG, and
 * builds the app's storage paths. The two public decode entry points open the source twice: one
 * stream feeds the bounds pass in getImageScale and the other the real decode. Save methods write
 * either to the fixed cache file from getCachePath or to a timestamped name from getSavePath. They
 * recycle the bitmaps they write.
 */
package com.dravinex.babycamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
	
	public static BitmapDrawable decodeNativeDrawble(Context cont,int resID,int desiredWidth, int desiredHeight){
		// Opened twice because the bounds-only decode consumes the first stream, which cannot be
		// rewound.
		InputStream inputStream = cont.getResources().openRawResource(resID);
		InputStream inputStreamCopy = cont.getResources().openRawResource(resID);
		return decodeNativeDrawble(cont,inputStream,inputStreamCopy,desiredWidth,desiredHeight);
	}
	
	public static BitmapDrawable decodeNativeDrawble(Context cont,String path,int desiredWidth, int desiredHeight){
		InputStream inputStream = null;
		InputStream inputStreamCopy = null;
		try {
			inputStream = new FileInputStream(path);
			inputStreamCopy = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			// A missing file yields null instead of a drawable.
			return null;
		}
		return decodeNativeDrawble(cont,inputStream,inputStreamCopy,desiredWidth,desiredHeight);
		
	}
	private static BitmapDrawable decodeNativeDrawble(Context cont,InputStream inputStream, InputStream inputStreamCopy, int desiredWidth, int desiredHeight){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// With a zero or negative size the sample size stays at its default, and the image decodes
		// at full size.
		if(desiredWidth > 0 && desiredHeight > 0){
			opts.inSampleSize = getImageScale(inputStreamCopy, desiredWidth, desiredHeight);
		}
		if(inputStreamCopy != null){
			try {
				inputStreamCopy.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Bitmap btp = BitmapFactory.decodeStream(inputStream, null, opts);
		BitmapDrawable bd = new BitmapDrawable(cont.getResources(),btp);
		if(inputStream != null){
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed close discards the decoded drawable, and the caller gets null.
				bd = null;
			}
		}
		return bd;
	}
	
	
	private static int getImageScale(InputStream inputStream, int desiredWidth, int desiredHeight){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, opts);
		
		int origWidth = opts.outWidth;
		int origHeight = opts.outHeight;
		
		int scale = 1;
		// Halves while both halves still reach the target; e.g. 1000x800 with 200x200 goes to
		// 500x400 with scale 2 and to 250x200 with scale 4, then stops because 125 is below 200,
		// giving 4.
		while(origWidth / 2 >= desiredWidth && origHeight / 2 >= desiredHeight){
			origWidth /= 2;
			origHeight /= 2;
			scale *= 2;
		}
		
		return scale;
	}
	
	public static boolean isHaveSDCard(){
		return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
	}
	
	/**
	 * Decodes data sampled to surfaceWidth, applies mat, then cuts a square as wide as the
	 * transformed bitmap. Always writes to the single cache file.
	 */
	public static String savePhoto(byte[] data,int surfaceWidth,int top,Matrix mat) throws IOException{
		Bitmap b = byteToBitmap(data,surfaceWidth);
		// Applies mat with filtering, then frees the sampled source, which is no longer needed.
		Bitmap bitmap1 = Bitmap.createBitmap(b,0,0, b.getWidth(), b.getHeight(),mat,true);
		if(b !=null & !b.isRecycled()){
			b.recycle(); 
			System.gc();
		}
		
		// The crop starts at top scaled from surface to bitmap width, e.g. width 960, surfaceWidth
		// 480, top 100 gives y = 200. y + width must not exceed the height, or createBitmap
		// throws.
		Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, bitmap1.getWidth()*top/surfaceWidth, bitmap1.getWidth(), bitmap1.getWidth(), null, true);
		if(bitmap1 !=null & !bitmap1.isRecycled()){  
			bitmap1.recycle();  
            System.gc();  
        } 
		
		// The path is fixed, so each call overwrites the previous photo.
		File jpgFile = new File(getCachePath());
		if (!jpgFile.exists()) {// 若目标文件还没有，则创建
			jpgFile.createNewFile();
		}
		FileOutputStream outputStream = new FileOutputStream(jpgFile); // 文件输出流
		//将bitmap转成JPEG格式后写到outputStream文件输出流中
		bitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream);
		outputStream.flush();
		outputStream.close();
		
		if(bitmap !=null & !bitmap.isRecycled()){  
			bitmap.recycle();  
        }
		
		return jpgFile.getPath();
	}
	
	/**
	 * The passed bitmap is recycled at the end, so callers must not draw it afterwards.
	 */
	public static String savePhoto(Bitmap bitmap) throws IOException{
		
		File jpgFile = new File(getCachePath());
		FileOutputStream outputStream = new FileOutputStream(jpgFile); // 文件输出流
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		//将bitmap转成JPEG格式后写到outputStream文件输出流中
		bitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream);
		outputStream.flush();
		byte[] data = stream.toByteArray();
		outputStream.write(data);
		stream.close();
		outputStream.close();
		
		if(bitmap !=null & !bitmap.isRecycled()){  
			bitmap.recycle();  
        }
		
		return jpgFile.getPath();
	}
	
	public static String getCachePath(){
		String filePath = "";
		if(ImageUtil.isHaveSDCard()){
			filePath = Environment.getExternalStorageDirectory() + "/\u840c\u5b9d\u76f8\u673a/cache/";
		}else{
			filePath = Environment.getRootDirectory() + "/\u840c\u5b9d\u76f8\u673a/cache/";
		}
		// The folder is created if absent, and every call returns the same file name.
		File fileFolder = new File(filePath);
		if(!fileFolder.exists()){
			fileFolder.mkdirs();
		}
		return filePath+"cache.jpg"; 
	}
	
	public static String getSavePath(){
		String filePath = "";
		if(ImageUtil.isHaveSDCard()){
			filePath = Environment.getExternalStorageDirectory() + "/\u840c\u5b9d\u76f8\u673a/";
		}else{
			filePath = Environment.getRootDirectory() + "/\u840c\u5b9d\u76f8\u673a/";
		}
		File fileFolder = new File(filePath);
		if(!fileFolder.exists()){
			fileFolder.mkdirs();
		}
		// 照片命名
		String newname = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString()+ ".jpg";  
		return filePath + newname;
	}
	
	public static void saveImageToSD(String filePath,Bitmap bitmap,int quality) throws IOException{
		
		// A null bitmap writes nothing; otherwise the JPEG is built in memory at the given
		// quality, written out, and the bitmap is recycled.
		if(bitmap!=null){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			//将bitmap转成JPEG格式后写到stream中
			bitmap.compress(Bitmap.CompressFormat.JPEG,quality,stream);
			
			FileOutputStream fos = new FileOutputStream(filePath);
			fos.write(stream.toByteArray());
			fos.close();
			stream.close();
			
			if(bitmap !=null & !bitmap.isRecycled()){  
				bitmap.recycle();  
	        }
		}
	}
	
	
	private static Bitmap byteToBitmap(byte[] data,int winWidth){
		BitmapFactory.Options opt = new BitmapFactory.Options(); 

		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length,opt); 
		int width=opt.outWidth;
		int height=opt.outHeight;
		//取得适当的一个压缩比例
		int w = width>>1;int h = height>>1;
		int scale = 1;
		while((w >= winWidth) && (h >= winWidth)){
			w/=2;
			h/=2;
			scale*=2;
		}
		opt.inSampleSize = scale;
		//解码出适当大小的BitMap
		opt.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length,opt); 

		return b;
	}
	 
	
	/**
	 * Same mounted test as isHaveSDCard.
	 */
	public static boolean checkSDCard() { 
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
    } 
	
}
