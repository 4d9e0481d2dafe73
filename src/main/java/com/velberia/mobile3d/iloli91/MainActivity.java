/*
 * Hosts a native OpenGL ES 2 game and connects it to Android input, the soft keyboard and outside
 * services. Touches are kept per pointer id in mPoints, serialized into a byte array and passed to
 * native onTouch. The game sends requests in through ReceiveSpecialMessageFromGameApp, and replies
 * go back through native SendSpecialMessage using the paired FROM_PLATFORM codes. Startup runs
 * onCreate, then NdCommplatform init, whose completion calls initActivity; that builds the layout
 * in systemInit and starts the update check. Purchases chain buy, then list held products, then
 * consume each one, reporting the matched product index to the game.
 */
package com.velberia.mobile3d.iloli91;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.secure_pay.AlixPay;
import com.alipay.secure_pay.Products;
import com.velberia.textinput.KGEditText;
import com.velberia.textinput.KGTextInputWraper;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdProductUseResult;
import com.nd.commplatform.entry.NdPurchasedProductInfo;
import com.nd.commplatform.entry.NdVirtualPayResult;
import com.nvidia.devtech.Android_Java_Interface;
import com.nvidia.devtech.AudioHelper;
import com.nvidia.devtech.NvGLES2Activity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Timer;

public class MainActivity extends NvGLES2Activity
{
	// Used to load the 'LOLI2' library on application startup.
    static
    {
        System.loadLibrary("LOLI2");
    }
    
    /**
     * Marks a slot whose finger has lifted; pointindex is reset to this on every up or cancel.
     */
    private static final int INVALID_POINTER_INDEX = -1;
    /**
     * Event codes written into each serialized touch record: a DOWN is sent once and then becomes
     * MOVE, and an UP is sent once before the slot is cleared.
     */
    private static final int POINT_UP = 1;
    private static final int POINT_MOVE = 2;
    private static final int POINT_DOWN = 3;
    /**
     * Each TO_PLATFORM code shares its value with its FROM_PLATFORM reply, so one number names a
     * channel both ways: 0 Sina Weibo OAuth, 1 QQ Weibo OAuth, 2 WeChat text, 3 WeChat image, 4
     * payment.
     */
    private static final int PAY_RESULT_FROM_PLATFORM = 4;
    private static final int PAY_TO_PLATFORM = 4;
    private static final int QQ_WEIBO_OAUTH_FROM_PLATFORM = 1;
    private static final int QQ_WEIBO_OAUTH_TO_PLATFORM = 1;
    private static final int SINA_WEIBO_OAUTH_FROM_PLATFORM = 0;
    private static final int SINA_WEIBO_OAUTH_TO_PLATFORM = 0;
    private static final int WEIXIN_IMAGE_FROM_PLATFORM = 3;
    private static final int WEIXIN_IMAGE_TO_PLATFORM = 3;
    private static final int WEIXIN_TEXT_FROM_PLATFORM = 2;
    private static final int WEIXIN_TEXT_TO_PLATFORM = 2;
    private static final int ND_APP_ID = 0;
    private static final String ND_APP_KEY = "YOUR_ND_APP_KEY";
    
    /**
     * Set in onCreate and returned by getInstance; it is null until the first onCreate.
     */
    private static MainActivity instance = null;
    
    private AudioHelper mAudioHelper = AudioHelper.getInstance();
    
    private Button mCheckBtn = null;
    
    private KGEditText mKGEditText = null;
    private KGTextInputWraper mKGTextInputWraper = null;
    
    /**
     * One slot per pointer id, so ids 0 to 9 index directly into this array; slots keep their
     * state between onTouchEvent calls.
     */
    Point [] mPoints = new Point[] {new Point(),new Point(),new Point(),new Point(),new Point(),new Point(),new Point(),new Point(),new Point(),new Point()};
    protected static final int MULTI_MAX_INPUTS = 10;
    protected static final int MULTI_DATA_STRIDE = 5;
    float [] m_Points = new float [100];
    Timer tExit = null;
    
    public void ShowFrameImageActivity()
    {
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		System.out.println("....MainActivity");
		
		super.onCreate(savedInstanceState);
		
		Android_Java_Interface.SetInstance(this);
		wantsMultitouch = true;
		instance = this;
		
		// 判断SD卡是否可用
		String state = Environment.getExternalStorageState();
		// When external storage isn't mounted, only a log line and a long toast result, and
		// startup goes on.
		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
			// SD Card is available and mounted.
			System.out.println("....MainActivity...。SD卡可用");
		}
		else
		{
			System.out.println("....MainActivity...。SD卡不可用");
			Toast.makeText(getApplicationContext(), "SD卡不可用，程序即将退出", Toast.LENGTH_LONG).show();
		}
		
