/*
 * Shares the cached image to WeChat through the Tencent SDK, either as a chat message or to the
 * friends timeline. The constructor creates and registers one IWXAPI from the app key string, and
 * share2WX and openWXApp both use it. share2WX runs a chain of checks and shows a Toast for the
 * first one that fails. Only when every check passes does it build an image message, add a
 * shrunken thumbnail for chats via imageZoom, and send it. zoomImage and zoomBitmap scale a Bitmap
 * with a Matrix.
 */
package com.dravinex.babycamera.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class WXUtil {

    private static final String TAG = "WXUtil";
    /**
     * Created and registered once in the constructor, and used by every method below.
     */
    private IWXAPI iwxapi;
    Context context;
    
    public WXUtil(Context context) {
        this.context = context;
        String WX_APP_ID = context.getString(R.string.wx_App_Key);
        Log.v(TAG, "weixin appID:"+WX_APP_ID);
        iwxapi=WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
    }
    
    
    /* share  mm  circleOfFriends:是不是分享到朋友圈 */
    public void share2WX(boolean circle_of_friends) {
        Log.v(TAG,"onClick share_wx "+ circle_of_friends);
        // The image sent is whatever file sits at ImageUtil's cache path, and it must exist on
        // disk or the share stops with a Toast.
        String imagePath = ImageUtil.getCachePath();
        if (!AppConfig.hasNetwork(context)) {
            Toast.makeText(context, context.getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
        }else if (!iwxapi.isWXAppInstalled()){
            Toast.makeText(context, context.getString(R.string.weixin_not_installed), Toast.LENGTH_SHORT).show();
        }else if (!iwxapi.isWXAppSupportAPI()){
            Toast.makeText(context, context.getString(R.string.weixin_not_SupportAPI), Toast.LENGTH_SHORT).show();
        }else if (!(new File(imagePath)).exists()) {
            Log.e(TAG, "imagePath : " + imagePath);
            Toast.makeText(context, context.getString(R.string.share_no_pic), Toast.LENGTH_SHORT).show();
        }else if (!ImageUtil.isHaveSDCard()) {
            Toast.makeText(context, context.getString(R.string.not_found_sd), Toast.LENGTH_SHORT).show();
        }else if (circle_of_friends && iwxapi.getWXAppSupportAPI() < 0x21020001 ) {
            Toast.makeText(context, context.getString(R.string.weixin_not_SupportFriends), Toast.LENGTH_SHORT).show();
        }
        else{
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imagePath); // 设置 图片  
            WXMediaMessage msg = new WXMediaMessage();
            msg.description="Weathood";
            msg.mediaObject = imgObj;
            // Only chat messages get a thumbnail. If the file cannot be decoded or scaled, the
            // exception is logged and the message is sent without one.
            if (!circle_of_friends) {
                try {  
                    msg.setThumbImage(imageZoom(BitmapFactory.decodeFile(imagePath))); 
                } catch (Exception e) {
                    Log.e(TAG, "setThumbImage", e);
                }
            }
                
            msg.title=context.getString(R.string.app_name);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            // The transaction string is "img" followed by the current milliseconds, so requests
            // made at different times get different ids.
            req.transaction = buildTransaction("img");
            // 分享到朋友圈还是对话
            if (circle_of_friends) {
                // Without this line the request keeps the SDK's default scene, which sends to a
                // chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline; 
            }                       
            
            iwxapi.sendReq(req);

        }
    }
    
    public void openWXApp(){
        if (iwxapi.isWXAppInstalled()) {
            iwxapi.openWXApp();
        }else{
            Toast.makeText(context, context.getString(R.string.weixin_not_installed), Toast.LENGTH_SHORT).show();
        }
    }
    
    // 生成请求的事务标识  
    private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis())  
                : type + System.currentTimeMillis();  
    }
    
    //压缩图片
    @SuppressLint("NewApi")
    private Bitmap imageZoom(Bitmap bitMap) { 
        //图片允许最大空间   单位：KB 
        double maxSize =50.00; 
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            //将字节换成KB 
            double mid = bitMap.getByteCount() / 1024; 
            if (mid > maxSize) {
                // 判断bitmap占用空间是否大于允许最大空间  如果大于则压缩图片  
                // 获取bitmap大小 是允许最大大小的多少倍 
                double i = mid / maxSize; 
                // 开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍  
                // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小） 
                Log.v(TAG, "imageZoom i:"+i);
                // Dividing both sides by the square root of the ratio keeps the aspect ratio and
                // scales the area, and so roughly the bytes, by 1/i. With mid 468, i is 9.36, and
                // a 400x300 image at 4 bytes per pixel becomes about 131x98, near 50 KB. The
                // source bitmap is recycled afterwards.
                bitmap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i), 
                        bitMap.getHeight() / Math.sqrt(i)); 
                //释放资源
                bitMap.recycle();
            }else{
                // At or under 50 KB, the decoded bitmap is returned unchanged.
                bitmap = bitMap;
            }
        }
        else {
            // getByteCount is not available below this API level, so older devices scale both
            // sides to make the height 150 instead. A 600-pixel-high image gets rate 0.25.
            bitmap = zoomBitmap(bitMap, (float)THUMB_SIZE/bitMap.getHeight(), true);
        }
        
        return bitmap; 
    } 
    
    private static final int THUMB_SIZE = 150;
    /**
     * 缩放图片，返回bitmap对象 
     *  
     * @param bgimage 原始图片 
     * @param newWidth 要缩放为的宽 
     * @param newHeight 要缩放为的高 
     * @return 返回一个bitmap对象 
     */ 
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, 
            double newHeight) { 
        // 开始压缩 
        float width = bgimage.getWidth(); 
        float height = bgimage.getHeight(); 
        // 创建操作图片用的matrix对象 
        Matrix matrix = new Matrix(); 
        // 计算缩放比例 
        float sx = (float) newWidth / width; 
        // Each scale factor is the target size divided by the current size, and createBitmap
        // applies both factors to the whole bitmap with filtering.
        float sy = (float) newHeight / height; 
        // 设置缩放比例 
        matrix.postScale(sx, sy); 
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图 
        Bitmap bitmap  = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap; 
    }
    
    
    /**
    * @param bitmap
    *            原图
    * @param rate
    *            缩放尺度
    */
    public static Bitmap zoomBitmap(Bitmap bitmap, float rate, boolean isRecycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        
        Matrix matrix = new Matrix();
        matrix.postScale(rate, rate);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // createBitmap can return the same object when nothing changes, so recycling is skipped in
        // that case to keep the result alive.
        if (isRecycle && (bitmap != newbmp)) {
            bitmap.recycle();
        }
        return newbmp;
    }   
    
}
