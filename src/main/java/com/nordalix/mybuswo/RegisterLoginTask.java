/*
 * Runs the login request off the main thread and reports the result to the activity's handler4 as
 * a message code. The URL carries the URL-encoded account and password from RegisterActivity's
 * static fields. A 200 reply is read as three length-prefixed modified UTF-8 strings. No message
 * is sent once loginCancelled is set.
 */
package com.nordalix.mybuswo;

import android.os.Message;

import com.nordalix.mybuswo.consts.HttpRequest;
import com.nordalix.mybuswo.defines.AppConfig;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * 注册登陆Runnable 获取注册返回的字符串信息
 */
final class RegisterLoginTask implements Runnable {
	final RegisterActivity activity;

	RegisterLoginTask(RegisterActivity registeractivity) {
	    activity = registeractivity;
	}

	public void run() {
	    HttpURLConnection httpurlconnection = null;
	    try{
	    	httpurlconnection = HttpRequest.openConnection2((new StringBuilder(AppConfig.serverBase + "/MyPhone/LoginClientInterFace?username=")).append(URLEncoder.encode(String.valueOf(RegisterActivity.loginAccount), "UTF-8")).append("&password=").append(URLEncoder.encode(String.valueOf(RegisterActivity.loginPassword), "UTF-8")).toString());
	    	httpurlconnection.setDoInput(true);
	    	httpurlconnection.setDoOutput(true);
	    	if(httpurlconnection.getResponseCode()==200){
	    		DataInputStream datainputstream = new DataInputStream(httpurlconnection.getInputStream());
	    		// The first string is read and discarded, the second becomes savedPhone, and the
	    		// third is parsed as the status; a non-numeric status throws and ends as code 0.
	    		datainputstream.readUTF();
	    		RegisterActivity.savedPhone=datainputstream.readUTF();
	    		activity.pendingCode=Integer.parseInt(datainputstream.readUTF());
	    		datainputstream.close();
	    		if(RegisterActivity.loginCancelled){
		    		return;
	    		}
	    		// 将服务端返回码转换为处理消息码
	    		if(activity.pendingCode==5){
	    			activity.pendingCode = 1;
	    		}else if(activity.pendingCode==4){
	    			activity.pendingCode = 3;
	    		}else if(activity.pendingCode==3){
	    			activity.pendingCode = 2;
	    		}else if(activity.pendingCode==2){
	    			activity.pendingCode = 4;
	    		}
	    		Message message = new Message();
	    		message.what=activity.pendingCode;
	    		activity.handler4.sendMessage(message);
	    		return;
	    	}
	    }catch (Exception e){
	    	e.printStackTrace();
	    }finally{
	    	// The connection is disconnected on every path, including the early returns and
	    	// exceptions.
	    	if(httpurlconnection!=null){
	    		httpurlconnection.disconnect();
	    	}
	    }
	    // This is reached after a non-200 status or any exception. Unless cancelled, code 0 makes
	    // the handler show its generic failure dialog.
	    if(RegisterActivity.loginCancelled){
	    	return;
	    }
	    Message message1 = new Message();
	    message1.what = 0;
	    activity.handler4.sendMessage(message1);
	    return;
	}
}