		// 注册到微信
		regToWX();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The layout, startup video and update check run from the completion listener set up in
		// init91SDK, not here, so mKGEditText stays null until that listener fires.
		init91SDK();
	}
	
	@Override
	public void onResume()
    {
	    Android_Java_Interface.SetInstance(this);
	    
	    super.onResume();
	    
	    // ndPause is called only after initActivity has set bInited91SDK, and only when onStop saw
	    // the app leave the foreground. The flag is then set again, so a resume while still in the
	    // foreground doesn't repeat it.
	    if(true == bInited91SDK)
	    {
	        if(!isAppForeground)
	        {
	            NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(this){
                    public void onComplete() 
                    {
                    }
                }); 
                isAppForeground = true;            
            }
        }
	}
	
	@Override
	public void onDestroy()
    {
	    super.onDestroy();
	    
	    // The edit references are dropped and the init listener destroyed after super.onDestroy;
	    // the listener is nulled so a second call skips it.
	    mKGEditText = null;
	    mKGTextInputWraper = null;
	    
	    if (mOnInitCompleteListener != null) 
	    {
	        mOnInitCompleteListener.destroy();
	        mOnInitCompleteListener = null;
        }
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// Slots are keyed by pointer id, not index, because indices shift as other fingers lift
    	// while a finger keeps its id for its whole contact.
    	int action = event.getAction();
	    boolean bSignal = false;
	    switch (action & MotionEvent.ACTION_MASK) 
	    {
	    	case MotionEvent.ACTION_DOWN: 
	    	{  
	            float x = event.getX();
	            float y = event.getY();
	            int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	            final int pointerId = event.getPointerId(pointerIndex);
	            mPoints[pointerId].pointindex = pointerIndex;
	            mPoints[pointerId].x = x;
	            mPoints[pointerId].y = y;
	            mPoints[pointerId].valid = true;
	            mPoints[pointerId].event = POINT_DOWN;
	            bSignal = true;
	            break;
	    	}
	        case MotionEvent.ACTION_UP:
	        {
	            // ACTION_UP comes for the last finger, which sits at index 0. valid stays true so
	            // the UP record is still serialized once below.
	            final int pointerId = event.getPointerId(0);
	            mPoints[pointerId].pointindex = INVALID_POINTER_INDEX;
	            mPoints[pointerId].event = POINT_UP;
	            bSignal = true;
	            break;
	        }
	        case MotionEvent.ACTION_POINTER_DOWN: 
	        {
	            int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	            final int pointerId = event.getPointerId(pointerIndex);
	            mPoints[pointerId].pointindex = pointerIndex;
	            mPoints[pointerId].valid = true;
	            mPoints[pointerId].x = event.getX(pointerIndex);
	            mPoints[pointerId].y = event.getY(pointerIndex);
	            mPoints[pointerId].event = POINT_DOWN;
	            bSignal = true;
	            break;
	        }
	        case MotionEvent.ACTION_POINTER_UP:
	        {
	            int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	            final int pointerId = event.getPointerId(pointerIndex);
	            // As with ACTION_UP, valid is left set so this finger's UP is written once before
	            // the slot is cleared.
	            mPoints[pointerId].pointindex = INVALID_POINTER_INDEX;
	            mPoints[pointerId].event = POINT_UP;
	            bSignal = true;
	            break;
	        }
	        case MotionEvent.ACTION_CANCEL:
	        {
	            // A cancelled gesture lifts every finger, so no slot stays valid into the next gesture.
	            for (int i=0;i<mPoints.length;i++)
	            {
	                mPoints[i].pointindex = INVALID_POINTER_INDEX;
	                mPoints[i].event = POINT_UP;
	            }
	            bSignal = true;
	            break;
	        }
	        case MotionEvent.ACTION_MOVE:
	        {
                // Only the first five pointer ids are tracked while moving
                for (int i=0;i<5;i++)
                {
                    if (mPoints[i].valid)
                    { 
                        // findPointerIndex maps the stored id back to this event's current index
                        // before the coordinates are read.
                        int pointerIndex = event.findPointerIndex(i);
                        mPoints[i].x = event.getX(pointerIndex);
                        mPoints[i].y = event.getY(pointerIndex);
                        mPoints[i].event = POINT_MOVE;
                    }
                }
	            bSignal = true;
	            break;
	        }
	    }
	    // Every branch returns true, so the activity consumes each touch event, including action
	    // kinds the switch doesn't handle.
	    if (bSignal == true)
	    {
	        // n counts valid slots, including those holding an UP, because an UP is reported once
	        // before its slot is cleared. For example, one finger held and one just lifted gives n
	        // = 2.
	        int n=0;
	        for (int i=0;i<mPoints.length;i++)
	        {
	            Point point = mPoints[i];
	            if (point.valid == true)
                    n++;
	        }
	    	// With no valid slot nothing is sent, but the event is still reported as handled.
	    	if (n>0)
		    {
		    	try 
		    	{   
	    			// ObjectOutputStream writes its stream header on construction and wraps
	    			// primitives in block-data records, so the bytes aren't bare big-endian
	    			// values. The payload is n, then the id, event, x and y of each valid slot;
	    			// two active fingers give 4 + 2 × 16 = 36 payload bytes.
	    			ByteArrayOutputStream m_Buf = new ByteArrayOutputStream();
	    	    	ObjectOutputStream m_Stream = new ObjectOutputStream(m_Buf);
	    	    	m_Stream.writeInt(n);
	            	for (int i=0;i<mPoints.length;i++)
	            	{
	                	if (mPoints[i].valid)
		                {   
	                		m_Stream.writeInt(i);
	    	    			m_Stream.writeInt(mPoints[i].event);
	    	    			m_Stream.writeFloat(mPoints[i].x);
	    	    			m_Stream.writeFloat(mPoints[i].y);
	                    
	                    	// State advances after writing: DOWN becomes MOVE so the next event
	                    	// reports motion, and an UP slot is invalidated so it drops out of
	                    	// later counts.
	                    	if (mPoints[i].event == POINT_DOWN)
	                    	    mPoints[i].event = POINT_MOVE;
	                    	if (mPoints[i].event == POINT_UP)
	                        	mPoints[i].valid = false;
	                	}
	            	}
	            	m_Stream.flush();
	            	byte[] bytes = m_Buf.toByteArray();
	            	onTouch(bytes);	
	            	return true;
		    	}
		    	catch (IOException e) 
	        	{  
		    		e.printStackTrace();  
		    		return true;
	        	} 
		   }
	    	return true;
	    }
	    else
	    {
	    	return true;
	    }
    }
   
    public static MainActivity getInstance()
    {
    	return instance;
    }
    
	//通过这个函数来获取从GameApp传来的Message，根据不同的消息类型来做相应的操作
	public void ReceiveSpecialMessageFromGameApp(int nMessageType, String strMessageContent)
	{
		System.out.println("nMessageType:" + nMessageType + "\nstrMessageContent:" + strMessageContent);
		
		// Each case forwards strMessageContent to one handler and logs it; an unknown type is only
		// logged.
		switch(nMessageType)
		{
			//确定消息类型
			case SINA_WEIBO_OAUTH_TO_PLATFORM:
			{
				this.ShowSinaWeiboAuthorizeView(strMessageContent);
				Log.i("SINA_WEIBO_OAUTH_TO_PLATFORM", strMessageContent);				
			}
			break;
			
			case QQ_WEIBO_OAUTH_TO_PLATFORM:
			{
				this.ShowQQWeiboAuthorizeView(strMessageContent);
				Log.i("QQ_WEIBO_OAUTH_TO_PLATFORM", strMessageContent);	
			}
			break;
			
			case WEIXIN_TEXT_TO_PLATFORM:
			{
				this.WeChatSendText(strMessageContent);
				Log.i("WEIXIN_TEXT_TO_PLATFORM", strMessageContent);	
			}
			break;
			
			case WEIXIN_IMAGE_TO_PLATFORM:
			{
				this.WeChatSendImage(strMessageContent);
				Log.i("WEIXIN_IMAGE_TO_PLATFORM", strMessageContent);	
			}
			break;
			
			case PAY_TO_PLATFORM:
			{
				String strProductInfo = strMessageContent;
				
				// The message has to hold the subject, body and total_fee markers in this order,
				// closed by the first "}"; if one is missing, the bounds come out wrong or
				// substring throws. "ProductInfo={subject=Gem&body=Pack&total_fee=1.5}" yields
				// subject "Gem", body "Pack" and price 1.5.
				String strSubject = "ProductInfo={subject=";
				int iSubjectStart = strProductInfo.indexOf("ProductInfo={subject=");
				iSubjectStart = iSubjectStart + strSubject.length();//在后面截取子串的时候index需要将偏移也考虑在内
				int iSubjectEnd = strProductInfo.indexOf("&body=");
				strSubject = strProductInfo.substring(iSubjectStart, iSubjectEnd);
				
				String strBody = "&body=";
				int iBodyStart = strProductInfo.indexOf("&body=");
				iBodyStart = iBodyStart + strBody.length();
				int iBodyEnd = strProductInfo.indexOf("&total_fee=");
				strBody = strProductInfo.substring(iBodyStart, iBodyEnd);
				
				String strPrice = "&total_fee=";
				int iPriceStart = strProductInfo.indexOf("&total_fee=");
				iPriceStart = iPriceStart + strPrice.length();
				int iPriceEnd = strProductInfo.indexOf("}");
				strPrice = strProductInfo.substring(iPriceStart, iPriceEnd);
				
				Products productsInfo = new Products();
				productsInfo.subject = strSubject;
				productsInfo.body = strBody;
				// Float.valueOf throws NumberFormatException when the text between total_fee= and
				// } isn't a number.
				productsInfo.price = Float.valueOf(strPrice);
				AlixPay alixPay = new AlixPay(this);
				alixPay.callAlipay(productsInfo);
				
				Log.i("PAY_TO_PLATFORM", strMessageContent);	
			}
			break;
			
			default:
			{
				System.out.println("接收到错误的消息类型");
				Log.i("接收到错误的消息类型", strMessageContent);	
			}
			break;
		}
	}

	public void ShowSinaWeiboAuthorizeView(String url)
    {   
        // The dialog passes the returned text to onComplete. Text containing error_code is only
        // logged; otherwise everything after the first "code=" goes to the game, e.g.
        // "...?code=ab12" sends "ab12". An empty code sends nothing.
        new WeiboDialog(this, url, new WeiboAuthListener() 
	    {          
	        public void onComplete(String values) 
	        {           
	    	    if (-1 != values.indexOf("error_code")) 
	    	    {
	    	        Log.e("error:", values);
	    	    } 
	    	    else
	    	    {
	    	        //截取URL
	    	        int nPos = values.indexOf("code=");
	    	        String strCode = values.substring(nPos + 5);
	    	    	if (strCode.length() > 0)
	    	    	{
	    	    	    SendSpecialMessage(SINA_WEIBO_OAUTH_FROM_PLATFORM, strCode);
	    	    	}
	    	    }
	        }
	    }).show();
    }
	
	public void ShowQQWeiboAuthorizeView(String url)
    {   
        // Same handling as the Sina path, but the code goes back on QQ_WEIBO_OAUTH_FROM_PLATFORM.
        new WeiboDialog(this, url, new WeiboAuthListener() 
	    {          
	        public void onComplete(String values) 
	        {           
	    	    if (-1 != values.indexOf("error_code")) 
	    	    {
	    	        Log.e("error:", values);
	    	    } 
	    	    else
	    	    {
	    	        //截取URL
	    	        int nPos = values.indexOf("code=");
	    	        String strCode = values.substring(nPos + 5);
	    	    	if (strCode.length() > 0)
	    	    	{
	    	    	    SendSpecialMessage(QQ_WEIBO_OAUTH_FROM_PLATFORM, strCode);
	    	    	}
	    	    }
	        }
	    }).show();
    }
	
    /**
     * Implemented in the library loaded above. SendSpecialMessage carries replies for
     * ReceiveSpecialMessageFromGameApp, and getEditString supplies the text openIMEKeyboard seeds
     * the edit box with.
     */
    public native boolean init();
	public native void GameBecomeActive();
	public native void GameResignActive();
	public native void cleanup();
	public native boolean render();
	public native void onResize(int width, int height, float density, int orientation);
	public native boolean keyEvent(int action, int keyCode, KeyEvent event);
	public native void onTouch(byte [] touch_event);
	public native void insertText(String text);
	public native void deleteBackward();
	public native boolean multitouchEvent(int action, int count, float [] inputs, int changed, MotionEvent event);
	public native boolean framemove();
	public native String getEditString();
	public native void SendSpecialMessage(int nMessageType, String strMessageContent);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean bRet;
        // Back is always consumed. The process ends only when ndExit calls onComplete, which runs
        // onPause and onStop directly before killing its own pid, so the work in those methods
        // still happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(this){
        		public void onComplete() 
        		{
        			onPause();
                    onStop();
                    int nPid = android.os.Process.myPid();  
                    android.os.Process.killProcess(nPid);
        		}
        	});
        	bRet = true;
        }
        else
        {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
        
	@Override
	protected void onStop() 
	{
    	Log.i("MainActivity extends NvGLES2Activity", "onStop..............");
    	super.onStop();
    
    	// isAppForeground is cleared only when no process of this package is foreground; onResume
    	// reads it to decide whether to call ndPause.
    	if( !isAppOnForeground() )
    	{
            isAppForeground = false;
        }
	}

    public boolean isAppOnForeground()
    {
        boolean bRet = false;
        // Looks for a running process named like the package with IMPORTANCE_FOREGROUND; a null
        // list from getRunningAppProcesses gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) 
        {
            return bRet;
        }

        for (RunningAppProcessInfo appProcess : appProcesses) 
        {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                bRet = true;
                break;
            }
        }
        return bRet;
    }
	
    /**
     * Created by regToWX from onCreate; the send methods use it without a null check, so onCreate
     * has to run first.
     */
    private IWXAPI wechatAPI;
    /**
     * Side length in pixels of the square thumbnail that WeChatSendImage builds.
     */
    private static final int WECHAT_THUMB_SIZE = 150;
    private static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
	private void regToWX()
    {
		// The third argument asks for signature checking; registerApp follows straight away, so
		// later sendReq calls use the registered app id.
		wechatAPI = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);
		wechatAPI.registerApp(WECHAT_APPID);
    }
	
    public void WeChatSendText(String strText)
    {
    	boolean bWXAppInstalled = wechatAPI.isWXAppInstalled();
    	if(bWXAppInstalled)
    	{
    		// Null or empty text returns silently, without a toast.
    		if (strText == null || strText.length() == 0)
    		{
    			return;
    		}
    		WXTextObject textObj = new WXTextObject();
    		textObj.text = strText;
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = textObj;
    		msg.description = strText;
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = buildTransaction("text");
    		req.message = msg;
    		// Each of the three send methods posts to the timeline scene rather than to a chat.
    		req.scene = SendMessageToWX.Req.WXSceneTimeline;
    		wechatAPI.sendReq(req);
    	}
    	else
    	{
    		Toast.makeText(getApplicationContext(), "不安装微信，程序猿GG也没有办法哦！", Toast.LENGTH_LONG).show();
    	}
    }
    
    public void WeChatSendImage(String path)
    {
    	boolean bWXAppInstalled = wechatAPI.isWXAppInstalled();
    	if(bWXAppInstalled)
    	{
    		// A missing file shows a toast naming the path and sends nothing.
    		File file = new File(path);  
            if(!file.exists())  
            {  
                Toast.makeText(this, "打开图片\"" + path + "\"失败", Toast.LENGTH_LONG).show();  
            }
            else
            {
            	WXImageObject imgObj = new WXImageObject();
            	imgObj.setImagePath(path);
     
            	WXMediaMessage msg = new WXMediaMessage();
            	msg.mediaObject = imgObj; 
                           
            	// The full image is decoded only to make a 150 × 150 thumbnail, ignoring aspect
            	// ratio, and is recycled right after scaling; the image itself travels by path
            	// through setImagePath.
            	final Bitmap bmp = BitmapFactory.decodeFile(path);
            	Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WECHAT_THUMB_SIZE, WECHAT_THUMB_SIZE, true);
            	bmp.recycle();
            	msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            	SendMessageToWX.Req req = new SendMessageToWX.Req();
            	req.transaction = buildTransaction("img");
            	req.message = msg;
            	req.scene = SendMessageToWX.Req.WXSceneTimeline;
            	wechatAPI.sendReq(req);
            }
    	}
    	else
    	{
    		Toast.makeText(getApplicationContext(), "不安装微信，程序猿GG也没有办法哦！", Toast.LENGTH_LONG).show();
    	}
    }
    
    public void WechatSendAppContent(String strTitle, String strDescription, String strUrl)
    {
    	WXWebpageObject webpage = new WXWebpageObject();
    	webpage.webpageUrl = strUrl;
    	WXMediaMessage msg = new WXMediaMessage(webpage);
    	msg.title = strTitle;
    	msg.description = strDescription;
    	Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
    	msg.thumbData = Util.bmpToByteArray(thumb, true);

    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.transaction = buildTransaction("webpage");
    	req.message = msg;
    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
    	wechatAPI.sendReq(req);
    }
    
    private String buildTransaction(final String type) 
    {
    	// Tags each request with its type and the current time in milliseconds, e.g. "text" at
    	// 12345 gives "text12345"; a null type gives only the number.
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
	public EditText getKGEditText() 
	{
        // Null until systemInit has built the edit box.
        return mKGEditText;
    }

	@Override
	public boolean inputEvent(int action, float x, float y, MotionEvent event) 
	{
		// Returns true without acting; touch input goes through onTouchEvent instead.
		return true;	
	}
	
	public void openIMEKeyboard()
    {
		Log.d("GLSurfaceView", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+ mKGEditText.getText());
		this.getWindow().setSoftInputMode(
        		WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	// The wrapper is detached while the box is reseeded with getEditString's text, so setText
    	// and append aren't passed on as typing. setOriginText gives the wrapper the same starting
    	// text before it is attached again.
    	mKGEditText.removeTextChangedListener(mKGTextInputWraper);
        mKGEditText.setText("");
        String editString = getEditString();
        mKGEditText.append(editString);
        mKGTextInputWraper.setOriginText(editString);
    	mKGEditText.addTextChangedListener(mKGTextInputWraper);
        
        // restartInput makes the input method drop earlier state for this box before showSoftInput
        // opens the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mKGEditText.requestFocus();
        imm.restartInput(mKGEditText);
        imm.showSoftInput(mKGEditText, 0);

        Log.d("GLSurfaceView", "active? "+imm.isActive());
        Log.d("GLSurfaceView", "activeOnView? "+imm.isActive(mKGEditText));
        Log.v("GLSurfaceView", "accepting text? "+imm.isAcceptingText());
        
    	Log.d("GLSurfaceView", "showSoftInput");
    }
    
    public void closeIMEKeyboard()
    {
    	this.getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	// Detaching the wrapper first stops late keyboard edits from reaching it; focus then goes
    	// back to the GL view.
    	mKGEditText.removeTextChangedListener(mKGTextInputWraper);
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mKGEditText.getWindowToken(), 0);
        view.requestFocus();
    }
    
	/**
	 * Per-pointer-id touch state shared across onTouchEvent calls: valid marks a slot that still
	 * needs reporting, and event holds the next code to serialize.
	 */
	private class Point
	{
	    public Point()
	    {
	        int num = 65536;
	        
	        byte[] b = new byte[4];
	        for(int i = 0; i < 4; i++)
	        {   
	            b[i] = (byte)(num >> 24 - i*8);  	 
	            System.out.println("********************************************"+b[i]);
	        } 
	        System.out.println("---------------------");
	        // Each slot starts invalid with no pointer index, so nothing is sent for it until its
	        // first DOWN.
	        x=0;
	        y=0;
	        valid=false;
	        pointindex=INVALID_POINTER_INDEX;
	    }
	    
	    int pointindex;
	    boolean valid;
	    float x,y;
	    int event;
	    
	    public String toString()
	    {
	    	// For example, a valid slot at index 0 touching (10.0,20.0) prints "0 (10.0,20.0)true
	    	// | ".
	    	return ""+pointindex+" ("+x+","+y+")"+valid+" | ";
	    }
	};
	
    protected void UseGood()
    {
    	// Consumes one unit of strUseGoodID. The callback reads that field when it runs, finds it
    	// in strProductID and sends the index to the game as a four-digit string, e.g. index 3
    	// becomes "0003". If there is no match, nothing is sent.
    	NdCallbackListener<NdProductUseResult> mUseGoodsCallback = new NdCallbackListener<NdProductUseResult>(){
			@Override
			public void callback(int code, NdProductUseResult t) 
			{
				String sMsg = null;
				if (code == 0)
				{
					if (t.isSuccess()) 
					{
						Toast.makeText(MainActivity.this, "91豆使用成功", Toast.LENGTH_LONG).show();
						int k = 0;
						Log.i("NdProductUseResult", strUseGoodID);
						for(k=0;k<strProductID.length;k++)
						{
							if(strProductID[k].equals(strUseGoodID))
							{
								Log.i("找到匹配。。。。当前检测的产品ID", strProductID[k]);
								Log.i("找到匹配。。。。当前要消耗的产品ID", strUseGoodID);
								String strContent = String.format("%1$,04d", k);
								SendSpecialMessage(PAY_RESULT_FROM_PLATFORM, strContent);
								Log.i("传入GameApp的参数", strContent);
							    break;
							}
							else
							{
							    Log.i("没有找到匹配。。。。当前检测的产品ID", strProductID[k]);
							    Log.i("没有找到匹配。。。。当前要消耗的产品ID", strUseGoodID);
							}
						}
					}
					else 
					{
						// Failure text goes to a toast: the result's description when the use
						// fails, or a fixed message when code is nonzero.
						sMsg = t.getErrDesc();
					}
				} 
				else 
				{
					sMsg = "网络请求失败";
				}
				if (null != sMsg) 
				{
					Toast.makeText(MainActivity.this, sMsg, Toast.LENGTH_LONG).show();
				}
			}
    	};
    	NdCommplatform.getInstance().ndUseHolding(strUseGoodID, 1, null,this, mUseGoodsCallback);
    }
    
    /**
     * Cleared by onStop when the app leaves the foreground, and set again by onResume after
     * ndPause.
     */
    private boolean isAppForeground = true;
    /**
     * Set by initActivity; until then onResume skips the pause check.
     */
    private boolean bInited91SDK = false;
    private OnInitCompleteListener mOnInitCompleteListener;
    private NdPageCallbackListener.OnPauseCompleteListener mOnPauseCompleteListener;
    
    /**
     * The game refers to these ids by array index. BuyCommodity buys strProductID[nIndex], and
     * UseGood reports a consumed id back as its index here, so reordering changes which index the
     * game receives.
     */
    private String  []strProductID = 
		{
			"106791-20130716-150020383-82",
			"106791-20130716-145955305-15",
			"106791-20130716-145931681-54",
			"106791-20130716-145907697-86",
			"106791-20130716-145840838-56",
			"106791-20130716-145817385-86",
			"106791-20130716-145746698-43",
			"106791-20130716-145722135-32",
			"106791-20130716-145654870-31",
			"106791-20130716-145628277-48",
			"106791-20130716-145604465-68",
			"106791-20130716-145345951-59",
			"106791-20130716-150116257-98",
		};
	/**
	 * Id of the product being consumed; getProductCallback sets it for each item just before
	 * calling UseGood.
	 */
	private String strUseGoodID;
    
    private void initActivity()
    {       
        bInited91SDK = true;
        
        // Plays the raw startupvideo resource in a dialog, then builds the views and starts the
        // version check reported to ndUpdateCallback.
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.startupvideo);
        StartUpVideoDialog startUpVideoDialog = new StartUpVideoDialog(this,videoUri);
        startUpVideoDialog.show();
        
        systemInit();
        NdCommplatform.getInstance().ndAppVersionUpdate(this, ndUpdateCallback);
    }
    
    protected void init91SDK()
    {	
        // With the flag false, debug mode stays off; setting it true calls ndSetDebugMode(0)
        // before init.
        boolean bDebug = false;
        if (bDebug)
        {
        	NdCommplatform.getInstance().ndSetDebugMode(0);
        }
		
        // 91SDK初始化完成后再初始化界面
        mOnInitCompleteListener =  new OnInitCompleteListener()
        {
            // ndFlag is ignored; initActivity runs whenever this completion fires.
            protected void onComplete(int ndFlag) 
            {
                initActivity();
            }
        };
        
        // The app id, key and this activity as context go to ndInit together with the listener
        // above.
        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setAppId(ND_APP_ID);
        appInfo.setAppKey(ND_APP_KEY);
        appInfo.setCtx(this);
        NdCommplatform.getInstance().ndInit(this, appInfo, mOnInitCompleteListener);
    }
    
    public void enter91UserFeedback()
    {
		// Each enter method acts only when logged in. Otherwise it starts login and does not
		// resume the request, because login91's listener ignores the result.
		if (isLogined91())
		{
			Log.i("enter91UserFeedback", "已经登录过91");
			Log.i("enter91UserFeedback", "进入enter91UserFeedback");
			NdCommplatform.getInstance().ndUserFeedback(this);
		}
		else
		{
			Log.i("enter91UserFeedback", "没有登录91，执行登录");
			login91();
		}
    }
    
    public void enter91Platform()
    {
		if (isLogined91())
		{
			Log.i("enter91Platform", "已经登录过91");
			Log.i("enter91Platform", "进入enter91Platform");
			NdCommplatform.getInstance().ndEnterPlatform(0, this);
		}
		else
		{
			Log.i("enter91Platform", "没有登录91，执行登录");
			login91();
		}
    }
    
    public void enter18183BBS()
    {
		if (isLogined91())
		{
			Log.i("enter18183BBS", "已经登录过91");
			Log.i("enter18183BBS", "进入enter18183BBS");
			
			NdCommplatform.getInstance().ndEnterAppBBS(this,0);
		}
		else
		{
			Log.i("enter18183BBS", "没有登录91，执行登录");
			login91();
		}
    }
    
    public void login91()
    {
	    // finishLoginProcess returns for every code, so callers have to ask again after a
	    // successful login.
	    NdCommplatform.getInstance().ndLogin(this, new NdMiscCallbackListener.OnLoginProcessListener(){
			@Override
			public void finishLoginProcess(int code) 
			{
				switch (code) 
				{
					default:
						return;
				}
			}
		});
    }
    
    public boolean isLogined91()
    {
    	return NdCommplatform.getInstance().isLogined();
    }
	
	//购买商品
	//nIndex：商品的编号(自定义)
	public void BuyCommodity(int nIndex)
	{
		if (isLogined91())
		{
			Log.i("BuyCommodity", "已经登录过91");
			String sIndex = String.valueOf(nIndex);
			Log.i("BuyCommodity", sIndex);
			// nIndex must lie within strProductID's 13 entries; the result arrives at
			// ndBuyCallback.
			NdCommplatform.getInstance().ndBuyCommodity(strProductID[nIndex], "", 1, this,ndBuyCallback);
		}
		else
		{
			Log.i("BuyCommodity", "没有登录91，执行登录");
			login91();
		}
	}

	//购买商品后回调
	NdCallbackListener<NdVirtualPayResult> ndBuyCallback = new NdCallbackListener<NdVirtualPayResult>()
	{
		@Override
		public void callback(int code, NdVirtualPayResult t) 
		{
			// Success logs the order serial. A failure with a result logs its description, and one
			// without a result logs its code unless the code is in the listed set. Every branch
			// then goes on to Get91UserProductList, so held items are consumed after both success
			// and failure.
			if (code == 0) 
			{
				Log.i("购买成功.....从NdVirtualPayResult获取订单号", t.getOrderSerial());
			} 
			else if(t != null)
			{
				Log.i("购买失败.....获取错误描述：", t.getErrDesc());
			}
			else
			{
				switch (code)
				{
					case -24003:
					case -24002:
					case -24001:
					case -18004:
					case -18003:
					case -6004:
					case -4004:
						break;
					default:
					{
						String strResponseCode = String.valueOf(code);
						Log.i("购买失败...........：", strResponseCode);
					}
					break;
				}
			}
			Log.i("从购买的callback回调进入", "Get91UserProductList();");
			Get91UserProductList();
    	}
	};

	//获取指定账号持有的物品列表，并使用消耗
	public void Get91UserProductList()
	{
		Log.i("Get91UserProductList", ".....................");
		NdCommplatform sdk = NdCommplatform.getInstance();
		// Only page 1 with 10 entries is requested, so at most ten held products are processed per
		// purchase.
		NdPagination pagination = new NdPagination();
		pagination.setPageIndex(1);// 第一页
		pagination.setPageSize(10);// 每页10条数据
    	sdk.ndGetUserProductList(pagination,this,getProductCallback);
    }

    // 已经购买的物品列表回调
    NdCallbackListener<NdPageList<NdPurchasedProductInfo>> getProductCallback = new NdCallbackListener<NdPageList<NdPurchasedProductInfo>>()
    {

    	@Override
    	public void callback(int code, NdPageList<NdPurchasedProductInfo> t) 
    	{
    		if (code == 0)
    		{
    			// 查询成功
    			List<NdPurchasedProductInfo> listInfo = t.getList();
    			// Each listed product gets its own UseGood call, one unit each.
    			for (int i = 0; i < listInfo.size(); i++)
    			{
    				NdPurchasedProductInfo info = listInfo.get(i);
    				// 产品ID——产品编号
    				String strNdPurchasedProductId = info.getProductId();
    				Log.i("查询玩家已经购买的产品ID", strNdPurchasedProductId);
    				strUseGoodID = strNdPurchasedProductId;
    				UseGood();
    			}
    		}
    		else
    		{
    			Log.i("getProductCallback", "获取已购买商品列表失败");
    		}
    	}
    };

    // 检查更新回调
    NdCallbackListener<Integer> ndUpdateCallback = new NdCallbackListener<Integer>()
    {
    	@Override
    	public void callback(int code, Integer t)
    	{
    		if (code == 0)
    		{
    			// Each status value only logs, under a tag naming it; 2 and any unlisted value
    			// fall to default. A nonzero code logs nothing.
    			switch (t)
    			{
    				case 0:
    				{
    					Log.i("UPDATESTATUS_NONE", "....无新版本....");
    				}
    				break;
    				case 1:
    				{
    					Log.i("UPDATESTATUS_UNMOUNTED_SDCARD", "....未安装SD卡....");
    				}
    				break;
    				case 3:
    				{
    					Log.i("UPDATESTATUS_CANCEL_UPDATE", "....用户取消普通更新....");
    				}
    				break;
    				case 4:
    				{
    					Log.i("UPDATESTATUS_CHECK_FAILURE", "....新版本检测失败....");
    				}
    				break;
    				case 5:
    				{
    					Log.i("UPDATESTATUS_FORCES_LOADING", "....强制更新正在下载....");
    				}
    				break;
    				case 6:
    				{
    					Log.i("UPDATESTATUS_RECOMMEND_LOADING", "....推荐更新正在下载....");
    				}
    				break;
    				default:
    				{
    					Log.i("default", "检查更新失败");
    				}
    				break;
    			}
    		}
    	}
    };
    
    public void CallAlertDialog(String strTips)
    {
    	Toast.makeText(this, strTips, 2000).show();
    }
    
    public void Pause91()
    {
    	// Same ndPause call as in onResume, with an empty completion.
    	NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(this){
			public void onComplete() 
			{
			}
		});
    }
    
    @Override
    public boolean systemInit()
    {
    	// The base setup runs first and its result is returned unchanged. Afterwards the inherited
    	// view and a new KGEditText are placed in a LinearLayout that is added as extra content.
    	boolean bReturn = super.systemInit();
    	
    	ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	    LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(framelayout_params);

        ViewGroup.LayoutParams fullSceenView_layout_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(fullSceenView_layout_params);

        // 添加全屏视图
        linearLayout.addView(view);
		
        //===========添加EditText============
        ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        mKGEditText = new KGEditText(this);
        mKGEditText.setLayoutParams(edittext_layout_params);
       
        // 添加EditText到LinearLayout
        linearLayout.addView(mKGEditText);

        // The wrapper is created here but is attached to the edit box only by openIMEKeyboard.
        mKGTextInputWraper = new KGTextInputWraper(this);
        // 最后将LinearLayout作为视图添加至Activity
        addContentView(linearLayout, framelayout_params);
        
        return bReturn;
    }
}
